package com.evsazo.bcfa.mall;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.bean.discover.BaseDiscoverBean;
import com.evsazo.bcfa.bean.discover.DiscoverReplyBean;
import com.evsazo.bcfa.bean.discover.DiscoverVideoReplyBean;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpRequest;

import app.api.ApiEndpoints;

/**
 * Sends a reply from the discover pages (its text "main", the post "pbid", the replied reply "plid", and "change":
 * 1 a post, 2 a video) to the reply address the discover page names, and hands back the stored reply shaped as the
 * page's rows: a post reply (sendReply) or a video comment (send).
 */
public class CommentApi {

    public static void sendReply(Activity activity, JSONObject params, CommentCallback callback) {
        post(activity, params, DiscoverReplyBean.class, callback);
    }

    public static void send(Activity activity, JSONObject params, CommentCallback callback) {
        post(activity, params, DiscoverVideoReplyBean.class, callback);
    }

    private static void post(Activity activity, JSONObject params, Class<? extends BaseDiscoverBean> type, CommentCallback callback) {
        HttpRequest.getInstance(activity).request(ApiEndpoints.DISCOVER_REPLY_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                BaseDiscoverBean reply = data == null ? null : data.toJavaObject(type);
                if (reply == null) {
                    callback.onFail("");
                    return;
                }
                reply.setLayuotType(1);
                callback.onSuccess(reply);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }
}
