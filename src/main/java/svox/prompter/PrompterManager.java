/*
 * Wraps a native prompter manager object, known only by a long handle, so Java code can call it
 * through the shared ApplicationController. Each instance method packs the handle into slot 0 of
 * an ArrayParamValue, adds its arguments and calls executeFunction with a qualified function name.
 * It then checks the dispatch code, reads a status enum from slot 0 of the reply and converts slot
 * 1 (and any further slots) into Java values. The two static methods obtain and release the
 * manager itself. The create and destroy pairs hand out and take back PrompterInterface and
 * LDInterface handles.
 */
package svox.prompter;

import svox.jni.ApplicationController;
import svox.jni.ArrayParamValue;
import svox.jni.ParamType;
import svox.jni.ParamValue;
import svox.jni.Utils;
import svox.langdetect.LDInterface;
import svox.langdetect.LDManager;

public final class PrompterManager implements LDManager 
{
  /**
   * Every call in this class, static or instance, is dispatched through this one controller,
   * fetched once when the class is loaded.
   */
  private static final ApplicationController mAppControl = Utils.applicationController();
  
  
  
  // Dummy class for private constructor.
  static class Dummy {};
  
  /**
   * Returns the native handle, the value each method places in argument slot 0 to name this object
   * on the native side.
   */
  public final long __getUserData()
  {
    return __userdata;
  }
  
  /**
   * Shared token for the private constructor, so new wrappers come only from __fromParamValue.
   */
  static final PrompterManager.Dummy dummy = new PrompterManager.Dummy();
  private PrompterManager(PrompterManager.Dummy x, long userdata)
  {
    __userdata = userdata;
  }
  /**
   * Set only by the constructor; __fromParamValue never builds a wrapper for a zero handle.
   */
  private long __userdata;
  
  
  /**
   * Turns a LIST value into a String[] of the same length, converting each element with
   * Utils.paramValueTo_String; an empty list yields an empty array. A non-list value or a failed
   * getValue raises a RuntimeException rather than returning null.
   */
  private static String[] __paramValueTo_svox_prompter_StringList(ParamValue v)
  {
    if (v.getType() != ParamType.BaseType.LIST) {
      throw new RuntimeException("Can't convert param value to java.lang.String[]: Type is not a list.");      
    } else {      
        ArrayParamValue iatool = new ArrayParamValue();
        if (!v.getValue(iatool)) {
          throw new RuntimeException("Can't convert param value to java.lang.String[]: getValue failed");
        }
        String[] r = new String[iatool.count()];
        for (int i_1 = 0; i_1 != r.length; ++i_1) {
          r[i_1] = Utils.paramValueTo_String(iatool.get(i_1));
        }
        return r;
    }
    
  }
  
  /**
   * Reads a USERDATA handle and wraps it; any other type or a failed read raises a
   * RuntimeException. Each call builds a new wrapper, so two wrappers for one handle are distinct
   * objects and reference equality does not hold between them.
   */
  public static PrompterManager __fromParamValue(ParamValue v)
  {
    if (v.getType() != ParamType.BaseType.USERDATA) {
      throw new RuntimeException("Can't convert param value to svox.prompter.PrompterManager: Type is not userdata.");
    } else {
      // One-element array used as the out parameter that getValue fills.
      long[] id_1 = {0};
      if (!v.getValue(id_1)) {
        throw new RuntimeException("Can't convert param value to svox.prompter.PrompterManager: getValue failed");
      } else {
        // A handle of 0 maps to null; any other value, say 4096, gives a new wrapper holding 4096.
        return (id_1[0] == 0 ? null : new PrompterManager(dummy, id_1[0]));
      }
    }
  }
  
  
  /**
   * Sends the handle and a sources string, and returns the PrompterInterface from reply slot 1. A
   * failed dispatch raises a RuntimeException. A non-OK status in slot 0 is thrown as the checked
   * ResultCode.
   */
  public final PrompterInterface createPrompterInstance(String _hash_prompterSources_set) throws ResultCode
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    // Slot 0 is the handle and slot 1 the sources string.
    iatool.resize(2);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    // The local wrapper is released right after it is stored, the same release-after-set pattern
    // used for every argument below.
    if (self_param != null) { self_param.delete(); }
    
    
    {
      // The Java string is converted with Utils.string2CommonString before being wrapped.
      ParamValue p = new ParamValue(Utils.string2CommonString(_hash_prompterSources_set));
      iatool.set(1, p);
      p.delete();
    }
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    // rc only tells whether the dispatch itself succeeded; the callee's own status comes back
    // separately in ret slot 0.
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.createPrompterInstance", iatool, ret);
    // Arguments are freed as soon as the call returns, before any reply handling.
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      // The reply is released before throwing.
      ret.delete();
      throw new RuntimeException("Failed to call createPrompterInstance: " + rc);
    }
    
    // Exception check
    
    ResultCode ret_JExc = ResultCode.__fromParamValue(ret.get(0));
    // Only RC_OK lets the method go on; any other status constant is thrown as the exception
    // itself.
    if (ret_JExc != ResultCode.RC_OK) { 
      ret.delete();
      // rethrow throws on its own, so this throw never runs; it only tells the compiler that the
      // method ends here.
      throw rethrow(ret_JExc);
    }
    
    
    // Fetch result value.
    PrompterInterface result = PrompterInterface.__fromParamValue(ret.get(1));
    // The result is converted before the reply is freed, because the conversion reads from ret.
    ret.delete();
    
    // Map it to Java data type.
    PrompterInterface result_1 = result;    
    
    return result_1;
  }
  
  
  
  /**
   * Passes this manager's handle and the instance's handle so the native side can release that
   * instance.
   */
  public final void destroyPrompterInstance(PrompterInterface _it) throws ResultCode
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    iatool.resize(2);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }
    
    {
      // A null instance is sent as handle 0.
      ParamValue p = new ParamValue(_it == null ? 0 : _it.__getUserData());
      iatool.set(1, p);
      p.delete();
    }
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.destroyPrompterInstance", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call destroyPrompterInstance: " + rc);
    }
    
    // Exception check
    
    ResultCode ret_JExc = ResultCode.__fromParamValue(ret.get(0));
    if (ret_JExc != ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    // On success the reply only carried the status, and it is released here.
    ret.delete();
    
    return;
  }
  
  
  /**
   * Returns the list in reply slot 1. The signature declares no checked exception, yet a non-OK
   * status still surfaces as a ResultCode through rethrow.
   */
  public final String[] getLanguages()
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    // Only the handle is sent.
    iatool.resize(1);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }    
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.getLanguages", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call getLanguages: " + rc);
    }
    
    // Exception check
    
    ResultCode ret_JExc = ResultCode.__fromParamValue(ret.get(0));
    if (ret_JExc != ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    
    // Fetch result value.
    String[] result = __paramValueTo_svox_prompter_StringList(ret.get(1));
    ret.delete();
    
    // Map it to Java data type.
    String[] result_1 = result;    
    
    return result_1;
  }
  
  
  
  /**
   * The overload with no argument calls the native function named getVoicesAll, not getVoices.
   */
  public final String[] getVoices()
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    iatool.resize(1);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }    
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    // This native name differs from the Java method name.
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.getVoicesAll", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call getVoicesAll: " + rc);
    }
    
    // Exception check
    
    ResultCode ret_JExc = ResultCode.__fromParamValue(ret.get(0));
    if (ret_JExc != ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    
    // Fetch result value.
    String[] result = __paramValueTo_svox_prompter_StringList(ret.get(1));
    ret.delete();
    
    // Map it to Java data type.
    String[] result_1 = result;    
    
    return result_1;
  }
  
  
  
  /**
   * Sends the handle and a language string, then returns the voice list from reply slot 1.
   */
  public final String[] getVoices(String _language)
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    iatool.resize(2);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }
    
    
    {
      ParamValue p = new ParamValue(Utils.string2CommonString(_language));
      iatool.set(1, p);
      p.delete();
    }
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.getVoices", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call getVoices: " + rc);
    }
    
    // Exception check
    
    ResultCode ret_JExc = ResultCode.__fromParamValue(ret.get(0));
    if (ret_JExc != ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    
    // Fetch result value.
    String[] result = __paramValueTo_svox_prompter_StringList(ret.get(1));
    ret.delete();
    
    // Map it to Java data type.
    String[] result_1 = result;    
    
    return result_1;
  }
  
  
  
  /**
   * Reply slots are 0 status, 1 return string, 2 platform voice, 3 voice type and 4 channel info.
   * Slots 2 to 4 are written into element 0 of the three arrays, so each array must be non-null
   * with length at least 1.
   */
  public final String getVoiceInfo(String _voice, 
      String _language,
      String[] _platformSpecificVoice,
      String[] _voiceType,
      int[] _channelInfo)
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    // Slots hold the handle, the voice and the language, in that order.
    iatool.resize(3);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }
    
    
    {
      ParamValue p = new ParamValue(Utils.string2CommonString(_voice));
      iatool.set(1, p);
      p.delete();
    }
    
    
    {
      ParamValue p = new ParamValue(Utils.string2CommonString(_language));
      iatool.set(2, p);
      p.delete();
    }
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.getVoiceInfo", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call getVoiceInfo: " + rc);
    }
    
    // Exception check
    
    ResultCode ret_JExc = ResultCode.__fromParamValue(ret.get(0));
    if (ret_JExc != ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    
    // Fetch result value.
    String result = Utils.paramValueTo_String(ret.get(1));
    
    
    // Fetch out parameters.
    _platformSpecificVoice[0] = Utils.paramValueTo_String(ret.get(2));
    
    // Element 0 of each out array is overwritten with no check on its previous contents.
    _voiceType[0] = Utils.paramValueTo_String(ret.get(3));
    
    // Channel info is read with Utils.paramValueTo_int rather than as a string.
    _channelInfo[0] = Utils.paramValueTo_int(ret.get(4));
    
    // All out values are copied before this point, since they are read from ret.
    ret.delete();
    
    // Map it to Java data type.
    String result_1 = result;    
    
    return result_1;
  }
  
  
  
  /**
   * Sends the handle and a configuration string; a non-OK status is thrown as ResultCode.
   */
  public final void initialize(String _jConfig) throws ResultCode
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    iatool.resize(2);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }
    
    
    {
      ParamValue p = new ParamValue(Utils.string2CommonString(_jConfig));
      iatool.set(1, p);
      p.delete();
    }
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.initialize", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call initialize: " + rc);
    }
    
    // Exception check
    
    ResultCode ret_JExc = ResultCode.__fromParamValue(ret.get(0));
    if (ret_JExc != ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    ret.delete();
    
    return;
  }
  
  
  
  /**
   * Static, so no handle is sent. The reply has no status slot, so the manager is read from slot
   * 0, and a zero handle gives null.
   */
  public static PrompterManager getInstance()
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    // Zero arguments.
    iatool.resize(0);
    
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.getInstance", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call getInstance: " + rc);
    }
    
    // Fetch result value.
    PrompterManager result = PrompterManager.__fromParamValue(ret.get(0));
    // The wrapper keeps only the long handle, so the reply can be freed now.
    ret.delete();
    
    // Map it to Java data type.
    PrompterManager result_1 = result;    
    
    return result_1;
  }
  
  
  
  
  /**
   * Static and argument-free; only the dispatch code is checked. PrompterManager objects already
   * held in Java keep their handle values, since this call does not touch them.
   */
  public static void destroyInstance()
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    iatool.resize(0);
    
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.destroyInstance", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call destroyInstance: " + rc);
    }
    
    ret.delete();
    
    return;
  }
  
  
  
  
  /**
   * Implements the LDManager method. Its status in slot 0 is a svox.langdetect.ResultCode, not the
   * prompter one, and a non-OK value is thrown through rethrow even though nothing is declared.
   */
  public final LDInterface createLDInstance()
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    iatool.resize(1);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }    
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.createLDInstance", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call createLDInstance: " + rc);
    }
    
    // Exception check
    
    svox.langdetect.ResultCode ret_JExc = svox.langdetect.ResultCode.__fromParamValue(ret.get(0));
    // Compared against the langdetect RC_OK constant.
    if (ret_JExc != svox.langdetect.ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    
    // Fetch result value.
    LDInterface result = LDInterface.__fromParamValue(ret.get(1));
    ret.delete();
    
    // Map it to Java data type.
    LDInterface result_1 = result;    
    
    return result_1;
  }
  
  
  
  /**
   * Sends this manager's handle and the LD instance handle, with null sent as 0. A non-OK
   * langdetect status is thrown through rethrow.
   */
  public final void destroyLDInstance(LDInterface _it)
  {
    
    
    
    // Initialize calling data.
    ArrayParamValue iatool = new ArrayParamValue();
    iatool.resize(2);
    
    
    ParamValue self_param = null;
    {
      long userdata = (this == null ? 0 : this.__getUserData());
      ParamValue self_value = new ParamValue(userdata);
      iatool.set(0, self_value);
      self_param = self_value;
    }
    
    if (self_param != null) { self_param.delete(); }
    
    {
      ParamValue p = new ParamValue(_it == null ? 0 : _it.__getUserData());
      iatool.set(1, p);
      p.delete();
    }
    
    // Call
    ArrayParamValue ret = new ArrayParamValue();
    svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterManager.destroyLDInstance", iatool, ret);
    iatool.delete();
    
    // Non-auto default exception check.
    if (rc != svox.jni.ResultCode.RC_OK) {
      ret.delete();
      throw new RuntimeException("Failed to call destroyLDInstance: " + rc);
    }
    
    // Exception check
    
    svox.langdetect.ResultCode ret_JExc = svox.langdetect.ResultCode.__fromParamValue(ret.get(0));
    if (ret_JExc != svox.langdetect.ResultCode.RC_OK) { 
      ret.delete();
      throw rethrow(ret_JExc);
    }
    
    ret.delete();
    
    return;
  }
  
  // Throws the given exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // Because T is erased, the cast does nothing at run time and the original Throwable is thrown
    // as is, checked or not. The RuntimeException return type lets callers write throw
    // rethrow(...).
    throw (T) thrown;
  }
  
}
