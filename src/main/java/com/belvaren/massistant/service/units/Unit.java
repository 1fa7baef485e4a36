/*
 * Holds one unit's name, description and notation, plus the converter picked from the name at
 * construction. The name and converter have no setters and stay fixed. The description and
 * notation are set afterwards by the loader and stay null until then.
 */
package com.belvaren.massistant.service.units;

public final class Unit {

    private String description;
    private String notation;
    private String name;
    private final UnitConverter converter;

    public Unit(String unit_name) {
        name = unit_name;
        // An unknown or null name gets the identity converter, so getConverter never returns null.
        converter = ConverterFactory.converterFor(unit_name);
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String desc) {
        description = desc;
    }

    public final String getNotation() {
        return notation;
    }

    public final void setNotation(String unit) {
        notation = unit;
    }

    public final String getName() {
        return name;
    }

    public final UnitConverter getConverter() {
        return converter;
    }
    
}
