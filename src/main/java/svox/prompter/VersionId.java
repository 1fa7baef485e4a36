/*
 * Names the two components whose version can be asked for, as singleton constants with a name and
 * an int value. __fromParamValue checks that an incoming ENUM value carries this class's binding
 * id and then returns the constant at its index in map2java.
 */
package svox.prompter;

import svox.jni.ParamType;
import svox.jni.ParamValue;

public final class VersionId
{
  private static final long __id = 1288501498;
  
  /**
   * The values 0 and 1 are also the positions of these constants in map2java.
   */
  public static final VersionId PROMPTER = new VersionId("PROMPTER", 0);
  public static final VersionId TTS_CORE = new VersionId("TTS_CORE", 1);
   
  
  
  
  private VersionId(String name, int value) {
    this.name = name;
    this.value = value;  
  }
  
  public final String name()
  {
    return name;
  }
  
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
   * Non-ENUM input, a failed getValue or a mismatched binding id each raise a RuntimeException.
   */
  public static VersionId __fromParamValue(ParamValue v)
  {
    if (v.getType() != ParamType.BaseType.ENUM) {
      throw new RuntimeException("Can't convert param value to svox.prompter.VersionId: Type is not enum.");
    } else {
      long[] enumValue = new long[] {0};
      long[] enumId = new long[] {0};
      if (!v.getValue(enumValue, enumId)) {
        throw new RuntimeException("Can't convert param value to svox.prompter.VersionId: getValue failed");
      } else {
        long bindingId = enumId[0];
        long myId = __id;
        if (bindingId != myId) {
          throw new RuntimeException(String.format("Can't convert value with id %d" + 
                                                   " to svox.prompter.VersionId(%d): May be you are using inconsistent bindings.", 
                                                   bindingId, myId));
        } else { // success!
          // A value of 1 returns TTS_CORE; any value other than 0 or 1 overruns the two-entry
          // array.
          return map2java[(int)enumValue[0]];
        }            
      }        
    }
  }
  
  private String name;
  private int value;
  /**
   * This must follow the constants in the source and list them by value.
   */
  static final VersionId[] map2java = new VersionId[] {
    PROMPTER,
    TTS_CORE    
  };
  
}
