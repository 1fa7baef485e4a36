package svox.langdetect;

import svox.jni.ParamType;

/**
 * Result codes of the language detection functions.
 */
public final class ResultCode extends java.lang.Exception {
  /**
   * Returned if the function succeeds.
   */
  public final static ResultCode RC_OK = new ResultCode("RC_OK", 0);
  /**
   * A function that requires a previous initialization was called
   * before initialization.
   */
  public final static ResultCode RC_ERROR_NOT_INITIALIZED = new ResultCode("RC_ERROR_NOT_INITIALIZED", 1);
  /**
   * A function was called with an invalid parameter.
   */
  public final static ResultCode RC_ERROR_INV_PARAM = new ResultCode("RC_ERROR_INV_PARAM", 2);
  /**
   * The module is not active.
   */
  public final static ResultCode RC_ERROR_NOT_ACTIVE = new ResultCode("RC_ERROR_NOT_ACTIVE", 3);
  /**
   * No configuration was loaded via loadConfig.
   */
  public final static ResultCode RC_ERROR_NO_CONFIG_LOADED = new ResultCode("RC_ERROR_NO_CONFIG_LOADED", 4);
  /**
   * There is no valid core license.
   */
  public final static ResultCode RC_ERROR_CORE_LICENSE = new ResultCode("RC_ERROR_CORE_LICENSE", 5);
  /**
   * Couldn't allocate more memory.
   */
  public final static ResultCode RC_ERROR_CORE_OUT_OF_MEMORY = new ResultCode("RC_ERROR_CORE_OUT_OF_MEMORY", 6);
  /**
   * A certain resource couldn't be loaded.
   */
  public final static ResultCode RC_ERROR_CORE_RESOURCE = new ResultCode("RC_ERROR_CORE_RESOURCE", 7);
  /**
   * Internal error.
   */
  public final static ResultCode RC_ERROR_INTERNAL = new ResultCode("RC_ERROR_INTERNAL", 8);
  /**
   * Fatal error.
   */
  public final static ResultCode RC_ERROR_FATAL = new ResultCode("RC_ERROR_FATAL", 9);

  public final String name()
  {
      return this.name;
  }

  public final String toString()
  {
      // Overrides Throwable.toString, so a printed or logged exception shows for example
      // "svox.langdetect.ResultCode.RC_ERROR_INV_PARAM" and no message.
      return this.getClass().getName() + "." + this.name;
  }

  final int value()
  {
      return this.value;
  }

  final long id()
  {
      return 1048103630;
  }

  /**
   * Requires an ENUM value carrying this type's id. Any other type or id throws RuntimeException
   * instead of returning a code.
   */
  public static ResultCode __fromParamValue(svox.jni.ParamValue __param_value) {
    if (__param_value.getType() != ParamType.BaseType.ENUM)
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.ResultCode: Type is not enum.");
    }
    long[] __result_arr = { 0 };
    long[] __result_id = { 0 };
    if (!__param_value.getValue(__result_arr, __result_id))
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.ResultCode: getValue failed");
    }
    if (__result_id[0] != 1048103630)
    {
        throw new RuntimeException(
            String.format("Can't convert value with id %d to svox.langdetect.ResultCode(%d): May be you are using inconsistent bindings.",
                __result_id[0],
                1048103630));
    }
    // Values 0 to 9 map through the array. Anything else throws ArrayIndexOutOfBoundsException.
    return map2java[(int) __result_arr[0]];
  }

  /**
   * Constants are shared instances that LDInterface throws. Their stack trace is the one recorded
   * when this class was initialized, not the throw site.
   */
  private ResultCode(String name, int value)
  {
      this.name = name;
      this.value = value;
  }

  private static final long id = 1048103630;
  /**
   * Index i must hold the constant whose value is i, from RC_OK=0 to RC_ERROR_FATAL=9.
   */
  static final ResultCode[] map2java = { RC_OK , RC_ERROR_NOT_INITIALIZED , RC_ERROR_INV_PARAM , RC_ERROR_NOT_ACTIVE , RC_ERROR_NO_CONFIG_LOADED , RC_ERROR_CORE_LICENSE , RC_ERROR_CORE_OUT_OF_MEMORY , RC_ERROR_CORE_RESOURCE , RC_ERROR_INTERNAL , RC_ERROR_FATAL };
  private String name;
  private int value;
}
