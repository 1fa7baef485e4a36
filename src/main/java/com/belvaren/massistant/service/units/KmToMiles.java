/*
 * Divides by 1.609344 and rounds to the nearest integer, so 100 gives 62.
 */
package com.belvaren.massistant.service.units;

final class KmToMiles implements UnitConverter {

    @Override
    public final int convert(int km) {
        return (int) Math.round((float) km / 1.609344f);
    }
}
