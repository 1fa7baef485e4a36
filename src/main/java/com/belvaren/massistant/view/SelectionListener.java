package com.belvaren.massistant.view;

/**
 * The listener that is being notified in case of a selection item gets
 * changed in <code>ReactsIndicatedGallery</code>.
 */
public interface SelectionListener {

	/**
	 * On item selection.
	 *
	 * @param position the position of a selected item
	 */
	void onItemSelected(int position);
}
