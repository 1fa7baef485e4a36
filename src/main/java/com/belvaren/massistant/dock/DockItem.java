/*
 * Holds one dock entry's drawable, label, selection flag and weight as public mutable fields that
 * the constructor sets.
 */
package com.belvaren.massistant.dock;

import android.graphics.drawable.Drawable;

public final class DockItem
{
	public Drawable drawable;
	public String label;
	public boolean selected;
	public float weight;

	public DockItem(Drawable drawable, String label, boolean selected, float weight)
	{
		this.drawable = drawable;
		this.label = label;
		this.selected = selected;
		this.weight = weight;
	}
}
