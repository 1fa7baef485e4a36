/*
 * Unpacks zip archives into a directory, either keeping entry names or rewriting a required
 * leading prefix, and reports the outcome as a boolean instead of throwing. Both extract methods
 * create the destination when needed and pass each entry name through resolveInside. They create
 * missing parent folders and stream file contents with copyStream, which closes both streams. Any
 * exception stops extraction, is printed and yields false, and files written before it are left in
 * place.
 */
package com.belvaren.massistant.animation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipExtractor {

  public final boolean extractTo(String zipFileName, String destinationFolder) {
    boolean success;
    // Null arguments return false without touching the file system.
    if (zipFileName == null || destinationFolder == null) {
      success = false;
    } else {
      success = false;
      File destinationDirectory = new File(destinationFolder);
      // Returns false when the folder is missing and cannot be created.
      if (destinationDirectory.exists() || destinationDirectory.mkdirs()) {


        // try-with-resources closes the archive on success and on failure alike.
        try (ZipFile zipFile = new ZipFile(zipFileName)) {
          Enumeration entries = zipFile.entries();

          while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // A directory entry only creates folders. File entries also create their own parents,
            // because an archive need not list a folder before its files.
            if (entry.isDirectory()) {
              File directory = resolveInside(destinationDirectory, entry.getName());
              directory.mkdirs();
              continue;
            }

            File outputFile = resolveInside(destinationDirectory, entry.getName());
            File parentDirectory = outputFile.getParentFile();
            if (!parentDirectory.exists()) {
              parentDirectory.mkdirs();
            }

            // copyStream closes both the entry stream and the file output after each entry.
            copyStream(zipFile.getInputStream(entry),
                new BufferedOutputStream(new FileOutputStream(outputFile), 8192));
          }
          // Reached only after every entry has been written without an exception.
          success = true;
        } catch (Exception exception) {
          exception.printStackTrace();
          success = false;
        }
      }
    }

    return success;
  }

  public final boolean extractWithPrefix(String zipFileName, String destinationFolder, String fromPrefix, String toPrefix) {

    boolean success;
    if (zipFileName == null || destinationFolder == null) {
      success = false;
    } else {
      success = false;
      final File destinationDirectory = new File(destinationFolder);
      if (destinationDirectory.exists() || destinationDirectory.mkdirs()) {


        try (final ZipFile zipFile = new ZipFile(zipFileName)) {
          final Enumeration entries = zipFile.entries();
          while (entries.hasMoreElements()) {
            final ZipEntry entry = (ZipEntry) entries.nextElement();
            final String name = entry.getName();
            String transformedName = null;
            // Example: with fromPrefix "data/" and toPrefix "anim/", the entry "data/a.png"
            // becomes "anim/a.png".
            if (name.startsWith(fromPrefix)) {
              transformedName = toPrefix + name.substring(fromPrefix.length());
            }
            // Any entry without fromPrefix aborts the whole extraction. The exception is caught
            // below, so the method returns false.
            if (transformedName == null) {
              throw new IllegalStateException("Invalid zip-archive" + zipFileName);
            }
            final File target = resolveInside(destinationDirectory, transformedName);
            if (entry.isDirectory()) {
              target.mkdirs();
            } else {
              File parent = target.getParentFile();
              if (!parent.exists()) {
                parent.mkdirs();
              }
              copyStream(zipFile.getInputStream(entry),
                  new BufferedOutputStream(new FileOutputStream(target), 8192));
            }
          }
          success = true;
        } catch (Exception exception) {
          exception.printStackTrace();
          success = false;
        }
      }
    }

    return success;
  }

  /**
   * Copies in 1 KB chunks until read returns -1, and closes input and then output in the finally
   * block whether or not copying failed. Failures propagate unchecked.
   */
  public static void copyStream(final InputStream inputStream, final OutputStream outputStream) {

    try {
      final byte[] array = new byte[1024];
      try {


        while (true) {
          final int read = inputStream.read(array);
          if (read == -1) {
            break;
          }
          outputStream.write(array, 0, read);
        }
      } catch (IOException e) {
        throw e;
      } finally {
        inputStream.close();
        outputStream.close();
      }
    } catch (Throwable throwable) {
      // sneakyThrow throws the original throwable unchanged, so this outer throw is never reached.
      throw sneakyThrow(throwable);
    }
  }

  // Resolves an entry name below the given directory, rejecting names that lead outside it.
  private static File resolveInside(final File base, final String name) throws IOException {
    final File file = new File(base, name);
    final String basePath = base.getCanonicalPath();
    final String filePath = file.getCanonicalPath();
    // Appending the separator stops a sibling such as /data/out2 from matching the base /data/out.
    final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    // The base itself is accepted; for example, an entry named "." resolves to the destination
    // folder.
    if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
      throw new IOException("Zip entry is outside of the target directory: " + name);
    }
    return file;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // Because of type erasure the cast is not checked at run time, so a checked exception leaves a
    // method that declares no throws clause.
    throw (T) thrown;
  }
}
