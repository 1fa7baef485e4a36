/*
 * Pairs a .SF signature file with the manifest it signs and requires both: a null for either
 * throws IllegalArgumentException, and neither changes after construction. findMatchingSignature
 * builds one once a certificate verifies.
 */
package com.belvaren.massistant.util.signature;

import java.io.File;

final class SignatureFilePair {
    private File signatureFile;
    private File manifestFile;

    public SignatureFilePair(File signatureFile, File manifestFile) {
        if (manifestFile != null && signatureFile != null) {
            this.signatureFile = signatureFile;
            this.manifestFile = manifestFile;
        } else {
            throw new IllegalArgumentException("signatureFile or manifestFile can\'t be null");
        }
    }

    public final File getSignatureFile() {
        return this.signatureFile;
    }

    public final File getManifestFile() {
        return this.manifestFile;
    }

}
