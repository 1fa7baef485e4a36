/*
 * Base for alarm screens: subclasses inflate their layout in createView and report the user's
 * choice through notifySnooze or notifyCancel, which reach the listener given to setListener. Both
 * notify methods do nothing while no listener is set.
 */
package com.belvaren.massistant.alarm;

import android.content.Context;
import android.view.View;

public abstract class AlarmView {
    private Context context;
    private AlarmListener listener;

    public AlarmView(Context context){
        this.context = context;
    }

    public abstract View createView();

    public final void setListener(AlarmListener listener){
        this.listener = listener;
    }

    protected final void notifySnooze() {
      if(this.listener != null) {
        this.listener.onSnooze();
      }
    }

    protected final void notifyCancel() {
      if(this.listener != null) {
        this.listener.onCancel();
      }
    }

    protected final Context getContext(){
      return this.context;
    }
}
