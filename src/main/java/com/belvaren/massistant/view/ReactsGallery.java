/*
 * A ViewFlipper whose children are vertical LinearLayout pages built in setItems. A
 * GestureDetector sees touches in both intercept and normal dispatch to turn pages on a fling.
 * Automatic turning uses the flipper's own interval and stops on a fling, a click or a new set of
 * items. Every page change made through setDisplayedChild is reported to the SelectionListener,
 * which ReactsIndicatedGallery sets to its indicator. itemClicked keeps automatic turning off
 * until setItemClicked(false).
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillThread;

import java.util.Map;

/**
 * Answer buttons made from a state's variables, in pages of at most ITEMS_PER_PAGE buttons. One
 * page is shown at a time; a fling turns the page, and several pages turn by themselves every
 * five seconds until an item is clicked.
 */
public class ReactsGallery extends ViewFlipper {

	/**
	 * Buttons per page; for example, 7 kept answers give pages of 3, 3 and 1.
	 */
	static final int ITEMS_PER_PAGE = 3;

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final int FLIP_INTERVAL = 5000;

	/**
	 * Told first when an item is clicked; may be null.
	 */
	GalleryListener galleryListener;

	/**
	 * Item type reported with a click.
	 */
	ItemType itemType;

	/**
	 * While this is true, startAutoScroll does nothing.
	 */
	private boolean itemClicked;

	private SelectionListener selectionListener;

	private final GestureDetector detector;

	public ReactsGallery(Context context) {
		this(context, null);
	}

	public ReactsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(FLIP_INTERVAL);
		Animation in = new AlphaAnimation(0.0f, 1.0f);
		in.setDuration(300);
		Animation out = new AlphaAnimation(1.0f, 0.0f);
		out.setDuration(300);
		setInAnimation(in);
		setOutAnimation(out);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Ignored when the start event is missing, when the move is more vertical than
				// horizontal, or when there is one page or none; the detector then consumes
				// nothing.
				if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY) || getChildCount() < 2) {
					return false;
				}
				// A manual turn ends automatic turning; startAutoScroll must be called again to
				// resume it.
				stopFlipping();
				// A leftward fling (negative X velocity) shows the next page and a rightward one
				// the previous page. Both wrap at the ends and go through setDisplayedChild, so
				// the listener hears of the turn.
				if (velocityX < 0) {
					showNext();
				} else {
					showPrevious();
				}
				return true;
			}
		});
	}

	/**
	 * Replaces the pages with one button per variable (but success and fail), in the map's order.
	 *
	 * @param items the state's variables, <code>SkillThread</code> values
	 * @param listener <code>ItemEventListener</code> told about a click
	 * @param itemType the item type reported with a click
	 */
	public final void setItems(Map items, ItemEventListener listener, ItemType itemType) {
		// Old pages and the timer go first, so no automatic turn acts on the previous answers
		// while the new ones are built.
		stopFlipping();
		removeAllViews();
		this.itemType = itemType;
		// A new set of answers is clickable again and may turn by itself.
		this.itemClicked = false;

		LinearLayout page = null;
		if (items != null) {
			for (Object value : items.values()) {
				// Every value must be a SkillThread; any other type fails here with a
				// ClassCastException.
				SkillThread item = (SkillThread) value;
				// success and fail (ModelHandler's keys 42 and 43) are a service's events, not answers
				if (item.getCount() == 42 || item.getCount() == 43) {
					continue;
				}
				// A new page starts for the first kept item and after every full page.
				if (page == null || page.getChildCount() == ITEMS_PER_PAGE) {
					page = new LinearLayout(getContext());
					page.setOrientation(LinearLayout.VERTICAL);
					addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				Button button = new Button(getContext());
				// a text state's reaction is a suggested text, sent as typed: quoted apart from the field's OK
				button.setText(itemType == ItemType.TEXT_EDIT ? "\u201c" + item.getText() + "\u201d" : item.getText());
				button.setBackgroundResource(R.drawable.btn);
				// Disabled items still take a slot on the page, so the paging counts them.
				button.setEnabled(item.isEnabled());
				button.setOnClickListener(new GalleryClickListener(this, listener, item));
				page.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		// Shows the first page and reports index 0 to the selection listener; with no kept items,
		// nothing is reported.
		if (getChildCount() > 0) {
			setDisplayedChild(0);
		}
	}

	/**
	 * Turns the pages by themselves while there is more than one and nothing has been clicked.
	 */
	public final void startAutoScroll() {
		if (getChildCount() > 1 && !itemClicked) {
			startFlipping();
		}
	}

	public final void setItemClicked(boolean clicked) {
		this.itemClicked = clicked;
		if (clicked) {
			stopFlipping();
		}
	}

	public final boolean isItemClicked() {
		return itemClicked;
	}

	final void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		// The listener gets the index actually shown, after the flipper's wrap-around, not the one
		// requested; with three pages, a request for 3 reports 0.
		if (selectionListener != null) {
			selectionListener.onItemSelected(getDisplayedChild());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The detector sees every touch; a fling across the buttons turns the page.
		return detector.onTouchEvent(event) || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the flipper itself also feed the detector, so a fling over empty
		// space beside the buttons turns the page too.
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
