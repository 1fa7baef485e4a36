/*
 * Maps an ItemType to the DialogAnimation that plays for it and binds that animation to the given
 * panel. The class also acts as an EngineCallback, storing the created AnimationHandler into the
 * engine's driver field.
 */
package com.belvaren.massistant.animation;

import android.view.View;

import com.belvaren.massistant.model.ItemType;

public class DialogAnimations implements EngineCallback {
    final AnimationEngine owner;

    public static DialogAnimation create(ItemType type, View panel, int mode) {
        DialogAnimation animation = null;
        // With no item type, only mode 2 yields an animation, a NoOpAnimation; any other mode
        // gives null.
        if (type == null) {
            if (mode == 2) {
                animation = new NoOpAnimation();
                animation.setTargetView(panel);
                return animation;
            }
            return null;
        }
        switch (type) {
            case SELECT:
                animation = new PreviousAnswerAnimation();
                break;
            case DATE_EDIT:
                animation = new DatePickerQuestion();
                break;
            case TEXT_EDIT:
                animation = new TextEditAnimation();
                break;
            case TIME_EDIT:
                animation = new TimePickerAnimation();
                break;
            case TWO_TEXT_EDITS:
                animation = new EditTextAnimation();
                break;
            // Types without a case return null, so callers must handle a missing animation.
            default:
                return animation;
        }
        animation.setTargetView(panel);
        return animation;
    }

    DialogAnimations(AnimationEngine engine) {
        this.owner = engine;
    }

    @Override
    public void onEngineCreated(AnimationHandler handler) {
        this.owner.driver = handler;
    }
}
