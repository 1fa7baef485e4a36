/*
 * A one-method interface whose onComplete takes no arguments and returns nothing.
 */
package com.belvaren.massistant.util;

public interface Callback {
    void onComplete();
}
