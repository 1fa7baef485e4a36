/*
 * Hands one downloaded package archive, stored at tempDir/<id>.zip, to the task's listener and
 * then advances the package count. The package named "resource" is reported as a downloaded file.
 * Any other package becomes a Question with one Choice per list entry.
 */
package com.belvaren.massistant.service.download;

import com.belvaren.massistant.animation.Choice;
import com.belvaren.massistant.animation.Question;
import com.belvaren.massistant.animation.config.AnimationEntry;
import com.belvaren.massistant.animation.config.ListEntry;

import java.io.File;
import java.util.List;

final class PackageDownloadedRunnable implements Runnable
{
	private AnimationDownloadTask task;

	private AnimationEntry pack;

	PackageDownloadedRunnable(AnimationDownloadTask task, AnimationEntry pack)
	{
		this.task = task;
		this.pack = pack;
	}

	@Override
	public final void run()
	{
		String filename = String.format("%s/%s.zip", task.tempDir, pack.getId());

		DownloadState2 taskState = task.getState();
		// The listener hears of the package only while the task is RUNNING or PAUSED. The archive
		// is deleted and counted in either case.
		if (task.listener5 != null && (taskState == DownloadState2.RUNNING || taskState == DownloadState2.PAUSED))
		{
			if (pack.getName().equals("resource"))
			{
				task.listener5.onPackageDownloaded(task.taskId, pack.getTitle(), filename);
			}
			else
			{
				Question question = new Question(pack.getName());
				question.setHint(pack.getTitle());
				question.setCountText(Integer.toString(pack.getCount()));
				for (ListEntry entry : (List<ListEntry>) pack.getEntries())
				{
					question.addChoice(new Choice(entry.getName(), entry.getCount()));
				}
				// A package whose count is zero passes null in place of the archive path.
				task.listener5.onPackageReady(task.taskId, question, pack.getCount() == 0 ? null : filename);
			}
		}

		// Delete archive after
		if (filename != null)
		{
			new File(filename).delete();
		}

		task.packagesDone++;
		// Whole-number percent of packages done; for example, 3 of 4 gives 75.
		task.packagesProgress = task.packagesDone * 100 / task.packages.size();
		// 7 - progress changed
		if (task.handler != null) task.handler.sendEmptyMessage(7);
	}
}
