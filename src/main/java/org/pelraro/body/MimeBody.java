package org.pelraro.body;

import java.io.OutputStream;

/**
 * A MIME body (or body part). This data can be anything from plain text to binary content.
 *
 * <p>
 *     Sub-classes can implement several ways to stream, or store, the data this body contains.
 * </p>
 */
public abstract class MimeBody {
    private final String mimeType;

    /**
     * Rejects only null. Any other string, including one without a slash, is stored and returned
     * unchanged.
     */
    public MimeBody(final String mimeType) {
        if ((mimeType == null)) {
            throw new IllegalArgumentException("MIME type may not be null");
        }

        this.mimeType = mimeType;

        final int slashIndex = mimeType.indexOf('/');
        if (slashIndex != -1) {
            final String type = mimeType.substring(0, slashIndex);
            final String subType = mimeType.substring(slashIndex + 1);
        }
    }

    /**
     * Get the MIME type of the contents of the body.
     *
     * @return The full MIME type of the body part as passed to the constructor.
     */
    public String getMimeType() {
        return this.mimeType;
    }

    public abstract String getName();

    /**
     * This method declares no checked exceptions, so an implementation must throw I/O failures
     * unchecked or rethrow them as they are.
     */
    public abstract void writeTo(final OutputStream out);

    public abstract String getEncoding();

    public abstract long getSize();
}
