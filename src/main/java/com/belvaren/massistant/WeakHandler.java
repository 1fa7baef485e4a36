/*
 * UI handler holding Main weakly. Message 48 sets the controller's view mode from arg2. It then
 * plays the dialog animation for Main's pending type, or swaps layers at once when there is none.
 */
package com.belvaren.massistant;

import android.os.Handler;
import android.os.Message;

import com.belvaren.massistant.animation.DialogAnimation;
import com.belvaren.massistant.animation.DialogAnimations;
import com.belvaren.massistant.view.ViewMode;

import java.lang.ref.WeakReference;

final class WeakHandler extends Handler {

    private final WeakReference mainRef;

    public WeakHandler(final Main main) {
        this.mainRef = new WeakReference(main);
    }

    public final void handleMessage(Message message) {
        Main main = (Main) this.mainRef.get();
        // Messages arriving after the activity is destroyed or collected are ignored.
        if (main != null && !main.destroyed) {
            switch (message.what) {
                case 48:
                    // arg2 is a ViewMode ordinal; for example, with three modes an arg2 of 3 skips
                    // the mode change, but the animation step below still runs.
                    if (message.arg2 < ViewMode.values().length) {
                        ViewMode mode = ViewMode.values()[message.arg2];
                        if (main.animationController != null) {
                            main.animationController.setViewMode(mode);
                        }
                    }

                    DialogAnimation animation = DialogAnimations.create(
                            main.pendingType, main.actionView, message.arg1);
                    // Without an animation the status stays as it is and the layers swap directly.
                    if (animation == null) {
                        main.swapLayers();
                    } else {
                        // This status makes ScheduledTask queue incoming tasks until the status
                        // changes.
                        main.setStatus(State.PLAYING_DIALOG_ANIMATION);
                        animation.setup(main.rootView, main.animationEndListener, message.arg1);
                        main.clearPendingType();
                    }
                    break;
                default:
            }
        }

    }
}
