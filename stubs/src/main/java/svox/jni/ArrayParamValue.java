// Stand-in for the SVOX bridge's svox.jni.ArrayParamValue (native JNI class, not on any registry):
// the argument and result list of ApplicationController.executeFunction, held in Java.
package svox.jni;

import java.util.ArrayList;

public class ArrayParamValue {
  private final ArrayList<ParamValue> values = new ArrayList<ParamValue>();

  public void resize(int size) {
    while (values.size() > size)
      values.remove(values.size() - 1);
    while (values.size() < size)
      values.add(null);
  }

  public void set(int index, ParamValue value) {
    values.set(index, value);
  }

  public ParamValue get(int index) {
    return values.get(index);
  }

  public void append(ParamValue value) {
    values.add(value);
  }

  public int count() {
    return values.size();
  }

  /** Nothing native to free; the list is emptied. */
  public void delete() {
    values.clear();
  }

  final ArrayParamValue copy() {
    ArrayParamValue copy = new ArrayParamValue();
    copy.values.addAll(values);
    return copy;
  }
}
