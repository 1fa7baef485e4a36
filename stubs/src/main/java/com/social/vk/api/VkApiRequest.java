// Stand-in for the VKontakte API request helper (com.social.vk.api), which no registry serves.
// It sends the call as a plain GET to api.vkontakte.ru/method/<name> with the caller's own token
// and returns the reply body; it logs in no one itself.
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
}
