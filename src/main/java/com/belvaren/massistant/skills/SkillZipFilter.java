/*
 * Accepts entries whose name is at least one character followed by .zip, matched case-sensitively,
 * directories included.
 */
package com.belvaren.massistant.skills;

import java.io.File;
import java.io.FileFilter;

final class SkillZipFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        String filename = file.getName();
        return filename.matches(".+\\.zip");
    }
}
