/*
 * Two separate paths share this class. onReceive saves a matching install referrer through
 * RefererReciever. sendInstallEvent builds an install-event URL from an MD5 hex digest of the
 * device ID, or of the Android ID when that is empty, and sends it on a
 * CreativeMobileRequestThread. requestInProgress is the flag that thread uses to avoid overlapping
 * sends, and a 200 response deletes the saved referrer.
 */
package com.belvaren.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CreativeMobileReceiver extends BroadcastReceiver
{
    static final String logTag = CreativeMobileReceiver.class.getSimpleName();

    static volatile boolean requestInProgress = false;
    
    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, which is always 32
     * characters, or an empty string if MD5 is unavailable; a null message throws
     * NullPointerException.
     */
    private static String md5Hex (String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();  
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder(digest.length << 1);
            for (int i = 0, l = digest.length; i < l; ++ i) {
                // High nibble first, so byte 0x3A yields '3' then 'a'. Masking keeps negative
                // bytes from sign-extending.
                hexString.append (Character.forDigit((digest[i] & 0xf0) >> 4, 16));
                hexString.append (Character.forDigit( digest[i] & 0x0f, 16));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // First load the referrer
        String referral;
        try {
            referral = intent.getStringExtra("referrer");
            if(referral==null)
                referral ="null_referrer_found";
        } catch (Exception e) {
            referral = "exception_found_retrieving_referrer";
        }

        
        // Only a referrer containing the marker substring is saved, and it overwrites any referrer
        // saved earlier.
        if(!TextUtils.isEmpty(referral) && referral.toLowerCase().contains("creativemobile")) {
            RefererReciever.saveCmreferer(context, referral);
        }
        
    }
    
    public static void sendInstallEvent(Context context) {
        
        String requestUrl = "http://acm.creative-mobile.com/?adListener&op=installEvent&adID=" + URLEncoder.encode("2") + "&client=";
        
        String client;
        
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
        	client = tm.getDeviceId();
        else
        	client = null;
        
        // The Android ID replaces a null or empty device ID; whichever is used is hashed before it
        // goes into the URL.
        if (TextUtils.isEmpty(client)) {
            client = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

    	client = md5Hex(client);
        
        requestUrl = requestUrl + URLEncoder.encode(client);
        
        new CreativeMobileRequestThread(requestUrl, context).start();
        
    }
    
}
