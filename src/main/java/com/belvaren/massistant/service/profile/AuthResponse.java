/*
 * Parses the "data" object of login, profile-update and email-confirmation replies into an
 * immutable status, an optional token and an optional email state. Each parse method throws
 * JSONException for a malformed body or an unknown enum string.
 */
package com.belvaren.massistant.service.profile;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthResponse extends BaseResponse {
	
	private AuthStatus status;	
	private String token;
	private ProfileUpdateState emailStatus; 
	
	private AuthResponse(AuthStatus status, String token, ProfileUpdateState emailStatus) {
		if (status == null) {
			throw new IllegalArgumentException("status can't be null");
		}
		
		this.status = status;
		this.token = token;
		this.emailStatus = emailStatus;
	}
	
	/**
	 * Both "token" and "status" are required here; a missing one makes getString throw
	 * JSONException.
	 */
	public static AuthResponse parseLogin(String rawStringData) throws JSONException {
		JSONObject dataJson = parseData(rawStringData);
		
		String token = dataJson.getString("token");
		
		AuthStatus status;
		
		// valueOf needs the exact constant name, for example "merge". An unknown value such as
		// "Merge" is rethrown as a JSONException.
		try {
			status = AuthStatus.valueOf(dataJson.getString("status"));
		} catch (IllegalArgumentException e) {
			throw new JSONException("Unknown status: " + dataJson.getString("status"));
		}
		
		return new AuthResponse(status, token, null);
	}
	
	public static AuthResponse parseUpdate(String rawStringData) throws JSONException {
		JSONObject dataJson = parseData(rawStringData);
				
		AuthStatus status;
		
		try {
			status = AuthStatus.valueOf(dataJson.getString("status"));
		} catch (IllegalArgumentException e) {
			throw new JSONException("Unknown status: " + dataJson.getString("status"));
		}
		
		String token = null;
		
		// A token is kept only for a merge status; with any other status, a token in the reply is
		// ignored.
		if ((status == AuthStatus.merge) && dataJson.has("token") && !dataJson.isNull("token")) {
			token = dataJson.getString("token");
		}
		
		ProfileUpdateState emailStatus = null;
		
		// isNull is true both for a missing key and for JSON null, so either case leaves
		// emailStatus null.
		if (!dataJson.isNull("email")) {
			try {
				emailStatus = ProfileUpdateState.valueOf(dataJson.getString("email"));
			} catch (IllegalArgumentException e) {
				throw new JSONException("Unknown emailStatus: " + dataJson.getString("email"));
			}
		}
		
		return new AuthResponse(status, token, emailStatus);
	}
	
	public static AuthResponse parseConfirm(String rawStringData) throws JSONException {
		JSONObject dataJson = parseData(rawStringData);
				
		AuthStatus status;
		
		try {
			status = AuthStatus.valueOf(dataJson.getString("status"));
		} catch (IllegalArgumentException e) {
			throw new JSONException("Unknown status: " + dataJson.getString("status"));
		}
		
		String token = null;
		
		// Unlike parseLogin, the token is optional here.
		if (dataJson.has("token") && !dataJson.isNull("token")) {
			token = dataJson.getString("token");
		}
		
		return new AuthResponse(status, token, null);
	}
	
	
	public final AuthStatus getStatus() {
		return status;
	}

	public final String getToken() {
		return token;
	}

	public final ProfileUpdateState getEmailStatus() {
		return emailStatus;
	}
}
