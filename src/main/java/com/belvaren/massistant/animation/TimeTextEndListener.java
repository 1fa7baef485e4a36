/*
 * Callbacks used when a time answer finishes moving. animate writes the picker's hour and minute
 * into the previousAnswer TextView, snapshots that view into a bitmap, empties the picker layout
 * and shows the bitmap as the layout's wrap-content background. onAnimationEnd hides the layout
 * and posts TimeTextEndTask to reset the owning animation.
 */
package com.belvaren.massistant.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvaren.massistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class TimeTextEndListener extends AnimationAdapter {

  final TimePickerAnimation owner;
  private LinearLayout layout;
  private TextView textView;

  TimeTextEndListener(final TimePickerAnimation owner, final TextView textView, final LinearLayout layout) {
    this.owner = owner;
    this.textView = textView;
    this.layout = layout;
  }

  @Override
  public final void animate() {
    final TimePicker keyboardview = (TimePicker) this.layout.findViewById(R.id.timePicker);
    // Only the hour and minute come from the picker; every other field of the date is the current
    // moment's.
    final Date date = new Date();
    date.setHours(keyboardview.getCurrentHour());
    date.setMinutes(keyboardview.getCurrentMinute());

    String format = "";
    // The pattern follows the picker's mode, so 14:05 prints as "14:05" in 24-hour view and as
    // "02:05 PM" (with a locale-dependent marker) otherwise.
    if (keyboardview.is24HourView()) {
      format = "HH:mm";
    } else {
      format = "hh:mm a";
    }
    this.textView.setText(new SimpleDateFormat(format).format(date));
    // textView must already have a nonzero size, or createBitmap throws.
    final Bitmap bitmap = Bitmap.createBitmap(this.textView.getWidth(), this.textView.getHeight(), Bitmap.Config.ARGB_8888);
    bitmap.setDensity(0);
    final Canvas canvas = new Canvas(bitmap);
    this.textView.draw(canvas);

    final BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
    // Removing the children leaves the snapshot background as the layout's only visible content.
    this.layout.removeAllViews();
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.layout.setBackgroundDrawable(bitmapDrawable);
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    this.layout.setVisibility(View.INVISIBLE);
    this.layout.post(new TimeTextEndTask(this));
  }
}
