/*
 * Serializable holder that pairs a name string with an untyped map of values; both are plain
 * get/set properties stored as given, with no checks.
 */
package com.belvaren.massistant.model;

import java.io.Serializable;
import java.util.Map;

public final class ContentPayload
    implements Serializable
{

    public final Map getValues()
    {
        return values;
    }

    public final void setValues(Map map)
    {
        values = map;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    private Map values;
    private String name;
}
