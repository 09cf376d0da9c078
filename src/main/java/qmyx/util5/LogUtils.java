/*
 * Static logging helpers with a private constructor and no instance state. As written the public
 * methods do nothing, and getLevel returns -1 for any tag.
 */
package qmyx.util5;

import java.util.concurrent.atomic.AtomicInteger;

public final class LogUtils {
   private static final boolean ENABLED = false;
   private static final AtomicInteger sIdCounter = null;
   private static final int MAX_LENGTH = 127;

   /**
    * Keeps text of up to 127 characters as is and cuts longer text to its first 126, so a
    * 200-character string becomes 126 characters.
    */
   private static String truncate(String text) {
      return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH - 1) : text;
   }

   private LogUtils() {
   }

   public static void debug(String message) {
   }

   public static int getLevel(String tag) {
      return -1;
   }

   public static void warn(String message, Object arg) {
   }

   public static void error(String message, Object firstArg, Object secondArg) {
   }

   public static void flush() {
   }

   public static void trace(String message, Object firstArg, Object secondArg, Object thirdArg) {
   }

   public static void setLevel(String tag, int level) {
   }
}
