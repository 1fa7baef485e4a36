/*
 * Immutable holder for a VK user id, access token and token lifetime, all set once in the
 * constructor.
 */
package com.belvaren.vk;

/**
 * The VK access token read from the OAuth redirect: user id, token and its lifetime as given in
 * expires_in.
 */
public final class VkToken {
	private final String userId;
	private final String accessToken;
	/**
	 * Kept exactly as passed in; nothing here turns it into an expiry time or checks it.
	 */
	private final long expiresIn;

	public VkToken(String userId, String accessToken, long expiresIn) {
		this.userId = userId;
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final long getExpiresIn() {
		return expiresIn;
	}
}
