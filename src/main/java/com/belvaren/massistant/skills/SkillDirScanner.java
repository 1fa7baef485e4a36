/*
 * Used as a FileFilter for its side effect: each accepted directory is recorded in a map from
 * skill name to File, and the map grows across calls without being cleared. Only directories are
 * accepted. A versioned <name>_<revision> directory counts when its revision equals the installed
 * revision, and an unversioned one counts when the skill has an install record or validation is
 * disabled. A matching versioned directory overwrites the entry, while an unversioned one is
 * stored only if the name is still free, so the versioned one wins whatever order the files arrive
 * in.
 */
package com.belvaren.massistant.skills;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SkillDirScanner implements FileFilter {
    private SkillManager skillManager;

    private final Pattern versionPattern;
    private HashMap directories;

    public SkillDirScanner(SkillManager skillManager) {
        this.skillManager = skillManager;
        this.versionPattern = Pattern.compile("([_\\-\\w\\d]+)(_([0-9]+))");
        this.directories = new HashMap();
    }

    /**
     * Returns the live map itself, String names to File values, so later accept calls keep
     * changing what the caller holds.
     */
    public final Map getDirectories() {
        return directories;
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            Matcher matcher = versionPattern.matcher(file.getName());
            if (matcher.find()) {
                // versioned directory: <name>_<revision>
                String name = matcher.group(1);

                String revision = matcher.group(3);
                Integer revisionInt;
                try {
                    revisionInt = Integer.valueOf(revision);
                } catch (NumberFormatException e) {
                    return false;
                }

                int strayRevision = skillManager.getInstalledRevision(name);
                if (strayRevision == 0 || strayRevision != revisionInt.intValue()) {
                    return false;
                }

                directories.put(name, file);
            } else {
                String skillName = file.getName();
                int installedRevision = skillManager.getInstalledRevision(skillName);
                if (installedRevision == 0 && !skillManager.validationDisabled) {
                    return false;
                }

                if (!directories.containsKey(skillName)) {
                    directories.put(skillName, file);
                }
            }

            return true;
        }

        return false;
    }
}
