/*
 * Runnable that passes a progress callback with the task's id to the task's listener, if one is
 * set.
 */
package com.belvaren.massistant.service.download;

final class IdNotifier implements Runnable
{
	private AnimationDownloadTask task;

	IdNotifier(AnimationDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		if (task.listener5 != null)
			task.listener5.onProgress(task.taskId);
	}
}
