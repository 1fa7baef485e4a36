/*
 * Slides a carousel strip up from the bottom of the view and reveals a basement panel beneath it,
 * driven by drags, flings and open or close calls. Touch handlers and the Scroller all update
 * scrollOffset. onLayout turns that offset into child positions and maxScrollOffset, and
 * dispatchDraw turns it into a 0–255 fade of the white and tiled backgrounds. dispatchDraw also
 * advances any running scroll animation, requesting layout and redraw each frame until it ends. A
 * DockStateListener hears when the fade crosses full opacity, and a parent DockView is asked to
 * collapse when the view is fully closed with an empty carousel.
 */
package com.belvaren.massistant.dock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.belvaren.massistant.R;

/**
 * 底座滚动
 */
public class BasementHatchView extends FrameLayout {

	// 最大上下滚动的距离，由carousel的高度与margin共同决定
	private int maxScrollOffset;
	/**
	 * 0 when closed, maxScrollOffset when fully open; larger values lay the carousel out higher.
	 */
	private int scrollOffset; // 当前偏移量
	private CarouselView carousel;
	private View basementScroll;
	/**
	 * Null until the first dispatchDraw, so that first draw always fires one listener callback.
	 */
	private OpacityMode opacityState;

	private DockStateListener opacityListener;
	
	private final Rect hitRect = new Rect();
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	/**
	 * Holds the open/close animation; dispatchDraw copies its current Y into scrollOffset each
	 * frame.
	 */
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Set once a move passes touchSlop, or by a down during a running animation; while set,
	 * touches outside the carousel still drive the drag.
	 */
	private boolean isDragging;
	private float lastTouchY;

	private Drawable whiteDrawable;
	private Drawable tileDrawable;
	private Drawable bottomMarginDrawable;
	private final int bottomMarginPx;
	private Paint bitmapPaint;

	public BasementHatchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		bitmapPaint = new Paint();
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		whiteDrawable = getResources().getDrawable(android.R.color.white);
		tileDrawable = getResources().getDrawable(R.drawable.bg_dock_basement_tile);
		
		bottomMarginDrawable = getResources().getDrawable(R.drawable.bg_carousel_down_bottom_margin);
		bottomMarginPx = getResources().getDimensionPixelSize(R.dimen.carousel_bottom_margin);
	}
	
	public void setOpacityListener(DockStateListener opacityListener) {
		this.opacityListener = opacityListener;
	}

	// ====================================
	// 隐藏和展开视图
	// ====================================
	public final void close() {
		animateToOffset(0);
	}

	public final void open() {
		// animateToOffset takes the negated target, so -maxScrollOffset ends the scroll at
		// maxScrollOffset.
		animateToOffset(-maxScrollOffset);
	}
	
	public final boolean isOpened() {
		return scrollOffset == maxScrollOffset;
	}

	private void animateToOffset(int offset) {
		if (offset != scrollOffset) {
			// The delta is -scrollOffset - offset, so the scroll ends at -offset; e.g. from 200
			// with offset -700 the delta is 500 and it ends at 700.
			scroller.startScroll(0, scrollOffset, 0, -scrollOffset - offset);
			if (!scroller.isFinished()) {
				requestLayout();
				invalidate();
			}

			// Zero means closing, so an empty carousel is hidden at once; opening shows it again.
			if (offset == 0) {
				if (carousel.getChildCount() == 0 && carousel.getVisibility() == View.VISIBLE) {
					carousel.setVisibility(View.INVISIBLE);
				}
			} else {
				if (carousel.getVisibility() == View.INVISIBLE) {
					carousel.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// 计算当前透明度
		final int alpha;
		// Past 100 px of offset everything is drawn at full alpha; the listener fires only when
		// the mode changes, not every frame.
		if (scrollOffset > 100) {
			alpha = 0xFF;
			if (opacityState != OpacityMode.OPAQUE) {
				opacityState = OpacityMode.OPAQUE;
				if (opacityListener != null) {
					opacityListener.onEnter();
				}
			}
		} else {
			if (opacityState != OpacityMode.TRANSLUCENT) {
				opacityState = OpacityMode.TRANSLUCENT;
				if (opacityListener != null) {
					opacityListener.onExit();
				}
			}
			// Fades linearly, e.g. an offset of 40 gives 255 * 40 / 100 = 102.
			alpha = 255 * scrollOffset / 100;
		}

		final int width = getWidth();
		final int height = getHeight();

		whiteDrawable.setBounds(0, 0, width, height);
		whiteDrawable.setAlpha(alpha);
		whiteDrawable.draw(canvas);

		final int carouselTop = carousel.getTop();
		final int carouselBottom = carousel.getBottom();

		// 绘制carousel区域的背景
		final int tileTop = carouselTop;
		final int tileBottom = basementScroll.getTop() - 1;
		tileDrawable.setBounds(0, tileTop, width, tileBottom);
		tileDrawable.setAlpha(alpha);
		tileDrawable.draw(canvas);

		// Fully open, the bottom-margin drawable is painted behind the carousel and the carousel's
		// own background is made transparent; at any other offset it is set back to opaque.
		if (scrollOffset == maxScrollOffset) {
			bottomMarginDrawable.setBounds(0, carouselTop, width, carouselBottom);
			bottomMarginDrawable.setAlpha(alpha);
			bottomMarginDrawable.draw(canvas);
			carousel.getBackground().setAlpha(0);
		} else {
			carousel.getBackground().setAlpha(0xFF);
		}
		
		// 绘制dock_basement_scroll
		final int basementScrollTop = tileBottom;
		final int basementScrollBottom = basementScroll.getBottom();
		tileDrawable.setBounds(0, basementScrollTop, width, basementScrollBottom);
		tileDrawable.setAlpha(alpha);
		tileDrawable.draw(canvas);

		// While translucent, the basement panel is hidden so super.dispatchDraw skips it, and its
		// drawing-cache bitmap is painted with the same alpha in its place so it fades with the
		// backgrounds.
		if (alpha < 255) {

			if (basementScroll.getVisibility() == View.VISIBLE) {
				basementScroll.setVisibility(View.INVISIBLE);
			}

			// 缓存dock_basement_scroll的副本到cache里，并绘制在canvas上
			if (!basementScroll.isDrawingCacheEnabled()) {
				basementScroll.setDrawingCacheEnabled(true);
			}
			Bitmap drawingCache = basementScroll.getDrawingCache();
			if (drawingCache != null) {
				bitmapPaint.setAlpha(alpha);
				canvas.drawBitmap(drawingCache, 0, basementScrollTop, bitmapPaint);
			}
		} else {
			if (basementScroll.getVisibility() == View.INVISIBLE) {
				basementScroll.setVisibility(0);
			}
		}

		super.dispatchDraw(canvas);
		// Stepping the animation after drawing means each frame's relayout and invalidate schedule
		// the next step.
		if (!scroller.isFinished()) {
			scroller.computeScrollOffset();
			scrollOffset = scroller.getCurrY();
			requestLayout();
			invalidate();
		}
	}

	@Override
	public boolean isOpaque() {
		// Above 100 px the white fill covers the whole view at full alpha.
		return scrollOffset > 100 || super.isOpaque();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		carousel = (CarouselView) findViewById(R.id.dock_carousel);
		basementScroll = findViewById(R.id.dock_basement_scroll);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		carousel.getHitRect(hitRect);
		// Only touches inside the carousel, or any touch once a drag has begun, are considered;
		// moves during a drag are intercepted so children stop receiving them.
		if (isDragging || hitRect.contains((int) x, (int) y)) {
			if (action == MotionEvent.ACTION_MOVE && isDragging) {
				intercept = true;
			} else {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					lastTouchY = y;
					// A down while the scroller still runs starts a drag at once, catching the
					// moving carousel.
					isDragging = scroller.isFinished() ? false : true;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isDragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if ((int) Math.abs(y - lastTouchY) > touchSlop) {
						isDragging = true;
					}
					break;
				}
				intercept = isDragging;
			}
		}
		return intercept;
	}

	public final void closeImmediately() {
		scroller.abortAnimation();
		// Aborting first keeps dispatchDraw from overwriting the offset with the scroller's
		// position.
		scrollOffset = 0;
		requestLayout();
	}

	public final void openImmediately() {
		scroller.abortAnimation();
		scrollOffset = maxScrollOffset;
		requestLayout();
	}

	public final boolean isClosed() {
		return scrollOffset == 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		carousel.getHitRect(hitRect);
		// Adding paddingBottom to y shifts the accepted band up, so points from the carousel top
		// minus paddingBottom to its bottom minus paddingBottom count.
		if (isDragging || hitRect.contains((int) x, (int) y + carousel.getPaddingBottom())) { // 允许将手指移开松动
			// Downs flagged as touching a screen edge are ignored.
			if (action != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0) {
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
					}
					lastTouchY = y;
					break;
				case MotionEvent.ACTION_UP:
					final VelocityTracker velocityTracker = this.velocityTracker;
					// Pixels per second, capped at maxFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int initialDeltaY = (int) velocityTracker.getYVelocity();
					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
					if (Math.abs(initialDeltaY) > minFlingVelocity && getChildCount() > 0) {
						// 处理滑动
						initialDeltaY = -initialDeltaY;
						if (initialDeltaY > 0) {
							animateToOffset(-maxScrollOffset);
						} else {
							animateToOffset(0);
						}
					} else {
						final int screenHeight = getHeight();
						final int carouselHeight = carousel.getHeight();
						// A slow release settles by position: past half the view height it scrolls
						// fully open to maxScrollOffset, otherwise it collapses.
						if (scrollOffset > screenHeight / 2) {
							animateToOffset(-maxScrollOffset);
						} else {
							animateToOffset(0);
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					animateToOffset(0);
					break;
				case MotionEvent.ACTION_MOVE:
					// Moving the finger up gives a positive delta, e.g. from y 500 to 470 adds 30;
					// the int cast drops each fractional part and the result is clamped to
					// 0..maxScrollOffset.
					final float deltaY = lastTouchY - y;
					lastTouchY = y;
					scrollOffset += (int) deltaY;
					scrollOffset = Math.max(scrollOffset, 0);
					scrollOffset = Math.min(scrollOffset, maxScrollOffset);
					requestLayout();
					invalidate();
					break;
				}
				handled = true;
			}
		}
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int wr = r - l;
		final int br = b - t;
		int y = 0;
		int x = 0;
		
		// ------------------------------
		// 布局carousel
		// ------------------------------
		MarginLayoutParams carouselParams = (MarginLayoutParams) carousel.getLayoutParams();

		final int carouselHeight = carousel.getMeasuredHeight();

		// 减去滚动的偏移量，使其上移
		y = br - scrollOffset;
		carousel.layout(carouselParams.leftMargin + x,
						y - carouselHeight + carouselParams.topMargin,
						wr - carouselParams.rightMargin,
						y - carouselParams.bottomMargin);

		// 设置最大滚动偏移量
		maxScrollOffset = br - carouselHeight + bottomMarginPx;

		// ------------------------------------
		// 布局dock_basement_scroll
		// ------------------------------------
		MarginLayoutParams basementScrollParams = (MarginLayoutParams) basementScroll.getLayoutParams();

		// The panel starts at the carousel's base line and ends maxScrollOffset below it, adjusted
		// by margins; with height 800, offset 700 and zero margins it spans 100 to 800.
		y += maxScrollOffset + carouselParams.bottomMargin;
		basementScroll.layout(basementScrollParams.leftMargin + x,
							br - scrollOffset + basementScrollParams.topMargin,
							wr - basementScrollParams.rightMargin,
							y + carouselParams.topMargin - basementScrollParams.bottomMargin);

		// ------------------------------------
		// 完全收起且carousel为空时通知DockView
		// ------------------------------------
		if (scrollOffset == 0) {
			// Closed with an empty carousel: the parent, if it is a DockView, is collapsed.
			if (carousel.getChildCount() == 0) {
				final ViewParent viewParent = getParent();
				if (viewParent instanceof DockView) {
					((DockView) viewParent).collapseQuietly();
				}
			}
		} else if (scrollOffset < 100) {
			// Below 100 px an empty carousel is hidden; at 100 or more a hidden carousel is shown
			// again.
			if (carousel.getChildCount() == 0 && carousel.getVisibility() == View.VISIBLE) {
				carousel.setVisibility(View.INVISIBLE);
			}
		} else if (carousel.getVisibility() == View.INVISIBLE) {
			carousel.setVisibility(View.VISIBLE);
		}
	}
}
