/*
 * Callback for a loaded list of items and for completion.
 */
package com.belvaren.massistant.animation;

import java.util.List;

public interface ListAnimationListener {
	void onItemsLoaded(List items);

	void onComplete();
}
