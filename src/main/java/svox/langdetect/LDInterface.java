/*
 * Wraps a native language-detection instance that is known only by the opaque long handle
 * __userdata. Instances come only from __fromParamValue. Each public method packs the handle as
 * the first argument, followed by its own arguments, into an ArrayParamValue. It then calls a
 * named function through the shared ApplicationController and unpacks the result array in a fixed
 * order. A non-OK transport code becomes a RuntimeException. In every method except getState, the
 * first result is a svox.langdetect.ResultCode, which is itself an Exception and is thrown when it
 * is not RC_OK.
 */
package svox.langdetect;

import svox.jni.ArrayParamValue;
import svox.jni.ParamType;

public final class LDInterface {
  public final long __getUserData()
  {
      return this.__userdata;
  }

  /**
   * The Dummy parameter gives this private constructor a signature that no public overload shares.
   * Only this class builds instances, and only around a handle received from native code.
   */
  private LDInterface(Dummy dummy, long userdata)
  {
      this.__userdata = userdata;
  }

  /**
   * Requires a LIST value, unpacks it into an ArrayParamValue, and converts each element with
   * Utils.paramValueTo_String in order. A list with count 0 yields an empty array, and a wrong
   * type or failed getValue throws RuntimeException.
   */
  private static java.lang.String[] __paramValueTo_svox_common_StringList(svox.jni.ParamValue __param_value) {
    if (__param_value.getType() != ParamType.BaseType.LIST)
    {
        throw new RuntimeException("Can't convert param value to java.lang.String[]: Type is not a list.");
    }
    ArrayParamValue __array_param_value = new ArrayParamValue();
    if (!__param_value.getValue(__array_param_value))
    {
        throw new RuntimeException("Can't convert param value to java.lang.String[]: getValue failed");
    }
    int __count = (int)__array_param_value.count();
    java.lang.String[] __result_arr = new java.lang.String[__count];
    for (int __i = 0; __i != __count; __i++)
    {
        __result_arr[__i] = svox.jni.Utils.paramValueTo_String(__array_param_value.get(__i));
    }
    return __result_arr;
  }

  /**
   * Same steps as the string version, but each element goes through Utils.paramValueTo_int.
   */
  private static int[] __paramValueTo_svox_common_IntList(svox.jni.ParamValue __param_value) {
    if (__param_value.getType() != ParamType.BaseType.LIST)
    {
        throw new RuntimeException("Can't convert param value to int[]: Type is not a list.");
    }
    ArrayParamValue __array_param_value = new ArrayParamValue();
    if (!__param_value.getValue(__array_param_value))
    {
        throw new RuntimeException("Can't convert param value to int[]: getValue failed");
    }
    int __count = (int)__array_param_value.count();
    int[] __result_arr = new int[__count];
    for (int __i = 0; __i != __count; __i++)
    {
        __result_arr[__i] = svox.jni.Utils.paramValueTo_int(__array_param_value.get(__i));
    }
    return __result_arr;
  }

  /**
   * Reads a USERDATA value into a one-element long array. A handle of 0 returns null instead of a
   * wrapper, so callers must check for null. Any other handle is wrapped in a new LDInterface.
   */
  public static LDInterface __fromParamValue(svox.jni.ParamValue __param_value) {
    if (__param_value.getType() != ParamType.BaseType.USERDATA)
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.LDInterface: Type is not userdata.");
    }
    long[] __result_arr = { 0 };
    if (!__param_value.getValue(__result_arr))
    {
        throw new RuntimeException("Can't convert param value to svox.langdetect.LDInterface: getValue failed");
    }
    return __result_arr[0] == 0 ? null : new LDInterface(LDInterface.dummy, __result_arr[0]);
  }

  /**
   * Sends the handle and the version part, then reads two results: the module ResultCode and the
   * version string. Cleanup calls delete on the argument array right after the call and on the
   * result array on every return or throw path.
   */
  public final String getVersion(VersionId id) {
    ArrayParamValue arr = new ArrayParamValue();
    try {
	arr.resize(2);
	svox.jni.ParamValue param;
	param = new svox.jni.ParamValue(this == null ? 0 : this.__getUserData());
	arr.set(0, param);
	param.delete();
	// An enum argument travels as its numeric value plus its type id, which lets the receiving
	// side check which enum it is.
	param = new svox.jni.ParamValue(id.value(), id.id());
	arr.set(1, param);
	param.delete();
    ArrayParamValue __result = new ArrayParamValue();
    svox.jni.ResultCode __rc = mAppControl.executeFunction("svox.langdetect.LDInterface.getVersion", arr, __result);
    arr.delete();
    if (__rc != svox.jni.ResultCode.RC_OK)
    {
        __result.delete();
        throw new RuntimeException("Failed to call getVersion: " + __rc);
    }
    int __result_index = 0;
    // The element at index 0 is always the module's own status. It is read before any payload,
    // because the payload is only meaningful when that status is RC_OK.
    svox.langdetect.ResultCode __result0 = svox.langdetect.ResultCode.__fromParamValue(__result.get(__result_index++));
    if (__result0 != svox.langdetect.ResultCode.RC_OK) {
        __result.delete();
        throw __result0;
    } 
    String __result1 = svox.jni.Utils.paramValueTo_String(__result.get(__result_index++));
    __result.delete();
    return __result1;
    }
    catch (Throwable __t)
    {
        // Rethrows anything, including the checked ResultCode, without a throws clause, so callers
        // see module errors as exceptions even though the signature declares none.
        throw sneakyThrow(__t);
    }
  }

  /**
   * With no file given, this calls the native function named loadConfigDefault, and only the
   * status result is checked.
   */
  public final void loadConfig() {
    ArrayParamValue arr = new ArrayParamValue();
    try {
	arr.resize(1);
	svox.jni.ParamValue param;
	param = new svox.jni.ParamValue(this == null ? 0 : this.__getUserData());
	arr.set(0, param);
	param.delete();
    ArrayParamValue __result = new ArrayParamValue();
    svox.jni.ResultCode __rc = mAppControl.executeFunction("svox.langdetect.LDInterface.loadConfigDefault", arr, __result);
    arr.delete();
    if (__rc != svox.jni.ResultCode.RC_OK)
    {
        __result.delete();
        throw new RuntimeException("Failed to call loadConfigDefault: " + __rc);
    }
    int __result_index = 0;
    svox.langdetect.ResultCode __result0 = svox.langdetect.ResultCode.__fromParamValue(__result.get(__result_index++));
    if (__result0 != svox.langdetect.ResultCode.RC_OK) {
        __result.delete();
        throw __result0;
    } 
    __result.delete();
    }
    catch (Throwable __t)
    {
        throw sneakyThrow(__t);
    }
  }

  /**
   * Passes the file path converted by Utils.string2CommonString, and checks only the status
   * result.
   */
  public final void loadConfig(String configFile) {
    ArrayParamValue arr = new ArrayParamValue();
    try {
	arr.resize(2);
	svox.jni.ParamValue param;
	param = new svox.jni.ParamValue(this == null ? 0 : this.__getUserData());
	arr.set(0, param);
	param.delete();
	param = new svox.jni.ParamValue(svox.jni.Utils.string2CommonString(configFile));
	arr.set(1, param);
	param.delete();
    ArrayParamValue __result = new ArrayParamValue();
    svox.jni.ResultCode __rc = mAppControl.executeFunction("svox.langdetect.LDInterface.loadConfig", arr, __result);
    arr.delete();
    if (__rc != svox.jni.ResultCode.RC_OK)
    {
        __result.delete();
        throw new RuntimeException("Failed to call loadConfig: " + __rc);
    }
    int __result_index = 0;
    svox.langdetect.ResultCode __result0 = svox.langdetect.ResultCode.__fromParamValue(__result.get(__result_index++));
    if (__result0 != svox.langdetect.ResultCode.RC_OK) {
        __result.delete();
        throw __result0;
    } 
    __result.delete();
    }
    catch (Throwable __t)
    {
        throw sneakyThrow(__t);
    }
  }

  /**
   * Returns the language list and writes the matching integer list into scores[0], so the caller
   * must pass an array of at least length 1. After RC_OK, the result order is status, then
   * language list, then score list.
   */
  public final java.lang.String[] detectLanguage(String text, /*out*/ int[][] scores) {
    ArrayParamValue arr = new ArrayParamValue();
    try {
	arr.resize(2);
	svox.jni.ParamValue param;
	param = new svox.jni.ParamValue(this == null ? 0 : this.__getUserData());
	arr.set(0, param);
	param.delete();
	param = new svox.jni.ParamValue(svox.jni.Utils.string2CommonString(text));
	arr.set(1, param);
	param.delete();
    ArrayParamValue __result = new ArrayParamValue();
    svox.jni.ResultCode __rc = mAppControl.executeFunction("svox.langdetect.LDInterface.detectLanguage", arr, __result);
    arr.delete();
    if (__rc != svox.jni.ResultCode.RC_OK)
    {
        __result.delete();
        throw new RuntimeException("Failed to call detectLanguage: " + __rc);
    }
    int __result_index = 0;
    svox.langdetect.ResultCode __result0 = svox.langdetect.ResultCode.__fromParamValue(__result.get(__result_index++));
    if (__result0 != svox.langdetect.ResultCode.RC_OK) {
        __result.delete();
        throw __result0;
    } 
    java.lang.String[] __result1 = __paramValueTo_svox_common_StringList(__result.get(__result_index++));
    // If scores is null or empty, the failure is raised here, inside the try, and leaves through
    // sneakyThrow after the language list has already been converted.
    scores[0] = __paramValueTo_svox_common_IntList(__result.get(__result_index++));
    __result.delete();
    return __result1;
    }
    catch (Throwable __t)
    {
        throw sneakyThrow(__t);
    }
  }

  /**
   * Unlike the other methods, this one has no try/catch and no status element. The module state is
   * result 0, and only a transport failure throws.
   */
  public final ModuleState getState() {
    ArrayParamValue arr = new ArrayParamValue();
    arr.resize(1);
    svox.jni.ParamValue param;
    param = new svox.jni.ParamValue(this == null ? 0 : this.__getUserData());
    arr.set(0, param);
    param.delete();
    ArrayParamValue __result = new ArrayParamValue();
    svox.jni.ResultCode __rc = mAppControl.executeFunction("svox.langdetect.LDInterface.getState", arr, __result);
    arr.delete();
    if (__rc != svox.jni.ResultCode.RC_OK)
    {
        __result.delete();
        throw new RuntimeException("Failed to call getState: " + __rc);
    }
    int __result_index = 0;
    svox.langdetect.ModuleState __result1 = svox.langdetect.ModuleState.__fromParamValue(__result.get(__result_index++));
    __result.delete();
    return __result1;
  }

  /**
   * One controller, obtained once when the class loads, is shared by all instances and handles
   * every call.
   */
  private final static svox.jni.ApplicationController mAppControl = svox.jni.Utils.applicationController();
  private long __userdata;
  static class Dummy {};
  static final Dummy dummy = new Dummy();
  /**
   * The cast to T is unchecked because of erasure, so the original throwable propagates unchanged.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
	  throw (T) t;
  }

}
