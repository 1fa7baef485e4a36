/*
 * Runs the task's state machine on this handler's looper, so state changes happen one message at a
 * time. Message 1 starts the descriptions phase, and 2 turns the fetched descriptions into the
 * package list. Message 4 moves through the packages one at a time, 9 marks success, and 3 ends
 * the task and quits the download, install and current loopers. Codes 5 and 10 pause, 6 resumes
 * the current phase, and 7 reports combined progress.
 */
package com.belvaren.massistant.service.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvaren.massistant.animation.config.AnimationEntry;
import com.belvaren.massistant.animation.config.ResourceInfo;

final class ServiceHandler extends Handler
{
	private AnimationDownloadTask task;

	private ServiceHandler(AnimationDownloadTask task) {this.task = task;}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 1) // start descriptions
		{
			// Start is ignored unless the task is IDLE, so a repeated message 1 does not restart
			// the download.
			if (task.state != DownloadState.IDLE) return;

			task.startDownloading();
		}
		else if (msg.what != 5 && msg.what != 10) // 5, 10 - pause
		{
			if (msg.what == 6) // resume
			{
				// Clearing cancelled lets onProgress return true again, so transfers continue.
				task.cancelled = false;

				if (task.state == DownloadState.DESCRIPTIONS_DOWNLOADING_PAUSE)
				{ // wait for this task
					task.state = DownloadState.DESCRIPTIONS_DOWNLOADING;
					task.loadDescriptions(false);
				}
				else if (task.state == DownloadState.PACKAGES_DOWNLOADING_PAUSE)
				{
					task.state = DownloadState.PACKAGES_DOWNLOADING;

					// check if there is package downloading
					if (task.currentPackage != null)
						AnimationDownloadTask.downloadPackage(task, task.currentPackage, false);
				}

				task.notifyResumed();
			}
			else if (msg.what == 7) // progress changed
			{
				// Reports the mean of package-count progress and current-download progress; for
				// example, 50 and 80 give 65.
				task.notifyProgress((task.packagesProgress + task.downloadProgress) / 2);
			}
			else if (msg.what == 2) // descriptions finished
			{
				// A descriptions result that arrives after this phase has ended is dropped.
				if (task.state != DownloadState.DESCRIPTIONS_DOWNLOADING && task.state != DownloadState.DESCRIPTIONS_DOWNLOADING_PAUSE)
					return;

				task.currentTask = null;

				// handle descriptions
				if (task.descriptions != null)
				{
					task.packages = task.descriptions.getAnimations();
					ResourceInfo resource = task.descriptions.getResource();
					if (resource != null)
					{
						// When a resource is present, it is added as a package named "resource",
						// which PackageDownloadedRunnable hands over as a plain file.
						task.packages.add(new AnimationEntry("resource", resource.getTitle(), resource.getSize(), resource.getUrl(), null));
					}
				}

				// check if we got required descriptions
				if (task.packages != null)
				{
					AnimationDownloadTask.startPackageDownloads(task);
				}
				else
				{
					// With no package list, msg.obj decides. True ends the task with SERVER_ERROR.
					// False requests the descriptions again, unless the task was paused in the
					// meantime.
					boolean cancelled = (Boolean) msg.obj;
					if (cancelled)
					{
						task.state = DownloadState.ERROR;
						task.errorCode = DownloadError.SERVER_ERROR;
						task.finish();
					}
					else
					{
						// request descriptions again
						if (task.state == DownloadState.DESCRIPTIONS_DOWNLOADING)
							task.loadDescriptions(true);

						// if state was modified - nothing to do...
					}
				}
			}
			else if (msg.what == 4) // package finished
			{
				if (task.state != DownloadState.PACKAGES_DOWNLOADING && task.state != DownloadState.PACKAGES_DOWNLOADING_PAUSE)
					return;

				task.currentTask = null;

				// handle result
				PackageResult result = (PackageResult) msg.obj;
				// A complete package is marked done, and currentPackage moves to the next entry,
				// or to null when the iterator is exhausted.
				if (result.getComplete())
				{
					AnimationDownloadTask.markPackageDone(task, task.currentPackage);

					if (task.packageIterator.hasNext())
					{
						task.currentPackage = (AnimationEntry) task.packageIterator.next();
					}
					else
					{
						task.currentPackage = null;
					}
				}

				// While the task is paused, no next download starts, and resume restarts
				// currentPackage later. An incomplete result passes true to downloadPackage for
				// the same package.
				if (result.getValue())
				{
					if (task.currentPackage == null)
					{
						// nothing to download, wait for last installation commit and that's it
						AnimationDownloadTask.finishDownloads(task);
					}
					else if (task.state == DownloadState.PACKAGES_DOWNLOADING)
					{
						// start to download next package
						AnimationDownloadTask.downloadPackage(task, task.currentPackage, !result.getComplete());
					}
				}
				else
				{
					task.state = DownloadState.ERROR;
					task.errorCode = DownloadError.SERVER_ERROR;
					task.finish();
				}
			}
			else if (msg.what == 9) // finished
			{
				task.state = DownloadState.FINISH;
				task.finish();
			}
			else if (msg.what == 3) // cancel
			{
				// A finished or failed task reports its outcome here, and ERROR also removes temp
				// files. Any other state is treated as a cancel.
				if (task.state == DownloadState.FINISH || task.state == DownloadState.ERROR)
				{
					if (task.state == DownloadState.ERROR)
					{
						AnimationDownloadTask.cleanupTempFiles(task);
						task.notifyError(task.errorCode);
					}
					else if (task.state == DownloadState.FINISH)
					{
						task.notifyFinished();
						AnimationDownloadTask.finishTask(task);
					}
				}
				else
				{
					task.state = DownloadState.STOP;

					// stop downloads
					AnimationDownloadTask.stopDownloads(task, true);

					// cleanup temp files/dirs
					AnimationDownloadTask.cleanupTempFiles(task);

					task.notifyCancelled();
				}

				// Nulling handler makes FinishNotifier, PackageDownloadedRunnable and TaskJson
				// skip later messages, and quitting this looper stops the handler.
				if (task.currentTask != null) task.downloadLooper.removeTask(task.currentTask);
				task.downloadLooper.quit();
				task.installLooper.quit();
				task.handler = null;
				Looper.myLooper().quit();
			}
			else
			{
				super.handleMessage(msg);
			}
		}
		else
		{
			// Both pause codes set cancelled, which makes onProgress return false. Only 5
			// notifies listeners.
			task.cancelled = true;

			// Only a running phase moves to its paused state; any other state keeps its value.
			if (task.state == DownloadState.DESCRIPTIONS_DOWNLOADING)
			{ // wait for this task
				task.state = DownloadState.DESCRIPTIONS_DOWNLOADING_PAUSE;
			}
			else if (task.state == DownloadState.PACKAGES_DOWNLOADING)
			{
				task.state = DownloadState.PACKAGES_DOWNLOADING_PAUSE;
			}

			// 10 - pause without notifying
			if (msg.what != 10) task.notifyPaused();
		}
	}

	ServiceHandler(AnimationDownloadTask task, byte b) {this(task);}
}
