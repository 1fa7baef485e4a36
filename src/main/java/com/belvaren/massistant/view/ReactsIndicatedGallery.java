/*
 * Connects a ReactsGallery to a GalleryIndicator once the layout is inflated. The gallery reports
 * page changes to the indicator and reports clicks to this view, which then stops automatic
 * turning. setItems and reset both refresh the indicator before restarting automatic turning, so
 * the indicator matches the pages before the first turn.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;

import java.util.Map;

/**
 * Root of the select_gallery layout: a <code>ReactsGallery</code> of answer buttons over a
 * <code>GalleryIndicator</code> of its pages.
 */
public class ReactsIndicatedGallery extends LinearLayout implements GalleryListener {

	private ReactsGallery gallery;
	private GalleryIndicator indicator;

	public ReactsIndicatedGallery(Context context) {
		super(context);
	}

	public ReactsIndicatedGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both children must exist in the inflated layout with these ids; if one is missing, the
		// lines below fail with a NullPointerException.
		gallery = (ReactsGallery) findViewById(R.id.gallery);
		indicator = (GalleryIndicator) findViewById(R.id.gallery_indicator);
		gallery.galleryListener = this;
		gallery.setSelectionListener(indicator);
		indicator.setGallery(gallery);
	}

	/**
	 * Shows one answer button per variable and starts turning the pages.
	 *
	 * @param items the state's variables, <code>SkillThread</code> values
	 * @param listener <code>ItemEventListener</code> told about a click
	 * @param itemType the item type reported with a click
	 */
	public final void setItems(Map items, ItemEventListener listener, ItemType itemType) {
		// New items first, then the indicator refresh, then automatic turning; the refresh needs
		// the new page count.
		gallery.setItems(items, listener, itemType);
		indicator.refresh();
		gallery.startAutoScroll();
	}

	public final void stopAutoScroll() {
		gallery.stopFlipping();
	}

	/**
	 * Makes the answers choosable again from the first page.
	 */
	public final void reset() {
		// The click flag is cleared first because startAutoScroll below does nothing while it is
		// set.
		gallery.setItemClicked(false);
		if (gallery.getChildCount() > 0) {
			gallery.setDisplayedChild(0);
		}
		indicator.refresh();
		gallery.startAutoScroll();
	}

	public final GalleryIndicator getIndicator() {
		return indicator;
	}

	/**
	 * @return the shown page, whose children are the answer buttons, or null with no items
	 */
	public final LinearLayout getItemsLayout() {
		// The cast expects the current child to be a page built by ReactsGallery.setItems.
		return (LinearLayout) gallery.getCurrentView();
	}

	public final LinearLayout getButtonPanel() {
		return getItemsLayout();
	}

	@Override
	public final void onItemClick() {
		stopAutoScroll();
	}
}
