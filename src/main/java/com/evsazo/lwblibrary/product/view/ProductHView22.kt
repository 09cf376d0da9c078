/*
 * Renders a product card with price, image, an HTML title and a rotating grid of up to ten
 * participant avatars, and opens a detail screen on tap. bind() fills the static parts and starts
 * loadWheelData(), which fetches nested groups of avatar batches into userListIcons. A Handler
 * then fires every 2 to 4 seconds, and each tick calls startRefreshLoop() to reveal the next
 * unshown batch of the current group. urls mirrors the avatars on screen and is what a tap passes
 * on. When every group is used up the data is fetched again, and the shared companion flag paused
 * holds ticks and animations.
 */
package com.evsazo.lwblibrary.product.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.bean.product.UserListIconBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

/**
 * Must be created with an Activity context: several methods cast context to Activity and would
 * throw ClassCastException otherwise.
 */
class ProductHView22 : LinearLayout {

    private val active_99_numble by lazy { AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.active_99_numble) }
    private val scaleAnimation by lazy { AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.scale_animation) }
    /**
     * True when the next refresh must start a fresh round. It is set by bind() and when a group is
     * finished; startRefreshLoop() consumes it by blanking the avatars, rewinding iconIndex and
     * clearing urls.
     */
    private var next = false
    private var goodsBean : MallGoodsBean?= null
    private var newUser = false //是否是新用户
    /**
     * Holds one group per element of the response's data array. Each group holds batches, and a
     * batch's userIconBeans are shown together in one tick. It stays null until the first bind(),
     * and onAttachedToWindow relies on that to decide whether to restart ticking.
     */
    private var userListIcons : ArrayList<List<UserListIconBean>>? = null
    private var position = 0
    /**
     * Index of the group being revealed. It advances when the group's last batch is shown or no
     * batch is left, and once it reaches the group count the data is reloaded.
     */
    private var currentWheel = 0  //外层循环次数
    /**
     * Next avatar slot, 0 to 9, to fill; values of 10 or more still increment but fill no slot.
     */
    private var iconIndex = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * A non-empty headImg wins. Otherwise only the placeholder id "-1" shows defaultImg, and any
     * other bean leaves the image as it was. The scale animation plays in every case unless
     * paused.
     */
    private fun setIconImage(imageView: CustomImageView?,bean: UserIconBean) {
        if ((context as Activity).isFinishing) return
        imageView?.disableDefaultPlaceholder()
        if(bean.headImg?.isNotEmpty() == true){
            imageView?.setImage(bean.headImg)
        }else if(bean.id?.isNotEmpty() == true){
            if(bean.id == "-1"){
                imageView?.setImage(bean.defaultImg)
            }
        }
        animateView(imageView,scaleAnimation)
    }

    /**
     * Fills the slot at iconIndex and then advances it, so successive calls fill userIcon1 through
     * userIcon10 in order.
     */
    private fun showIconAt(bean: UserIconBean) {
        when (iconIndex) {
            0 -> setIconImage(findViewById(R.id.userIcon1),bean)
            1 -> setIconImage(findViewById(R.id.userIcon2),bean)
            2 -> setIconImage(findViewById(R.id.userIcon3),bean)
            3 -> setIconImage(findViewById(R.id.userIcon4),bean)
            4 -> setIconImage(findViewById(R.id.userIcon5),bean)
            5 -> setIconImage(findViewById(R.id.userIcon6),bean)
            6 -> setIconImage(findViewById(R.id.userIcon7),bean)
            7 -> setIconImage(findViewById(R.id.userIcon8),bean)
            8 -> setIconImage(findViewById(R.id.userIcon9),bean)
            9 -> setIconImage(findViewById(R.id.userIcon10),bean)
        }
        iconIndex++
    }

    /**
     * Reports the statistic and, if logged in, opens the detail route with the goods, a copy of
     * urls and the new-user flag; otherwise it hands off to the login jump in BaseJumpUtil.
     * goodsBean is force-unwrapped, so bind() must have run first.
     */
    private fun onJoinClick(clickView: View?){
        if(!BtnClickUtil.isFastClick(context,clickView)) return
        StatisticsUtil.reportActivation(2,19)
        if(UserInfoCache.isLogin(context)){
            // Drops the trailing "-1" placeholder so only real participants reach the detail
            // screen.
            if(urls.isNotEmpty() && urls.last().id == "-1") urls.removeAt(urls.size -1)
            val listUser = ArrayList<UserIconBean>()
            urls.forEach { listUser.add(it) }
            ARouter.getInstance().build("/qmyx/activity99Detail/activity")
                .withParcelable("mallBean",goodsBean!!)
                .withParcelableArrayList("userIcons",listUser)
                .withBoolean("isNewUser",newUser)
                .navigation()
        }else{
            BaseJumpUtil.onlyWeChatLogin(context as Activity)
        }
    }

    /**
     * Puts the default image back in all ten slots and stops their animations; it runs at each new
     * round and each reload.
     */
    private fun resetIcons() {
        if ((context as Activity).isFinishing) return

        findViewById<CustomImageView>(R.id.userIcon1)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon2)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon3)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon4)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon5)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon6)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon7)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon8)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon9)?.setImage(R.drawable.default_user_icon)
        findViewById<CustomImageView>(R.id.userIcon10)?.setImage(R.drawable.default_user_icon)

        findViewById<View>(R.id.userIcon1)?.clearAnimation()
        findViewById<View>(R.id.userIcon2)?.clearAnimation()
        findViewById<View>(R.id.userIcon3)?.clearAnimation()
        findViewById<View>(R.id.userIcon4)?.clearAnimation()
        findViewById<View>(R.id.userIcon5)?.clearAnimation()
        findViewById<View>(R.id.userIcon6)?.clearAnimation()
        findViewById<View>(R.id.userIcon7)?.clearAnimation()
        findViewById<View>(R.id.userIcon8)?.clearAnimation()
        findViewById<View>(R.id.userIcon9)?.clearAnimation()
        findViewById<View>(R.id.userIcon10)?.clearAnimation()
    }

    /**
     * Clears the groups and counters before the request so an old round is not continued, then
     * asks for groupCount 50 of type 0.
     */
    private fun loadWheelData() {
        userListIcons = arrayListOf()
        currentWheel = 0
        iconIndex = 0
        resetIcons()

        val url = ApiEndpoints.participantsPeopleApi
        val request = SimpleRequest()
        request.put("groupCount", 50)
        request.put("type", 0)
        HttpApiClient.getInstance(context as Activity)
            .sendRequest(url, request, object : Callback {

                // With userListIcons empty, this queued tick finds currentWheel 0 >= size 0 and
                // calls loadWheelData again. Failed requests therefore retry about every 4 s while
                // the view stays attached.
                override fun onFail(msg: String?) {
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(1, 1000 * 4L)
                }

                override fun onSuccess(`object`: JSONObject?) {
                    // Parsing runs on the IO dispatcher; the refresh and scheduling after
                    // withContext run back on the main dispatcher of MainScope.
                    MainScope().launch {

                        withContext(Dispatchers.IO) {
                            // Expected shape: data is an array of groups, each an array of
                            // batches, each an array of user objects converted to UserIconBean.
                            // Every batch starts with isCalculation false, meaning not yet shown.
                            if (`object`?.get("data") != null) {
                                val listGroups = `object`.getJSONArray("data")
                                for (i  in 0 until listGroups.size){
                                    val innerArray  = listGroups.getJSONArray(i)
                                    val list = java.util.ArrayList<UserListIconBean>()
                                    for(j in 0 until innerArray.size){
                                        val array  = innerArray.getJSONArray(j)
                                        val listIcon = UserListIconBean()
                                        val icons = ArrayList<UserIconBean>()
                                        for(k in 0 until array.size){
                                            val icon = JSON.toJavaObject(array.getJSONObject(k),UserIconBean::class.java)
                                            icons.add(icon)
                                        }
                                        listIcon.isCalculation = false
                                        listIcon.userIconBeans = icons
                                        list.add(listIcon)
                                    }
                                    userListIcons?.add(list)
                                }
                            }
                        }

                        // The first batch is shown at once rather than after the first tick; ticks
                        // then follow from 4 s on.
                        if (userListIcons?.isNotEmpty() == true) startRefreshLoop()
                        handler?.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessageDelayed(1, 1000 * 4L)
                    }

                }

                override fun onFinish() {
                }
            })
    }

    private fun initView() {
        // Inflating with a null root means layout params on the layout's root tag are not applied.
        // The click listener is on the whole card.
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_product_h22, null)
        setOnClickListener { v: View? ->
            onJoinClick(v)
        }
        addView(view)
    }

    /**
     * Every message, whatever its what value, runs one step of the refresh loop.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            scheduleNext(msg.what)
        }
    }

    /**
     * Returns without rescheduling once the Activity is finishing or the view is detached, which
     * ends the loop until onAttachedToWindow queues a tick again.
     */
    private fun scheduleNext(what: Int) {
        if ((context as Activity).isFinishing || !isAttachedToWindow) return

        if (!paused) {
            //执行循环
            startRefreshLoop()
            // Removing pending messages first keeps at most one tick queued. random is 0, 1 or 2,
            // so the next tick lands 2, 3 or 4 s later.
            handler.removeCallbacksAndMessages(null)
            val random = (3 * Math.random()).toInt()
            handler.sendEmptyMessageDelayed(1, (2 + random) * 1000L)
        } else {
            // While paused, the view polls every 30 ms without changing any avatar, so the loop
            // resumes almost at once when paused is cleared.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(1, 30)
        }
    }

    private fun animateView(view: View?,animation: Animation) {
        if (paused || view == null) return
        view.startAnimation(animation)
    }

    /**
     * Setting next and emptying urls before loading makes the first refresh start a fresh round
     * instead of appending to the previous product's avatars.
     */
    fun bind(mallBean: MallGoodsBean,isNewUser : Boolean,position: Int) {
        goodsBean = mallBean
        newUser = isNewUser
        this.position = position
        next = true
        urls.clear()

        // 恢复默认状态
        findViewById<CustomImageView>(R.id.headerImage)?.visible()
        findViewById<LinearLayout>(R.id.infoLayout)?.visible()
        findViewById<LinearLayout>(R.id.iconsLayout)?.visible()
        findViewById<LinearLayout>(R.id.finishedLayout)?.gone()
        findViewById<LinearLayout>(R.id.expiredLayout)?.gone()

        // 加载真实数据
        loadWheelData()

        // 更新价格
        LogUtil.d("==isNewer:$isNewUser $newUser")
        // New users see the fixed text 9.9. Others see shelvesPrice when shelvesId is set, and
        // price otherwise.
        if (isNewUser) {
            findViewById<TextView?>(R.id.priceText)?.text = "9.9"
        } else {
            if (mallBean.shelvesId.isNullOrEmpty()) {
                findViewById<TextView?>(R.id.priceText)?.text = mallBean.price.toString() + ""
            } else {
                findViewById<TextView?>(R.id.priceText)?.text = mallBean.shelvesPrice.toString() + ""
            }
        }

        // 商品图片与标题
        if (!TextUtils.isEmpty(mallBean.productImg)) {
            val view= findViewById<CustomImageView>(R.id.productImage)
            view.setRoundingRadius(resources.getDimensionPixelOffset(R.dimen.product_image_radius))
            BitmapUtil.displayImage(mallBean.productImg?.resize(""), view, context)
        } else {
            findViewById<CustomImageView>(R.id.productImage)?.clear()
        }

        // A non-empty labelPicture becomes an inline img tag in front of the name, drawn 18 dp
        // high with image_error on failure. Without a productName the title is hidden even if a
        // label exists.
        var name = ""
        if (!TextUtils.isEmpty(mallBean.labelPicture)) {
            name = "<img src=\"${mallBean.labelPicture}\"> "
        }
        if (!TextUtils.isEmpty(mallBean.productName)) {
            findViewById<TextView>(R.id.title).maxLines = 2
            name += mallBean.productName

            EasyImageGetter.create(context as Activity)
                .setScale(0f)
                .setHeight(ScreenUtil.dp2px(context, 18f))
                .setError(R.drawable.image_error)
                .loadHtml(name, findViewById(R.id.title))
            findViewById<TextView>(R.id.title).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.title).visibility = View.GONE
        }
    }

    /**
     * Avatars currently shown, in slot order. When fewer than ten, a placeholder with id "-1" is
     * appended at the end.
     */
    var urls = mutableListOf<UserIconBean>()

    /**
     * Example: a group has batches of 4, 3 and 3 users. Tick 1 shows slots 1 to 4, writes 4 joined
     * and 6 remaining, and appends the placeholder. Tick 2 removes it and fills slots 5 to 7. Tick
     * 3 fills slots 8 to 10 with 0 remaining and no placeholder. Because index 2 is the last
     * batch, the wheel advances and next is set, so tick 4 starts the next group on blank slots.
     */
    private fun startRefreshLoop() {
        MainScope().launch {
            // Once every group has been shown, the list is fetched again rather than replayed from
            // the parsed groups.
            if (currentWheel >= userListIcons?.size!!) {
                handler.removeCallbacksAndMessages(null)
                loadWheelData()
                return@launch
            } else {
                // Slots 4 to 10 are made visible on every tick, while slots 1 to 3 keep whatever
                // visibility the layout gives them.
                findViewById<CustomImageView>(R.id.userIcon4)?.visible()
                findViewById<CustomImageView>(R.id.userIcon5)?.visible()
                findViewById<CustomImageView>(R.id.userIcon6)?.visible()
                findViewById<CustomImageView>(R.id.userIcon7)?.visible()
                findViewById<CustomImageView>(R.id.userIcon8)?.visible()
                findViewById<CustomImageView>(R.id.userIcon9)?.visible()
                findViewById<CustomImageView>(R.id.userIcon10)?.visible()

                if (isNext()) {
                    resetIcons()
                    setNext(false)
                    iconIndex = 0
                    urls.clear()
                } else {
                    // Within a round, the previous tick's placeholder is removed so new avatars
                    // follow directly after the earlier ones.
                    if (urls.isNotEmpty() && urls.last().id == "-1")
                        urls.removeAt(urls.size - 1)
                }

                if (userListIcons?.isEmpty()!!) {
                    return@launch
                }

                if (userListIcons?.size!! <= currentWheel) {
                    return@launch
                }

                withContext(Dispatchers.IO) {
                    val group = userListIcons?.get(currentWheel)
                    // The first batch not yet shown is the one revealed. If none remain, the wheel
                    // advances and this tick only rewrites the counts.
                    val index = group?.indexOfFirst { icon -> !icon.isCalculation } ?: -1
                    if (index < 0) {
                        currentWheel++
                        setNext(true)
                        return@withContext
                    }
                    val selectedGroup = group?.get(index)

                    selectedGroup?.userIconBeans?.forEach { icon ->
                        withContext(Dispatchers.Main) {
                            showIconAt(icon)
                            urls.add(icon)
                        }
                    }
                    selectedGroup?.isCalculation = true
                    //判断index == group.size() -1 加载下一个
                    if(index == (group?.size ?: 0)- 1){
                        currentWheel++
                        setNext(true)
                    }
                }
                findViewById<TextView?>(R.id.joinedText)?.text = urls.size.toString() + "人已参与，还差"
                // Computed before the placeholder below is appended, so the count covers only real
                // avatars.
                findViewById<MediumBoldTextView?>(R.id.remainingText)?.text = (10 - urls.size).toString()+""

                animateView(findViewById<MediumBoldTextView?>(R.id.remainingText), active_99_numble)
                if(urls.size < 10) {
                    val bean = UserIconBean()
                    bean.id = "-1"
                    bean.defaultImg = R.drawable.default_user_icon
                    urls.add(bean)
                }
            }
        }
    }

    /**
     * startRefreshLoop reads and writes this flag, including from inside its IO block, and bind()
     * sets it.
     */
    fun isNext(): Boolean {
        return next
    }

    fun setNext(next: Boolean) {
        this.next = next
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A bound card taken off the screen goes on ticking once it is back.
        if (userListIcons != null) {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(1, 1000 * 4L)
        }
    }

    /**
     * Dropping pending ticks stops the loop while off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    companion object {
        /**
         * Shared by every instance: when true, all cards' ticks fall into the 30 ms poll and their
         * animations are skipped.
         */
        var paused = false
    }
}
