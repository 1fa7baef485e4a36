/*
 * Computes one CRC32 over a folder tree by walking it recursively in sorted order. Each entry's
 * relative path is fed into a shared checksum, followed by each file's bytes. The lazily created
 * singleton holds no state, and each getDirChecksum call uses its own CRC32.
 */
package com.belvaren.massistant.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * CRC32 of an extracted skill folder, so that a later change of any of its files is noticed.
 */
public final class ChecksumUtil {

    public static final String TAG = ChecksumUtil.class.getSimpleName();

    private static ChecksumUtil instance;

    private ChecksumUtil() {
    }

    public static synchronized ChecksumUtil getInstance() {
        if (instance == null) {
            instance = new ChecksumUtil();
        }
        return instance;
    }

    /**
     * The checksum of the relative paths and contents of every file below the folder, taken in
     * name order; 0 for a missing folder.
     */
    public final long getDirChecksum(String path) {
        CRC32 crc = new CRC32();
        File dir = new File(path);
        if (dir.isDirectory()) {
            update(crc, dir, "");
        }
        // An empty CRC32 yields 0, which is also the result for a missing path or a plain file.
        return crc.getValue();
    }

    private static void update(CRC32 crc, File dir, String prefix) {
        File[] files = dir.listFiles();
        // listFiles returns null when the folder can't be listed, and such a folder adds nothing.
        if (files == null) {
            return;
        }
        // Sorting makes the result independent of the order in which the file system lists
        // entries.
        Arrays.sort(files);
        byte[] buffer = new byte[8192];
        for (File file : files) {
            String name = prefix + file.getName();
            // The name goes in before the contents, so renaming a file changes the checksum even
            // when its bytes stay the same; files in subfolders carry their folder prefix and
            // separator.
            crc.update(name.getBytes());
            if (file.isDirectory()) {
                update(crc, file, name + File.separator);
            } else {
                InputStream in = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(file));
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        crc.update(buffer, 0, read);
                    }
                } catch (IOException e) {
                    // an unreadable file counts by its name only
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }
}
