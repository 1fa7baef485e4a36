/*
 * Reads device, SIM, account and connectivity details through Android system services and reads
 * configuration from the application's manifest meta-data. It also makes blocking HTTP GET and
 * form POST calls and returns each response body as one string. Most lookups swallow exceptions
 * and fall back to "0", null or a caller default, so callers get a value instead of an error. The
 * manifest readers feed isTestMode, which picks the server URL, and getPromotionId, which
 * reconciles the manifest value with the static promotionId that SdkInitializer assigns. A private
 * SharedPreferences file holds a timestamp per key, so markUpdated and isUpdateDue together limit
 * refreshes to once every twelve hours.
 */
package com.belvaren.sdk.monetization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belvaren.sdk.monetization.donate.DebugLog;
import com.belvaren.sdk.monetization.errors.BillingException;
import com.belvaren.sdk.monetization.errors.PromotionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DeviceInfo {

    /**
     * Context used for every system service, package manager and preferences lookup in this class.
     */
    private Context context;

    /**
     * Process-wide promotion id that SdkInitializer assigns before it calls getPromotionId; while
     * it is null, only the manifest value counts.
     */
    public static String promotionId = null;

    private static Map cache = new HashMap();

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * Returns the first three digits of the SIM operator code, which are the mobile country code,
	 * e.g. "310260" gives "310". A null code, a code shorter than four characters, or any
	 * exception gives "0".
	 */
	public String getMcc() {
	    try {
	        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String simOperator = telephonyManager.getSimOperator();
	        if ((simOperator == null) || (simOperator.length() < 4)) {
	            return "0";
	        }
	        return simOperator.substring(0, 3);
	    } catch (Exception e) {
	    }
	    return "0";
	}

    /**
     * Blocking GET through the client built by TrustAllSocketFactory. Body lines are appended
     * without their line breaks, a non-200 status returns an empty string, and protocol or I/O
     * errors are rethrown as an unchecked BillingException.
     */
    @Deprecated
    public String fetchContent(String url)
    {
        StringBuilder nnnResult = new StringBuilder();
        HttpClient httpClient = TrustAllSocketFactory.createHttpClient();;
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if(httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream s = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(s));
                String nnn = reader.readLine();
                while(nnn != null) {
                    nnnResult.append(nnn);
                    nnn = reader.readLine();
                }
            }
        } catch (ClientProtocolException e) {
            throw new BillingException("Confirmation failed: " + e.toString());
        } catch (IOException e) {
            throw new BillingException("Confirmation failed: " + e.toString());
        }
        return nnnResult.toString();
    }

    /**
     * Test mode, from either SdkMode or the manifest flag, selects the plain-HTTP test host;
     * otherwise the HTTPS production host is returned.
     */
    public String getServerUrl() {
		if (isTestMode()) {
            return "http://monetization.test.vendor.example";
		} else {
            return "https://monetization.vendor.example";
        }
	}

    public String getServerUrlWithFlag(boolean nnnFlag) {
        if (isTestMode()) {
            return "http://monetization.test.vendor.example";
        } else {
            return "https://" + "monetization.vendor.example";
        }
    }

    /**
     * Static production URL with no test-mode check; SdkUtils.getBaseUrl falls back to it when no
     * SdkUtils has been constructed.
     */
    public static String getBaseUrl() {
        return "https://monetization.vendor.example";
    }

	/**
	 * Returns everything after the three-digit country code as the network code, e.g. "310260"
	 * gives "260". The "0" fallbacks are the same as in getMcc.
	 */
	public String getMnc() {
    	try {
        	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	telephonyManager.getSimState();
        	String simOperator = telephonyManager.getSimOperator();
        	if ((simOperator == null) || (simOperator.length() < 4)) {
            	return "0";
        	}
        	return simOperator.substring(3);
    	} catch (Exception e) {
    	}
    	return "0";
	}

	/**
	 * Returns the first Google account name, or defValue when the lookup failed (null) or found no
	 * accounts.
	 */
	public String getAccountName(String defValue) {
    	List accountNames = getGoogleAccountNames();
    	if ((accountNames == null) || (accountNames.size() == 0)) {
        	return defValue;
    	}
    	return (String) accountNames.get(0);
	}

	/**
	 * Returns the telephony device id, or "0" when the call throws; a null id from the platform is
	 * passed through unchanged.
	 */
	public String getDeviceId2() {
    	try{
        	return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    	} catch(Exception e){
    	}
    	return "0";
	}

	/**
	 * Joins all Google account names with ";", e.g. accounts "first" and "second" give
	 * "first;second". An empty list gives an empty string, and only a failed lookup (null) gives
	 * defValue.
	 */
	public String getJoinedAccountNames(String defValue) {
    	List accountNames = getGoogleAccountNames();
    	if ((accountNames != null)) {
    		String str = "";
    		for (Object accountName: accountNames) {
            	if (str.length() > 0) {
            	    str += ";";
            	}
            	str += (String) accountName;
        	}
        	return str;
    	}
    	return defValue;
	}

    /**
     * Reads the PAYPAL_SANDBOX_ENABLED manifest flag through getBooleanParam, with false as the
     * fallback.
     */
    public boolean isPaypalSandboxEnabled() {
        return getBooleanParam("com.belvaren.sdk.monetization.PAYPAL_SANDBOX_ENABLED", Boolean.valueOf(false));
    }

    /**
     * On when SdkMode reports test mode or the TEST_MODE manifest flag is true.
     */
    private boolean isTestMode() {
   		return SdkMode.isTestMode() || getBooleanParam("com.belvaren.sdk.monetization.TEST_MODE", Boolean.valueOf(false)).booleanValue();
	}

    /**
     * Rejects the case where the static promotionId is non-null and the manifest value is
     * non-empty. Otherwise the static value wins, then the manifest value; with neither set, a
     * PromotionException is thrown. A non-null static id with an empty manifest value returns the
     * static id.
     */
    public String getPromotionId() throws PromotionException {
        String promotionFromManifest = getStringParam("com.belvaren.sdk.monetization.PROMOTION_ID", null);
        if (promotionId != null && promotionFromManifest != null && promotionFromManifest.length() > 0) {
            throw new PromotionException("Unable to configure PROMOTION_ID both manually and via manifest. Expected parameter: com.belvaren.sdk.monetization.PROMOTION_ID");
        }
        if (promotionId != null) {
            return promotionId;
        } else if (promotionFromManifest != null) {
            return promotionFromManifest;
        } else {
            throw new PromotionException("PROMOTION_ID is not configured in manifest. Expected parameter: com.belvaren.sdk.monetization.PROMOTION_ID");
        }
    }

    /**
     * Returns the manifest PAYPAL_LIVE_ID, or null when it is absent or cannot be read.
     */
    public String getPaypalLiveId() {
        return getStringParam("com.belvaren.sdk.monetization.PAYPAL_LIVE_ID", null);
    }

    /**
     * Blocking form POST that uses a DefaultHttpClient instead of the TrustAllSocketFactory
     * client, with the URL-encoded list as the body. Result handling matches fetchContent: joined
     * lines on status 200, an empty string otherwise, and a BillingException on transport errors.
     */
    public static String postForm(String strURL,  List formParams) {
        StringBuilder result = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(strURL);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(formParams));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = reader.readLine();
                while (line != null) {
                    result.append(line);
                    line = reader.readLine();
                }
            }
        } catch (ClientProtocolException e) {
            throw new BillingException("Confirmation failed: " + e.toString());
        } catch (IOException e) {
            throw new BillingException("Confirmation failed: " + e.toString());
        }

        return result.toString();
    }

    /**
     * Looks the key up in the application's manifest meta-data bundle. Returns null when the key
     * is absent, the bundle is missing or the lookup throws.
     */
    private String getStringParam(String nnnParamName, String nnnDefaultParam) {
        String nnnReturn = null;

        try {
            PackageManager nnnPackageManager = context.getPackageManager();
            ApplicationInfo nnnApplicationInfo = nnnPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (nnnApplicationInfo != null && nnnApplicationInfo.metaData != null) {
                nnnReturn = nnnApplicationInfo.metaData.getString(nnnParamName);
            }
        } catch (Exception e) {
        }
        return nnnReturn;
    }

    /**
     * The default is returned only when the meta-data bundle is missing or the lookup throws. Once
     * the bundle exists, Bundle.getBoolean yields false for a key that is not present.
     */
    private Boolean getBooleanParam(String paramName, Boolean paramDefault) {
        Boolean nnnReturn = paramDefault;
        try {
            PackageManager nnnPackageManager = context.getPackageManager();
            ApplicationInfo nnnApplicationInfo = nnnPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (nnnApplicationInfo != null && nnnApplicationInfo.metaData != null) {
                nnnReturn = nnnApplicationInfo.metaData.getBoolean(paramName);
            }
        } catch (Exception e) {
        }
        return nnnReturn;
    }

	/**
	 * Stores the current time in milliseconds under key in the "update_time" preferences. commit
	 * writes synchronously, so a following isUpdateDue call sees the new value.
	 */
	public void markUpdated(String key) {
		SharedPreferences.Editor edit = context.getSharedPreferences("update_time", Context.MODE_PRIVATE).edit();
		edit.putLong(key, System.currentTimeMillis());
		edit.commit();
	}

	/**
	 * Reads the timestamp written by markUpdated, with 0 for a key never marked. Example: a key
	 * marked at time t stays not due until the clock passes t + 43,200,000 ms.
	 */
	public boolean isUpdateDue(String key) {
		SharedPreferences prefs = context.getSharedPreferences("update_time", Context.MODE_PRIVATE);
		long lastUpdate = prefs.getLong(key, 0);

        // due when never updated or the last update is older than 12 hours
        boolean result = lastUpdate == 0 || (lastUpdate + 43200000L < System.currentTimeMillis());

        return result;
	}

    /**
     * True when either a mobile or a Wi-Fi network reports itself as connected.
     */
    public boolean hasInternetConnection() {
        return hasConnection("MOBILE") || hasConnection("WIFI");
    }

    /**
     * Collects the full names of accounts of type com.google; the split on "@" only drops names
     * that split into nothing. Any exception is logged through DebugLog and null is returned,
     * which the callers treat differently from an empty list.
     */
    private List getGoogleAccountNames() {
        List accountNames = null;
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            accountNames = new LinkedList();
            int i = 0;
            while (i < accounts.length) {
                String[] nameParts = accounts[i].name.split("@");
                if ((nameParts.length > 0) && (nameParts[0] != null)) {
                    accountNames.add(accounts[i].name);
                }
                i++;
            }
            return accountNames;
        } catch (Exception e) {
            DebugLog.logErrorTransactionLegacy(context, "", "", "getAccountsNames error: " + e.toString(), true);
            accountNames = null;
        }
        return accountNames;
    }

    /**
     * Returns the connection state of the first network whose type name matches
     * case-insensitively. No match, or an exception (which is logged), gives false.
     */
    private boolean hasConnection(String connectionName) {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
            int nnnCounter = 0;
            while (nnnCounter < networkInfos.length ) {
                if (networkInfos[nnnCounter].getTypeName().equalsIgnoreCase(connectionName)) {
                    return networkInfos[nnnCounter].isConnected();
                }
                nnnCounter++;
            }
        } catch (Exception e) {
            DebugLog.logUnspecifiedTransaction(context, "hasConnection for " + connectionName + " received exception: " + e.toString(), true);
        }
        return false;
    }
}
