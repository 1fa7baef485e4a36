/*
 * Divides km/h by 3.6 and rounds to an int, so 36 gives 10 and 50 gives 14.
 */
package com.belvaren.massistant.service.units;

final class KphToMetersPerSecond implements UnitConverter {

    @Override
    public final int convert(int kph) {
        return (int) Math.round((float) kph / 3.6f);
    }
}
