package com.belvaren.massistant.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Lazily cached app directories. The caches are static, so a directory once found is kept for the
 * process.
 */
public class StorageDirs {
    /** Logging */
    private static final String TAG = StorageDirs.class.getSimpleName();
    
    /** Skills directory name */
    public static String SKILLS_DIR_NAME = "skills";
    
    /** Animations directory name */
    public static String ANIMATIONS_DIR_NAME = "animations";
    
    /** Cache of external files dir. For internal caching only */
    private static File externalFilesDir;
    
    /** Cache of external cache directory */
    private static File externalCacheDir;
    
    /** Cache of internal files dir */
    private static File internalDir;
    
    /**
     * Returns external media directory
     * If it does not exist, creates it.
     * 
     * @param context Application context
     * @param subdir Media sub directory. Pass null to return root directory.
     * @return File pointing to media directory, or null if creation failed.
     */
    public static synchronized File getExternalDir(Context context, String subdir) {
        // Returns null if there is no external dir, or if the root or the subdir cannot be
        // created. A missing subdir is created on each call.
        File mediaDir = null;
        
        // Cached after the first non-null result; a null result is retried on the next call.
        if (externalFilesDir == null) {
            externalFilesDir = context.getExternalFilesDir(null);
        }
        
        if (externalFilesDir != null) {
            // Create media dir if it does not exist
            if (!externalFilesDir.exists()) {
                if (!externalFilesDir.mkdirs()) {
                    return null;
                }
                // An empty ".nomedia" file is added on first creation so the media scanner skips
                // the folder. Failing to create it is ignored.
                File noMedia = new File(externalFilesDir, ".nomedia");
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                }
            }
            
            if (subdir == null) {
                mediaDir = externalFilesDir;
            } else {
                mediaDir = new File(externalFilesDir, subdir);
                if (!mediaDir.exists() && !mediaDir.mkdirs()) {
                    mediaDir = null;
                }
            }
        }
        
        return mediaDir;
    }
    
    /**
     * Returns internal directory, created if it does not exist.
     * The directory is cached after the first call.
     */
    public static synchronized File getInternalDir(Context context, String dirName) {
        // Only the first dirName is used; later calls with another name get the first directory.
        if (internalDir == null) {
            internalDir = context.getDir(dirName, Context.MODE_PRIVATE);
        }
        return internalDir;
    }
    
    
    /**
     * Return cache directory.
     * 
     * @param context Application context
     * @return Cache directory or null if it does not exist
     */
    public static synchronized File getExternalCacheDir(Context context) {
        File result = null;
        
        // Same caching and ".nomedia" handling as getExternalDir.
        if (externalCacheDir == null) {
            externalCacheDir = context.getExternalCacheDir();
        }
        
        if (externalCacheDir != null) {
            // Create folder if it does not exist
            if (!externalCacheDir.exists()) {
                // Return null if we failed on creating directory
                if (!externalCacheDir.mkdirs()) {
                    return result;
                }
                File noMedia = new File(externalCacheDir, ".nomedia");
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                }
            }
            
            result = externalCacheDir;
        }
        
        return result;
    }
    
    /**
     * Reads file into string
     * 
     * @param fileName Name of file to read
     * @return Read file in form of one string
     */
    public static String readFileToString(String fileName) {
        // Lines are joined without line breaks, so "a\nb" reads as "ab". Uses the default charset.
        // A missing file or a read error returns the text read so far, possibly empty, and never
        // throws.
        BufferedReader reader = null;
        Reader inputStreamReader = null;
        FileInputStream fis = null;
        StringBuilder sBuilder = new StringBuilder();
        
        try {
            fis = new FileInputStream(fileName);
            inputStreamReader = new InputStreamReader(fis);
            reader = new BufferedReader(inputStreamReader);
            
            String line;
            while((line = reader.readLine()) != null) {
                sBuilder.append(line);
            }
            
        } catch (FileNotFoundException e) {
            // Return what was read so far
        } catch (IOException ex) {
            // Return what was read so far
        } finally {
            // Close stream
            if (fis != null) {
                // Each close has its own try, so one failure does not skip the others.
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
        
        String fileContent = sBuilder.toString();
        return fileContent;
    }
}
