// Stand-in for the legacy Facebook Android SDK's Util (renamed com.b.a; on no public registry):
// a plain HTTP GET or form POST that returns the reply body.
package com.b.a;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class Util {

	private Util() {
	}

	public static String openUrl(String url, String method, Bundle params)
			throws MalformedURLException, IOException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				// Non-string values are dropped and a POST goes as a urlencoded form, whereas the
				// SDK's openUrl sends a multipart body that can carry byte[] uploads.
				if (!(value instanceof String)) {
					continue;
				}
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode((String) value, "UTF-8"));
			}
		}
		boolean post = "POST".equals(method);
		HttpURLConnection connection = (HttpURLConnection) new URL(post || query.length() == 0 ? url
				: url + "?" + query).openConnection();
		try {
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in;
			try {
				in = connection.getInputStream();
			} catch (IOException e) {
				in = connection.getErrorStream();
				if (in == null) {
					throw e;
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
