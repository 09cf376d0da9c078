package qmyx.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import app.invite.BaseDialog

/**
 * 首页菜单：我的钱包、我的订单、发布测评、测评指南、福利选品
 */
class HomeMenuDialog(
    mActivity: Activity,
    private val callback: HomeMenuCallback?
) : BaseDialog(mActivity) {

    interface HomeMenuCallback {
        fun onWdqbClicked()
        fun onWdddClicked()
        fun onFbcpClicked()
        fun onCpznClicked()
        fun onFlxpClicked()
    }

    override fun getLayoutRes(): Int = R.layout.dialog_home_menu

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun bindListeners() {
        findViewById<View>(R.id.menu_wdqb)?.setOnClickListener { callback?.onWdqbClicked() }
        findViewById<View>(R.id.menu_wddd)?.setOnClickListener { callback?.onWdddClicked() }
        findViewById<View>(R.id.menu_fbcp)?.setOnClickListener { callback?.onFbcpClicked() }
        findViewById<View>(R.id.menu_cpzn)?.setOnClickListener { callback?.onCpznClicked() }
        findViewById<View>(R.id.menu_flxp)?.setOnClickListener { callback?.onFlxpClicked() }
    }
}
