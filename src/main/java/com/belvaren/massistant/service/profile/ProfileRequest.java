/*
 * ProfileData variant used for profile request and reply bodies; parseList turns JSON array text
 * into ProfileEntry objects.
 */
package com.belvaren.massistant.service.profile;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ProfileData {

	private static final String TAG = ProfileRequest.class.getSimpleName();
	
	/**
	 * Returns null when parseArray yields no array and an empty list for an empty array. Entries
	 * keep the array's order.
	 */
	public final List<ProfileEntry> parseList(String rawData) {
		List<ProfileEntry> retVal = null;
		
		JSONArray arr = parseArray(rawData);
		
		if (arr != null) {
			retVal = new LinkedList<ProfileEntry>();
			int n = arr.length();

			for (int i = 0; i < n; i++) {
				JSONObject jobj = null;
				
				try {
					jobj = (JSONObject)arr.get(i);
				}catch (JSONException e){
					// element is skipped
				}
				
				if (jobj != null) {
					ProfileEntry e = new ProfileEntry();
					e.load(jobj);
					retVal.add(e);
				}
			}
		}
			
		return retVal;
	}
	
}
