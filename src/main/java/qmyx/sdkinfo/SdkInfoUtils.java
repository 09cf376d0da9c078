/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package qmyx.sdkinfo;

public final class SdkInfoUtils {

  private SdkInfoUtils() {
  }
}
