/*
 * Used by AnimationEngine.restart to attach a newly created handler as the engine's driver,
 * restore a paused state if there is one, and schedule code sending on the view's thread.
 */
package com.belvaren.massistant.animation;

import java.util.ArrayList;

final class EngineStartCallback implements EngineCallback
{
  private AnimationEngine engine;

  EngineStartCallback(AnimationEngine animationEngine)
  {
    engine = animationEngine;
  }

  @Override
  public final void onEngineCreated(AnimationHandler handler)
  {
    engine.driver = handler;
    engine.restarting = false;
    // Without saved state only wait codes are queued; with it, queued codes are sent, or a plain
    // update is requested when none wait.
    if (engine.pendingState == null)
    {
      engine.view.post(engine.waitFeedTask);
    }
    else
    {
      handler.restoreState(engine.pendingState);
      engine.pendingState = null;
      ArrayList codeList = engine.getCurrentCodes();
      if (codeList.isEmpty())
      {
        handler.sendEmptyMessage(AnimationHandler.MSG_UPDATE);
      }
      else
      {
        engine.view.post(engine.sendCodesTask);
      }
    }
    if (!engine.running)
    {
      engine.registerWithService();
    }
  }
}
