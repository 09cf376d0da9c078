package qmyx.config3;

/**
 * Holds shared default constants; DEFAULT_INT is zero.
 */
public class DefaultValues {
  /**
   * Default int value.
   */
  public static final int DEFAULT_INT = 0;
}
