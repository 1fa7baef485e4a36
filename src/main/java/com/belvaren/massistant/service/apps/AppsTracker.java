/*
 * Keeps two lists of task and package pairs, one for installs and one for removals, filled by
 * register and registerUninstall and read by onPackageChanged when a package broadcast arrives.
 * Both lists are guarded by the tracker's own monitor. Matching tasks are collected under that
 * lock and run only after it is released, so a task that registers while it runs does not change
 * the list being iterated.
 */
package com.belvaren.massistant.service.apps;

import android.content.Intent;
import android.net.Uri;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.skills.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the skill tasks waiting for an app to be installed or removed: each is registered with its
 * app's package name and triggered when the system reports that package added or removed.
 */
public final class AppsTracker {
	private final MAssistantService service;
	/**
	 * Each element is an Object[] of {Task, package name}, and the same pair may be added more
	 * than once.
	 */
	private final List installWatchers = new ArrayList();
	private final List uninstallWatchers = new ArrayList();

	public AppsTracker(MAssistantService service) {
		this.service = service;
	}

	public final synchronized void register(Task task, String packageName) {
		installWatchers.add(new Object[] { task, packageName });
	}

	public final synchronized void registerUninstall(Task task, String packageName) {
		uninstallWatchers.add(new Object[] { task, packageName });
	}

	/**
	 * For ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REMOVED, whose data is "package:<name>".
	 */
	public final void onPackageChanged(Intent intent) {
		Uri data = intent.getData();
		String packageName = data == null ? null : data.getSchemeSpecificPart();
		// An app update sends removed and added with EXTRA_REPLACING true, so skipping it means
		// only a real first install or final removal triggers tasks.
		if (packageName == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			return;
		}
		// Any other action matches neither list, and the call ends below.
		List watchers = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? installWatchers
				: Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ? uninstallWatchers : null;
		if (watchers == null) {
			return;
		}
		List triggered = new ArrayList();
		synchronized (this) {
			for (Iterator it = watchers.iterator(); it.hasNext();) {
				Object[] watcher = (Object[]) it.next();
				// The stored name is the argument of equals, so a null stored package never
				// matches and never throws.
				if (packageName.equals(watcher[1])) {
					triggered.add(watcher[0]);
				}
			}
		}
		for (Iterator it = triggered.iterator(); it.hasNext();) {
			Task task = (Task) it.next();
			// A disabled task stays still; a run is counted and timed as a timer's is (close).
			if (task.isEnabled()) {
				task.close();
			}
		}
	}
}
