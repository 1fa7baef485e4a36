/*
 * Callback interface whose single method receives an ItemType, a View, an int and an Object.
 */
package com.belvaren.massistant.model;

import android.view.View;

public interface ItemEventListener
{
    public abstract void onItemAction(ItemType itemtype, View view, int i, Object obj);
}
