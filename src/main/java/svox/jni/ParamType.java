/*
 * Java side of the native parameter type enum. BaseType is a class with a fixed set of constant
 * instances, each pairing a name with an int value, and swigToEnum maps a value received from
 * native code back to its constant. Because the constants are unique objects, callers can compare
 * them with == or !=, as AudioOutputInterface does.
 */
package svox.jni;

/**
 * Parameter types of the SVOX bridge; holds the BaseType enum that every ParamValue reports.
 */
public final class ParamType {
  public static final class BaseType {
    /**
     * Values come from the counter in declaration order: INT=0, STRING=1, ENUM=2, LIST=3,
     * USERDATA=4, BOOL=5. Moving a constant changes its value and the values of every constant after
     * it.
     */
    public final static BaseType INT = new BaseType("INT");
    public final static BaseType STRING = new BaseType("STRING");
    public final static BaseType ENUM = new BaseType("ENUM");
    public final static BaseType LIST = new BaseType("LIST");
    public final static BaseType USERDATA = new BaseType("USERDATA");
    public final static BaseType BOOL = new BaseType("BOOL");

    /**
     * The int that identifies this constant to native code.
     */
    public final int swigValue() {
      return swigValue;
    }

    /**
     * Gives the constant's name, e.g. "USERDATA".
     */
    public String toString() {
      return swigName;
    }

    /**
     * Takes the direct index when the value equals its array position, otherwise scans the array. An
     * unknown value throws IllegalArgumentException.
     */
    public static BaseType swigToEnum(int swigValue) {
      // For example, swigToEnum(4) finds USERDATA at index 4 directly; swigToEnum(-1) skips that
      // test, finds nothing in the scan and throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + BaseType.class + " with value " + swigValue);
    }

    private BaseType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    /**
     * Sets an explicit value and moves the counter past it, so a one-argument constant declared
     * next would get value + 1.
     */
    private BaseType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    /**
     * Copies the value of another constant, making an alias with the same number, and moves the
     * counter past it.
     */
    private BaseType(String swigName, BaseType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * This must come after the constants, because static fields are initialized in textual order and
     * an earlier position would fill the array with nulls.
     */
    private static BaseType[] swigValues = { INT, STRING, ENUM, LIST, USERDATA, BOOL };
    /**
     * This runs after the constants are built, so it resets the counter to 0. The constants above
     * were numbered starting from the default value 0.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
