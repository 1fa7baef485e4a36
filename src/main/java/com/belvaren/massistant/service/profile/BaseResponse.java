/*
 * Shared helper that extracts the "data" object from a reply. A body that is not a JSON object, or
 * that lacks an object under "data", throws JSONException.
 */
package com.belvaren.massistant.service.profile;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseResponse {
	
	protected static JSONObject parseData(String rawStringData) throws JSONException {
		return (new JSONObject(rawStringData)).getJSONObject("data");
	}


}
