// Stand-in for the SVOX bridge's svox.jni.ParamValue (native JNI class, not on any registry):
// one typed value (int, bool, string, enum, list or userdata handle) held in Java.
package svox.jni;

public class ParamValue {
  private final ParamType.BaseType type;
  private final long number;
  private final long enumId;
  private final String text;
  private final ArrayParamValue list;

  private ParamValue(ParamType.BaseType type, long number, long enumId, String text, ArrayParamValue list) {
    this.type = type;
    this.number = number;
    this.enumId = enumId;
    this.text = text;
    this.list = list;
  }

  /** A userdata value: the handle of an engine object. */
  public ParamValue(long userdata) {
    this(ParamType.BaseType.USERDATA, userdata, 0, null, null);
  }

  public ParamValue(int value) {
    this(ParamType.BaseType.INT, value, 0, null, null);
  }

  public ParamValue(boolean value) {
    this(ParamType.BaseType.BOOL, value ? 1 : 0, 0, null, null);
  }

  /** An enum value with the id of its enum type. */
  public ParamValue(int value, long enumTypeId) {
    this(ParamType.BaseType.ENUM, value, enumTypeId, null, null);
  }

  /** A string, as given by Utils.string2CommonString. */
  public ParamValue(String value) {
    this(ParamType.BaseType.STRING, 0, 0, value, null);
  }

  /** A list holding the elements of the given array. */
  public ParamValue(ArrayParamValue value) {
    this(ParamType.BaseType.LIST, 0, 0, null, value.copy());
  }

  public ParamType.BaseType getType() {
    return type;
  }

  /** Userdata, int or bool value into value[0]. */
  public boolean getValue(long[] value) {
    if (type != ParamType.BaseType.USERDATA && type != ParamType.BaseType.INT && type != ParamType.BaseType.BOOL)
      return false;
    value[0] = number;
    return true;
  }

  /** Enum value into value[0] and its type id into id[0]. */
  public boolean getValue(long[] value, long[] id) {
    if (type != ParamType.BaseType.ENUM)
      return false;
    value[0] = number;
    id[0] = enumId;
    return true;
  }

  /** List elements, appended to value. */
  public boolean getValue(ArrayParamValue value) {
    if (type != ParamType.BaseType.LIST)
      return false;
    for (int i = 0; i < list.count(); i++)
      value.append(list.get(i));
    return true;
  }

  /** Nothing native to free. */
  public void delete() {
  }

  final long number() {
    return number;
  }

  final String text() {
    return text;
  }
}
