/*
 * Immutable holder of an item type and the view group it goes with; both are set once in the
 * constructor and only read back through the getters.
 */
package com.belvaren.massistant.view;

import android.view.ViewGroup;

import com.belvaren.massistant.model.ItemType;

/**
 * A girl move queued by ViewUtil.requestMove while another move is animating.
 */
final class LifecycleAction {

	private final ItemType itemType;
	private final ViewGroup group;

	LifecycleAction(ItemType itemType, ViewGroup group) {
		this.itemType = itemType;
		this.group = group;
	}

	final ItemType getItemType() {
		return itemType;
	}

	final ViewGroup getGroup() {
		return group;
	}
}
