/*
 * Callbacks for external storage becoming available or unavailable.
 */
package com.belvaren.massistant.util;

public interface MediaStateListener {
    public void onMediaMounted();
    
    public void onMediaUnmounted();
}
