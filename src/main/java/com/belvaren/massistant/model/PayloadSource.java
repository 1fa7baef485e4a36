package com.belvaren.massistant.model;

import java.util.Map;

/**
 * Exposes a name through getName2 and a map of values.
 */
public interface PayloadSource extends HasName
{

    public abstract String getName2();

    public abstract Map getValues();
}
