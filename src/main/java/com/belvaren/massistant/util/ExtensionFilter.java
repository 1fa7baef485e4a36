package com.belvaren.massistant.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Filename filter that accepts filenames ending in a particular extension.
 * Matching is case-insensitive.
 */
public final class ExtensionFilter implements FilenameFilter {

    /**
     * Upper-cased in the English locale so matching does not depend on the device locale.
     */
    private String extension;
    /**
     * Filled as a side effect of accept(). Names that differ only in case share a key, and the
     * last one accepted wins.
     */
    private HashMap filesByName;

    /**
     * Constructor
     *
     * @param extension Extension of files to accept.
     */
    public ExtensionFilter(String extension) {
        if (TextUtils.isEmpty(extension)) {
            throw new IllegalArgumentException("extension can't be empty or null");
        }

        this.extension = extension.toUpperCase(Locale.ENGLISH);
        this.filesByName = new HashMap();
    }

    /**
     * action method
     * @param dir The directory the file resides in
     * @param filename The name of the file
     * @return True is the file is accepted, false otherwise
     */
    @Override
    public final boolean accept(File dir, String filename) {
        String upperName = filename.toUpperCase(Locale.ENGLISH);
        if (upperName.endsWith(extension)) {
            File file = new File(dir, filename);
            // Example: "Wake.CMD" with extension ".cmd" gives key "WAKE". The extension is matched
            // exactly as given, so "cmd" without a dot also accepts "xcmd".
            String commandName = upperName.substring(0, upperName.length() - extension.length());
            filesByName.put(commandName, file);
            return true;
        }
        return false;
    }

    /**
     * Returns a map of the files found and accepted by the filter keyed on
     * upper-cased filename without the extension.
     *
     * @return Map of files keyed by name
     */
    public final Map getFilesByName() {
        // The live map is returned, so later accept() calls change it.
        return filesByName;
    }
}
