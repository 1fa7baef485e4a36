/*
 * Draws a pull key over a pocket drawable. The key is the highlight drawable, centred near the
 * bottom; the pocket is aligned to the bottom. Single taps or fast upward flings on the key become
 * performClick. showFrom snapshots another view and starts two animations: a two-phase arc from
 * that view's screen position to the key's rest spot, and a pocket alpha animation. onDraw samples
 * both against the wall clock and keeps invalidating until both end. showFrom, onDown, onDraw and
 * onTouchEvent each repeat similar key-position arithmetic, so moving the key means changing all
 * four.
 */
package com.belvaren.massistant.dock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.belvaren.massistant.R;

public class PullKeyView extends View implements GestureDetector.OnGestureListener
{
	/**
	 * Scaled minimum fling speed in pixels per second, compared against upward speed in onFling.
	 */
	private final int minFlingVelocity;
	/**
	 * The key's top is placed half its height plus this value above the bottom, so its vertical
	 * centre sits this many pixels above the bottom edge.
	 */
	private final int pullKeyElevation;
	/**
	 * How far the arc's mid-point rises above the higher of its start and end points.
	 */
	private final int animElevation;
	/**
	 * Total showFrom duration, split into two phases for the arc's rise and fall.
	 */
	private final int animFromDuration;

	private final GestureDetector gestureDetector;
	private Drawable highlightDrawable;
	private Drawable pocketDrawable;
	private Animation pullAnimation;
	private Animation pocketAnimation;

	/**
	 * Scratch transformation shared by both animations in onDraw; it is cleared before each sample
	 * so values do not carry over.
	 */
	private final Transformation transformation = new Transformation();

	public PullKeyView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private PullKeyView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, 0);

		final Resources resources = context.getResources();

		gestureDetector = new GestureDetector(context, this);
		highlightDrawable = resources.getDrawable(R.drawable.bg_pull_key_highlight);
		pocketDrawable = resources.getDrawable(R.drawable.bg_dock_pocket);

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

		animElevation = resources.getDimensionPixelSize(R.dimen.anim_pull_key_elevation);
		pullKeyElevation = resources.getDimensionPixelSize(R.dimen.pull_key_elevation);
		animFromDuration = resources.getInteger(R.integer.anim_pull_key_from_duration);
	}

	/**
	 * All four translations are deltas on top of the resting draw position, and the phase-two
	 * animations hold their starting delta until their offset. So the x deltas sum to left -
	 * offsetX at the start (drawn at the source), to animStepX - offsetX at half time, and to 0 at
	 * the end. Needs this view laid out, since it reads its size and global rect.
	 */
	public final void showFrom(View view)
	{
		setDrawableFrom(view);

		final Rect fromRect = new Rect();
		final Rect toRect = new Rect();
		view.getGlobalVisibleRect(fromRect);
		this.getGlobalVisibleRect(toRect);
		// Source position relative to this view's visible top-left, e.g. source at screen x 100
		// and this view at 40 give left 60.
		final int left = fromRect.left - toRect.left;
		final int top = fromRect.top - toRect.top;

		int width = 0;
		int height = 0;
		if (highlightDrawable != null)
		{
			width = highlightDrawable.getIntrinsicWidth();
			height = highlightDrawable.getIntrinsicHeight();
		}
		// Measured without padding here, whereas onDraw subtracts padding.
		final int offsetX = (this.getWidth() - width) / 2;
		final int offsetY = this.getHeight() - (height / 2) - pullKeyElevation;

		// The remainder goes to phase two so the halves sum exactly, e.g. 301 ms splits into 150
		// and 151.
		final int duration1 = animFromDuration / 2;
		final int duration2 = animFromDuration - duration1;

		// X mid-point halfway between source and rest, e.g. left 20 and offsetX 60 give 40.
		final int animStepX = (offsetX - left) / 2 + left;
		// The peak is animElevation above whichever point is higher on screen, e.g. top 300,
		// offsetY 500 and animElevation 50 give 250. Decelerating y on the rise and accelerating y
		// on the fall make the path an arc.
		final int animStepY = Math.min(top, offsetY) - animElevation;

		final AnimationSet animationSet = new AnimationSet(false);
		final TranslateAnimation move1x = new TranslateAnimation(left - animStepX, 0, 0, 0);
		move1x.setDuration(duration1);
		move1x.setInterpolator(AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.accelerate_interpolator));
		animationSet.addAnimation(move1x);

		final TranslateAnimation move1y = new TranslateAnimation(0, 0, top - animStepY, 0);
		move1y.setDuration(duration1);
		move1y.setInterpolator(AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.decelerate_interpolator));
		animationSet.addAnimation(move1y);

		final TranslateAnimation move2x = new TranslateAnimation(animStepX - offsetX, 0, 0, 0);
		move2x.setStartOffset(duration1);
		move2x.setDuration(duration2);
		move2x.setInterpolator(AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.decelerate_interpolator));
		animationSet.addAnimation(move2x);

		final TranslateAnimation move2y = new TranslateAnimation(0, 0, animStepY - offsetY, 0);
		move2y.setStartOffset(duration1);
		move2y.setDuration(duration2);
		move2y.setInterpolator(AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.accelerate_interpolator));
		animationSet.addAnimation(move2y);

		pullAnimation = animationSet;
		pullAnimation.initialize(this.getWidth(), this.getHeight(), 0, 0);
		// start() leaves the start time unset until the first getTransformation call, so timing
		// begins with the first onDraw frame.
		pullAnimation.start();

		pocketAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pocket_enter);
		pocketAnimation.initialize(getWidth(), getHeight(), 0, 0);
		// onDraw applies this animation's alpha inverted, so the pocket's opacity is one minus it.
		pocketAnimation.start();

		// Triggers the first onDraw, which then keeps redrawing itself until both animations end.
		invalidate();
		setVisibility(VISIBLE);
	}

	/**
	 * Accepts a down only when y lies strictly between the key's top edge and the view bottom. On
	 * false the detector reports the down unhandled, onTouchEvent returns false and no click
	 * follows. E.g. height 200, key height 80 and elevation 20 accept y in (140, 200).
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		int height = 0;
		if (highlightDrawable != null)
		{
			height = highlightDrawable.getIntrinsicHeight();
		}
		final int startY = this.getHeight() - (height / 2) - pullKeyElevation;
		final int endY = this.getHeight();

		final float y = e.getY();
		return y > startY && y < endY;
	}

	/**
	 * Highlight and pocket are drawn in separate save/restore blocks so the arc's matrix moves
	 * only the highlight.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		final boolean isPullAnimationRunning = pullAnimation != null && !pullAnimation.hasEnded();
		final boolean isPocketAnimationRunning = pocketAnimation != null && !pocketAnimation.hasEnded();

		if (highlightDrawable != null)
		{
			// Passes the pressed and enabled state to the drawable, so a StateListDrawable from
			// snapshotDrawable shows its highlighted layer while pressed.
			highlightDrawable.setState(this.getDrawableState());
			canvas.save();
			if (isPullAnimationRunning)
			{
				transformation.clear();
				pullAnimation.getTransformation(System.currentTimeMillis(), transformation);
				canvas.concat(transformation.getMatrix());
			}

			final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			final int width = highlightDrawable.getIntrinsicWidth();
			final int height = highlightDrawable.getIntrinsicHeight();
			final int offsetX = (availableWidth - width) / 2;
			final int offsetY = availableHeight - (height / 2) - pullKeyElevation;
			highlightDrawable.setBounds(offsetX, offsetY, offsetX + width, offsetY + height);
			highlightDrawable.draw(canvas);
			canvas.restore();
		}
		canvas.save();
		if (isPocketAnimationRunning)
		{
			transformation.clear();
			pocketAnimation.getTransformation(System.currentTimeMillis(), transformation);
			// E.g. animation alpha 0.25 gives pocket alpha 191. After the animation ends, the last
			// alpha set here stays on the drawable.
			final int alpha = (int) ((1 - transformation.getAlpha()) * 255);
			pocketDrawable.setAlpha(alpha);
		}

		final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		final int width = pocketDrawable.getIntrinsicWidth();
		final int height = pocketDrawable.getIntrinsicHeight();
		final int offsetX = (availableWidth - width) / 2;
		final int offsetY = availableHeight - height;
		pocketDrawable.setBounds(offsetX, offsetY, offsetX + width, offsetY + height);
		pocketDrawable.draw(canvas);
		canvas.restore();

		// Requesting another frame while either animation runs is what advances them.
		if (isPullAnimationRunning || isPocketAnimationRunning)
		{
			invalidate();
		}
	}

	/**
	 * arg3 is the vertical velocity, negative when moving up. E.g. -900 px/s against a minimum of
	 * 150 triggers a click; a downward fling never does.
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
	{
		boolean rv = false;
		if (-arg3 > minFlingVelocity)
		{
			performClick();
			rv = true;
		}
		return rv;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	/**
	 * Any completed single tap whose down was accepted clicks the view.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{
		performClick();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean rv = false;
		final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		int width = 0;
		int height = 0;

		if (highlightDrawable != null)
		{
			width = highlightDrawable.getIntrinsicWidth();
			height = highlightDrawable.getIntrinsicHeight();
		}

		final int x = (int) event.getX();
		final int y = (int) event.getY();

		final int offsetX = (availableWidth - width) / 2;
		final int offsetY = availableHeight - (height / 2) - pullKeyElevation;

		// A down outside the key bounds is not passed to the detector and returns false, so it
		// falls through. Later events of an accepted touch always reach the detector.
		if (event.getAction() != MotionEvent.ACTION_DOWN
				|| (x >= offsetX && x <= offsetX + width && y >= offsetY && y <= offsetY + height))
		{
			rv = gestureDetector.onTouchEvent(event);
			switch (event.getAction())
			{
				// Pressed is set only when onDown accepted the down. It is cleared on up or cancel
				// so the highlight drawable reverts.
				case MotionEvent.ACTION_DOWN:
					if (rv)
					{
						setPressed(true);
						invalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setPressed(false);
					invalidate();
					break;
			}
		}
		return rv;
	}

	/**
	 * Also called by PullKeyAnimationListener on each animation repeat.
	 */
	public void setDrawable(Drawable drawable)
	{
		highlightDrawable = drawable;
		invalidate();
	}

	/**
	 * Pressed and enabled shows the view's image centred on the highlight background; any other
	 * state shows the image alone. A drawable is returned even for a zero-size view.
	 */
	public static Drawable snapshotDrawable(View view)
	{
		view.buildDrawingCache();

		Bitmap bitmap;
		final Bitmap cache = view.getDrawingCache();
		if (cache != null)
		{
			bitmap = Bitmap.createBitmap(cache);
		}
		else
		{
			// With no drawing cache, the view is drawn into a fresh ARGB bitmap of its own size.
			if (view.getWidth() != 0 && view.getHeight() != 0)
			{
				bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				// Density 0 is Bitmap.DENSITY_NONE, so the BitmapDrawable reports the pixel size
				// without density scaling.
				bitmap.setDensity(0);
				Canvas c = new Canvas(bitmap);
				view.draw(c);
			}
			else
			{
				// A zero-size view yields a blank 10 by 10 bitmap rather than a zero-size
				// createBitmap call.
				bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			}
		}

		final Resources resources = view.getResources();
		final Drawable icon = new BitmapDrawable(resources, bitmap);
		final int iconWidth = icon.getIntrinsicWidth();
		final int iconHeight = icon.getIntrinsicHeight();

		final StateListDrawable drawable = new StateListDrawable();
		final Drawable highlight = resources.getDrawable(R.drawable.bg_pull_key_highlight);

		final int width = highlight.getIntrinsicWidth();
		final int height = highlight.getIntrinsicHeight();
		final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{highlight, icon});
		// Equal insets centre the image, e.g. a 96 by 96 highlight and a 64 by 48 image give
		// insets of 16 and 24. An image larger than the highlight gives negative insets.
		final int offsetX = (width - iconWidth) / 2;
		final int offsetY = (height - iconHeight) / 2;
		layerDrawable.setLayerInset(1, offsetX, offsetY, offsetX, offsetY);

		// The first matching state wins and EMPTY_STATE_SET matches every state, so the pressed
		// entry has to be added first.
		drawable.addState(PRESSED_ENABLED_STATE_SET, layerDrawable);
		drawable.addState(EMPTY_STATE_SET, icon);
		return drawable;
	}

	public void setDrawableFrom(View view)
	{
		setDrawable(snapshotDrawable(view));
	}
}
