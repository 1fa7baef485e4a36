/*
 * Thread that owns a Looper for the animation handler: it prepares the looper, builds the
 * AnimationHandler on itself, reports the handler through the callback and then runs the message
 * loop.
 */
package com.belvaren.massistant.animation;

import android.os.Looper;
import android.view.View;

import com.belvaren.massistant.speech.PhraseDispatcher;

import java.lang.ref.WeakReference;

final class EngineThread extends Thread
{
  private final AnimationLibrary animationTypes;
  private WeakReference viewRef;
  private WeakReference girlViewRef;
  private float scale;
  private final PhraseDispatcher settings;
  private EngineCallback callback;

  public EngineThread(View v, GirlView regionView, AnimationLibrary types, float scl, PhraseDispatcher sett, EngineCallback cb)
  {
    callback = cb;
    animationTypes = types;
    scale = scl;
    settings = sett;
    // Held weakly and read once in run, so either view may be null there if it was collected
    // first.
    girlViewRef = new WeakReference(regionView);
    viewRef = new WeakReference(v);
    setName("AnimationThread");
  }

  @Override
  public final void run()
  {
    // prepare must come before the handler is built, so a handler made on this thread has a looper
    // to use.
    Looper.prepare();
    GirlView girlView = (GirlView) girlViewRef.get();
    View view = (View) viewRef.get();
    AnimationHandler handler = new AnimationHandler( view, girlView,
        animationTypes, scale, settings);
    if (callback != null)
    {
      callback.onEngineCreated(handler);
    }
    Looper.loop();
  }
}
