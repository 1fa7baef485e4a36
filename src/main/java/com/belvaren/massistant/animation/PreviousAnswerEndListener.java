/*
 * Callbacks used when a chosen reaction finishes moving. animate restyles the target view to match
 * the previousAnswer TextView and shrinks it to wrap its content. onAnimationEnd hides the target
 * and posts PreviousAnswerEndTask to reset the owning animation.
 */
package com.belvaren.massistant.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.view.AutoSelectionButton;
import com.belvaren.massistant.view.ViewUtil;

final class PreviousAnswerEndListener extends AnimationAdapter {

  final PreviousAnswerAnimation owner;
  private TextView textView;

  PreviousAnswerEndListener(final PreviousAnswerAnimation owner, final TextView textView) {
    this.owner = owner;
    this.textView = textView;
  }

  @Override
  public final void animate() {
    if (owner.targetView instanceof Button) {
      final Button targetButton = (Button) owner.targetView;
      // Style 0 is Typeface.NORMAL, applied together with textView's typeface.
      targetButton.setTypeface(textView.getTypeface(), 0);
      // getTextSize returns pixels, so the value is rounded and passed through pxToDp before
      // setTextSize. For example, 36.4 px is rounded to 36 first.
      targetButton.setTextSize(ViewUtil.pxToDp(owner.context, Math.round(textView.getTextSize())));
      targetButton.setBackgroundResource(R.drawable.last_answer);
      // Gravity 3 is Gravity.LEFT, which left-aligns the text like the previous answer.
      targetButton.setGravity(3);
    } else if (owner.targetView instanceof AutoSelectionButton) {
      final AutoSelectionButton auto = (AutoSelectionButton) owner.targetView;
      auto.setTypeface(textView.getTypeface(), 0);
      auto.setTextSize(ViewUtil.pxToDp(owner.context, Math.round(textView.getTextSize())));
      auto.setBackgroundResource(R.drawable.last_answer);
      auto.setTextGravity(3);
      auto.refresh();
    }
    ViewGroup.LayoutParams layoutParams = owner.targetView.getLayoutParams();
    // RelativeLayout params are edited in place, keeping their rules. Any other kind is replaced
    // by fresh LinearLayout params, which drops earlier margins and weights.
    if (owner.targetView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    } else {
      layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    owner.targetView.setLayoutParams(layoutParams);
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    // A null target skips both hiding and the reset post.
    if (owner.targetView != null) {
      owner.targetView.setVisibility(View.INVISIBLE);
      owner.targetView.post(new PreviousAnswerEndTask(this));
    }
  }
}
