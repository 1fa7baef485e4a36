/*
 * Loads a sound into the state machine's shared MediaPlayer on a background thread and starts it
 * once it is prepared. The path is tried first as a plain file, then through the skill that owns
 * the current dialog, and last among the application's own assets.
 */
package com.belvaren.massistant.model;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.belvaren.massistant.skills.AssetSkill;
import com.belvaren.massistant.skills.FileSkill;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

final class SoundPlayerTask implements Runnable
{
  private String soundPath;
  final StateMachine stateMachine;

  SoundPlayerTask(StateMachine resourceLoader, String soundPath)
  {
    this.stateMachine = resourceLoader;
    this.soundPath = soundPath;
  }

  public final void run()
  {
    // The player is created here on first use and shared through the state machine, which releases
    // it between states; reset() puts a reused player back into the idle state that setDataSource
    // requires.
    if (this.stateMachine.mediaPlayer == null)
      this.stateMachine.mediaPlayer = new MediaPlayer();
    this.stateMachine.mediaPlayer.reset();
    RandomAccessFile raf = null;
    AssetFileDescriptor afd = null;
    try
    {
      File soundFile = new File(this.soundPath);
      FileDescriptor fd;
      boolean flag = false;
      if (soundFile.exists()) {
        raf = new RandomAccessFile(soundFile, "r");
        fd = raf.getFD();
      } else {
        // The skill is found by the model title: a FileSkill maps the path to a file, an
        // AssetSkill opens its own descriptor, and any other entry or a miss sets flag.
        SkillEntry skillEntry = SkillManager.getInstance(this.stateMachine.service.getApplicationContext()).getSkill(this.stateMachine.model.getTitle());
        if ((skillEntry instanceof Skill)) {
          if ((skillEntry instanceof FileSkill)) {
            FileSkill skill = (FileSkill)skillEntry;
            soundFile = skill.findFile(soundPath);
            if ((soundFile != null) && (soundFile.exists())) {
              raf = new RandomAccessFile(soundFile, "r");
              fd = raf.getFD();
            } else {
              flag = true;
              fd = null;
            }
          } else if ((skillEntry instanceof AssetSkill)) {
            AssetSkill skill = (AssetSkill)skillEntry;
            afd = skill.openFileDescriptor(soundPath);
            if (afd == null) {
              flag = true;
              fd = null;
            } else {
              fd = afd.getFileDescriptor();
            }

          } else {
            flag = true;
            fd = null;
          }
        } else {
          flag = true;
          fd = null;
        }
        // fall back to the application's bundled assets
        if (flag) {
          afd = stateMachine.service.getAssets().openFd(soundPath);
          fd = afd.getFileDescriptor();
        }
      }
      // A descriptor from an asset points into a packed file, so the player is given its start
      // offset and length; a plain file is read whole.
      if (afd != null)
        this.stateMachine.mediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
      else
        this.stateMachine.mediaPlayer.setDataSource(fd);
      // The listener is attached before prepare(), so that the prepared event starts playback.
      this.stateMachine.mediaPlayer.setOnPreparedListener(new SoundPreparedListener(this));
      this.stateMachine.mediaPlayer.prepare();
    }
    catch (Exception ex) {
    }
    finally {
      // setDataSource no longer needs the caller's descriptors, so both are closed on every path
      // once prepare() has run or failed.
      try { if (raf != null) raf.close(); } catch (IOException e) { }
      try { if (afd != null) afd.close(); } catch (IOException e) { }
    }
  }
}
