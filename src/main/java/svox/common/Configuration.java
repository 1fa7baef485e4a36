/*
 * Wraps a native configuration instance, identified by a long handle, and forwards each operation
 * to the native side by name through one shared ApplicationController. Each forwarding method
 * packs its arguments into an ArrayParamValue, with the handle first and then the parameters
 * converted to ParamValue. It then runs executeFunction with "svox.common.Configuration." plus an
 * operation name, throws a RuntimeException if the result code is not RC_OK, and otherwise decodes
 * results slot 0 when the method has a result. A handle comes from the public constructor, which
 * asks the native side to create an instance, or from __fromParamValue, which wraps an existing
 * one. delete asks the native side to destroy the instance and then marks the handle -1.
 */
package svox.common;

import svox.jni.ApplicationController;
import svox.jni.ArrayParamValue;
import svox.jni.ParamType;
import svox.jni.ParamValue;
import svox.jni.ResultCode;
import svox.jni.Utils;

public final class Configuration {
  /**
   * Shared by every instance and fetched once when the class loads. Every native call in this
   * class goes through its executeFunction, including creation and destruction. Each call passes a
   * function name plus one argument container and one result container.
   */
  private static final ApplicationController mAppControl = Utils.applicationController();

  /**
   * Native handle for this object. Neither constructor path ever stores zero: the public
   * constructor throws on a zero handle, and __fromParamValue returns null instead. After a
   * successful delete it holds -1, and later calls still send whatever value it holds.
   */
  private long __userdata;

  /**
   * Returns the raw handle without any check, so after delete this yields -1. Each forwarding
   * method puts this value in argument slot 0.
   */
  public final long __getUserData()
  {
    return this.__userdata;
  }

  // Marker type for the private constructor that wraps an existing native instance.
  private static class Dummy { }
  /**
   * One marker instance is enough, because the private constructor never reads its Dummy argument.
   * __fromParamValue passes this same instance on every call.
   */
  static final Dummy dummy = new Dummy();

  /**
   * Wraps a handle that already exists, with no native call. Callers must have checked that the
   * handle is non-zero, as __fromParamValue does before it gets here.
   */
  private Configuration(Dummy d, long userdata) {
    __userdata = userdata;
  }

  /**
   * Converts a Java string array into one LIST-typed ParamValue for setAsrLocalesUsingTTSG2P,
   * keeping element order. For example, {"de", "fr"} becomes a list whose entry 0 holds "de" and
   * entry 1 holds "fr". An empty array yields an empty list, and a null array fails on any.length
   * with a NullPointerException.
   */
  private static ParamValue __svox_common_StringList_toParamValue(String[] any)
  {
    // The container collects one ParamValue per element and is wrapped as a whole at the end, so
    // the caller receives a single value that holds the entire list.
    ArrayParamValue array = new ArrayParamValue();

    for (int index = 0; index < any.length; ++index)
    {
      // Each element goes through string2CommonString, the same conversion the single-string
      // setters use, so list entries and scalar strings reach the native side in one form.
      array.append(new ParamValue(Utils.string2CommonString(any[index])));
    }

    // Wrapping the container is what gives the value the list type that the reverse helper below
    // checks for.
    ParamValue val = new ParamValue(array);
    return val;
  }

  /**
   * Reverse of the helper above, used by getAsrLocalesUsingTTSG2P. It accepts only a LIST-typed
   * value, extracts the entries and converts each one with paramValueTo_String. A list with three
   * entries gives a String[3] filled at indices 0 to 2 in list order. An empty list gives a
   * zero-length array, never null.
   */
  private static String[] __paramValueTo_svox_common_StringList(ParamValue paramValue)
  {
    // The type is checked first, so a scalar or userdata value fails with its own message before
    // getValue is tried.
    if (paramValue.getType() != ParamType.BaseType.LIST)
    {
      throw new RuntimeException("Can't convert param value to java.lang.String[]: Type is not a list.");
    }

    ArrayParamValue value = new ArrayParamValue();
    // getValue fills the fresh container and returns false when it cannot. That false becomes an
    // exception, never an empty array.
    if (!paramValue.getValue(value))
    {
      throw new RuntimeException("Can't convert param value to java.lang.String[]: getValue failed");
    }

    // The count is read once and used both for the array size and as the loop bound, so the array
    // has exactly one slot per list entry.
    final int N = value.count();

    String[] result = new String[N];

    // i runs from 0 to N - 1, so list entry i lands in result[i]. A conversion error on any entry
    // aborts the whole call, and no partial array is returned.
    for (int i = 0; i != N; ++i)
    {
      result[i] = Utils.paramValueTo_String(value.get(i));
    }

    return result;
  }

  /**
   * Asks the native side to create a new instance and keeps the handle it returns. The call takes
   * no arguments and must return a non-zero USERDATA value in results slot 0. Any other outcome
   * throws a RuntimeException, and results is deleted on every path, including success.
   */
  public Configuration() {
    ArrayParamValue arguments = new ArrayParamValue();
    ArrayParamValue results = new ArrayParamValue();
    // The native function name here ends in createInstanceJava, unlike the other calls, whose
    // names match the Java method name.
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.createInstanceJava", arguments, results);
    // arguments is not read again once the call has returned, so it is released before the result
    // code is checked. The error branches below then only have to release results.
    arguments.delete();

    // A failed create throws at once, with the result code appended to the message, before any
    // attempt to read a handle.
    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call constructor of svox.common.Configuration: " + rc);
    }

    // This one-element array serves as the out parameter for getValue. It is preset to 0 so it
    // holds a defined value before extraction.
    long[] dummyData = new long[1];
    dummyData[0] = 0;

    // Only slot 0 is read; the create call must place the new handle there.
    ParamValue returnValue = results.get(0);
    // A value that is not USERDATA cannot carry a handle, so it is rejected before extraction.
    if (returnValue.getType() != ParamType.BaseType.USERDATA)
    {
      results.delete();
      throw new RuntimeException("Can't convert param value to svox.common.Configuration: Type is not userdata.");
    }

    // getValue writes the handle into dummyData[0] and returns false when it cannot. That failure
    // gets its own message, separate from the type error above.
    if (!returnValue.getValue(dummyData))
    {
      results.delete();
      throw new RuntimeException("Can't convert param value to svox.common.Configuration: getValue failed");
    }

    // A zero handle means no instance came back. __fromParamValue returns null in this case, but a
    // constructor cannot return null, so it throws.
    if (dummyData[0] == 0)
    {
      results.delete();
      throw new RuntimeException("Can't convert param value to svox.common.Configuration: is NULL");
    }

    // The handle is stored only after all three checks pass; if any check fails, construction
    // throws and no object is produced.
    __userdata = dummyData[0];

    // This release covers the success path; each error branch above does its own release before
    // throwing.
    results.delete();
  }

  /**
   * Destroys the native instance behind this handle. On RC_OK the handle becomes -1. On failure a
   * RuntimeException is thrown and the old handle value stays in __userdata. Both containers are
   * deleted before the code is checked, so neither outlives the call on either path.
   */
  public final void delete()
  {
    ArrayParamValue arguments = new ArrayParamValue();
    // Unlike the other methods, which resize the array and then set slot 0, this one appends, so
    // the handle ends up as the first and only argument.
    arguments.append(new ParamValue( this == null ? 0 : __getUserData() ));

    ArrayParamValue results = new ArrayParamValue();

    // The native name is deleteInstance, paired with createInstanceJava in the constructor.
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.deleteInstance", arguments, results);

    // Both containers are released here, before the check. The later throw therefore has nothing
    // left to clean up.
    arguments.delete();
    results.delete();

    // If the native destroy fails, the handle is not reset, because the reset below is only
    // reached on success.
    if (rc != ResultCode.RC_OK)
    {
      throw new RuntimeException("Failed to call destructor of svox.common.Configuration: " + rc);
    }

    // -1, not 0, marks a destroyed object. From here on __getUserData returns -1, and each later
    // forwarding call sends it in slot 0.
    __userdata = -1;
  }

  /**
   * Builds a Java wrapper around a handle carried in a ParamValue. A non-USERDATA value or a
   * failed getValue throws, a zero handle returns null, and any other handle yields a new wrapper.
   * No native call is made, and paramValue is not deleted here.
   */
  public static Configuration __fromParamValue(ParamValue paramValue)
  {
    // This check matches the one in the public constructor, so both paths reject the same bad
    // input with the same message.
    if (paramValue.getType() != ParamType.BaseType.USERDATA)
    {
      throw new RuntimeException("Can't convert param value to svox.common.Configuration: Type is not userdata.");
    }

    // This is the same one-slot out parameter as in the constructor, preset to 0 before getValue
    // writes the handle.
    long[] dummyData = new long[1];
    dummyData[0] = 0;
    if (!paramValue.getValue(dummyData))
    {
      throw new RuntimeException("Can't convert param value to svox.common.Configuration: getValue failed");
    }

    // Zero maps to null, so a caller can receive an absent configuration without an exception. For
    // example, a handle of 0 gives null. A non-zero handle always gives a new wrapper, even when
    // another wrapper already holds the same handle.
    if (dummyData[0] == 0)
    {
      return null;
    }

    // The shared dummy marker selects the private constructor, which only stores the handle.
    return new Configuration( dummy, dummyData[0] );
  }

  /**
   * Passes fileName to the native loadFromFile function and returns the boolean it reports in
   * results slot 0. A non-OK result code throws instead of returning false, so a false return and
   * an exception are separate outcomes.
   */
  public final boolean loadFromFile(final String fileName) {
    ArrayParamValue arguments = new ArrayParamValue();
    // resize(2) creates slots 0 and 1 before set is called on them. Slot 0 is the handle and slot
    // 1 the file name, and the native side reads them by position.
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    // The temporary is deleted right after set and is not used again in this method. Every later
    // argument in this class follows the same set-then-delete pattern.
    this_param.delete();

    // Strings are converted with string2CommonString before wrapping. Int arguments in the numeric
    // setters go into ParamValue directly.
    ParamValue fileName_param = new ParamValue( Utils.string2CommonString(fileName) );
    arguments.set( 1, fileName_param );
    fileName_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    // The function name string must match the native registration exactly. Renaming this Java
    // method without changing the string keeps the call working, but changing only the string
    // breaks it.
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.loadFromFile", arguments, results);
    // arguments is released as soon as the call returns, so each exit path below only has to
    // release results.
    arguments.delete();

    // The result code is checked before results is read, so a failed call never reaches the
    // boolean conversion.
    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call loadFromFile: " + rc);
    }
    // The value is decoded before results is deleted, because the ParamValue passed to the
    // converter comes from inside that container.
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Passes resourceType and fileExtension to the native buildLanguageResourcePath and returns the
   * String from results slot 0. The three slots are used in order: 0 holds the handle, 1
   * resourceType and 2 fileExtension.
   */
  public final String buildLanguageResourcePath(final String resourceType, final String fileExtension) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(3);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue resourceType_param = new ParamValue( Utils.string2CommonString(resourceType) );
    arguments.set( 1, resourceType_param );
    resourceType_param.delete();

    // fileExtension goes in last, in slot 2. Both parameters are plain strings, so swapping them
    // at a call site would not be caught here.
    ParamValue fileExtension_param = new ParamValue( Utils.string2CommonString(fileExtension) );
    arguments.set( 2, fileExtension_param );
    fileExtension_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.buildLanguageResourcePath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call buildLanguageResourcePath: " + rc);
    }
    // paramValueTo_String turns slot 0 into a Java String before results is released on the next
    // line.
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sends resourceType, locale and voiceName in slots 1 to 3, after the handle in slot 0, and
   * returns the String the native buildGrammarPath places in results slot 0. All three are plain
   * strings, so an argument order mix-up at a call site is not detected here.
   */
  public final String buildGrammarPath(final String resourceType, final String locale, final String voiceName) {
    ArrayParamValue arguments = new ArrayParamValue();
    // Size 4 covers the handle plus three parameters, so every set below targets an existing
    // index.
    arguments.resize(4);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue resourceType_param = new ParamValue( Utils.string2CommonString(resourceType) );
    arguments.set( 1, resourceType_param );
    resourceType_param.delete();

    ParamValue locale_param = new ParamValue( Utils.string2CommonString(locale) );
    arguments.set( 2, locale_param );
    locale_param.delete();

    // voiceName is the last slot, index 3, matching the resize(4) above.
    ParamValue voiceName_param = new ParamValue( Utils.string2CommonString(voiceName) );
    arguments.set( 3, voiceName_param );
    voiceName_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.buildGrammarPath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call buildGrammarPath: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sends relPath as the only parameter to the native buildDialogPath and returns its String
   * result, using the two-slot layout of handle then relPath.
   */
  public final String buildDialogPath(final String relPath) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue relPath_param = new ParamValue( Utils.string2CommonString(relPath) );
    arguments.set( 1, relPath_param );
    relPath_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    // The Java method and buildTTSPath share their argument layout; only this native function name
    // makes them differ.
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.buildDialogPath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call buildDialogPath: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Same two-slot call as buildDialogPath, but it runs the native buildTTSPath, so the two methods
   * return different strings only because different native functions run.
   */
  public final String buildTTSPath(final String relPath) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue relPath_param = new ParamValue( Utils.string2CommonString(relPath) );
    arguments.set( 1, relPath_param );
    relPath_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.buildTTSPath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call buildTTSPath: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Passes id in slot 1 and path in slot 2 to the native addPathMapping and returns its boolean
   * unchanged. This method checks neither value itself.
   */
  public final boolean addPathMapping(final String id, final String path) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(3);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue id_param = new ParamValue( Utils.string2CommonString(id) );
    arguments.set( 1, id_param );
    id_param.delete();

    ParamValue path_param = new ParamValue( Utils.string2CommonString(path) );
    arguments.set( 2, path_param );
    path_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    // A non-OK code throws here even if the mapping was partly applied on the native side; the
    // boolean is only read on RC_OK.
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.addPathMapping", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call addPathMapping: " + rc);
    }
    // The boolean comes straight from the native result, with no further interpretation on the
    // Java side.
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sends only the handle and returns the boolean that the native setterFailed reports. Nothing on
   * the Java side is changed or cached.
   */
  public final boolean setterFailed() {
    ArrayParamValue arguments = new ArrayParamValue();
    // Size 1 holds just the handle. Every getter below uses this same one-slot layout.
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setterFailed", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setterFailed: " + rc);
    }
    // The value is decoded with paramValueTo_boolean, the same converter the String setters use
    // for their results.
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Getter paired with setStaticResourcePath. It reads the String from results slot 0 on each
   * call, with no caching, so each call is a fresh native round trip.
   */
  public final String getStaticResourcePath() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getStaticResourcePath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getStaticResourcePath: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sends newValue as the static resource path and returns the native boolean. A false return
   * comes from the native function, while a failed call throws instead.
   */
  public final boolean setStaticResourcePath(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setStaticResourcePath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setStaticResourcePath: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads the dynamic resource path with a fresh native call each time. The Java object stores
   * nothing but the handle.
   */
  public final String getDynamicResourcePath() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getDynamicResourcePath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getDynamicResourcePath: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Counterpart of setStaticResourcePath for the dynamic path, with the same two-slot layout and
   * boolean result but a different native function name.
   */
  public final boolean setDynamicResourcePath(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setDynamicResourcePath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setDynamicResourcePath: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns the native MMBFilename value as a String. A non-OK result code throws, with the code
   * appended to the message.
   */
  public final String getMMBFilename() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getMMBFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getMMBFilename: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sends newValue to the native setMMBFilename and returns its boolean. The getter above is the
   * way to read back what the native side kept.
   */
  public final boolean setMMBFilename(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setMMBFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setMMBFilename: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads the VVBFilename string through the one-slot getter layout and decodes slot 0 with
   * paramValueTo_String.
   */
  public final String getVVBFilename() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getVVBFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getVVBFilename: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets VVBFilename on the native side and returns the boolean from results slot 0. An empty
   * string is passed on like any other value.
   */
  public final boolean setVVBFilename(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setVVBFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setVVBFilename: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns the THSFilename string. The result must be convertible by paramValueTo_String, or that
   * helper's own failure surfaces here.
   */
  public final String getTHSFilename() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getTHSFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getTHSFilename: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Forwards newValue to the native setTHSFilename. The boolean result passes through unchanged,
   * and a bad result code throws.
   */
  public final boolean setTHSFilename(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setTHSFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setTHSFilename: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads INVFilenameG2P, the first of three G2P file names with matching getter and setter pairs.
   */
  public final String getINVFilenameG2P() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getINVFilenameG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getINVFilenameG2P: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets INVFilenameG2P. The handle goes in slot 0 and the converted string in slot 1, as in every
   * String setter here.
   */
  public final boolean setINVFilenameG2P(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setINVFilenameG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setINVFilenameG2P: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads NETFilenameG2P through its own native function name. It shares nothing with the INV and
   * XLB variants except the call layout.
   */
  public final String getNETFilenameG2P() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getNETFilenameG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getNETFilenameG2P: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets NETFilenameG2P and returns the native boolean. The argument string is converted with
   * string2CommonString first.
   */
  public final boolean setNETFilenameG2P(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setNETFilenameG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setNETFilenameG2P: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads XLBFilenameG2P, the last of the G2P file-name getters, as a String from results slot 0.
   */
  public final String getXLBFilenameG2P() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getXLBFilenameG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getXLBFilenameG2P: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets XLBFilenameG2P. Failure of the native call throws instead of returning false.
   */
  public final boolean setXLBFilenameG2P(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setXLBFilenameG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setXLBFilenameG2P: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads INVFilenameLID. This starts the LID group, which mirrors the three G2P pairs above one
   * for one.
   */
  public final String getINVFilenameLID() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getINVFilenameLID", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getINVFilenameLID: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets INVFilenameLID and returns the boolean reported in results slot 0.
   */
  public final boolean setINVFilenameLID(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setINVFilenameLID", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setINVFilenameLID: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns NETFilenameLID as a String, read fresh from the native side on each call.
   */
  public final String getNETFilenameLID() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getNETFilenameLID", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getNETFilenameLID: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sends newValue for NETFilenameLID. The temporary ParamValue is deleted right after it is
   * placed in slot 1.
   */
  public final boolean setNETFilenameLID(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setNETFilenameLID", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setNETFilenameLID: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads XLBFilenameLID through the one-slot handle-only argument layout.
   */
  public final String getXLBFilenameLID() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getXLBFilenameLID", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getXLBFilenameLID: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets XLBFilenameLID. As in each String setter, the method returns the native boolean, not the
   * value that was stored.
   */
  public final boolean setXLBFilenameLID(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setXLBFilenameLID", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setXLBFilenameLID: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns VSVMConfigFilename as a String decoded from results slot 0.
   */
  public final String getVSVMConfigFilename() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getVSVMConfigFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getVSVMConfigFilename: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets VSVMConfigFilename. A non-OK result code throws before the boolean is decoded.
   */
  public final boolean setVSVMConfigFilename(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setVSVMConfigFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setVSVMConfigFilename: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads the Phonmap file name from the native side with a fresh call each time.
   */
  public final String getPhonmapFilename() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getPhonmapFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getPhonmapFilename: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets the Phonmap file name and returns the boolean from the native setPhonmapFilename.
   */
  public final boolean setPhonmapFilename(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setPhonmapFilename", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setPhonmapFilename: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns the binary resource suffix string as reported by the native side.
   */
  public final String getBinaryResourceSuffix() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getBinaryResourceSuffix", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getBinaryResourceSuffix: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets the binary resource suffix. This is the last String setter before the block of int-valued
   * settings.
   */
  public final boolean setBinaryResourceSuffix(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setBinaryResourceSuffix", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setBinaryResourceSuffix: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * First of the int-valued getters. It follows the same one-slot layout, but slot 0 of results is
   * decoded with paramValueTo_int.
   */
  public final int getNoiseEnvironment() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getNoiseEnvironment", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getNoiseEnvironment: " + rc);
    }
    // The int conversion replaces the String or boolean converters used by the earlier methods; it
    // happens before results is deleted.
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Int setters differ from the String setters in two ways. The value is wrapped directly with
   * ParamValue(int), with no conversion helper. The method returns void, so the exception on a
   * non-OK code is the only failure signal.
   */
  public final void setNoiseEnvironment(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    // The int goes into ParamValue unchanged; this method applies no range check of its own.
    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setNoiseEnvironment", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setNoiseEnvironment: " + rc);
    }

    // results is still created and deleted although nothing is read from it, because
    // executeFunction takes a results container.
    results.delete();
  }

  /**
   * Reads NoiseReduction as an int decoded from results slot 0.
   */
  public final int getNoiseReduction() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getNoiseReduction", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getNoiseReduction: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets NoiseReduction. It returns void, so a value the native side does not take can only show
   * up as a non-OK result code.
   */
  public final void setNoiseReduction(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setNoiseReduction", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setNoiseReduction: " + rc);
    }

    results.delete();
  }

  /**
   * Reads VadType as an int. The Java side does not map the number to named constants.
   */
  public final int getVadType() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getVadType", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getVadType: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sends VadType as a raw int in slot 1 and throws on a non-OK result code.
   */
  public final void setVadType(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setVadType", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setVadType: " + rc);
    }

    results.delete();
  }

  /**
   * Returns ListenThreshold as an int read from the native side on each call.
   */
  public final int getListenThreshold() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getListenThreshold", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getListenThreshold: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets ListenThreshold. A negative or zero value is passed through unchanged, as no check is
   * made here.
   */
  public final void setListenThreshold(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setListenThreshold", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setListenThreshold: " + rc);
    }

    results.delete();
  }

  /**
   * Reads ListenSeekback as an int through the one-slot getter layout.
   */
  public final int getListenSeekback() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getListenSeekback", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getListenSeekback: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets ListenSeekback with the same two-slot, void-returning pattern as the other int setters.
   */
  public final void setListenSeekback(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setListenSeekback", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setListenSeekback: " + rc);
    }

    results.delete();
  }

  /**
   * Returns ListenWindowSize as an int decoded with paramValueTo_int.
   */
  public final int getListenWindowSize() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getListenWindowSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getListenWindowSize: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets ListenWindowSize. Nothing on the Java side is updated, because the value lives only in
   * the native instance.
   */
  public final void setListenWindowSize(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setListenWindowSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setListenWindowSize: " + rc);
    }

    results.delete();
  }

  /**
   * Reads NBestHypotheses as an int from results slot 0.
   */
  public final int getNBestHypotheses() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getNBestHypotheses", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getNBestHypotheses: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets NBestHypotheses. Any limits on the count are not checked here.
   */
  public final void setNBestHypotheses(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setNBestHypotheses", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setNBestHypotheses: " + rc);
    }

    results.delete();
  }

  /**
   * Returns NBestThreshold as an int read fresh from the native side.
   */
  public final int getNBestThreshold() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getNBestThreshold", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getNBestThreshold: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets NBestThreshold by passing the int unchanged in slot 1.
   */
  public final void setNBestThreshold(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setNBestThreshold", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setNBestThreshold: " + rc);
    }

    results.delete();
  }

  /**
   * Reads Wsp as an int through the shared getter pattern.
   */
  public final int getWsp() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getWsp", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getWsp: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets Wsp. A failed native call throws, with the result code appended to the message.
   */
  public final void setWsp(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setWsp", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setWsp: " + rc);
    }

    results.delete();
  }

  /**
   * Returns MinstableTime as an int. No unit conversion happens on the Java side.
   */
  public final int getMinstableTime() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getMinstableTime", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getMinstableTime: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets MinstableTime, sending the int exactly as the caller gives it.
   */
  public final void setMinstableTime(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setMinstableTime", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setMinstableTime: " + rc);
    }

    results.delete();
  }

  /**
   * Reads MinEndpointstableTime as an int from results slot 0.
   */
  public final int getMinEndpointstableTime() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getMinEndpointstableTime", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getMinEndpointstableTime: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets MinEndpointstableTime. It returns void like every int setter here.
   */
  public final void setMinEndpointstableTime(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setMinEndpointstableTime", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setMinEndpointstableTime: " + rc);
    }

    results.delete();
  }

  /**
   * Returns InitialTimeout as an int, decoded before results is released.
   */
  public final int getInitialTimeout() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getInitialTimeout", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getInitialTimeout: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets InitialTimeout. Zero or negative values are forwarded without any check here.
   */
  public final void setInitialTimeout(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setInitialTimeout", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setInitialTimeout: " + rc);
    }

    results.delete();
  }

  /**
   * Reads UtteranceTimeout as an int, with one native round trip per call.
   */
  public final int getUtteranceTimeout() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getUtteranceTimeout", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getUtteranceTimeout: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets UtteranceTimeout by placing the int in slot 1 after the handle.
   */
  public final void setUtteranceTimeout(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setUtteranceTimeout", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setUtteranceTimeout: " + rc);
    }

    results.delete();
  }

  /**
   * Returns PruningOffset as an int from the native side.
   */
  public final int getPruningOffset() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getPruningOffset", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getPruningOffset: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets PruningOffset. A negative int is sent as is, with no sign check.
   */
  public final void setPruningOffset(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setPruningOffset", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setPruningOffset: " + rc);
    }

    results.delete();
  }

  /**
   * Reads FrameStartupPenalty as an int decoded with paramValueTo_int.
   */
  public final int getFrameStartupPenalty() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getFrameStartupPenalty", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getFrameStartupPenalty: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets FrameStartupPenalty and throws on a non-OK result code.
   */
  public final void setFrameStartupPenalty(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setFrameStartupPenalty", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setFrameStartupPenalty: " + rc);
    }

    results.delete();
  }

  /**
   * Returns MaxSearchSpaceSize as an int read from results slot 0.
   */
  public final int getMaxSearchSpaceSize() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getMaxSearchSpaceSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getMaxSearchSpaceSize: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets MaxSearchSpaceSize. No upper bound is applied on the Java side.
   */
  public final void setMaxSearchSpaceSize(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setMaxSearchSpaceSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setMaxSearchSpaceSize: " + rc);
    }

    results.delete();
  }

  /**
   * Reads WordCacheSize as an int from the native instance.
   */
  public final int getWordCacheSize() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getWordCacheSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getWordCacheSize: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets WordCacheSize by passing the raw int through ParamValue(int).
   */
  public final void setWordCacheSize(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setWordCacheSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setWordCacheSize: " + rc);
    }

    results.delete();
  }

  /**
   * Returns SentenceCacheSize as an int. It is the last int getter in the class.
   */
  public final int getSentenceCacheSize() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getSentenceCacheSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getSentenceCacheSize: " + rc);
    }
    int invret = Utils.paramValueTo_int(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets SentenceCacheSize. It is the last int setter, and void-returning like the others.
   */
  public final void setSentenceCacheSize(int newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( newValue );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setSentenceCacheSize", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setSentenceCacheSize: " + rc);
    }

    results.delete();
  }

  /**
   * Returns to String values. It reads AudioCapturePath from results slot 0 with
   * paramValueTo_String.
   */
  public final String getAudioCapturePath() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getAudioCapturePath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getAudioCapturePath: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets AudioCapturePath and, like the earlier String setters, returns the native boolean rather
   * than void.
   */
  public final boolean setAudioCapturePath(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setAudioCapturePath", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setAudioCapturePath: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads AsrInternalConfig as a String. Its content is passed through without any parsing here.
   */
  public final String getAsrInternalConfig() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getAsrInternalConfig", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getAsrInternalConfig: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets AsrInternalConfig and returns the boolean reported by the native side.
   */
  public final boolean setAsrInternalConfig(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setAsrInternalConfig", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setAsrInternalConfig: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * The only getter that returns an array. Slot 0 goes to __paramValueTo_svox_common_StringList,
   * which throws unless the value is a LIST. An empty native list yields a zero-length array.
   */
  public final String[] getAsrLocalesUsingTTSG2P() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getAsrLocalesUsingTTSG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getAsrLocalesUsingTTSG2P: " + rc);
    }
    // The list helper is used here instead of a Utils converter, because Utils offers only the
    // scalar conversions used elsewhere in this class.
    String[] invret = __paramValueTo_svox_common_StringList(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Setter for the same list. The array is converted by __svox_common_StringList_toParamValue, and
   * the method returns void.
   */
  public final void setAsrLocalesUsingTTSG2P(final String[] newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    // A null array fails inside the helper, before any native call is made, so the native setting
    // stays unchanged.
    ParamValue newValue_param = __svox_common_StringList_toParamValue(newValue);
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setAsrLocalesUsingTTSG2P", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setAsrLocalesUsingTTSG2P: " + rc);
    }

    // The void return means the result code check above is the only outcome the caller sees.
    results.delete();
  }

  /**
   * Reads LingwareType as a String from results slot 0.
   */
  public final String getLingwareType() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getLingwareType", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getLingwareType: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets LingwareType and returns the native boolean. A non-OK code throws instead.
   */
  public final boolean setLingwareType(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setLingwareType", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setLingwareType: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns GUIPromptCall as a String, with one native call each time.
   */
  public final String getGUIPromptCall() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getGUIPromptCall", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getGUIPromptCall: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets GUIPromptCall, sending the string converted with string2CommonString in slot 1.
   */
  public final boolean setGUIPromptCall(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setGUIPromptCall", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setGUIPromptCall: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads BeepPrompt as a String through the one-slot getter layout.
   */
  public final String getBeepPrompt() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getBeepPrompt", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getBeepPrompt: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets BeepPrompt and returns the boolean from results slot 0.
   */
  public final boolean setBeepPrompt(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setBeepPrompt", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setBeepPrompt: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns DialogPrompterContext as a String read from the native instance.
   */
  public final String getDialogPrompterContext() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getDialogPrompterContext", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getDialogPrompterContext: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets DialogPrompterContext. A failed native call throws before results is decoded.
   */
  public final boolean setDialogPrompterContext(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setDialogPrompterContext", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setDialogPrompterContext: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Reads PTTEventName as a String decoded with paramValueTo_String.
   */
  public final String getPTTEventName() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getPTTEventName", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getPTTEventName: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets PTTEventName and returns the native boolean unchanged.
   */
  public final boolean setPTTEventName(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setPTTEventName", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setPTTEventName: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Returns ClimaxInternalConfig as a String. It is the last getter in the class.
   */
  public final String getClimaxInternalConfig() {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(1);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.getClimaxInternalConfig", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call getClimaxInternalConfig: " + rc);
    }
    String invret = Utils.paramValueTo_String(results.get(0));
    results.delete();

    return invret;
  }

  /**
   * Sets ClimaxInternalConfig, the last String setter, with the same two-slot layout and boolean
   * result as the other String setters.
   */
  public final boolean setClimaxInternalConfig(final String newValue) {
    ArrayParamValue arguments = new ArrayParamValue();
    arguments.resize(2);

    ParamValue this_param = new ParamValue( this == null ? 0 : __getUserData() );
    arguments.set( 0, this_param );
    this_param.delete();

    ParamValue newValue_param = new ParamValue( Utils.string2CommonString(newValue) );
    arguments.set( 1, newValue_param );
    newValue_param.delete();


    ArrayParamValue results = new ArrayParamValue();
    ResultCode rc = mAppControl.executeFunction("svox.common.Configuration.setClimaxInternalConfig", arguments, results);
    arguments.delete();

    if (rc != ResultCode.RC_OK)
    {
      results.delete();
      throw new RuntimeException("Failed to call setClimaxInternalConfig: " + rc);
    }
    boolean invret = Utils.paramValueTo_boolean(results.get(0));
    results.delete();

    return invret;
  }

}
