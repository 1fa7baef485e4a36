/*
 * Dialog animation for a chosen reaction. onSetup moves the target view toward the previousAnswer
 * slot with a PreviousAnswerEndListener. When the reaction panel's first child is a
 * ReactsIndicatedGallery, it also clears every item's click listener, fades out every item except
 * the target over 1000 ms, and disables the gallery's indicator.
 */
package com.belvaren.massistant.animation;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.view.ReactsIndicatedGallery;

public final class PreviousAnswerAnimation extends DialogAnimation {

  public PreviousAnswerAnimation() {
    new Handler();
  }

  @Override
  public final void onSetup() {
    final TextView textView = (TextView) historyInvisiblePanel.findViewById(R.id.previousAnswer);
    animateIn(targetView, targetView, textView, new PreviousAnswerEndListener(this, textView));
    View view = reactionPanel.getChildAt(0);
    if (view instanceof ReactsIndicatedGallery) {
      final ReactsIndicatedGallery reactGallery = (ReactsIndicatedGallery) view;
      LinearLayout layout = reactGallery.getItemsLayout();
      if (layout != null) {
        for (int i = 0; i < layout.getChildCount(); i++) {
          final View child = layout.getChildAt(i);
          if (null != child) {
            // The target loses its listener too, so no item responds to taps while the animation
            // runs.
            child.setOnClickListener(null);
            if (child != targetView) {
              child.startAnimation(createFadeFill(1.0d, 0.0d, 1000, true));
            }
          }
        }
      }
    }
    view = reactionPanel.getChildAt(0);
    if (view instanceof ReactsIndicatedGallery) {
      ((ReactsIndicatedGallery) view).getIndicator().disable();
    }
  }
}
