// Stand-in for the SVOX bridge's svox.jni.ApplicationController and the native SVOX Prompter
// engine behind it (JNI library, not on any registry). It answers the functions the app calls
// (Configuration paths, PrompterManager, PrompterInterface), keeps settings per handle, and on
// playString plays the engine's part on a thread of its own: state PLAYING, silence sized from the
// text written to the audio output, waitUntilProcessed, state IDLE. abort ends in IDLE too.
package svox.jni;

import java.util.HashMap;
import java.util.Map;

import svox.prompter.AudioOutputInterface;
import svox.prompter.PState;
import svox.prompter.PrompterEventAdapter;

public final class ApplicationController {
  /** Type id of svox.prompter.ResultCode; its RC_OK is value 0. */
  private static final long PROMPTER_RESULT_ID = 356628118L;
  /** Type id of svox.prompter.PState. */
  private static final long PSTATE_ID = 777077446L;
  private static final int SAMPLE_RATE = 22050;
  /** Samples per character of text, about 70 ms. */
  private static final int SAMPLES_PER_CHAR = SAMPLE_RATE * 70 / 1000;
  /** Samples per write, 0.1 s. */
  private static final int CHUNK = SAMPLE_RATE / 10;

  /** Java objects connected under a handle: callbacks, audio buffers, settings maps. */
  private final Map<Long, Object> objects = new HashMap<Long, Object>();
  private long nextHandle = 1;
  private long manager;

  ApplicationController() {
  }

  /** Connects a Java object (callback or buffer) and gives its handle. */
  public synchronized long connect(Object object) {
    long handle = nextHandle++;
    objects.put(Long.valueOf(handle), object);
    return handle;
  }

  public synchronized void disconnect(long handle) {
    objects.remove(Long.valueOf(handle));
  }

  synchronized Object lookup(long handle) {
    return objects.get(Long.valueOf(handle));
  }

  /**
   * Calls the named engine function with args; results gets the answer. Unknown functions give
   * RC_ERROR_ID_NOT_FOUND.
   */
  public ResultCode executeFunction(String name, ArrayParamValue args, ArrayParamValue results) {
    int dot = name.lastIndexOf('.');
    String owner = name.substring(0, dot);
    String method = name.substring(dot + 1);
    if (owner.equals("svox.common.Configuration"))
      return configuration(method, args, results);
    if (owner.equals("svox.prompter.PrompterManager"))
      return manager(method, args, results);
    if (owner.equals("svox.prompter.PrompterInterface"))
      return prompter(method, args, results);
    return ResultCode.RC_ERROR_ID_NOT_FOUND;
  }

  private ResultCode configuration(String method, ArrayParamValue args, ArrayParamValue results) {
    if (method.equals("createInstanceJava")) {
      results.append(new ParamValue(connect(new HashMap<String, ParamValue>())));
      return ResultCode.RC_OK;
    }
    Map<String, ParamValue> settings = settings(args);
    if (settings == null)
      return ResultCode.RC_ERROR_PARAMETER;
    if (method.equals("deleteInstance")) {
      disconnect(handle(args.get(0)));
    } else if (method.startsWith("set") && args.count() == 2) {
      settings.put(method.substring(3), args.get(1));
      results.append(new ParamValue(true));
    } else if (method.startsWith("get") && args.count() == 1) {
      ParamValue value = settings.get(method.substring(3));
      results.append(value != null ? value : new ParamValue(""));
    } else {
      return ResultCode.RC_ERROR_ID_NOT_FOUND;
    }
    return ResultCode.RC_OK;
  }

  private ResultCode manager(String method, ArrayParamValue args, ArrayParamValue results) {
    if (method.equals("getInstance")) {
      synchronized (this) {
        if (manager == 0)
          manager = connect(new HashMap<String, ParamValue>());
        results.append(new ParamValue(manager));
      }
      return ResultCode.RC_OK;
    }
    if (method.equals("destroyInstance")) {
      synchronized (this) {
        disconnect(manager);
        manager = 0;
      }
      return ResultCode.RC_OK;
    }
    if (settings(args) == null)
      return ResultCode.RC_ERROR_PARAMETER;
    if (method.equals("initialize")) {
      results.append(ok());
    } else if (method.equals("createPrompterInstance")) {
      results.append(ok());
      results.append(new ParamValue(connect(new Prompter())));
    } else if (method.equals("destroyPrompterInstance")) {
      long prompter = handle(args.get(1));
      Object object = lookup(prompter);
      if (object instanceof Prompter)
        ((Prompter) object).abort();
      disconnect(prompter);
      results.append(ok());
    } else {
      return ResultCode.RC_ERROR_ID_NOT_FOUND;
    }
    return ResultCode.RC_OK;
  }

  private ResultCode prompter(String method, ArrayParamValue args, ArrayParamValue results) {
    Object object = lookup(handle(args.get(0)));
    if (!(object instanceof Prompter))
      return ResultCode.RC_ERROR_PARAMETER;
    Prompter prompter = (Prompter) object;
    if (method.equals("setVoice")) {
      prompter.settings.put("voice", args.get(1));
      prompter.settings.put("language", args.get(2));
    } else if (method.equals("setParam")) {
      prompter.settings.put("param" + Utils.paramValueTo_int(args.get(1)), args.get(2));
    } else if (method.equals("getParam")) {
      ParamValue value = prompter.settings.get("param" + Utils.paramValueTo_int(args.get(1)));
      results.append(ok());
      results.append(value != null ? value : new ParamValue(100));
      return ResultCode.RC_OK;
    } else if (method.equals("setAudioOutput")) {
      prompter.output = handle(args.get(1));
    } else if (method.equals("setEventAdapter")) {
      prompter.adapter = handle(args.get(1));
    } else if (method.equals("abort")) {
      prompter.abort();
    } else if (method.equals("playString")) {
      prompter.play(Utils.paramValueTo_String(args.get(1)));
    } else if (method.equals("getState")) {
      results.append(new ParamValue(prompter.playing() ? 3 : 2, PSTATE_ID)); // PLAYING : IDLE
      return ResultCode.RC_OK;
    } else {
      return ResultCode.RC_ERROR_ID_NOT_FOUND;
    }
    results.append(ok());
    return ResultCode.RC_OK;
  }

  private static ParamValue ok() {
    return new ParamValue(0, PROMPTER_RESULT_ID);
  }

  private static long handle(ParamValue value) {
    long[] handle = {0};
    value.getValue(handle);
    return handle[0];
  }

  @SuppressWarnings("unchecked")
  private Map<String, ParamValue> settings(ArrayParamValue args) {
    if (args.count() == 0)
      return null;
    Object object = lookup(handle(args.get(0)));
    return object instanceof Map ? (Map<String, ParamValue>) object : null;
  }

  /** One prompter instance: its settings, connected callbacks and the thread that speaks. */
  private final class Prompter {
    final Map<String, ParamValue> settings = new HashMap<String, ParamValue>();
    volatile long output;
    volatile long adapter;
    private Thread speaker;

    synchronized boolean playing() {
      return speaker != null && speaker.isAlive();
    }

    /** Stops the current text; returns once its IDLE state has been sent. */
    void abort() {
      Thread thread;
      synchronized (this) {
        thread = speaker;
        speaker = null;
      }
      if (thread == null || thread == Thread.currentThread())
        return;
      thread.interrupt();
      try {
        thread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }

    void play(final String text) {
      abort();
      Thread thread = new Thread(new Runnable() {
        public void run() {
          speak(text);
        }
      }, "SvoxPrompter");
      synchronized (this) {
        speaker = thread;
      }
      thread.start();
    }

    private void speak(String text) {
      state(PState.PLAYING);
      int total = Math.max(1, text == null ? 0 : text.length()) * SAMPLES_PER_CHAR;
      Object out = lookup(output);
      if (out instanceof AudioOutputInterface) {
        AudioOutputInterface audio = (AudioOutputInterface) out;
        long buffer = connect(new short[CHUNK]);
        try {
          for (int left = total; left > 0 && !Thread.currentThread().isInterrupted(); left -= CHUNK) {
            audio.writeAudioData(AudioOutputInterface.AudioData.fromParamValue(new ParamValue(buffer)), Math.min(CHUNK, left));
          }
          audio.waitUntilProcessed();
        } catch (AudioOutputInterface.ResultCode e) {
        } finally {
          disconnect(buffer);
        }
      } else {
        try {
          Thread.sleep(total * 1000L / SAMPLE_RATE);
        } catch (InterruptedException e) {
        }
      }
      synchronized (this) {
        if (speaker == Thread.currentThread())
          speaker = null;
      }
      state(PState.IDLE);
    }

    private void state(PState state) {
      Object listener = lookup(adapter);
      if (listener instanceof PrompterEventAdapter)
        ((PrompterEventAdapter) listener).eventStateChanged(state);
    }
  }
}
