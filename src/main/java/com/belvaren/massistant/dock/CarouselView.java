/*
 * Lays out children in equal-width columns along a horizontal strip and lifts each one by a
 * parabolic amount based on its on-screen distance from the middle, so items near the sides sit
 * higher. Dragging scrolls the strip, and flings settle on column boundaries. onMeasure stores the
 * largest child size as the column size. Layout, drawing, touch handling and the insertion logic
 * all derive the column count and width from that size and the padded width. A Scroller animates
 * scrolling: dispatchDraw advances it each frame and requests a layout, because the curve makes
 * child positions depend on scrollX.
 */
package com.belvaren.massistant.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.belvaren.massistant.R;

/**
 * A horizontally scrolling container that lays its children out along a curve, draws scroll arrows
 * at its sides and can show an insertion marker between items.
 */
public class CarouselView extends ViewGroup
{
    /**
     * Scratch rectangle for setInsertionCoordinates so no Rect is allocated per call; being
     * static, it is shared by every instance.
     */
    private static final Rect tempRect = new Rect();

    /**
     * Rise in pixels at the left and right edges of the curve; onMeasure also adds it to the
     * measured height.
     */
    private final int elevation;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Used in onTouchEvent to estimate fling distance as velocity squared over twice this value.
     */
    private final float deceleration;
    private final GestureDetector gestureDetector;
    private final GestureDetector.OnGestureListener gestureListener;
    /**
     * Used in onTouchEvent as the width of the centred touch handle in the bottom padding.
     */
    private final int arrowWidth;

    private Drawable arrowLeft;
    private Drawable arrowRight;
    private Drawable insertionMarker;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    /**
     * X of the last touch, shared by onInterceptTouchEvent and onTouchEvent.
     */
    private float lastX;
    private boolean isDragging;

    /**
     * Width of one column, seeded from a dimension and replaced in onMeasure by the widest visible
     * child.
     */
    private int maxItemWidth;
    private int maxItemHeight;
    /**
     * Column boundary where the insertion marker is drawn, from 0 to the child count; -1 means no
     * marker.
     */
    private int insertionIndex = -1;

    public CarouselView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private CarouselView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, 0);

        scroller = new Scroller(context);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Pixels per inch, from the density scale of 160 dots per inch.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        // gravity in inches per second squared
        deceleration = 386.0878f * ppi * ViewConfiguration.getScrollFriction();

        elevation = getResources().getDimensionPixelSize(R.dimen.carousel_elevation);

        arrowLeft = context.getResources().getDrawable(R.drawable.carousel_arrow_left);
        arrowRight = context.getResources().getDrawable(R.drawable.carousel_arrow_right);
        insertionMarker = context.getResources().getDrawable(R.drawable.carousel_insertion);

        // Lets children raised by the curve, and the drawables, extend into the padding without
        // being clipped.
        setClipToPadding(false);

        gestureListener = new CarouselTapListener(this);
        gestureDetector = new GestureDetector(gestureListener);

        arrowWidth = getResources().getDimensionPixelSize(R.dimen.carousel_arrow_width);
        maxItemWidth = getResources().getDimensionPixelSize(R.dimen.carousel_max_item_width);
        maxItemHeight = getResources().getDimensionPixelSize(R.dimen.carousel_max_item_height);
    }

    /**
     * Opens or closes the enclosing basement hatch when the handle below the carousel is tapped.
     */
    boolean toggleHatch(MotionEvent event)
    {
        // The cast needs the parent to be a BasementHatchView; any other parent throws
        // ClassCastException. Returning true marks the event as consumed.
        BasementHatchView parent = (BasementHatchView) getParent();
        if (parent.isOpened())
        {
            parent.close();
        }
        else
        {
            parent.open();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int count = getChildCount();
        int scrollX = getScrollX();

        canvas.save();
        // The canvas arrives shifted by -scrollX, so shifting it back keeps the arrows fixed on
        // screen while the content scrolls.
        canvas.translate(scrollX, 0);
        canvas.translate(getPaddingLeft(), getPaddingTop());
        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int columns = availableWidth / maxItemWidth;
        int wid = availableWidth / columns;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // The left arrow shows only once the strip has scrolled past its start.
        if (scrollX > 0)
        {
            int width = arrowLeft.getIntrinsicWidth();
            int aHeight = arrowLeft.getIntrinsicHeight();
            // Centres the arrow vertically within the padded content height.
            int top = height / 2 - aHeight / 2;
            int bottom = top + aHeight;
            arrowLeft.setBounds(0, top, width, bottom);
            arrowLeft.draw(canvas);
        }

        // scrollX / wid is the first visible column. The right arrow shows while more children lie
        // beyond the right edge, e.g. 8 children, 4 columns, wid 100: at scrollX 400, 4 < 4 is
        // false, so it is hidden.
        if (scrollX / wid < count - columns)
        {
            int width = arrowRight.getIntrinsicWidth();
            int aHeight = arrowRight.getIntrinsicHeight();
            int top = height / 2 - aHeight / 2;
            int bottom = top + aHeight;
            arrowRight.setBounds(availableWidth - width, top, availableWidth, bottom);
            arrowRight.draw(canvas);
        }

        canvas.restore();

        // The marker is drawn without undoing the scroll, so it moves with the items. midX is the
        // left edge of column insertionIndex, e.g. wd 100 and index 2 put its centre at x 200. Its
        // top follows the same curve as onLayout, using the on-screen x midX - origin.
        if (insertionIndex >= 0)
        {
            int origin = getScrollX();
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            int aWid = getWidth() - getPaddingLeft() - getPaddingRight();
            int hgt = maxItemHeight;
            int colsVis = aWid / maxItemWidth;
            int wd = aWid / colsVis;
            int midX = wd * insertionIndex;
            int dwWidth = insertionMarker.getIntrinsicWidth();
            int vA = elevation - computeCurveOffset(midX - origin);
            int left = midX - dwWidth / 2;
            int right = left + dwWidth;
            int bottom = vA + hgt;
            insertionMarker.setBounds(left, vA, right, bottom);
            insertionMarker.draw(canvas);
            canvas.restore();
        }

        // Children are drawn after the arrows and marker, so they paint over them.
        super.dispatchDraw(canvas);

        // Each frame of a running scroll moves to the next offset. requestLayout is needed because
        // onLayout places children by scrollX; invalidate schedules the next frame until the
        // Scroller finishes.
        if (!scroller.isFinished())
        {
            scroller.computeScrollOffset();
            scrollTo(scroller.getCurrX(), 0);
            requestLayout();
            invalidate();
        }
    }

    public final int getSelectedChildIndex()
    {
        // Returns the first child marked selected, or -1 when none is.
        int count = getChildCount();

        for (int index = 0; index < count; index++)
        {
            View child = getChildAt(index);

            if (child.isSelected())
            {
                return index;
            }
        }

        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean handled = false;
        switch (ev.getAction())
        {
            // While already dragging, every move is taken from the children.
            case MotionEvent.ACTION_MOVE:
                if (isDragging)
                {
                    handled = true;
                    break;
                }

                // lastX is not updated here, so the slop is measured from the point of the down
                // event.
                float deltaX = ev.getX();
                float diff = Math.abs(deltaX - lastX);
                if ((int) diff > touchSlop)
                {
                    isDragging = true;
                    // Once dragging, stops ancestors from taking the gesture away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                handled = isDragging;
                break;
            // A down during a running scroll is intercepted at once, so onTouchEvent receives it
            // and can stop the animation.
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                handled = !scroller.isFinished();
                isDragging = handled;
                break;
            // Up and cancel end the drag state and are not intercepted.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
            default:
                handled = isDragging;
                break;
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        if (count == 0)
            return;

        int scrollX = getScrollX();
        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemWidth = maxItemWidth;
        int columns = availableWidth / itemWidth;
        // Leftover width is shared out per column. E.g. 530 px with 100 px items gives 5 columns
        // and extra 6; the first column starts 3 px in, and each step is 106, matching the
        // availableWidth / columns width used elsewhere.
        int extra = availableWidth - itemWidth * columns;
        extra /= columns;
        int baseline = getHeight() - getPaddingBottom();
        int childLeft = getPaddingLeft();

        childLeft += extra / 2;

        for (int index = 0; index < count; index++)
        {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE)
            {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // Centres the child within itemWidth. childCenterX is its centre in on-screen
                // content coordinates, because the curve depends on where the item appears, not
                // where it sits in the strip.
                int cLeft = childLeft + (itemWidth - width) / 2;
                int midPoint = itemWidth / 2;
                int childCenterX = childLeft - scrollX + midPoint;
                int childTop = baseline - computeCurveOffset(childCenterX);

                // The child's bottom rests on the baseline, raised by the curve offset.
                child.layout(cLeft, childTop - height, cLeft + width, childTop);
                childLeft += itemWidth + extra;
            }
        }
    }

    /**
     * With width 400 and elevation 20: a centre at 100 gives (100 - 200) / 400 = -0.25, then 0.5
     * squared = 0.25, then 5 px. A centre at 0 gives -0.5, then 1, then the full 20 px.
     */
    private int computeCurveOffset(int childCenterX)
    {
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int halfWidth = width / 2;
        float centerX = childCenterX - halfWidth;
        centerX /= width;
        // parabola: no offset at the centre, the full elevation at the edges
        float offset = 2 * centerX;
        offset *= offset;
        return (int) (elevation * offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int count = getChildCount();
        int desiredWidth = 0;
        int desiredHeight = 0;
        for (int index = 0; index < count; index++)
        {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE)
            {
                // Children are measured against this view's own specs; the largest becomes the
                // column size, while the previous size is kept when no child is visible.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                desiredWidth = Math.max(desiredWidth, child.getMeasuredWidth());
                desiredHeight = Math.max(desiredHeight, child.getMeasuredHeight());
            }
        }

        // The cast needs layout params that are MarginLayoutParams, which depends on the parent.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (desiredWidth > 0)
            maxItemWidth = desiredWidth;
        if (desiredHeight > 0)
            maxItemHeight = desiredHeight;

        desiredHeight = Math.max(desiredHeight, getSuggestedMinimumHeight());
        desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());
        desiredWidth += getPaddingLeft() + getPaddingRight();
        // Height covers the tallest child plus the curve rise, padding and vertical margins, so
        // the raised edge items still fit.
        desiredHeight += getPaddingTop() + getPaddingBottom() +
                lp.topMargin + lp.bottomMargin + elevation;

        setMeasuredDimension
                (
                        resolveSize(desiredWidth, widthMeasureSpec),
                        resolveSize(desiredHeight, heightMeasureSpec)
                );
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // With no children, every event is reported as consumed without doing anything.
        int childCount = getChildCount();
        boolean consumed = true;

        if (childCount != 0)
        {
            int y = Math.round(ev.getY());
            int height = getHeight();
            int paddingBottom = getPaddingBottom();
            // A touch is a hit when it lands in the bottom padding, below the content.
            boolean hit = y > height - paddingBottom;

            if (hit)
            {
                int xPos = (getWidth() - arrowWidth) / 2;
                int touchX = Math.round(ev.getX());
                // below the content only the centred handle reacts to touches
                if (touchX < xPos || touchX > xPos + arrowWidth)
                {
                    return false;
                }
            }

            // In the handle, the gesture detector gets the event first; if it returns false, the
            // event falls through to scroll handling.
            if (hit && gestureDetector.onTouchEvent(ev))
            {
                consumed = true;
            }
            else
            {
                int action = ev.getAction();
                // A down on the screen edge is refused, so the rest of that gesture is not
                // delivered here.
                boolean isEdge = action == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0;
                if (isEdge)
                {
                    consumed = false;
                }
                else
                {
                    // The tracker is created lazily and released on up.
                    if (velocityTracker == null)
                    {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(ev);
                    final int X = getScrollX();
                    int actionMask = ev.getAction();
                    float newX = ev.getX();
                    switch (actionMask)
                    {
                        case MotionEvent.ACTION_DOWN:
                            if (!scroller.isFinished())
                            {
                                scroller.abortAnimation();
                            }
                            lastX = newX;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Moving the finger left gives a positive delta, which raises scrollX
                            // and moves the content left.
                            int deltaX = (int) (lastX - newX);
                            lastX = newX;
                            scrollBy(deltaX, 0);
                            break;
                        case MotionEvent.ACTION_UP:
                            final VelocityTracker tracker = velocityTracker;
                            tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                            int initialVel = (int) tracker.getXVelocity();

                            boolean handledFling = false;
                            boolean canFling = Math.abs(initialVel) > minFlingVelocity;
                            if (canFling)
                            {
                                // Velocity is negated because a leftward finger motion must
                                // increase scrollX.
                                int velocity = -initialVel;

                                int startScrollX = getScrollX();
                                final int aw = getWidth() - getPaddingLeft() - getPaddingRight();
                                int totalItems = aw / maxItemWidth;
                                int nItems = getChildCount();
                                int iw = aw / totalItems;
                                int dragging = nItems * iw;

                                // Flings are planned only while the scroll lies between 0 and the
                                // last page start; otherwise the strip just snaps.
                                if (startScrollX >= 0 && startScrollX + totalItems * iw <= dragging)
                                {
                                    // E.g. iw 100, start 150, velocity 1000, and a distance of
                                    // 230: endX is 380, giving column 3, plus direction for 4,
                                    // then clamped to nItems - totalItems. The target is 400, so
                                    // dx is 250.
                                    int aw1 = (int) (velocity * velocity / (2 * deceleration));
                                    int direction = velocity > 0 ? 1 : -1;
                                    int sum = aw1 * direction;
                                    int endX = startScrollX + sum;
                                    int endIndex = (endX / iw) + direction;
                                    int maxIndex = nItems - totalItems;
                                    endIndex = clamp(0, endIndex, maxIndex);
                                    int minDx = endIndex * iw;
                                    int dx = startScrollX - minDx;
                                    dx = Math.abs(dx);
                                    // Distance grows with velocity squared, so scaling velocity by
                                    // the square root of the distance ratio (250 / 230, about
                                    // 1.04) makes the fling cover about dx.
                                    float fraction = (float) dx / aw1;
                                    float smaller = fraction;
                                    if (smaller > 0 && smaller != 1)
                                    {
                                        float flingRatio = (float) Math.sqrt(fraction);
                                        velocity = (int) (flingRatio * velocity);
                                    }

                                    int flingExtent = iw * (nItems - totalItems);
                                    scroller.fling(startScrollX, 0, velocity, 0, 0, flingExtent, 0, 0);
                                    // Overrides the fling's natural end so it stops exactly on a
                                    // column boundary.
                                    scroller.setFinalX(minDx);
                                    handledFling = true;
                                }
                            }

                            if (velocityTracker != null)
                            {
                                velocityTracker.recycle();
                                velocityTracker = null;
                            }

                            if (!handledFling)
                            {
                                snapToNearestItem(true);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            snapToNearestItem(true);
                            break;
                    }
                    // Any scroll change needs a relayout, because the curve places children by
                    // scrollX.
                    if (getScrollX() != X || !scroller.isFinished())
                    {
                        requestLayout();
                        invalidate();
                    }
                }
            }
        }

        return consumed;
    }

    /**
     * Makes targetIndex visible by scrolling as little as possible. The divisions are guarded so a
     * zero size does nothing.
     */
    public final void scrollToItem(int targetIndex, boolean immediate)
    {
        if (maxItemWidth != 0)
        {
            int scrollX = getScrollX();
            final int width = getWidth();
            int pd = getPaddingLeft() + getPaddingRight();
            final int availWidth = width - pd;
            if (availWidth != 0)
            {
                int itemWidth = maxItemWidth;
                int layoutNumItems = availWidth / itemWidth;
                if (layoutNumItems != 0)
                {
                    int wid = availWidth / layoutNumItems;
                    if (wid != 0)
                    {
                        // With 4 columns, screenIndex 2 and target 7: maxX is 4 > 2, so it scrolls
                        // to 4 and shows columns 4 to 7. A target of 1 scrolls to 1 instead.
                        int screenIndex = scrollX / wid;
                        int maxX = targetIndex - layoutNumItems;
                        maxX++;
                        if (targetIndex < screenIndex)
                        {
                            scrollToIndex(targetIndex, !immediate);
                        }
                        else if (maxX > screenIndex)
                        {
                            scrollToIndex(maxX, !immediate);
                        }
                    }
                }
            }
        }
    }

    private void scrollToIndex(int index, boolean smooth)
    {
        if (!scroller.isFinished())
        {
            scroller.abortAnimation();
        }
        int scrollX = getScrollX();
        int s = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemWidth = maxItemWidth;
        int count = getChildCount();
        // count becomes the last column a page can start at, e.g. 10 children in 4 columns allows
        // at most 6.
        int maxItem = s / itemWidth;
        if (count > maxItem)
            count -= maxItem;
        else
            count = 0;
        int wid = s / maxItem;
        index = clamp(0, index, count);
        index *= wid;
        if (scrollX != index)
        {
            // A smooth scroll only starts the Scroller; dispatchDraw then advances it frame by
            // frame.
            if (smooth)
            {
                scroller.startScroll(scrollX, 0, index - scrollX, 0);
                invalidate();
            }
            else
            {
                scrollTo(index, 0);
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * Limits index to the range 0 to count inclusive; count wins if it is negative.
     */
    private static int clamp(int startInclusive, int index, int count)
    {
        return Math.min(Math.max(index, 0), count);
    }

    public final int getInsertionIndex()
    {
        return insertionIndex;
    }

    public final void clearInsertion()
    {
        // Invalidates only when a marker was actually showing.
        if (insertionIndex >= 0)
        {
            insertionIndex = -1;
            invalidate();
        }
    }

    /**
     * xRaw and yRaw are screen coordinates, checked against this view's global visible rectangle.
     * Outside it the index becomes -1, which hides the marker.
     */
    public void setInsertionCoordinates(int xRaw, int yRaw)
    {
        int index;
        getGlobalVisibleRect(tempRect);
        final Rect bounds = tempRect;
        getGlobalVisibleRect(bounds);
        if (bounds.contains(xRaw, yRaw)) {
            int count = getChildCount();
            if (count > 0) {
                int scrollX = getScrollX();
                int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int columns = contentWidth / maxItemWidth;
                int columnWidth = contentWidth / columns;
                int x = xRaw - bounds.left - getPaddingLeft();
                // Adding scrollX turns the view x into a strip position.
                x += scrollX;
                int divisor = columnWidth;
                divisor /= 2;
                // Adding half a column rounds to the nearest boundary, e.g. with 100 px columns, x
                // 249 gives 2 and x 251 gives 3.
                index = x + divisor;
                index /= columnWidth;
                int item = count;
                // Capped at the child count, so the marker can sit after the last item.
                index = Math.min(item, index);
            } else {
                // An empty carousel offers only boundary 0.
                index = 0;
            }
        } else {
            index = -1;
        }
        if (index != insertionIndex) {
            insertionIndex = index;
            invalidate();
        }
    }

    public void setSelectedIndex(int newSelectedIndex)
    {
        int nChildren = getChildCount();
        for (int index1 = 0; index1 < nChildren; index1++)
        {
            View child = getChildAt(index1);
            // Selects just the matching child; an index out of range deselects all.
            child.setSelected(index1 == newSelectedIndex);
        }
    }

    private void snapToNearestItem(boolean smooth)
    {
        int scrollX = getScrollX();
        int wid = getWidth() - getPaddingLeft() - getPaddingRight();
        int itsPerPage = wid / maxItemWidth;
        int iw = wid / itsPerPage;
        // E.g. iw 100, scrollX 260: itemIndex 2, delta 60 and nextDelta 40, so it animates to 3. A
        // tie also goes to the next column.
        int itemIndex = scrollX / iw;
        int boundary = itemIndex * iw;
        int delta = scrollX - boundary;
        delta = Math.abs(delta);
        int nextDelta = iw * (itemIndex + 1) - scrollX;
        nextDelta = Math.abs(nextDelta);

        if (delta < nextDelta)
        {
            scrollToIndex(itemIndex, true);
        }
        else
        {
            scrollToIndex(itemIndex + 1, true);
        }
    }
}
