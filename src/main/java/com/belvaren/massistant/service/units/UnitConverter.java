/*
 * Converts one whole-number value into another unit; the factory shares one stateless instance of
 * each implementation.
 */
package com.belvaren.massistant.service.units;

public interface UnitConverter {

    int convert(int value);
}
