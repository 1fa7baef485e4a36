/*
 * Runnable posted to the view so AnimationEngine.feedWaitCodes runs on the view's thread.
 */
package com.belvaren.massistant.animation;

final class WaitFeedTask implements Runnable
{
  private AnimationEngine engine;

  WaitFeedTask(AnimationEngine animationEngine)
  {
    engine = animationEngine;
  }

  @Override
  public final void run()
  {
    engine.feedWaitCodes();
  }
}
