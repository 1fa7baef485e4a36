/*
 * Callback with no arguments, invoked before an item's action.
 */
package com.belvaren.massistant.view;

/**
 * Told by GalleryClickListener when an item of a <code>ReactsGallery</code> is clicked, before the
 * item's action is reported.
 */
interface GalleryListener {

	void onItemClick();
}
