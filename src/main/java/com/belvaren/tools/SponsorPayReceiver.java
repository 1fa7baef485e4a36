/*
 * Reports every install referrer broadcast by building a GET URL from an app id, the device ID,
 * the Android ID and the Wi-Fi MAC address, then sends it on SponsorPayRequestThread. The referrer
 * itself is neither read nor sent.
 */
package com.belvaren.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

public class SponsorPayReceiver extends BroadcastReceiver {
	
	public String trackingUrl = "";
	
	private String deviceId = "0";
	
	private String androidId = "0";
	
	private String macAddress = "0";
	
	/**
	 * One thread per instance means each instance can send only once.
	 */
	private Thread requestThread = new SponsorPayRequestThread(this);

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// A null ID becomes a text marker and a failed lookup becomes "0", so every value is
			// non-null when encoded.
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

		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
			// A missing Wi-Fi service or connection info throws inside this try and falls back to
			// "0".
			macAddress = wifiMan.getConnectionInfo().getMacAddress();
			if(macAddress==null)
				macAddress = "null_deviceid_found";
		} catch (Exception e) {
			macAddress = "0";
		}
		
		context.getPackageName();
		
		String appName = "YOUR_SPONSORPAY_APP_ID";
		
		// Each value is URL-encoded separately, so a colon-separated MAC address travels intact as
		// one parameter.
		trackingUrl = "http://service.sponsorpay.com/installs?appid=" + URLEncoder.encode(appName) + "&device_id=" + URLEncoder.encode(deviceId) + "&android_id=" + URLEncoder.encode(androidId) + "&mac_address=" + URLEncoder.encode(macAddress);
		
		requestThread.start();
	}
	
}
