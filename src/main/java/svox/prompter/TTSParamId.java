/*
 * Maps the speech parameter selectors to fixed singleton objects with a name and an int value,
 * much like a Java enum. __fromParamValue accepts only an ENUM value whose binding id equals __id
 * and returns the entry of map2java at that value.
 */
package svox.prompter;

import svox.jni.ParamType;
import svox.jni.ParamValue;

public final class TTSParamId
{
  /**
   * Must equal the id carried by incoming enum values, or the conversion is refused.
   */
  private static final long __id = 1492096064;
  
  /**
   * Values 0 to 3 double as indices into map2java.
   */
  public static final TTSParamId SPEED = new TTSParamId("SPEED", 0);
  public static final TTSParamId VOLUME = new TTSParamId("VOLUME", 1);
  public static final TTSParamId PITCH = new TTSParamId("PITCH", 2);
  public static final TTSParamId POLYREAD = new TTSParamId("POLYREAD", 3);
   
  
  
  
  private TTSParamId(String name, int value) {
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
   * Rejects a non-ENUM value, a failed read or a foreign binding id with a RuntimeException.
   */
  public static TTSParamId __fromParamValue(ParamValue v)
  {
    if (v.getType() != ParamType.BaseType.ENUM) {
      throw new RuntimeException("Can't convert param value to svox.prompter.TTSParamId: Type is not enum.");
    } else {
      long[] enumValue = new long[] {0};
      long[] enumId = new long[] {0};
      if (!v.getValue(enumValue, enumId)) {
        throw new RuntimeException("Can't convert param value to svox.prompter.TTSParamId: getValue failed");
      } else {
        long bindingId = enumId[0];
        long myId = __id;
        if (bindingId != myId) {
          throw new RuntimeException(String.format("Can't convert value with id %d" + 
                                                   " to svox.prompter.TTSParamId(%d): May be you are using inconsistent bindings.", 
                                                   bindingId, myId));
        } else { // success!
          // A value of 2 returns PITCH; anything outside 0 to 3 raises
          // ArrayIndexOutOfBoundsException.
          return map2java[(int)enumValue[0]];
        }            
      }        
    }
  }
  
  private String name;
  private int value;
  /**
   * Entries are in value order and are declared after the constants so that none of them is null
   * when the array is built.
   */
  static final TTSParamId[] map2java = new TTSParamId[] {
    SPEED,
    VOLUME,
    PITCH,
    POLYREAD    
  };
  
}
