/*
 * Lays out and animates an Android question screen from one shared instance. showQuestion stores
 * the content group, answer container, handler, history array and mode, and resets the phrase
 * bubble. It then builds the answer view for the item type and shows the phrase. A phrase is drawn
 * through an invisible TextView, or through an invisible WebView when it holds HTML or parses as a
 * URL. The background and girlView are moved 90 dp up or down by a 2 s animation; requests made
 * during a move wait in pendingMoves. The static methods that take a ViewUtil give posted
 * runnables and listeners access to private state.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.service.ServiceStatus;

import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class ViewUtil {

    final static String TAG = ViewUtil.class.getSimpleName();
    /**
     * Created lazily by getInstance and dropped by resetInstance; showQuestion returns early while
     * it is null.
     */
    static ViewUtil instance;
    Context context;
    Handler handler;

    /**
     * Two slots are used: index 0 is the newest phrase and index 1 the one before. pushHistory,
     * pushHistoryImage and showHistory read both slots without checking the length.
     */
    History[] histories;
    /**
     * True from the start of moveGirl until finishAnimation clears it; while set, requestMove
     * queues requests instead of moving.
     */
    boolean animating;

    String currentText;

    /**
     * Value 1 makes showPhrase render empty text, makes onPhraseShown show the waiting hint, and
     * stops showHistory from stamping currentMode into histories[0].
     */
    int mode;

    ViewGroup contentGroup;
    ViewGroup answerContainer;

    /**
     * Reused by drawToBitmap, which binds it to each new bitmap before drawing.
     */
    final Canvas canvas = new Canvas();
    /**
     * Refilled from the phrase bubble's background padding. setEmpty runs first, so a missing
     * background gives zeros rather than stale values.
     */
    final Rect backgroundPadding = new Rect();

    /**
     * Paired by index with previousAnswerIds and with histories: slot 0 shows histories[0], slot 1
     * shows histories[1].
     */
    final int[] previousPhraseIds = new int[]{R.id.previousPhrase, R.id.prePreviousPhrase};
    final int[] previousAnswerIds = new int[]{R.id.previousAnswer, R.id.prePreviousAnswer};

    /**
     * Holds the target of the last started move. It is set before the animation runs, so a
     * repeated request for the same position starts nothing.
     */
    private boolean girlUp = false;
    ViewMode currentMode = ViewMode.NORMAL_MODE;
    boolean pending = false;
    /**
     * Reset to 0 each time showPhrase handles a phrase.
     */
    int htmlState = 0;
    
    /**
     * Holds LifecycleAction entries queued while animating. processPendingMove takes them with
     * removeLast, so the newest request runs first.
     */
    private LinkedList pendingMoves = new LinkedList();
    /**
     * A single instance, posted again by onPhraseShown each time a phrase is shown.
     */
    final Runnable phraseShownRunnable = new PhraseShownRunnable(this);
    /**
     * Built once in the constructor and shared by every view they are started on; fill-after keeps
     * each one's final alpha.
     */
    private Animation fadeInAnimation, fadeOutAnimation, holdAnimation;
    /**
     * Filled once by the first caller of getDisplayMetrics and not refreshed afterwards. volatile
     * supports the double-checked lock there.
     */
    private static volatile DisplayMetrics displayMetrics;

    /**
     * Static bridge that lets helper classes reach the private toPixels.
     */
    static int convertToPixels(ViewUtil util, int dps) {
        return util.toPixels(dps);
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap through the shared canvas.
     * DENSITY_NONE stops the bitmap from being rescaled for density when it is drawn later. The
     * view must already be laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    static Bitmap drawToBitmap(ViewUtil util, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            util.canvas.setBitmap(bitmap);
            view.draw(util.canvas);
        }
        return bitmap;
    }

    static void clearRightMargin(ViewUtil util, View view, int dps) {
        util.setRightMarginDp(view, 0);
    }

    /**
     * Queues a DelayedPhraseRunnable carrying the same arguments on the view's UI-thread queue, to
     * run 1000 ms later.
     */
    static void postPhraseDelayed(ViewUtil util, View view, ImageView currentPhrase, ItemType itemType,
                                  boolean skeepVisible, String message) {
        view.postDelayed(new DelayedPhraseRunnable(util, view, currentPhrase, itemType, skeepVisible, message), 1000L);
    }

    /**
     * Runs once a phrase is visible. It posts phraseShownRunnable, may hide the previous rows,
     * then shows the waiting hint or hides full-screen progress, and finally notifies the handler.
     */
    static void onPhraseShown(ViewUtil util, View view, String text) {
        view.post(util.phraseShownRunnable);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) util.contentGroup
                .findViewById(R.id.currentPhraseScroll).getLayoutParams();
        View editText = util.answerContainer.findViewById(R.id.editText);
        // getRules holds 0 for an unset rule. The previous answer and phrase are hidden when the
        // scroll is not anchored ABOVE anything, or when the answer container holds an editText.
        if (layoutParams.getRules()[RelativeLayout.ABOVE] == 0 || editText != null) {
            util.contentGroup.findViewById(R.id.previousAnswer).setVisibility(View.INVISIBLE);
            util.contentGroup.findViewById(R.id.previousPhrase).setVisibility(View.INVISIBLE);
        }
        // With mode 1 the full-screen waiting hint is shown, using a random hint if text is empty;
        // otherwise progress_full is removed from layout.
        if (util.mode == 1) {
            util.showWaitingHint(text);
        } else {
            util.contentGroup.findViewById(R.id.progress_full).setVisibility(View.GONE);
        }
        // notify the handler that the phrase is shown, with the current modes
        Message message = new Message();
        message.what = 48;
        message.arg1 = util.mode;
        // Sends the ordinal of currentMode, so the receiver must map it back through
        // ViewMode.values(); reordering the ViewMode constants changes the number sent.
        message.arg2 = util.currentMode.ordinal();
        util.handler.sendMessage(message);
    }

    /**
     * Views whose parent is not a RelativeLayout are left untouched. A rule value of 0 clears
     * ALIGN_PARENT_TOP, and setLayoutParams re-applies the params so layout is requested.
     */
    static void setAlignParentTop(ViewUtil util, View view, boolean alignTop) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, alignTop ? RelativeLayout.TRUE : 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * Computes the target scroll height and posts a PhraseLayoutRunnable with it. Only an OBSERVER
     * item with skeepVisible set adds the progress bar height. For example, a 300 px bitmap plus a
     * bar of 8 + 4 + 8 px gives 320 px; any other case gives 300 px.
     */
    static void layoutPhraseBitmap(ViewUtil util, ImageView currentPhrase, Bitmap bitmap, ItemType itemType,
                                   boolean skeepVisible, String message) {
        int progressHeight;
        if (itemType == ItemType.OBSERVER && skeepVisible) {
            progressHeight = util.getProgressBarHeight();
        } else {
            progressHeight = 0;
        }
        int height = bitmap.getHeight() + progressHeight;
        if (itemType == ItemType.OBSERVER && skeepVisible) {
            // INVISIBLE rather than GONE, so the bar keeps its layout space.
            util.contentGroup.findViewById(R.id.progressBar2).setVisibility(View.INVISIBLE);
            util.contentGroup.requestLayout();
        }
        // Relies on currentPhrase sitting exactly three parents below the scroll container; a
        // change to the layout nesting breaks this cast.
        ViewGroup scroll = (ViewGroup) currentPhrase.getParent().getParent().getParent();
        currentPhrase.post(new PhraseLayoutRunnable(util, scroll, height, itemType, currentPhrase, skeepVisible, message));
    }

    /**
     * Returns the height the phrase may use. Without an answer container, or with no gallery in
     * it, this is the view's own height. With an empty gallery it is the screen height minus 110
     * dp minus the background's bottom padding: at 320 dpi, 110 dp is 220 px, so a 1280 px screen
     * with 20 px of padding gives 1040. Otherwise it is the screen top of the highest visible
     * child minus that padding. The view needs a background whenever answerContainer is set.
     */
    static int getAvailableHeight(ViewUtil util, View view) {
        int height = view.getHeight();
        if (util.answerContainer != null) {
            int[] location = new int[2];
            Drawable background = view.getBackground();
            Rect padding = new Rect();
            background.getPadding(padding);
            ReactsGallery gallery = (ReactsGallery) util.answerContainer.findViewById(R.id.gallery);
            if (gallery != null) {
                if (gallery.getChildCount() == 0) {
                    int gap = util.toPixels(110);
                    height = getDisplayMetrics(util.context).heightPixels - gap - padding.bottom;
                } else {
                    View currentView = gallery.getCurrentView();
                    if (currentView instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) currentView;
                        // MAX_VALUE means no visible child was found; in that case height keeps
                        // the view's own height.
                        int top = Integer.MAX_VALUE;
                        for (int i = 0; i < group.getChildCount(); i++) {
                            View child = group.getChildAt(i);
                            if (child.getVisibility() == View.VISIBLE) {
                                // location[1] is the child's top in screen coordinates; the
                                // smallest value is the highest child.
                                child.getLocationOnScreen(location);
                                if (location[1] < top) {
                                    top = location[1];
                                }
                            }
                        }
                        if (top != Integer.MAX_VALUE) {
                            height = top - padding.bottom;
                        }
                    }
                }
            }
        }
        return height;
    }

    /**
     * Static bridge to the private postPhrase, used to post the same phrase again.
     */
    static void repostPhrase(ViewUtil util, View invisibleTextView, ImageView currentPhrase, ItemType itemType,
                             boolean skeepVisible, String message) {
        util.postPhrase(invisibleTextView, currentPhrase, itemType, skeepVisible, message);
    }

    /**
     * Static hook that clears the animating flag, so the next requestMove moves at once instead of
     * queuing; it returns false.
     */
    static boolean finishAnimation(ViewUtil util, boolean value) {
        util.animating = false;
        return false;
    }

    /**
     * Compares against the 40 dp right margin that showLastQuestion sets; changing one of these
     * values requires changing the other.
     */
    static boolean isLastQuestionShown(ViewUtil util) {
        int margin = util.toPixels(40);
        return ((ViewGroup.MarginLayoutParams) util.contentGroup.getLayoutParams()).rightMargin == margin;
    }

    /**
     * Fills both previous rows from histories. For each slot it crops a tall image, sets the
     * image's right margin from its width, and shows the text or hides the row. Nothing happens
     * when histories is null.
     */
    static void showHistory(ViewUtil util) {
        if (util.histories != null) {
            for (int i = 0; i < 2; i++) {
                TextView answerView = (TextView) util.contentGroup.findViewById(util.previousAnswerIds[i]);
                ImageView phraseView = (ImageView) util.contentGroup.findViewById(util.previousPhraseIds[i]);
                Context context = util.contentGroup.getContext();
                History history = util.histories[i];
                // Half the default display's height, via the deprecated Display.getHeight.
                int maxHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight() / 2;
                BitmapDrawable image = history.getImage();
                // Keeps the bottom maxHeight rows. For example, a 1000 px tall bitmap with
                // maxHeight 640 is cut from y = 360. The cropped image replaces the stored one, so
                // the crop lasts.
                if (image != null && image.getBitmap().getHeight() > maxHeight) {
                    // keep only the bottom half-screen part of a tall phrase
                    Bitmap bitmap = image.getBitmap();
                    Bitmap cropped = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - maxHeight,
                            bitmap.getWidth(), maxHeight);
                    history.setImage(new BitmapDrawable(cropped));
                }
                BitmapDrawable shownImage = history.getImage();
                if (shownImage != null) {
                    phraseView.setImageDrawable(shownImage);
                    phraseView.setVisibility(View.VISIBLE);
                    Bitmap bitmap = shownImage.getBitmap();
                    int margin;
                    if (bitmap != null) {
                        // Images narrower than 280 dp get the MANY_LETTERS_MODE margin and wider
                        // ones get NORMAL_MODE. The stored history mode is used only when the
                        // drawable has no bitmap.
                        if (bitmap.getWidth() < util.toPixels(280)) {
                            margin = util.toPixels(ViewMode.MANY_LETTERS_MODE.marginDp);
                        } else {
                            margin = util.toPixels(ViewMode.NORMAL_MODE.marginDp);
                        }
                    } else {
                        margin = util.toPixels(history.mode.marginDp);
                    }
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) phraseView.getLayoutParams();
                    layoutParams.rightMargin = margin;
                    phraseView.setLayoutParams(layoutParams);
                } else {
                    phraseView.setVisibility(View.INVISIBLE);
                }
                answerView.setBackgroundResource(R.drawable.last_answer);
                String text = history.getText();
                if (text != null) {
                    answerView.setText(text);
                    answerView.setVisibility(View.VISIBLE);
                } else {
                    answerView.setVisibility(View.INVISIBLE);
                }
            }
            // Records the mode the newest entry was shown in, except in mode 1.
            if (util.mode != 1) {
                util.histories[0].mode = util.currentMode;
            }
        }
    }

    private ViewUtil() {
        Pattern.compile("<html>(.|\n)+</html>");

        // The fade animations run for 750 ms. holdAnimation goes from alpha 0 to 0 and, with
        // fill-after, keeps a view transparent until its animation is cleared.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(750);
        fadeInAnimation.setFillAfter(true);
        
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(750);
        fadeOutAnimation.setFillAfter(true);
        
        holdAnimation = new AlphaAnimation(0.0f, 0.0f);
        holdAnimation.setFillAfter(true);
    }

    /**
     * Returns the shared object, creating a new empty one after resetInstance.
     */
    public static ViewUtil getInstance() {
        if (instance == null) {
            instance = new ViewUtil();
        }
        return instance;
    }

    /**
     * Double-checked lock on the class. The metrics come from the default display, reached through
     * whichever context asks first.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null) {
            synchronized (ViewUtil.class) {
                if (displayMetrics == null) {
                    displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
                            getMetrics(displayMetrics);
                }
            }
        }
        return displayMetrics;
    }

    /**
     * The next getInstance builds a new object with no context, views, histories or queued moves.
     * References taken before the reset keep the old state.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Adopts the given array, then moves the old newest text into slot 1 and puts newText in slot
     * 0. Images are shifted separately, by pushHistoryImage.
     */
    public final void pushHistory(History[] actualHistories, String newText) {
        histories = actualHistories;
        histories[1].setText(histories[0].getText());
        histories[0].setText(newText);
    }

    private int toPixels(int dps) {
        return dpToPx(context, dps);
    }

    /**
     * px = round(dp × densityDpi / 160). For example, 90 dp at 480 dpi gives 270 px; -55 dp at 240
     * dpi gives -82.5, which Math.round makes -82.
     */
    public static int dpToPx(Context context, int dps) {
        return Math.round(dps * (getDisplayMetrics(context).densityDpi / 160.0F));
    }

    /**
     * Inverse of dpToPx, without rounding: 270 at 480 dpi gives 90.0.
     */
    public static float pxToDp(Context context, int dps) {
        final float scale = getDisplayMetrics(context).densityDpi / 160.0F;
        return dps / scale;
    }

    /**
     * When visible is true, progress text exists and the phrase is not HTML, the progress text is
     * re-rendered into the currentPhrase image. Otherwise the image is shown and the progress text
     * is hidden and cleared. In both cases a visible progress bar is then removed from layout.
     */
    public final void setProgressVisible(final ViewGroup root, boolean visible) {
        TextView progressTextView = (TextView) root.findViewById(R.id.progressTextView);
        final View currentPhrase = root.findViewById(R.id.currentPhrase);

        if (visible && !TextUtils.isEmpty(progressTextView.getText()) && !isPhraseHtml(root)) {
            TextView invisibleTextView = (TextView) root.findViewById(R.id.invisibleTextView);
            invisibleTextView.setText(progressTextView.getText());
            // removeEditorBefore is false, so the current answer editor stays; UiPostAction is
            // handed over as the UI-thread action.
            postPhraseView(invisibleTextView, (ImageView) root.findViewById(R.id.currentPhrase), ItemType.OBSERVER, false, false, new UiPostAction(this, currentPhrase, progressTextView), null);
        } else {
            currentPhrase.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.GONE);
            progressTextView.setText("");
        }
        View progressBar = root.findViewById(R.id.progressBar2);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            // In MANY_LETTERS_MODE the bar's full height, padding included, is taken back out of
            // the scroll's layout height.
            if (currentMode == ViewMode.MANY_LETTERS_MODE) {
                int height = getProgressBarHeight();
                View scroll = root.findViewById(R.id.currentPhraseScroll);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
                layoutParams.height -= height;
                scroll.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * showPhrase tags HTML and URL phrases with LifecycleActionB.HTML; enum constants can be
     * compared by identity.
     */
    private static boolean isHtmlView(ImageView phraseView) {
        return phraseView.getTag() == LifecycleActionB.HTML;
    }

    private boolean isPhraseHtml(ViewGroup parent) {
        return isHtmlView((ImageView) parent.findViewById(R.id.currentPhrase));
    }

    /**
     * Invalidates the progress bar now and again through a posted runnable. For a non-HTML phrase
     * it replaces the phrase image with the progress text; an HTML phrase keeps its image and the
     * text is not set.
     */
    public final void showProgressText(ViewGroup root, String text) {
        View progressBar = root.findViewById(R.id.progressBar2);
        progressBar.invalidate();
        progressBar.post(new ProgressInvalidateRunnable(this, progressBar));

        View curPhrase = root.findViewById(R.id.currentPhrase);

        if (!isHtmlView((ImageView) curPhrase)) {
            curPhrase.setVisibility(View.GONE);
            View progressTextView = root.findViewById(R.id.progressTextView);
            progressTextView.setVisibility(View.VISIBLE);
            ((TextView) progressTextView).setText(text);
        }
    }

    /**
     * Changes only the text, not visibility, and is skipped for HTML phrases.
     */
    public final void setProgressText(ViewGroup root, String text) {
        if (!isPhraseHtml(root)) {
            View progressTextView = root.findViewById(R.id.progressTextView);
            ((TextView) progressTextView).setText(text);
        }
    }

    /**
     * Does nothing until showQuestion has set contentGroup. Null or empty text is replaced by a
     * random entry of the waiting_hint array.
     */
    public final void showWaitingHint(String text) {
        if (instance != null && contentGroup != null) {
            View waitingProgress = contentGroup.findViewById(R.id.progress_full);
            if (TextUtils.isEmpty(text)) {
                String[] allHints = context.getResources().getStringArray(R.array.waiting_hint);
                text = allHints[new Random(System.currentTimeMillis()).nextInt(allHints.length)];
            }
            ((TextView) waitingProgress.findViewById(R.id.progress_description)).setText(text);
            waitingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress of a state's service statuses in the question on screen.
     */
    public final void applyViewParams(ServiceStatus[] statuses) {
        if (contentGroup != null && contentGroup.findViewById(R.id.progressBar2) != null) {
            updateProgressBar(contentGroup, statuses);
        }
    }

    /**
     * statuses[0] supplies the max (x) and the progress (y); a negative x or y switches to
     * indeterminate with all values zeroed. statuses[1], if present, gives the secondary progress.
     * For example, x=10 and y=3 draws 30 %. A null or empty array leaves the bar unchanged.
     */
    public static void updateProgressBar(ViewGroup root, ServiceStatus... statuses) {
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar2);

        if (statuses != null && statuses.length != 0) {
            final ServiceStatus status = statuses[0];
            if (status.getX() < 0 || status.getY() < 0) {
                progressBar.setMax(0);
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
                progressBar.setIndeterminate(true);
                progressBar.refreshDrawableState();
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setMax(status.getX());
                progressBar.setProgress(status.getY());
                progressBar.invalidate();
                progressBar.setDrawingCacheEnabled(false);
                if (statuses.length > 1) {
                    progressBar.setSecondaryProgress(statuses[1].getY());
                }
            }
        }
    }

    /**
     * Runs in this order: store state, reset the phrase bubble, prepare the off-screen WebView,
     * clear progress, build the answer view and request a move, then show the phrase. It returns
     * at once when skillConfig is null or after resetInstance.
     */
    public final void showQuestion(final ViewGroup parent,
                                   ViewGroup contentGroup,
                                   final ViewGroup answerContainer,
                                   ItemEventListener itemEventListener,
                                   Handler handler,
                                   SkillConfig skillConfig,
                                   History[] histories,
                                   int mode,
                                   final View.OnClickListener editorKeyListener) {

        if (skillConfig == null || instance == null) {
            return;
        }

        this.context = contentGroup.getContext();
        this.handler = handler;

        this.contentGroup = contentGroup;
        this.answerContainer = answerContainer;

        this.histories = histories;

        this.mode = mode;

        this.currentText = skillConfig.getHint();

        answerContainer.clearAnimation();

        final View currentPhraseScroll = this.contentGroup.findViewById(R.id.currentPhraseScroll);

        // Anchors the bubble above girlStub; onPhraseShown treats a missing ABOVE rule as the case
        // for hiding the previous rows.
        setAboveAnchor(currentPhraseScroll, R.id.girlStub);
        currentPhraseScroll.setVisibility(View.VISIBLE);

        // A negative bottom margin of 55 dp lets the bubble overlap its anchor by that much.
        final int offset = toPixels(-55);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentPhraseScroll.getLayoutParams();
        layoutParams.rightMargin = toPixels(10);
        layoutParams.bottomMargin = offset;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        currentPhraseScroll.setLayoutParams(layoutParams);
        currentPhraseScroll.setBackgroundResource(R.drawable.question);
        // mutate gives this view its own drawable state, so setting alpha does not change other
        // drawables loaded from the same resource.
        currentPhraseScroll.getBackground().mutate().setAlpha(255);

        final int margin = toPixels(10);
        backgroundPadding.setEmpty();

        Drawable bgDrawable = this.contentGroup.findViewById(R.id.currentPhraseScroll).getBackground();
        if (bgDrawable != null) {
            bgDrawable.getPadding(backgroundPadding);
        }

        // The WebView is a sibling of contentGroup, so it is looked up from the parent.
        final View invisibleWebView = ((ViewGroup) this.contentGroup.getParent()).findViewById(R.id.invisibleWebView);
        RelativeLayout.LayoutParams invisibleWebViewLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Side margins equal the bubble's background padding plus 10 dp. The bottom margin is
        // minus one full screen height.
        invisibleWebViewLayoutParams.leftMargin = backgroundPadding.left + margin;
        invisibleWebViewLayoutParams.rightMargin = backgroundPadding.right + margin;
        invisibleWebViewLayoutParams.bottomMargin = -(getDisplayMetrics(context).heightPixels);
        invisibleWebView.setLayoutParams(invisibleWebViewLayoutParams);
        invisibleWebView.setBackgroundColor(0);
        invisibleWebView.setHorizontalScrollBarEnabled(false);
        invisibleWebView.setVerticalScrollBarEnabled(false);

        // Clears the previous question's progress state: shows the phrase image, hides and empties
        // the progress text, and hides a visible bar.
        setProgressVisible(contentGroup, false);

        // WEB_SERVICE items get no answer view and no move, and the answer container keeps its
        // previous children.
        if (skillConfig.getType() != ItemType.WEB_SERVICE) {
            final ItemType itemType = skillConfig.getType();
            ComponentFactory factory;
            // Unlisted types fall back to the select gallery. TIME_EDIT is the only type that gets
            // a new factory on every call.
            switch (itemType) {
                case SELECT:
                    factory = SelectGalleryFactory.getInstance();
                    break;
                case TEXT_EDIT:
                    factory = TextEditFactory.getInstance();
                    break;
                case DATE_EDIT:
                    factory = DateEditViewFactory.getInstance();
                    break;
                case IF:
                    factory = ReactionDialogReceiver.getInstance();
                    break;
                case TIME_EDIT:
                    factory = new TimeEditFactory();
                    break;
                case TWO_TEXT_EDITS:
                    factory = TwoTextEditFactory.getInstance();
                    break;
                default:
                    factory = SelectGalleryFactory.getInstance();
                    break;
            }
            View newChild = factory.createView(this.contentGroup.getContext(), itemEventListener, skillConfig, answerContainer, editorKeyListener);
            answerContainer.removeAllViews();
            answerContainer.addView(newChild);

            // TEXT_EDIT moves the girl up and every other type moves it down; the move is queued
            // if one is running.
            requestMove(skillConfig.getType(), parent);
        }

        ImageView currentPhrase = (ImageView) this.contentGroup.findViewById(R.id.currentPhrase);

        // The phrase shown is the skill's hint text, stored in currentText.
        showPhrase(this.contentGroup, currentPhrase, currentText, skillConfig.getType(), skillConfig.isDismissable(), skillConfig.getMessage());
        currentPhrase.setVisibility(View.VISIBLE);
    }

    /**
     * An initial scale of 0 leaves URLs at the WebView's default zoom, while inline HTML is fixed
     * at 100 %. Loading happens later, in a posted EditorClickListener.
     */
    private void loadHtml(WebView invisibleWebView, String html, boolean url, ImageView currentPhrase, ItemType itemType, boolean afterItem) {
        if (url) {
            invisibleWebView.setInitialScale(0);
        } else {
            invisibleWebView.setInitialScale(100);
        }
        invisibleWebView.post(new EditorClickListener(this, url, invisibleWebView, currentPhrase, itemType, afterItem, html));
    }

    /**
     * Chooses one of three renderers and tags currentPhrase with HTML or TEXT for the isHtmlView
     * checks. Text with <html> before </html> is inline HTML; text java.net.URL accepts is a URL.
     * Everything else, null included, goes through the invisible TextView. A null rootView does
     * nothing.
     */
    final void showPhrase(final ViewGroup rootView, ImageView currentPhrase, String text, ItemType itemType, boolean skeepVisible, String message) {
        if (rootView != null) {
            htmlState = 0;

            int idx1;
            int idx2;
            LifecycleActionB tag;
            // "a<html>b</html>" takes this branch. "</html><html>" fails the idx1 < idx2 test and
            // goes on to the URL check.
            if (text != null && (idx1 = text.indexOf("<html>")) != -1 && (idx2 = text.indexOf("</html>")) != -1 && idx1 < idx2) {
                // html
                final ViewGroup groupParent = (ViewGroup) rootView.getParent();
                // If rootView has no parent, nothing is loaded, but the tag is still set to HTML.
                if (groupParent != null) {
                    loadHtml((WebView) groupParent.
                            findViewById(R.id.invisibleWebView),
                            text, false, currentPhrase, itemType, skeepVisible);
                }
                tag = LifecycleActionB.HTML;
            } else {
                boolean url = false;
                if (text != null) {
                    try {
                        new URL(text);
                        url = true;
                    } catch (Exception ignored) {
                    }
                }

                if (url) {
                    final ViewGroup groupParent = (ViewGroup) rootView.getParent();
                    if (groupParent != null) {
                        loadHtml((WebView) groupParent.findViewById(R.id.invisibleWebView),
                                text, true, currentPhrase, itemType, skeepVisible);
                    }
                    tag = LifecycleActionB.HTML;
                } else {
                    View invisibleTextView = rootView.findViewById(R.id.invisibleTextView);
                    // Mode 1 renders an empty phrase.
                    if (mode == 1) {
                        ((TextView) invisibleTextView).setText("");
                    } else {
                        ((TextView) invisibleTextView).setText(text);
                    }
                    postPhrase(invisibleTextView, currentPhrase, itemType, skeepVisible, message);

                    tag = LifecycleActionB.TEXT;
                }
            }
            currentPhrase.setTag(tag);
        }
    }

    private void postPhrase(View invisibleTextView, ImageView currentPhrase, ItemType itemType, boolean skeepVisible, String message) {
        // Normal phrase path: the answer editor is removed first and no extra UI action runs.
        postPhraseView(invisibleTextView, currentPhrase, itemType, skeepVisible, true, null, message);
    }

    private void postPhraseView(final View invisibleTextView, final ImageView visibleTargetView, final ItemType itemType, final boolean skeepVisible, final boolean removeEditorBefore,
                                final Runnable uiThreadAction, final String msgText) {
        // All drawing is deferred to the UI-thread queue through the invisible text view;
        // PostPhraseRunnable receives every argument.
        invisibleTextView.post(new PostPhraseRunnable(this, invisibleTextView, visibleTargetView, removeEditorBefore, itemType, skeepVisible, msgText, uiThreadAction));
    }

    public static void showSelectGallery(Context context, ViewGroup container, Map itemValue, ItemEventListener listener) {
        // select_gallery's root must be a ReactsIndicatedGallery or the cast fails; the
        // container's previous children are removed.
        ReactsIndicatedGallery newView = (ReactsIndicatedGallery) View.inflate(context, R.layout.select_gallery, null);
        newView.setItems(itemValue, listener, ItemType.SELECT);
        container.removeAllViews();
        container.addView(newView);
    }

    /**
     * Requires RelativeLayout params; other anchor rules stay as they are.
     */
    public static void setAboveAnchor(View view, int anchorId) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, anchorId);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Pixel height of the bar with its padding, e.g. 8 + 4 + 8 = 20 px.
     */
    final int getProgressBarHeight() {
        final Resources resources = context.getResources();
        final int paddingTop = resources.getDimensionPixelSize(R.dimen.progress_bar_padding_top);
        final int paddingBottom = resources.getDimensionPixelSize(R.dimen.progress_bar_padding_bottom);
        final int height = resources.getDimensionPixelSize(R.dimen.progress_bar_height);
        return paddingTop + height + paddingBottom;
    }

    /**
     * Narrows the question area by a 40 dp right margin, the value isLastQuestionShown checks. The
     * WebView's right margin becomes the bubble's right padding plus 40 dp. The padding is read
     * from the current background before it is replaced by last_question. Nothing happens if
     * contentGroup is unset or detached.
     */
    final void showLastQuestion(ViewGroup currentPhraseScroll) {
        if (contentGroup != null) {
            ViewGroup parent = (ViewGroup) contentGroup.getParent();
            if (parent != null) {
                int margin = 40;
                setRightMarginDp(contentGroup, margin);

                backgroundPadding.setEmpty();

                Drawable backgroundDrawable = currentPhraseScroll.getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.getPadding(backgroundPadding);
                }

                final View invisibleWebView = parent.findViewById(R.id.invisibleWebView);
                if (invisibleWebView != null) {
                    setRightMargin(invisibleWebView, backgroundPadding.right + toPixels(margin));
                }

                currentPhraseScroll.setBackgroundResource(R.drawable.last_question);
                setRightMarginDp(currentPhraseScroll, margin);
            }
        }
    }

    private void setRightMarginDp(View wrappedLayout, int dps) {
        setRightMargin(wrappedLayout, toPixels(dps));
    }

    /**
     * The view's params must be MarginLayoutParams.
     */
    private static void setRightMargin(View parent, int pixels) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
        layoutParams.rightMargin = pixels;
        parent.setLayoutParams(layoutParams);
    }

    /**
     * Replays at most one queued request per call, newest first; moveGirl calls this again when no
     * animation is needed.
     */
    final void processPendingMove() {
        if (!pendingMoves.isEmpty()) {
            LifecycleAction lifecycleAction = (LifecycleAction) pendingMoves.removeLast();
            requestMove(lifecycleAction.getItemType(), lifecycleAction.getGroup());
        }
    }

    /**
     * Asking for the current position starts no animation and only replays one queued move.
     * Otherwise the background and girlView move together by 90 dp over 2 s and keep the end
     * position (fill-after). Up runs from 0 to -90 dp and down from -90 dp to 0. context is taken
     * from root so toPixels works before showQuestion.
     */
    public final void moveGirl(boolean moveUp, ViewGroup root) {
        if (moveUp == girlUp) {
            processPendingMove();
            return;
        }

        girlUp = moveUp;
        animating = true;
        context = root.getContext();

        int moveByPixels = toPixels(moveUp ? -90 : 90);

        final View girl = root.findViewById(R.id.girlView);

        int offset;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, offset = toPixels(moveUp ? 0 : -90),
                Animation.ABSOLUTE, offset + moveByPixels);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        // The listener is created with this object; animating stays true until finishAnimation
        // clears it.
        translateAnimation.setAnimationListener(new InnerWebClient(this));
        root.findViewById(R.id.background).startAnimation(translateAnimation);
        // The same animation instance drives both views, so they move in step.
        girl.startAnimation(translateAnimation);
    }

    /**
     * With no move running, moveGirl runs at once; otherwise the request waits in pendingMoves.
     */
    public final void requestMove(ItemType itemType, ViewGroup group) {
        if (animating) {
            pendingMoves.add(new LifecycleAction(itemType, group));
        } else {
            moveGirl(itemType == ItemType.TEXT_EDIT, group);
        }
    }

    public final boolean isAnimating() {
        return animating;
    }

    public final int getMoveDistance() {
        // Same 90 dp as the move in moveGirl, converted to pixels.
        return toPixels(90);
    }

    public final boolean isGirlUp() {
        return girlUp;
    }

    /**
     * The image in slot 0 moves to slot 1, and the view's drawable becomes slot 0. setImage
     * ignores null and non-bitmap drawables, so in those cases a slot keeps its previous image.
     */
    public static void pushHistoryImage(History[] histories, ImageView questionModeView) {
        if (histories != null) {
            histories[1].setImage(histories[0].getImage());
            histories[0].setImage(questionModeView.getDrawable());
        }
    }

    public final void startFadeIn(View view) {
        if (view != null) {
            view.startAnimation(fadeInAnimation);
        }
    }
    
    public final void startFadeOut(View view) {
        if (view != null) {            
            view.startAnimation(fadeOutAnimation);
        }
    }
    
    /**
     * Keeps the view fully transparent until its animation is cleared, for example by
     * swapWithoutAnimation.
     */
    public final void startHold(View view) {
        if (view != null) {
            view.startAnimation(holdAnimation);
        }
    }

    /**
     * Scrolls the phrase scroll back to its top.
     */
    public final void resetScroll(View scroll) {
        if (scroll != null) {
            scroll.scrollTo(0, 0);
        }
    }

    /**
     * The panel slides up from one own height below its place over 500 ms.
     */
    public final void startSlideIn(ViewGroup panel) {
        if (panel != null) {
            panel.clearAnimation();
            // The slide starts one own height below and ends at the view's normal place.
            TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            slideIn.setDuration(500);
            panel.startAnimation(slideIn);
        }
    }

    /**
     * Drops any fade or hold still applied to the panel, so it shows at once.
     */
    public final void swapWithoutAnimation(ViewGroup panel) {
        if (panel != null) {
            panel.clearAnimation();
        }
    }
    
    /**
     * Clears any animation on the container, then slides each child of the gallery's current page
     * up from below, one after another. The current page must be a ViewGroup.
     */
    public final void animateGallery(ViewGroup answerContainer) {
        if (answerContainer != null) {
            answerContainer.clearAnimation();

            ReactsGallery gallery = (ReactsGallery) answerContainer.findViewById(R.id.gallery);
            if (gallery != null) {
                ViewGroup galleryChild = (ViewGroup) gallery.getCurrentView();
                if (galleryChild != null) {
                    for (int i = 0, childCount = galleryChild.getChildCount(); i < childCount; i++) {
                        View goodChild = galleryChild.getChildAt(i);
                        goodChild.startAnimation(createStaggerAnimation(i));
                    }
                }
            }
        }

    }

    /**
     * Each child moves from one parent height below to its place in 500 ms, after a delay of 200 ×
     * (i + 1) ms. For example, child 0 starts at 200 ms and child 2 at 600 ms.
     */
    public static Animation createStaggerAnimation(int i) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setStartOffset(200 * (i + 1));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }
    
    /**
     * One previous phrase: its answer text, its rendered image, and the ViewMode it was shown in.
     * The parcel holds the mode ordinal, then the text, then the bitmap.
     */
    public static class History implements Parcelable {
        private String text;
        private BitmapDrawable image;
        /**
         * Used when the image has no bitmap to pick the margin from.
         */
        ViewMode mode = ViewMode.NORMAL_MODE;

        public History() {
        }

        public static final Parcelable.Creator CREATOR = new HistoryCreator();

        /**
         * Reads in the order writeToParcel writes. Only ordinals from 1 to values().length - 1
         * replace the NORMAL_MODE default. A null bitmap leaves image unset, and a null parcel
         * gives an empty entry.
         */
        public History(Parcel parcel) {
            if (parcel != null) {
                try {
                    int modeInt = parcel.readInt();
                    final ViewMode[] modes = ViewMode.values();
                    if (modeInt > 0 && modeInt < modes.length) {
                        mode = modes[modeInt];
                    }

                    text = parcel.readString();
                    Bitmap readParcelable = parcel.readParcelable(null);
                    if (readParcelable != null) {
                        image = new BitmapDrawable(readParcelable);
                    }
                } catch (Exception e) {
                    // an unreadable history is left empty
                }
            }
        }

        public final String getText() {
            return text;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final BitmapDrawable getImage() {
            return image;
        }

        /**
         * Only a BitmapDrawable is stored; null or any other drawable leaves the current image in
         * place.
         */
        public final void setImage(Drawable image) {
            if (image instanceof BitmapDrawable) {
                this.image = (BitmapDrawable) image;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, final int flags) {
            // A null mode is written as 0, which the reading constructor maps to NORMAL_MODE.
            parcel.writeInt(mode == null ? 0 : mode.ordinal());
            parcel.writeString(text);
            // With no image, null is written, and reading it back leaves image null.
            parcel.writeParcelable(image == null ? null : image.getBitmap(), flags);
        }

    }

}
