// Stand-in for Flurry AppCircle, the offer wall of the Flurry SDK (not on any public registry).
// Its offers are the ones of a small data file, appcircle.json in the stand-ins' data folder (the
// system property "standin.data", else stubs/server-data): id, name, description, price in cents
// and the url that accepting the offer opens (as AppCircle opens the offer's store page).
// removeOffers hides offers until the next process; no install is ever reported, so no coins.
package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppCircle {

	private final Set<Long> removed = new HashSet<Long>();

	AppCircle() {
	}

	private static JSONArray data() {
		try {
			File file = new File(System.getProperty("standin.data", "stubs/server-data"), "appcircle.json");
			return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/** Offers for the given hook: those of the data file not removed. */
	public synchronized List getAllOffers(String hookName) {
		List offers = new ArrayList();
		JSONArray list = data();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o != null && !removed.contains(o.optLong("id"))) {
				offers.add(new Offer(o.optLong("id"), o.optString("name"), o.optString("description"),
						o.optInt("price"), null));
			}
		}
		return offers;
	}

	public synchronized void removeOffers(List offerIds) {
		for (Object id : offerIds) {
			removed.add((Long) id);
		}
	}

	public void clearUserCookies() {
	}

	public void addUserCookie(String key, String value) {
	}

	/** Opens the offer's url, as AppCircle opens its store page. */
	public void acceptOffer(Context context, long offerId) {
		JSONArray list = data();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o != null && o.optLong("id") == offerId && o.has("url")) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(o.optString("url")))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}
}
