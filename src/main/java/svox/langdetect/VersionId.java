/*
 * Selects which version string getVersion returns: MODULE is value 0 and CORE is value 1.
 * LDInterface sends a constant as its value() together with its id() of 929495979.
 * __fromParamValue turns such a pair back into a constant by checking the id and indexing
 * map2java.
 */
package svox.langdetect;

import svox.jni.ParamType;

/**
 * Version IDs to specify the version part.
 */
public final class VersionId {
  /**
   * The interface version of the module.
   */
  public final static VersionId MODULE = new VersionId("MODULE", 0);
  /**
   * The core version of the module.
   */
  public final static VersionId CORE = new VersionId("CORE", 1);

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
      return 929495979;
  }

  /**
   * Rejects non-enum values, failed reads and mismatched type ids with RuntimeException. Otherwise
   * the number picks the constant directly, so 1 gives CORE.
   */
  public static VersionId __fromParamValue(svox.jni.ParamValue __param_value) {
    if (__param_value.getType() != ParamType.BaseType.ENUM)
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.VersionId: Type is not enum.");
    }
    long[] __result_arr = { 0 };
    long[] __result_id = { 0 };
    if (!__param_value.getValue(__result_arr, __result_id))
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.VersionId: getValue failed");
    }
    if (__result_id[0] != 929495979)
    {
        throw new RuntimeException(
            String.format("Can't convert value with id %d to svox.langdetect.VersionId(%d): May be you are using inconsistent bindings.",
                __result_id[0],
                929495979));
    }
    return map2java[(int) __result_arr[0]];
  }

  private VersionId(String name, int value)
  {
      this.name = name;
      this.value = value;
  }

  private static final long id = 929495979;
  /**
   * Index equals value, which is MODULE at 0 and CORE at 1. Any new constant must be appended at
   * its own value's position.
   */
  static final VersionId[] map2java = { MODULE , CORE };
  private String name;
  private int value;
}
