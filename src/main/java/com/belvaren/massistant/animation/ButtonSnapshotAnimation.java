/*
 * Listener used by TextEditAnimation when the target is a Button. animate restyles the button to
 * match the previous-answer TextView (typeface, size, background, left gravity, wrap-content size)
 * and copies the button's text into that view. When the animation ends the button is hidden and
 * the owner's reset is posted to run later on the view's message queue.
 */
package com.belvaren.massistant.animation;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.view.ViewUtil;

final class ButtonSnapshotAnimation extends AnimationAdapter {
    final TextEditAnimation owner;
    private Button button;
    private TextView textView;

    ButtonSnapshotAnimation(TextEditAnimation owner, Button button, TextView textView) {
        this.owner = owner;
        this.button = button;
        this.textView = textView;
    }

    @Override
    public final void animate() {
        this.button.setTypeface(this.textView.getTypeface(), Typeface.NORMAL);
        // getTextSize is in pixels while setTextSize(float) takes scaled units, so the size is
        // converted first.
        float textSize = ViewUtil.pxToDp(this.owner.context, Math.round(this.textView.getTextSize()));
        this.button.setTextSize(textSize);
        this.button.setBackgroundResource(R.drawable.last_answer);
        this.button.setGravity(Gravity.LEFT);
        ViewGroup.LayoutParams layoutParams = this.button.getLayoutParams();
        // RelativeLayout params are edited in place; any other type is replaced by fresh
        // LinearLayout params.
        if (this.button.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.button.setLayoutParams(layoutParams);
        this.textView.setText(this.button.getText());
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.button.setVisibility(View.INVISIBLE);
        // Posting defers the reset until after the animation-end callback has returned.
        this.button.post(new ButtonSnapshotEndRunnable(this));
    }
}
