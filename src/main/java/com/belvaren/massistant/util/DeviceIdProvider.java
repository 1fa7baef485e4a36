/*
 * Builds a device identifier once and caches it in PreferenceStore under "uniqueDeviceId", so
 * later calls return the stored value without reading hardware again. On a first call it joins
 * whichever of the telephony device id, Wi-Fi MAC address and Android id are non-null, in that
 * order, and hashes the result with md5Hex.
 */
package com.belvaren.massistant.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belvaren.massistant.model.PreferenceStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdProvider {
    private static final String TAG = DeviceIdProvider.class.getSimpleName();
    
    /**
     * Returns an unique id for the device
     * @param context Application context
     * @return Unique device identifier. It's an MD5 hash of telephony device id, Wi-Fi MAC address and Android id
     */
    public final static String getUniqueDeviceId(Context context) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        String uniqueIdMD5 = preferenceStore.getString("uniqueDeviceId", null);
        // Null means no id has been stored yet, so the sources are read and combined.
        if (uniqueIdMD5 == null) {
            StringBuilder sb = new StringBuilder();
            
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String telephonyDeviceId = telephonyManager.getDeviceId(); // IMEI, MEID or ESN
            
            WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiService.getConnectionInfo();
            String macAdress = wifiInfo != null ? wifiInfo.getMacAddress() : null;
            
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            
            if (telephonyDeviceId != null) {
                sb.append(telephonyDeviceId);
            }
            if (macAdress != null) {
                sb.append(macAdress);
            }
            if (androidId != null) {
                sb.append(androidId);
            }
            
            // Hashing only happens when at least one source was found; if md5Hex returns null
            // because MD5 is unavailable, the next line falls back to the raw joined string.
            String uniqueId = sb.length() > 0 ? md5Hex(sb.toString()) : null;    
            uniqueId = uniqueId != null ? uniqueId : sb.toString();
            
            // Do not save empty string
            if (!TextUtils.isEmpty(uniqueId)) {
                // An empty result is not stored, so the next call gathers the sources again.
                preferenceStore.putString("uniqueDeviceId", uniqueId);
            }
            
            uniqueIdMD5 = uniqueId;
        }
        
        return uniqueIdMD5;
    }
    
    private static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            byte[] bytes = digest.digest(input.getBytes());
            String hex = "";
            // Each byte becomes exactly two lowercase hex digits, giving 32 characters for the
            // 16-byte digest.
            for (byte b : bytes) {
                if (b >= 0) {
                    String temp = Integer.toHexString(b);
                    // Non-negative bytes below 0x10 give one digit, so a zero is prepended: 0x0a
                    // becomes "0a".
                    if (b < 0x10) {
                        temp = "0" + temp;
                    }
                    hex += temp;
                } else {
                    // Negative bytes sign-extend to eight hex digits, so only the last two are
                    // kept: -1 gives "ffffffff" and then "ff".
                    hex += Integer.toHexString(b).substring(6);
                }
            }
            return hex;
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }
}
