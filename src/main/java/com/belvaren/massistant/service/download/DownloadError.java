/*
 * Reasons a download can fail, passed to DownloadListener2.onError.
 */
package com.belvaren.massistant.service.download;

public enum DownloadError
{
	SD_CARD_FULL, SERVER_ERROR, NO_SD_CARD, SD_CARD_READ_ONLY
}
