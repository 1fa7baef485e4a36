// Stand-in for the social network REST client (com.social.api), which no registry serves.
// Calls go as plain GETs to the network's REST host (api.odnoklassniki.ru) with the caller's own
// login or session; the reply body is returned as is, or null when the call fails. It holds no
// account of its own, so it logs in no one the host does not accept. When the run supplies the
// account (standin.SuppliedAccounts, -Dstandin.account.odnoklassniki=...; its email, password,
// uid, first_name, last_name, gender, birthday, location {city, country} and friends, a list of
// users), the calls are answered from it instead: auth.login with its email and password gives a
// session, a wrong one the network's error 401; users.getInfo, friends.get and share.addLink answer
// for its session.
package com.social.api;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.TreeMap;

public final class SocialApi {

	private static final String HOST = "https://api.odnoklassniki.ru/api/";

	private SocialApi() {
	}

	/** Password login; returns the JSON reply (uid, auth_token, session_key, session_secret_key or error_msg). */
	public static String login(String email, String password) {
		org.json.JSONObject account = standin.SuppliedAccounts.get("odnoklassniki");
		if (account != null) {
			return Supplied.login(account, email, password);
		}
		TreeMap params = new TreeMap();
		params.put("user_name", email);
		params.put("password", password);
		return get("auth.login", params, null);
	}

	/** Calls a REST method; when secret is given, the call is signed with it. */
	public static String call(String method, Bundle bundle, String secret) {
		org.json.JSONObject account = standin.SuppliedAccounts.get("odnoklassniki");
		if (account != null) {
			return Supplied.call(account, method, bundle, secret);
		}
		TreeMap params = new TreeMap();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				params.put(key, String.valueOf(bundle.get(key)));
			}
		}
		return get(method, params, secret);
	}

	private static String get(String method, TreeMap params, String secret) {
		try {
			StringBuilder query = new StringBuilder();
			StringBuilder signed = new StringBuilder();
			for (Object o : params.keySet()) {
				String key = (String) o;
				String value = (String) params.get(key);
				signed.append(key).append('=').append(value);
				query.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8")).append('&');
			}
			if (secret != null) {
				signed.append(secret);
				byte[] digest = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"));
				StringBuilder hex = new StringBuilder();
				for (byte b : digest) {
					hex.append(String.format("%02x", b & 0xff));
				}
				query.append("sig=").append(hex).append('&');
			}
			URL url = new URL(HOST + method.replace('.', '/') + "?" + query);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
				if (in == null) {
					return null;
				}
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
}
