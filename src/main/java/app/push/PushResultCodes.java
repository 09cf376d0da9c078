/*
 * Integer result codes for push aggregation: 0 for no error and four consecutive error codes from
 * 70000001 to 70000004.
 */
package app.push;

/**
 * push aggregation result codes
 */
public class PushResultCodes {
  public static final int ERROR_FIRST = 70000001;

  public static final int ERROR_SECOND = 70000002;

  public static final int ERROR_THIRD = 70000003;

  public static final int ERROR_FOURTH = 70000004;

  public static final int NO_ERROR = 0;

}
