/*
 * Initialises the speech service's engine while the stream volume is faded out and back in.
 * Afterwards it always restores the saved volume and returns the service to IDLE, then either
 * hands on queued text or notifies the callback. It reads and writes the service's fields
 * directly, so audioManager, streamType and engine must be set on the service first.
 */
package com.belvaren.massistant.service;

import android.text.TextUtils;

final class SpeechRunnable
  implements Runnable
{
  private SpeechService speechService;

  SpeechRunnable(SpeechService paramSpeechService)
  {
    this.speechService = paramSpeechService;
  }

  @Override
  public final void run()
  {
    // Without an audio manager none of this runs, not even the state reset or the callbacks.
    if (this.speechService.audioManager != null)
    {
      // The volume is saved before the fade so that the finally block can put back the exact level
      // even if init throws.
      this.speechService.savedVolume = this.speechService.audioManager.getStreamVolume(this.speechService.streamType);
      try
      {
        SpeechService.fadeOutVolume(this.speechService);
        if (this.speechService.engine != null)
        {
          this.speechService.engine.init();
          // listener2 is told true only when an engine exists and init returned normally.
          if (this.speechService.listener2 != null)
            this.speechService.listener2.onResult(true);
        }
        SpeechService.fadeInVolume(this.speechService);
      }
      finally
      {
        // Restore the volume and continue with any text queued meanwhile.
        this.speechService.audioManager.setStreamVolume(this.speechService.streamType, this.speechService.savedVolume, 0);
        this.speechService.state = SpeechState.IDLE;
        if (!TextUtils.isEmpty(this.speechService.pendingText))
        {
          // A registered callback takes the pending text, and the service speaks it itself only
          // when no callback is registered.
          if (this.speechService.callback != null)
            this.speechService.callback.onPendingText(this.speechService.pendingText);
          else
            this.speechService.speakPending();
        }
        else
          this.speechService.notifyCallback();
      }
    }
  }
}
