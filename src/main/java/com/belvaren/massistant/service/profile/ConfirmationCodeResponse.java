/*
 * Checks a confirmation-code reply by passing it to parseData; any JSONException from that call
 * reaches the caller, and nothing is returned.
 */
package com.belvaren.massistant.service.profile;

import org.json.JSONException;

/**
 * The reply to a request for an email confirmation code: only its "data" object is checked.
 */
final class ConfirmationCodeResponse extends BaseResponse {

	static void parse(String rawStringData) throws JSONException {
		parseData(rawStringData);
	}
}
