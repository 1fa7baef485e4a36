/*
 * Fetches catalog data from the server through the shared CacheManager and turns responses into
 * voices, suites, assistants, products and preferences, wrapping request and parse failures in
 * ProductNotFoundException. One process-wide instance holds two pieces of state: the last list of
 * available product ids, and the voice list, which stays in memory once loaded. Voices reach that
 * list through refreshVoices, which chooses between the stored copy and a server fetch by the age
 * of a saved timestamp; findVoices and getVoiceById also fill it when it is empty. The remaining
 * methods send one request each and keep nothing apart from the available-id set.
 */
package com.belvaren.massistant.service.catalog;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestError;
import com.belvaren.massistant.api.RequestParam;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogService2 {
	private static CatalogService2 instance = null;
	/**
	 * Last id list parsed from a RETRIEVE_AVAILABLE_PRODUCTS response; both availability methods
	 * replace it on success and leave it unchanged when the fetch or parse fails, so it can be
	 * stale.
	 */
	private final Set<Long> availableProductIds;
	private Context context;
	private CacheManager apiClient;

	private CatalogService2 (Context context) {
		this.availableProductIds = new HashSet<Long>();
		// The application context is kept instead of the caller's, so the singleton does not keep
		// an activity or service alive.
		this.context = context.getApplicationContext();
		this.apiClient = CacheManager.getInstance(this.context);
	}

	/**
	 * Only the first caller's context is used; later calls return the same instance whatever
	 * context they pass.
	 */
	public static CatalogService2 getInstance(final Context context) {
		if (instance == null) {
			synchronized (CatalogService2.class) {
				if (instance == null) {
					instance = new CatalogService2(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Sends a purchase for the id and returns normally only when the body passes
	 * AssistantParser.isBuyResponse; every failure path ends in ProductNotFoundException.
	 */
	public void buyProduct(long productId) throws ProductNotFoundException {
		ApiRequest apiRequest = new ApiRequest(RequestType.BUY_PRODUCT);
		apiRequest.setParam(RequestParam.PRODUCT_ID, productId);
		ApiResponse2 apiResponse = null;
		try {
			apiResponse = apiClient.fetch(apiRequest);
		} catch (ApiException2 e) {
			// A RequestError carries the server's error response, which is kept in the exception
			// for callers to read through getError; other API failures are wrapped as the cause.
			if (e instanceof RequestError) {
				RequestError requestError = (RequestError) e;
				throw new ProductNotFoundException("Server returned error", requestError.getErrorResponse());
			} else {
				throw new ProductNotFoundException(e);
			}
		}
		if (apiResponse == null) {
			throw new ProductNotFoundException("Undefined error");
		}
		if (!AssistantParser.isBuyResponse(apiResponse.getBody())) {
			throw new ProductNotFoundException("buy: unable to parse response");
		}
	}
	
	/**
	 * Refreshes the id set from the server on each call, then tests membership; a null response
	 * returns false at once, while a thrown error or unparsable body falls through to the
	 * previously stored set.
	 */
	public boolean isProductAvailable(long productId) {
		try {
			ApiRequest apiRequest = new ApiRequest(RequestType.RETRIEVE_AVAILABLE_PRODUCTS);
			ApiResponse2 apiResposne = apiClient.fetch(apiRequest);
			if (apiResposne == null) {
				return false;
			}
			String resposneBody = apiResposne.getBody();
			// A null body leaves the set as it was, so the check uses the earlier ids.
			if (resposneBody != null) {
				JSONObject data = new JSONObject(resposneBody);
				JSONArray itemsArray = data.getJSONArray("data");
				// Cleared only after the body has parsed as an object with a data array, so a body
				// that is not JSON does not wipe the old ids.
				availableProductIds.clear();
				for (int i = 0; i < itemsArray.length(); i++) {
					long id = itemsArray.getLong(i);
					availableProductIds.add(id);
				}
			}
		} catch (Exception e) {
			// on failure the last known set is used
		}
		return availableProductIds.contains(productId);
	}
	
	/**
	 * Same refresh as isProductAvailable, but it returns the internal set itself, so later
	 * refreshes change what the caller holds; the result is null only when the response is null.
	 */
	public Set<Long> getAvailableProductIds() {
		try {
			ApiRequest apiRequest = new ApiRequest(RequestType.RETRIEVE_AVAILABLE_PRODUCTS);
			ApiResponse2 apiResposne = apiClient.fetch(apiRequest);
			if (apiResposne == null) {
				return null;
			}
			String resposneBody = apiResposne.getBody();
			if (resposneBody != null) {
				JSONObject data = new JSONObject(resposneBody);
				JSONArray itemsArray = data.getJSONArray("data");
				availableProductIds.clear();
				for (int i = 0; i < itemsArray.length(); i++) {
					long id = itemsArray.getLong(i);
					availableProductIds.add(id);
				}
			}
		} catch (Exception e) {
			// on failure the last known set is returned
		}
		return availableProductIds;
	}
	
	/**
	 * Voice list shared by findVoices and getVoiceById; only fetchVoices and loadCachedVoices
	 * replace it, so once non-empty it is reused without further requests.
	 */
	private List<Voice> voices;
	
	/**
	 * Requests the voice list with fetchRevalidated under the key catalog.voices and replaces the
	 * field with the parsed result; a thrown API error, null response or JSON error each becomes
	 * ProductNotFoundException and leaves the previous list in place.
	 */
	private void fetchVoices() throws ProductNotFoundException {
		ApiRequest apiRequest = new ApiRequest(RequestType.RETRIEVE_VOICES);
		ApiResponse2 apiResponse = null;
		try {
			apiResponse = apiClient.fetchRevalidated(apiRequest, "catalog.voices");
		} catch (ApiException2 e) {
			throw new ProductNotFoundException(e);
		}
		if (apiResponse == null) {
			throw new ProductNotFoundException("Undefined error");
		}
		String stringData = apiResponse.getBody();
		try {
			voices = AssistantParser.parseVoices(stringData);
		} catch (JSONException e) {
			throw new ProductNotFoundException(e);
		}
	}
	
	/**
	 * Reads the string stored under catalog.voices_ plus the device language, for example
	 * catalog.voices_en for English; when nothing is stored, or the stored data parses to an empty
	 * list, it falls back to a server fetch.
	 */
	private void loadCachedVoices() throws ProductNotFoundException {
		PreferenceStore prefStore = PreferenceStore.getInstance(context);
		String stringData = prefStore.getStringWithDefault("catalog.voices_" + Locale.getDefault().getLanguage());
		if (!TextUtils.isEmpty(stringData)) {
			try {
				voices = AssistantParser.parseVoices(stringData);
			} catch (JSONException e) {
				throw new ProductNotFoundException(e);
			}
		}
		// Also reached when nothing was stored but an earlier list is in memory; in that case the
		// old list is kept and no request is made.
		if (voices == null || voices.size() == 0) {
			fetchVoices();
		}
	}
	
	/**
	 * With a stored stamp of 1,000,000 and now at 2,800,000 the age is 1,800,000 ms, within
	 * 3,600,000, so the stored copy is used; at 4,700,000 the age is 3,700,000 and the server is
	 * asked. The default -1 means there is no stamp yet and forces a fetch.
	 */
	public void refreshVoices() throws ProductNotFoundException {
		PreferenceStore prefStore = PreferenceStore.getInstance(context);
		long timestamp = prefStore.getLong("key_update_tame", -1);
		long now = TimeFormatter.newGmtCalendar().getTimeInMillis();
		// the catalog is fetched from the server at most once an hour
		if (timestamp >= 0 && (now - timestamp) <= 3600000L) {
			loadCachedVoices();
		} else {
			fetchVoices();
			// The stamp moves only after a non-empty result, so an empty fetch makes the next call
			// fetch again instead of trusting the stored copy for an hour.
			if (voices != null && voices.size() > 0) {
				prefStore.putLong("key_update_tame", now);
			}
		}
	}
	
	/**
	 * Loads voices only when the in-memory list is empty; fromCache tries the stored copy first,
	 * otherwise the hourly refresh rule decides.
	 */
	public List<Voice> findVoices(String i18n, boolean fromCache) throws ProductNotFoundException {
		if (voices == null || voices.size() == 0) {
			if (fromCache) {
				loadCachedVoices();
			} else {
				refreshVoices();
			}
		}
		List<Voice> results = new ArrayList<Voice>();

		// Filtering applies only when at least one voice has tags: with A tagged en and B
		// untagged, asking for en returns only A, since an untagged voice never matches. If no
		// voice has tags, every voice is returned whatever i18n is.
		if (hasVoiceTags(voices)) {
			for (Voice v : voices) {
				if (v.hasTag(i18n)) {
					results.add(v);
				}
			}
		} else {
			results.addAll(voices);
		}

		return results;
	}
	
	private static boolean hasVoiceTags(List<Voice> voices) {
		for (Voice v : voices) {
			if (v.getTags() != null && !v.getTags().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches by comparing against the string form of each numeric id, so "15" finds id 15 but
	 * "015" does not; a failed fetch and no match both give null. Unlike findVoices it goes
	 * straight to the server without the hourly check.
	 */
	public Voice getVoiceById(String id) {
		if (voices == null || voices.size() == 0) {
			try {
				fetchVoices();
			} catch (ProductNotFoundException getVoices) {
				return null;
			}
		}
		for (Voice voice : voices) {
			if (id.equals(String.valueOf(voice.getId()))) {
				return voice;
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the request fails or the response is null, but a list, possibly empty,
	 * once a response arrives; assistants whose alias equals showingAssistantAlias are left out,
	 * and an empty alias excludes nothing.
	 */
	public List<AssistantItem> getAssistants(String showingAssistantAlias) {
		ApiRequest apiRequest = new ApiRequest(RequestType.RETRIEVE_ASSISTANTS);
		ApiResponse2 apiResponse;
		List<AssistantItem> resultList = null;
		try {
			apiResponse = apiClient.fetch(apiRequest);
			if (apiResponse == null) {
				return resultList;
			}
		} catch (ApiException2 e) {
			return resultList;
		}
		String data = apiResponse.getBody();
		JSONArray array = apiResponse.getJsonArray();
		resultList = new ArrayList<AssistantItem>();
		JSONObject jsonItem = null;
		for (int i = 0; i < array.length(); i++) {
			try {
				// An entry that is not an object is skipped, so the rest of the list is still
				// returned.
				jsonItem = array.getJSONObject(i);
			} catch (JSONException e) {
				continue;
			}
			try {
				AssistantItem assistant = new AssistantItem(jsonItem, context);
				if (TextUtils.isEmpty(showingAssistantAlias) 
						|| !showingAssistantAlias.equals(assistant.getAlias())) {
					resultList.add(assistant);
				}
			} catch (JSONException e) {
				// items that can't be parsed are skipped
			}
		}
		return resultList;
	}
	
	public CatalogProduct getProductByAlias(String productAlias)
			throws ProductNotFoundException {
		// Empty or null aliases are rejected with an unchecked exception before any request is
		// sent, so callers catching only ProductNotFoundException will not catch it.
		if (TextUtils.isEmpty(productAlias)) {
			throw new IllegalArgumentException("alias empty or null");
		}
		
		ApiRequest request = new ApiRequest(RequestType.RETRIEVE_PRODUCT_INFO_BY_ALIAS);
		request.setParam(RequestParam.PRODUCT_ALIAS, productAlias);
		ApiResponse2 apiResponse = null;
		try {
			apiResponse = apiClient.fetch(request);
		} catch (ApiException2 e) {
			throw new ProductNotFoundException(e);
		}
		if (apiResponse == null) {
			throw new ProductNotFoundException("getProductByAlias: web service returned null");
		}
		String data = apiResponse.getBody();
		try {
			return new CatalogProduct(apiResponse.getJsonObject());
		} catch (Exception e) {
			throw new ProductNotFoundException(e);
		}
	}
	
	public AssistantItem getAssistantByAlias(String assistantAlias)
			throws ProductNotFoundException {
		if (TextUtils.isEmpty(assistantAlias)) {
			throw new IllegalArgumentException("assistantAlias empty or null");
		}
		
		ApiRequest request = new ApiRequest(RequestType.RETRIEVE_FULL_ASSISTANT_INFO_BY_ALIAS);
		// The alias is sent under the PRODUCT_ALIAS parameter, the same one getProductByAlias
		// uses.
		request.setParam(RequestParam.PRODUCT_ALIAS, assistantAlias);
		ApiResponse2 apiResponse = null;
		try {
			apiResponse = apiClient.fetch(request);
		} catch (ApiException2 e) {
			throw new ProductNotFoundException(e);
		}
		if (apiResponse == null) {
			throw new ProductNotFoundException("getAssistantByAlias: web service returned null");
		}
		String data = apiResponse.getBody();
		try {
			return new AssistantItem(apiResponse.getJsonObject(), context);
		} catch (JSONException e) {
			throw new ProductNotFoundException(e);
		}
	}
	
	public AssistantPreferences getAssistantPreferences(long productId)
			throws ProductNotFoundException {
		ApiRequest request = new ApiRequest(RequestType.RETRIEVE_ASSISTANT_PREFERENCES);
		request.setParam(RequestParam.PRODUCT_ID, productId);
		ApiResponse2 apiResponse = null;
		try {
			apiResponse = apiClient.fetch(request);
		} catch (ApiException2 e) {
			throw new ProductNotFoundException(e);
		}
		if (apiResponse == null) {
			throw new ProductNotFoundException("getAssistantPreferences: web service returned null");
		}
		String data = apiResponse.getBody();
		try {
			return AssistantParser.parsePreferences(apiResponse.getBody());
		} catch (JSONException e) {
			throw new ProductNotFoundException(e);
		}
	}
	
	public void updateAssistantPreferences(final AssistantPreferences assistPrefs)
			throws ProductNotFoundException {
		if (assistPrefs == null) {
			throw new IllegalArgumentException("assistPrefs can't be null");
		}
		// The body always carries the id; name and known are added only when set, so null fields
		// are left out of the request instead of being sent as null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", assistPrefs.getId());
			String name = assistPrefs.getName();
			if (name != null) {
				jsonObject.put("name", name);
			}
			Boolean known = assistPrefs.isKnown();
			if (known != null) {
				jsonObject.put("known", known.booleanValue());
			}
		} catch (JSONException e) {
			throw new ProductNotFoundException(e);
		}
		
		// The JSON text becomes the request body as bytes in the platform default charset.
		ApiRequest request = new ApiRequest(RequestType.UPDATE_ASSISTANT_PREFERENCES, 
				jsonObject.toString().getBytes());
		ApiResponse2 apiResponse = null;
		try {
			apiResponse = apiClient.fetch(request);
		} catch (ApiException2 e) {
			throw new ProductNotFoundException(e);
		}
		if (apiResponse == null) {
			throw new ProductNotFoundException("getAssistantPreferences: web service returned null");
		}
		String data = apiResponse.getBody();
		try {
			// The reply is parsed only to confirm that it is valid preferences data; the parsed
			// value is discarded, and a parse failure surfaces as ProductNotFoundException.
			AssistantParser.parsePreferences(apiResponse.getBody());
		} catch (JSONException e) {
			throw new ProductNotFoundException(e);
		}
	}
	
	/**
	 * Suites are fetched with fetchRevalidated under a key ending in the product id, for example
	 * catalog.suites42 for product 42, so each product gets its own key.
	 */
	public List<Suite> getSuitesForAssistant(long productId) throws ProductNotFoundException {
		ApiRequest request = new ApiRequest(RequestType.RETRIEVE_SUITES_FOR_ASSISTANT);
		request.setParam(RequestParam.PRODUCT_ID, productId);
		ApiResponse2 response = null;
		try {
			response = apiClient.fetchRevalidated(request,
				"catalog.suites" + productId);
		} catch (ApiException2 e) {
			throw new ProductNotFoundException(e);
		}
		if (response == null) {
			throw new ProductNotFoundException("Response is null");
		}
		try {
			// SuiteParser rejects an empty body with IllegalArgumentException, which is not
			// wrapped here.
			return SuiteParser.parseSuites(response.getBody());
		} catch (JSONException e) {
			throw new ProductNotFoundException(e);
		}
	}

}
