/*
 * Two kinds that AlarmEnumSwitchMaps maps, in declaration order, to case numbers 1 and 2.
 */
package com.belvaren.massistant.service;

enum TemplateUtil {
	triggeredPackageName,
	installedPackages
}
