/*
 * Maps the integer result codes of native calls to one shared Java object per code, in the style
 * of a type-safe enum. Each constant built with the name-only constructor gets the next number
 * from swigNext, so values follow declaration order: RC_OK is 0 and RC_ERROR_INTERNAL is 17.
 * swigToEnum turns a raw number back into its constant by using the swigValues table. Callers
 * compare the returned constants by identity, as in rc != RC_OK.
 */
package svox.jni;

/**
 * Result codes returned by native function calls.
 */
public final class ResultCode {
  public final static ResultCode RC_OK = new ResultCode("RC_OK");
  public final static ResultCode RC_ERROR_OUT_OF_MEMORY = new ResultCode("RC_ERROR_OUT_OF_MEMORY");
  public final static ResultCode RC_ERROR_FILE_NOT_FOUND = new ResultCode("RC_ERROR_FILE_NOT_FOUND");
  public final static ResultCode RC_ERROR_ID_NOT_FOUND = new ResultCode("RC_ERROR_ID_NOT_FOUND");
  public final static ResultCode RC_ERROR_ALREADY_LOADED = new ResultCode("RC_ERROR_ALREADY_LOADED");
  public final static ResultCode RC_ERROR_NOT_LOADED = new ResultCode("RC_ERROR_NOT_LOADED");
  public final static ResultCode RC_ERROR_STATE_VIOLATION = new ResultCode("RC_ERROR_STATE_VIOLATION");
  public final static ResultCode RC_ERROR_DIALOG = new ResultCode("RC_ERROR_DIALOG");
  public final static ResultCode RC_ERROR_PARAMETER = new ResultCode("RC_ERROR_PARAMETER");
  public final static ResultCode RC_ERROR_UNKNOWN_DESTINATION = new ResultCode("RC_ERROR_UNKNOWN_DESTINATION");
  public final static ResultCode RC_ERROR_WRONG_PARAM_TYPES = new ResultCode("RC_ERROR_WRONG_PARAM_TYPES");
  public final static ResultCode RC_ERROR_WRONG_RESULT_TYPES = new ResultCode("RC_ERROR_WRONG_RESULT_TYPES");
  public final static ResultCode RC_ERROR_ALREADY_REGISTERED = new ResultCode("RC_ERROR_ALREADY_REGISTERED");
  public final static ResultCode RC_ERROR_CALL_FAILED = new ResultCode("RC_ERROR_CALL_FAILED");
  public final static ResultCode RC_ERROR_DIANE = new ResultCode("RC_ERROR_DIANE");
  public final static ResultCode RC_ERROR_ASR = new ResultCode("RC_ERROR_ASR");
  public final static ResultCode RC_ERROR_PROMPTER = new ResultCode("RC_ERROR_PROMPTER");
  public final static ResultCode RC_ERROR_INTERNAL = new ResultCode("RC_ERROR_INTERNAL");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * First tries the number as an index, which works whenever the table position matches the value.
   * Otherwise it falls back to a linear scan. For example, 3 returns swigValues[3],
   * RC_ERROR_ID_NOT_FOUND, at once, while 42 or -1 fails the index test, matches nothing in the
   * scan, and throws IllegalArgumentException.
   */
  public static ResultCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ResultCode.class + " with value " + swigValue);
  }

  /**
   * Takes the current swigNext as this constant's value and advances it, so declaration order
   * alone sets the numbers.
   */
  private ResultCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Pins an explicit value and moves swigNext just past it, so the next name-only constant
   * continues from there.
   */
  private ResultCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Reuses another constant's value, making an alias, and continues numbering after it.
   */
  private ResultCode(String swigName, ResultCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Lists the constants in declaration order, so that position i holds the constant with value i,
   * which swigToEnum's fast path relies on.
   */
  private static ResultCode[] swigValues = { RC_OK, RC_ERROR_OUT_OF_MEMORY, RC_ERROR_FILE_NOT_FOUND, RC_ERROR_ID_NOT_FOUND, RC_ERROR_ALREADY_LOADED, RC_ERROR_NOT_LOADED, RC_ERROR_STATE_VIOLATION, RC_ERROR_DIALOG, RC_ERROR_PARAMETER, RC_ERROR_UNKNOWN_DESTINATION, RC_ERROR_WRONG_PARAM_TYPES, RC_ERROR_WRONG_RESULT_TYPES, RC_ERROR_ALREADY_REGISTERED, RC_ERROR_CALL_FAILED, RC_ERROR_DIANE, RC_ERROR_ASR, RC_ERROR_PROMPTER, RC_ERROR_INTERNAL };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
