// Stand-in for the SVOX Prompter SDK's svox.prompter.PrompterEventAdapter (vendor SDK, not on any
// registry): a subclass is handed to PrompterInterface.setEventAdapter and told of state changes.
package svox.prompter;

import svox.jni.ApplicationController;
import svox.jni.Utils;

public class PrompterEventAdapter {
  private static final ApplicationController mAppControl = Utils.applicationController();
  private long __userdata;

  public PrompterEventAdapter() {
    __userdata = mAppControl.connect(this);
  }

  public final long __getUserData() {
    return __userdata;
  }

  /** Called on the engine's thread when the prompter changes state. */
  public void eventStateChanged(PState state) {
  }

  /** Disconnects this adapter from the engine. */
  public void delete() {
    mAppControl.disconnect(__userdata);
    __userdata = 0;
  }
}
