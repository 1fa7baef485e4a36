package com.belvaren.massistant.service;

final class SpeechRestartRunnable
  implements Runnable
{
  private SpeechService speechService;

  SpeechRestartRunnable(SpeechService paramSpeechService)
  {
    this.speechService = paramSpeechService;
  }

  /**
   * Wraps restoreSavedVoice as a Runnable so it can run later.
   */
  @Override
  public final void run()
  {
    SpeechService.restoreSavedVoice(this.speechService);
  }
}
