// Stand-in for the SVOX bridge's svox.jni.Utils (native JNI helpers, not on any registry):
// the shared ApplicationController and conversions between Java values and ParamValue.
package svox.jni;

public final class Utils {
  private static final ApplicationController controller = new ApplicationController();

  private Utils() {
  }

  public static ApplicationController applicationController() {
    return controller;
  }

  /** Strings travel as they are. */
  public static String string2CommonString(String value) {
    return value;
  }

  public static String paramValueTo_String(ParamValue value) {
    if (value.getType() == ParamType.BaseType.STRING)
      return value.text();
    if (value.getType() == ParamType.BaseType.LIST)
      throw new RuntimeException("Can't convert param value to java.lang.String: Type is a list.");
    return String.valueOf(value.number());
  }

  public static int paramValueTo_int(ParamValue value) {
    if (value.getType() == ParamType.BaseType.STRING) {
      try {
        return Integer.parseInt(value.text().trim());
      } catch (NumberFormatException e) {
        return 0;
      }
    }
    if (value.getType() == ParamType.BaseType.LIST)
      throw new RuntimeException("Can't convert param value to int: Type is a list.");
    return (int) value.number();
  }

  public static boolean paramValueTo_boolean(ParamValue value) {
    if (value.getType() == ParamType.BaseType.STRING)
      return Boolean.parseBoolean(value.text());
    if (value.getType() == ParamType.BaseType.LIST)
      throw new RuntimeException("Can't convert param value to boolean: Type is a list.");
    return value.number() != 0;
  }
}
