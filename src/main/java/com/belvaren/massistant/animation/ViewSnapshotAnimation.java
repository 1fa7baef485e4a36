/*
 * Listener used by DatePickerQuestion. animate writes the selected date from the container into
 * the TextView and renders that TextView into a bitmap. It then empties the container and sets the
 * bitmap as its background at wrap-content size. When the animation ends the container is hidden
 * and the owner's reset is posted through SnapshotEndRunnable.
 */
package com.belvaren.massistant.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewSnapshotAnimation extends AnimationAdapter {
    private TextView textView;
    private LinearLayout container;
    final DatePickerQuestion owner;

    ViewSnapshotAnimation(DatePickerQuestion owner, TextView textView, LinearLayout container) {
        this.owner = owner;
        this.textView = textView;
        this.container = container;
    }

    @Override
    public final void animate() {
        this.textView.setText(owner.getSelectedDate(container));
        // The TextView must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(this.textView.getWidth(), this.textView.getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        Canvas canvas = new Canvas(bitmap);
        this.textView.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Once the children are gone, the container shows only the snapshot background.
        this.container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container.setLayoutParams(params);
        this.container.setBackgroundDrawable(drawable);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.container.setVisibility(View.INVISIBLE);
        this.container.post(new SnapshotEndRunnable(this));
    }
}
