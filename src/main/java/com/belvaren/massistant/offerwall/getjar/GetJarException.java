/*
 * Checked exception raised by the GetJar purchase code when a server request or a JSON step fails.
 */
package com.belvaren.massistant.offerwall.getjar;

public class GetJarException extends Exception {
    public GetJarException() {}

    public GetJarException(String detailMessage) {
        super(detailMessage);
    }

    public GetJarException(Throwable throwable) {
        super(throwable);
    }
}
