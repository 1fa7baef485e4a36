/*
 * Serves VkAuth.tokenFromCookie. DefaultHttpClient runs process on every request it sends while
 * following redirects, so the latest request URI carrying access_token wins.
 */
package com.belvaren.vk;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

// Captures the token from a request URI that carries an access_token.
final class TokenInterceptor implements HttpRequestInterceptor {
	VkToken token = null;
	TokenInterceptor(VkAuth vkAuth) {}

	public final void process(HttpRequest request, HttpContext context) {
		final String uri = request.getRequestLine().getUri();
		if (uri.indexOf("access_token=") != -1) {
			try {
				token = VkAuth.parseToken(uri);
			} catch (final Exception exception) {
				return;
			}
		}
	}
}
