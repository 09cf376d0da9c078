/*
 * Shows a full-screen dialog that loads an image captcha and passes the typed code and the
 * server's captcha key to the caller's listener. The captcha request runs in the activity's
 * lifecycle coroutine scope while the dialog is built and shown. Because of that, the key starts
 * empty and is filled only when the response arrives. The submit button checks the key first, then
 * the typed text. Only when both are present does it dismiss the dialog and call the listener with
 * (code, key).
 */
package qmyx.dialog2

import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R
import app.api.ApiEndpoints
import com.alibaba.fastjson.JSONObject
import qmyx.http.RequestService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 图形验证码对话框帮助类
 */
object CaptchaDialogHelper {
    
    fun show(context: BaseActivity, listener: (String, String) -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_captcha, null)
        val dialog = AdvanceDialog(context, R.style.CenterDialog)
        val contentEt = view.findViewById<EditText>(R.id.et_captcha)
        val confirmTv = view.findViewById<TextView>(R.id.tv_submit)
        val keyIv = view.findViewById<CustomImageView>(R.id.iv_captcha)
        // A mutable reference shared by the coroutine that writes the key and the click listener
        // that reads it. It starts as an empty string, so a tap before the response arrives takes
        // the load-failure branch.
        val captchaKey = Ref.ObjectRef<String>().apply {this.element=""}
        context.lifecycleScope.launch {
            var json = RequestService.Instance.getInstance(context).request(ApiEndpoints.NEW_USER_CAPTCH,
                JSONObject::class.java)
            // A null response leaves the key empty and the image unset. Otherwise the image and
            // the key are both read from the response's data object.
            json?.let {
                var image = it.getJSONObject("data").getString("image")
                captchaKey.element = it.getJSONObject("data").getString("key")
                keyIv?.setImage(image)
            }
        }
        view.findViewById<CustomImageView>(R.id.iv_captcha_close).setOnClickListener {dialog.dismiss()}
        confirmTv.setOnClickListener {
            val captchaCode = contentEt.text.toString().trim()
            // The checks run in order. With no key, the load-failure toast is shown even if text
            // was typed. The listener runs only with a non-empty trimmed code and a non-empty key.
            when {
                captchaKey.element.isNullOrEmpty() -> {
                    TCToastUtils.showToast("图形验证码加载失败")
                }
                captchaCode.isEmpty() -> {
                    TCToastUtils.showToast("请输入图形验证码")
                }
                else -> {
                    dialog.dismiss()
                    listener.invoke(captchaCode,captchaKey.element)
                }
            }
        }

        dialog.setContentView(view)
        // The size is applied after show(), and it makes the window fill the screen in both
        // directions. Any error while showing or sizing is printed and not passed on to the
        // caller.
        try {
            dialog.show()
            val window = dialog.window!!
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
