/*
 * Renders one product card: price, a square image, an HTML title with an optional label picture, a
 * participant count, a pulsing like badge and a stacked row of user avatars. bindData fills the
 * card from a MallGoodsBean. It either reuses the avatar groups cached on the bean or fetches
 * them, and updateUserIcons then picks avatars from the current group into urls and hands them to
 * the pile view. urls, groupIndex and next carry the avatar selection from one pass to the next,
 * and bindData resets them only when a different bean instance arrives. A click checks login and
 * binding state, then either opens the detail route with the bean and the current avatars or
 * starts login or authorization.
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.bean.product.UserListIconBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.layout.PileAvertView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

import com.alibaba.fastjson.JSONObject
import qmyx.json.JsonUtil
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.callback.generic.GoodsIconsCallback
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import app.network.ShareUtil
import com.alibaba.android.arouter.launcher.ARouter

class ProductVView22 : LinearLayout {
    /**
     * Stores views already found by id so repeated binds skip findViewById; only non-null results
     * are stored.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Index into userListIconBeans of the group currently used for avatars; it advances only in
     * new-user mode, once a group's last entry is consumed.
     */
    private var groupIndex = 0
    private var mallGoodsBean: MallGoodsBean? = null
    /**
     * Outer list holds groups, each group holds entries, and each entry holds several
     * UserIconBean; it is shared by reference with mallGoodsBean.userListIconBeans.
     */
    private var userListIconBeans: MutableList<MutableList<UserListIconBean>>? = null
    /**
     * Side in pixels of the square product image: half of the screen width minus 28dp, plus 2dp.
     * For example, a 1080px screen at density 3 gives (1080-84)/2+6 = 504.
     */
    var thWidth = 0
    private var isNewUser = false
    /**
     * Any message delivered here runs an avatar pass; pending messages are dropped when the window
     * becomes GONE.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onHandleMessage(msg.what)
        }
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflated without a parent and attached with addView at the end of initView.
        val contentView = LayoutInflater.from(context).inflate(R.layout.activity99_vertical_view2, null)
        thWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28f)) / 2 + ScreenUtil.dp2px(context, 2f)
        // urls is copied when the click happens, so the detail screen receives the avatars
        // currently shown.
        setOnClickListener {
            //点击商品
            StatisticsUtil.reportActivation(2, 19)
            if (UserInfoCache.isLogin(context)) {
                val bean = mallGoodsBean
                val userIcons: ArrayList<UserIconBean> = ArrayList()
                for (url in urls) userIcons.add(url)
                // With neither openId nor unionId set, the listener gets the bean and avatars, and
                // the stored "key_auth_name" flag picks between opening the detail screen and
                // starting authorization.
                if (UserInfoCache.getOpenId(context).isNullOrEmpty() && UserInfoCache.getUnionId(context).isNullOrEmpty()) {
                    // bean!! throws if the card is clicked before bindData has supplied a bean.
                    onItemClickListener?.onGoodsAndIconsLoaded(bean!!, userIcons)
                    //拉起授权登录
                    val haveAuth:Boolean =  MySharedPrences.getBoolean(context, "key_auth_name", false)
                    LogUtil.d("userIcons", "==userIcons2:$haveAuth")
                    // The first such click sets the flag and launches authorization; later clicks
                    // find the flag set and open the detail screen.
                    if (haveAuth){
                        ARouter.getInstance().build("/qmyx/activity99Detail/activity")
                            .withString("userCount", userCount)
                            .withParcelable("mallBean", bean!!).withParcelableArrayList("userIcons", userIcons)
                            .withBoolean("isNewUser", isNewUser).navigation()
                    }else{
                        MySharedPrences.putBoolean(context,"key_auth_name",true)
                        ShareUtil.sendLoginAuth(context as Activity, "diandi_wx_bind")
                    }
                } else {
                    ARouter.getInstance().build("/qmyx/activity99Detail/activity")
                        .withString("userCount", userCount)
                        .withParcelable("mallBean", bean!!).withParcelableArrayList("userIcons", userIcons)
                        .withBoolean("isNewUser", isNewUser).navigation()
                }
            } else {
                BaseJumpUtil.onlyWeChatLogin(context as Activity)
            }
        }
        addView(contentView)
    }

    private fun onHandleMessage(what: Int) {
        updateUserIcons()
        Math.random()
    }

    /**
     * Requests 30 avatar groups with type 0 and parses the nested data array into
     * userListIconBeans, where data[i] is a group, data[i][j] an entry and data[i][j][k] one icon.
     */
    private fun initUserIconData() {
        LogUtil.d("##initUserIconData")
        // A fresh empty list is installed before the request; on a null response, missing data or
        // failure it stays empty and no avatars are drawn.
        userListIconBeans = ArrayList()
        val params = RequestParams()
        params.put("groupCount", 30)
        params.put("type", 0)
        HttpApiClient.getInstance(context as Activity).get(ApiEndpoints.GROUP_USER_ICONS, params, object :
            Callback {
            override fun onSuccess(o: JSONObject?) {
                if (o == null || o.get("data") == null) return
                val data = o.getJSONArray("data")
                for (i in 0 until data.size) {
                    val group = data.getJSONArray(i)
                    val userListIconBeanList: MutableList<UserListIconBean> =
                        java.util.ArrayList()
                    for (j in 0 until group.size) {
                        val item = group.getJSONArray(j)
                        val userListIconBean = UserListIconBean()
                        val userIconBeanList: MutableList<UserIconBean> =
                            java.util.ArrayList()
                        for (k in 0 until item.size) {
                            val bean =
                                JsonUtil.toJavaObject(item.get(k), UserIconBean::class.java)
                            userIconBeanList.add(bean)
                        }
                        // New entries start unconsumed; new-user mode marks them consumed one at a
                        // time.
                        userListIconBean.isCalculation = false
                        userListIconBean.userIconBeans = userIconBeanList
                        userListIconBeanList.add(userListIconBean)
                    }
                    userListIconBeans?.add(userListIconBeanList)
                }
                // Caching on the bound bean lets a rebind of the same bean skip the request.
                mallGoodsBean?.userListIconBeans = userListIconBeans
                updateUserIcons()
            }

            override fun onFail(s: String?) {}
            override fun onFinish() {}
        })
    }

    /**
     * Set when the last entry of a group is consumed in new-user mode, so the next pass starts
     * from an empty urls.
     */
    var next = false
    private var userCount = ""

    private var onItemClickListener: GoodsIconsCallback? = null

    /**
     * First trims the previous selection: after a group change it clears it; otherwise it clears
     * it past 9 entries and drops the last one. Non-new users then clear it entirely, so only new
     * users carry avatars from one pass to the next.
     */
    private fun updateUserIcons() {
        if (next) {
            urls.clear()
            next = false
        } else {
            if (urls.size > 9) {
                urls.clear()
            }
            if (urls.isNotEmpty() && urls.size > 0) {
                urls.removeAt(urls.size - 1)
            }
        }
        if (isNewUser) {

        } else {
            urls.clear()
        }
        //更新集合头像
        if (userListIconBeans!!.isNotEmpty() && userListIconBeans!!.size > groupIndex) {
            val users = userListIconBeans!![groupIndex]
            for (i in users.indices) {
                val value = users[i]
                if (value.isCalculation) continue
                for (j in value.userIconBeans.indices) { //循环每组children
                    //获取单个Bean刷新数据
                    val item = value.userIconBeans[j]
                    if (isNewUser) {//新人使用多个头像
                        // New users take icons in order up to 9 in total, without a duplicate
                        // check.
                        if (urls.size < 9) urls.add(item)
                    } else {//非新人
                        // Other users keep at most 3 avatars and skip any whose headImg matches
                        // one already chosen; every entry of the group is scanned, since none is
                        // marked consumed.
                        if (urls.size < 3) {
                            LogUtil.d("==productName0:" + mallGoodsBean!!.productName + " " + i + " " + j + " headImg:" + item.headImg)
                            //去重[userList has the same item]
                            var dumpId = false
                            for (icon in urls) {
                                if (icon.headImg == item.headImg) dumpId = true
                            }
                            if (!dumpId) urls.add(item)
                        }
                    }
                }
                // New-user mode consumes one entry per pass. For example, with entries A (5 icons)
                // and B (4 icons), the first pass takes A's 5. The second drops one and adds B's
                // 4, giving 8, then moves to the next group and sets next. The third pass starts
                // empty.
                if (isNewUser) {
                    value.isCalculation = true //计算完不能再使用
                    if (i == users.size - 1) {
                        groupIndex++ //下一组
                        next = true
                    }
                    break
                }
            }
            // Up to three images: the first avatar, a second drawable only when at least two
            // avatars were collected, then a closing drawable; with no avatars the list is empty.
            if (isNewUser) {
                val images: MutableList<Any> = java.util.ArrayList()
                if (urls.size >= 1 && urls.size < 10) {
                    images.add(urls[0])
                    if (urls.size >= 2) {
                        //两个头像
                        images.add(R.drawable.duiha_icon_icon_z)
                    }
                    images.add(R.drawable.duiha_icon_icon_y)
                }
                (findCachedView(R.id.pileAvert) as PileAvertView).setImages(images, -1)
            } else {
                val images: MutableList<Any> = java.util.ArrayList()
                for (url in urls) {
                    LogUtil.d("==productName:" + mallGoodsBean!!.productName + " headImg:" + url.headImg)
                    images.add(url.headImg)
                }
                (findCachedView(R.id.pileAvert) as PileAvertView).setImages(images, -1)
            }
        }
    }

    /**
     * 填充数据
     *
     * @param mallGoodsBean
     */
    fun bindData(mallGoodsBean: MallGoodsBean, isNewUser: Boolean) {
        // The reference check keeps the avatar rotation going for the same instance; a different
        // bean restarts at group 0.
        this.isNewUser = isNewUser
        if (this.mallGoodsBean !== mallGoodsBean) {
            groupIndex = 0
            urls.clear()
            next = false
        }
        this.mallGoodsBean = mallGoodsBean
        LogUtil.d("==isNewUser:$isNewUser")
        // New users see the fixed price "9.9" with the price layout shown. Others see shelvesPrice
        // when shelvesId is non-empty, otherwise price, and the layout is hidden.
        if (this.isNewUser) {
            (findCachedView(R.id.price) as TextView?)?.text = "9.9"
            val productPriceLayout: LinearLayout? =
                findCachedView(R.id.productPriceLayout) as LinearLayout?
            if (productPriceLayout != null) {
                visible(productPriceLayout)
            }
        } else {
            if (mallGoodsBean.shelvesId != null && mallGoodsBean.shelvesId?.isNotEmpty()!!) {
                //上架
                (findCachedView(R.id.price) as TextView?)?.text = "" + MoneyUtil.moneyPrice(mallGoodsBean.shelvesPrice)
            } else {
                (findCachedView(R.id.price) as TextView?)?.text = "" + MoneyUtil.moneyPrice(mallGoodsBean.price)
            }
            LogUtil.d("==price:" + mallGoodsBean!!.shelvesPrice + " " + mallGoodsBean!!.price)
            val productPriceLayout: LinearLayout? =
                findCachedView(R.id.productPriceLayout) as LinearLayout?
            if (productPriceLayout != null) {
                gone(productPriceLayout)
            }
        }
        // The image is forced to a thWidth square before loading; without productImg it is
        // cleared.
        if (!TextUtils.isEmpty(mallGoodsBean.productImg)) {
            val layoutParams = RelativeLayout.LayoutParams(thWidth, thWidth)
            (findCachedView(R.id.ivImg) as CustomRoundImageView).layoutParams = layoutParams
            (findCachedView(R.id.ivImg) as CustomRoundImageView?)?.setImage(mallGoodsBean.productImg?.resize(""))
        } else {
            (findCachedView(R.id.ivImg) as CustomRoundImageView?)?.clear()
        }
        //隐藏控件
        val productPriceLayout1: CustomImageView? =
            findCachedView(R.id.productPriceLayout1) as CustomImageView?
        if (productPriceLayout1 != null) {
            gone(productPriceLayout1)
        }

        //所有用户
        if (mallGoodsBean.userListIconBeans != null && mallGoodsBean.userListIconBeans?.isNotEmpty()!!) {
            userListIconBeans = mallGoodsBean.userListIconBeans
            updateUserIcons()
        } else {
            initUserIconData()
        }
        //刷新浏览量Str
        (findCachedView(R.id.tv_volume) as TextView?)?.text = mallGoodsBean.volumeStrNew.orEmpty() + "人参与"
        var ivZan: TextView? = findCachedView(R.id.iv_zan) as TextView?
        if (ivZan != null) {
            // Clearing first makes every bind restart the animation from the beginning.
            ivZan.clearAnimation()
        }
        val operaAnimation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.duiha_icon_zan)
        (findCachedView(R.id.iv_zan) as TextView).startAnimation(operaAnimation)
        var img = ""
        if (!TextUtils.isEmpty(mallGoodsBean.labelPicture)) {
            // The label picture becomes an inline img tag, so it renders before the name.
            img = "<img src=\"" + mallGoodsBean.labelPicture + "\"> "
        }
        if (!TextUtils.isEmpty(mallGoodsBean.productName)) {
            (findCachedView(R.id.discover_title) as MediumBoldTextView).maxLines = 1
            val txt = img + mallGoodsBean.productName
            // Inline images are loaded at a height of 18dp, with a fallback drawable when one
            // fails to load.
            EasyImageGetter.create(context as Activity)
                .setScale(0.0f)
                .setHeight(ScreenUtil.dp2px(context, 18f))
                .setError(R.drawable.icon_fine_square)
                .loadHtml(txt, findCachedView(R.id.discover_title) as MediumBoldTextView)
            (findCachedView(R.id.discover_title) as MediumBoldTextView).visibility = VISIBLE
        } else {
            (findCachedView(R.id.discover_title) as MediumBoldTextView).visibility = GONE
        }
    }

    /**
     * The listener is stored before binding, so any click after the bind can reach it.
     */
    fun bindDataWithListener(mallGoodsBean: MallGoodsBean, isNewUser: Boolean, onItemClickListener: GoodsIconsCallback) {
        this.onItemClickListener = onItemClickListener
        bindData(mallGoodsBean, isNewUser)
    }

    /**
     * Current avatar selection, shared by updateUserIcons, the pile view and the click handler.
     */
    var urls: MutableList<UserIconBean> = mutableListOf()

    /**
     * 窗口可见性变化时调用。
     * visibility - 此视图的新可见性-VISIBLE GONE INVISIBLE
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        when (visibility) {
            View.VISIBLE -> {
                var ivZan: TextView? = findCachedView(R.id.iv_zan) as TextView?
                if (ivZan != null) {
                    ivZan.clearAnimation()
                }
                val operaAnimation: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.duiha_icon_zan)
                (findCachedView(R.id.iv_zan) as TextView).startAnimation(operaAnimation)
            }
            View.INVISIBLE -> {}
            View.GONE ->                 //清空handler消息队列
                handler.removeCallbacksAndMessages(null)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks an id up once and reuses the result; misses are not stored, so an absent id is
     * searched again on each call. Call clearViewCache if child views are replaced.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
