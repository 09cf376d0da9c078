/*
 * Receives WeChat Pay results through WeChatApiHolder's api, both on create and on each new
 * intent. For a pay response, code 0 broadcasts WeChatApiHolder.PLAY_PACKAGE to this app with
 * status 0, and code -2 broadcasts it with status -1. Each then finishes and shows a toast. Code
 * -1 only finishes and shows a toast, while other codes and other response types leave the
 * activity open.
 */
package com.evsazo.bcfa.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.network.WeChatApiHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WeChatApiHolder.api != null) {
			if (getIntent() != null) {
				WeChatApiHolder.api.handleIntent(getIntent(), this);
			}
		}

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this latest intent.
		setIntent(intent);
		WeChatApiHolder.getApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
	@SuppressLint("LongLogTag")
	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
			switch (resp.errCode){
				case 0:
					Intent intent = new Intent();
					intent.setAction(WeChatApiHolder.PLAY_PACKAGE);
					intent.setPackage(getPackageName());
					intent.putExtra("status", 0);
					sendBroadcast(intent);
					finish();
					TCToastUtils.showToast(this, "支付成功");
					break;
				// No broadcast is sent for this code, so PLAY_PACKAGE receivers get no status.
				case -1:
					finish();
					TCToastUtils.showToast(this, "支付失败");
					break;
				case -2:
					// The intent variable declared in case 0 is in scope for the whole switch and
					// is assigned a new Intent here.
					intent = new Intent();
					intent.setAction(WeChatApiHolder.PLAY_PACKAGE);
					intent.setPackage(getPackageName());
					intent.putExtra("status", -1);
					sendBroadcast(intent);
					finish();
					TCToastUtils.showToast(this, "支付取消");
					break;
			}
		}
	}
}
