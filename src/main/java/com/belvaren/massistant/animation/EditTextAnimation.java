/*
 * Dialog animation for a text-entry answer. onSetup fades out the secondary input and both labels,
 * and hides the main input's cursor. It then hands the main input to animateIn with an
 * EditTextEndListener, which later gives the input the look of the previousAnswer text.
 */
package com.belvaren.massistant.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;

public final class EditTextAnimation extends DialogAnimation {

  @Override
  protected final void onSetup() {
    final TextView textView = (TextView) historyInvisiblePanel.findViewById(R.id.previousAnswer);
    final LinearLayout linearLayout = (LinearLayout) targetView;
    final View view = linearLayout.findViewById(R.id.editText2);
    final View label1 = linearLayout.findViewById(R.id.label1);
    final View label2 = linearLayout.findViewById(R.id.label2);

    final Animation fadeOut = createFade(1.0d, 0.0d, 200);
    // setFillAfter keeps all three views at zero opacity once the 200 ms fade ends instead of
    // snapping back. The one Animation object is shared by all three.
    fadeOut.setFillAfter(true);
    view.startAnimation(fadeOut);
    label1.startAnimation(fadeOut);
    label2.startAnimation(fadeOut);

    final EditText editText = (EditText) linearLayout.findViewById(R.id.editText1);
    editText.setCursorVisible(false);

    animateIn(editText, editText, textView, new EditTextEndListener(this, textView, editText));
  }


}
