/*
 * Saves and restores download tasks as JSON. As a ProgressListener, it also turns byte counts from
 * a package download into progress messages. toJson writes the subject, the wifi flag and the id,
 * plus product fields for animation tasks. fromJson rebuilds the task through the animation
 * service or the voice catalog.
 */
package com.belvaren.massistant.service.download;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.Voice;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskJson implements ProgressListener
{
	private PackageDownloadRunnable host;

	public static JSONObject toJson(Downloader task)
	{
		JSONObject root = new JSONObject();
		try
		{
			// fromJson parses subject back with ResourceType.valueOf, so it must hold a constant
			// name.
			root.put("subject", task.getTask().toString());
			root.put("isWifiRequired", task.isCancelled());
			root.put("id", task.getId());
			if (task instanceof AnimationDownloadTask)
			{
				AnimationDownloadTask adt = (AnimationDownloadTask) task;
				root.put("productId", adt.getAnimationId());
				root.put("alias", adt.getName());
				root.put("productCategory", adt.getType().toString());
				root.put("productTitle", adt.getTag());
			}
		}
		catch (JSONException e)
		{
		}

		// After a JSONException, root holds only the keys written before it.
		return root;
	}

	public static Downloader fromJson(MAssistantService context, JSONObject root)
	{
		Downloader task = null;
		boolean isWifiRequired = true;

		try
		{
			ResourceType type = ResourceType.valueOf(root.getString("subject"));

			Voice voice = null;
			String id = null;

			isWifiRequired = root.getBoolean("isWifiRequired");
			// Voice tasks are looked up by this string id, while animation tasks read id again as
			// a long.
			if (root.has("id")) id = root.getString("id");

			switch (type)
			{
				case ANIMATION:
					AnimationService service = ((AnimationService) context.getService("animations"));

					task = service.createDownloadTask(
							root.getLong("id"),
							root.getLong("productId"),
							root.getString("alias"),
							Category.valueOf(root.getString("productCategory")),
							root.getString("productTitle")
					);
					break;
				case VOICE:
					CatalogService2 catService = CatalogService2.getInstance(context);
					voice = catService.getVoiceById(id);
					// An unknown voice id leaves task null, so nothing is restored.
					if (voice != null)
						task = new VoiceDownloadTask(context, voice);

					break;
			}
		}
		catch (JSONException e)
		{
			task = null;
		}

		// The saved wifi flag goes back through setCancelled, the same flag toJson read with
		// isCancelled.
		if (task != null) task.setCancelled(isWifiRequired);

		return task;
	}

	TaskJson(PackageDownloadRunnable host) {this.host = host;}

	/**
	 * Adds the chunk to totalBytes. downloadProgress only rises, so equal or lower values send no
	 * message. Returning false asks the caller to stop while paused or cancelled.
	 */
	@Override
	public final boolean onProgress(long total)
	{
		host.task.totalBytes += total;
		// For example, totalBytes 300 and downloadedBytes 1200 give 25.
		int progress = (int) (host.task.totalBytes * 100 / host.task.downloadedBytes);
		if (progress > host.task.downloadProgress)
		{
			host.task.downloadProgress = progress;
			// 7 - progress changed
			if (host.task.handler != null) host.task.handler.sendEmptyMessage(7);
		}

		return !host.task.paused && !host.task.cancelled;
	}
}
