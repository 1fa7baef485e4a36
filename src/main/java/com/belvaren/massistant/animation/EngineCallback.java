/*
 * Receives the AnimationHandler that EngineThread creates, on that thread, before its looper runs.
 */
package com.belvaren.massistant.animation;

public interface EngineCallback
{
  void onEngineCreated(AnimationHandler handler);
}
