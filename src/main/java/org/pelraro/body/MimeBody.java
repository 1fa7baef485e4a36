package org.pelraro.body;

import java.io.OutputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;

/**
 * A MIME body (or body part). This data can be anything from plain text to binary content.
 *
 * <p>
 *     Sub-classes can implement several ways to stream, or store, the data this body contains.
 * </p>
 */
public abstract class MimeBody extends AbstractContentBody {
    private final String mimeType;

    /**
     * Rejects only null. Any other string, including one without a slash, is stored and returned
     * unchanged.
     */
    public MimeBody(final String mimeType) {
        super(mimeType);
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

    public final String getFilename() {
        return getName();
    }

    public final String getCharset() {
        return null;
    }

    public final String getTransferEncoding() {
        return getEncoding();
    }

    public final long getContentLength() {
        return getSize();
    }
}
