/*
 * Pauses or resumes a download task when connectivity changes. The constructor fills a table keyed
 * by the previous network, the new network and a wifi-required flag. onNetworkChanged looks up
 * that key, then calls the task and afterwards the listener. Nothing happens until both setTask
 * and setListener have supplied non-null values.
 */
package com.belvaren.massistant.service.download;

import android.content.Context;

import com.belvaren.massistant.util.NetworkMonitor;
import com.belvaren.massistant.util.NetworkType;

import java.util.HashMap;
import java.util.Map;

public final class NetworkPauseController extends NetworkMonitor
{
	private Map<String, NetworkAction> transitions;
	private Downloader task;
	private PauseListener listener;

	public NetworkPauseController(Context ctx)
	{
		super(ctx);
		transitions = new HashMap<String, NetworkAction>();

		// add transitions to pause

		addTransitionBoth(NetworkType.MOBILE, NetworkType.OFF, NetworkAction.PAUSE);
		addTransitionBoth(NetworkType.WIFI, NetworkType.OFF, NetworkAction.PAUSE);
		// Moving from wifi to mobile pauses the task only when the key's flag is true; with false
		// this change is ignored.
		addTransition(NetworkType.WIFI, NetworkType.MOBILE, true, NetworkAction.PAUSE);

		// add transitions to resume

		addTransition(NetworkType.OFF, NetworkType.MOBILE, false, NetworkAction.RESUME);
		addTransition(NetworkType.MOBILE, NetworkType.WIFI, true, NetworkAction.RESUME);
		addTransitionBoth(NetworkType.OFF, NetworkType.WIFI, NetworkAction.RESUME);

	}

	public final void setTask(Downloader task) {this.task = task;}

	public final void setListener(PauseListener listener) {this.listener = listener;}

	@Override
	protected final void onNetworkChanged(NetworkType prev, NetworkType current)
	{
		if (listener == null || task == null) return;

		// The task's isCancelled() value fills the flag part of the key.
		boolean isWifiRequired = task.isCancelled();
		String key = transitionKey(prev, current, isWifiRequired);
		// A transition missing from the table, such as MOBILE to MOBILE, stays NONE, and the
		// switch does nothing.
		NetworkAction action = NetworkAction.NONE;

		if (transitions.containsKey(key))
		{
			action = transitions.get(key);
		}

		switch (action)
		{
			case PAUSE:
				task.pause();
				listener.onPause();
				break;
			case RESUME:
				// An IDLE task is started; any other state is resumed.
				if (task.getState() == DownloadState2.IDLE)
					task.start();
				else
					task.resume();

				listener.onResume();
				break;
		}
	}

	private void addTransition(NetworkType from, NetworkType to, boolean isWifiRequired, NetworkAction action)
	{
		transitions.put(transitionKey(from, to, isWifiRequired), action);
	}

	private void addTransitionBoth(NetworkType from, NetworkType to, NetworkAction action)
	{
		addTransition(from, to, true, action);
		addTransition(from, to, false, action);
	}

	private static String transitionKey(NetworkType from, NetworkType to, boolean wifirequired)
	{
		// Builds keys such as WIFI_MOBILE_true from the enum names, so entries and lookups match
		// only through this one format.
		return String.format("%s_%s_%b", from, to, wifirequired);
	}
}
