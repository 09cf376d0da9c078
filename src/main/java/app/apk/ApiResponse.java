/*
 * Holds a successful API result parsed from JSON. fromJson copies code, config, body and msg only
 * when the key is present and not JSON null. Otherwise the defaults stay: code 0 and the strings
 * null. isError is always false, and getMessage returns msg.
 */
package app.apk;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse implements ApiOutcome {
    private int code;
    private String msg;
    private String body;
    private String config;
    public ApiResponse(){
    }

    /**
     * Malformed JSON throws JSONException. config and body are read with optString, so a nested
     * object or array is kept as its JSON text.
     */
    public static ApiResponse fromJson(String json) throws JSONException {
        ApiResponse response = new ApiResponse();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("code")) {
            if (!jsonObject.isNull("code")) {
                response.setCode(jsonObject.optInt("code"));
            }
        }
        if (jsonObject.has("config")) {
            if (!jsonObject.isNull("config")) {
                response.setConfig(jsonObject.optString("config"));
            }
        }
        if (jsonObject.has("body")) {
            if (!jsonObject.isNull("body")) {
                response.setBody(jsonObject.optString("body"));
            }
        }
        if (jsonObject.has("msg")) {
            if (!jsonObject.isNull("msg")) {
                response.setMsg(jsonObject.optString("msg"));
            }
        }
        return response;
    }


    public void setConfig(String json) {
        this.config = json;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getBody() {
        return body;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getConfig() {
        return config;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
