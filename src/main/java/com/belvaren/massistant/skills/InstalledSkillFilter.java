/*
 * Accepts the entries of a skill folder that do not match the revisions SkillManager has recorded,
 * and rejects those that do. A directory named <name>_<revision> is rejected only when that
 * revision equals the installed one. An unversioned directory is rejected when the skill has an
 * install record (or validation is off) and no "<name>_<revision>" sibling exists. A zip is
 * rejected when a downloaded revision is recorded for its name, and every other file is accepted.
 */
package com.belvaren.massistant.skills;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InstalledSkillFilter implements FileFilter {
    private SkillManager skillManager;
    private final Pattern versionPattern;

    public InstalledSkillFilter(SkillManager skillManager) {
        this.skillManager = skillManager;
        // The greedy first group takes the longest prefix, so the last _digits run is the
        // revision: "my_skill_3" gives name "my_skill" and revision "3"; find() also matches
        // inside a longer name.
        this.versionPattern = Pattern.compile("([_\\-\\w\\d]+)(_([0-9]+))");
    }

    @Override
    public final boolean accept(File file) {
        if (!file.isFile()) {
            Matcher matcher = versionPattern.matcher(file.getName());
            if (matcher.find()) {
                // directory downloaded by the skill manager.
                String name = matcher.group(1);
                String revision = matcher.group(3);
                Integer revisionInt;
                try {
                    revisionInt = Integer.valueOf(revision);
                } catch (NumberFormatException e) {
                    return true;
                }

                int strayRevision = skillManager.getInstalledRevision(name);
                if (strayRevision == 0 || strayRevision != revisionInt.intValue()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // unversioned directory
                String skillName = file.getName();
                int installedRevision = skillManager.getInstalledRevision(skillName);
                if (installedRevision == 0 && !skillManager.validationDisabled) {
                    return true;
                } else {
                    // With validation disabled and no install record this probes "<name>_0".
                    File versionedDir = new File(file.getParentFile(), String.format("%s_%d", skillName, installedRevision));
                    if (versionedDir.exists() && versionedDir.isDirectory()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else if (file.getName().endsWith(".zip")) {
            // replace removes every ".zip" occurrence in the name, not only the suffix.
            String skillName = file.getName().replace(".zip", "");
            int skillRevision = skillManager.getDownloadedRevision(skillName);
            if (skillRevision != 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
