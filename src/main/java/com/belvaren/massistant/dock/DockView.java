/*
 * Shows dock items in two places inside a hatch that can be swapped for a pull key: a carousel
 * strip and a basement list. addItem records each id's data, locked flag and informed flag in maps
 * and keeps two parallel lists ordered so that unlocked items come before locked ones, with higher
 * weight first. Selected items get a basement row and, depending on the saved order, a carousel
 * entry. Clicks select an item and collapse the dock to the pull key, and a long press starts a
 * drag whose copy floats in its own window until the drop. The drop reorders the carousel and
 * saves its order.
 */
package com.belvaren.massistant.dock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvaren.massistant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DockView extends FrameLayout
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private static final String TAG = DockView.class.getSimpleName();
    /**
     * Bottom padding for an icon parent with no "new" label; it is set to 0 whenever a label or
     * lock badge is shown.
     */
    private final int iconPaddingBottom;
    private CarouselView carousel;
    private BasementView basement;
    private ScrollView basementScroll;
    private PullKeyView pullKey;
    private BasementHatchView hatch;
    private ObjectFilter itemClickListener;
    private VisibilityListener openingListener;
    private boolean dragging;
    private ImageView dragView;
    private WindowManager.LayoutParams dragParams;
    private WindowManager windowManager;
    /**
     * Touch point relative to the dragged view's top-left corner, so the floating copy keeps the
     * same grab point.
     */
    private Point dragOffset = new Point();
    /**
     * Tag of the view being dragged; set on the first drag touch and cleared at the end of
     * endDrag.
     */
    private Object dragTag = null;

    private DockStateListener opacityListener;
    /**
     * Ids in their saved carousel order; while it is null, addItem uses weight order and caps the
     * carousel at 10 entries.
     */
    private List savedOrder;

    public DockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defStyle argument is not passed on: super always gets 0. The dimension is read before
     * inflating so it is ready for the first addItem.
     */
    private DockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        iconPaddingBottom = context.getResources().
                getDimensionPixelSize(R.dimen.itm_icon_parent_padding_bottom);
        inflate(context, R.layout.incl_dock, this);
    }

    @Override
    protected void onFinishInflate() {
        // A listener given through setOpacityListener before inflation finished is only held in a
        // field, so it is handed to the hatch here.
        hatch = (BasementHatchView) findViewById(R.id.dock_hatch);
        if (opacityListener != null) {
            hatch.setOpacityListener(opacityListener);
        }
        carousel = (CarouselView) findViewById(R.id.dock_carousel);
        basement = (BasementView) findViewById(R.id.dock_basement);
        basementScroll = (ScrollView) findViewById(R.id.dock_basement_scroll);
        pullKey = (PullKeyView) findViewById(R.id.dock_pull_key);
        pullKey.setOnClickListener(this);
    }

    /**
     * Ids in display order; each entry matches the DockItem at the same index in items.
     */
    private final ArrayList order = new ArrayList();
    private final ArrayList items = new ArrayList();
    /**
     * Sorted saved-order positions of ids already placed in the carousel; the number of entries
     * below a new position gives its carousel index.
     */
    private List insertIndices = new ArrayList();
    /**
     * Per-id DockItem, informed flag and locked flag; clear() leaves these three maps untouched.
     */
    private final Map itemData = new HashMap();
    private final Map informed = new HashMap();
    private final Map locked = new HashMap();

    public final void setInformed(String id, boolean newInformed) {
        // Ids never passed to addItem are ignored.
        if (!informed.containsKey(id)) {
            return;
        }
        boolean oldInformed = (Boolean) informed.get(id);
        boolean isLocked = (Boolean) locked.get(id);
        // A locked item is rebuilt through addItem, which replaces its basement row with the new
        // flag, so the label logic below is skipped.
        if (isLocked) {
            final DockItem item = (DockItem) itemData.get(id);
            if (item != null) {
                addItem(id, newInformed, item, true);
                return;
            }
        }
        if (oldInformed == newInformed) {
            return;
        }
        informed.put(id, newInformed);
        ViewGroup carouselParent = (ViewGroup) carousel.findViewWithTag(id);
        if (carouselParent != null) {
            if (newInformed) {
                View newLabel = carouselParent.findViewById(R.id.itm_new_label);
                if (newLabel != null) {
                    newLabel.setVisibility(View.GONE);
                }
            } else {
                // ViewStub.inflate replaces the stub in the tree, so a later lookup of the stub
                // returns null and the label is not inflated twice.
                ViewStub newStub = (ViewStub)
                        carouselParent.findViewById(R.id.itm_new_label_stub);
                if (newStub != null) {
                    newStub.inflate();
                }
            }
        }
        ViewGroup basementParent = (ViewGroup) basement.findViewWithTag(id);
        if (basementParent != null) {
            int paddingBottom;
            // Informed rows get the normal bottom padding; rows showing the "new" label get 0.
            if (newInformed) {
                View newLabel = basementParent.findViewById(R.id.itm_new_label);
                if (newLabel != null) {
                    newLabel.setVisibility(GONE);
                }
                paddingBottom = iconPaddingBottom;
            } else {
                paddingBottom = 0;
                final ViewStub newStub = (ViewStub) basementParent.findViewById(R.id.itm_new_label_stub);
                if (newStub != null) {
                    newStub.inflate();
                }
            }
            setIconPaddingBottom(basementParent, paddingBottom);
        }
    }

    /**
     * Changes only the bottom padding of the icon parent and keeps the other three sides.
     */
    private static void setIconPaddingBottom(ViewGroup basementParent, int paddingBottom) {
        final View iconParent = basementParent.findViewById(R.id.itm_icon_parent);
        iconParent.setPadding(iconParent.getPaddingLeft(),
                iconParent.getPaddingTop(),
                iconParent.getPaddingRight(),
                paddingBottom);
    }

    /**
     * Finds the insertion row by scanning the ordered items. An unlocked item stops at the first
     * locked one. A locked item passes every unlocked one. Within the same group it stops before
     * the first lighter item. Example: existing weights 5, 3 (unlocked) and 4 (locked); a new
     * unlocked weight 4 gets rowcnt 1 and a new locked weight 2 gets rowcnt 3.
     */
    public final void addItem(String id, boolean wasInformed, DockItem item, boolean isLocked) {
        final int itemCount = items.size();
        int selCount = 0, rowcnt = 0;
        DockItem otherItem;
        String otherId;
        boolean otherLocked;
        for (int i = 0; i < itemCount; i++) {
            otherItem = (DockItem) items.get(i);
            otherId = (String) order.get(i);
            otherLocked = (Boolean) locked.get(otherId);

            if (!isLocked && otherLocked) {
                break;
            } else if (isLocked && !otherLocked) {
                // selCount counts selected items ahead of the new one, which is the basement index
                // for the new row.
                if (otherItem.selected) {
                    ++selCount;
                }
                ++rowcnt;
            } else if (otherItem.weight < item.weight) {
                break;
            } else {
                if (otherItem.selected) {
                    ++selCount;
                }
                ++rowcnt;
            }
        }

        informed.put(id, wasInformed);
        itemData.put(id, item);
        locked.put(id, isLocked);

        // Only selected items get views; unselected ones are still recorded in the maps and lists
        // below.
        if (item.selected) {
            final LayoutInflater inflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = basement.findViewWithTag(id);
            // An existing row with the same id is removed first, so re-adding an id replaces its
            // row instead of showing it twice.
            if (view != null) {
                basement.removeView(view);
            }
            final ViewGroup basementParent = (ViewGroup) inflater.inflate(
                    R.layout.itm_basement, basement, false);
            basementParent.setOnClickListener(this);
            basementParent.setOnLongClickListener(this);
            basementParent.setOnTouchListener(this);
            basementParent.setTag(id);

            final ImageView icon = (ImageView) basementParent.findViewById(R.id.itm_dock_icon);
            icon.setImageDrawable(item.drawable);
            final TextView caption = (TextView)
                    basementParent.findViewById(R.id.itm_basement_title);
            caption.setText(item.label);
            int paddingBottom;
            // Locked rows show a half-transparent icon (alpha 128 of 255) and a lock badge, with
            // no "new" label.
            if (isLocked) {
                paddingBottom = 0;
                if (item.drawable != null) {
                    // mutate() is used before setAlpha so that the alpha change stays on this
                    // drawable and does not spread to other users of the same drawable state.
                    Drawable drawable = item.drawable.mutate();
                    drawable.setAlpha(128);
                    icon.setImageDrawable(drawable);
                }
                final ViewStub lockedStub = (ViewStub)
                        basementParent.findViewById(R.id.itm_skill_locked_stub);
                lockedStub.inflate();
            } else {
                if (item.drawable != null) {
                    Drawable drawable = item.drawable.mutate();
                    drawable.setAlpha(255);
                    icon.setImageDrawable(drawable);
                }
                if (!wasInformed) {
                    final ViewStub newStub = (ViewStub)
                            basementParent.findViewById(R.id.itm_new_label_stub);
                    newStub.inflate();
                    paddingBottom = 0;
                } else {
                    paddingBottom = iconPaddingBottom;
                }
            }
            setIconPaddingBottom(basementParent, paddingBottom);
            basement.addView(basementParent, selCount);

            // In this case the carousel index equals the basement index, and a position of 10 or
            // more is not shown.
            if (savedOrder == null) {
                // without a saved order the carousel keeps at most 10 items
                insertCarouselItemLimited(selCount, wasInformed, item.drawable,
                        id, 10, isLocked);
            } else {
                // Ids missing from the saved order get no carousel entry.
                final int index = savedOrder.indexOf(id);
                if (index >= 0) {
                    int indexId = 0;
                    // Counts the saved positions already placed at or before this one. Example:
                    // insertIndices [0, 3, 5] and index 4 give indexId 2, and the list becomes [0,
                    // 3, 4, 5].
                    for (Iterator iter = insertIndices.iterator(); iter.hasNext();) {
                        if (index >= ((Integer) iter.next()).intValue()) {
                            ++indexId;
                        } else {
                            break;
                        }
                    }
                    insertIndices.add(indexId, index);
                    insertCarouselItem(indexId, wasInformed, item.drawable, id, item.label, isLocked);
                }
            }
        }

        // Both lists get the same index so that order.get(i) stays the id of items.get(i).
        items.add(rowcnt, item);
        order.add(rowcnt, id);
    }

    /**
     * Same as the limited insert but with no size cap; the label argument is not used.
     */
    private void insertCarouselItem(int index, boolean informed, Drawable icon, Object tag, String label, boolean disabled) {
        insertCarouselItemLimited(index, informed, icon, tag, Integer.MAX_VALUE, disabled);
    }

    /**
     * Locked items never get a carousel entry. Otherwise any view with the same tag is removed
     * first. A view is then built only if index is below the limit ordering, and the index is
     * clamped to the child count. If the add pushes the count past the limit, the last child is
     * dropped. Example: limit 10, 10 children, insert at 3, then there are 11 children and the one
     * at index 10 is removed.
     */
    private void insertCarouselItemLimited(int index,
                                           boolean informed,
                                           Drawable icon,
                                           Object tag,
                                           int ordering,
                                           boolean disabled) {
        if (!disabled) {
            final View item = carousel.findViewWithTag(tag);
            if (item != null) {
                carousel.removeView(item);
            }
            if (index < ordering) {
                final int carouselChildren = carousel.getChildCount();
                if (index > carouselChildren) {
                    index = carouselChildren;
                }
                final LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final ViewGroup carouselParent = (ViewGroup) inflater.inflate(
                        R.layout.itm_carousel, carousel, false);
                carouselParent.setOnClickListener(this);
                carouselParent.setOnLongClickListener(this);
                carouselParent.setOnTouchListener(this);
                carouselParent.setTag(tag);
                final ImageView view = (ImageView)
                        carouselParent.findViewById(R.id.itm_dock_icon);
                if (disabled) {
                    if (icon != null) {
                        Drawable drawable = icon.mutate();
                        drawable.setAlpha(128);
                        view.setImageDrawable(drawable);
                    }
                    final ViewStub disabledStub = (ViewStub) carouselParent.
                            findViewById(R.id.itm_skill_locked_stub);
                    disabledStub.inflate();
                } else {
                    if (icon != null) {
                        Drawable drawable = icon.mutate();
                        drawable.setAlpha(255);
                        view.setImageDrawable(drawable);
                    }
                    if (!informed) {
                        final ViewStub newStub = (ViewStub) carouselParent.
                                findViewById(R.id.itm_new_label_stub);
                        newStub.inflate();
                    }
                }
                carousel.addView(carouselParent, index);
                final int afterInsertChildren = carousel.getChildCount();
                if (afterInsertChildren > ordering) {
                    View removeView = carousel.getChildAt(afterInsertChildren - 1);
                    carousel.removeView(removeView);
                }
            }
        }
    }

    /**
     * Pull key always animates in; animate only chooses whether the hatch fades out or hides at
     * once, and notify fires onReset.
     */
    private void showPullKey(boolean animate, boolean notify) {
        animateView(pullKey, View.VISIBLE, R.anim.pull_key_enter);
        if (animate) {
            animateView(hatch, View.INVISIBLE, R.anim.carousel_exit);
        } else {
            hatch.setVisibility(View.INVISIBLE);
        }
        if (notify && openingListener != null) {
            openingListener.onReset();
        }
    }

    public final void collapseQuietly() {
        showPullKey(false, true);
    }

    public final void collapseAnimated() {
        showPullKey(true, false);
    }

    public final void collapseAnimatedNotify() {
        showPullKey(true, true);
    }

    public final void expandQuietly() {
        showCarousel(false, false);
    }

    public final void expandNotify() {
        showCarousel(true, true);
    }

    /**
     * Scrolls to the selected entry first. With notify, an empty carousel stops here and nothing
     * is shown, and an opened hatch is closed first. Without notify, an empty carousel opens a
     * closed hatch so the basement is visible. The animate flag, not notify, gates
     * onVisibilityChanged.
     */
    private void showCarousel(boolean animate, boolean notify) {
        int selectedIndex = carousel.getSelectedChildIndex();
        if (selectedIndex >= 0) {
            carousel.scrollToItem(selectedIndex, true);
        }
        if (notify) {
            if (carousel.getChildCount() == 0) {
                return;
            }
            if (hatch.isOpened()) {
                hatch.closeImmediately();
            }
        } else if (carousel.getChildCount() == 0 && hatch.isClosed()) {
            hatch.openImmediately();
        }
        animateView(hatch, View.VISIBLE, R.anim.carousel_enter);
        animateView(pullKey, View.INVISIBLE, R.anim.pull_key_exit);
        if (animate && openingListener != null) {
            openingListener.onVisibilityChanged(hatch.isOpaque());
        }
    }

    public final void toggleCarousel() {
        if (isHatchVisible()) {
            showPullKey(true, true);
        } else {
            showCarousel(true, false);
        }
    }

    /**
     * The animation is started before the visibility change, so it still plays when the view is
     * being hidden.
     */
    private void animateView(View view, int visibility, int animation) {
        final Context context = getContext();
        view.startAnimation(AnimationUtils.loadAnimation(context, animation));
        view.setVisibility(visibility);
    }

    public final void resetToPullKey() {
        showPullKeyOnly(false);
    }

    /**
     * Swaps visibility with no animation.
     */
    public final void showPullKeyOnly(boolean notify) {
        hatch.setVisibility(INVISIBLE);
        pullKey.setVisibility(VISIBLE);
        if (notify && openingListener != null) {
            openingListener.onReset();
        }
    }

    /**
     * With an empty carousel the hatch has nothing to collapse to, so being visible counts as
     * open.
     */
    public final boolean isOpen() {
        if (carousel.getChildCount() == 0) {
            return isHatchVisible();
        } else {
            return hatch.isOpened();
        }
    }

    /**
     * Shows the hatch first if it is hidden or the carousel is empty; otherwise opens the already
     * visible hatch.
     */
    public final void openDock() {
        if (carousel.getChildCount() == 0 || !isHatchVisible()) {
            showCarousel(true, false);
        } else {
            hatch.open();
        }
    }

    /**
     * With an empty carousel there is nothing to show in the closed hatch, so it collapses to the
     * pull key and notifies.
     */
    public final void showDock() {
        if (carousel.getChildCount() == 0) {
            showPullKey(true, true);
        } else {
            hatch.close();
        }
    }

    public final boolean isHatchVisible() {
        return hatch.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dock_pull_key:
                int selected = carousel.getSelectedChildIndex();
                if (selected >= 0) {
                    carousel.scrollToItem(selected, true);
                }
                showCarousel(true, false);
                break;
            case R.id.itm_basement:
            case R.id.itm_carousel:
                // selectedItem is updated before the filter runs, so it changes even when the
                // filter rejects the click.
                selectedItem = view.getTag();
                boolean proceed = itemClickListener == null || itemClickListener.test(selectedItem);
                if (proceed) {
                    final ImageView icon = (ImageView) view.findViewById(R.id.itm_dock_icon);
                    // For a basement row indexOfChild returns -1, which clears the carousel
                    // selection.
                    carousel.setSelectedIndex(carousel.indexOfChild(view));
                    animateView(hatch, View.INVISIBLE, R.anim.carousel_exit);
                    // The pull key takes its look from the clicked icon as the hatch fades out.
                    pullKey.showFrom(icon);
                    if (openingListener != null) {
                        openingListener.onReset();
                    }
                }
                break;
        }
    }

    public void setOnItemClickListener(ObjectFilter clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setOnOpeningListener(VisibilityListener listener) {
        this.openingListener = listener;
    }

    private Object selectedItem = null;

    // the tag object type MUST override Object.equals
    public final Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object item) {
        // The argument is used as an itemData key, so only ids added through addItem are accepted
        // and others are ignored.
        final DockItem dockItem = (DockItem) itemData.get(item);
        if (dockItem != null) {
            selectedItem = item;
            Drawable icon = null;
            // For selected items the pull key icon is a snapshot of the shown view; when the id is
            // in both lists, the basement snapshot replaces the carousel one.
            if (dockItem.selected) {
                int carouselChildren = carousel.getChildCount();
                for (int i = 0; i < carouselChildren; i++) {
                    View child = carousel.getChildAt(i);
                    if (item.equals(child.getTag())) {
                        icon = PullKeyView.snapshotDrawable(
                                child.findViewById(R.id.itm_dock_icon));
                        carousel.setSelectedIndex(i);
                        carousel.scrollToItem(i, false);
                        break;
                    }
                }
                int basementChildren = basement.getChildCount();
                for (int i = 0; i < basementChildren; i++) {
                    View child = basement.getChildAt(i);
                    if (item.equals(child.getTag())) {
                        icon = PullKeyView.snapshotDrawable(
                                child.findViewById(R.id.itm_dock_icon));
                        basement.setSelectedIndex(i);
                        break;
                    }
                }
            } else {
                // Unselected items have no views, so their own drawable is used and both
                // selections are cleared.
                icon = dockItem.drawable;
                carousel.setSelectedIndex(-1);
                basement.setSelectedIndex(-1);
            }
            if (icon != null) {
                // Any running pull key animation is cleared so that the transition restarts with
                // the new icon.
                pullKey.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pull_key_transition);
                anim.setAnimationListener(new PullKeyAnimationListener(pullKey, icon));
                pullKey.startAnimation(anim);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        Object tag = view.getTag();
        // A long press on a locked item is consumed and starts no drag.
        if (tag instanceof String) {
            String id = (String) tag;
            boolean disabled = (Boolean) locked.get(id);
            if (disabled) {
                return true;
            }
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        dragging = true;
        // Parents are stopped from taking the gesture as a scroll, so the following touch events
        // keep reaching onTouch.
        basementScroll.requestDisallowInterceptTouchEvent(true);
        carousel.requestDisallowInterceptTouchEvent(true);
        hatch.requestDisallowInterceptTouchEvent(true);
        invalidate();
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touch events only matter after onLongClick has set dragging; otherwise false is returned
        // and they pass through.
        int lastX = (int) event.getX();
        int lastY = (int) event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        boolean result = false;
        if (dragging) {
            basementScroll.requestDisallowInterceptTouchEvent(true);
            carousel.requestDisallowInterceptTouchEvent(true);
            hatch.requestDisallowInterceptTouchEvent(true);
            // The first touch event after the long press builds the floating copy from the view's
            // drawing cache and then restores the view's own cache setting.
            if (dragView == null) {
                boolean enabled = view.isDrawingCacheEnabled();
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                ImageView newView = new ImageView(getContext());
                newView.setImageBitmap(bitmap);
                view.setDrawingCacheEnabled(enabled);
                dragTag = view.getTag();
                dragView = newView;
                // The new ImageView has no layout yet, so its top and left are 0 and the offset
                // equals the touch point inside the view. Example: touch (30, 40) at raw (300,
                // 900) puts the window at (270, 860).
                dragOffset.y = lastY - dragView.getTop();
                dragOffset.x = lastX - dragView.getLeft();
                dragParams = new WindowManager.LayoutParams();
                dragParams.gravity = Gravity.TOP | Gravity.LEFT;
                dragParams.x = rawX - dragOffset.x;
                dragParams.y = rawY - dragOffset.y;
                dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                // The copy can neither take focus nor receive touches, so events keep going to the
                // original view.
                dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                dragParams.format = PixelFormat.TRANSLUCENT;
                dragParams.windowAnimations = 0;
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(dragView, dragParams);
                dragView.setVisibility(View.VISIBLE);
                // The original view is hidden so that only the floating copy is seen while
                // dragging; endDrag makes it visible again.
                view.setVisibility(View.INVISIBLE);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    dragParams.x = rawX - dragOffset.x;
                    dragParams.y = rawY - dragOffset.y;
                    windowManager.updateViewLayout(dragView, dragParams);
                    // The carousel works out the drop index from the raw screen position.
                    carousel.setInsertionCoordinates(rawX, rawY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag(view);
                    break;
            }
            result = true;
        }
        return result;
    }

    /**
     * Saves the tags of the carousel children as strings, in display order, and skips untagged
     * children.
     */
    private void persistOrder() {
        final SkillsOrderController orderController =
                SkillsOrderController.getInstance(getContext());
        final List order = new ArrayList();
        int carouselChildren = carousel.getChildCount();
        for (int i = 0; i < carouselChildren; i++) {
            final View child = carousel.getChildAt(i);
            final Object id = child.getTag();
            if (id != null) {
                order.add(id.toString());
            }
        }
        orderController.saveOrder(order);
    }

    private void endDrag(View view) {
        if (dragView != null) {
            final WindowManager wm = (WindowManager)
                    getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }

        view.setVisibility(View.VISIBLE);
        view.setPressed(false);
        dragging = false;
        final ViewParent parent = view.getParent();
        // A negative insertion index means the drop was not on the carousel.
        final int insertion = carousel.getInsertionIndex();
        if (insertion >= 0) {
            int carouselChildren = carousel.getChildCount();
            int oldIndex = -1;
            for (int i = 0; i < carouselChildren; i++) {
                final View child = carousel.getChildAt(i);
                Object tag = child.getTag();
                if (dragTag.equals(tag)) {
                    oldIndex = i;
                    break;
                }
            }
            // A shift of 0 or 1 means a drop right before or right after the item's own slot,
            // which leaves the order unchanged.
            int shift = insertion - oldIndex;
            if (parent == carousel) {
                if (oldIndex >= 0 && (shift < 0 || shift > 1)) {
                    // Removing the old view first moves later positions down by one. Example: old
                    // 2 and insertion 5 put the view at 4; old 4 and insertion 1 put it at 1.
                    int index = oldIndex < insertion ? insertion - 1 : insertion;
                    if (index > carouselChildren) {
                        index = carouselChildren;
                    }
                    carousel.removeViewAt(oldIndex);
                    carousel.addView(view, index);
                    persistOrder();
                }
            } else {
                // A drag from the basement adds the item to the carousel, or moves it there when
                // it is already shown, by rebuilding its view from the stored item data.
                if (oldIndex < 0 || shift < 0 || shift > 1) {
                    final DockItem item = (DockItem) itemData.get(dragTag);
                    final boolean isInformed = (Boolean) informed.get(dragTag);
                    final boolean isDisabled = (Boolean) locked.get(dragTag);
                    int index = insertion;
                    if (oldIndex >= 0) {
                        if (oldIndex < insertion) {
                            index = insertion - 1;
                        }
                        carousel.removeViewAt(oldIndex);
                    }
                    insertCarouselItem(index, isInformed, item.drawable,
                            dragTag, item.label, isDisabled);
                    persistOrder();
                }
            }
        } else if (parent == carousel) {
            // Dropping a carousel entry outside the carousel removes it from the carousel.
            carousel.removeView(view);
            persistOrder();
        }
        dragTag = null;
        carousel.clearInsertion();
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /**
     * Only the lists and views are emptied; the per-id maps keep their entries.
     */
    public final void clear() {
        order.clear();
        items.clear();
        insertIndices.clear();
        carousel.setSelectedIndex(-1);
        carousel.removeAllViews();
        basement.removeAllViews();
    }

    /**
     * Counts views rather than items, so an id shown in both lists is counted twice and unselected
     * items are not counted.
     */
    public final int getItemCount() {
        return basement.getChildCount() + carousel.getChildCount();
    }

    /**
     * Read by addItem when each item is inserted, so it affects only items added afterwards.
     */
    public void setSkillsSavedOrder(List order) {
        this.savedOrder = order;
    }

    public void setOpacityListener(DockStateListener listener) {
        // Before inflation the hatch is null, so the listener is held until onFinishInflate;
        // afterwards it goes straight to the hatch and is not stored.
        if (hatch != null) {
            hatch.setOpacityListener(listener);
        } else {
            opacityListener = listener;
        }
    }
}
