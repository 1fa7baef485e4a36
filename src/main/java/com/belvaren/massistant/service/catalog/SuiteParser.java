/*
 * Turns a server response string into Suite objects, taking the array from getDataArray and
 * building one full Suite for each entry that has an alias. A missing required field throws
 * JSONException and discards the whole list. An entry whose alias is null or absent is skipped on
 * its own.
 */
package com.belvaren.massistant.service.catalog;

import android.text.TextUtils;

import com.belvaren.massistant.api2.ApiResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuiteParser extends ApiResponseUtils {
	@SuppressWarnings("unused")
    private static final String TAG = SuiteParser.class.getSimpleName();

	public static List<Suite> parseSuites(String stringData) throws JSONException {
		// Empty input raises an unchecked exception rather than JSONException, so callers catching
		// only JSON errors will not see it.
		if (TextUtils.isEmpty(stringData)) {
			throw new IllegalArgumentException("stringData can't be empty");
		}
		JSONArray dataArray = getDataArray(stringData);
		// Sized for every entry, though skipped entries leave the final list shorter.
		List<Suite> result = new ArrayList<Suite>(dataArray.length());
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject suiteData = dataArray.getJSONObject(i);
			long suiteId = suiteData.getLong("id");
			// isNull is true both for an absent key and for a JSON null.
			if (suiteData.isNull("alias")) {
				// suites without an alias are skipped
				continue;
			}
			String suiteAlias = suiteData.getString("alias");
			String suiteTitle = suiteData.getString("title");
			if (TextUtils.isEmpty(suiteTitle)) {
				suiteTitle = "";
			}
			int suitePrice = suiteData.getInt("price");
			String suiteDescription = suiteData.getString("desc");
			if (TextUtils.isEmpty(suiteDescription)) {
				suiteDescription = "";
			}
			String suiteThumbnail = suiteData.getString("thumbnail");
			if (TextUtils.isEmpty(suiteThumbnail)) {
				suiteThumbnail = "";
			}
			long assistantConfigId = suiteData.getLong("assistantConfigId");
			
			Suite suite = new Suite(suiteId, suiteAlias, suitePrice, suiteTitle, 
				suiteDescription, suiteThumbnail, assistantConfigId);
			result.add(suite);
		}
		return result;
	}
	
}
