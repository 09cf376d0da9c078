/*
 * Shows a two-tab membership dialog where the user either enters an invite code or pays, then
 * shows a success dialog that closes itself and calls the caller's listener. showRequestDialog
 * builds the request dialog, stores it in advanceDialog and wires each view to private handlers. A
 * shared Ref.IntRef records the active tab, so the submit button knows whether to bind the code or
 * start the create-order-then-pay chain. Invite-code success comes from the HTTP reply, but
 * payment success arrives only as a broadcast with action WeChatApiHolder.PLAY_PACKAGE. Both
 * success paths close the request dialog before the success dialog appears.
 */
package com.evsazo.bcfa.dialog

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.InviteDialogs
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.network.WeChatApiHolder
import app.network.ShareUtil

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * context is the hosting activity: it inflates layouts, is passed to the HTTP client, shows and
 * clears the loading indicator through showDialog/cleanDialog, and registers the receiver.
 * beVipSuccessListener runs right after each success dialog is shown, on both the invite-code path
 * and the payment broadcast path.
 */
class GroupVipDialog(val context: BaseActivity, val beVipSuccessListener: ()->Unit) {
    /**
     * Holds the request dialog from the latest showRequestDialog call and stays null until then,
     * so before that call onCloseClick and showSuccessDialog skip the dismissal through the ?.
     * call. Each new showRequestDialog call replaces the reference with a fresh dialog.
     */
    private var advanceDialog:AdvanceDialog? = null
    // 监听充值回调
    private val statusReceiver = object : BroadcastReceiver() {

        // The status extra defaults to -2 when it is absent, so only an intent with action
        // PLAY_PACKAGE and an explicit status of 0 counts as success. Every other status is
        // ignored without any message.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val status = intent.getIntExtra("status", -2)
            if (WeChatApiHolder.PLAY_PACKAGE == action) {
                if (status == 0) {
                    // The qualified this@GroupVipDialog is needed because onReceive's own context
                    // parameter shadows the class property, and the success dialog needs the
                    // BaseActivity.
                    showSuccessDialog(this@GroupVipDialog.context)
                    beVipSuccessListener.invoke()
                }
            }
        }
    }

    /**
     * Closes the request dialog first, and an exception there is only logged so the success dialog
     * still opens. A new AdvanceDialog is built on every call.
     */
    private fun showSuccessDialog(activity: BaseActivity) {
        try {
            advanceDialog?.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_group_vip_success, null)
        val dialog = AdvanceDialog(activity, R.style.MyDialogStyle)

        val ivBg = view.findViewById<CustomImageView>(cn.jiguang.imui.R.id.iv_bg)
        val ivStar = view.findViewById<CustomImageView>(R.id.iv_star)

        ivBg.setImage(R.drawable.ic_group_vip_bg_suc1)
        ivStar.setImage(R.drawable.ic_group_vip_bg_suc2)

        view.findViewById<View>(R.id.icon_close).setOnClickListener { dismissOnClick(dialog, it) }
        dialog.setContentView(view)
        // 关闭时清除动画
        dialog.setOnDismissListener {
            ivStar.clearAnimation()
        }
        try {
            dialog.show()
            // Layout params are set after show(): width is the screen width in pixels and height
            // is MATCH_PARENT, which overrides whatever size the dialog style gives.
            val windowManager = dialog.window!!
            val layoutParams = windowManager.attributes
            layoutParams.width = ScreenUtil.getScreenWidth(activity)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            windowManager.attributes = layoutParams

            // 播放缩放动画
            val bgAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_butie_dialog_scale_in)
            view.startAnimation(bgAnim)
            // 播放底部星动画
            val alphaAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_alpha_repeat)
            ivStar.startAnimation(alphaAnim)
            // 3.5秒后自动退出
            MainScope().launch {
                delay(3500)
                try {
                    dialog.dismiss()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The view parameter is unused; it is there only so the method fits the click-listener lambda.
     */
    private fun dismissOnClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * 显示开通会弹窗
     */
    fun showRequestDialog(type:Int = 0) {
        // A mutable box shared by the tab and submit handlers: 0 means invite-code tab, 1 means
        // pay tab. It is local to each showRequestDialog call, so every dialog instance tracks its
        // own tab.
        val currentIndex = Ref.IntRef()
        currentIndex.element = type

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_group_vip_request, null)
        advanceDialog = AdvanceDialog(context, R.style.MyDialogStyle)

        val ivAnimFireworks = view.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
        val ivBg = view.findViewById<CustomImageView>(cn.jiguang.imui.R.id.iv_bg)

        // 切换入口标题

        val llTitleByCode = view.findViewById<View>(R.id.ll_title_by_code)
        val tvTitleByCode = view.findViewById<TextView>(R.id.tv_title_by_code)
        val vTitleByCode = view.findViewById<View>(R.id.v_title_by_code)

        val llTitleByPay = view.findViewById<View>(R.id.ll_title_by_pay)
        val tvTitleByPay = view.findViewById<TextView>(R.id.tv_title_by_pay)
        val vTitleByPay = view.findViewById<View>(R.id.v_title_by_pay)


        // 切换外部界面
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val llInput = view.findViewById<View>(R.id.ll_input)
        val llUser = view.findViewById<View>(R.id.ll_user)
        val ivUser = view.findViewById<CustomImageView>(R.id.iv_user)
        val tvUser = view.findViewById<TextView>(R.id.tv_user)
        val etCode = view.findViewById<EditText>(R.id.et_code)
        val rlPrice = view.findViewById<View>(R.id.rl_price)
        val ivSubmit = view.findViewById<View>(R.id.iv_submit)
        val tvService = view.findViewById<View>(R.id.tv_service)

        // 默认隐藏团长信息
        applyUserInfoLayout(llUser, etCode, true)
        // Applies the starting tab from type. Any value other than 0 or 1 is stored in
        // currentIndex but changes no views, and onSubmitClick then does nothing for it.
        switchTab(currentIndex, ivBg, tvTitleByCode, vTitleByCode, tvTitleByPay, vTitleByPay, tvTips, llInput, rlPrice, this, etCode, type)
        // 烟花动画
        ivAnimFireworks.loadBitmap()
        // 输入邀请码时查询团长
        etCode.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, index: Int, num: Int, count: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Reads the trimmed field text rather than s. Every edit that leaves exactly 6
            // characters sends a new lookup: typing "ABC123" sends one request, deleting one
            // character hides the user row at once, and retyping it sends another request.
            override fun afterTextChanged(s: Editable?) {
                // 判断6位邀请码 查询用户
                val code = etCode.text.toString().trim()
                if (code.length == 6) {
                    verifyInviteCode(this@GroupVipDialog, ivUser,tvUser, llUser, etCode,code)
                } else {
                    applyUserInfoLayout(llUser, etCode,true)
                }
            }

        })
        // Each listener captures this dialog and the views found above. The clicked view is
        // forwarded to the handlers, but they never use it.
        view.findViewById<View>(R.id.icon_close).setOnClickListener { onCloseClick(this, it) }
        llTitleByCode.setOnClickListener { onCodeTabClicked(currentIndex, ivBg, tvTitleByCode, vTitleByCode, tvTitleByPay, vTitleByPay, tvTips, llInput, rlPrice, this, etCode, it) }
        llTitleByPay.setOnClickListener { onPayTabClicked(currentIndex, ivBg, tvTitleByCode, vTitleByCode, tvTitleByPay, vTitleByPay, tvTips, llInput, rlPrice, this, etCode, it) }
        tvService.setOnClickListener { onServiceClick(this, it) }
        ivSubmit.setOnClickListener { onSubmitClick(currentIndex, etCode, this, it) }

        // The content view must be set before show(). The window sizing below works the same way
        // as in showSuccessDialog.
        advanceDialog?.setContentView(view)
        try {
            advanceDialog?.show()
            val windowManager = advanceDialog?.window!!
            val layoutParams = windowManager.attributes
            layoutParams.width = ScreenUtil.getScreenWidth(context)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            windowManager.attributes = layoutParams

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // 查询是否外部推广员
    private fun verifyInviteCode(dialog: GroupVipDialog, ivUser: CustomImageView,tvUser:TextView, llUser: View, etCode: EditText, code: String) {
        // Sends a GET to mcnByCodeApi with the code. The user row with avatar and nickname is
        // shown only when UserInfo.canByZeroGoods accepts the returned userType; any other reply,
        // and any failure, hides the row.
        val params = SimpleRequest()
        params.put("code", code)
        HttpApiClient.getInstance(dialog.context).get(ApiEndpoints.mcnByCodeApi, params, object : Callback {
            override fun onFail(error: String) {
                // 失败
                applyUserInfoLayout(llUser, etCode,true)
            }

            override fun onFinish() {
            }

            override fun onSuccess(obj: JSONObject) {
                // Drops stale replies: if the field changed from "ABC123" to "ABC124" while the
                // first request was in flight, the first reply cannot show its user. onFail has no
                // such check and always hides the row.
                if (etCode.text.toString().trim() != code) return
                val nickname = obj.getString("nickname")
                val headImg = obj.getString("headImg")
                val canPay = UserInfo.canByZeroGoods(obj.getString("userType"))
                if (canPay) { // 免费新品体验官
                    applyUserInfoLayout(llUser, etCode,false)
                    ivUser.disableDefaultPlaceholder()
                    ivUser.setImage(headImg)
                    tvUser.text = nickname
                } else {
                    applyUserInfoLayout(llUser, etCode,true)
                }

            }
        })

    }

    /**
     * Closes only the request dialog; the status receiver stays registered until
     * unregisterStatusReceiver is called.
     */
    private fun onCloseClick(dialog: GroupVipDialog,view: View) {
        dialog.advanceDialog?.dismiss()
    }

    // 提交开通
    private fun onSubmitClick(currentIndex: Ref.IntRef, etCode: EditText, dialog: GroupVipDialog, view:View) {
        // On tab 0, submit needs only a non-empty trimmed code: it does not need 6 characters or a
        // successful preview lookup. On tab 1, it starts order creation.
        when (currentIndex.element) {
            0 -> { // 邀请码
                val code = etCode.text.toString().trim()
                if (code.isNotEmpty()) {
                    dialog.joinByInviteCode(code)
                } else {
                    TCToastUtils.showToast("请输入邀请码")
                }
            }
            1 -> { // 支付
                dialog.requestVipOrder(dialog.context)
            }

        }
    }

    // 展示说明
    private fun onServiceClick(dialog: GroupVipDialog,view:View) {
        dialog.showActivityRules(dialog.context)
    }

    // 切换标签
    private fun switchTab(currentIndex: Ref.IntRef, ivBg: CustomImageView, tvTitleByCode: TextView, vTitleByCode: View, tvTitleByPay: TextView, vTitleByPay: View, tvTips: TextView, llInput: View, rlPrice: View, dialog: GroupVipDialog, etCode: EditText,  tabSwitch:Int) {
        // The index is updated before the views, so a later submit acts on the tab now shown. Each
        // branch sets both titles, both underlines, the tip text and which of the input and price
        // sections is visible.
        currentIndex.element = tabSwitch
        when (tabSwitch) {
            0 -> { // 邀请码
                ivBg.setImageResource(R.drawable.ic_group_vip_bg_code)
                // 邀请码
                tvTitleByCode.setTextColor(Color.parseColor("#671D14"))
                vTitleByCode.visible()
                // 切换支付
                tvTitleByPay.setTextColor(Color.parseColor("#995B2400"))
                vTitleByPay.invisible()

                tvTips.text = "请输入您的团长邀请码"
                llInput.visible()
                rlPrice.gone()
            }
            1 -> { // 支付
                // The input row is set to gone on this tab, so the keyboard for etCode is hidden
                // first so it is not left open over the pay view.
                SysUtil.hideInputMethod(dialog.context, etCode)
                ivBg.setImageResource(R.drawable.ic_group_vip_bg_pay)
                // 邀请码
                tvTitleByCode.setTextColor(Color.parseColor("#995B2400"))
                vTitleByCode.invisible()
                // 切换支付
                tvTitleByPay.setTextColor(Color.parseColor("#671D14"))
                vTitleByPay.visible()

                tvTips.text = "支付开通新品严选官"
                llInput.gone()
                rlPrice.visible()
            }
        }
    }

    // 切换界面
    private fun applyUserInfoLayout(llUser: View, etCode: EditText,hide:Boolean) {
        // getDimensionPixelSize already converts the sp dimension to pixels, so COMPLEX_UNIT_PX
        // keeps setTextSize from scaling it a second time. When hidden, the code text is smaller
        // and left-aligned; when the user row shows, it is larger and centered.
        if (hide) {
            llUser.gone()
            etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.sp_12).toFloat())
            etCode.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        } else {
            llUser.visible()
            etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.sp_14).toFloat())
            etCode.gravity = Gravity.CENTER
        }
    }

    /**
     * Both tab handlers only call switchTab with a fixed index: 0 for the code tab here, 1 for the
     * pay tab below.
     */
    private fun onCodeTabClicked(currentIndex: Ref.IntRef, ivBg: CustomImageView, tvTitleByCode: TextView, vTitleByCode: View, tvTitleByPay: TextView, vTitleByPay: View, tvTips: TextView, llInput: View, rlPrice: View, dialog: GroupVipDialog, etCode: EditText, clickedView: View) {
        switchTab(currentIndex, ivBg, tvTitleByCode, vTitleByCode, tvTitleByPay, vTitleByPay, tvTips, llInput, rlPrice, dialog, etCode,0)
    }

    private fun onPayTabClicked(currentIndex: Ref.IntRef, ivBg: CustomImageView, tvTitleByCode: TextView, vTitleByCode: View, tvTitleByPay: TextView, vTitleByPay: View, tvTips: TextView, llInput: View, rlPrice: View, dialog: GroupVipDialog, etCode: EditText, clickedView: View) {
        switchTab(currentIndex, ivBg, tvTitleByCode, vTitleByCode, tvTitleByPay, vTitleByPay, tvTips, llInput, rlPrice, dialog, etCode,1)
    }

    // 通过推广码成为会员
    private fun joinByInviteCode(code: String) {
        // showDialog is paired with cleanDialog in onFinish. A failure shows the error, and a
        // non-qualifying userType shows nothing.
        context.showDialog()
        val params = SimpleRequest()
        params.put("code", code)
        // Sends a GET to bindMcnByCodeApi. Success is decided by the userType in this reply, using
        // the same canByZeroGoods check as the preview, not by the result of the earlier lookup.
        HttpApiClient.getInstance(context).get(ApiEndpoints.bindMcnByCodeApi, params, object : Callback {
            override fun onFail(error: String) {
                TCToastUtils.showToast(context, error)
            }

            override fun onFinish() {
                context.cleanDialog()
            }

            override fun onSuccess(obj: JSONObject) {
                val canPay = UserInfo.canByZeroGoods(obj.getString("userType"))
                if (canPay) { // 免费新品体验官
                    showSuccessDialog(context)
                    beVipSuccessListener.invoke()
                }
            }
        })
    }

    // 发起支付
    private fun requestVipOrder(activity: BaseActivity) {
        // The loading indicator shown here spans both requests. This onFail clears it because the
        // chain stops, while onFinish is left empty so it stays up when onSuccess hands off to
        // submitPayOrder, whose onFinish clears it.
        activity.showDialog()
        val jsonObject = JSONObject()
        jsonObject.put("orderSource", "Android")
        jsonObject.put("goodsName", "KOL终身会员")
        // Sends a POST that creates the order. The "id" field of the reply becomes the orderId for
        // the pay request.
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.seckillCreateOrderApi, jsonObject, object : Callback {
            override fun onFail(error: String) {
                activity.cleanDialog()
                TCToastUtils.showToast(activity, error)
            }

            override fun onFinish() {
            }

            override fun onSuccess(obj: JSONObject) {
                val orderId = obj.getString("id")
                submitPayOrder(activity, orderId)
            }
        })
    }

    // 提交支付
    private fun submitPayOrder(activity: BaseActivity, mOrderId: String) {
        // Every field is fixed except orderId, so each payment asks for the same options.
        val mJsonObject = JSONObject()
        mJsonObject.put("orderId", mOrderId)
        mJsonObject.put("isUseRedPacket", 0)
        mJsonObject.put("isUseCoupon", false) //是否使用优惠券
        mJsonObject.put("redPacketId", 0)//红包Id
        mJsonObject.put("desc", "")
        mJsonObject.put("isAnonymity", 0)// 是否匿名
        mJsonObject.put("scorePay", 1)  //积分抵扣
        mJsonObject.put("type", "APP")
        mJsonObject.put("isUseMoneyDeduction", false)  //余额抵扣
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.ninePiecesNineSeckillOrderApi, mJsonObject, object : Callback {
            override fun onFail(error: String) {
                TCToastUtils.showToast(activity, error)
            }

            override fun onFinish() {
                activity.cleanDialog()
            }

            override fun onSuccess(res: JSONObject) {
                // A reply can reach onSuccess and still carry status "error"; its msg is then
                // shown as a toast. Otherwise the whole body is turned back into JSON text and
                // parsed into PayReponse by fastjson, then passed to ShareUtil.sendPayRequest. The
                // final result comes later through the PLAY_PACKAGE broadcast, not from this
                // callback.
                if (null != res.getString("status") && res.getString("status") == "error") {
                    TCToastUtils.showToast(activity, res.getString("msg"))
                } else {
                    val reponse = JSON.parseObject(res.toJSONString(), PayReponse::class.java)
                    ShareUtil.sendPayRequest(activity, reponse)
                }
            }
        })
    }

    // 展示规则
    private fun showActivityRules(activity: BaseActivity) {
        // A fixed literal built from concatenated lines; each \n becomes a line break in the rules
        // dialog, which also shows the ic_newer_rules_process image.
        var text = "一、活动时间：\n" +
                "2023年9月14日00点00分00秒-2024年9月14日00点00分00秒\n" +
                "二、活动玩法\n" +
                "1、悦享商城平台注册用户，在购买【新品】模块又指新品试用的商品，注册用户可通过【邀请码开通】或者【快捷开通】成为0元【新品体验官】，享有购买新品的商品资格、大牌商品试用的权益：\n" +
                "--【邀请码开通】找到悦享商城团长的邀请码输入开通新品体验官。\n" +
                "--【快捷开通】付99元服务费快捷开通新品体验官。\n" +
                "2、开通【新品体验官】有效期限，以开通日起开始计算，365个自然日后服务周期届满之日起终止。\n" +
                "3、可联系客服咨询【新品体验官】的生效及失效时间。\n" +
                "三、活动声明\n" +
                "本次活动中所称作弊行为，包括但不限于:\n" +
                "(1)同一用户或者IP地址注册多个账号，利用专业软件或者人工方法违反活动规则以获取更多奖励的行为;\n" +
                "(2)同一用户盗用、借用他人已有账号参与活动或者盗用、借用他人信息注册账号参与活动以获取更多奖励的行为:(3)恶意利用活动规则或技术漏洞刷奖的行为:\n" +
                "(4)批量注册用户、用机器注册账户、用机器模拟客户端的行为;\n" +
                "(5)同一登陆账号、同一手机号码、同一终端设备号或其他合理判断为作弊的行为;\n" +
                "(6)活动主办方有合理理由认定活动参与者的其他作弊行为，包括但不限于使用虚拟号。\n" +
                "本次活动奖励以悦享商城APP公布的为准，活动图示的奖励仅供参考，活动奖励不可转赠。\n" +
                "活动主办方不对因网络传输或用户硬件原因而导致参与者信息错误或延误承担任何责任。\n" +
                "非由活动主办方故意或重大过失，造成活动参与者在领取和使用奖励过程中所发生的事故，活动主办方无须承担相应责任\n" +
                "如遇不可抗力(包括但不限于重大灾害事件、活动受政府机关指令需要停止举办或调整的、活动中存在大面积舞弊行为、活动遭受严重网络攻击或因系统故障导致活动奖励名单大批量出错，活动不能正常进行的)，活动主办方有权取消、修改、临时调整或暂停本活动。\n" +
                "本活动规则由活动主办方制定并依据国家相关法律法规及规章制度予以解释和修改，在法律允许的范围内，为了保证活动的公平性以及给用户提供更好的持续性的服务，可对现有规则进行合理调整。\n" +
                "如因系统错误原因出现奖励发放错误，活动主办方有权暂时冻结错误奖励进行相应处理。"
        InviteDialogs.showRulesDialog(activity, text,R.drawable.ic_newer_rules_process)
    }

    /**
     * Payment success reaches this class only through statusReceiver, so this must run before
     * requestVipOrder if the payment path is to show the success dialog and call the listener.
     */
    fun registerStatusReceiver() {
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach
        // statusReceiver.
        context.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }


    /**
     * Pair this with registerStatusReceiver: Context.unregisterReceiver throws
     * IllegalArgumentException when the receiver is not currently registered, so calling it
     * without a prior registration, or twice, fails.
     */
    fun unregisterStatusReceiver() {
        context.unregisterReceiver(statusReceiver)
    }


}
