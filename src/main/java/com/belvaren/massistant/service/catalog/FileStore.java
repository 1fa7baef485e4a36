/*
 * Reads and writes whole files in the app's private internal storage as byte arrays, and checks
 * whether such a file exists. writeFile and readFile pass IOException to the caller and close
 * their stream in a finally block even when a read or write fails. fileExists looks in the files
 * directory, the same place openFileOutput writes to.
 */
package com.belvaren.massistant.service.catalog;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

class FileStore {
    private static final String TAG = FileStore.class.getSimpleName();

    /**
     * MODE_PRIVATE replaces any existing file with the same name; the method returns true whenever
     * it returns at all, and failures arrive only as IOException.
     */
    protected static final boolean writeFile(final Context context, final byte[] data, final String fileName) throws IOException {
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.write(data);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return true;
    }

    /**
     * Copies the stream into memory at most 1024 bytes per read, so a 2,500-byte file needs at
     * least three reads; a missing file makes openFileInput throw FileNotFoundException.
     */
    protected static final byte[] readFile(final Context context, final String fileName) throws IOException {
        int count;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(context.openFileInput(fileName));
            while ((count = in.read(buf)) != -1) {
                output.write(buf, 0, count);
            }
            in.read(buf);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return output.toByteArray();
    }

    public static final boolean fileExists(final Context context, final String fileName) {
        File f = new File(context.getFilesDir(), fileName);
        return f.exists();
    }

}
