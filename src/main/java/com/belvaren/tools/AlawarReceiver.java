/*
 * Handles an install referrer broadcast. When the referrer text contains the marker substring, in
 * any case, it builds a tracking URL from the package name and a number mixed from the device and
 * Android IDs, then sends it with a GET on AlawarRequestThread. The thread reads trackingUrl from
 * this receiver, and the field is set before start(), so the thread sees the value.
 */
package com.belvaren.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.net.URLEncoder;

public class AlawarReceiver extends BroadcastReceiver {
	
	public String trackingUrl = "";
	
	/**
	 * Created along with the receiver and startable only once, so each instance sends at most one
	 * request; a second matching onReceive on the same instance would make start() throw
	 * IllegalThreadStateException.
	 */
	private Thread requestThread = new AlawarRequestThread(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String referral;
		
		try {
			referral = intent.getStringExtra("referrer");
			if (referral == null)
				referral = "null_referrer_found";
		} catch (Exception e) {
			referral = "exception_found_retrieving_referrer";
		}
		
		// The fallback strings never contain the marker, so a missing or unreadable referrer sends
		// nothing.
		if (!TextUtils.isEmpty(referral) && referral.toLowerCase().contains("alawar")) {
			String appName = context.getPackageName();
			if (appName == null) {
				appName = "com.belvaren.everfriends";
			}
			
			String url = "http://udid.logger.services.alawar.com/track.php?action=install&gameId=" + URLEncoder.encode(appName) + "&udid=";
			
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			
			long result = 0;
			
			if (deviceId != null) {
				// The int hash is widened to long and shifted left by 16; a hash of 3 becomes
				// 196608.
				result = (long) deviceId.hashCode() << 16;
			}
			
			if (androidId != null) {
				// Parses the Android ID as hexadecimal, then halves it and XORs it in. For "1f"
				// that is 31, halved to 15, so with no device ID the result is 15. Non-hex text
				// throws NumberFormatException, which nothing here catches, and longValue keeps
				// only the low 64 bits.
				BigInteger aid = new BigInteger(androidId, 16);
				aid = aid.divide(new BigInteger("2"));
				result = result ^ aid.longValue();
			}
			
			trackingUrl = url + URLEncoder.encode(String.valueOf(result));
			
			requestThread.start();
		}
	}
	
	
}
