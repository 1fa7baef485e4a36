/*
 * Place query by coordinates, formatted without locale, for example "?lat=1.500000&lng=2.000000".
 */
package com.belvaren.massistant.geo;

import java.util.Locale;

final class CoordinateQuery extends PlaceQuery {

    private double longitude;

    private double latitude;

    CoordinateQuery(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    final String buildQuery() {
        return String.format((Locale) null, "?lat=%f&lng=%f", latitude, longitude);
    }
}
