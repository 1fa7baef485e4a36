/*
 * Returns the value unchanged; the factory hands it out for any name it does not recognize.
 */
package com.belvaren.massistant.service.units;

final class IdentityConverter implements UnitConverter {

    @Override
    public final int convert(int value) {
        return value;
    }

}
