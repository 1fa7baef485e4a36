/*
 * Immutable holder of the four login values, each set once in the constructor; the getters expose
 * the uid, the session key and the secret key.
 */
package com.belvaren.auth;

/**
 * The session from a successful login reply: uid, auth_token, session_key and
 * session_secret_key.
 */
public final class Session {

	private final String uid;
	private final String authToken;
	private final String sessionKey;
	private final String secretKey;

	/**
	 * None of the arguments is checked, so any of them may be null.
	 */
	public Session(String uid, String authToken, String sessionKey, String secretKey) {
		this.uid = uid;
		this.authToken = authToken;
		this.sessionKey = sessionKey;
		this.secretKey = secretKey;
	}

	public final String getUid() {
		return uid;
	}

	public final String getSessionKey() {
		return sessionKey;
	}

	public final String getSecretKey() {
		return secretKey;
	}
}
