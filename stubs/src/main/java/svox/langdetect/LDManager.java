// Stand-in for the SVOX SDK's svox.langdetect.LDManager (vendor SDK, not on any registry): what
// hands out language-detection instances; PrompterManager implements it.
package svox.langdetect;

public interface LDManager {
  LDInterface createLDInstance();

  void destroyLDInstance(LDInterface instance);
}
