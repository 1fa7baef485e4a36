/*
 * Listener used by TextEditAnimation for the edit-field case. animate moves the typed text into
 * the previous-answer TextView and clears the EditText. It then renders that TextView into a
 * bitmap and sets the bitmap as the EditText's background at the TextView's size, so the field
 * shows the answer as a picture. When the animation ends the container is hidden and the owner's
 * reset is posted.
 */
package com.belvaren.massistant.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class EditTextSnapshotAnimation extends AnimationAdapter {
    private TextView textView;
    private EditText editText;
    private RelativeLayout container;
    final TextEditAnimation owner;

    EditTextSnapshotAnimation(TextEditAnimation owner, TextView textView, EditText editText,
                              RelativeLayout container) {
        this.owner = owner;
        this.textView = textView;
        this.editText = editText;
        this.container = container;
    }

    @Override
    public final void animate() {
        this.textView.setText(this.editText.getText());
        // Clearing leaves only the snapshot visible in the field.
        this.editText.setText(null);
        // The TextView must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(this.textView.getWidth(), this.textView.getHeight(),
                Bitmap.Config.ARGB_8888);
        // With DENSITY_NONE the snapshot is drawn at its pixel size, without density scaling.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        Canvas canvas = new Canvas(bitmap);
        this.textView.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Dropping the minimum lets setWidth shrink the field to the snapshot width.
        this.editText.setMinimumWidth(0);
        this.editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.editText.setBackgroundDrawable(drawable);
        this.editText.setWidth(this.textView.getWidth());
        this.editText.setHeight(this.textView.getHeight());
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.container.setVisibility(View.INVISIBLE);
        // Posting defers the reset until the animation-end callback has returned.
        this.container.post(new EditTextSnapshotEndRunnable(this));
    }
}
