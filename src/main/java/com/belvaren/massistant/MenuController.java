/*
 * Decides what taps, back presses and collapse requests do to the dock, depending on whether the
 * state machine's current model is named "idle".
 */
package com.belvaren.massistant;

import android.content.Intent;
import android.view.View;

import com.belvaren.massistant.dock.DockView;
import com.belvaren.massistant.model.StateMachine;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillManager;

public final class MenuController {
    private final Main main;
    private final DockView dock;
    private final SkillManager skillRouter;

    public MenuController(final Main activity, final DockView menu) {
        this.main = activity;
        this.dock = menu;
        this.skillRouter = SkillManager.getInstance(activity.getApplicationContext());
    }

    private boolean isIdle() {
        StateMachine model = main.getStateMachine();
        // A null state machine counts as not idle.
        String name = model == null ? null : model.getModelName();
        return "idle".equals(name);
    }

    public final void handleTap() {
        boolean idle = isIdle();
        // When idle, a tap calls showDock on an open dock and opens a closed one; in any other
        // state it toggles the carousel.
        if (idle) {
            if (dock.isOpen()) {
                dock.showDock();
            } else {
                dock.openDock();
            }
        } else {
            dock.toggleCarousel();
        }
    }

    public final void handleBack() {
        // A hidden dock does not handle back, so the press goes straight to the app-wide back
        // handling.
        if (dock.getVisibility() != View.VISIBLE) {
            sendBackPressed();
        } else {
            if (dock.isHatchVisible()) {
                boolean idle = isIdle();
                if (idle) {
                    if (dock.isOpen()) {
                        dock.showDock();
                    } else {
                        sendBackPressed();
                    }
                } else {
                    dock.collapseAnimatedNotify();
                }
            } else {
                SkillEntry currentSkill = main.currentSkill;
                SkillEntry idleSkill = skillRouter.getSkill("idle");
                // Back returns to the idle skill only if that skill exists, is not already current
                // and the model is not idle; otherwise it falls through to the normal back
                // handling.
                if ((idleSkill != null) && (idleSkill != currentSkill) && !isIdle()) {
                    main.clearCurrentSkill();
                    main.startSkill(idleSkill);
                } else {
                    sendBackPressed();
                }
            }
        }
    }

    /**
     * Calls closeAll on the main activity before it broadcasts the back-pressed action.
     */
    private void sendBackPressed() {
        main.closeAll();
        Intent intent = new Intent("com.belvaren.massistant.ACTION_BACK_PRESSED");
        main.sendBroadcast(intent);
    }

    public final void collapseDock() {
        boolean isIdle = isIdle();
        // The dock collapses to the pull key only outside the idle state and while the hatch
        // shows.
        if (!isIdle && dock.isHatchVisible()) {
            dock.showPullKeyOnly(true);
        }
    }
}
