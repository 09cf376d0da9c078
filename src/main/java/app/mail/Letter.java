/*
 * Holds a letter's envelope and body as strings, and parseBody reads the body as a JSON object,
 * returning null when the body is empty or cannot be parsed.
 */
package app.mail;

import android.text.TextUtils;

import org.json.JSONObject;

import qmyx.util.Logger;

/**
 * 信件数据类。
 */
public final class Letter {
    public final String envelope;
    public final String body;

    public Letter(String envelope, String body) {
        this.envelope = envelope;
        this.body = body;
    }

    /**
     * Empty or null bodies return null without logging, and parse failures are logged and also
     * return null.
     */
    public JSONObject parseBody() {
        if (TextUtils.isEmpty(body)) {
            return null;
        } else {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.format("<Letter envelop=%s body=%s>", envelope, body);
    }

    public String getBody() {
        return body;
    }

    public String getEnvelope() {
        return envelope;
    }
}
