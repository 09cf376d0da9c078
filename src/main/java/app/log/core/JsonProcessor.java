/*
 * Base for processors that take a JSONObject in handle, may throw JSONException, and return a
 * boolean. Subclasses set the required, enabled and default flags through the constructors.
 */
package app.log.core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonProcessor {
   public boolean isAsync;
   public boolean isRequired;
   public boolean isEnabled;
   public boolean isDefault;

   /**
    * The two-argument form leaves isDefault false; neither constructor sets isAsync, so it stays
    * false unless assigned later.
    */
   public JsonProcessor(boolean required, boolean enabled) {
      this.isRequired = required;
      this.isEnabled = enabled;
      this.isDefault = false;
   }

   public JsonProcessor(boolean required, boolean enabled, boolean defaultValue) {
      this.isRequired = required;
      this.isEnabled = enabled;
      this.isDefault = defaultValue;
   }

   public abstract boolean handle(JSONObject json) throws JSONException;
}
