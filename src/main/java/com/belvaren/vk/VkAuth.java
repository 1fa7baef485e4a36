/*
 * Keeps the VK access token for one app and obtains it either through the login dialog or by
 * replaying the authorize request with a cookie. login wraps the caller's callback in
 * VkCallbackAdapter, which stores the token here before forwarding success. callApi needs that
 * token. parseToken is shared by the page client and the request interceptor.
 */
package com.belvaren.vk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class VkAuth {
    private String appId;
    private final String authorizeUrl;
    /**
     * VkPageClient treats any page starting with this URL as the end of the login.
     */
    static final String REDIRECT_URL = "http://api.vkontakte.ru/blank.html";

	VkToken token;

    public VkAuth(String appId) {
        this.appId = appId;
        // response_type=token asks for the token in the redirect URL's fragment, which is what
        // parseToken reads.
        this.authorizeUrl = String.format("https://api.vkontakte.ru/oauth/authorize?client_id=%s&display=touch&response_type=token&redirect_uri=%s&scope=%s",
                new Object[] { appId, REDIRECT_URL, "friends,wall,offline,photos" });
    }

	public final void login(Activity activity, VkAuthCallback callback) {
		VkAuthDialog authDialog = new VkAuthDialog(activity, authorizeUrl, new VkCallbackAdapter(this, callback));
		authDialog.show();
	}

	public final void logout() {
		token = null;
		// Clears every WebView cookie, not only this site's, so no stored session reaches the next
		// login dialog.
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * Returns null when the request throws, and also when no request it sent carried access_token.
	 * It does not store the token on this object.
	 */
	public final VkToken tokenFromCookie(String cookie) {
		final HttpGet get = new HttpGet(authorizeUrl);
		get.setHeader("Cookie", cookie);

		final DefaultHttpClient client = new DefaultHttpClient();
		final TokenInterceptor interceptor = new TokenInterceptor(this);
		client.addRequestInterceptor(interceptor);
		try {
			client.execute(get);
		} catch (final Exception exception) {
			exception.printStackTrace();
			return null;
		}
		return interceptor.token;
	}

	public final String callApi(String method, Bundle params)
			throws VkAuthException {
		// Thrown before any request is made when login, setToken or a caller has not supplied a
		// token.
		if (token == null) throw new VkAuthException(this);
		return com.social.vk.api.VkApiRequest.execute(appId, token, method, params);
	}

	public final void setToken(VkToken token) {
		this.token = token;
	}
	
	// Reads access_token, expires_in and user_id from the URL fragment.
	public static VkToken parseToken(String url) {
		String userId = "";
		String token = "";
		long expiresIn = 0;
	    // With no '#', indexOf gives -1 and the whole URL is scanned. Example: a fragment of
	    // access_token=abc&expires_in=86400&user_id=42 yields user id 42, token abc and expiry
	    // 86400.
	    final String tokenString = url.substring(url.indexOf("#") + 1);
	    final String[] pairs = TextUtils.split(tokenString, "&");
	    for (String pair : pairs) {
	        final String[] keyValue = TextUtils.split(pair, "=");
	        final String key = keyValue[0];
	        // A pair without '=' has no second element and throws ArrayIndexOutOfBoundsException,
	        // and a non-numeric expires_in throws NumberFormatException. Keys that never appear
	        // keep their initial values.
	        final String value = keyValue[1];

	        if ("access_token".equalsIgnoreCase(key)) {
	        	token = value;
	        } else if ("expires_in".equalsIgnoreCase(key)) {
	        	expiresIn = Long.parseLong(value);
	        } else if ("user_id".equalsIgnoreCase(key)) {
	        	userId = value;
	        }
	    }
	    return new VkToken(userId, token, expiresIn);
	}
}
