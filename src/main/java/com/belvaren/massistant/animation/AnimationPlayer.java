/*
 * Holds the state shared by the tasks that cycle bitmaps into a GirlView on a dedicated looper
 * thread. start launches that thread once, and GirlLooperTask creates the handler there and queues
 * FrameTask and TickTask. stop posts StopTask onto the same handler. The view is held weakly so
 * each task can notice when it is gone and stop the player.
 */
package com.belvaren.massistant.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class AnimationPlayer {

  AnimationFrame[] items;

  FrameCursor frameSource;
  Handler handler;
  WeakReference viewRef;
  Bitmap currentBitmap = null;
  /**
   * Starts at -1 so the first FrameTask increment selects item 0.
   */
  int frameIndex = -1;
  final BitmapFactory.Options decodeOptions;
  private Runnable stopTask = new StopTask(this);

  Runnable tickTask = new TickTask(this);
  Runnable invalidateTask = new InvalidateTask(this);
  Runnable frameTask = new FrameTask(this);
  private Thread thread;
  private Runnable looperTask = new GirlLooperTask(this);

  public AnimationPlayer(final AnimationFrame[] items, final GirlView girlViewInstance) {
    this.viewRef = new WeakReference(girlViewInstance);
    this.items = items;
    this.decodeOptions = new BitmapFactory.Options();
    // A reusable 16 KB scratch buffer passed to every bitmap decode.
    this.decodeOptions.inTempStorage = new byte[16384];
  }

  public final void start() {
    if (thread == null) {
      thread = new Thread(looperTask);
      thread.setName(AnimationPlayer.class.getSimpleName());
      thread.start();
    }
  }

  public final void stop() {
    // handler is assigned on the looper thread, so it is null until GirlLooperTask has run and
    // again after StopTask has cleared it.
    if (handler != null) {
      handler.post(stopTask);
    }
  }
}
