package com.evsazo.bcfa.view.frag.main

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.event.CheckLive
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.soltalia.loginmodule.bean.OrderBean
import com.soltalia.loginmodule.bean.ShareOrderBean
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import qmyx.eventbus.EventSubscribe
import qmyx.http.HttpClient
import qmyx.json.JsonObject
import qmyx.router.Router
import xyz.doikki.videoplayer.player.VideoView
import java.util.Timer

class HomeGoodsFragment : CoreKotFragment() {
    var isSpecialMember = false
    val TAG = "HomeGoodsFragment"
    /**
     * The channel is chosen once when the fragment is created, so changing UrlConfig later does
     * not affect this instance.
     */
    private var channelId = if (UrlConfig.isEnabled()) "4" else "37"
    var autoPlay :Boolean ?= null
    var orderBean : OrderBean ?= null
    protected var videoView: VideoView? = null
    protected var measureController: MeasureListController? = null
    val tabIndexes = arrayListOf(8, 7, 5, 9, 10, 6, 4, 12, 11, 13)
    private var pageIndex  = 1



    /** 检测直播 */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckLive) {
        // Logs the guard value before the check, which shows whether this event was skipped.
        LogUtil.d(TAG,"onEvent loadLive:${hasLoaded6}")
        if(!hasLoaded6){
            // The flag is set before loadLive() and cleared after it returns, so a CheckLive event
            // that arrives while a load is still in progress is dropped instead of starting a
            // second one.
            lifecycleScope.launch {
                hasLoaded6 = true
                loadLive()
                hasLoaded6 = false
            }
        }
    }
    private fun clearPlayer() {
    }
    override fun getLayoutId(): Int {
        return R.layout.frag_home_goods
    }
    private fun placeOrder(bean: OrderBean.OrderInfoListBean) {
        lifecycleScope.launch {
            showLoading()
            var addressId: String? = null
            var shelvesId: String? = null
            coroutineScope {
            }
            val params  =  JsonObject()
            params.put("productId",bean.productId)
            params.put("productSpecId",bean.productSpecId)
            params.put("shelvesId",shelvesId)
            params.put("productSum",bean.productSum)
            params.put("addressId",addressId)
            params.put("userId",UserInfoCache.getUserId(mActivity))
            // A null response or a result that is not a JsonObject leaves result null and takes
            // the plain order path below.
            val result  = HttpClient.getInstance(mActivity).request(ApiEndpoints.BCFA_ADD_ACTIVITY,params,JsonObject::class.java,false) as JsonObject?
            dismissLoading()
            val obj = result?.getJsonObject("data")
            // The activity page opens only when the response has a data object with a non-empty
            // id. A missing data object or an empty id falls back to a plain order for the product
            // with empty extra arguments.
            if(obj != null){
                val activityId = obj.getString("id")
                if(activityId.isNullOrEmpty()){
                    BaseJumpUtil.placeOrder(bean.productId.toString(), "", "")
                }else{
                    Router.getInstance().build("/qmyx/friendReduction/activity").withString("id",activityId).navigation()
                }
            }else{
                BaseJumpUtil.placeOrder(bean.productId.toString(), "", "")
            }

        }
    }

    private fun openTeamList(view: View) {
        Router.getInstance().build("/qmyx/teamList/activity").navigation()
    }


    private fun isAndroidPath(androidPath: String): Boolean {
       return false
    }
    private fun updateCountdown(
        tv_day: TextView,
        tv_hour: TextView,
        tv_min: TextView,
        tv_sec: TextView,
        bean: OrderBean) {



    }
    private fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int
    ) {

    }

    // 声明一个名为 mallGoods 的公共 MutableList，用于存储 MallGoodsBean 类型的数据

    val mallGoods: MutableList<MallGoodsBean> = mutableListOf()

     // 视图列表
    val views: MutableList<View> = mutableListOf()

     // 分页大小
    private var pageSize = 0

     // 页码
    private var pageNum = 1

     // 循环视图适配器
    private var recyclerAdapter : LRecyclerViewAdapter ?= null

    private var goodsAdapter:MallBTGoodsAdapter ?= null

     // 分享订单列表
    var shareOrders: MutableList<ShareOrderBean>? = mutableListOf()

    // 标记是否正在加载数据
    private var isLoadingData = false

    private var hasMore = false

    private var goodsList2: MutableList<BaseMallGoodsBean>? = null

    private var goodsList3: MutableList<BaseMallGoodsBean>? = null

    private var advertBeans:MutableList<AdvertHomePageImageBean>? = null

    private var goodsAdapter2:LRecyclerViewAdapter ?= null
    private var likeGoodsAdapter:MallLikeGoodsAdapter ?= null
    private var goodsList4: MutableList<BaseMallGoodsBean>? = null

    var isRefreshing = false

    private var bannerRecyclerAdapter:LRecyclerViewAdapter ?= null

    private var dataLoaded = false



    /**
     * Every message sent to this handler advances the header banner. Its what and arg fields are
     * never read.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            scrollHeaderBanner()
        }
    }

    private var bannerTimer: Timer? = null

    private val  bannerList : MutableList<BaseHomeBanner> = mutableListOf()

    // 是否正在加载直播
    private var hasLoaded6 = false

    private var isLoading = false

    // 是否加载更多
    private var loadingMore = false

    // 滚动偏移量
    private var scrollOffset = 0

    private var countDownTimer: CustomCountDownTimer? = null

}
