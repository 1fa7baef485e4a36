// Stand-in for Flurry AppCircle, the offer wall of the Flurry SDK (not on any public registry).
// It serves no offers: the offer list is always empty and accepting an offer does nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppCircle {

	AppCircle() {
	}

	/** Offers for the given hook: none. */
	public List getAllOffers(String hookName) {
		return new ArrayList();
	}

	public void removeOffers(List offerIds) {
	}

	public void clearUserCookies() {
	}

	public void addUserCookie(String key, String value) {
	}

	public void acceptOffer(Context context, long offerId) {
	}
}
