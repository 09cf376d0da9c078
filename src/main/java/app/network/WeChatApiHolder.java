/*
 * Lazily builds one shared WeChat SDK API handle from the application instance and the configured
 * WeChat app id, with signature checking turned on by the true argument.
 */
package app.network;

import com.evsazo.lwblibrary.app.AppConstants;
import com.evsazo.lwblibrary.app.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Api Holder
 */
public class WeChatApiHolder {
    public static IWXAPI api;
    public static String LOGIN_PACKAGE  = "com.wx.login";
    public static String PLAY_PACKAGE = "com.wx.play";


    public static IWXAPI getApi() {
        // The check is unsynchronized, and the field is public, so setting it to null forces a
        // rebuild on the next call.
        if( api == null ) {
            api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), AppConstants.ThirdPartyKeys.INSTANCE.getWxAppId(), true);
        }

        return api;
    }
}
