/*
 * Playback position within one FrameSequence. index is a 1-based frame number, step is the
 * direction, and remaining counts the moves still allowed, where -1 means free running. loadBitmap
 * reads the current frame from assets or a file, and advance moves the cursor and reports whether
 * a frame is still available.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class FrameCursor {
    boolean looping;
    int index;
    int remaining;
    int step;
    final FrameSequence owner;

    public FrameCursor(FrameSequence frameSequence) {
        this.owner = frameSequence;
        this.step = 1;
        this.remaining = -1;
        this.looping = false;
        this.index = 1;
    }

    public final Bitmap loadBitmap(Context context, BitmapFactory.Options options) {
        // An offset of 0 selects asset loading; any other value selects a file path.
        if (this.owner.frameOffset == 0) {
            return this.owner.loadFromAssets(context, this.index, options);
        }
        return this.owner.loadFromFile(this.index, options);
    }

    /**
     * When counting, a move that would leave 1..frameCount sets remaining to 0 without moving. At
     * 0 the result is the looping flag. When free running, the cursor stays on the last frame if
     * looping, otherwise it steps on; with 3 frames it goes 1→2 true, 2→3 true, 3→4 false.
     */
    public final boolean advance() {
        if (this.remaining > 0) {
            int next = this.index + this.step;
            if (next <= 0 || next > this.owner.frameCount) {
                this.remaining = 0;
            } else {
                this.index = next;
                this.remaining--;
            }
        } else if (this.remaining == 0) {
            return this.looping;
        } else {
            if (this.remaining < 0) {
                if (this.index != this.owner.frameCount || !this.looping) {
                    this.index += this.step;
                } else {
                    return true;
                }
            }
        }
        return this.index <= this.owner.frameCount;
    }

    /**
     * The count replaces remaining when the step changes and is added to it otherwise; from a
     * fresh cursor, reset(1, 3, false) leaves 2, while reset(-1, 3, false) sets 3.
     */
    public final void reset(int step, int count, boolean looping) {
        boolean stepChanged = step != this.step;
        this.step = step;
        if (stepChanged) {
            this.remaining = count;
        } else {
            this.remaining += count;
        }
        this.looping = looping;
    }
}
