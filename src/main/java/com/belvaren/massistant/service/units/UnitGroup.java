/*
 * Indexes the units of one group by unit name and by country code. A lookup that misses in either
 * map falls back to the default unit, which is null until setDefaultUnit is called. Adding a unit
 * under a name or code already present replaces the earlier entry. A null unit stored for a code
 * also falls back to the default, because get returns null either way.
 */
package com.belvaren.massistant.service.units;

import java.util.HashMap;
import java.util.Map;

public final class UnitGroup {

    private Unit defaultUnit;

    private final Map unitsByCountry = new HashMap();
    private final Map unitsByName = new HashMap();

    public final Unit unitByName(String name) {
        Unit unit = (Unit) unitsByName.get(name);
        return unit != null ? unit : defaultUnit;
    }

    public final Unit unitByCountry(String code) {
        Unit unit = (Unit) unitsByCountry.get(code);
        return unit != null ? unit : defaultUnit;
    }

    public final void addUnit(Unit unit) {
        unitsByName.put(unit.getName(), unit);
    }

    public final void addCountryUnit(String countryCode, Unit unit) {
        unitsByCountry.put(countryCode, unit);
    }

    public final void setDefaultUnit(Unit unit) {
        defaultUnit = unit;
    }
}
