/*
 * Answers widget questions for scripts under the module name widget: where to get the widget,
 * whether it is installed or supported, and under which package name. installLink needs onStart to
 * have created the ConnectionUtil first. It returns the stored market link when a market is
 * available and a bundled alternative link otherwise. The widget counts as supported whenever
 * PackageUtil reports a non-empty package name.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.util.ConnectionUtil;
import com.belvaren.massistant.util.PackageUtil;

public class WidgetService extends ServiceBase {

	private ConnectionUtil widgetUtil;

	public WidgetService(MAssistantService assistantService) {
		super(assistantService);
	}

	@Override
	public final String getModuleName() {
		return "widget";
	}

	@Override
	public final void onStart() {
		super.onStart();
		widgetUtil = ConnectionUtil.getInstance(assistantService.getApplicationContext());
	}

	@Override
	public final Object getProperty(String name) {

		if ("installLink".equals(name)) {
			boolean marketAvailable = PackageUtil.isMarketAvailable(context);
			if (marketAvailable) {
				// Passes null as the default, so a missing setting yields null.
				String url = widgetUtil.getString("WIDGET_MARKET_LINK", (String) null);
				return url;
			} else {
				return context.getString(R.string.widget_alternative_link);
			}
		} else if ("isInstalled".equals(name)) {
			return PackageUtil.isInstalled(context);
		} else if ("isSupported".equals(name)) {
			return isSupported(context);
		} else if ("packageName".equals(name)) {
			return PackageUtil.getPackageName(context);
		} else return super.getProperty(name);
	}
	
	public final boolean isWidgetSupported() {
		return isSupported(context);
	}
	
	public static boolean isSupported(Context context) {
		return !TextUtils.isEmpty(PackageUtil.getPackageName(context));
	}

	@Override
	public final boolean isInformed() {
		// An uninformed user counts as informed once the widget is installed, and markInformed
		// records this, so later checks skip the package lookup.
		if (!super.isInformed()) {
			if (PackageUtil.isInstalled(context)) {
				markInformed();
				return true;
			}
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public final String getTitle() {
		String str = "widget_push.";
		return str +"\u041f";
	}

}
