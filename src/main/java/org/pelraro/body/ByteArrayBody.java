/*
 * Holds a MIME body's contents as an in-memory byte array that must not be null. writeTo copies
 * the whole array to the stream in one write, getSize reports the array length, and getEncoding
 * always reports "binary".
 */
package org.pelraro.body;

import java.io.OutputStream;

/**
 * A {@link MimeBody} whose binary contents are held in memory as a {@code byte[]}.
 */
public final class ByteArrayBody extends MimeBody {
    private final byte[] data;
    private final String name;

    public ByteArrayBody(byte[] data, String mimeType, String name) {
        super(mimeType);
        if (data == null) {
            throw new IllegalArgumentException("byte[] may not be null");
        }
        this.data = data;
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final void writeTo(final OutputStream out) {
        try {
            out.write(this.data);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final String getEncoding() {
        return "binary";
    }

    @Override
    public final long getSize() {
        return this.data.length;
    }

    /**
     * Lets the checked IOException from OutputStream.write leave writeTo, which declares no
     * exceptions. The type parameter is inferred at the call site, and erasure means the cast is
     * never checked, so the original throwable is rethrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
