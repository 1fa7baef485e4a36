/*
 * Registered by SoundPlayerTask before prepare(), so playback on the shared player begins as soon
 * as its data source is ready.
 */
package com.belvaren.massistant.model;

import android.media.MediaPlayer;

/**
 * Starts playback on the player that was prepared.
 */
final class SoundPreparedListener implements MediaPlayer.OnPreparedListener
{
  private SoundPlayerTask loader;

  SoundPreparedListener(SoundPlayerTask paramSoundPlayer)
  {
    this.loader = paramSoundPlayer;
  }

  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    paramMediaPlayer.start();
  }
}
