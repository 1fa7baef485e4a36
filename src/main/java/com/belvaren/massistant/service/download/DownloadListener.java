/*
 * Callbacks a download task raises: each package handed over, progress by task id, and completion
 * with the task's category.
 */
package com.belvaren.massistant.service.download;

import com.belvaren.massistant.animation.Question;

public interface DownloadListener
{
	void onComplete(Category category, long id);

	void onPackageDownloaded(long taskId, String tag, String packageFileName);

	void onPackageReady(long taskId, Question question, String packageFileName);

	void onProgress(long taskId);
}
