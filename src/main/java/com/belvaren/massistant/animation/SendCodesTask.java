/*
 * Runnable posted to the view so AnimationEngine.sendCodes runs on the view's thread.
 */
package com.belvaren.massistant.animation;

final class SendCodesTask implements Runnable
{
  private AnimationEngine engine;

  SendCodesTask(AnimationEngine animationEngine)
  {
    engine = animationEngine;
  }

  @Override
  public final void run()
  {
    engine.sendCodes();
  }
}
