/*
 * Click handler for an item of a ReactsGallery: it marks the gallery as clicked, notifies the
 * gallery's optional galleryListener, then reports the item's count to the ItemEventListener under
 * the gallery's itemType.
 */
package com.belvaren.massistant.view;

import android.view.View;

import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillThread;

final class GalleryClickListener implements View.OnClickListener {

	private ReactsGallery gallery;
	private SkillThread item;
	private ItemEventListener listener;

	/**
	 * The constructor
	 * <code>GalleryClickListener</code>.
	 *
	 * @param gallery <code>ReactsGallery</code> that is listened
	 * @param listener <code>ItemEventListener</code> that notifies about a
	 * selected item
	 * @param item <code>SkillThread</code> item
	 */
	public GalleryClickListener(ReactsGallery gallery, ItemEventListener listener, SkillThread item) {
		this.gallery = gallery;
		this.item = item;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		gallery.setItemClicked(true);

		if (gallery.galleryListener != null) {
			gallery.galleryListener.onItemClick();
		}

		// For SELECT galleries the payload is null, so only the count identifies the choice; other
		// types also pass the item's text.
		listener.onItemAction(gallery.itemType,
                                      view,
                                      this.item.getCount(),
                                      (gallery.itemType != ItemType.SELECT) ?
                                      this.item.getText() : null);
	}
}
