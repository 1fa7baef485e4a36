/*
 * Dialog animation for a text-edit answer; onSetup branches on the target view. When the target is
 * a Button, the edit view fades out and the button is animated into the previous-answer TextView
 * through ButtonSnapshotAnimation. Otherwise the target is the RelativeLayout holding the edit
 * field: its OK button and microphone are hidden, and the EditText is animated through
 * EditTextSnapshotAnimation. Both paths then disable the gallery buttons and fade every button
 * except the target.
 */
package com.belvaren.massistant.animation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.view.ReactsIndicatedGallery;

public final class TextEditAnimation extends DialogAnimation {
    @Override
    public final void onSetup() {
        if (this.targetView instanceof Button) {
            View editView = this.reactionPanel.findViewById(R.id.editView);
            editView.startAnimation(this.createFade(1.0, 0.0, 1000));
            // Setting visibility right away keeps the edit view hidden once the fade finishes.
            editView.setVisibility(View.INVISIBLE);
            TextView previousAnswer = (TextView) this.historyInvisiblePanel.findViewById(R.id.previousAnswer);
            Button button = (Button) this.targetView;
            this.animateIn(button, button, previousAnswer, new ButtonSnapshotAnimation(this, button, previousAnswer));
            this.hideGalleryButtons();
            View gallery = this.reactionPanel.findViewById(R.id.select_gallery);
            // Only a ReactsIndicatedGallery has an indicator to refresh.
            if (gallery instanceof ReactsIndicatedGallery) {
                ((ReactsIndicatedGallery) gallery).getIndicator().refresh();
            }
        } else {
            TextView previousAnswer = (TextView) this.historyInvisiblePanel.findViewById(R.id.previousAnswer);
            // Any non-Button target must be a RelativeLayout, otherwise this cast throws.
            RelativeLayout container = (RelativeLayout) this.targetView;
            View editView = container.findViewById(R.id.editView);
            EditText editText = (EditText) container.findViewById(R.id.editText);
            Button button = (Button) container.findViewById(R.id.ok_button);
            button.setVisibility(View.INVISIBLE);
            View microphone = container.findViewById(R.id.microphone);
            microphone.setVisibility(View.INVISIBLE);
            // Hides the caret so it does not appear during the transition.
            editText.setCursorVisible(false);
            this.animateIn(editView, editText, previousAnswer,
                    new EditTextSnapshotAnimation(this, previousAnswer, editText, container));
            this.hideGalleryButtons();
        }
    }

    /**
     * Removes every gallery button's click listener so no further answer can be picked, and fades
     * all buttons except the target, which is being animated. Every child of the panel is cast to
     * Button.
     */
    private void hideGalleryButtons() {
        View gallery = this.reactionPanel.findViewById(R.id.select_gallery);
        if (gallery instanceof ReactsIndicatedGallery) {
            LinearLayout panel = ((ReactsIndicatedGallery) gallery).getButtonPanel();
            if (panel != null) {
                for (int i = 0; i < panel.getChildCount(); i++) {
                    Button button = (Button) panel.getChildAt(i);
                    if (button != null) {
                        button.setOnClickListener(null);
                        if (button != this.targetView) {
                            button.startAnimation(this.createFadeFill(1.0, 0.0, 1000, true));
                        }
                    }
                }
            }
        }
    }
}
