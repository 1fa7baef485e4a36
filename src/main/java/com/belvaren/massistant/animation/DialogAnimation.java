/*
 * Base class for dialog animations that move a view toward another view in two halves, first
 * fading out and then fading back in. Callers run setup first. It caches the history and reaction
 * panels from the parent, sets the phrase area's bottom margin, posts a PhraseSlideTask and
 * finally calls the subclass's onSetup. animate runs the first half and passes control to a
 * TransitionListener, while finishMove runs the second half, which ends in the caller's listener.
 * reset hides the visible panel, drops the cached views and notifies the stored end listener.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belvaren.massistant.R;
import com.belvaren.massistant.view.ViewUtil;

public abstract class DialogAnimation
{
	private static final String TAG = DialogAnimation.class.getName();
	/**
	 * In dp; setup converts it to pixels and applies it as the bottom margin of the phrase scroll
	 * view.
	 */
	private static final int RESULT_DIALOG_OFFSET = -43;
	protected View targetView;
	protected Context context;

	protected ViewGroup historyVisiblePanel;
	protected ViewGroup historyInvisiblePanel;
	protected ViewGroup reactionPanel;
	protected int animationType;

	/**
	 * Set by setup and notified at most once by reset, which then clears it.
	 */
	private Animation.AnimationListener endListener;

    public final void setTargetView(View view) {
    	targetView = view;
    }

    /**
     * The parent must contain both history panels and the phrase scroll view, and that view must
     * sit in a RelativeLayout because its layout params are cast to that type.
     */
    public final void setup(ViewGroup parent, AnimationAdapter listener, int animationType)
    {
		endListener = listener;
		this.animationType = animationType;

		context = parent.getContext();
		historyVisiblePanel = (ViewGroup)parent.findViewById(R.id.historyVisible);
		historyInvisiblePanel = (ViewGroup)parent.findViewById(R.id.historyInvisible);
		reactionPanel = (ViewGroup)parent.findViewById(R.id.reactionPanelVisible);
		parent.findViewById(R.id.reactionPanelInvisible);

		// 下マージンを調整する
		int offset = ViewUtil.dpToPx(context, RESULT_DIALOG_OFFSET);
		View phraseScrollView = historyVisiblePanel.findViewById(R.id.currentPhraseScroll);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)phraseScrollView.getLayoutParams();
		String message = "margin = " + layoutParams.bottomMargin;
		layoutParams.bottomMargin = offset;
		phraseScrollView.setLayoutParams(layoutParams);
		phraseScrollView.setBackgroundResource(R.drawable.last_question);

		// Posted rather than run directly, so it runs on the UI thread after setup has returned.
		phraseScrollView.post(new PhraseSlideTask(this, (byte) 0));

 		// Runs last, when every panel field has been filled in.
 		onSetup();
    }

	/**
	 * パネルを隠して参照を解放し、終了リスナーに通知する。
	 */
	protected final void reset() {
    	if(historyVisiblePanel != null) {
    		historyVisiblePanel.setVisibility(View.INVISIBLE);
            historyVisiblePanel.clearAnimation();
    	}
		targetView = null;
		context = null;
		historyVisiblePanel = null;
		historyInvisiblePanel = null;
		reactionPanel = null;
		if (endListener != null) {
			endListener.onAnimationEnd(null);
		}
		// Clearing the listener means a second reset does not notify again.
		endListener = null;
	}

	/*
	sourceViewを移動量の半分だけ動かしながらフェードアウトする。
	*/
	protected final void animateIn(View sourceView, View targetView, View destinationView, AnimationAdapter listener) {
		animate(sourceView, targetView, destinationView, listener, 0, true);
	}

	/**
	 * sourceViewをtargetViewからanimationTargetへの移動量で動かす。
	 * includeSizeDiffのときは前半(フェードアウト)、それ以外は後半(フェードイン)を行う。
	 */
	final void animate(final View sourceView, View targetView, final View animationTarget, final AnimationAdapter listener, final int frameOffset, final boolean includeSizeDiff) {
		int targetLoc[] = new int[2];
		animationTarget.getLocationInWindow(targetLoc);

		int startLoc[] = new int[2];
		targetView.getLocationInWindow(startLoc);

		// The delta runs from targetView to animationTarget in window pixels; for example,
		// targetView at (100,100), animationTarget at (300,500) and frameOffset 0 give (200,400).
		float diff1 = targetLoc[0] - startLoc[0];

		float diff2 = targetLoc[1] - startLoc[1] - frameOffset;

		float destX = 0.0F;
		float destY = 0.0F;

		// The first half moves from zero to half the delta, (0,0) to (100,200) in the example. The
		// second half starts at that half and ends at the full delta, (100,200) to (200,400), so
		// the two halves meet.
		if (includeSizeDiff) {
			diff1 /= 2.0F;
			diff2 /= 2.0F;
		} else {
			destX = diff1 / 2.0F;
			destY = diff2 / 2.0F;
		}

		Animation anim1 = new TranslateAnimation(Animation.ABSOLUTE, destX, Animation.ABSOLUTE, diff1, Animation.ABSOLUTE, destY, Animation.ABSOLUTE, diff2);

		anim1.setDuration(500L);

		float start = 0f;
		float end = 0f;
		if (includeSizeDiff) {
			start = 1f;
			end = 0f;
		} else {
			start = 0f;
			end = 1f;
		}
		Animation anim2 = createFade(start, end, 500);

		// Passing true makes the set's interpolator drive both the fade and the move.
		AnimationSet animations = new AnimationSet(true);
		animations.addAnimation(anim2);
		animations.addAnimation(anim1);

		// Only the first half chains onward, through a TransitionListener built from the same
		// arguments; the second half reports straight to the caller's listener.
		if (includeSizeDiff) {
			animations.setInterpolator(new AccelerateInterpolator());
			animations.setAnimationListener(new TransitionListener(this, sourceView, targetView, animationTarget, listener, frameOffset));
		} else {
			animations.setInterpolator(new DecelerateInterpolator());
			animations.setAnimationListener(listener);
		}

		// The distance is measured from targetView but applied to sourceView, so sourceView
		// travels that distance from its own position.
		sourceView.startAnimation(animations);
	}

	/**
	 * viewをtargetの位置へ移動するアニメーションを作る。alignBottomのときは下端を揃える。
	 */
	final Animation createMoveAnimation(View view, View target, boolean alignBottom) {
		int targetLoc[] = new int[2];
		target.getLocationInWindow(targetLoc);

		int startLoc[] = new int[2];
		view.getLocationInWindow(startLoc);

		float diffX = targetLoc[0] - startLoc[0];
		float diffY = targetLoc[1] - startLoc[1];
		// Adding the height difference aligns the bottom edges: a target 200 px tall and a view 50
		// px tall push the end point down by 150.
		float destY = alignBottom ? diffY + (target.getHeight() - view.getHeight()) : diffY;

		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, diffX, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, destY);
		animation.setDuration(1000L);
		// Keeps the view drawn at the destination after the 1000 ms move.
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * 移動の後半(フェードイン)を行う。
	 */
	final void finishMove(View sourceView, View targetView, View destinationView, AnimationAdapter listener, int frameOffset, boolean includeSizeDiff) {
		// Always passes false, so the second half runs whatever includeSizeDiff holds.
		animate(sourceView, targetView, destinationView, listener, frameOffset, false);
	}

	/*
	セットアップの最後に呼び出される処理
	*/
	protected abstract void onSetup();


	protected final Animation createFade(double start, double end, int duration) {
		// With no fill-after, the alpha snaps back once the fade ends.
		return createFadeFill(start, end, duration, false);
	}

	protected static Animation createFadeFill(double start, double end, int duration, boolean isFillAfter) {
		Animation animation = new AlphaAnimation((float) start, (float) end);
		animation.setDuration(duration);
		animation.setFillAfter(isFillAfter);
		return animation;
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void prepare() {
	}
}
