/*
 * Address subtype the city picker hands out; the copy constructor takes only locale, country name
 * and code, locality, admin area and coordinates.
 */
package com.belvaren.massistant.service.location;

import android.location.Address;

import java.util.Locale;

public class MAddress extends Address {

    public MAddress(Locale locale) {
        super(locale);
    }

    public MAddress(Address address) {
        super(address.getLocale());
        setCountryName(address.getCountryName());
        setCountryCode(address.getCountryCode());
        setLocality(address.getLocality());
        setAdminArea(address.getAdminArea());
        setLatitude(address.getLatitude());
        setLongitude(address.getLongitude());
    }
}
