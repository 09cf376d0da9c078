/*
 * Receives WeChat SDK callbacks by passing each incoming intent to WeChatApiHolder.api, and turns
 * a successful auth response into one of three server flows chosen by its state string. The login
 * flow exchanges the code for a token, fetches the WeChat profile, then posts it to the login
 * endpoint. The bind flow falls back to loading the cached user id, and the openid flow only
 * stores an openid. Successful flows save results in UserInfoCache, set result 2, broadcast
 * WeChatApiHolder.LOGIN_PACKAGE inside this app and finish. A loading dialog shown during login is
 * shared by every step through showDialog and cleanDialog.
 */
package com.evsazo.bcfa.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evsazo.bcfa.view.activity.WelcomeActivity;
import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.bean.WXBean;
import com.evsazo.lwblibrary.bean.user.UserInfo;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.ActivityUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.evsazo.lwblibrary.utils.TCTextUtil;
import com.evsazo.lwblibrary.utils.system.PrivateUtils;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.api.ApiEndpoints;
import app.http.Callback;
import app.http.HttpApiClient;
import app.http.SimpleRequest;
import app.analytics.StatisticsUtil;
import app.invite.DialogUtils;
import app.network.WeChatApiHolder;
import app.log.core.AddCartHelper;
import app.log.core.AppLog;
import app.config3.OpenInstall;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private static String LOG_TAG="MicroMsg.WXEntryActivity";
	protected Dialog loadingDialog;

	/**
	 * Exchanges the auth code at appWxTokenApi for an openid only, saves it and reports back.
	 * Success and failure both broadcast, with result 2 or 0.
	 */
	private void loadOpenId(String code) {
		SimpleRequest params = new SimpleRequest();
		params.put("code", code);

		HttpApiClient.getInstance(WXEntryActivity.this).get(ApiEndpoints.appWxTokenApi, params, new Callback() {
			@Override
			public void onSuccess(JSONObject json) {
				String openid = "";
				try {
					// The openid is read from a nested "user" object when the response has one,
					// else from the top level; if reading throws, the empty string is still saved.
					if (json.getString("user") != null) {
						openid = json.getJSONObject("user").getString("openid");
					} else {
						openid = json.getString("openid");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserInfoCache.saveOpenId(WXEntryActivity.this, openid);
				setResult(2);
				Intent intent = new Intent();
				intent.setAction(WeChatApiHolder.LOGIN_PACKAGE);
				// setPackage confines the broadcast to receivers in this app.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				WXEntryActivity.this.finish();
			}

			@Override
			public void onFail(String msg) {
				setResult(0);
				Intent intent = new Intent();
				intent.setAction(WeChatApiHolder.LOGIN_PACKAGE);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				if (msg.isEmpty()) {
					WXEntryActivity.this.finish();
				} else {
					WXEntryActivity.this.finish();
				}

			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Builds the login body from the WeChat profile and posts it to loginApi. Nickname and avatar
	 * are added only when non-empty, and sex only when non-null; platform is always "android".
	 */
	private void registerWxUser(WXBean wxBean) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("unionid", wxBean.getUnionid());
		if (!TextUtils.isEmpty(wxBean.getNickname())) {
			jsonObject.put("nickname", wxBean.getNickname());
		}

		if (!TextUtils.isEmpty(wxBean.getHeadimgurl())) {
			jsonObject.put("headimgurl", wxBean.getHeadimgurl());
		}

		if (wxBean.getSex() != null) {
			jsonObject.put("sex", wxBean.getSex());
		}
		jsonObject.put("platform", "android");
		HttpApiClient.getInstance(WXEntryActivity.this).postObject(ApiEndpoints.loginApi, jsonObject, new Callback() {
			@Override
			public void onSuccess(JSONObject json) {
				UserInfo userInfo = JSON.parseObject(json.toJSONString(), UserInfo.class);
				UserInfoCache.saveAppOpenId(userInfo.getOpenid(), userInfo.getAppOpenid());
				// A status of "3" triggers the registration reports. Only AddCartHelper is gated
				// on the privacy agreement; OpenInstall and StatisticsUtil run regardless.
				if ("3".equals(userInfo.getStatus())) {
					if (PrivateUtils.isAgreePri(WXEntryActivity.this)) {
						AddCartHelper.onRegister(TCSystemUtil.getChannel(WXEntryActivity.this), true);
					}
					OpenInstall.reportRegister();
					StatisticsUtil.addConversion(WXEntryActivity.this, "active_register", 0.0f, 0.00d);
				}
				if (PrivateUtils.isAgreePri(WXEntryActivity.this)) {
					AppLog.setSessionSeed(String.valueOf(userInfo.getId()));
				}
				// When the server returns no openid, the one from the WeChat profile is kept so
				// the cached user still has one.
				if (TextUtils.isEmpty(userInfo.getOpenid())) {
					userInfo.setOpenid(wxBean.getOpenid());
				}

				UserInfoCache.saveUserInfo(WXEntryActivity.this, userInfo);
				LogUtil.Companion.d("LoginUseInfo", UserInfoCache.getOpenId(WXEntryActivity.this));

				setResult(2);
				Intent intent = new Intent();
				intent.setAction(WeChatApiHolder.LOGIN_PACKAGE);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				WXEntryActivity.this.finish();
			}

			@Override
			public void onFail(String msg) {
				// Failure finishes without setResult or a broadcast, so LOGIN_PACKAGE receivers
				// hear nothing.
				WXEntryActivity.this.finish();
			}

			@Override
			public void onFinish() {
				// The dialog is dismissed here rather than in the success or failure branches.
				cleanDialog();
			}
		});

	}


	/**
	 * Third step of the login flow. loginWithWxCode has just passed the token response to
	 * UserInfoCache.saveWXUserInfo, and the access token and openid sent here are read back from
	 * that cache.
	 */
	private void fetchWxUserInfo() {
		SimpleRequest params = new SimpleRequest();
		params.put("accessToken", UserInfoCache.getAccessToken(WXEntryActivity.this));
		params.put("openid", UserInfoCache.getOpenId(WXEntryActivity.this));

		HttpApiClient.getInstance(WXEntryActivity.this).get(ApiEndpoints.appWxUserinfoApi, params, new Callback() {
			@Override
			public void onSuccess(JSONObject json) {
				WXBean wxBean = JSON.parseObject(json.toJSONString(), WXBean.class);
				UserInfoCache.saveWXLoginData(WXEntryActivity.this, wxBean);
				// The parsed profile is cached and then handed to registerWxUser, which makes the
				// server login call.
				registerWxUser(wxBean);
			}

			@Override
			public void onFail(String msg) {
				// On failure the chain stops here with no result or broadcast.
				cleanDialog();
				WXEntryActivity.this.finish();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Fallback after bindWx fails. Loads the account for the cached user id and reports it like a
	 * successful bind, or sends result 0 if this also fails.
	 */
	private void loginByUserId() {
		SimpleRequest params = new SimpleRequest();
		params.putParam("userId", UserInfoCache.getUserId(BaseApplication.getInstance()));
		HttpApiClient.getInstance(WXEntryActivity.this).get(ApiEndpoints.getUsersApi, params, new Callback() {
			@Override
			public void onSuccess(JSONObject json) {
				UserInfo userInfo = JSON.parseObject(json.toJSONString(), UserInfo.class);
				UserInfoCache.saveUserInfo(WXEntryActivity.this, userInfo);
				UserInfoCache.saveAppOpenId(userInfo.getOpenid(), userInfo.getAppOpenid());
				setResult(2);
				Intent intent = new Intent();
				intent.setAction(WeChatApiHolder.LOGIN_PACKAGE);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				WXEntryActivity.this.finish();
			}

			@Override
			public void onFail(String msg) {
				setResult(0);
				Intent intent = new Intent();
				intent.setAction(WeChatApiHolder.LOGIN_PACKAGE);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				if (msg.isEmpty()) {
					WXEntryActivity.this.finish();
				} else {
					WXEntryActivity.this.finish();
				}

			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Sends the auth code to bindWxApi. Success saves the returned user and runs the same
	 * registration reporting as registerWxUser; failure falls back to loginByUserId.
	 */
	private void bindWx(String code) {
		SimpleRequest params = new SimpleRequest();
		params.put("code", code);
		HttpApiClient.getInstance(WXEntryActivity.this).get(ApiEndpoints.bindWxApi, params, new Callback() {
			@Override
			public void onSuccess(JSONObject json) {
				UserInfo userInfo = JSON.parseObject(json.toJSONString(), UserInfo.class);
				if ("3".equals(userInfo.getStatus())) {
					if (PrivateUtils.isAgreePri(WXEntryActivity.this)) {
						AddCartHelper.onRegister(TCSystemUtil.getChannel(WXEntryActivity.this), true);
					}
					OpenInstall.reportRegister();
					StatisticsUtil.addConversion(WXEntryActivity.this, "active_register", 0.0f, 0.00d);

				}
				if (PrivateUtils.isAgreePri(WXEntryActivity.this)) {
					AppLog.setSessionSeed(String.valueOf(userInfo.getId()));
				}
				UserInfoCache.saveUserInfo(WXEntryActivity.this, userInfo);
				UserInfoCache.saveAppOpenId(userInfo.getOpenid(), userInfo.getAppOpenid());
				setResult(2);
				Intent intent = new Intent();
				intent.setAction(WeChatApiHolder.LOGIN_PACKAGE);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				WXEntryActivity.this.finish();
			}

			@Override
			public void onFail(String msg) {
				loginByUserId();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * First step of the WeChat login. Exchanges the code at appWxTokenApi while the loading dialog
	 * shows, then caches the token data, taken from the nested "user" object when present.
	 */
	private void loginWithWxCode(final String code, String state) {
		SimpleRequest params = new SimpleRequest();
		params.put("code", code);

		showDialog();
		HttpApiClient.getInstance(WXEntryActivity.this).get(ApiEndpoints.appWxTokenApi, params, new Callback() {
			@Override
			public void onSuccess(JSONObject json) {
				if (json.getString("user") != null) {
					UserInfoCache.saveWXUserInfo(WXEntryActivity.this, json.getJSONObject("user"));
				} else {
					UserInfoCache.saveWXUserInfo(WXEntryActivity.this, json);
				}
				// The only caller, onResp, passes state "diandi_wx_login", so this goes on to
				// fetchWxUserInfo, and the dialog stays up until registerWxUser ends.
				if (state.equals("diandi_wx_login")) {
					// 获取微信用户信息
					fetchWxUserInfo();
				} else {
					setResult(2);
					Intent intent = new Intent();
					intent.setAction(WeChatApiHolder.LOGIN_PACKAGE);
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					// After finish() isFinishing is true, so the cleanDialog call that follows
					// skips the dismiss, and onDestroy dismisses the dialog instead.
					WXEntryActivity.this.finish();
					cleanDialog();
				}
			}

			@Override
			public void onFail(String msg) {
				// An empty message shows a generic login error toast; otherwise the server message
				// is shown.
				if (msg.isEmpty()) {
					TCToastUtils.showToast(WXEntryActivity.this, "登录异常！");
					WXEntryActivity.this.finish();
				} else {
					TCToastUtils.showToast(WXEntryActivity.this, msg);
					WXEntryActivity.this.finish();
				}
				cleanDialog();
			}

			@Override
			public void onFinish() {
			}
		});
	}


	/**
	 * Runs 200 ms after onCreate. If the clipboard holds a fixed marker text, the activity closes
	 * without waiting for a WeChat result.
	 */
	private void checkClipboardCode() {
		String input = TCTextUtil.getClipboardText(WXEntryActivity.this);
		LogUtil.Companion.d("readClipboardCode", "ClipboardText=" + input);
		if (input.contains("👉示例商城 App👈")) {
			cleanDialog();
			finish();
		}
	}

	/**
	 * Skips the dismiss while finishing and swallows any exception from it, so any callback can
	 * call it.
	 */
	public void cleanDialog() {
		try {
			if (null != loadingDialog && !this.isFinishing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before handleIntent so that it exists for any callback that shows or dismisses
		// it.
		loadingDialog = DialogUtils.createLoadingDialog(WXEntryActivity.this, "数据加载中...");

		if (getIntent() != null && WeChatApiHolder.api != null) {
			WeChatApiHolder.api.handleIntent(getIntent(), this);
		}

		ActivityUtil activityUtil = ActivityUtil.INSTANCE;

		// With no MainActivity and ActivityUtil tracking a single activity, WelcomeActivity is
		// opened and this one closes instead of scheduling the clipboard check.
		if (!activityUtil.hasActivity("MainActivity") && activityUtil.getActivities().size() == 1) {
			cleanDialog();
			startActivity(new Intent(WXEntryActivity.this, WelcomeActivity.class));
			finish();
		} else {
			getWindow()
					.getDecorView()
					.postDelayed(
							this::checkClipboardCode,
							200);
		}

	}

	@Override
	protected void onDestroy() {
		// Dismisses even while finishing, covering the cases where cleanDialog skipped it.
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && WeChatApiHolder.api != null) {
			WeChatApiHolder.api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {

		LogUtil.Companion.d("WXTest", "onReq OK");
		// Only a ShowMessageFromWX request whose messageExt is "liveOpen" is acted on, opening
		// WelcomeActivity when MainActivity is absent; any other request is only logged.
		if (req != null && req instanceof ShowMessageFromWX.Req) {
			ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) req;
			WXMediaMessage wxMsg = wxReq.message;

			LogUtil.Companion.d("WXTest", "onReq OK extInfo: " + (null == wxMsg ? null : wxMsg.messageExt));

			String extInfo = null == wxMsg ? null : wxMsg.messageExt;
			if ("liveOpen".equals(extInfo)) {
				cleanDialog();
				ActivityUtil activityUtil = ActivityUtil.INSTANCE;
				if (!activityUtil.hasActivity("MainActivity")) {
					startActivity(new Intent(WXEntryActivity.this, WelcomeActivity.class));
				}
				finish();
			}
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.Companion.d("WXTest", "onResp OK errCode = " + resp.errCode);
		// Cancel and denial show a toast and finish. ERR_OK with an auth response starts the
		// server flow chosen by state. Any other code is shown in a toast.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				LogUtil.Companion.d("WXTest", "onResp ERR_USER_CANCEL ");
				TCToastUtils.showToast(this, "取消授权");
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				LogUtil.Companion.d("WXTest", "onResp ERR_AUTH_DENIED");
				TCToastUtils.showToast(this, "拒绝登录");
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				LogUtil.Companion.d("WXTest", "onResp OK");

				if (resp instanceof SendAuth.Resp) {
					SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
					String code = sendAuthResp.code;
					String state = sendAuthResp.state;
					LogUtil.Companion.d("WXTest", "onResp code = " + code);
					if (state.equals("diandi_wx_login")) {
						// 微信授权成功
						loginWithWxCode(code, state);
					} else if (state.equals("diandi_wx_bind")) {
						bindWx(code);
					} else if (state.equals("diandi_wx_openid")) {
						loadOpenId(code);
					}
					// Returning here keeps the activity open until the chosen flow finishes it,
					// and skips the mini-program check below.
					return;
				}

				finish();
				break;
			default:
				LogUtil.Companion.d("WXTest", "onResp default errCode " + resp.errCode);
				TCToastUtils.showToast(this, "default code:" + resp.errCode);
				finish();
				break;
		}

		// Reached after every case that breaks; a mini-program launch response only has its extMsg
		// logged before finish.
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp resp1 = (WXLaunchMiniProgram.Resp) resp;
			String extraData = resp1.extMsg;
			LogUtil.Companion.d("WXTest", "extraData:" + extraData);
			finish();

		}
	}

	/**
	 * The dialog is not shown while finishing, matching the check in cleanDialog.
	 */
	public void showDialog() {
		if (null != loadingDialog && !this.isFinishing()) {
			loadingDialog.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
