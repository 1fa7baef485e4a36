/*
 * Runnable that reports completion to the task's listener with the task's category and id, if a
 * listener is set.
 */
package com.belvaren.massistant.service.download;

final class ResultNotifier implements Runnable
{
	private AnimationDownloadTask task;

	ResultNotifier(AnimationDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		if (task.listener5 != null)
			task.listener5.onComplete(task.type, task.taskId);
	}
}
