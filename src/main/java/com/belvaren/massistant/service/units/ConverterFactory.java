/*
 * Maps a unit name to one shared converter: "MPH" gets km-to-miles, "MS" gets
 * km/h-to-meters-per-second, "F" gets Celsius-to-Fahrenheit, and any other name gets the identity
 * converter. The four converters are created once in the static initializer, and every caller
 * receives those same instances.
 */
package com.belvaren.massistant.service.units;

public final class ConverterFactory {

    private static final UnitConverter fahrenheitConverter;
    private static final UnitConverter noopConverter;
    private static final UnitConverter metersPerSecondConverter;
    private static final UnitConverter milesPerHourConverter;

    static {
        fahrenheitConverter = new CelsiusToFahrenheit();
        metersPerSecondConverter = new KphToMetersPerSecond();
        milesPerHourConverter = new KmToMiles();
        noopConverter = new IdentityConverter();
    }

    /**
     * Calling equals on the literal means a null name does not throw and gets the identity
     * converter. Matching is case-sensitive, so "mph" also falls through to identity.
     */
    public static UnitConverter converterFor(String name) {
        UnitConverter converter;
        if ("MPH".equals(name)) {
            converter = milesPerHourConverter;
        } else {
            if ("MS".equals(name)) {
                converter = metersPerSecondConverter;
            } else {
                if ("F".equals(name)) {
                    converter = fahrenheitConverter;
                } else {
                    converter = noopConverter;
                }
            }
        }
        return converter;
    }
}
