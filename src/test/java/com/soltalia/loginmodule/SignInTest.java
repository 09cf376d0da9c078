package com.soltalia.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evsazo.bcfa.MainActivity;
import com.evsazo.bcfa.WebViewActivity;
import com.evsazo.bcfa.member.setting.SettingActivity;
import com.evsazo.lwblibrary.bean.user.UserInfo;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.soltalia.loginmodule.login.ChangePhoneActivity;
import com.soltalia.loginmodule.login.LoginDataActivity;
import com.soltalia.loginmodule.login.LoginPhoneActivity;
import com.soltalia.loginmodule.login.LoginWechatFullScreenActivity;
import com.soltalia.loginmodule.suggest.SuggestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import start.App;
import start.StandIn;

/** Sign-in with the SMS code the stand-in server prints, and log-out from the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SignInTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** Opens the sign-in dialog and asks for a code for the phone; returns the app once the code is sent. */
    static App requestCode(String phone) {
        return requestCode(new App().route("/memberCenter/loginDialogPhone/Activity"), phone);
    }

    static App requestCode(App app, String phone) {
        until(app, () -> app.find("ll_phone_login").getVisibility() == View.VISIBLE
                && !((LoginPhoneActivity) app.top()).getKey().isEmpty()
                && StandIn.printed("CAPTCHA " + ((LoginPhoneActivity) app.top()).getKey() + " ") != null);
        String[] captcha = StandIn.printed("CAPTCHA " + ((LoginPhoneActivity) app.top()).getKey() + " ").split(" ");
        app.type("et_phone", phone).type("et_captcha", captcha[2]).tap("iv_agreement").tap("btn_login");
        until(app, () -> StandIn.printed("SMS " + phone) != null);
        return app;
    }

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(50);
        }
        assertTrue("timed out; toast " + App.lastToast() + " key " + (app.top() instanceof LoginPhoneActivity ? ((LoginPhoneActivity) app.top()).getKey() : "-") + " last " + StandIn.printed("CAPTCHA") + "\n" + app.dump(), done.getAsBoolean());
    }

    @Test
    public void aSignedOutUserSignsInWithThePrintedCodeAndComesBack() {
        App app = new App();
        context.startActivity(new Intent(context, MainActivity.class).putExtra("needLogin", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        assertTrue(app.top() instanceof LoginPhoneActivity);
        requestCode(app, "13900000011");
        // the carrier's one-tap answered unavailable, so the screen offers the SMS code instead
        assertEquals(View.GONE, app.find("iv_one_key_login").getVisibility());
        assertEquals(View.VISIBLE, app.find("ll_code_input").getVisibility());
        String code = StandIn.printed("SMS 13900000011").split(" ")[2];
        app.type("verify_code_view", code);
        until(app, () -> !(app.top() instanceof LoginPhoneActivity));
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(UserInfoCache.isLogin(context));
        assertEquals("13900000011", UserInfoCache.getUserInfo(context).getTel());
    }

    @Test
    public void weChatSignInSaysWeChatIsNotInstalled() {
        App app = new App().route("/memberCenter/loginDialogPhone/Activity");
        until(app, () -> app.find("ll_phone_login").getVisibility() == View.VISIBLE);
        app.tap("iv_agreement").tap("iv_wechat_login");
        assertEquals("你没有安装微信", App.lastToast());
        assertTrue(app.top() instanceof LoginPhoneActivity);
        assertFalse(UserInfoCache.isLogin(context));
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsSaved() {
        App app = requestCode("13900000012");
        String code = StandIn.printed("SMS 13900000012").split(" ")[2];
        String wrong = code.equals("000000") ? "111111" : "000000";
        app.type("verify_code_view", wrong);
        until(app, () -> "验证码错误".equals(App.lastToast()));
        assertTrue(app.top() instanceof LoginPhoneActivity);
        assertFalse(UserInfoCache.isLogin(context));
    }

    @Test
    public void phoneAndImageCaptchaAreCheckedBeforeAnyCodeIsSentAndAWrongCaptchaMayBeRetried() {
        App app = new App().route("/memberCenter/loginDialogPhone/Activity");
        until(app, () -> app.find("ll_phone_login").getVisibility() == View.VISIBLE
                && !((LoginPhoneActivity) app.top()).getKey().isEmpty()
                && StandIn.printed("CAPTCHA " + ((LoginPhoneActivity) app.top()).getKey() + " ") != null);
        app.tap("iv_agreement");
        app.type("et_phone", "1390000001").tap("btn_login");
        assertEquals("请填写正确的手机号码", App.lastToast());
        // the server refuses a wrong image code; the right value of the same image then gets the SMS code
        String captcha = StandIn.printed("CAPTCHA " + ((LoginPhoneActivity) app.top()).getKey() + " ").split(" ")[2];
        app.type("et_phone", "13900000016").type("et_captcha", "0000").tap("tv_get_code");
        until(app, () -> "图形验证码错误".equals(App.lastToast()));
        app.type("et_captcha", captcha).tap("tv_get_code");
        until(app, () -> StandIn.printed("SMS 13900000016") != null && "验证码已发送!".equals(App.lastToast()));
        app.type("et_phone", "13900000013").type("et_captcha", "").tap("btn_login");
        assertEquals("请输入图形验证码", App.lastToast());
        app.waitMs(300);
        assertEquals(null, StandIn.printed("SMS 13900000013"));
    }

    @Test
    public void thePhoneFieldShowsItsClearButtonOnceANumberIsTypedAndTheButtonEmptiesIt() {
        App app = new App().route("/memberCenter/loginDialogPhone/Activity");
        until(app, () -> app.find("ll_phone_login").getVisibility() == View.VISIBLE);
        app.type("et_phone", "13900000017");
        assertEquals(View.VISIBLE, app.find("iv_phone_clear").getVisibility());
        app.tap("iv_phone_clear");
        assertEquals("", ((android.widget.TextView) app.find("et_phone")).getText().toString());
    }

    /** Signs in as the server's seed user, whose token it knows from the start. */
    static void signInAsTheSeedUser() {
        UserInfo user = new UserInfo();
        user.setId(1);
        user.setTel("13800000001");
        user.setToken("tk-seed-user-1");
        UserInfoCache.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Signs in a user of its own by the SMS code (a log-out ends the user's tokens on the shared server). */
    static void signInByCode(String phone) {
        App app = requestCode(phone);
        app.type("verify_code_view", StandIn.printed("SMS " + phone).split(" ")[2]);
        until(app, () -> UserInfoCache.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void logOutFromTheSettings() {
        signInByCode("13900000014");
        App app = new App();
        context.startActivity(new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        assertTrue(app.top() instanceof SettingActivity);
        app.tap("submit_logout");
        until(app, () -> !UserInfoCache.isLogin(context));
        assertFalse(app.top() instanceof SettingActivity);
    }

    private App openSettings() {
        App app = new App();
        context.startActivity(new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return app.settle();
    }

    @Test
    public void changePhoneSendsItsSmsAndSavesTheNewNumber() {
        signInByCode("13900000021");
        App app = openSettings();
        app.tap("bind_phone_view");
        assertTrue(app.top() instanceof ChangePhoneActivity);
        ChangePhoneActivity screen = (ChangePhoneActivity) app.top();
        // its title bar: the title and the back arrow
        assertTrue(app.find("title_text").isShown() && app.find("left_image").isShown());
        assertEquals("手机号设置", ((android.widget.TextView) app.find("title_text")).getText().toString());
        until(app, () -> !screen.getKey().isEmpty());
        String captcha = StandIn.printed("CAPTCHA " + screen.getKey() + " ").split(" ")[2];
        app.type("phoneInputId", "13900000022").type("photoCodeInputId", captcha).tap("sendCodeId");
        until(app, () -> StandIn.printed("SMS 13900000022") != null && "验证码已发送!".equals(App.lastToast()));
        app.type("captchaInputId", StandIn.printed("SMS 13900000022").split(" ")[2]).tap("submitId");
        until(app, () -> !(app.top() instanceof ChangePhoneActivity));
        assertEquals("更改成功", App.lastToast());
        assertEquals("13900000022", UserInfoCache.getUserInfo(context).getTel());
    }

    @Test
    public void feedbackIsSubmittedFromTheSettings() {
        signInAsTheSeedUser();
        App app = openSettings();
        app.tap("user_suggest");
        assertTrue(app.top() instanceof SuggestActivity);
        // its title bar shows the back arrow that showBack() asks for
        assertTrue(app.find("left_image").isShown() && ((android.widget.ImageView) app.find("left_image")).getDrawable() != null);
        app.tap("feedbackSubmit");
        assertEquals("请填写反馈内容！", App.lastToast());
        app.type("feedbackInput", "希望多上新品").tap("feedbackSubmit");
        until(app, () -> !(app.top() instanceof SuggestActivity));
        assertTrue(app.top() instanceof SettingActivity);
    }

    @Test
    public void fullScreenWeChatSignInAsksConsentSaysNotInstalledAndOffersThePhone() {
        // The screen's fade loop asks for a frame after each frame: paused, frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        App app = new App().route("/memberCenter/loginWechat/fullScreen/Activity");
        assertTrue(app.top() instanceof LoginWechatFullScreenActivity);
        app.waitMs(500);
        // the green "微信一键登录" is the WeChat action: it asks for consent first
        java.util.ArrayList<View> label = new java.util.ArrayList<>();
        app.topWindow().findViewsWithText(label, "微信一键登录", View.FIND_VIEWS_WITH_TEXT);
        View action = label.get(0);
        while (!action.isClickable()) {
            action = (View) action.getParent();
        }
        action.performClick();
        app.settle().tap("tv_confirm");
        assertEquals("你没有安装微信", App.lastToast());
        assertFalse(UserInfoCache.isLogin(context));
        app.tap("phone_login");
        assertTrue(app.top() instanceof LoginPhoneActivity);
    }

    @Test
    public void profileDataScreenBindsThePhoneWithItsSmsAndSignsIn() {
        // the screen the HTTP client opens when the server answers 150 (a WeChat user without a phone)
        App app = new App().route("/memberCenter/loginData/Activity");
        assertTrue(app.top() instanceof LoginDataActivity);
        LoginDataActivity screen = (LoginDataActivity) app.top();
        until(app, () -> !screen.getKey().isEmpty());
        String captcha = StandIn.printed("CAPTCHA " + screen.getKey() + " ").split(" ")[2];
        app.type("loginPhoneEdit", "13900000031").type("loginPhotoCode", captcha).tap("loginSendCode");
        until(app, () -> StandIn.printed("SMS 13900000031") != null && "验证码已发送!".equals(App.lastToast()));
        app.type("loginCaptchaEdit", StandIn.printed("SMS 13900000031").split(" ")[2]).tap("agreementCheckBox").tap("loginButton");
        until(app, () -> UserInfoCache.isLogin(context));
        assertEquals("13900000031", UserInfoCache.getUserInfo(context).getTel());
        app.settle();
        assertFalse(app.top() instanceof LoginDataActivity);
    }

    @Test
    public void profileDataScreenSendsNothingUntilTheAgreementIsTicked() {
        App app = new App().route("/memberCenter/loginData/Activity");
        app.type("loginPhoneEdit", "13900000032").type("loginCaptchaEdit", "123456").tap("loginButton");
        app.waitMs(1000);
        assertEquals(null, App.lastToast());
        // ticked, the same code goes to the server, which refuses it
        app.tap("agreementCheckBox").tap("loginButton");
        until(app, () -> "验证码错误".equals(App.lastToast()));
        assertTrue(app.top() instanceof LoginDataActivity);
    }

    @Test
    public void profileDataScreenPrivacyLinkOpensThePrivacyPolicy() {
        App app = new App().route("/memberCenter/loginData/Activity");
        android.widget.TextView text = (android.widget.TextView) app.find("agreementText");
        int at = text.getText().toString().indexOf("隐私权保护政策");
        ((android.text.Spanned) text.getText()).getSpans(at, at, android.text.style.ClickableSpan.class)[0].onClick(text);
        app.settle();
        assertTrue(app.top() instanceof WebViewActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("/agreement/privacy"));
    }

    @Test
    public void aboutOpensTheAboutPageInTheWebView() {
        signInAsTheSeedUser();
        App app = openSettings();
        app.tap("setting_about");
        assertTrue(app.top() instanceof WebViewActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("/aboutUs/about"));
    }

    @Test
    public void clearingTheCacheEmptiesItAfterConsent() throws java.io.IOException {
        java.io.File cached = new java.io.File(context.getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[1024 * 1024]);
        signInAsTheSeedUser();
        App app = openSettings();
        assertEquals("1.0M", ((android.widget.TextView) app.find("user_cache_total")).getText().toString());
        app.tap("user_cache_view").tap("tv_confirm");
        assertEquals("0M", ((android.widget.TextView) app.find("user_cache_total")).getText().toString());
        assertFalse(cached.exists());
    }
}
