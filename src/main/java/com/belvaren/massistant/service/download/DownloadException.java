/*
 * Checked exception with a detail message, thrown by Downloader.downloadResume.
 */
package com.belvaren.massistant.service.download;

public final class DownloadException extends Exception {
    public DownloadException(String detailMessage) {
        super(detailMessage);
    }
}
