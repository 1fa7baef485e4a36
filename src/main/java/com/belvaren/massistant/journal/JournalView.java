/*
 * Stacks two full-size children in a FrameLayout: the live page and, above it, a snapshot image.
 * reload asks JournalContent for the current PageInfo, and updatePage fills the page from it.
 * flipForward and flipBack freeze the current page into snapshotImage, slide that image off to one
 * side and then tell the JournalListener. The listener is where the selected page changes, and
 * reload is called when it should be shown. onHidden clears a slide still on screen.
 */
package com.belvaren.massistant.journal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The journal: one page (picture, title, description) at a time. A swipe or a tap turns the page
 * (JournalTouchListener); the turned page slides away as a snapshot image while the listener is
 * told.
 */
public class JournalView extends FrameLayout {

	/**
	 * Whether a page comes before or after the shown one.
	 */
	boolean canFlipBack;
	/**
	 * Set only by updatePage, from PageInfo.hasNext; false while no page is set.
	 */
	boolean canFlipForward;

	/**
	 * Picture of the shown page, slid away when the page turns.
	 */
	final ImageView snapshotImage;

	private final LinearLayout pageView;
	private final ImageView pictureView;
	private final TextView titleView;
	private final TextView descriptionView;

	/**
	 * May be null; a flip then only animates and tells no one.
	 */
	private JournalListener pageListener;
	private JournalContent journalContent;
	/**
	 * Null until setPageInfo or reload supplies a page. updatePage then shows an empty page.
	 */
	private PageInfo pageInfo;

	public JournalView(Context context) {
		this(context, null);
	}

	public JournalView(Context context, AttributeSet attrs) {
		super(context, attrs);

		pageView = new LinearLayout(context);
		pageView.setOrientation(LinearLayout.VERTICAL);
		pageView.setGravity(Gravity.CENTER_HORIZONTAL);
		pageView.setBackgroundColor(Color.WHITE);
		pictureView = new ImageView(context);
		pageView.addView(pictureView);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(20);
		pageView.addView(titleView);
		descriptionView = new TextView(context);
		descriptionView.setTextColor(Color.DKGRAY);
		pageView.addView(descriptionView);
		// Added first, so the page is drawn under snapshotImage, which FrameLayout stacks above
		// it.
		addView(pageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		snapshotImage = new ImageView(context);
		// Stays GONE until the first flip, so it does not cover the page or take touches.
		snapshotImage.setVisibility(View.GONE);
		addView(snapshotImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The listener gets this view; swipes and taps reach flipForward and flipBack through it.
		setOnTouchListener(new JournalTouchListener(this));
	}

	public final void setPageListener(JournalListener pageListener) {
		this.pageListener = pageListener;
	}

	public final void setJournalAdapter(JournalContent journalContent) {
		this.journalContent = journalContent;
	}

	public final void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Shows the page set by setPageInfo, or an empty page without one.
	 */
	public final void updatePage() {
		if (pageInfo == null) {
			titleView.setText("");
			descriptionView.setText("");
			pictureView.setImageDrawable(null);
			canFlipBack = false;
			canFlipForward = false;
			return;
		}
		titleView.setText(pageInfo.getTitle());
		descriptionView.setText(pageInfo.getDescription());
		// The picture is decoded from the file each time the page is shown. A null path or an
		// unreadable file both leave the picture view empty.
		Bitmap picture = pageInfo.getImagePath() != null ? BitmapFactory.decodeFile(pageInfo.getImagePath()) : null;
		pictureView.setImageBitmap(picture);
		canFlipBack = pageInfo.hasPrevious();
		canFlipForward = pageInfo.hasNext();
	}

	/**
	 * Reads the current page from the journal's content again.
	 */
	public final void reload() {
		// The old snapshot is dropped before the new page is read, so a stale image is not kept.
		snapshotImage.setImageDrawable(null);
		pageInfo = journalContent != null ? journalContent.getCurrentPage() : null;
		updatePage();
	}

	/**
	 * Called once the journal has been hidden: drops a page turn still on screen.
	 */
	public final void onHidden() {
		snapshotImage.clearAnimation();
		snapshotImage.setVisibility(View.GONE);
		snapshotImage.setImageDrawable(null);
	}

	public final void flipForward() {
		// -1 slides the snapshot to the left. The listener is told only after the slide has
		// started.
		flip(-1);
		if (pageListener != null) {
			pageListener.onNextPage();
		}
	}

	public final void flipBack() {
		flip(1);
		if (pageListener != null) {
			pageListener.onPreviousPage();
		}
	}

	/**
	 * Slides a snapshot of the shown page out to the left (-1) or right (1).
	 */
	private void flip(int direction) {
		snapshotImage.clearAnimation();
		// run() is called directly, not posted, so the snapshot of the old page is taken before
		// the slide begins and before the listener changes the page.
		new ViewSnapshotTask(this, pageView).run();
		// the snapshot measured the page on its own; lay it out in the frame again
		pageView.requestLayout();
		snapshotImage.setVisibility(View.VISIBLE);
		// RELATIVE_TO_SELF values are fractions of the image's own width. From 0 to -1 moves it
		// one full width to the left; from 0 to 1 moves it one width to the right. Y stays at 0.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, direction,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slide.setDuration(400);
		// fillAfter keeps the image at its end position, out of view, after the 400 ms slide. It
		// stays there until clearAnimation in the next flip or in onHidden.
		slide.setFillAfter(true);
		snapshotImage.startAnimation(slide);
	}
}
