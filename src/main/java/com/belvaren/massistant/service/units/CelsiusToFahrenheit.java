/*
 * Converts whole Celsius degrees to rounded whole Fahrenheit; for 20, 32 + 36.0 gives 68.
 */
package com.belvaren.massistant.service.units;

final class CelsiusToFahrenheit  implements UnitConverter {

    @Override
    public final int convert(int degrees) {
        return (int) Math.round(32f + ((float) degrees * 1.8f));
    }
}
