/*
 * Splits a JAR manifest into sections and returns a map from each section's entry name to its
 * bytes, rebuilt so they can serve as digest input. The constructor only checks that the path
 * names an existing file that is not a directory. readSections first calls detectLineEnding, which
 * scans the file up to its first line feed. It then reads the file again line by line and joins
 * each section's lines with that same ending. The first section is stored under
 * "Manifest-Main-Attributes" and later ones under the text after "Name: "; SignatureVerifier
 * hashes these bytes against the .SF file's entries.
 */
package com.belvaren.massistant.util.signature;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class JarManifestReader {

    /**
     * Byte values 13 and 10 are carriage return and line feed; they are written back between lines
     * so rebuilt sections keep the file's own line ending.
     */
    private static final byte[] CRLF = new byte[]{13, 10};
    private static final byte[] LF = new byte[]{10};

    private String filePath;

    /**
     * A missing path or a directory fails here with IllegalArgumentException; a file that exists
     * but cannot be read only fails later, when readSections opens it.
     */
    public JarManifestReader(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new IllegalArgumentException("file does NOT exist");
        } else if (file.isDirectory()) {
            throw new IllegalArgumentException("provided path is a directory");
        } else {
            this.filePath = filePath;
        }
    }

    public final Map readSections() throws IOException {
        FileInputStream fInputStream = new FileInputStream(filePath);
        BufferedInputStream bInputStream = new BufferedInputStream(fInputStream);
        InputStreamReader isReader = new InputStreamReader(fInputStream);
        BufferedReader bReader = new BufferedReader(isReader);

        // readLine drops line terminators, so the ending has to be learned from the raw bytes
        // before it can be put back.
        int lineEnding = this.detectLineEnding();
        Map result = null;
        // With no line feed anywhere there is no complete line, so the result is an empty map.
        if (lineEnding == 0) {
            result = new HashMap();
        } else {
            byte[] sectionSeparator;
            if (lineEnding == 1) {
                sectionSeparator = LF;
            } else {
                if (lineEnding != 2) {
                    return new HashMap();
                }
                sectionSeparator = CRLF;
            }
            result = new HashMap();
            LinkedList sectionNameAndMainAttrs = new LinkedList();
            try {
                String line;
                // Only a blank line closes a section, so lines after the last blank line are never
                // stored.
                while ((line = bReader.readLine()) != null) {
                    // A section is rebuilt as each line plus the separator, then one more
                    // separator for the blank line itself; with CRLF, lines "Name: a" and
                    // "SHA1-Digest: x" become "Name: a\r\nSHA1-Digest: x\r\n\r\n".
                    if (line.length() == 0) {
                        ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
                        String name = (String) sectionNameAndMainAttrs.peek();
                        while (!sectionNameAndMainAttrs.isEmpty()) {
                            String mainAttr = (String) sectionNameAndMainAttrs.removeFirst();
                            byteOs.write(mainAttr.getBytes());
                            byteOs.write(sectionSeparator);
                        }
                        byteOs.write(sectionSeparator);
                        byteOs.flush();
                        byteOs.close();
                        ManifestSection sectionObj = new ManifestSection(byteOs.toByteArray());
                        // The first section to close is taken as the main attributes, whatever its
                        // first line says.
                        if (result.isEmpty()) {
                            result.put("Manifest-Main-Attributes", sectionObj);
                        } else if (name != null) {
                            // The "Name: " prefix is matched without regard to case and removed; a
                            // first line without it becomes the key whole, and a repeated name
                            // keeps the later section.
                            if (name.length() > 6 && name.substring(0, 6).equalsIgnoreCase("Name: ")) {
                                name = name.substring(6, name.length());
                            }
                            result.put(name, sectionObj);
                        }
                        sectionNameAndMainAttrs.clear();
                    } else {
                        sectionNameAndMainAttrs.add(line);
                    }
                }
            } finally {
                bInputStream.close();
                fInputStream.close();
            }

            return result;
        }

        return result;
    }

    // determines the line separator from the first line feed: 0 = none found, 1 = LF, 2 = CRLF
    private int detectLineEnding() throws IOException {
        FileInputStream fInputStream = new FileInputStream(filePath);
        BufferedInputStream bInputStream = new BufferedInputStream(fInputStream);

        // cr ends up telling whether the byte just before the first line feed was a carriage
        // return; because it starts true, a file whose first byte is a line feed reports CRLF.
        boolean cr = true;
        boolean lf = false;

        try {
            byte[] byteRead = new byte[1024];

            int length;
            while ((length = bInputStream.read(byteRead)) != -1) {
                for (int i = 0; i < length; ++i) {
                    if (byteRead[i] == 13) {
                        cr = true;
                    } else {
                        if (byteRead[i] != 10) {
                            cr = false;
                            continue;
                        }

                        lf = true;
                        // This break leaves only the inner loop, and the lf check below stops
                        // further buffers from being read; cr carries across buffer boundaries.
                        break;
                    }
                }

                if (lf) {
                    break;
                }
            }
        } finally {
            bInputStream.close();
            fInputStream.close();
        }

        if (!lf) {
            return 0;
        }

        if (!cr) {
            return 1;
        } else {
            return 2;
        }
    }
}
