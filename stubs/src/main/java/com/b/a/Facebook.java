// Stand-in for the legacy Facebook Android SDK's Facebook class (shipped renamed as com.b.a;
// this old SDK is on no public registry). It signs in no one: authorize() completes only with a
// token the caller set itself (setAccessToken), else it reports a cancel. Graph requests go as
// plain HTTP to graph.facebook.com with the caller's token.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	private static final String GRAPH_BASE_URL = "https://graph.facebook.com/";

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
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
		if (isSessionValid()) {
			params.putString("access_token", accessToken);
		}
		return Util.openUrl(GRAPH_BASE_URL + graphPath, httpMethod, params);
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
