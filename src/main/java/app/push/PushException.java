/*
 * Checked exception for push errors, with an empty constructor and a message-and-cause
 * constructor.
 */
package app.push;

public class PushException extends Exception {

  public PushException() {
  }

  public PushException(String message, Throwable cause) {
    super(message, cause);
  }

}
