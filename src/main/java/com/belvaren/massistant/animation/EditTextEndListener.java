/*
 * Callbacks used when an edit-text answer finishes moving. animate copies the typed text into the
 * previousAnswer TextView, snapshots that view into a bitmap, and sets the bitmap as the
 * EditText's background at the TextView's size. onAnimationEnd then hides the EditText and posts
 * EditTextEndTask to reset the owning animation.
 */
package com.belvaren.massistant.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

final class EditTextEndListener extends AnimationAdapter {

  final EditTextAnimation owner;
  private EditText editText;
  private TextView textView;

  EditTextEndListener(final EditTextAnimation owner, final TextView textView, final EditText editText) {
    this.owner = owner;
    this.textView = textView;
    this.editText = editText;
  }

  @Override
  public final void animate() {
    this.textView.setText(this.editText.getText());
    // The input is emptied so that only the snapshot background shows the text.
    this.editText.setText(null);
    // textView must already be laid out, because a zero width or height makes createBitmap throw.
    final Bitmap bitmap = Bitmap.createBitmap(this.textView.getWidth(), this.textView.getHeight(), Bitmap.Config.ARGB_8888);
    // Density 0 is Bitmap.DENSITY_NONE, which marks the snapshot as unscaled.
    bitmap.setDensity(0);
    Canvas canvas = new Canvas(bitmap);
    this.textView.draw(canvas);
    final BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

    editText.setMinimumWidth(0);
    editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    editText.setBackgroundDrawable(bitmapDrawable);
    editText.setWidth(textView.getWidth());
    editText.setHeight(textView.getHeight());
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    this.editText.setVisibility(View.INVISIBLE);
    // Posting defers reset until after this animation callback has returned.
    this.editText.post(new EditTextEndTask(this));
  }

}
