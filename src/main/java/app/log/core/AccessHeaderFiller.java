/*
 * Writes the string that OooO00o.OooO00o returns for the stored application context into the
 * header's "access" field.
 */
package app.log.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.applog.OooO00o;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessHeaderFiller extends ParamProvider {
    public final Context appContext;

    public AccessHeaderFiller(Context context) {
        super(true, true);
        appContext = context;
    }

    /**
     * Lint's missing-permission warning is turned off for this whole method, and handle returns
     * true on every call that does not throw.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean handle(JSONObject header) throws JSONException {
        String accessType = OooO00o.OooO00o(appContext);
        HeaderSource.put(header, "access", accessType);
        return true;
    }
}
