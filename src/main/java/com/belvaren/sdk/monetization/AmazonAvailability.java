/*
 * Detects once per process whether the Amazon in-app purchasing classes can be loaded and whether
 * the app holds the Wi-Fi state permission, logging each configuration error through DebugLog.
 * isAmazonAvailable then reports the cached result, which stays true until checkConfiguration has
 * run and found the class missing.
 */
package com.belvaren.sdk.monetization;

import android.content.Context;

import com.belvaren.sdk.monetization.donate.DebugLog;

public final class AmazonAvailability
{
	private static boolean configChecked = false;
	private static boolean amazonAvailable = true;

	public static void checkConfiguration(Context ctx, ClassLoader web_cl){
		if(configChecked){
			return;
		}

		checkAmazonLibrary(ctx, web_cl);
		// checkPermission returns 0 (PackageManager.PERMISSION_GRANTED) when the permission is
		// granted, so any other value means it is absent.
		if(ctx.getPackageManager().checkPermission("android.permission.ACCESS_WIFI_STATE", ctx.getPackageName())!=0){
			DebugLog.logUnspecifiedTransaction(ctx, "Configuration error: PayPal library required android.permission.ACCESS_WIFI_STATE permission for devices without cell module", true);
		}
		configChecked = true;
	}
	
	public static boolean isAmazonAvailable(){
		return amazonAvailable;
	}
	
	private static boolean checkAmazonLibrary(Context ctx, ClassLoader web_cl){
		try{
			Class.forName("com.amazon.inapp.purchasing.PurchaseRequest", false, web_cl);
		}catch(Exception e){
			String error_reason = "Configuration error: AMAZON library is not included (reason: class com.amazon.inapp.purchasing.PurchaseRequest is not found)";
			DebugLog.logUnspecifiedTransaction(ctx, error_reason, true);
			amazonAvailable = false;
			return false;
		}
		return true;
	}
}
