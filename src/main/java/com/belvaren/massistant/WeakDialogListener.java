/*
 * Forwards item actions to Main.onItemSelected, holding Main weakly so the listener does not keep
 * a finished activity alive.
 */
package com.belvaren.massistant;

import android.view.View;

import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;

import java.lang.ref.WeakReference;

final class WeakDialogListener implements ItemEventListener {

    private final WeakReference mainRef;

    public WeakDialogListener(final Main main) {
        this.mainRef = new WeakReference(main);
    }

    @Override
    public final void onItemAction(ItemType type, View view, int position, Object data) {
        // A collected activity yields null and the event is dropped; unlike WeakCallbackListener,
        // this does not check the destroyed flag.
        Main main = (Main) this.mainRef.get();
        // Item events count only when idle with the dock closed; others are dropped.
        if (main != null && main.status == State.IDLE
                && !main.dock.isOpen()) {
            main.onItemSelected(type, view, position, data);
        }

    }
}
