/*
 * Gives the status codes returned by prompter calls as fixed singleton exception objects that
 * PrompterManager compares by reference and throws directly. Each constant carries a name and an
 * int value. __fromParamValue turns a native ENUM value into a constant by checking that its
 * binding id matches __id and then indexing map2java by the value. Because the constants are built
 * once, a thrown one carries the stack trace captured when the class was initialized, not where it
 * was thrown.
 */
package svox.prompter;

import svox.jni.ParamType;
import svox.jni.ParamValue;

public final class ResultCode extends java.lang.Exception
{
  /**
   * Compared with the enum id the native value reports, to catch values that belong to a different
   * enum binding.
   */
  private static final long __id = 356628118;
  
  /**
   * RC_OK is the success value; callers test for it with != and throw any other constant.
   */
  public static final ResultCode RC_OK = new ResultCode("RC_OK", 0);
  public static final ResultCode RC_ERROR_NOT_INITIALIZED = new ResultCode("RC_ERROR_NOT_INITIALIZED", 1);
  public static final ResultCode RC_ERROR_ALREADY_INITIALIZED = new ResultCode("RC_ERROR_ALREADY_INITIALIZED", 2);
  public static final ResultCode RC_ERROR_ALREADY_ACTIVE = new ResultCode("RC_ERROR_ALREADY_ACTIVE", 3);
  public static final ResultCode RC_ERROR_NOT_ACTIVE = new ResultCode("RC_ERROR_NOT_ACTIVE", 4);
  public static final ResultCode RC_ERROR_INV_PARAM = new ResultCode("RC_ERROR_INV_PARAM", 5);
  public static final ResultCode RC_ERROR_NO_LANGUAGE_LOADED = new ResultCode("RC_ERROR_NO_LANGUAGE_LOADED", 6);
  public static final ResultCode RC_ERROR_BUSY = new ResultCode("RC_ERROR_BUSY", 7);
  public static final ResultCode RC_ERROR_NOT_IMPLEMENTED = new ResultCode("RC_ERROR_NOT_IMPLEMENTED", 8);
  public static final ResultCode RC_ERROR_CORE_LICENSE = new ResultCode("RC_ERROR_CORE_LICENSE", 9);
  public static final ResultCode RC_ERROR_CORE_OUT_OF_MEMORY = new ResultCode("RC_ERROR_CORE_OUT_OF_MEMORY", 10);
  public static final ResultCode RC_ERROR_CORE_RESOURCE = new ResultCode("RC_ERROR_CORE_RESOURCE", 11);
  public static final ResultCode RC_ERROR_INTERNAL = new ResultCode("RC_ERROR_INTERNAL", 12);
  public static final ResultCode RC_ERROR_FATAL = new ResultCode("RC_ERROR_FATAL", 13);
  public static final ResultCode RC_ERROR_INVALID_LANGUAGE = new ResultCode("RC_ERROR_INVALID_LANGUAGE", 14);
   
  
  
  
  /**
   * Private, so the fifteen constants below, values 0 through 14, are the only instances.
   */
  private ResultCode(String name, int value) {
    this.name = name;
    this.value = value;  
  }
  
  public final String name()
  {
    return name;
  }
  
  /**
   * Gives, for example, "svox.prompter.ResultCode.RC_ERROR_BUSY" instead of Throwable's default
   * form.
   */
  public final String toString()
  {
    return getClass().getName() + "." + name;
  }
  
  final int value()
  {
    return value;
  }
  
  final long id()
  {
    return __id;
  }
  
  /**
   * Checks that the value is an ENUM, that getValue succeeds and that the binding ids match,
   * raising a RuntimeException on each failure. It then returns the constant at the reported
   * index.
   */
  public static ResultCode __fromParamValue(ParamValue v)
  {
    if (v.getType() != ParamType.BaseType.ENUM) {
      throw new RuntimeException("Can't convert param value to svox.prompter.ResultCode: Type is not enum.");
    } else {
      long[] enumValue = new long[] {0};
      long[] enumId = new long[] {0};
      if (!v.getValue(enumValue, enumId)) {
        throw new RuntimeException("Can't convert param value to svox.prompter.ResultCode: getValue failed");
      } else {
        long bindingId = enumId[0];
        long myId = __id;
        if (bindingId != myId) {
          throw new RuntimeException(String.format("Can't convert value with id %d" + 
                                                   " to svox.prompter.ResultCode(%d): May be you are using inconsistent bindings.", 
                                                   bindingId, myId));
        } else { // success!
          // A value of 7 returns RC_ERROR_BUSY. A value outside 0 to 14 raises
          // ArrayIndexOutOfBoundsException.
          return map2java[(int)enumValue[0]];
        }            
      }        
    }
  }
  
  /**
   * Assigned only in the constructor.
   */
  private String name;
  private int value;
  /**
   * The order must match each constant's value, since lookup is by index. The array must also stay
   * below the constants in the source, because static fields initialize in textual order and
   * earlier entries would otherwise be null.
   */
  static final ResultCode[] map2java = new ResultCode[] {
    RC_OK,
    RC_ERROR_NOT_INITIALIZED,
    RC_ERROR_ALREADY_INITIALIZED,
    RC_ERROR_ALREADY_ACTIVE,
    RC_ERROR_NOT_ACTIVE,
    RC_ERROR_INV_PARAM,
    RC_ERROR_NO_LANGUAGE_LOADED,
    RC_ERROR_BUSY,
    RC_ERROR_NOT_IMPLEMENTED,
    RC_ERROR_CORE_LICENSE,
    RC_ERROR_CORE_OUT_OF_MEMORY,
    RC_ERROR_CORE_RESOURCE,
    RC_ERROR_INTERNAL,
    RC_ERROR_FATAL,
    RC_ERROR_INVALID_LANGUAGE    
  };
  
}
