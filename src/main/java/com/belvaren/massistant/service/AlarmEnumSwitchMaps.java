/*
 * Lookup tables that turn enum ordinals into dense case numbers 1 and 2, one for PackageQuery and
 * one for TemplateUtil; a slot left at 0 means no case.
 */
package com.belvaren.massistant.service;

final class AlarmEnumSwitchMaps
{

    static final int $SwitchMap$com$ifree$massistant$service$PackageQuery[] = new int[PackageQuery.values().length];
    static final int $SwitchMap$com$ifree$massistant$service$TemplateUtil[];

    static 
    {
        // Each assignment has its own try, so a constant missing from the enum at runtime throws
        // NoSuchFieldError, leaves its slot at 0 and does not stop the rest; e.g. hasFeature, at
        // ordinal 0, maps to 1.
        try {
            $SwitchMap$com$ifree$massistant$service$PackageQuery[PackageQuery.hasFeature.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$PackageQuery[PackageQuery.findInstalledPackages.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ifree$massistant$service$TemplateUtil = new int[TemplateUtil.values().length];
        try {
            $SwitchMap$com$ifree$massistant$service$TemplateUtil[TemplateUtil.triggeredPackageName.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$TemplateUtil[TemplateUtil.installedPackages.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
