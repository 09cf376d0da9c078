/*
 * Shows a zero-price invite campaign page: a header with the product, a progress bar and a
 * countdown, a list of invited friends under it, and a row of rotating avatars. initData starts
 * three independent loads at once. loadShareOrder fills shareOrder, which the share, pay and
 * countdown paths read later, and it can open the success flow once no invites remain. A Timer
 * restarts two animations on the avatar row every 1.5 s. The end of the alpha animation advances
 * avatarIndexes and rebuilds the row. Both timers are cancelled in onDestroy.
 */
package com.evsazo.bcfa.member

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.ReductionAdapter
import com.evsazo.bcfa.bean.member.HagglerBean
import com.evsazo.bcfa.bean.member.ReductionBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.setRoundImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.bean.ShareOrderBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import qmyx.dialog.ReductionDialogUtil
import app.http.HttpApiClient
import qmyx.http.HttpCallback
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.network.ShareUtil

/**
 * ARouter route path for this page; the matching syringe class fills id and fromLiveId from the
 * intent extras.
 */
@Route(path = "/qmyx/friendReduction/activity")
class FriendReductionActivity : BaseActivity() {

    /**
     * Campaign id, sent as id, activityId or inviteActivityId in the campaign requests; it stays
     * empty when the extra is absent.
     */
    @JvmField
    @Autowired(name = "id")
    var id: String = ""

    /**
     * Only passed through to BaseJumpUtil.placeOrder.
     */
    @JvmField
    @Autowired(name = "fromLiveId")
    var fromLiveId: String = ""

    /**
     * Created on first use; initView wraps it in the LRecyclerViewAdapter, and loadInviteList
     * fills it.
     */
    private val reductionAdapter by lazy { ReductionAdapter(this) }
    /**
     * The header views below come from header_friend_reduction in initView and are null until
     * then; every use goes through ?. so earlier calls do nothing.
     */
    private var goodsImage:CustomImageView?=null
    private var goodsPriceText:TextView?=null
    private var emptyView:View?=null
    private var leftCountText:TextView?=null
    private var progressView:View?=null
    private var rulesView:View?=null
    private var cancelView:View?=null
    private var shareView:View?=null
    private var payNowView:View?=null
    private var topBgImage:CustomImageView?=null
    private var dayText:TextView?=null
    private var hourText:TextView?=null
    private var minText:TextView?=null
    private var secText:TextView?=null

    /**
     * loadAnimations creates the trans and alpha animations and the avatar timer starts them; they
     * stay null when no avatars loaded, because the timer is then never started.
     */
    private var transAnimation: Animation?=null
    private var refreshTimer: Timer?=null
    private var alphaAnimation: Animation?=null
    private var countDownTimer: CustomCountDownTimer?=null
    private var payNowText: TextView?=null

    /**
     * Null until loadShareOrder parses its response; placeOrder, the share click and
     * startCountDown read it, and each skips or falls back while it is null.
     */
    private var shareOrder:ShareOrderBean?=null

    private var reachedFull:Boolean = false
    /**
     * The three loads run concurrently inside coroutineScope, which returns only when all have
     * finished, and a throw in one cancels the others. They can finish in any order, so none reads
     * another's result.
     */
    override fun initData() {
        lifecycleScope.launch {
            coroutineScope {
                launch {
                    loadFakeUsers()
                }

                launch {
                    loadShareOrder()
                }

                launch {
                    loadInviteList()
                }
            }
        }

    }

    /**
     * 取消0元领取活动
     */
    private fun cancelActivity(){
        // A loading dialog covers the GET and onFinish clears it on both outcomes; only success
        // closes the page.
        showDialog()
        val request = SimpleRequest()
        request.putString("activityId", this.id)
        HttpApiClient.getInstance(this).get(ApiEndpoints.cancelActivityApi,request,object :
            HttpCallback {
            override fun onSuccess(o: JSONObject?) {
                TCToastUtils.showToast("取消成功")
                finish()
            }

            override fun onFail(msg: String?) {
                // The server message is shown as is and the page stays open.
                TCToastUtils.showToast(msg)
            }

            override fun onFinish() {
                cleanDialog()
            }

        })
    }

    private fun placeOrder(){
        // Does nothing until shareOrder has loaded; passes its product and shelf ids plus
        // fromLiveId, with the remaining arguments fixed.
        shareOrder?.let {
            BaseJumpUtil.placeOrder(it.productId.toString(),it.shelvesId.toString(),"", "", "", this.fromLiveId, "", "", null, null,null,"1","0","1",null)
        }
    }

    private fun showCancelDialog(){
        // Full-screen confirmation. The background area and the cancel button only dismiss; submit
        // dismisses first, so the confirm dialog is gone before cancelActivity shows its loading
        // dialog.
        val inflater = LayoutInflater.from(this)
        val shareView: View = inflater.inflate(R.layout.dialog_zero_activity_cancel, null)
        val dialog:AdvanceDialog = AdvanceDialog(this, R.style.MyDialogStyle)
        val clCancel: View = shareView.findViewById(R.id.cl_cancel)
        val btnCancel: View = shareView.findViewById(R.id.btn_cancel)
        val btnSubmit: View = shareView.findViewById(R.id.btn_submit)
        clCancel.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })

        btnCancel.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })

        btnSubmit.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                cancelActivity()
            }

        })
        dialog.setContentView(shareView)
        try {
            // Window attributes are set after show(); -1 is MATCH_PARENT for both width and
            // height. Any throw is only printed.
            dialog.show()
            val dialogWindow: Window? = dialog.getWindow()
            val lp: WindowManager.LayoutParams? = dialogWindow?.getAttributes()
            lp?.width = -1 // 宽度
            lp?.height = -1 // 高度
            dialogWindow?.setAttributes(lp)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Both animations keep their end state through fillAfter. This must run before
     * startAvatarTimer, which starts these same instances.
     */
    private fun loadAnimations(){
        // 加载动画
        transAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bigbox_icon_trans)
        transAnimation?.setFillAfter(true)
        // 加载动画
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bigbox_icon_trans_alpha)
        alphaAnimation?.setFillAfter(true)
        alphaAnimation?.setAnimationListener(object :Animation.AnimationListener{
            // The row's last avatar is shown when the fade of the first one starts.
            override fun onAnimationStart(animation: Animation?) {
                findViewById<LinearLayout>(R.id.ll_users).getChildAt(findViewById<LinearLayout>(R.id.ll_users).getChildCount()-1).visible()
            }

            // Each finished fade moves the window one image forward: with 30 images and slot 0 at
            // 29, the increment gives 30, rotateAvatarIndexes wraps it to 0, and the row becomes
            // 0,1,2,3,4. animateAvatars replaces ll_users only after a 100 ms delay, so the
            // invisible() below hides the outgoing row's last child.
            override fun onAnimationEnd(animation: Animation?) {
                avatarIndexes[0]++
                rotateAvatarIndexes()
                animateAvatars(findViewById<LinearLayout>(R.id.ll_users))
                findViewById<LinearLayout>(R.id.ll_users).getChildAt(findViewById<LinearLayout>(R.id.ll_users).getChildCount()-1).invisible()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
    }

    /**
     * 邀请的好友
     */
    suspend fun loadInviteList(){
        // Fetches one page of up to 1000 invites filtered to status 1; nothing past that page is
        // requested.
        val result = mutableListOf<ReductionBean>()
        val statusList = mutableListOf<Int>()
        statusList.add(1)
        val params = JSONObject()
        params.put("inviteActivityId", this.id)
        params.put("pageSize", 1000)
        params.put("pageNum", 1)
        params.put("statusList",statusList)
        val response = HttpClient.obtain(this).postJson(ApiEndpoints.GET_FRIEND_INVITE_LIST,params,JSONObject::class.java)
        val jsonArray =
            response?.getJSONObject("data")?.getJSONArray("list")
        // A missing or empty list still reaches setData as an empty list, which makes the empty
        // view visible.
        if (jsonArray == null || jsonArray.isEmpty()) {
        } else {
            val length = jsonArray.size
            for (i in 0 until length) {
                // Each element is re-parsed from its JSON string into HagglerBean and narrowed to
                // the four fields the adapter shows.
                val bean = JSON.parseObject(jsonArray.getString(i), HagglerBean::class.java)
                result.add(ReductionBean(bean.invitedUserHeadimg,bean.invitedPhone,bean.invitedUserNick,bean.registerTime))
            }
        }
        reductionAdapter.setData(result)
        // Visibility follows the adapter's count after setData, not the raw response.
        if(reductionAdapter.getItemCount()>0){
            emptyView?.gone()
        }else{
            emptyView?.visible()
        }
    }

    suspend fun loadShareOrder(){
        // The data object is serialized back to a string and parsed into ShareOrderBean. A missing
        // data object yields a null string and only the failure toast, so no countdown starts.
        val params = JSONObject()
        params.put("id", this.id)
        val response = HttpClient.obtain(this).postJson(ApiEndpoints.BCFA_ADD_ACTIVITY,params,JSONObject::class.java)
        val orderJson =
            response?.getJSONObject("data")?.toJSONString()
        if (!orderJson.isNullOrEmpty()) {
            shareOrder = JSON.parseObject(orderJson, ShareOrderBean::class.java)
            val price: String = MoneyUtil.moneyPrice(shareOrder?.totalAmount)

            goodsImage?.setImage(shareOrder?.imgUrl)
            // The total is shown struck through in the header, and the same formatted amount
            // appears in the pay-now text.
            goodsPriceText?.getPaint()?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            goodsPriceText?.setText("¥$price")
            payNowText?.setText("先付${price}元，亲测全额返")
            // The remaining invite count is shown in red through Html.fromHtml.
            leftCountText?.setText(Html.fromHtml("再邀请<font color='#EE2532'>${shareOrder?.residueDegree}个好友助力</font>马上0元得商品"))

            // Progress starts at 70 and fills the other 30 in proportion to finished invites:
            // inviteNum 5 with residueDegree 2 gives 70 + 3*30/5 = 88. residueDegree 0 gives
            // exactly 100. A missing or zero inviteNum leaves the bar untouched.
            val inviteCount = shareOrder?.inviteNum?.toFloat() ?: 0F
            val leftCount = shareOrder?.residueDegree?.toFloat() ?: 0F

            val passProcess = inviteCount - leftCount
            if(inviteCount>0F) {
                var percentage: Int = 70 + (passProcess * 30 / inviteCount).toInt()
                setProgressWidth(percentage)
                if (percentage == 100) {
                    reachedFull = true
                    // The success dialog appears only at exactly 100. The callback given to it
                    // posts activityId to createHelpOrderApi behind a loading dialog and, on
                    // success, goes on to onFreeClaimSuccess.
                    ReductionDialogUtil.showReductionSuccess {
                        showDialog()
                        val request = JSONObject()
                        request.put("activityId", this.id)
                        HttpApiClient.getInstance(this).postObject(ApiEndpoints.createHelpOrderApi,request,object : HttpCallback{
                            override fun onSuccess(o: JSONObject?) {
                                onFreeClaimSuccess()
                            }

                            override fun onFail(msg: String?) {
                                TCToastUtils.showToast(msg)
                            }

                            override fun onFinish() {
                                cleanDialog()
                            }
                        })
                    }
                }
            }
            // Runs after the bar is set; startCountDown cancels any earlier timer, so a repeated
            // load does not leave two timers running.
            startCountDown()
        } else {
            TCToastUtils.showToast("读取数据失败")
        }
    }

    /**
     * Image URLs from the latest loadFakeUsers call; each call clears them first.
     */
    private var headImageUrls:MutableList<String> = mutableListOf()
    /**
     * Five slots, one per avatar in the row, each an index into headImageUrls; rotateAvatarIndexes
     * keeps them consecutive with wrap-around.
     */
    private var avatarIndexes= intArrayOf(0, 0, 0, 0, 0)

    suspend fun loadFakeUsers(){
        // Requests 30 entries and keeps the headImg string of each entry in the data array; a
        // missing or empty array leaves the list empty.
        headImageUrls.clear()
        val request = SimpleRequest()
        request.putInt("number",30)
        val jsonObject = HttpClient.obtain(this).getWithParams(ApiEndpoints.GET_FAKEUSERS2,request,JSONObject::class.java)
        jsonObject?.let {
            val jsonArray = it.getJSONArray("data")
            if (jsonArray != null && !jsonArray.isEmpty()) {
                for (i in 0 until jsonArray.size) {
                    val item = jsonArray.getJSONObject(i)
                    val homeImg = item.getString("headImg")
                    headImageUrls.add(homeImg)
                }
            }
        }
        // All slots start at 0, so the first call always rotates them: 0,1,2,3,4 when there are at
        // least five images.
        if(avatarIndexes[0]==avatarIndexes[1]){
            rotateAvatarIndexes()
        }
        // With no images nothing is drawn and the timer never starts. loadAnimations must come
        // before startAvatarTimer because the timer starts those animation objects.
        if(headImageUrls.isNotEmpty()) {
            animateAvatars(findViewById<LinearLayout>(R.id.ll_users))
            loadAnimations()
            startAvatarTimer()
        }
    }

    fun onFreeClaimSuccess(){
        // Opens the order list on its first tab (select_index 0), then closes this page.
        TCToastUtils.showToast("0元领取成功")
        ARouter.getInstance().build("/memberCenter/order/Activity").withInt("select_index", 0).navigation()
        finish()
    }

    /**
     * 规则
     */
    private fun showRulesDialog(mContext: Context) {
        // Fixed rules text in a dialog whose width is the screen width minus dp_60 and whose
        // height wraps its content.
        val shareView: View =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_invite_rules, null)
        val dialog: Dialog = AdvanceDialog(mContext, R.style.MyDialogStyle)
        shareView.findViewById<TextView>(R.id.tv_title).setText("活动规则")

        val tvCustomContent: TextView = shareView.findViewById<TextView>(R.id.regular)
        val content = "一、活动时间：\n\n2023年9月010日00点00分00秒-2023年12月30日00点00分00秒\n\n二、活动玩法\n\n" +
                "1、乐享购平台注册用户可在我的-首页-商城-瀑布流-0元到手标识商品的活动入口点击参与，根据商品活动邀请的新用户下载乐享购APP注册进行助力，助力成功后可0元得商品，具体领取奖励方式以页面展示为准。\n\n" +
                "2、新人指的是未注册过乐享购APP或小程序的用户，可帮助1位老用户完成助力。\n\n" +
                "三、活动参与资格\n\n" +
                "1、活动发起者必须为乐享购注册用户，且未因活动声明中列明情况被活动主办方取消参与资格的用户\n\n" +
                "四、奖励领取规则\n\n" +
                "1、活动发起者在完成邀请任务后，平台有权对活动发起者的邀请记录进行审核，判断是否存在规则中声明的作弊行为，如发现有作弊行为，有权收回已发放的现金奖励。\n\n" +
                "2、助力完成后通过0元得商品弹窗领取，领取商品成功后在【我的订单】展示具体订单信息。\n\n" +
                "五、活动声明\n\n本次活动中所称作弊行为，包括但不限于:\n\n" +
                "(1)同一用户或者IP地址注册多个账号，利用专业软件或者人工方法违反活动规则以获取更多奖励的行为;\n\n" +
                "(2)同一用户盗用、借用他人已有账号参与活动或者盗用、借用他人信息注册账号参与活动以获取更多奖励的行为:(3)恶意利用活动规则或技术漏洞刷奖的行为:\n\n" +
                "(4)批量注册用户、用机器注册账户、用机器模拟客户端的行为;\n\n" +
                "(5)同一登陆账号、同一手机号码、同一终端设备号或其他合理判断为作弊的行为;\n\n" +
                "(6)活动主办方有合理理由认定活动参与者的其他作弊行为，包括但不限于使用虚拟号。\n\n" +
                "本次活动奖励以乐享购APP公布的为准，活动图示的奖励仅供参考，活动奖励不可转赠。\n\n" +
                "活动主办方不对因网络传输或用户硬件原因而导致参与者信息错误或延误承担任何责任。\n\n" +
                "非由活动主办方故意或重大过失，造成活动参与者在领取和使用奖励过程中所发生的事故，活动主办方无须承担相应责任\n\n" +
                "如遇不可抗力(包括但不限于重大灾害事件、活动受政府机关指令需要停止举办或调整的、活动中存在大面积舞弊行为、活动遭受严重网络攻击或因系统故障导致活动奖励名单大批量出错，活动不能正常进行的)，活动主办方有权取消、修改、临时调整或暂停本活动。\n\n" +
                "本活动规则由活动主办方制定并依据国家相关法律法规及规章制度予以解释和修改，在法律允许的范围内，为了保证活动的公平性以及给用户提供更好的持续性的服务，可对现有规则进行合理调整。\n\n" +
                "如因系统错误原因出现奖励发放错误，活动主办方有权暂时冻结错误奖励进行相应处理。"
        tvCustomContent.text = content
        val confirmBtn: View = shareView.findViewById(R.id.tv_confirm)
        confirmBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        dialog.setContentView(shareView)
        try {
            dialog.show()
            // A null window throws here and, like any other throw in this block, is only printed.
            val dialogWindow: Window = dialog.getWindow()!!
            val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
            lp.width = ScreenUtil.getScreenWidth(mContext) - mContext.resources.getDimensionPixelSize(
                R.dimen.dp_60
            ) // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度
            dialogWindow.setAttributes(lp)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setProgressWidth(progress: Int){
        // Clamps to 0..100, then scales dp_320 in pixels: if dp_320 is 960 px, 88 gives 844 px
        // after truncation. When the bar has no layout params yet, new ones with MATCH_PARENT
        // height are made.
        var progress = progress
        progress = if (progress < 0) 0 else progress
        progress = if (progress > 100) 100 else progress
        val maxWidth = resources.getDimensionPixelSize(R.dimen.dp_320).toFloat()
        val progressWidth = (maxWidth * (progress / 100.0f)).toInt()
        var layoutParams: ViewGroup.LayoutParams? = progressView?.getLayoutParams()
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(progressWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        layoutParams?.width = progressWidth
        progressView?.setLayoutParams(layoutParams)
    }

    private fun rotateAvatarIndexes() {
        // Slot 0 wraps to 0 once it passes the end, and each later slot is the previous one plus
        // one, wrapped the same way: with 30 images and slot 0 at 28 the row is 28,29,0,1,2; with
        // 2 images it is 0,1,0,1,0.
        if (avatarIndexes[0] >= headImageUrls.size) {
            avatarIndexes[0] = 0
        }
        avatarIndexes[1] = avatarIndexes[0] + 1
        if (avatarIndexes[1] >= headImageUrls.size) {
            avatarIndexes[1] = 0
        }
        avatarIndexes[2] = avatarIndexes[1] + 1
        if (avatarIndexes[2] >= headImageUrls.size) {
            avatarIndexes[2] = 0
        }
        avatarIndexes[3] = avatarIndexes[2] + 1
        if (avatarIndexes[3] >= headImageUrls.size) {
            avatarIndexes[3] = 0
        }
        avatarIndexes[4] = avatarIndexes[3] + 1
        if (avatarIndexes[4] >= headImageUrls.size) {
            avatarIndexes[4] = 0
        }
    }

    private fun startCountDown(){
        // Skipped once the activity is finishing, so no timer starts on a closing page.
        if(isFinishing()){
            return
        }
        val endTime = if(this.shareOrder!=null) this.shareOrder!!.endTime else 0L
        // 没有结束时间时按30天倒计时
        var diffs = (if (endTime == 0L) System.currentTimeMillis() + 2592000000L else endTime) - System.currentTimeMillis()
        // An end time already past becomes 0, so the timer finishes at once and every field shows
        // 00.
        if(diffs<0L)diffs=0L
        countDownTimer?.cancel()
        // Ticks every 1000 ms from the remaining milliseconds.
        countDownTimer = CustomCountDownTimer(diffs, 1000L).apply {
            setListener(object : CustomCountDownTimer.Listener {
                override fun onFinish() {
                    dayText?.setText("00")
                    hourText?.setText("00")
                    minText?.setText("00")
                    secText?.setText("00")
                }

                override fun onTick(diffs: Long) {
                    // The formatted remaining time is split on ':' and its first four fields fill
                    // day, hour, minute and second.
                    val diffTime: String = com.evsazo.lwblibrary.utils.date.DateUtils.getDHMSTime(diffs)
                    val times = diffTime.split(":")
                    dayText?.setText(times[0])
                    hourText?.setText(times[1])
                    minText?.setText(times[2])
                    secText?.setText(times[3])
                }
            })
        }
        countDownTimer?.start()
    }

    private fun startAvatarTimer(){
        // First runs at once and then every 1500 ms on the Timer's own thread. Each run moves onto
        // lifecycleScope to touch views. Child 0 gets the fade and the other children get the
        // slide.
        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch() {
                    if(headImageUrls.isNotEmpty()) {
                        val llUsers = findViewById<LinearLayout>(R.id.ll_users)
                        val childCount = llUsers.childCount
                        if (childCount > 0) {
                            for (i in 0 until childCount) {
                                if (i == 0) {
                                    findViewById<LinearLayout>(R.id.ll_users).getChildAt(i)
                                        .startAnimation(alphaAnimation)
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_users).getChildAt(i)
                                        .startAnimation(transAnimation)
                                }
                            }
                        }
                    }
                }
            }
        }, 0, 1500)
    }

    /**
     * 添加监听
     */
    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        rulesView?.setOnClickListener {
            showRulesDialog(this)
        }
        cancelView?.setOnClickListener {
            showCancelDialog()
        }
        // Sharing waits for shareOrder; an empty sharePicUrl falls back to productImg as the
        // cover.
        shareView?.setOnClickListener {
            shareOrder?.let {
                var cover = it.sharePicUrl
                if(cover.isNullOrEmpty()){
                    cover = it.productImg
                }
                ShareUtil.shareWebPageSimple(this,it.title,it.shareTitle,it.shareUrl,cover)
            }
        }
        payNowView?.setOnClickListener {
            placeOrder()
        }
    }

    /**
     * 初始化
     */
    override fun initView() {
        // Every header view is looked up in the inflated header. The header is added to the list
        // adapter, so it scrolls with the invite rows.
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_friend_reduction,null)
        goodsImage = headerView.findViewById(R.id.iv_goods_img)
        goodsPriceText = headerView.findViewById<TextView>(R.id.tv_goods_price)
        emptyView = headerView.findViewById(R.id.rl_empty)
        leftCountText = headerView.findViewById(R.id.tv_left_count)
        progressView = headerView.findViewById(R.id.v_process)
        rulesView = headerView.findViewById(R.id.ll_rules)
        cancelView = headerView.findViewById(R.id.ll_cancel)
        shareView = headerView.findViewById(R.id.ll_share)
        val lRecyclerView = findViewById<LRecyclerView>(R.id.rv_reductions)
        payNowView = headerView.findViewById(R.id.rl_pay_now)
        payNowText = headerView.findViewById(R.id.tv_pay_now)

        topBgImage = headerView.findViewById(R.id.v_top_bg)
        dayText = headerView.findViewById(R.id.tv_day)
        hourText = headerView.findViewById(R.id.tv_hour)
        minText = headerView.findViewById(R.id.tv_min)
        secText = headerView.findViewById(R.id.tv_sec)

        // Pull-to-refresh and load-more are off; loadInviteList fills the list once.
        lRecyclerView.setPullRefreshEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL;
        lRecyclerView.setLayoutManager(layoutManager)
        val lRecyclerViewAdapter = LRecyclerViewAdapter(reductionAdapter)
        lRecyclerViewAdapter.addHeaderView(headerView)
        lRecyclerView.setAdapter(lRecyclerViewAdapter)
        lRecyclerView.setNoMore(true)
        lRecyclerView.setLoadMoreEnabled(false)
        topBgImage?.setImage(R.drawable.bg_share_reduction_top)
        findViewById<CustomImageView>(R.id.v_top_bg2).setImage(R.drawable.bg_share_reduction_top)
        // The headline figure is fixed text and is not loaded.
        findViewById<com.evsazo.lwblibrary.widget.textview.MediumBoldTextView>(R.id.tv_users).setText(Html.fromHtml("已有<font color='#FBFF07'>7.8w</font>人<font color='#FBFF07'>0元</font>得商品"))
    }

    private fun reserved(){
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without these calls both timers would keep firing after the page is gone.
        refreshTimer?.cancel()
        countDownTimer?.cancel()
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_friend_reduction
    }

    private fun animateAvatars(userLayout: LinearLayout) {

        // Builds two identical sets of five avatar views, one per slot. Elevation runs from 5 down
        // to 1, so earlier slots draw above later ones.
        lifecycleScope.launch {

            val users = arrayListOf<View>()
            avatarIndexes.forEachIndexed { slot, it ->
                var inflate = layoutInflater.inflate(R.layout.item_bigbox_users, null)
                inflate.elevation=(avatarIndexes.size-slot).toFloat()
                val ivIcon = inflate.findViewById<ImageView>(R.id.iv_user_icon)
                // Needs every slot to be a valid index, which rotateAvatarIndexes ensures when
                // headImageUrls is not empty.
                ivIcon.setRoundImage(headImageUrls[it])
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.rightMargin=resources.getDimensionPixelSize(R.dimen.dp_m_5)
                inflate.setLayoutParams(params)
                users.add(inflate)
            }


            val emptys = arrayListOf<View>()
            avatarIndexes.forEachIndexed { slot, it ->
                var inflate = layoutInflater.inflate(R.layout.item_bigbox_users, null)
                inflate.elevation=(avatarIndexes.size-slot).toFloat()
                val ivIcon = inflate.findViewById<ImageView>(R.id.iv_user_icon)
                ivIcon.setRoundImage(headImageUrls[it])
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.rightMargin=resources.getDimensionPixelSize(R.dimen.dp_m_5)
                inflate.setLayoutParams(params)
                emptys.add(inflate)
            }

            // 先填充占位行，延时后再替换头像行
            findViewById<LinearLayout>(R.id.ll_users_hold).removeAllViews()
            for (i in emptys) {
                findViewById<LinearLayout>(R.id.ll_users_hold).addView(i)
            }

            // The placeholder row holds the same images while ll_users is emptied and refilled,
            // and it is cleared 100 ms after the refill.
            delay(100L)

            userLayout.removeAllViews()
            for(i in users){
                userLayout.addView(i)
            }

            delay(100L)

            findViewById<LinearLayout>(R.id.ll_users_hold).removeAllViews()

        }
    }
}
