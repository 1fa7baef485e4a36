/*
 * Drives an animation thread from the caller's side. It starts an EngineThread whose
 * AnimationHandler becomes driver, then talks to that handler only by posting Messages, so every
 * send method does nothing while driver is null. Animation codes are gathered in batches in
 * codeQueues: addCodes appends to the newest batch, sendCodes hands the oldest to the handler, and
 * feedWaitCodes tops up the head batch with a wait sequence. The AnimationLibrary comes from the
 * service registered as "animations", either fetched lazily or pushed through onAnimationReady.
 * pause saves the handler's state and stops it; resume restarts a thread that restores that state
 * via EngineStartCallback.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.speech.PhraseDispatcher;
import com.belvaren.massistant.service.AnimationBaListener;
import com.belvaren.massistant.service.AnimationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationEngine implements AnimationBaListener
{
  /**
   * State saved by pause; EngineStartCallback restores it into the next handler and then clears
   * it.
   */
  AnimationSnapshot pendingState;
  /**
   * FIFO of ArrayList batches of code strings; the head is what sendCodes sends next and what
   * getCurrentCodes and feedWaitCodes fill.
   */
  private LinkedList codeQueues = new LinkedList();
  private final float scale;
  /**
   * Handler on the animation thread's looper, set by the callback on that thread and cleared by
   * stop; every sender checks it for null first.
   */
  AnimationHandler driver;
  /**
   * True while this engine is registered as a listener with the animation service.
   */
  boolean running = false;
  /** Set while a resume's restart waits for its handler. */
  boolean restarting = false;
  final Runnable sendCodesTask = new SendCodesTask( this);
  final Runnable waitFeedTask = new WaitFeedTask( this);
  final View view;
  private final GirlView girlView;
  private final PhraseDispatcher settings;
  private AnimationLibrary animationTypes;
  private final Context context;
  public static final String TAG = AnimationEngine.class.getSimpleName();
  /**
   * Codes that addCodes drops instead of queueing.
   */
  private static final Set ignoredCodes = Collections.unmodifiableSet(new HashSet(
      Arrays.asList(new String[]
      {
          "7", "9", "11", "13", "30", "31"
      })));
  private MAssistantService service;

  public AnimationEngine(View v, GirlView gView, MAssistantService srv, PhraseDispatcher sett)
  {
    girlView = gView;
    view = v;
    settings = sett;
    service = srv;
    context = girlView.getContext();
    Display display = ((WindowManager) context.getSystemService(
        Context.WINDOW_SERVICE)).getDefaultDisplay();
    final int width = display.getWidth();
    // Two thirds of the screen width in hundredths: a 1080-pixel-wide display gives 1080 * 2 / 3 /
    // 100 = 7.2.
    scale = width * 2.0f / 3.0f / 100.0f;
    // If the service is not reachable yet, running stays false and EngineStartCallback tries
    // registering again once a thread reports its handler.
    registerWithService();
  }

  final void registerWithService()
  {
    AnimationService animBinder = getAnimationService();
    if (animBinder != null)
    {
      animBinder.registerListener(this);
      running = true;
    }
  }

  private AnimationService getAnimationService()
  {
    return service == null ? null : (AnimationService) service
        .getService("animations");
  }

  public final boolean startAnimation()
  {
    boolean result = false;
    // Without a library no thread is started and false is returned.
    AnimationLibrary anims = getAnimationTypes();
    if (anims == null)
    {
      result = false;
    }
    else
    {
      EngineThread thread = new EngineThread( view, girlView, anims, scale,
          settings, new DialogAnimations( this));
      thread.start();
      result = true;
    }
    return result;
  }

  /**
   * Codes join the newest batch from startNewCodeBatch (a head batch is made when none waits).
   */
  public final void addCodes(List codes)
  {
    if (codes != null && !codes.isEmpty())
    {
      // A state's codes join the batch of the newest transition, which its own layer swap sends
      // after its phrase; the head batch may still wait for an earlier (IF) state's swap.
      List currentList;
      synchronized (this)
      {
        currentList = codeQueues.isEmpty() ? getCurrentCodes() : (List) codeQueues.getLast();
      }
      Iterator i = codes.iterator();
      while (i.hasNext())
      {
        String code = (String) i.next();
        if (!ignoredCodes.contains(code))
        {
          currentList.add(code);
        }
      }
    }
  }

  public final synchronized void startNewCodeBatch()
  {
    // Later addCodes calls go to this batch, while sendCodes still sends the older batches first.
    ArrayList newBatch = new ArrayList();
    codeQueues.add(newBatch);
  }

  final synchronized ArrayList getCurrentCodes()
  {
    ArrayList result = null;
    // Never returns null: an empty queue gets a fresh head batch, which stays queued.
    if (codeQueues.isEmpty())
    {
      result = new ArrayList();
      codeQueues.add(result);
    }
    else
    {
      result = (ArrayList) codeQueues.getFirst();
    }
    return result;
  }

  private synchronized ArrayList pollCodes()
  {
    return codeQueues.isEmpty() ? null : (ArrayList) codeQueues.removeFirst();
  }

  public final void sendCodes()
  {
    if (driver != null)
    {
      ArrayList result = pollCodes();
      // Nothing is sent for an empty batch, but pollCodes has already removed it from the queue.
      if (result == null || result.isEmpty())
        return;
      else
      {
        Message msg = Message.obtain(driver);
        msg.what = 3;
        // The batch is handed to the handler thread in the message data under "codes".
        msg.getData().putStringArrayList("codes", result);
        driver.sendMessage(msg);
      }
    }
  }

  public final void feedWaitCodes()
  {
    if (driver == null)
      return;
    else
    {
      List current = getCurrentCodes();
      String fillCode = null;
      // With nothing queued, the handler's current animation picks the notepad or plain wait
      // sequence; otherwise the frame of the last queued code decides, so the filler matches what
      // plays just before it.
      if (current.isEmpty())
      {
        fillCode = driver.isCurrentNotepad() ? "wait-notepad" : "wait";
      }
      else
      {
        String lastCode = (String) current.get(current.size() - 1);
        AnimationFrame lastFrame = getAnimationTypes().getAnimation(lastCode);
        fillCode = AnimationHandler.isNotepadAnimation(lastFrame) ? "wait-notepad"
            : "wait";
      }
      // getAnimationTypes must return a library here; the wait sequence is added to the head
      // batch, not the newest.
      List codes = getAnimationTypes().getEntries(fillCode);
      if (codes != null && !codes.isEmpty())
      {
        current.addAll(codes);
      }
    }
  }

  public final void sendCode(String name)
  {
    sendCodeLooping(name, false);
  }

  public final void sendCodeLooping(String name, boolean looping)
  {
    if (driver != null)
    {
      Message msg = Message.obtain(driver);
      msg.what = 4;
      // The looping flag travels in obj and the code name in the data bundle.
      msg.obj = Boolean.valueOf(looping);
      msg.getData().putString("code", name);
      driver.sendMessage(msg);
    }
  }

  public final void sendCodeSequence(String name)
  {
    // Needs animationTypes already loaded by getAnimationTypes or onAnimationReady; a new
    // ArrayList is made because putStringArrayList takes an ArrayList.
    List codeList = animationTypes.getEntries(name);
    if (!codeList.isEmpty() && driver != null)
    {
      ArrayList codes = new ArrayList(codeList);
      Message msg = Message.obtain(driver);
      msg.what = 14;
      msg.getData().putStringArrayList("code", codes);
      driver.sendMessage(msg);
    }
  }

  public final void attachView(View v)
  {
    if (driver != null)
    {
      driver.setAnimationView(v);
    }
  }

  public final synchronized void stop()
  {
    if (driver != null)
    {
      // Queued frame, type-change and rotate messages are dropped so they do not run before the
      // exit message.
      driver.removeMessages(AnimationHandler.MSG_UPDATE);
      driver.removeMessages(AnimationHandler.MSG_PUSH_UPDATE);
      driver.removeMessages(AnimationHandler.MSG_CHANGE_TYPE);
      driver.removeMessages(AnimationHandler.MSG_PLAY_ANIMATION_FORWARD);
      driver.removeMessages(AnimationHandler.MSG_PLAY_ROTATE);
      driver.removeMessages(AnimationHandler.MSG_ENTER_ROTATE);
      driver.removeMessages(AnimationHandler.MSG_EXIT_ROTATE);
      driver.cancelPendingCallbacks();
      driver.sendEmptyMessage(AnimationHandler.MSG_EXIT);
      // Clearing driver makes every later send a no-op until a new thread reports its handler.
      driver = null;
      AnimationService animBinder = getAnimationService();
      if (animBinder != null)
      {
        animBinder.unregisterListener(this);
        // running is cleared only when the service could be reached, so a later
        // registerWithService can register again.
        running = false;
      }
    }
  }

  public final void pause()
  {
    // Dropping the cached library makes getAnimationTypes fetch it from the service again on
    // restart.
    animationTypes = null;
    if (driver != null)
    {
      // The state must be taken before stop clears driver.
      pendingState = driver.saveState();
      stop();
    }
  }

  public final void restart()
  {
    if (driver != null)
    {
      stop();
    }
    // The new thread reports its handler to EngineStartCallback, which restores pendingState if
    // pause left one.
    EngineThread thread = new EngineThread( view, girlView, getAnimationTypes(), scale,
        settings, new EngineStartCallback( this));
    thread.start();
  }

  public final Map getRegionMap()
  {
    return driver == null ? null : driver.getPrimaryMap();
  }

  public final Map getGestureMap()
  {
    return driver == null ? null : driver.getSecondaryMap();
  }

  public final void sendMove(Direction dir, int distance)
  {
    if (driver != null)
    {
      Message msg = Message.obtain(driver);
      msg.what = 5;
      msg.getData().putInt("distance", distance);
      // The direction's step, -1 for LEFT or 1 for RIGHT, is sent next to the distance.
      msg.getData().putInt("increment", dir.step);
      driver.sendMessage(msg);
    }
  }

  public final void sendCodeReplace(String name)
  {
    if (driver != null)
    {
      Message msg = Message.obtain(driver);
      msg.what = 6;
      msg.getData().putString("code", name);
      driver.sendMessage(msg);
    }
  }

  public final void sendIdle()
  {
    if (driver != null)
    {
      Message msg = Message.obtain(driver);
      msg.what = 7;
      driver.sendMessage(msg);
    }
  }

  public final float getScale()
  {
    return scale;
  }

  public final boolean isRunning()
  {
    // Reports the handler's rotating state, not whether a thread exists; isAttached answers that.
    return driver == null ? false : driver.isRotating();
  }

  public final AnimationLibrary getAnimationTypes()
  {
    // Cached until pause clears it; while the service is unavailable this returns null and tries
    // again on the next call.
    if (animationTypes != null)
      return animationTypes;
    AnimationService animBinder = getAnimationService();
    if (animBinder != null)
    {
      animationTypes = animBinder.getAnimationLibrary();
    }
    return animationTypes;
  }

  public final void clearCodes()
  {
    // Batches are emptied but kept in the queue, so the batch boundaries from startNewCodeBatch
    // remain.
    Iterator i = codeQueues.iterator();
    while (i.hasNext())
    {
      ArrayList list = (ArrayList) i.next();
      list.clear();
    }
    if (driver != null)
    {
      driver.sendEmptyMessage(AnimationHandler.MSG_REMOVE_TYPES);
    }
  }

  @Override
  public final synchronized void onAnimationReady(AnimationLibrary realService)
  {
    // The new library is also passed to a running handler so both sides use the same one.
    animationTypes = realService;
    if (driver != null)
    {
      driver.setAnimationLibrary(animationTypes);
    }
  }

  public final void startLooping(String code)
  {
    if (driver != null)
    {
      driver.addLoopingCode(code);
    }
  }

  public final void resume()
  {
    if (driver != null)
    {
      // A running handler only has its looping codes cleared; nothing is restarted.
      driver.clearLoopingCodes();
    }
    else if (pendingState != null && !restarting)
    {
      // A paused engine starts again from the state pause saved, once: a second start while the
      // first is on its way would get no state and leave the first one drawing.
      restarting = true;
      restart();
    }
  }

  public final boolean isAttached()
  {
    return driver != null;
  }

  public final String getCurrentCode()
  {
    String result = null;
    if (driver != null)
    {
      AnimationFrame frame = driver.getCurrentAnimation();
      result = frame == null ? null : frame.getName();
    }
    return result;
  }

  public final void sendCodeInstant(String name)
  {
    if (driver != null)
    {
      Message msg = Message.obtain(driver);
      msg.what = 15;
      msg.getData().putString("code", name);
      driver.sendMessage(msg);
    }
  }

  public final void addListener(SelectionSource cml)
  {
    AnimationHandler.addListener(cml);
  }

  public final void removeListener(SelectionSource cml)
  {
    AnimationHandler.removeListener(cml);
  }

  public final boolean hasAnimation(String key)
  {
    // Checks only the cached library and never asks the service.
    return animationTypes == null ? false : animationTypes.hasAnimation(key);
  }

  public final boolean canPlayAll(String codeSequence)
  {
    // False when no library is cached; an empty sequence gives true, since no code fails the
    // check.
    if (animationTypes != null)
    {
      List entries = animationTypes.getEntries(codeSequence);
      for (Iterator iter = entries.iterator(); iter.hasNext();)
      {
        String code = (String) iter.next();
        boolean has = animationTypes.hasAnimation(code);
        if (!has)
        {
          return false;
        }
      }
      return true;
    }
    else
      return false;
  }
}
