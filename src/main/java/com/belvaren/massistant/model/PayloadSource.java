package com.belvaren.massistant.model;

import java.util.Map;

/**
 * Exposes a name through getPayloadName and a map of values.
 */
public interface PayloadSource extends HasName
{

    public abstract String getPayloadName();

    public abstract Map getValues();
}
