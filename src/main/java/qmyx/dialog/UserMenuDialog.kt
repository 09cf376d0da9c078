/*
 * Builds a full-screen user menu from the dialog_user_info_menus layout inside an AdvanceDialog.
 * Tapping the background or the close icon dismisses it, and tapping the content area does
 * nothing. Report sends the user to login when logged out; otherwise it dismisses and opens the
 * complaint page with userId. Home dismisses and calls the fragment's openHomePage. Every action
 * except the content tap runs only when BtnClickUtil.isFastClick returns true.
 */
package qmyx.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.main.UserCenterFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 用户信息菜单对话框
 */
object UserMenuDialog {
    // 举报
    private fun onReportClick(
        context: Activity,
        dialog: AdvanceDialog,
        userId: String,
        v: View
    ) {
        // When logged out, the dialog stays open and login starts from the top Activity.
        if (BtnClickUtil.isFastClick(context,v)) {
            // 没有登录
            if (!UserInfoCache.isLogin(context)) {
                BaseJumpUtil.startLogin(ActivityUtil.getTopActivity())
                return
            }
            dialog.dismiss()
            ARouter.getInstance()
                .build("/qmyx/complaint/activity")
                .withString("userId",userId)
                .navigation()
        }
    }

    // 打开主页
    private fun onFragmentActionClick(
        context: Activity,
        dialog: AdvanceDialog,
        fragment: UserCenterFragment,
        v: View
    ) {
        // Dismissing before openHomePage means the menu is closed when the home page opens.
        if (BtnClickUtil.isFastClick(context,v)) {
            dialog.dismiss()
            fragment.openHomePage()
        }
    }

    // 点击内容什么也不做
    private fun onContentClick(view: View) {}

    //对话框以外的地方
    private fun onBackgroundClick(context: Activity, dialog: AdvanceDialog, v: View) {
        if (BtnClickUtil.isFastClick(context,v)) {
            dialog.dismiss()
        }
    }

    // 关闭对话框
    private fun onCloseClick(context: Activity, dialog: AdvanceDialog, v: View) {
        if (BtnClickUtil.isFastClick(context,v)) {
            dialog.dismiss()
        }
    }

    fun show(fragment: UserCenterFragment, context: Activity, userId: String) {
        // The null root drops the layout's own root params; the window size is set after show
        // instead.
        val menus = LayoutInflater.from(context).inflate(R.layout.dialog_user_info_menus, null)

        // 加载样式
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        // Two ids come from cn.jiguang.imui.R. If any of these four views is missing,
        // setOnClickListener below throws.
        val llContent = menus.findViewById<View>(cn.jiguang.imui.R.id.ll_content) // 内容
        val ivClose = menus.findViewById<View>(cn.jiguang.imui.R.id.iv_close) // 关闭
        val llReport = menus.findViewById<View>(R.id.ll_report) // 举报
        val llHome = menus.findViewById<View>(R.id.ll_home) // 主页

        menus.setOnClickListener { v ->
            onBackgroundClick(context,dialog,v)
        }
        llContent.setOnClickListener { v ->
            onContentClick(v)
        }
        ivClose.setOnClickListener { v ->
            onCloseClick(context,dialog,v)
        }
        llReport.setOnClickListener { v ->
            onReportClick(context,dialog,userId,v)
        }
        llHome.setOnClickListener { v ->
            onFragmentActionClick(context,dialog,fragment,v)
        }

        dialog.setContentView(menus)
        // Attributes are changed only after show, once the window is set up. A null window, or any
        // failure in show, lands in the catch, which only prints the trace.
        try {
            dialog.show()
            val window = dialog.window
            val lp = window!!.attributes
            // Filling the screen makes the menus root the tappable background around the content.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
