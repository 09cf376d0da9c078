/*
 * Shows a share-video rebate page for one routed bean: a cover image, the withdrawal and per-share
 * rebate amounts, a count of users who bought against a fixed target, a progress bar sized from
 * that count, and a horizontal row of those users. The bean is injected from the route before
 * initData renders it. onResume then fetches a fresh bean from VideoRebateRepository and renders
 * again, so renderContent can run several times and overwrites every view each time. Clicks close
 * the page, open a rules dialog, show a toast, or share the dynamic that the bean names.
 */
package com.evsazo.bcfa.member.wallet

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.wallet.ShareVideoUserAdapter
import com.evsazo.bcfa.bean.wallet.ShareVideoCommonBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import kotlinx.android.synthetic.main.activity_share_video.*
import kotlinx.coroutines.launch
import qmyx.imageloader.ImageLoader2
import app.order.rebate.VideoRebateRepository
import app.network.ShareUtil
import kotlin.math.min

@Route(path = "/qmyx/bargain/shareVideo/activity")
class ShareVideoActivity : BaseActivity() {

    /**
     * Filled by route injection from the intent extra with this key. It stays null when the extra
     * is absent, and renderContent then draws nothing.
     */
    @Autowired(name = "shareVideoCommonBean")
    @JvmField
    var bean: ShareVideoCommonBean? = null

    // 互助几个人可以提现
    companion object {
        /**
         * Drives the target shown in the rule text, the progress label, the cap on the counted
         * users and the projected total. For example, 3 users against 10 show as 3/10.
         */
        val REQUIRED_SHARE_COUNT = 10

        /** The users' row has a place for each share needed: the users who bought, then empty places. */
        fun userCount(): Int = REQUIRED_SHARE_COUNT
    }

    /**
     * Built on first use. initView attaches it to rv_users, and each renderContent refills it.
     */
    private val userAdapter: ShareVideoUserAdapter by lazy {
        ShareVideoUserAdapter(this)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_share_video
    }

    override fun initData() {
        renderContent()
    }

    private fun renderContent() {
        // Until a bean exists, the views keep their layout defaults.
        val shareVideoBean = bean ?: return
        if (shareVideoBean.img.isNullOrEmpty()) {
            // no cover image: use a server-side video snapshot instead
            ImageLoader2.getRequestManager(this).load("${shareVideoBean.video}?x-oss-process=video/snapshot,t_100,m_fast,w_0,h_600").into(iv_video)
        } else {
            iv_video.setImage(shareVideoBean.img)
        }
        tv_amount_daitixian.text = MoneyUtil.moneyPrice(shareVideoBean.realTotalMoney)
        tv_rules1.text = "分享${REQUIRED_SHARE_COUNT}名用户购买，即可完成提现${MoneyUtil.moneyPrice(shareVideoBean.realTotalMoney)}元"
        tv_rules2.text = "每分享1名用户购买，额外返现${MoneyUtil.moneyPrice(shareVideoBean.perRebate)}元"
        tv_returned_item.text = Html.fromHtml("每单额外返<font color='#F61025'>${MoneyUtil.moneyPrice(shareVideoBean.perRebate)}元</font>，累计已返")
        val totalMoneyPrice = MoneyUtil.moneyPrice(shareVideoBean.totalRebate)
        // A null or empty formatted total is shown as 0, so the label never reads just 元.
        val totalMoney = if (totalMoneyPrice.isNullOrEmpty()) "0" else totalMoneyPrice
        tv_returned_total.text = "${totalMoney}元"
        // The count is capped at the target, so 12 users still show 10/10 and a full bar. A null
        // list counts as 0.
        val currentShareCount = min(shareVideoBean.userList?.size ?: 0, REQUIRED_SHARE_COUNT)
        tv_process.text = "$currentShareCount/$REQUIRED_SHARE_COUNT"
        try {
            // Adds the withdrawal amount to the rebate for every required share. For example, 5
            // and 0.5 give 5 + 0.5 × 10 = 10.0. If either amount fails to convert, the catch keeps
            // the previous text.
            val processTotalAmount = (shareVideoBean.realTotalMoney?.toFloat() ?: 0f) + (shareVideoBean.perRebate?.toFloat() ?: 0f) * REQUIRED_SHARE_COUNT
            tv_process_total_amount.text = MoneyUtil.moneyPrice(processTotalAmount.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Turns the count into a percent in steps of 10. For example, 4 users give 40, which is
        // 40% of the track width.
        setShareProgress(currentShareCount * 10)

        // The data is replaced rather than appended, so a re-render after onResume does not
        // duplicate users.
        userAdapter.replaceData(shareVideoBean.userList)
    }

    /**
     * Sets fl_progress to a percentage of rl_progress's width, with the input clamped to 0..100.
     */
    private fun setShareProgress(pro: Int) {
        val progress = if (pro < 0) 0 else pro
        // Before the first layout pass rl_progress reports width 0, so the screen width minus 50dp
        // is used as an estimate of the track.
        val maxWidth: Int = rl_progress.width.let {
            if (it == 0) {
                ScreenUtil.getScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dp_50)
            } else {
                it
            }
        }

        val realProgress = if (progress > 100) 100 else progress
        // For example, a 1000px track at 30 gives 300px.
        val width = (maxWidth * (realProgress / 100f)).toInt()
        // New params are created only when the view has none. Either way the width is set and the
        // params are reassigned, so the view lays out again.
        val params = fl_progress.layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        params.width = width
        fl_progress.layoutParams = params
    }

    override fun addListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_rules.setOnClickListener {
            showRulesDialog(this, """
一、活动时间：
2023年9月1日00点00分00秒-2023年12月30日00点00分00秒
二、活动玩法
优品汇平台注册用户参加完0元试用活动后可在我的钱包页面-【去完成】活动入口点击参与，分享亲测视频邀请10名用户下单该商品进行助力，用户下单完点击【确认收货】后7天内无发起售后行为，才视为实际助力成功，系统在您完成任务时打款至您账户余额里，具体领取奖励方式以页面展示为准。
三、活动参与资格
1、活动发起者必须为优品汇注册用户，且未因活动声明中列明情况被活动主办方取消参与资格的用户
四、奖励领取规则
1、活动发起者在完成邀请任务后，平台有权对活动发起者的邀请记录进行审核，判断是否存在规则中声明的作弊行为，如发现有作弊行为，有权收回已发放的现金奖励。
2、已发放奖励的用户，系统将会通过活动页的弹窗提示用户领取下发的对应奖励，届时活动发起者可在【优品汇APP-我的-钱包-账单明细】查看奖励收益。
五、活动声明
本次活动中所称作弊行为，包括但不限于:
(1)同一用户或者IP地址注册多个账号，利用专业软件或者人工方法违反活动规则以获取更多奖励的行为;
(2)同一用户盗用、借用他人已有账号参与活动或者盗用、借用他人信息注册账号参与活动以获取更多奖励的行为；
(3)恶意利用活动规则或技术漏洞刷奖的行为；
(4)批量注册用户、用机器注册账户、用机器模拟客户端的行为;
(5)同一登陆账号、同一手机号码、同一终端设备号或其他合理判断为作弊的行为;
(6)活动主办方有合理理由认定活动参与者的其他作弊行为，包括但不限于使用虚拟号。
本次活动奖励以优品汇APP公布的为准，活动图示的奖励仅供参考，活动奖励不可转赠。
活动主办方不对因网络传输或用户硬件原因而导致参与者信息错误或延误承担任何责任。
非由活动主办方故意或重大过失，造成活动参与者在领取和使用奖励过程中所发生的事故，活动主办方无须承担相应责任
如遇不可抗力(包括但不限于重大灾害事件、活动受政府机关指令需要停止举办或调整的、活动中存在大面积舞弊行为、活动遭受严重网络攻击或因系统故障导致活动奖励名单大批量出错，活动不能正常进行的)，活动主办方有权取消、修改、临时调整或暂停本活动。
本活动规则由活动主办方制定并依据国家相关法律法规及规章制度予以解释和修改，在法律允许的范围内，为了保证活动的公平性以及给用户提供更好的持续性的服务，可对现有规则进行合理调整。
如因系统错误原因出现奖励发放错误，活动主办方有权暂时冻结错误奖励进行相应处理。
""".trimIndent())
        }
        ll_hot.setOnClickListener {
            TCToastUtils.showToast("已推荐成功")
        }
        ll_share.setOnClickListener {
            bean?.let {
                // Uses the current bean, which onResume may have replaced. It does nothing while
                // bean is null.
                ShareUtil.shareDynamic(it.dynamicId, it.userId, it.title, it.img, null, null)
            }
        }
    }

    /**
     * Builds a new dialog on every call. Null or empty text shows nothing.
     */
    private fun showRulesDialog(context: Context, regular: String?) {
        if (regular.isNullOrEmpty()) return
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_invite_rules, null)
        val builder = AdvanceDialog(context, R.style.MyDialogStyle)
        // The title id comes from another module's R class. The dialog layout must contain a
        // TextView with that id, or the non-null assignment throws.
        val title: TextView = contentView.findViewById(cn.jiguang.imui.R.id.tv_title)
        title.text = "活动规则"
        val request: TextView = contentView.findViewById(R.id.regular)
        request.text = regular
        contentView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            builder.dismiss()
        }
        builder.setContentView(contentView)
        // The window size can only be set after show(), once the dialog has a window. It becomes
        // the screen width minus 60dp with a wrapped height. Any failure is printed, and the
        // dialog keeps its default size.
        try {
            builder.show()
            val window = builder.window
            val lp = window!!.attributes
            lp.width = ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.dp_60)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        val screenWidth = ScreenUtil.getScreenWidth(this)
        // Both background views scale the same drawable to the full screen width.
        v_top_bg.setImageMaxWidth(R.drawable.bg_video_share_top_back, screenWidth)
        v_top_bg2.setImageMaxWidth(R.drawable.bg_video_share_top_back, screenWidth)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_users.layoutManager = layoutManager
        rv_users.adapter = userAdapter

        // Zeroes the bar once the activity reaches the resumed state.
        lifecycleScope.launchWhenResumed {
            setShareProgress(0)
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Refetches on every resume and replaces the routed bean. A null result keeps the
            // current bean.
            VideoRebateRepository.fetchRebateBean(this@ShareVideoActivity)?.let { bean = it }
            // Runs even when the fetch returns null, drawing the bean that is already held.
            renderContent()
        }
    }
}
