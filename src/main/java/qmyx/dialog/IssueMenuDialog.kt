package qmyx.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import app.invite.BaseDialog

/**
 * 发布菜单：选择测评清单或录制视频
 */
class IssueMenuDialog(
    mActivity: Activity,
    private val listener: OnMenuClickListener?
) : BaseDialog(mActivity) {

    interface OnMenuClickListener {
        fun onMeasureClick()
        fun onRecordClick()
    }

    override fun getLayoutRes(): Int = R.layout.dialog_issue_menu

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun bindListeners() {
        findViewById<View>(R.id.menu_measure)?.setOnClickListener { listener?.onMeasureClick() }
        findViewById<View>(R.id.menu_record)?.setOnClickListener { listener?.onRecordClick() }
        findViewById<View>(R.id.menu_cancel)?.setOnClickListener { dismiss() }
    }

    /**
     * The older video tab opens the menu under its top bar (topHeight px): style 1 (the recommended page) dims the
     * video behind it, 0 does not.
     */
    fun applyMenuStyle(style: Int, topHeight: Int) {
        window?.let {
            it.setGravity(Gravity.TOP)
            it.attributes = it.attributes.apply { y = topHeight }
            it.setDimAmount(if (style == 1) 0.5f else 0f)
        }
    }
}
