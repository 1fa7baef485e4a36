/*
 * Connects the assistant to a Facebook account: it logs in through the library's authorization
 * dialog and keeps the access token, expiry and profile fields in SocialPreferences. It posts
 * content items to the user's feed and collects friends' birthdays and the user's events as
 * CalendarEvent lists. login blocks its own thread on lock until LoginCallback reports a result,
 * while LoginRunnable starts authorization on the UI thread. Most methods read the token back from
 * prefs and set it on the Facebook object before making a request. checkForErrors turns server
 * replies into FacebookError codes, which reportError and reportErrorCode record in ErrorService.
 * getEvents checks granted permissions once per login, tracked by permissionsChecked, before
 * running the birthday and event queries.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.b.a.DialogError;
import com.b.a.DialogListener;
import com.b.a.Facebook;
import com.b.a.FacebookError;
import com.b.a.ServiceListener;
import com.b.a.Util;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.XmlResourceList;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.service.ErrorService;
import com.belvaren.massistant.service.events.CalendarEvent;
import com.belvaren.massistant.util.DateRange;
import com.belvaren.massistant.util.TimeFormatter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactKeys extends Account2 implements XmlResourceList {

    final static String TAG = ContactKeys.class.getSimpleName();

    /**
     * Substrings looked for in a Graph error message; checkForErrors only logs a match, so adding
     * entries changes logging, not control flow.
     */
    private static final String[] NOT_AUTHORIZED_MESSAGES = new String[]{
            "has not authorized application",
    };

    /**
     * Prefixes tested with startsWith in checkForErrors; like the list above, a match only
     * produces a log line.
     */
    private static final String[] SESSION_ERROR_MESSAGES = new String[]{
            "Session has expired",
            "The session has been invalidated",
            "Error validating access token",
            "An active access token must be used",
    };

    public static final String PROVIDER_NAME = SocialNetwork.facebook.toString();
    /**
     * Captures year, month, day, hour and minute of a timestamp; anything after the minutes, such
     * as seconds or an offset, is not read.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("(\\d+)-(\\d+)-(\\d+)T(\\d+):(\\d+)");

    private SocialPreferences prefs;
    final Facebook facebook;
    /**
     * Records that getEvents has already checked granted permissions; handleLoginResult and logout
     * reset it, so the next getEvents queries them again.
     */
    private boolean permissionsChecked = false;

    /**
     * Order matters: fetchPermissions joins these into the FQL column list, and hasAllPermissions
     * requires every one of them.
     */
    final String[] REQUIRED_PERMISSIONS = new String[] {"user_birthday", "user_events", "user_hometown", "friends_birthday", "email", "publish_stream", "read_stream"};

    /**
     * Monitor shared by login, which waits on it, and LoginCallback.finish, which notifies it.
     */
    final Object lock = new Object();

    /**
     * Single instance returned by getUser and updated by isTextValid, so all callers share it and
     * see each other's changes.
     */
    private final NetworkAccountInfo profile;
    private final ServiceListener sessionListener;

    /**
     * Restores a saved token and expiry into the Facebook object. A missing or non-numeric expiry
     * makes Long.parseLong throw; the exception is swallowed, so construction still succeeds.
     */
    public ContactKeys(MAssistantService service) {
        super(service);
        prefs = SocialPreferences.getInstance(service);
        facebook = new Facebook("YOUR_FACEBOOK_APP_ID");

        String key = prefs.get("facebookToken");
        if (key != null) {
            facebook.setAccessToken(key);
        }

        try {
            long expires = Long.parseLong(prefs.get("facebookExpires"));
            facebook.setAccessExpires(expires);
        } catch (Exception ex) {
        }

        profile = new NetworkAccountInfo();
        profile.setNetwork(SocialNetwork.facebook);
        profile.setStatus(R.string.sn_facebook);

        permissionsChecked = false;
        sessionListener = new SessionListener(this);
    }

    @Override
    public final Boolean login(Activity activity, LoginCallback2 callback) {
        final LoginCallback facebookCallback = new LoginCallback(this);

        // A stored token is first checked against the server. A valid one ends login with no
        // dialog; an invalid one is logged out of the library before a new dialog starts.
        if (!com.common.util.ArrayUtils.isBlank(prefs.get("facebookToken"))) {
            if (verifyToken()) {
                return true;
            } else {
                try {
                    facebook.logout(service);
                } catch (MalformedURLException ex) {
                } catch (IOException ex) {
                }
            }
        }

        // login blocks its own thread below while authorization starts on the UI thread. Calling
        // login on the UI thread would leave it waiting for a dialog that cannot run.
        activity.runOnUiThread(new LoginRunnable(this, activity, facebookCallback));

        // block until the login callback reports its result
        synchronized (lock) {
            try {
                // The loop guards against spurious wakeups. An interrupt exits with result
                // possibly still null.
                while (facebookCallback.result == null) {
                    lock.wait();
                }
            } catch (InterruptedException ex) {
                Log.w(TAG, "Warning: Interrupted waiting for ConnectListener result");
            }
        }

        // A null result left by an interrupt counts as failure here and makes login return false.
        if (callback != null) {
            if (facebookCallback.result == Boolean.TRUE) callback.onLoginSuccess();
            else callback.onLoginFailure();
        }

        return facebookCallback.result == Boolean.TRUE;
    }

    @Override
    public final Boolean isLoggedIn() {
        // A stored first name counts as logged in even with no token; otherwise a non-blank token
        // is required. After logout, which clears both, this returns false.
        String key = prefs.get("facebookToken");
        Log.d(TAG, "facebookToken present=" + !TextUtils.isEmpty(key));
        boolean result = false;
        if (TextUtils.isEmpty(key) && prefs.get("facebookName") != null) {
            result = true;
            Log.d(TAG, "isLoggedIn: success by name == null");
        } else {
            result = !com.common.util.ArrayUtils.isBlank(key);
        }
        return result;
    }

    @Override
    public final void logout() {
        // Preferences are cleared before the library call, so local state is gone even if
        // facebook.logout throws; in that case removeProfile and clearing the token on the
        // Facebook object are skipped. facebook_user_id and facebookExpires are not cleared here.
        prefs.put("facebookToken", null);
        prefs.put("facebookEmail", null);
        prefs.put("facebookName", null);
        prefs.put("facebookGender", null);
        prefs.put("facebookBirthday", null);
        prefs.put("facebookCity", null);
        prefs.put("facebookCountry", null);

        permissionsChecked = false;

        try {
            facebook.logout(service);
            removeProfile();
            facebook.setAccessToken(null);
        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
        }
    }

    @Override
    public final String getNetworkName() {
        return PROVIDER_NAME;
    }

    @Override
    public final NetworkAccountInfo getUser() {
        // Returns null only when both token and name are missing. Otherwise the shared profile is
        // overwritten from preferences: gender is the "1"/"0" string and birthday the millisecond
        // string written by handleLoginResult.
        String token = prefs.get("facebookToken");
        String name = prefs.get("facebookName");
        if (token == null && name == null) {
            return null;
        }

        String email = prefs.get("facebookEmail");
        String gender = prefs.get("facebookGender");
        String birthday = prefs.get("facebookBirthday");
        String city = prefs.get("facebookCity");
        String country = prefs.get("facebookCountry");

        profile.setName(name);
        profile.setNickname(name);
        profile.setGender(gender);
        profile.setBirthday(birthday);
        profile.setCity(city);
        profile.setCountry(country);

        return profile;
    }

    /**
     * Carries the login arguments to the UI thread, where run starts the library's authorize flow
     * with REQUIRED_PERMISSIONS and the LoginCallback that login waits on.
     */
    static final class LoginRunnable implements Runnable {

        private ContactKeys service;
        private Activity activity;
        private LoginCallback callback;

        LoginRunnable(ContactKeys service, Activity activity, LoginCallback callback) {
            this.service = service;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public final void run() {
            service.facebook.authorize(activity, service.REQUIRED_PERMISSIONS, -1, callback);
        }
    }

    /**
     * Receives the dialog outcome. result stays null until the outcome is known, and login waits
     * on the lock until it is non-null.
     */
    static final class LoginCallback implements DialogListener {

        final ContactKeys service;
        Boolean result;

        private LoginCallback(ContactKeys service) {
            this.service = service;

            result = null;
        }

        @Override
        public final void onFacebookError(FacebookError e) {
            Log.d(TAG, "FacebookError: " + e.getMessage());
            finish();
        }

        @Override
        public final void onError(DialogError e) {
            Log.d(TAG, "Error: " + e.getMessage());
            ((ErrorService) service.service.getService("errors")).saveLastCode("nointernet");
            finish();
        }

        @Override
        public final void onComplete(Bundle values) {
            // Success does not set result here, so login keeps waiting on lock until result is set
            // elsewhere; the bundle is handed to a new ProfileLoadThread.
            new ProfileLoadThread(this, values).start();
        }

        @Override
        public final void onCancel() {
            Log.d(TAG, "Facebook dialog canceled");
            finish();
        }

        /**
         * Every failure path marks result FALSE and wakes all threads waiting on the shared lock.
         */
        private void finish() {
            result = Boolean.FALSE;

            synchronized (service.lock) {
                service.lock.notifyAll();
            }
        }
    }

    /**
     * A null token leaves all state untouched. Otherwise the token goes to both the Facebook
     * object and preferences, and the expiry becomes an absolute time.
     */
    final void saveToken(String token, String expires) {
        if (token != null) {
            facebook.setAccessToken(token);
            prefs.put("facebookToken", token);

            long expireTime = 0L;
            if (expires != null && !expires.equals("0")) {
                // expires is in seconds. Example: "3600" at now = 1,000,000 ms gives 4,600,000.
                // Non-numeric text throws NumberFormatException out of this method. A null or "0"
                // expiry is stored as 0.
                expireTime = (System.currentTimeMillis() + Long.parseLong(expires) * 1000L);
            }
            prefs.put("facebookExpires", Long.toString(expireTime));
            // The user id exists only after handleLoginResult has stored it, so a token refresh
            // updates the saved profile value only once an id is known.
            String userId = prefs.get("facebook_user_id");
            if (!com.common.util.ArrayUtils.isBlank(userId) && !com.common.util.ArrayUtils.isBlank(token)) {
                saveProfileValue(userId, token);
            }
        }
    }

    /**
     * Pushes the stored token into the Facebook object and asks the Graph API for "me" with only
     * the id field. A network exception, a null reply, or a reply that checkForErrors rejects
     * yields false; only an error-free reply yields true.
     */
    private boolean verifyToken() {
        boolean result = false;

        String key = prefs.get("facebookToken");
        facebook.setAccessToken(key);
        Log.d(TAG, "verifyToken: token present=" + !TextUtils.isEmpty(key));

        if (facebook.isSessionValid()) {
            String userInfo = null;

            try {
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id");
                userInfo = facebook.request("me", parameters);
            } catch (MalformedURLException ex) {
                return result;
            } catch (IOException ex) {
                return result;
            }

            Log.d(TAG, "verifyToken: user=" + userInfo);
            if (userInfo != null) {
                try {
                    checkForErrors(userInfo);
                } catch (FacebookError ex) {
                    return result;
                }
                result = true;
            }
        }

        if (result) {
            Log.d(TAG, "verifyToken: token is valid");
        }

        return result;
    }

    /**
     * Stores the new token, resets the permission flag, then fetches "me" and copies its fields
     * into preferences. An IOException from the request reaches the caller; otherwise the method
     * always returns true.
     */
    final boolean handleLoginResult(Bundle values) throws IOException {
        String key = values.getString("access_token");
	    saveToken(key, values.getString("expires_in"));

        permissionsChecked = false;

        String userInfo = facebook.request("me");
        Log.d(TAG, "after login: userInfo=" + userInfo);
        String userId = null;

        // Fields are copied in order. A JSONException silently stops the rest, and if it comes
        // before id is read, no profile value is saved below.
        try {
            JSONObject json = new JSONObject(userInfo);
            if (json.has("id")) {
                prefs.put("facebook_user_id", json.getString("id"));
                userId = json.getString("id");
            }

            if (json.has("email")) {
                prefs.put("facebookEmail", json.getString("email"));
            }
            if (json.has("first_name")) {
                prefs.put("facebookName", json.getString("first_name"));
            }
            if (json.has("gender")) {
                String gender = json.getString("gender");
                // Gender is stored as "1" only for "male"; any other value, including "female",
                // becomes "0".
                prefs.put("facebookGender", Integer.toString(gender.equals("male") ? 1 : 0));
            }
            if (json.has("birthday")) {
                // Example: "07/04/1990" is stored as that day's millisecond value in string form.
                // An unparseable birthday leaves the previously stored value in place.
                Calendar birthDate = TimeFormatter.parseCalendar(json.getString("birthday"), new String[]{"MM/dd/yyyy"});
                if (birthDate != null) {
                    prefs.put("facebookBirthday", String.valueOf(birthDate.getTimeInMillis()));
                }
            }
            if (json.has("location") && !json.isNull("location")) {
                String location = json.getJSONObject("location").getString("name");
                // Example: "Portland, Oregon, United States" gives city "Portland" and country
                // "United States", and the middle part is dropped; "Portland" alone gives country
                // "".
                String[] cityCountry = location.split(",");
                String city = cityCountry[0].trim();
                String country = cityCountry.length == 1 ? "" : cityCountry[cityCountry.length - 1];
                country = country.trim();

                prefs.put("facebookCity", city);
                prefs.put("facebookCountry", country);

                Log.d(TAG, "location city=" + city + " country=" + country);
            }
        } catch (JSONException ex) {
        }

        if (!com.common.util.ArrayUtils.isBlank(userId) && !com.common.util.ArrayUtils.isBlank(key)) {
            saveProfileValue(userId, key);
        }

        return true;
    }

    /**
     * Sends an FQL query to the REST endpoint with the token and JSON format. Network failures are
     * logged and return null, which callers treat as no data.
     */
    private static String queryFql(String token, String fql) {
        Bundle params = new Bundle();
        params.putString("access_token", token);
        params.putString("format", "JSON");
        params.putString("query", fql);
        try {
            return Util.openUrl("https://api.facebook.com/method/fql.query", "GET", params);
        } catch (MalformedURLException ex) {
            Log.e(TAG, "MalformedURLException: " + ex.getMessage());
        } catch (IOException ex) {
            Log.e(TAG, "IOException: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Posts item to the user's feed. A missing token or invalid session reports code 190
     * ("fblogin") and returns false. Any FacebookError, including an empty response mapped to code
     * -1, goes through reportErrorCode and returns false.
     */
    @Override
    public final Boolean postStatus(ContentItem item, Activity activity) {
        if (item == null) return false;

        String token = prefs.get("facebookToken");
        Log.d(TAG, "postStatus: token present=" + !TextUtils.isEmpty(token));
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "postStatus(): cannot post status");
            reportErrorCode(190);
            return false;
        }

        facebook.setAccessToken(token);
        if (!facebook.isSessionValid()) {
            Log.i(TAG, "postStatus(): session is not valid");
            reportErrorCode(190);
            return false;
        }

        try {
            Bundle params = new Bundle();

            if (!com.common.util.ArrayUtils.isBlank(item.getText())) {
                params.putString("message", item.getText());
                Log.d(TAG, "postStatus: message=" + item.getText());
            }

            String type = null;
            // LINK and VIDEO send the URL as "link" and IMAGE as "picture"; a LINK subtitle
            // becomes the "picture" parameter. Other item types post only the message.
            switch (item.getType()) {
                case LINK:
                    type = "link";
                    if (!com.common.util.ArrayUtils.isBlank(item.getSubtitle())) {
                        params.putString("picture", item.getSubtitle());
                    }
                    break;

                case IMAGE:
                    type = "picture";
                    break;

                case VIDEO:
                    type = "link";
                    break;
            }

            if (!com.common.util.ArrayUtils.isBlank(type)) {
                params.putString(type, item.getUrl());
                Log.d(TAG, "postStatus: " + type + "=" + item.getUrl());
            }

            String response = null;

            try {
                // Network exceptions are only logged. They leave response null, so the blank check
                // below turns them into code -1.
                response = facebook.request("me/feed", params, "POST");
            } catch (MalformedURLException ex) {
                Log.e(TAG, "postStatus: " + ex.getMessage());
            } catch (IOException ex) {
                Log.e(TAG, "postStatus: " + ex.getMessage());
            }
            Log.d(TAG, "result is: " + response);

            if (com.common.util.ArrayUtils.isBlank(response)) {
                throw new FacebookError(null, null, -1);
            } else {
                checkForErrors(response);
            }
        } catch (FacebookError ex) {
            reportErrorCode(ex.getErrorCode());
            return false;
        }
        return true;
    }

    /**
     * Checks response twice. An object with error_code and error_msg throws with that code; an
     * object with an error member throws with code -1 and the error type. A response that is not a
     * JSON object, such as a successful FQL array, throws nothing because the JSONException is
     * swallowed. So does an error object lacking message or type.
     */
    private static void checkForErrors(String response) throws FacebookError {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error_code") && json.has("error_msg")) {
                int errorCode = json.getInt("error_code");
                String errorMsg = json.getString("error_msg");
                Log.e(TAG, "errorCode=" + errorCode + " msg=" + errorMsg);
                throw new FacebookError(json.getString("error_msg"), null, errorCode);
            }
        } catch (JSONException ex) {
        }

        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error")) {
                JSONObject error = json.getJSONObject("error");
                String message = error.getString("message");
                String type = error.getString("type");
                Log.d(TAG, "checkForErrors: response=" + response);
                // Matches against the message lists only log; every error object still ends in the
                // throw below.
                for (String notAuthorized : NOT_AUTHORIZED_MESSAGES) {
                    if (message.contains(notAuthorized)) {
                        Log.d(TAG, "notauthorized=" + message);
                    }
                }
                Log.d(TAG, "checkForErrors: message=" + message);
                for (String sessionError : SESSION_ERROR_MESSAGES) {
                    if (message.startsWith(sessionError)) {
                        Log.d(TAG, "sessionError=" + message);
                    }
                }
                Log.d(TAG, "checkForErrors: facebookError=" + message);
                throw new FacebookError(message, type, -1);
            }
        } catch (JSONException ex) {
        }
    }

	/**
	 * Adds a categorized entry: 190, 400-403 and 450-455 give "fblogin", 200-299 give
	 * "fbpermissions", and other codes add nothing. ErrorService is looked up by name, unlike in
	 * reportErrorCode.
	 */
	private void reportError(String category, int code) {
		ErrorService error = (ErrorService) this.service.getService("errors");
		if (error == null) {
			Log.e(TAG, "error service is null");
			return;
		}

		Log.d(TAG, "reportError: code=" + code);
		if (code == 190 || (code >= 400 && code <= 403) || (code >= 450 && code <= 455)) {
			error.addEntry(category, "fblogin");

		} else if (code >= 200 && code <= 299) {
			error.addEntry(category, "fbpermissions");
		}
	}

    /**
     * Saves one last code: 200 gives "fbpermissions", 190 "fblogin", -1 "unsolvable_error", 0
     * nothing, and anything else "nointernet". Example: code 210 gives "fbpermissions" in
     * reportError but "nointernet" here.
     */
    private void reportErrorCode(int errorCode) {
        ErrorService error = this.service.getErrorService();
        if (error == null) {
            Log.e(TAG, "error service is null");
            return;
        }

        if (errorCode == 200) {
            error.saveLastCode("fbpermissions");
        } else if (errorCode == 190){
            error.saveLastCode("fblogin");
        } else if (errorCode == -1) {
            error.saveLastCode("unsolvable_error");
        } else if (errorCode != 0) {
            error.saveLastCode("nointernet");
        }
    }

	/**
	 * Returns friends' birthdays followed by the user's events inside defaultDateRange. It returns
	 * null on a FacebookError or a failed permission check. An empty or missing response raises
	 * AuthException instead, which reports -1 and returns whatever was collected so far.
	 */
	@Override
	public final List getEvents() {
	    List<CalendarEvent> result = new ArrayList<CalendarEvent>();

        try {
            String token = prefs.get("facebookToken");
            if (TextUtils.isEmpty(token)) {
                throw new FacebookError("Cannot get events from facebook", null, 190);
            }

            Log.d(TAG, "try to get facebook events: permissionsChecked=" + permissionsChecked);
	        // Permissions are checked once until permissionsChecked is reset. Lacking only
	        // optional ones continues, while lacking user_events stops with code 200.
	        if (!permissionsChecked) {
                List<String> fbPermissions = fetchPermissions(token);
		        if (fbPermissions == null) {
                    Log.d(TAG, "cannot fetch facebook permissions");
                    reportErrorCode(-1);
                    return null;
		        } else {
			        if (!hasAllPermissions(fbPermissions)) {
				        if (!fbPermissions.contains(FacebookPermission.user_events.toString())) {
					        Log.e(TAG, "has not enough permissions for fetching facebook events");
							reportError("events", 200);
                            reportErrorCode(200);
					        return null;

				        } else {
					        Log.d(TAG, "has not all permissions for fetching facebook events");
				        }
			        }

			        permissionsChecked = true;
		        }
	        }

            DateFormat sdf = TimeFormatter.createGmtFormat("MM/dd");

            DateRange range = defaultDateRange();

            // Birthdays are matched by comparing the first five characters of birthday_date,
            // "MM/dd", as strings against the range ends formatted in GMT. Example: a range from
            // 03/10 to 03/24 keeps both "03/15/1980" and "03/15".
            String friendsQuery = "SELECT uid, name, birthday_date, profile_url FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND substr(birthday_date, 0, 5) >= \"" + sdf.format(range.getStart()) + "\" AND substr(birthday_date, 0, 5) <= \"" + sdf.format(range.getEnd()) + "\"";
            Log.d(TAG, "friendsQuery: " + friendsQuery);

            String friendsResponse = queryFql(token, friendsQuery);
            Log.d(TAG, "Friends response: " + friendsResponse);

            List<CalendarEvent> friendEvents;
            if (TextUtils.isEmpty(friendsResponse)) {
                Log.d(TAG, "Friends response is empty");
                friendEvents = null;
            } else {
                // An FQL error object throws here and is handled by the FacebookError catch below.
                checkForErrors(friendsResponse);
                friendEvents = parseFriendBirthdays(friendsResponse, range);
            }
            if (friendEvents == null) throw new AuthException();
            result.addAll(friendEvents);

            List<CalendarEvent> events = fetchEvents(token);
            if (events == null) throw new AuthException();
            result.addAll(events);

        } catch (FacebookError ex) {
            Log.e(TAG, "Cannot get events from facebook: " + ex.getMessage() + " errorCode=" + ex.getErrorCode());
	        reportError("events", ex.getErrorCode());
            reportErrorCode(ex.getErrorCode());
            return null;
        } catch (AuthException ex) {
            reportErrorCode(-1);
        }

        return result;
	}

    /**
     * Example: the required list becomes "user_birthday,user_events,...,read_stream" as the column
     * list. Returns only names whose value is 1, in HashMap order, or null if the query or parsing
     * fails.
     */
    private List<String> fetchPermissions(String token) throws FacebookError {
        String perms = "";

        Log.d(TAG, "fetchPermissions: requiredPermissions.length=" + REQUIRED_PERMISSIONS.length);
		for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
			perms += REQUIRED_PERMISSIONS[i];
			if (i + 1 < REQUIRED_PERMISSIONS.length) {
				perms += ",";
			}
		}

		String permQuery = String.format("SELECT %s FROM permissions WHERE uid = me()", perms);
		Log.d(TAG, "permQuery: " + permQuery + " perms=" + perms);

		String permResponse = queryFql(token, permQuery);
		if (permResponse == null) {
			Log.d(TAG, "fetchPermissions: permResponse == null");
			return null;
		}
		Log.d(TAG, "Permissions response: " + permResponse);

		HashMap<String, Boolean> facebookPermissions = parsePermissions(permResponse);
        if (facebookPermissions == null) return null;

        List<String> perms2 = new ArrayList<String>();

	    for (String permName : facebookPermissions.keySet()) {
            if (facebookPermissions.get(permName)) {
                perms2.add(permName);
            }
        }

        Log.d(TAG, "fetchPermissions: permissionsCount=" + perms2.size());

        return perms2;
    }

	/**
	 * Reads only the first row of the FQL array; each column is true only when its integer is 1.
	 * An empty array, malformed JSON or a non-numeric value returns null, while an error object
	 * throws via checkForErrors.
	 */
	private HashMap<String, Boolean> parsePermissions(String string) throws FacebookError {
		if (string == null) return null;

		checkForErrors(string);

		JSONArray array;
        try {
            array = new JSONArray(string);
        } catch (JSONException e) {
            Log.e(TAG, "permissionParseError: ", e);
            return null;
        }

        if (array.length() == 0) return null;

        HashMap<String, Boolean> facebookPermissions = new HashMap<String, Boolean>();

        try {
            JSONObject object = array.getJSONObject(0);
            String permName;
            for (Iterator permissions = object.keys(); permissions.hasNext(); ) {
                permName = (String) permissions.next();
                facebookPermissions.put(permName, Integer.valueOf(object.getInt(permName)) == 1);
            }
        } catch (JSONException ex) {
	        Log.e(TAG, "Cannot parse facebook permissions: ", ex);
	        return null;
        }

		return facebookPermissions;
	}

    private boolean hasAllPermissions(List<String> permList) {
        // The size check is a shortcut: fewer granted names than required means at least one is
        // missing.
        if (permList == null || permList.size() < REQUIRED_PERMISSIONS.length) return false;

        for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
            if (!permList.contains(REQUIRED_PERMISSIONS[i])) {
                Log.d(TAG, "hasAllPermissions: missed permission: " + REQUIRED_PERMISSIONS[i]);
                return false;
            }
        }

        return true;
    }

    /**
     * The month is made zero-based for Calendar. Example: "2012-07-04T19:30:00-0700" is read as
     * 2012-07-04 19:30 GMT and returned as 11:30 GMT, and the offset in the text is ignored. No
     * match returns null; only a digit run too large for int reaches the catch.
     */
    private static Calendar parseEventDate(String dateStr) {
        Matcher matcher = DATE_PATTERN.matcher(dateStr);
        if (matcher.find()) {
            try {
                int year = Integer.parseInt(matcher.group(1));
                int month = Integer.parseInt(matcher.group(2)) - 1;
                int day = Integer.parseInt(matcher.group(3));
                int hour = Integer.parseInt(matcher.group(4));
                int minute = Integer.parseInt(matcher.group(5));

                Calendar cal = TimeFormatter.newGmtCalendar();
                cal.clear();
                cal.set(year, month, day, hour, minute, 0);
                // shift the parsed time back by eight hours
                cal.add(Calendar.HOUR, -8);
                return cal;
            } catch(NumberFormatException ex) {
                Log.e(TAG, "parseEventDate: ", ex);
            }
        }

        return null;
    }

    /**
     * Fetches the user's events through the Graph API. A request exception returns an empty list,
     * an empty response returns null (getEvents then reports -1), and an error object throws.
     */
    private List<CalendarEvent> fetchEvents(String token) throws FacebookError {
        List<CalendarEvent> result = new ArrayList<CalendarEvent>();

        facebook.setAccessToken(token);

	    String eventsResponse;
        try {
	        eventsResponse = facebook.request("me/events");
	        Log.d(TAG, "Events response: " + eventsResponse);
        } catch (Exception ex) {
	        Log.e(TAG, "", ex);
            return result;
        }

        if (TextUtils.isEmpty(eventsResponse)) return null;

		checkForErrors(eventsResponse);
        try {
	        JSONObject object = new JSONObject(eventsResponse);
            JSONArray array = object.getJSONArray("data");

	        DateRange dateRange = defaultDateRange();

	        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	        sdf.setTimeZone(TimeFormatter.GMT_TIME_ZONE);

	        String title, location, uri;
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);

	            if (!object.has("id")) continue;

				// Events with no name or no parseable start are skipped below. A missing or
				// unparseable end falls back to a copy of the start, which makes a zero-length
				// event.
				Calendar cal = null;
				if (object.has("start_time")) {
					cal = parseEventDate(object.getString("start_time"));
					Log.d(TAG, "start_time=" + object.getString("start_time") + " time=" + (cal != null ? sdf.format(cal.getTime()) : null));
				}

                Calendar endCal = null;
                if (object.has("end_time")) {
                    endCal = parseEventDate(object.getString("end_time"));
                    Log.d(TAG, "end_time=" + object.getString("end_time") + " time=" + (endCal != null ? sdf.format(endCal.getTime()) : null));
                }
                if (endCal == null && cal != null) {
	                endCal = (Calendar) cal.clone();
                }

	            title = null;
	            if (object.has("name")) {
		            title = object.getString("name");
	            }

	            location = null;
	            if (object.has("location")) {
                    location = object.getString("location");
	            }

	            uri = null;
	            if (object.has("id")) {
		            uri = String.format("http://www.facebook.com/event.php?eid=%s", object.getString("id"));
	            }

                if (TextUtils.isEmpty(title) || cal == null) continue;

				CalendarEvent event = new CalendarEvent(object.getString("id"), "facebook", "event", title, cal.getTimeInMillis(), endCal.getTimeInMillis());
				event.setPlace(location);
                event.setUri(uri);

	            if (dateRange.contains(event)) {
		            result.add(event);
		            Log.d(TAG, "fetchEvents: add event \"" + event.getTitle() + "\" start_time=" + sdf.format(cal.getTime()));
	            } else {
		            Log.d(TAG, "fetchEvents: skip event \"" + event.getTitle() + "\" start_time=" + sdf.format(cal.getTime()) + " range=" + dateRange);
                }

            }
        } catch (JSONException ex) {
	        // A JSONException at any point ends the loop and returns the events added before it.
	        Log.e(TAG, "", ex);
        }

        return result;
    }

    /**
     * Turns FQL friend rows into all-day birthday events and keeps those inside range. Rows
     * without uid or with an unparseable birthday are skipped. A row missing name, birthday_date
     * or profile_url throws JSONException, which ends parsing and returns the events gathered so
     * far.
     */
    private static List<CalendarEvent> parseFriendBirthdays(String friendsJson, DateRange range) {
        List<CalendarEvent> result = new ArrayList<CalendarEvent>();

        try {
            JSONObject friend;
            JSONArray array = new JSONArray(friendsJson);
	        Log.d(TAG, "Parsed facebook friends: " + result.size() + " friends");
            String uid, name, uri;
            Date date;
            for (int i = 0; i < array.length(); i++) {
                friend = array.getJSONObject(i);
                if (!friend.has("uid")) {
                    Log.d(TAG, "add facebook friend: skip friend without uid");
                    continue;
                }

                uid = friend.getString("uid");
                name = friend.getString("name");
                // Both formats are tried, so a birthday with no year still yields a date.
                date = TimeFormatter.parseDate(friend.getString("birthday_date"), new String[]{"MM/dd/yyyy", "MM/dd"});

                if (date == null) {
                    Log.d(TAG, "add facebook friend: skip friend " + name + " with birthday_date=null");
                    continue;
                }
                uri = friend.getString("profile_url");

                CalendarEvent event = CalendarEvent.createBirthday(uid, "facebook", name, date);
                event.setUri(uri);
                event.setAllDay(true);

	            if (range.contains(event)) {
                    Log.d(TAG, "add facebook friend: event \"" + event.getTitle() + "\" date=" + event.getDateStart());
	                result.add(event);
	            } else {
                    Log.d(TAG, "add facebook friend: skip event \"" + event.getTitle() + "\" date=" + event.getDateStart() + " range=" + range);
                }
            }
        } catch (JSONException ex) {
            Log.e(TAG, "cannot parse friendBirthdays: " + Arrays.deepToString(ex.getStackTrace()));
        }

        return result;
    }

	@Override
	public final Integer getMaxLength() {
		return 420;
	}

    @Override
    public final String getUserId() {
        return prefs.get("facebook_user_id");
    }

    public final String getToken() {
        return prefs.get("facebookToken");
    }

	/**
	 * Copies a non-null name into the shared profile and into preferences. A stored name alone is
	 * enough for isLoggedIn to report true.
	 */
	@Override
	public final void isTextValid(NetworkAccountInfo data) {
		if (data.getName() != null) {
			profile.setName(data.getName());
			SocialPreferences.getInstance(service).put("facebookName", data.getName());
		}
	}

	/**
	 * Callback for the token extension started by refresh: a completed extension is saved through
	 * saveToken, and errors are only logged.
	 */
	static final class SessionListener implements ServiceListener {

		private final ContactKeys owner;

		public SessionListener(ContactKeys owner) {
			this.owner = owner;
		}

		@Override
		public void onComplete(Bundle bundle) {
			String token = bundle.getString("access_token");
			String expires = bundle.getString("expires_in");
			owner.saveToken(token, expires);
		}

		@Override
		public void onFacebookError(FacebookError facebookError) {
			Log.d(TAG, "SessionListener onFacebookError: err=" + facebookError);
		}

		@Override
		public void onError(Error error) {
			Log.d(TAG, "SessionListener onError: err=" + error);
		}
	}

	/**
	 * Asks the library to extend the token only while logged in and while the Facebook object
	 * reports a valid session; the result arrives at sessionListener.
	 */
	public final void refresh() {
        if (isLoggedIn() && facebook.isSessionValid()) {
	        facebook.extendAccessToken(service, sessionListener);
        }
	}
}
