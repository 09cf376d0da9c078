/*
 * Each time this receiver gets a broadcast, it creates a WeChat API instance and registers the app
 * id from AppConstants with it, whatever the intent holds.
 */
package com.evsazo.lwblibrary.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsazo.lwblibrary.app.AppConstants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);

		// 将该app注册到微信
		msgApi.registerApp(AppConstants.ThirdPartyKeys.INSTANCE.getWxAppId());
	}
}
