/*
 * Reports every install referrer broadcast, with no filtering. It builds a GET URL from the
 * referrer, package name, device ID and Android ID and sends it on MdotmRequestThread, which reads
 * trackingUrl after start().
 */
package com.belvaren.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

public class MdotmReceiver extends BroadcastReceiver {
	
	public String trackingUrl = "";
	
	private String deviceId = "0";
	
	private String androidId = "0";
	
	/**
	 * One thread per instance means each instance can send only once.
	 */
	private Thread requestThread = new MdotmRequestThread(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// First load the referrer
		String referral;
		try {
			referral = intent.getStringExtra("referrer");
			if(referral==null)
				referral ="null_referrer_found";
		} catch (Exception e) {
			referral = "exception_found_retrieving_referrer";
		}
		
		// A null ID becomes a fixed text marker and a failed lookup becomes "0", so every query
		// value is non-null before URLEncoder.encode.
		try {
			deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
			if(deviceId==null)
				deviceId = "null_deviceid_found";
		} catch (Exception e) {
			deviceId = "0";
		}

		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(androidId==null)
				androidId = "null_androidId_found";
		} catch (Exception e) {
			androidId = "0";
		}
		
		String appName = context.getPackageName();
		if (appName == null) {
			appName = "com.belvaren.everfriends";
		}
		
		// Each value is encoded on its own, so a referrer such as "a=b&c" travels as one parameter
		// value.
		trackingUrl = "http://ads.mdotm.com/ads/receiver.php?referrer=" + URLEncoder.encode(referral) + "&package=" + URLEncoder.encode(appName) + "&deviceid=" + URLEncoder.encode(deviceId) + "&androidid=" + URLEncoder.encode(androidId);
		
		requestThread.start();
	}
	
}
