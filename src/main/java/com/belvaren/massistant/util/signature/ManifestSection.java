/*
 * Holds one manifest section's bytes; getData returns the stored array itself, not a copy.
 */
package com.belvaren.massistant.util.signature;

public final class ManifestSection {
    private byte[] data;

    public ManifestSection(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return data;
    }

}
