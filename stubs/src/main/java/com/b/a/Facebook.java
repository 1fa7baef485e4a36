// Stand-in for the legacy Facebook Android SDK's Facebook class (shipped renamed as com.b.a;
// this old SDK is on no public registry). It signs in no one unless the run supplies the account
// (standin.SuppliedAccounts, -Dstandin.account.facebook=...): authorize() completes with a token
// the caller set itself (setAccessToken) or the supplied account's "token", else it reports a
// cancel. With a supplied account, the Graph requests made with its token are answered from it
// ("me": the account's fields; "me/feed" POST: a post id; "me/events": none; another token: an
// OAuth error); without one they go as plain HTTP to graph.facebook.com.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	private static final String GRAPH_BASE_URL = "https://graph.facebook.com/";

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * The activity, permissions and request code are ignored, and the listener is called before
	 * this returns. The SDK instead opens a login dialog or the Facebook app and answers later.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		JSONObject account = standin.SuppliedAccounts.get("facebook");
		if (!isSessionValid() && account != null && account.optString("token", "").length() > 0) {
			setAccessToken(account.optString("token"));
			setAccessExpires(0);
		}
		if (isSessionValid()) {
			Bundle values = new Bundle();
			values.putString("access_token", accessToken);
			values.putString("expires_in", accessExpires == 0 ? "0"
					: String.valueOf((accessExpires - System.currentTimeMillis()) / 1000));
			listener.onComplete(values);
		} else {
			listener.onCancel();
		}
	}

	/** Forgets the token; the stand-in has no server session to end. */
	public String logout(Context context) throws MalformedURLException, IOException {
		setAccessToken(null);
		setAccessExpires(0);
		return "true";
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters) throws MalformedURLException, IOException {
		return request(graphPath, parameters, "GET");
	}

	public String request(String graphPath, Bundle params, String httpMethod)
			throws MalformedURLException, IOException {
		params.putString("format", "json");
		JSONObject account = standin.SuppliedAccounts.get("facebook");
		if (account != null) {
			return answer(account, graphPath, httpMethod);
		}
		if (isSessionValid()) {
			params.putString("access_token", accessToken);
		}
		return Util.openUrl(GRAPH_BASE_URL + graphPath, httpMethod, params);
	}

	/** The supplied account's answer to a Graph request made with the current token. */
	private String answer(JSONObject account, String graphPath, String httpMethod) {
		try {
			if (!isSessionValid() || !accessToken.equals(account.optString("token"))) {
				return new JSONObject().put("error", new JSONObject().put("type", "OAuthException")
						.put("message", "Error validating access token")).toString();
			}
			if ("me".equals(graphPath)) {
				JSONObject me = new JSONObject(account.toString());
				me.remove("token");
				me.remove("friends");
				return me.toString();
			}
			if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
				return new JSONObject().put("id", account.optString("id") + "_1").toString();
			}
			return new JSONObject().put("data", new JSONArray()).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	/** Token extension goes through the Facebook app, which is not there: returns false. */
	public boolean extendAccessToken(Context context, ServiceListener serviceListener) {
		return false;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	public void setAccessExpires(long time) {
		this.accessExpires = time;
	}
}
