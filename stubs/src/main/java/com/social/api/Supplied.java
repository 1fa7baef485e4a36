// Part of the com.social.api stand-in (see SocialApi): the answers from the account the run
// supplies, in the shapes of the Odnoklassniki REST API.
package com.social.api;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Supplied {

	private Supplied() {
	}

	static String login(JSONObject account, String email, String password) {
		try {
			if (email != null && email.equals(account.optString("email"))
					&& password != null && password.equals(account.optString("password"))) {
				String uid = account.optString("uid");
				return new JSONObject().put("uid", uid).put("auth_token", "auth-" + uid)
						.put("session_key", sessionKey(account)).put("session_secret_key", "secret-" + uid)
						.toString();
			}
			return error(401, "AUTH_LOGIN : Invalid login or password");
		} catch (JSONException e) {
			return null;
		}
	}

	static String call(JSONObject account, String method, Bundle params, String secret) {
		try {
			String uid = account.optString("uid");
			if ("users.getInfo".equals(method)) {
				// Only uids is read here and any fields argument is ignored: every stored field
				// except password, email and friends comes back, while the Odnoklassniki API
				// answers with the fields asked for.
				String uids = params == null ? null : params.getString("uids");
				JSONArray all = new JSONArray().put(account);
				JSONArray friends = account.optJSONArray("friends");
				for (int i = 0; friends != null && i < friends.length(); i++) {
					all.put(friends.getJSONObject(i));
				}
				JSONArray answer = new JSONArray();
				for (String id : (uids == null ? "" : uids).split(",")) {
					for (int i = 0; i < all.length(); i++) {
						if (id.equals(all.getJSONObject(i).optString("uid"))) {
							JSONObject user = new JSONObject(all.getJSONObject(i).toString());
							user.remove("password");
							user.remove("email");
							user.remove("friends");
							answer.put(user);
						}
					}
				}
				return answer.toString();
			}
			if ("friends.get".equals(method)) {
				JSONArray ids = new JSONArray();
				JSONArray friends = account.optJSONArray("friends");
				for (int i = 0; friends != null && i < friends.length(); i++) {
					ids.put(friends.getJSONObject(i).optString("uid"));
				}
				return ids.toString();
			}
			if ("share.addLink".equals(method)) {
				if (params == null || !sessionKey(account).equals(params.getString("session_key"))
						|| !("secret-" + uid).equals(secret)) {
					return error(102, "PARAM_SESSION_EXPIRED : Session expired");
				}
				// Nothing is posted here: the call only checks the session and answers true.
				return "true";
			}
			return error(3, "METHOD : Method not supported");
		} catch (JSONException e) {
			return null;
		}
	}

	private static String sessionKey(JSONObject account) {
		return "session-" + account.optString("uid");
	}

	private static String error(int code, String message) throws JSONException {
		return new JSONObject().put("error_code", code).put("error_msg", message).toString();
	}
}
