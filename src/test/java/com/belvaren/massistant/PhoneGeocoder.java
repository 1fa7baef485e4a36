/*
 * Makes every Geocoder answer from one shared place that `at` sets. A reverse lookup returns that
 * place for any coordinates, and a name lookup returns it only for its "city, country". The place
 * is a static field, so all Geocoder objects share it and it stays until `at` runs again. While no
 * place is set, both lookups return an empty list.
 */
package com.belvaren.massistant;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's platform geocoder for the launcher (Robolectric's own answers per Geocoder object,
 * and not the lookup by name): every Geocoder answers a fix with the place the launcher set, and
 * that place's "city, country" with it.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {
	/** The place the phone is at, or null. */
	static Address place;

	/** Sets the place: its city and country (and the country's code), at this latitude and longitude. */
	static void at(double latitude, double longitude, String city, String country) {
		Address address = new Address(Locale.getDefault());
		address.setLocality(city);
		address.setCountryName(country);
		// Every ISO code whose English country name matches, ignoring case, is set in turn, so the
		// last match wins. "france" sets FR, and a name with no match leaves the code unset.
		for (String code : Locale.getISOCountries()) { // as a geocoder names the country's code too
			if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country)) {
				address.setCountryCode(code);
			}
		}
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		place = address;
	}

	@Implementation
	protected static boolean isPresent() {
		// Reports a geocoder as always present, so callers that check availability go on to look
		// up.
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		// The coordinates are ignored. A maxResults of 0 or less gives an empty list; otherwise
		// the list holds at most the one place.
		if (place != null && maxResults > 0) {
			found.add(place);
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		// The name must equal the locality, a comma and a space, and the country name, ignoring
		// case: "paris, france" matches and "Paris,France" does not.
		if (place != null && maxResults > 0 && name.equalsIgnoreCase(place.getLocality() + ", " + place.getCountryName())) {
			found.add(place);
		}
		return found;
	}
}
