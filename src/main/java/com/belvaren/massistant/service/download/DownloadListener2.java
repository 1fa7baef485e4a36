/*
 * Callbacks Downloader fires for lifecycle changes, progress and errors of a download.
 */
package com.belvaren.massistant.service.download;

public interface DownloadListener2
{

	void onProgress(int progress);
	void onError(DownloadError error);
	void onStarted();
	void onPaused();
	void onResumed();
	void onFinished();
	void onCancelled();
}
