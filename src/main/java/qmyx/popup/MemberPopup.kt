/*
 * A centred, non-cancelable dialog that tells the user membership is needed; the type given at
 * construction picks the title and message that initData writes. Back press and outside touches do
 * not close it, so the two buttons wired in bindListeners are the ways out that this class
 * defines. The action view opens the open-member route through ARouter, then calls the callback's
 * confrim and dismisses. The cancel button calls clearn and dismisses. The callback is optional,
 * and both handlers skip it when it is null.
 */
package qmyx.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.invite.BaseDialog
import com.alibaba.android.arouter.launcher.ARouter

class MemberPopup : BaseDialog {

    /**
     * Defaults to 1, so the one-argument constructor shows the first case's texts.
     */
    private var type: Int = 1
    private var callback: BaseDialog.ConfirmCallback? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, type: Int, callback: BaseDialog.ConfirmCallback?) : super(context) {
        this.callback = callback
        this.type = type
    }


    override fun getLayoutRes(): Int = ResourceIds.LayoutIds.memberPopup

    // The type selects which blocked action the title and message describe
    override fun initData() {
        // Each message says the user is not yet a member and must open membership first; only the
        // named action differs. Values 1 to 6 have their own texts. Any other value, such as 0 or
        // 7, falls to else, which shows the same title and message as 4.
        when(type){
            1->{
                findViewById<TextView>(ResourceIds.ViewIds.titleView)?.text="兑换失败"
                findViewById<TextView>(ResourceIds.ViewIds.messageView)?.text="您还不是会员，请先开通会员后\n即可进行兑换"
            }
            2->{
                findViewById<TextView>(ResourceIds.ViewIds.titleView)?.text="抢购失败"
                findViewById<TextView>(ResourceIds.ViewIds.messageView)?.text="您还不是会员，请先开通会员后\n即可进行抢购"
            }
            3->{
                findViewById<TextView>(ResourceIds.ViewIds.titleView)?.text="秒杀失败"
                findViewById<TextView>(ResourceIds.ViewIds.messageView)?.text="您还不是会员，请先开通会员后\n即可进行秒杀"
            }
            4->{
                findViewById<TextView>(ResourceIds.ViewIds.titleView)?.text="开启会员"
                findViewById<TextView>(ResourceIds.ViewIds.messageView)?.text="您还不是会员，请先开通会员后\n即可进行购买"
            }
            5->{
                findViewById<TextView>(ResourceIds.ViewIds.titleView)?.text="开团失败"
                findViewById<TextView>(ResourceIds.ViewIds.messageView)?.text="您还不是会员，请先开通会员后\n即可进行1元拼团"
            }

            6->{
                findViewById<TextView>(ResourceIds.ViewIds.titleView)?.text="提现失败"
                findViewById<TextView>(ResourceIds.ViewIds.messageView)?.text="您还不是会员，请先开通会员后\n即可进行提现"
            }

            else->{
                findViewById<TextView>(ResourceIds.ViewIds.titleView)?.text="开启会员"
                findViewById<TextView>(ResourceIds.ViewIds.messageView)?.text="您还不是会员，请先开通会员后\n即可进行购买"
            }
        }

    }

    override fun initViews() {

    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun isDialogCancelable(): Boolean = false

    override fun isCanceledOnTouchOutsideEnabled(): Boolean = false

    override fun bindListeners() {
        // Both views are dereferenced without a null check, so the layout must contain them.
        findViewById<TextView>(ResourceIds.ViewIds.actionView).setOnClickListener { onOpenMemberClick(it) }
        findViewById<CustomImageView>(ResourceIds.ViewIds.cancelButton).setOnClickListener { onCancelClick(it) }
    }

    private fun onOpenMemberClick(it: View) {
        // Navigation is requested before the callback and dismiss, and it happens even when no
        // callback was given.
        ARouter.getInstance().build("/qmyx/activityOpenMember/activity").navigation()
        callback?.confrim()
        dismiss()
    }

    private fun onCancelClick(it: View) {
        // Cancelling only notifies the callback and closes; no navigation happens.
        callback?.clearn()
       dismiss()
    }



}
