/*
 * Adds the identifier returned by IdHelper.getCdid for the configured context to an outgoing JSON
 * object under "cdid". The return value reports whether one was added.
 */
package app.log.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdidProvider extends JsonProcessor {
    public final SessionConfig config;

    @Override
    public boolean handle(JSONObject jsonObject) throws JSONException {
        String cdid = IdHelper.getCdid(config.context);
        boolean valid = !TextUtils.isEmpty(cdid);
        if (valid) {
            jsonObject.put("cdid", cdid);
        }
        return valid;
    }
    
    public CdidProvider(SessionConfig config) {
        super(true, false);
        this.config = config;
    }
}
