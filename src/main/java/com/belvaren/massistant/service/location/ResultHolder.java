package com.belvaren.massistant.service.location;

/**
 * Mutable box for a Boolean result. result stays null until it is set.
 */
public final class ResultHolder
{

    public Boolean result;
}
