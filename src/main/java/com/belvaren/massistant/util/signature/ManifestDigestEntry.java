/*
 * Immutable triple of file name, digest attribute name and digest text.
 */
package com.belvaren.massistant.util.signature;

/**
 * One digest line of a manifest or signature file: the file it belongs to (the "Name" above it),
 * the digest attribute name and the Base64 digest.
 */
final class ManifestDigestEntry {

    private final String fileName;
    private final String key;
    private final String digest;

    ManifestDigestEntry(String fileName, String key, String digest) {
        this.fileName = fileName;
        this.key = key;
        this.digest = digest;
    }

    final String getFileName() {
        return fileName;
    }

    /**
     * The digest is returned as the text it was built with, without decoding.
     */
    final String getDigest() {
        return digest;
    }
}
