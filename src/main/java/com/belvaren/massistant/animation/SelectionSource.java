/*
 * Interface for a source that exposes a set of keys and can be told to refresh.
 */
package com.belvaren.massistant.animation;

import java.util.Set;

public interface SelectionSource {
    Set getKeys();

    void refresh();
}
