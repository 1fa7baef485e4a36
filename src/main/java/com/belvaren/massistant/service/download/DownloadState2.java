/*
 * Lifecycle states of a Downloader; the base class reports IDLE.
 */
package com.belvaren.massistant.service.download;

public enum DownloadState2
{
	IDLE, RUNNING, PAUSED, FINISHED, ERROR
}
