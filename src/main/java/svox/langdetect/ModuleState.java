/*
 * Represents the four states the language detection module can report, each with a fixed numeric
 * value. getState on LDInterface decodes incoming enum values through __fromParamValue. That
 * decoding checks the value's type id against 1829310649 and then uses the number as an index into
 * map2java. toString gives the class name plus the constant name, for example
 * svox.langdetect.ModuleState.IDLE.
 */
package svox.langdetect;

import svox.jni.ParamType;

/**
 * Possible states of the language detection module.
 */
public final class ModuleState {
  /**
   * The module is in invalid state.
   */
  public final static ModuleState INVALID = new ModuleState("INVALID", 0);
  /**
   * The module was initialized.
   */
  public final static ModuleState INIT = new ModuleState("INIT", 1);
  /**
   * The module is ready to process calls to detectLanguage.
   */
  public final static ModuleState IDLE = new ModuleState("IDLE", 2);
  /**
   * The module is currently processing calls to detectLanguage.
   */
  public final static ModuleState PROCESSING = new ModuleState("PROCESSING", 3);

  public final String name()
  {
      return this.name;
  }

  public final String toString()
  {
      return this.getClass().getName() + "." + this.name;
  }

  final int value()
  {
      return this.value;
  }

  final long id()
  {
      return 1829310649;
  }

  /**
   * Accepts only ENUM values and reads both the number and its type id. An id other than
   * 1829310649 throws, which catches values belonging to another enum. For example, number 2 with
   * the matching id returns IDLE, while a number outside 0 to 3 fails with
   * ArrayIndexOutOfBoundsException.
   */
  public static ModuleState __fromParamValue(svox.jni.ParamValue __param_value) {
    if (__param_value.getType() != ParamType.BaseType.ENUM)
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.ModuleState: Type is not enum.");
    }
    long[] __result_arr = { 0 };
    long[] __result_id = { 0 };
    if (!__param_value.getValue(__result_arr, __result_id))
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.ModuleState: getValue failed");
    }
    if (__result_id[0] != 1829310649)
    {
        throw new RuntimeException(
            String.format("Can't convert value with id %d to svox.langdetect.ModuleState(%d): May be you are using inconsistent bindings.",
                __result_id[0],
                1829310649));
    }
    return map2java[(int) __result_arr[0]];
  }

  private ModuleState(String name, int value)
  {
      this.name = name;
      this.value = value;
  }

  private static final long id = 1829310649;
  /**
   * Position in this array must equal each constant's value field, because __fromParamValue
   * indexes it directly with the received number.
   */
  static final ModuleState[] map2java = { INVALID , INIT , IDLE , PROCESSING };
  private String name;
  private int value;
}
