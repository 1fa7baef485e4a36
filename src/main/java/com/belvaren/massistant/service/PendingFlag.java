/*
 * One-shot flag: raise sets it, and consume returns it and clears it. So after raise, two calls to
 * consume give true, then false.
 */
package com.belvaren.massistant.service;

public class PendingFlag
{

    public PendingFlag()
    {
    }

    public boolean consume()
    {
        boolean flag = pending;
        pending = false;
        return flag;
    }

    public void raise()
    {
        pending = true;
    }

    private boolean pending;
}
