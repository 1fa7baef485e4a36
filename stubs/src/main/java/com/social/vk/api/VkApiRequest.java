// Stand-in for the VKontakte API request helper (com.social.vk.api), which no registry serves.
// It sends the call as a plain GET to api.vkontakte.ru/method/<name> with the caller's own token
// and returns the reply body; it logs in no one itself. When the run supplies the account
// (standin.SuppliedAccounts, -Dstandin.account.vkontakte=...; its user_id, token, first_name,
// last_name, sex, bdate, city, country, city_name, country_name, friends, captcha), the calls made
// with its token are answered from it in the API's shapes; another token gets error 5. When the
// account has a "captcha" code, wall.post answers the API's captcha error (14) until the call
// carries that code as captcha_key.
package com.social.vk.api;

import android.os.Bundle;

import com.belvaren.vk.VkToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class VkApiRequest {

	private VkApiRequest() {
	}

	/** Returns the reply body, or null when the call fails. */
	public static String execute(String appId, VkToken token, String method, Bundle params) {
		org.json.JSONObject account = standin.SuppliedAccounts.get("vkontakte");
		if (account != null) {
			return supplied(account, token, method, params);
		}
		try {
			StringBuilder url = new StringBuilder("https://api.vkontakte.ru/method/").append(method).append('?');
			if (params != null) {
				for (String key : params.keySet()) {
					Object value = params.get(key);
					url.append(URLEncoder.encode(key, "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append('&');
				}
			}
			url.append("access_token=").append(URLEncoder.encode(token.getAccessToken(), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			try {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static String supplied(org.json.JSONObject account, VkToken token, String method, Bundle params) {
		try {
			if (token == null || !account.optString("token").equals(token.getAccessToken())) {
				return new org.json.JSONObject().put("error", new org.json.JSONObject().put("error_code", 5)
						.put("error_msg", "User authorization failed")).toString();
			}
			Object response;
			if ("getProfiles".equals(method)) {
				// The uids and fields arguments are ignored here and the answer is always the
				// account's own profile, while the VK API answers with the users asked for.
				org.json.JSONObject me = new org.json.JSONObject(account.toString());
				me.put("uid", account.optString("user_id"));
				me.remove("token");
				me.remove("friends");
				response = new org.json.JSONArray().put(me);
			} else if ("places.getCityById".equals(method)) {
				// The requested city ids are ignored here and the account's one city comes back,
				// while the VK API answers for each requested city.
				response = new org.json.JSONArray().put(new org.json.JSONObject()
						.put("cid", account.optString("city")).put("name", account.optString("city_name")));
			} else if ("places.getCountryById".equals(method)) {
				response = new org.json.JSONArray().put(new org.json.JSONObject()
						.put("cid", account.optString("country")).put("name", account.optString("country_name")));
			} else if ("friends.get".equals(method)) {
				org.json.JSONArray friends = account.optJSONArray("friends");
				response = friends == null ? new org.json.JSONArray() : friends;
			} else if ("wall.post".equals(method) && account.has("captcha")
					&& (params == null || !account.optString("captcha").equals(params.getString("captcha_key")))) {
				return new org.json.JSONObject().put("error", new org.json.JSONObject().put("error_code", 14)
						.put("error_msg", "Captcha needed").put("captcha_sid", "1")
						.put("captcha_img", "http://api.vkontakte.ru/captcha.php?sid=1")).toString();
			} else if ("wall.post".equals(method)) {
				// Always post 1 here, while the VK API answers with the id of the new post.
				response = new org.json.JSONObject().put("post_id", 1);
			} else {
				return new org.json.JSONObject().put("error", new org.json.JSONObject().put("error_code", 3)
						.put("error_msg", "Unknown method passed")).toString();
			}
			return new org.json.JSONObject().put("response", response).toString();
		} catch (org.json.JSONException e) {
			return null;
		}
	}
}
