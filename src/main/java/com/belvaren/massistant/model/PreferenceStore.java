/*
 * Process-wide wrapper over one SharedPreferences file that adds typed getters and setters,
 * comma-joined string arrays, Base64-encoded serialized objects and a JSON download queue.
 * getInstance builds the single instance on first use. The constructor resets an unversioned file,
 * records the ad id read from assets and derives a user id once. Every write commits
 * synchronously, and each change is relayed to the listeners added with addChangeListener.
 */
package com.belvaren.massistant.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.push.priority.Priority;
import com.belvaren.massistant.service.download.Downloader;
import com.belvaren.massistant.service.download.ResourceType;
import com.belvaren.massistant.service.download.TaskJson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferenceStore {

	private static final String TAG = PreferenceStore.class.getSimpleName();

	/**
	 * Fallback values used only by getStringWithDefault; each of the four keys defaults to "0",
	 * and any other key defaults to null.
	 */
	private static final Map defaults = new HashMap();
	private static volatile PreferenceStore instance;

	static {
		defaults.put("userHello", "0");
		defaults.put("animationUpdateRequest", "0");
		defaults.put("animationUpdateAvailable", "0");
		defaults.put("firstMeeting", "0");
	}

	List changeListeners;

	private Context appContext;
	private SharedPreferences prefs;
	private SharedPreferences.OnSharedPreferenceChangeListener changeListener;

	private PreferenceStore(Context context) {
		changeListeners = new LinkedList();
		changeListener = new PreferenceChangeRelay(this);
		if (context == null) {
			throw new IllegalArgumentException("Context is null");
		}
		appContext = context.getApplicationContext();
		// The file name is the package name plus "_preferences", for example
		// "com.belvaren.massistant_preferences", and mode 0 makes it private.
		prefs = context.getSharedPreferences(String.format("%s_preferences", new Object[] { context.getPackageName() }), 0);
		prefs.registerOnSharedPreferenceChangeListener(changeListener);
		// A missing or non-positive version wipes the whole file and stamps version 1, so this
		// clear happens only once per file, before the ids below are written.
		if ("com.belvaren.massistant".equals(appContext.getPackageName())) {
			int currentVersion = prefs.getInt("key_prefs_current_version", -1);
			if (currentVersion == -1 || currentVersion <= 0) {
				Editor editor = prefs.edit();
				editor.clear();
				editor.putInt("key_prefs_current_version", 1);
				editor.commit();
			}
		}

		// AD_ID keeps the first non-empty ad id ever stored, while CURRENT_AD_ID is overwritten on
		// every construction. When the asset is absent, readAdId returns null and that null is
		// written.
		String currentAdId = readAdId();
		String prevAdId = getString("AD_ID", null);
		if (TextUtils.isEmpty(prevAdId)) {
			putString("AD_ID", currentAdId);
		}
		putString("CURRENT_AD_ID", currentAdId);
		ensureUserId();
	}

	/**
	 * Double-checked locking on a volatile field. Only the first call's context is used and later
	 * contexts are ignored; a null context on that first call throws IllegalArgumentException.
	 */
	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			synchronized(PreferenceStore.class) {
				if (instance == null) {
					instance = new PreferenceStore(context);
				}
			}
		}
		return instance;
	}

	public final String getProfileToken() {
		return getString("profileToken", null);

	}
    
	public final boolean hasKey(String key) {
		// Unlike contains, this reads through getString. A stored "null" string counts as absent,
		// "hasUpdate" always counts as present, and a key holding a non-string value throws
		// ClassCastException.
		return getString(key, null) != null;
	}
    
	public final void putString(String key, String value) {
		final Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
		return;
	}
    
	public final void putBoolean(String key, Boolean value) {
		final Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return;
	}
	
	public final void putInteger(String key, Integer value) {
		final Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
		return;
	}
    
	public final void putLong(String key, Long value) {
		final Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
		return;
	}
    
	public final void putByte(String key, byte value) {
		final Editor editor = prefs.edit();
		editor.putString(key, String.valueOf(value));
		editor.commit();
		return;
	}
    
	public final byte getByte(String key) {
		// A missing key parses the fallback "0" and gives 0. Stored text that is not a byte value
		// throws NumberFormatException.
		return Byte.parseByte(getString(key, "0"));
	}

 
	public final String getString(String key, String defaultValue) {  
		String value;
		// "hasUpdate" is never read from storage, and defaultValue is ignored for it. The result
		// is "1" when animationUpdateAvailable is true or updateImportance differs from
		// Priority.NONE's string, otherwise "0".
		if("hasUpdate".equals(key)) {
			boolean hasUpdate = getBoolean("animationUpdateAvailable", false);
			String hasImportantUpdate = getString("updateImportance", Priority.NONE.toString());
			if(hasUpdate || !hasImportantUpdate.equals(Priority.NONE.toString())) {
				value = "1";
			} else {
				value =  "0";
			}
		} else {
			value = prefs.getString(key, defaultValue);
			// The literal text "null" is treated as no value, so it reads back as null rather than
			// as the default.
			if (value != null && value.equals("null"))
				value = null;  
		}
    	  
		return value;
	}
    
	public final String getStringWithDefault(String key) {
		return getString(key, (String) defaults.get(key));
	}
    
	public final Boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
    
	public final float getFloat(String key, Float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}
    
	public final Long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}
    
	public final Integer getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public final void putStringArray(String key, String... value) {
			if (value == null) {
					// nothing to store
					return;
			}

			// Elements are joined with commas and are not escaped: ["a","b"] becomes "a,b", and an
			// element that contains a comma comes back as two elements.
			String serializedArray = TextUtils.join(",", (Object[]) value);
			putString(key, serializedArray);
	}

	public final String[] getStringArray(String key) {
		String value = getString(key, null);
		// String.split drops trailing empty strings, so "a," returns only ["a"]. An empty stored
		// string, which is what an empty array saves, returns null.
		return value != null && value.length() != 0? value.split(",") : null;
	}

	public final void putStringList(String key, List values) {
		// A null list removes the key. A non-null list goes through putStringArray, so an empty
		// list reads back as null.
		if (values == null) {
			Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
		} else {
			String[] array = new String[values.size()];
			values.toArray(array);
			putStringArray(key, array);
		}
	}

	public final List getStringList(String key) {
		if (TextUtils.isEmpty(key)) {
			throw new IllegalArgumentException("key empty or null");
		}
		String[] values = getStringArray(key);
		return values == null ? null : Arrays.asList(values);
	}
 
	public final boolean contains(String key) {
			return prefs.contains(key);
	}

	public final void setAnimationUpdateAvailable(boolean value) {
		putBoolean("animationUpdateAvailable", Boolean.valueOf(value));
	}

	public final int getGeoServiceId() {
		return prefs.getInt("geoServiceId", 0);
	}

	public final void removeDownloadingState() {
		Editor editor = prefs.edit();
		editor.remove("downloadingState");
		editor.commit();
	}

	/**
	 * Synchronized on this instance, the lock that PreferenceChangeRelay holds while iterating. A
	 * listener already in the list, compared by equals, is not added twice.
	 */
	public final synchronized void addChangeListener(PreferenceListener listener) {
		if(!changeListeners.contains(listener)) {
			changeListeners.add(listener);
		}
	}
	public final void putAll(Map source) {
		SharedPreferences.Editor editor = prefs.edit();  
		java.util.Iterator it = source.keySet().iterator();

		do {
				if(!it.hasNext()) {
					editor.commit();
					return;
				}

				String key = (String)it.next();
				Object value = source.get(key);
				// values of other types are skipped
				if(value instanceof String) {
					editor.putString(key, (String)value);
				} else if(value instanceof Boolean) {
					editor.putBoolean(key, ((Boolean)value).booleanValue());
				} else if(value instanceof Integer) {
					editor.putInt(key, ((Integer)value).intValue());
				} else if(value instanceof Long) {
					editor.putLong(key, ((Long)value).longValue());
				} else if(value instanceof Float) {
					editor.putFloat(key, ((Float)value).floatValue());
				}
		} while(true);
	}

	public final void setGeoServiceId(int geoServiceId) {
		Editor editor = prefs.edit();
		editor.putInt("geoServiceId", geoServiceId);
		editor.commit();
		return;
	}

	public final boolean remove2(String key) {
		return prefs.edit().remove(key).commit();
	}
    
	// user id is the MD5 hex digest of the device id
	private void ensureUserId()
	{
		// Computed only when USER_ID is absent, so the id stays the same across runs until the
		// file is cleared.
		String userId = getString("USER_ID", null);
		if(userId == null)
		{
			// "phone" is the telephony service name. If neither the manager nor a device id is
			// available, the fixed fallback string is hashed instead.
			TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService("phone");
			String deviceId;
			if(telephonyManager != null)
				deviceId = telephonyManager.getDeviceId();
			else
				deviceId = null;
			if(deviceId == null)
				deviceId = "000000000000000";

			try
			{
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				byte digest[] = messageDigest.digest(deviceId.getBytes());
				int length = digest.length;
				userId = "";
				for(int j = 0; j < length; j++)
				{
					byte digestByte = digest[j];
					if(digestByte < 0)
					{
						// A negative byte widens to an int whose hex form has eight digits, so
						// substring(6) keeps the last two: -1 gives "ffffffff" and then "ff".
						userId = (new StringBuilder()).append(userId).append(Integer.toHexString(digestByte).substring(6)).toString();
					} else
					{
						String s = Integer.toHexString(digestByte);
						// Non-negative bytes below 16 produce a single digit and are padded: 10
						// gives "a" and then "0a".
						if(digestByte < 16)
							s = (new StringBuilder()).append("0").append(s).toString();
						userId = (new StringBuilder()).append(userId).append(s).toString();
					}
				}
			}
			catch(NoSuchAlgorithmException e)
			{
				e.printStackTrace();
				userId = deviceId;
			}
			putString("USER_ID", userId);
		}
	}

	private String readAdId()
	{
		String adId = null;
		BufferedReader br = null;
		try
		{
			AssetManager asmngr = appContext.getAssets();
			if(asmngr == null)
				return adId;
			InputStream is = asmngr.open("ad_id");
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			br = new BufferedReader(isr);
			adId = br.readLine();
		}
		catch(IOException e)
		{
			// ad id asset is missing or unreadable
		}
		finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					// ignored
				}
		}

		return adId;
	}

	public final void saveDownloadQueue(Downloader current, LinkedList queue, ResourceType subject)
	{
		Editor editor = prefs.edit();
		try {
			// An empty queue with no current task removes the saved queue but leaves
			// download.lastSubject as it was.
			if (current == null && queue.isEmpty()) {
				editor.remove("download.queue");
			} else {
				JSONArray json = new JSONArray();
				// The running task is written first, then the queued tasks in order, so loading
				// puts the current task back at the head.
				if (current != null) {
					json.put(TaskJson.toJson(current));
				}
				Downloader t;
				for (Iterator it = queue.iterator(); it.hasNext(); json.put(TaskJson.toJson(t))) {
					t = (Downloader)it.next();
				}
				editor.putString("download.queue", json.toString());
				editor.putString("download.lastSubject", subject.toString());
			}
		} finally {
			// Commit runs even if serialization throws. The queue string is put only after every
			// task has converted, so a failure leaves the stored queue unchanged.
			editor.commit();
		}
	}

	public final LinkedList loadDownloadQueue(MAssistantService service)
	{
		LinkedList result = new LinkedList();
		if (prefs.contains("download.queue")) {
			String tasks = prefs.getString("download.queue", null);
			if (!TextUtils.isEmpty(tasks)) {
				try {
					JSONArray json = new JSONArray(tasks);
					for (int i = 0; i < json.length(); i++) {
						// A null result from fromJson skips that entry. A JSON error stops parsing
						// but keeps the tasks already added: if the third entry is malformed, the
						// first two are returned.
						Downloader task = TaskJson.fromJson(service, json.getJSONObject(i));
						if (task != null) {
							result.add(task);
						}
					}
				} catch(JSONException e) {
					// invalid tasks data in storage is ignored
				}
			}
		}
		return result;
	}

    public final Serializable getSerializable(String key) 
    		throws IOException
	{
		if (!TextUtils.isEmpty(key)) {
			// Reads through getStringWithDefault, so when a key listed in defaults is unset, its
			// fallback text is what gets decoded.
			String preference = getStringWithDefault(key);
			if (preference != null) {
				// The text must be Base64 of a Java serialization stream. A corrupt stream
				// surfaces as an IOException from the ObjectInputStream constructor or from
				// readObject.
				byte data[] = Base64.decode(preference, Base64.DEFAULT);
				ByteArrayInputStream bytesis = new ByteArrayInputStream(data);
				ObjectInputStream objectis = new ObjectInputStream(bytesis);
				try {      
					return (Serializable) objectis.readObject();
				} catch(ClassNotFoundException e) {      
					// unknown class, no object is returned
				} finally {
					objectis.close();
				}
				return null;
			}
		} else {
			throw new IllegalArgumentException("key can't be empty or null");
		}
    
		return null;
	}

    public final void setCurrentDialog(String type) {
		putString("current_dialog", type);
        return;
	}


	public final String getCurrentDialog() {
        // "current_dialog" has no entry in defaults, so an unset dialog reads as null.
        return getStringWithDefault("current_dialog");
	}
}
