/*
 * Callback interface for listeners added through AppLog.registerListener, with separate entry
 * points for events, errors, results, sends and config responses.
 */
package app.log.core;

import org.json.JSONObject;

public interface EventCallback2 {
   void onEvent(String first, String second, String third);

   void onError(String code, String message);

   void onResult(boolean success, JSONObject data);

   void onSend(boolean success, String first, String second, String third, String fourth, String fifth, String sixth);

   void onConfig(boolean success, JSONObject config);
}
