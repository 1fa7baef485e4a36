/*
 * Serves the "versions" module: it owns a version push created in the constructor, forwards onInit
 * and onStart to it, and exposes update details and the app's version as properties. The update
 * URL and importance are read from PreferenceStore, and an empty importance is reported as
 * Priority.NONE.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.push.VersionPush;
import com.belvaren.massistant.push.priority.Priority;
import com.belvaren.massistant.util.SharedSettings;

public class VersionsService extends ServiceBase {
	@SuppressWarnings("unused")
	private static final String TAG = VersionsService.class.getSimpleName();

	private Push versionPush;

	public VersionsService(final MAssistantService service) {
		super(service);
		// Created in the constructor, so the push exists before onInit or onStart forwards to it.
		versionPush = new VersionPush(this, service);
	}

	@Override
	public final String getModuleName() {
		return "versions";
	}

	@Override
	public final void onStart() {
		super.onStart();
		versionPush.onStart();
	}

	@Override
	public final Object getProperty(final String name) {
		if (name.equals("updateUrl")) {
			return PreferenceStore
					.getInstance(context)
					.getString("updateUrl", null);
		} else if (name.equals("updateImportance")) {
			String priority = PreferenceStore
					.getInstance(context)
					.getString("updateImportance", null);
			// A missing or empty stored value is reported as the NONE priority's text instead of
			// null.
			return TextUtils.isEmpty(priority) ? Priority.NONE.toString() : priority;
		} else if (name.equals("appVersionNameAndCode"))
			return getVersionWithCode();
		else
			return super.getProperty(name);
	}

	@Override
	public final void onInit() {
		super.onInit();
		versionPush.onInit();
	}

	public static String getVersionName(final Context context) {
		// A "VersionName" value in SharedSettings overrides the package's version name; without it
		// the package manager is asked, and a failed lookup gives null.
		String version = SharedSettings.getInstance(context).getString("VersionName", (String) null);
		if (version == null) {
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				version = null;
			}
		}
		return version;
	}

	private String getVersionWithCode() {
		String versionName = null;
		Integer versionCode = null;

		try {
			// Name and code come from two lookups of the same package; if the lookup fails, both
			// stay null and the result is null, otherwise they are joined with a dot, e.g. "2.1"
			// and 37 give "2.1.37".
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = null;
		}
		// in case we could not retrieve both versionName and versionCode
		return (TextUtils.isEmpty(versionName) && versionCode == null) ? null : String.format("%s.%d",
				versionName, versionCode);
	}
}
