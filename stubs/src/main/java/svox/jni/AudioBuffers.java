// Stand-in for the SVOX bridge's svox.jni.AudioBuffers (native JNI helper, not on any registry):
// reads the samples of an audio buffer that the engine stand-in handed out by handle.
package svox.jni;

public final class AudioBuffers {
  private AudioBuffers() {
  }

  /** The first len samples of the buffer with the given handle. */
  public static short[] fromUserdataToShortArray(long userdata, int len) {
    short[] buffer = (short[]) Utils.applicationController().lookup(userdata);
    short[] samples = new short[len];
    if (buffer != null)
      System.arraycopy(buffer, 0, samples, 0, Math.min(len, buffer.length));
    return samples;
  }
}
