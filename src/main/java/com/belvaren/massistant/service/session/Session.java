/*
 * Contract for a session identified by a string id that can be closed.
 */
package com.belvaren.massistant.service.session;

public interface Session {
    public String getId();
    public void close();
}
