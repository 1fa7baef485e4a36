/*
 * Wraps SocialApi calls and turns their JSON replies into Session objects, Bundles and lists.
 * login returns a Session without keeping it, so a caller must pass one to setSession before
 * getUserInfo, getFriends or shareLink, which read its uid or keys. getFriends chains two calls:
 * friends.get for ids, then users.getInfo for their details. The private parsers treat a JSON
 * object with error_msg as a failure.
 */
package com.belvaren.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.social.api.SocialApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SocialClient {

	private Session session;

	public final void setSession(Session session) {
		this.session = session;
	}

	public final Session login(String email, String password) {
		String response = SocialApi.login(email, password);
		// An empty or null reply counts as a failed login.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		return parseSession(response);
	}

	public final Bundle getUserInfo() {
		Bundle map = new Bundle();
		map.putString("uids", session.getUid());
		map.putString("fields", "name,first_name,last_name,gender,birthday,location");
		String response = SocialApi.call("users.getInfo", map, null);
		try {
			// Only the first element is read. An error object, an empty array or a missing field
			// yields null.
			JSONArray array = new JSONArray(response);
			if (array.length() != 0) {
				JSONObject json = array.getJSONObject(0);
				if (!json.has("error_msg")) {
					Bundle result = new Bundle();
					result.putString("name", json.getString("first_name"));
					String birthday = json.getString("birthday");
					try {
						SimpleDateFormat format;
						// Dates are read as midnight GMT, e.g. "1990-01-02" becomes
						// "631238400000". A bad date only leaves birthday out.
						format = new SimpleDateFormat("yyyy-MM-dd");
						format.setTimeZone(TimeZone.getTimeZone("GMT"));
						long time = format.parse(birthday).getTime();
						result.putString(
								"birthday",
								String.valueOf(time));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Any case of "male" maps to "1"; everything else maps to "0".
					result.putString("gender", json.getString("gender").equalsIgnoreCase(
							"male") ? "1" : "0");
					json = json.getJSONObject("location");
					result.putString("city", json.getString("city"));
					result.putString("country", json.getString("country"));
					return result;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public final List getFriends() throws ApiException {
		List result = new ArrayList();
		Bundle map = new Bundle();
		map.putString("uid", session.getUid());
		String response = SocialApi.call("friends.get", map, null);
		if (!TextUtils.isEmpty(response)) {
			// Errors are detected only in an object reply. An array fails to parse as a JSONObject
			// and gives 0.
			int errorCode = parseErrorCode(response);
			if (errorCode != 0) {
				throw new ApiException(errorCode);
			}
			JSONArray array;
			try {
				array = new JSONArray(response);
				StringBuilder tmp = new StringBuilder();
				// Ids are joined with commas, e.g. ["12","34"] becomes "12,34". An empty array
				// throws here, and the empty list is returned.
				tmp.append(array.getString(0));
				for (int i = 1; i < array.length(); ++i) {
					tmp.append(",");
					tmp.append(array.getString(i));
				}
				String string = tmp.toString();
				map.clear();
				map.putString("uids", string);
				map.putString("fields", "uid,first_name,last_name,birthday,url_profile");
				if (!TextUtils.isEmpty(response = SocialApi.call("users.getInfo", map, null))) {
					errorCode = parseErrorCode(response);
					if (errorCode != 0) {
						throw new ApiException(errorCode);
					}
					array = new JSONArray(response);
					JSONObject tmpJson;
					// A JSON failure mid-loop is swallowed below, so the friends already added are
					// still returned.
					for (int i = 0; i < array.length(); ++i) {
						tmpJson = array.getJSONObject(i);
						Bundle temp = new Bundle();
						// The name is the first and last names joined by one space.
						String string1 = String.format("%s %s",
								tmpJson.getString("first_name"),
								tmpJson.getString("last_name"));
						temp.putString("name",string1);
						temp.putString("birthday",
								tmpJson.getString("birthday"));
						temp.putString("uid", tmpJson.getString("uid"));
						temp.putString("url", tmpJson.getString("url_profile"));
						result.add(temp);
					}
				}
			} catch (JSONException e) {
			}
		}
		return result;
	}

	public final String shareLink(String url, String title) throws ApiException {
		Bundle map = new Bundle();
		map.putString("session_key", session.getSessionKey());
		map.putString("linkUrl", url);
		map.putString("comment", title);
		// Only this call passes the session secret key to SocialApi.call.
		String response = SocialApi.call("share.addLink", map, session.getSecretKey());
		int errorCode = parseErrorCode(response);
		if (errorCode != 0) {
			throw new ApiException(errorCode);
		}
		// Returns the raw reply unparsed when no error code was found.
		return response;
	}

	/**
	 * Returns null if the reply has error_msg, is not a JSON object or lacks any of the four
	 * fields.
	 */
	private static Session parseSession(String response) {
		Session session = null;
		try {
			JSONObject json = new JSONObject(response);
			if (!json.has("error_msg")) {
				session = new Session(json.getString("uid"), json.getString("auth_token"),
						json.getString("session_key"), json.getString("session_secret_key"));
			}
		} catch (JSONException e) {

		}
		return session;
	}

	private static int parseErrorCode(String response) {
		int errorCode = 0;
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("error_msg")) {
				// A missing or non-integer error_code throws here and leaves the result at 0.
				errorCode = json.getInt("error_code");
			}
		} catch (JSONException e) {
		}
		return errorCode;
	}
}
