/*
 * Connects the app to a VKontakte account: login, stored credentials and profile, wall posts with
 * optional photo upload, and friends' birthdays as calendar events. Credentials and profile fields
 * live in SocialPreferences under vk-prefixed keys. loadCredentials and saveCredentials convert
 * them to and from the VkToken that posting and friend calls install on apiClient. Login and
 * captcha UI is posted to the activity's UI thread while the caller blocks on lock until
 * notifyResult bumps resultsNotified. postStatus and getFriends retry a status 5 failure once
 * after restoreSession derives a token from cookies, and report any remaining non-zero status to
 * the errors service.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.XmlResourceList;
import com.belvaren.massistant.api.GeocodeHelper;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.service.ErrorService;
import com.belvaren.massistant.service.events.CalendarEvent;
import com.belvaren.massistant.util.DateRange;
import com.belvaren.massistant.util.TimeFormatter;
import com.belvaren.vk.VkAuth;
import com.belvaren.vk.VkAuthException;
import com.belvaren.vk.VkToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.pelraro.body.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * login and postStatus must not be called on the UI thread. They post work to that thread and then
 * wait on lock for its result, so calling them there would block the very thread that has to
 * deliver it.
 */
public class EmailKeys extends Account2 implements XmlResourceList {
    /**
     * Monitor shared by the waits in login and checkResponseError and by notifyResult; it also
     * guards resultsNotified.
     */
    final Object lock = new Object();

    /**
     * Count of results notified, guarded by lock.
     */
    private int resultsNotified;

    public static final String TAG = EmailKeys.class.getSimpleName();

    /**
     * The toString of the vkontakte constant, returned by getNetworkName.
     */
    public static final String NETWORK_NAME = SocialNetwork.vkontakte.toString();

    /**
     * A single client shared by every call here and by the login and captcha runnables. It holds
     * whatever token was set last, so postWall, uploadPhoto and fetchFriends install theirs first,
     * while loadProfile uses whatever is already there.
     */
    final VkAuth apiClient = new VkAuth("2156500");

    /**
     * One instance is reused for every getUser call and refilled from settings each time, so all
     * callers see the same object.
     */
    private final NetworkAccountInfo profile = new NetworkAccountInfo();

    /**
     * Holds all persistent state of this account as strings keyed by name; logout writes null to
     * each key.
     */
    private SocialPreferences settings;

    public EmailKeys(MAssistantService service) {
        super(service);
        new SimpleDateFormat("dd.MM.yyyy");
        new SimpleDateFormat("dd.MM");
        // Tags the shared profile with the vkontakte network and stores the sn_vkontakte string
        // resource id as its status.
        profile.setNetwork(SocialNetwork.vkontakte);
        profile.setStatus(R.string.sn_vkontakte);
        settings = SocialPreferences.getInstance(service);
    }

    @Override
    public final Boolean login(Activity activity, LoginCallback2 callback) {
        // The callback exposes the outcome in loggedIn, which is read only after the wait below
        // ends.
        AuthCallback loginCallback = new AuthCallback(this, (byte) 0);
        int seen;
        synchronized (lock) {
            // Snapshot taken before posting the login, so a result delivered before this thread
            // reaches wait() still ends the loop.
            seen = resultsNotified;
        }
        activity.runOnUiThread(new VkLoginRunnable(EmailKeys.this, activity, loginCallback));

        //wait for result: true if logged in, false otherwise
        synchronized (lock) {
            try {
                // Loops instead of waiting once, so a wakeup meant for a captcha wait or a
                // spurious one does not end it early. An interrupt ends the wait and whatever
                // loggedIn holds is used.
                while (resultsNotified == seen) {
                    lock.wait();
                }
            } catch (InterruptedException ex) {
            }
        }

        // Cookies are captured only after a successful login, so restoreSession can later rebuild
        // a token from them without showing the login screen. Cookies of both hosts are joined
        // with "; ", and the key is cleared when neither host has any.
        if (loginCallback.loggedIn) {
            CookieManager cookieManager = CookieManager.getInstance();

            String apiCookieString = cookieManager.getCookie("api.vkontakte.ru");
            String loginCookieString = cookieManager.getCookie("login.vk.com");
            if (TextUtils.isEmpty(apiCookieString) && TextUtils.isEmpty(loginCookieString)) {
                settings.put("vkCookies", null);
            } else {
                String cookieString = apiCookieString + "; " + loginCookieString;
                //save cookies
                settings.put("vkCookies", cookieString);
            }
        }

        if (callback != null) { //notify whomever needs
            if (loginCallback.loggedIn) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailure();
            }
        }
        return loginCallback.loggedIn;
    }

    /**
     * Rebuilds the token from settings and returns null when ArrayUtils.isAnyEmpty flags the user
     * id or the access token. A missing or unparsable vkExpire throws NumberFormatException and
     * leaves expire at 0, the same value saveCredentials writes for a token without expiry.
     */
    private VkToken loadCredentials() {
        String userId = settings.get("vkUserId");
        String accessToken = settings.get("vkAccessToken");
        if (ArrayUtils.isAnyEmpty(new String[]{userId, accessToken})) {
            return null;
        }
        long expire = 0;
        String expireInString = settings.get("vkExpire");
        try {
            expire = Long.parseLong(expireInString);
        } catch (NumberFormatException e) {
            //do nothing
        }
        return new VkToken(userId, accessToken, expire);
    }

    /**
     * Stores expiry as an absolute time by adding getExpiresIn to the current millis. A token with
     * expiresIn 3600000 saved at time T is stored as T+3600000; a non-positive expiresIn is stored
     * as "0".
     */
    private void saveCredentials(VkToken token) {
        settings.put("vkUserId", token.getUserId());
        long date = 0;
        if (token.getExpiresIn() > 0) {
            date = System.currentTimeMillis() + token.getExpiresIn();
        }
        settings.put("vkExpire", Long.toString(date));
        settings.put("vkAccessToken", token.getAccessToken());
    }


    /**
     * Wakes the thread waiting in login or in the captcha handling.
     */
    static void notifyResult(EmailKeys service) {
        // login and checkResponseError compare against this one counter, so any increment ends
        // every pending wait, whichever method it was meant for.
        synchronized (service.lock) {
            service.resultsNotified++;
            service.lock.notifyAll();
        }
    }

    /**
     * Stores the token of a finished OAuth login and hands it to the API client.
     */
    static void storeResponse(EmailKeys service, VkToken token) {
        // Writes the same vk keys that loadCredentials reads, so later posts and friend fetches
        // pick up this token.
        service.saveCredentials(token);
        service.apiClient.setToken(token);
    }

    /**
     * Saves the user id and token to the profile once both are known.
     */
    final void loginWith(String userId, String token) {
        // If either value is empty, the profile is left untouched.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            saveProfileValue(userId, token);
        }
    }

    @Override
    public final Boolean isLoggedIn() {
        String token = settings.get("vkAccessToken");
        Boolean result = !TextUtils.isEmpty(token);
        if (TextUtils.isEmpty(token) && settings.get("vkName") != null) {
            result = true;
        }
        return result;
    }

    @Override
    public final void logout() {
        settings.put("vkUserId", null);
        settings.put("vkAccessToken", null);
        settings.put("vkExpire", null);
        settings.put("vkName", null);
        settings.put("vkCity", null);
        settings.put("vkCountry", null);
        settings.put("vkGender", null);
        settings.put("vkBirthday", null);
        settings.put("vkCookies", null);
        removeProfile();
        apiClient.logout();
    }

    @Override
    public final NetworkAccountInfo getUser() {
        String token = settings.get("vkAccessToken");
        String username = settings.get("vkName");
        if (TextUtils.isEmpty(token) && TextUtils.isEmpty(username)) {
            return null;
        }
        String gender = settings.get("vkGender");
        String birthday = settings.get("vkBirthday");
        String city = settings.get("vkCity");
        String country = settings.get("vkCountry");
        profile.setName(username);
        profile.setGender(gender);
        profile.setBirthday(birthday);
        profile.setCity(city);
        profile.setCountry(country);
        profile.setNickname(username);
        return profile;
    }

    /**
     * Tries to rebuild a session after an auth failure. It takes the saved vkCookies, or, when
     * those are empty, the cookie manager's cookies of both hosts joined by "; ". It asks
     * apiClient for a token from them and persists the token if there is one. It does not install
     * the token: callers reload credentials, and their next call sets it.
     */
    private Boolean restoreSession() {
        String cookieString = settings.get("vkCookies");
        if (TextUtils.isEmpty(cookieString)) {
            //no stored cookies, try to retrieve them from the cookie manager
            CookieSyncManager.createInstance(service);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieString = cookieManager.getCookie("api.vkontakte.ru")
                    + "; " + cookieManager.getCookie("login.vk.com");
        }
        // A null token means no session could be derived, so nothing is saved and false is
        // returned.
        VkToken token = apiClient.tokenFromCookie(cookieString);
        if (token != null) {
            saveCredentials(token);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String getNetworkName() {
        return NETWORK_NAME;
    }

    /**
     * Calls getProfiles for vkUserId with the token apiClient already holds, then copies gender,
     * first name, city, country and birthday into settings. Each field has its own try, so a
     * missing or malformed field is skipped without losing the others, and it keeps any value
     * stored earlier. Returns true once the response array is read, and false for a null reply or
     * unparsable JSON. City and country each cost one more API call.
     */
    final boolean loadProfile() throws VkAuthException {
        boolean result = false;
        Bundle parameters = new Bundle();
        parameters.putString("uids", settings.get("vkUserId"));
        parameters.putString("fields", "first_name,sex,bdate,city,country");
        String r = apiClient.callApi("getProfiles", parameters);
        if (r == null) {
            return result;
        }
        try {
            JSONObject response = new JSONObject(r);
            JSONArray array = response.getJSONArray("response");
            // Only the first entry is used, the profile of the single uid requested.
            JSONObject own = array.getJSONObject(0);
            //gender
            //0 - пол не указан
            //1 - девушка
            //2 - мужчина
            if (own.has("sex")) {
                try {
                    String vkGender = own.getString("sex");
                    // "1" is stored as "0", "2" as "1", and "0" as null. Any other value is kept
                    // unchanged.
                    String gender = vkGender;
                    if (vkGender.equals("0")) {
                        gender = null;
                    } else if (vkGender.equals("1")) {
                        gender = "0";
                    } else if (vkGender.equals("2")) {
                        gender = "1";
                    }
                    settings.put("vkGender", gender);
                } catch (JSONException e) {
                }
            }
            //name
            try {
                String name = own.getString("first_name");
                settings.put("vkName", name);
            } catch (JSONException e) {
            }
            //city name
            try {
                String city = own.getString("city");
                //make city id-to-name translation via api call
                city = loadCityName(city);
                if (!TextUtils.isEmpty(city)) //don't store empty string city names
                    settings.put("vkCity", city);
            } catch (JSONException e) {
            }
            //country name
            try {
                String vkCountry = own.getString("country");
                //make country id-to-name translation via api call
                String country = loadCountryName(vkCountry);
                if (!TextUtils.isEmpty(country)) //don't store empty string country names
                    settings.put("vkCountry", country);
            } catch (JSONException e) {
            }
            //birthday, parsed as DD.MM.YYYY
            try {
                // Stored as epoch millis text, and only when parseCalendar returns a calendar for
                // the dd.MM.yyyy pattern.
                Calendar bdate = TimeFormatter.parseCalendar(own.getString("bdate"),
                        "dd.MM.yyyy");
                if (bdate != null) {
                    settings.put("vkBirthday", Long.toString(bdate.getTimeInMillis()));
                }
            } catch (JSONException e) {
            }

            result = true;
        } catch (JSONException e) {
        }
        return result;
    }

    /*
     * Loads city name by id
     */
    private String loadCityName(String cityId) throws VkAuthException {
        // Returns the name of the first entry. A null reply, an empty array or bad JSON gives
        // null, and loadProfile then stores nothing.
        String name = null;
        Bundle parameters = new Bundle();
        parameters.putString("cids", cityId);
        String r = apiClient.callApi("places.getCityById", parameters);
        if (r == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(r);
            JSONArray array = jsonObject.getJSONArray("response");
            if (array.length() != 0) {
                JSONObject cityObject = array.getJSONObject(0);
                name = cityObject.getString("name");
            }
        } catch (JSONException e) {
        }
        return name;
    }

    /*
     * Loads country name by id
     */
    private String loadCountryName(String countryId) throws VkAuthException {
        // Same shape as loadCityName: the first entry's name, or null on any failure.
        String name = null;
        Bundle parameters = new Bundle();
        parameters.putString("cids", countryId);
        String r = apiClient.callApi("places.getCountryById", parameters);
        if (r == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(r);
            JSONArray array = jsonObject.getJSONArray("response");
            if (array.length() != 0) {
                JSONObject countryObject = array.getJSONObject(0);
                name = countryObject.getString("name");
            }
        } catch (JSONException e) {
        }
        return name;
    }

    @Override
    public final Boolean postStatus(ContentItem item, Activity activity) {
        if (item == null) {
            return false;
        }
        Boolean result;
        VkToken credentials = loadCredentials();
        int status = publishItem(activity, credentials, item);
        // Only auth failures (5) are retried, and only when cookies yield a fresh token; the
        // second status is final.
        if (status == 5 && restoreSession()) {
            credentials = loadCredentials();
            status = publishItem(activity, credentials, item);
        }
        if (status != 0) {
            reportError(status);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * TEXT posts text only, LINK and VIDEO attach the item URL, and IMAGE uploads the image first.
     * Any other type returns -1 without a network call.
     */
    private int publishItem(Activity activity, VkToken credentials, ContentItem item) {
        switch (item.getType()) {
            default:
                return -1;
            case TEXT:
                return postWall(activity, credentials, item.getText(), null);
            case LINK:
            case VIDEO:
                return postWall(activity, credentials, item.getText(), item.getUrl());
            case IMAGE:
                return uploadPhoto(activity, credentials, item);
        }
    }

    /**
     * Posts a photo in three steps. First it gets the wall upload URL. Then it downloads the image
     * from the item URL and POSTs it as multipart. Finally it saves it with photos.saveWallPhoto
     * and posts the returned id as the wall attachment. Download, upload and JSON failures return
     * -1. getUploadServer failures arrive as ErrorCodeException carrying their code. An auth
     * exception maps to 5 so postStatus can retry.
     */
    private int uploadPhoto(Activity activity, VkToken token, ContentItem item) {
        int status = -1;

        // Installed before getUploadServer, whose call relies on the client's current token.
        apiClient.setToken(token);

        try {
            String uploadUrl = getUploadServer(activity);
            byte[] imageData;
            try {
                imageData = GeocodeHelper.download(item.getUrl());
                if (imageData == null) {
                    return status;
                }
            } catch (IOException e) {
                return status;
            }
            // The upload server's reply must carry photo, hash and server, which are passed
            // unchanged to saveWallPhoto.
            String response = postPhotoMultipart(uploadUrl, imageData);
            if (response == null) {
                return status;
            }
            Bundle params = new Bundle();
            try {
                JSONObject photoJson = new JSONObject(response);
                params.putString("photo", photoJson.getString("photo"));
                params.putString("hash", photoJson.getString("hash"));
                params.putString("server", photoJson.getString("server"));
            } catch (JSONException e) {
                return status;
            }
            response = apiClient.callApi("photos.saveWallPhoto", params);
            if (response == null) {
                return status;
            }
            String aid;
            try {
                JSONObject photoJson = new JSONObject(response);
                // The id of the first saved photo becomes the attachment; for example,
                // {"response":[{"id":"abc"}]} gives "abc".
                aid = photoJson.getJSONArray("response").getJSONObject(0)
                        .getString("id");
            } catch (JSONException e) {
                return status;
            }
            // postWall installs the same token again, and its status is the final result.
            status = postWall(activity, token, item.getText(), aid);
        } catch (ErrorCodeException e) {
            status = e.getErrorCode();
        } catch (VkAuthException e) {
            status = 5;
        }

        return status;
    }

    /**
     * Sends the bytes as one multipart part named photo, declared image/jpeg with file name
     * image.jpg. The body is read whatever the HTTP status, so an error page reaches the JSON
     * parse in uploadPhoto. Any exception gives null.
     */
    private static String postPhotoMultipart(String uploadUrl, byte[] imageData) {
        String response = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(uploadUrl);
        try {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("photo", new ByteArrayBody(imageData,
                    "image/jpeg", "image.jpg"));
            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            response = readStream(httpResponse.getEntity().getContent());
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Reads the stream line by line, adding "\n" after each line, so a non-empty result always
     * ends with a newline. The stream is always closed, and a read error keeps the lines already
     * read.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            try {
                while ((line = reader.readLine()) != null) { //read all lines
                    builder.append(line + "\n");
                }
            } catch (IOException ex) {
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return builder.toString();
    }

    /**
     * Fetches the wall photo upload URL and turns every failure into ErrorCodeException. An auth
     * exception gives 5, and a null reply or a missing upload_url gives -1. Otherwise the
     * exception carries the non-zero code from checkResponseError, which may be a captcha outcome.
     */
    private String getUploadServer(Activity activity) throws ErrorCodeException {
        Bundle params = new Bundle();
        String response;
        try {
            response = apiClient.callApi("photos.getWallUploadServer", params);
        } catch (VkAuthException e) {
            //consider exception message means invalid or expired token,
            //so it is an auth error
            throw new ErrorCodeException(this, 5);
        }
        if (response == null) {
            throw new ErrorCodeException(this, -1);
        }
        int error = checkResponseError(response, activity,
                "photos.getWallUploadServer", params);
        if (error != 0) {
            throw new ErrorCodeException(this, error);
        }

        String uploadUrl;
        try {
            JSONObject object = new JSONObject(response);
            uploadUrl = object.getJSONObject("response")
                    .getString("upload_url");
        } catch (JSONException e) {
            throw new ErrorCodeException(this, -1);
        }
        return uploadUrl;
    }

    /**
     * Calls wall.post with this token installed and leaves out an empty message or attachment.
     * Returns -1 for a null reply, 5 for an auth exception, and otherwise the code resolved by
     * checkResponseError, which is 0 on success.
     */
    private int postWall(Activity activity, VkToken token, String message,
                         String attachment) {
        apiClient.setToken(token);
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(message)) {
            params.putString("message", message);
        }
        if (!TextUtils.isEmpty(attachment)) {
            params.putString("attachment", attachment);
        }

        int status;
        try {
            String response = apiClient.callApi("wall.post", params);
            if (response == null) {
                status = -1;
            } else {
                status = checkResponseError(response, activity, "wall.post", params);
            }
        } catch (VkAuthException e) {
            status = 5;
        }
        return status;
    }

    /**
     * Returns 0 when the JSON has no error member, and its error_code otherwise. For code 14 with
     * an activity, it shows a captcha dialog carrying the original method and params, blocks on
     * lock as login does, and returns the callback's result, or -1 when that is null. Without an
     * activity a captcha stays 14. Unparsable JSON gives -1.
     */
    private int checkResponseError(String result, Activity activity,
                                   String apiMethod, Bundle params) {
        int status = 0;
        String msg = "";
        try {
            JSONObject response = new JSONObject(result);
            // A reply without an error member counts as success, whatever else it contains.
            if (response.has("error")) {
                //error occurred
                JSONObject error = response.getJSONObject("error");
                status = error.getInt("error_code");
                msg = error.getString("error_msg");
                //captcha requires user interaction
                if (status == 14) { //14 is how VKontakte API returns captcha
                    String sid = error.getString("captcha_sid");
                    String captchaImgUrl = error.getString("captcha_img");
                    // Holds the dialog's outcome in result, which is read once the wait below
                    // ends.
                    ConfirmCallback callback = new ConfirmCallback(this, (byte) 0);
                    if (activity != null) {
                        int seen;
                        synchronized (EmailKeys.this.lock) {
                            // Snapshot taken before posting the dialog, for the same reason as in
                            // login.
                            seen = resultsNotified;
                        }
                        activity.runOnUiThread(new CaptchaDialogRunnable(this, activity, apiMethod, params, captchaImgUrl, sid, callback));

                        //wait for result: null if canceled or success code otherwise
                        synchronized (EmailKeys.this.lock) {
                            try {
                                // Same loop as in login. An interrupt ends the wait, and
                                // callback.result is read as it stands.
                                while (resultsNotified == seen) {
                                    EmailKeys.this.lock.wait();
                                }
                            } catch (InterruptedException e) {
                            }
                        }

                        if (callback.result == null) {
                            //user canceled captcha request
                            status = -1;
                        } else {
                            status = callback.result;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            //should never fail on good response, so call this an unknown error
            status = -1;
        }
        return status;
    }

    /**
     * Records only the last error code. Permission codes 7, 214 and 10007 become vkpermissions, 5
     * becomes vklogin, and 0 records nothing. Any other code is recorded as nointernet only when
     * ArrayUtils.isNetworkAvailable is false, so other failures while online leave no code.
     */
    private void reportError(int status) {
        ErrorService errors = (ErrorService) service.getService("errors");
        if (errors != null) {
            switch (status) {
                case 7: //not allowed (no rights)
                case 214: //adding post to own wall blocked
                case 10007: //trying to post on disabled wall
                    errors.saveLastCode("vkpermissions");
                    break;
                case 5:
                    errors.saveLastCode("vklogin");
                    break;
                case 0:
                    //nothing gone wrong
                    break;
                default:
                    if (!ArrayUtils.isNetworkAvailable(service)) {
                        errors.saveLastCode("nointernet");
                    }
                    break;
            }
        }
    }

    /**
     * Calls friends.get for the credentials' user, asking for uid, names, bdate and domain, and
     * returns the response array. A reply with an error member throws its error_code. An empty
     * reply, a reply with neither member, or a parse failure throws -1.
     */
    private JSONArray fetchFriends(VkToken credentials) throws ErrorCodeException {
        JSONArray friendsArray = null;
        if (null == credentials) {
            // Code 5 sends missing credentials into the same restoreSession retry as an expired
            // token.
            throw new ErrorCodeException(this, 5, "null credentials");
        }
        apiClient.setToken(credentials);
        Bundle parameters = new Bundle();
        parameters.putString("uid", credentials.getUserId());
        String[] requiredFields = new String[]{"uid", "first_name", "last_name",
                "bdate", "domain"};
        String fields = TextUtils.join(",", requiredFields);
        parameters.putString("fields", fields);
        try {
            String result = apiClient.callApi("friends.get", parameters);
            // TextUtils.isEmpty also treats a null reply as empty.
            if (TextUtils.isEmpty(result)) {
                throw new ErrorCodeException(this, -1, "Can't get friends list");
            }
            JSONObject response = new JSONObject(result);
            if (response.has("response")) {
                friendsArray = response.getJSONArray("response");
            } else if (response.has("error")) {
                JSONObject error = response.getJSONObject("error");
                int errorCode = error.getInt("error_code");
                error.getString("error_msg");
                throw new ErrorCodeException(this, errorCode, "Can't get friends list");
            }
        } catch (ErrorCodeException e) {
            // Rethrown so the generic catch below does not swallow the API error code.
            throw e;
        } catch (Exception e) {
            //any other failure is reported as an unknown error below
        }
        // Also reached when the reply had neither response nor error, or when parsing threw.
        if (null == friendsArray) {
            throw new ErrorCodeException(this, -1, "Can't get friends list");
        }
        return friendsArray;
    }

    @Override
    public final List getFriends() {
        //load stored credentials
        VkToken credentials = loadCredentials();
        JSONArray friendsArray = fetchFriendsWithRetry(credentials);

        List friendsList = null;
        if (friendsArray != null) {
            friendsList = parseFriends(friendsArray);
        }
        return friendsList;
    }

    /**
     * Follows the same retry rule as postStatus: status 5 retries once when restoreSession yields
     * a token. A remaining failure adds an events entry for permission or login codes, records the
     * last code through reportError, and returns null.
     */
    private JSONArray fetchFriendsWithRetry(VkToken credentials) {
        int status = 0;
        JSONArray friendsArray = null;
        try {
            friendsArray = fetchFriends(credentials);
        } catch (ErrorCodeException e) {
            status = e.getErrorCode();
        }
        if (status == 5 && restoreSession()) { //5 is how API returns auth issues :-/
            credentials = loadCredentials();
            try {
                friendsArray = fetchFriends(credentials);
                // Reset only when the retry succeeds; a failed retry replaces the first code with
                // its own.
                status = 0;
            } catch (ErrorCodeException e) {
                status = e.getErrorCode();
            }
        }
        if (0 != status) {
            ErrorService errors = (ErrorService) service.getService("errors");
            if (errors != null) {
                switch (status) {
                    case 7: //not allowed (no rights)
                    case 214: //adding post to own wall blocked
                    case 10007: //trying to post on disabled wall
                        errors.addEntry("events", "vkpermissions");
                        break;
                    case 5:
                        errors.addEntry("events", "vklogin");
                        break;
                }
            }
            // Runs for every remaining status, so permission and login codes end up both as an
            // events entry and as the last code.
            reportError(status);
            friendsArray = null;
        }
        return friendsArray;
    }

    /**
     * Turns each friend that has both bdate and uid into an all-day birthday event. The event
     * links to the friend's domain and is kept only if the date range contains it. Birthdays may
     * be dd.MM.yyyy or year-less dd.MM. A friend with a bad field, such as a missing last_name, is
     * skipped by the per-item catch without stopping the loop.
     */
    private List parseFriends(JSONArray friendsArray) {
        List friendsList = new LinkedList();
        int friendsCount = friendsArray.length();
        // Computed once and reused for every friend.
        DateRange dateLimits = defaultDateRange();
        for (int i = 0; i < friendsCount; i++) {
            try {
                JSONObject friendJson = friendsArray.getJSONObject(i);
                // Friends without a birthday or uid are dropped before any parsing.
                if (friendJson.has("bdate") && friendJson.has("uid")) {
                    Date bdate = TimeFormatter.parseDate(friendJson.getString("bdate"), "dd.MM.yyyy",
                            "dd.MM");
                    String name = String.format("%s %s",
                            friendJson.getString("first_name"),
                            friendJson.getString("last_name")
                    );
                    String id = friendJson.getString("uid");
                    // An unparsable birthday or an empty uid also drops the friend.
                    if (bdate != null && !TextUtils.isEmpty(id)) {
                        CalendarEvent friendEvent = CalendarEvent.createBirthday(id, "vkontakte", name, bdate);
                        friendEvent.setAllDay(true);
                        friendEvent.setUri("http://vkontakte.ru/" + friendJson.getString("domain"));

                        if (dateLimits.contains(friendEvent)) {
                            friendsList.add(friendEvent);
                        }
                    }
                }
            } catch (JSONException e) {
            }

        }
        return friendsList;
    }

    @Override
    public final Integer getMaxLength() {
        return 280;
    }

    @Override
    public final String getUserId() {
        // Returns the id saved by saveCredentials, which logout clears.
        return settings.get("vkUserId");
    }

    @Override
    public final void isTextValid(NetworkAccountInfo user) {
        if (user.getName() != null) {
            profile.setName(user.getName());
            settings.put("vkName", user.getName());
        }
    }
}
