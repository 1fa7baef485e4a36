/*
 * Immutable holder of a place name and its coordinates; all fields are final and set once by the
 * constructor, with no checks on the values.
 */
package com.belvaren.massistant.skills.variables.types;

/**
 * A named place. Scripts read its fields by name ("location.placeName").
 */
public class Location {

    public final String placeName;
    public final double latitude;
    public final double longitude;

    public Location(String placeName, double latitude, double longitude) {
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
