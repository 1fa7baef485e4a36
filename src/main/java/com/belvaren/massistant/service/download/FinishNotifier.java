/*
 * Runnable that tells the task's handler the downloads have finished by sending message 9, unless
 * the handler has already been cleared.
 */
package com.belvaren.massistant.service.download;

final class FinishNotifier implements Runnable
{
	private AnimationDownloadTask task;

	FinishNotifier(AnimationDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		// 9 - finished
		if (task.handler != null)
			task.handler.sendEmptyMessage(9);
	}
}
