/*
 * Presents a centered consent dialog whose body text carries three tappable, colored ranges, and
 * whose two buttons pass the user's choice to a PrivacyCallback. Each range navigates to the
 * /qmyx/webview/activity route with a page URL. Back presses and outside touches are both
 * disabled, and neither button handler dismisses the dialog, so closing it is left to the code
 * behind the callback. initViews builds the text once. A link tap sets a flag for two of the
 * links, navigates, and schedules refreshState one second later on the tapped view.
 */
package qmyx.popup;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.utils.SpanClickable;
import com.evsazo.lwblibrary.utils.TCTextUtil;

import app.invite.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivacyPopup extends BaseDialog {

    private TextView agreementText;
    private TextView agreeButton;
    private TextView disagreeButton;
    /**
     * Set true when the matching link is tapped and never reset in this class.
     */
    private boolean userAgreementOpened = false;
    private boolean privacyOpened = false;

    /**
     * Both button handlers dereference this without a null check, so the dialog needs the
     * two-argument constructor whenever its buttons can be tapped.
     */
    private PrivacyCallback callback;

    public PrivacyPopup(Context context) {
        super(context);
    }

    public PrivacyPopup(Context context, PrivacyCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Together with isDialogCancelable, this keeps outside touches and the back key from closing
     * the dialog, so the user must answer through a button.
     */
    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    @Override
    public boolean isDialogCancelable() {

        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_privacy;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initData() {}


    @Override
    public void initViews() {
        agreeButton = findViewById(R.id.agree_button);
        disagreeButton = findViewById(R.id.disagree_button);

        agreementText = findViewById(R.id.agreement_text);

        refreshState();

        String a = "《优品商城服务协议》";
        String b = "《隐私政策》";
        String lineString = TCTextUtil.getHtmlTextString(a, "#DD1A21");
        String lineString2 = TCTextUtil.getHtmlTextString(b, "#DD1A21");

        agreementText.setText(buildAgreementText());
        // LinkMovementMethod makes the TextView pass taps on its text to the clickable spans set
        // up in buildAgreementText.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindListeners() {
        agreeButton.setOnClickListener(this::onAgreeClick);
        disagreeButton.setOnClickListener(this::onDisagreeClick);
    }

    private void onAgreeClick(View v) {
        callback.onAgree();
    }

    private void onDisagreeClick(View v) {
        callback.onDisagree();
    }

    private void refreshState() {
    }

    /**
     * Builds the consent text and marks three ranges by fixed character offsets, each with a click
     * span and a foreground color span over the same range.
     */
    private CharSequence buildAgreementText() {

        String title = "\t\t\t\t亲爱的优品商城用户感谢您使用优品商城！我们非常重视您的个人信息和隐私安全。为了更好的保障您的个人权益，请您在使用优品商城前仔细阅读《优品商城服务协议》和《隐私政策》,并在您充分理解并同意全部内容后开始使用我们的产品和服务。我们将严格按照法律法规及协议政策约定手机、使用和保护您的个人信息, 感谢您的信任,收集说明：\n" +
                "1、为了更好地为您提供商品展示和购买服务，以及提供安全风控，我们可能会收集您的设备信息和日志信息以及剪切板数据；\n" +
                "2、为了实现本APP的注册和登录，我们可能需要收集手机号。为实现下单购买，并为您正确发货，需要您提供收货人姓名和收件地址信息；\n" +
                "3、为了更好第为您提供售后服务，我们可能需要收集在本APP购买的订单信息和支付信息；\n" +
                "4、我们会采用符合业界的标准，符合相关的法规，以及可行的安全技术保护您的个人信息安全；\n" +
                "5、您可以通过个性化开关、手机系统权限设置及其他方式行使您的个人信息权；\n" +
                "6、请您知悉，我们为业务与产品/服务的功能与安全需要，我们可能也会使用第三方SDK，这些第三方也可能会申请或使用相关操作系统权限及个人信息，详情可查阅《第三方SDK收集个人信息清单》。";


        SpannableString spannableString = new SpannableString(title);

        // Offsets are end-exclusive and must match the text. The first link starts at 69, after
        // the four tabs and 65 characters, and spans 10, the length of its bracketed title. The
        // second starts at 80, after one joining character, and spans 6. The third spans 16 from
        // 482. Editing any text before a link shifts it out of its range.
        View.OnClickListener userAgreementLis = this::onUserAgreementClick;
        View.OnClickListener privacyLis = this::onPrivacyClick;
        View.OnClickListener sdkLis = this::onSdkListClick;

        // 下标对应文中的《服务协议》、《隐私政策》和《第三方SDK收集个人信息清单》
        spannableString.setSpan(new SpanClickable(userAgreementLis), 69, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SpanClickable(privacyLis), 80, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SpanClickable(sdkLis), 482, 498, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The color spans repeat the click ranges, so changing one offset pair means changing its
        // twin here too.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.agreement_link)), 69, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.agreement_link)), 80, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.agreement_link)), 482, 498, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    /**
     * The page URL is UrlConfig's H5 hash base with "agreement/agreement" appended, and
     * refreshState is posted to the tapped view after 1000 ms.
     */
    private void onUserAgreementClick(View v) {
        userAgreementOpened = true;
        ARouter.getInstance().build("/qmyx/webview/activity")
                .withString("title", "优品商城服务协议")
                .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/agreement")
                .navigation();
        v.postDelayed(this::afterUserAgreementOpen, 1000);
    }

    private void onPrivacyClick(View v) {
        privacyOpened = true;
        ARouter.getInstance().build("/qmyx/webview/activity")
                .withString("title", "优品商城隐私条款")
                .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/privacy")
                .navigation();
        v.postDelayed(this::afterPrivacyOpen, 1000);
    }

    /**
     * Unlike the other two links, this one sets no flag and passes an empty title to the page.
     */
    private void onSdkListClick(View v) {

        ARouter.getInstance().build("/qmyx/webview/activity")
                .withString("title", "")
                .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/sdk")
                .navigation();
        v.postDelayed(this::afterSdkOpen, 1000);
    }

    /**
     * Each of the three after-open callbacks only calls refreshState.
     */
    private void afterUserAgreementOpen() {
        refreshState();
    }

    private void afterPrivacyOpen() {
        refreshState();
    }

    private void afterSdkOpen() {
        refreshState();
    }


    /**
     * Receives the button choice; neither method is given the link-opened flags.
     */
    public interface PrivacyCallback {
        void onAgree();
        void onDisagree();
    }
}
