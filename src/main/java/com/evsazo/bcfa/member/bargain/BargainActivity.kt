/*
 * Shows a wallet-style screen with the cached user's avatar and name, wallet amounts from the
 * server, and a two-column paged list of goods from MallRepository. initView builds the list and
 * its adapters, initData fills the header, and addListener wires the collapsing-bar styling, the
 * navigation clicks and load-more paging. onResume then refreshes the wallet numbers and restarts
 * the goods list. pageIndex and goodsList are shared between reloadGoodsList and the load-more
 * listener: a reload resets them to page 1 and a fresh list, load-more appends, and each
 * successful page advances pageIndex. A page of fewer than 20 items ends further loading.
 */
package com.evsazo.bcfa.member.bargain

import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import qmyx.mall.MallRepository
import qmyx.callbacks.MallGoodsCallback
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.HttpRequest
import com.evsazo.lwblibrary.http.RequestCallback
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_bargain.*

class BargainActivity : BaseActivity() {

    // Wraps likeGoodsAdapter; its item-click positions are used directly as indexes into
    // goodsList.
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    // All loaded goods in display order; the adapter only ever receives a copy made with toList.
    private var goodsList: MutableList<MallGoodsBean>? = null

    private var userInfo: UserInfo? = null

    // Last app bar offset handled, so repeated callbacks with the same offset are skipped.
    private var appBarOffset = 0
    // Next page to request: reset to 1 on reload and incremented only after a successful page.
    private var pageIndex : Int = 1

    override fun getLayoutView() = R.layout.activity_bargain

    override fun initView() {

        initTitleBar(headerLayout)
        // Only paging is enabled on the list; the list is refreshed in onResume instead of by
        // pulling.
        rv_mall_like_list?.setPullRefreshEnabled(false)
        val spacingDecoration = GridItemDecoration(ScreenUtil.dp2px(this, 0f), 3, ScreenUtil.dp2px(this, 6f),ScreenUtil.dp2px(this, 6f))

        // Two vertical columns.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_mall_like_list?.addItemDecoration(spacingDecoration)
        rv_mall_like_list?.layoutManager = layoutManager

        likeGoodsAdapter = MallLikeGoodsAdapter(this, "0")
        recyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        rv_mall_like_list?.adapter = recyclerAdapter

        // Lets the header draw under the status bar; the scroll listener switches the bar and text
        // colors.
        StatusBarUtil.setTransparentForWindow(this)

    }

    override fun initData() {
        // The !! calls below assume the cache holds user info; without it this throws.
        userInfo = UserInfoCache.getUserInfo(this)
        //设置用户头像
        if (userInfo!!.headImg != null) {
            BitmapUtil.displayImage(userInfo!!.headImg, cv_avatar, this)
        }
        // The nickname is set only when the cache returns a name; otherwise the layout's text
        // stays.
        if (UserInfoCache.getUserName(this) != null) {
            tv_user_nickname?.text = UserInfoCache.getUserName(this)
        }

    }

    override fun addListener() {
        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses.
        abl_wallet.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->


            if(appBarOffset == verticalOffset){
                return@OnOffsetChangedListener
            }
            appBarOffset = verticalOffset

            val start = resources.getColor(R.color.white)
            val end = verticalOffset * 1.0f
            // The ratio of scrolled distance to background height, e.g. offset -150 with a 300px
            // background gives 0.5. It exceeds 1 once scrolled past the height.
            val alpha = Math.abs(end) / iv_wallet_bg!!.measuredHeight


            val color = blendColorAlpha(start,alpha)
            LogUtil.getInstance().d("==alpha:$color")
            // The bar turns to dark text and a white background only when scrolled strictly past
            // the background height: with 300px, -301 switches and -300 does not.
            if (-verticalOffset > iv_wallet_bg.measuredHeight) {
                StatusBarUtil.setTextDark(this,true) //全屏字体切换为黑色
                iv_wallet_back?.setImageResource(R.drawable.ic_arrow_back_30_24dp)
                tv_wallet_group_goods_title?.setTextColor(Color.parseColor("#333333"))
                rl_bar.setBackgroundColor(Color.WHITE)
            } else {
                StatusBarUtil.setTextDark(this,false)
                iv_wallet_back?.setImageResource(R.drawable.ic_arrow_back_white_24dp)
                tv_wallet_group_goods_title?.setTextColor(Color.parseColor("#FFFFFF"))
                rl_bar.setBackgroundColor(Color.TRANSPARENT)
            }


        })

        tv_wallet_pickup_order?.setOnClickListener {

            // Returns result code 4 with index 2 to the caller. The event below still runs because
            // finish only schedules closing.
            val data = Intent()
            data.putExtra("index", 2)
            setResult(4, data)
            finish()

            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "MODEL_MINE", "MINE_WALLET",
                JSONObject().apply {
                    put("eventName", "发布测评")
                }
            )
        }

        tv_team_bonus?.setOnClickListener {
            // Navigation and the event happen only when BtnClickUtil.isFastClick returns true.
            if (BtnClickUtil.isFastClick(this, tv_team_bonus)) {
                ARouter.getInstance().build("/qmyx/bargainDetail/activity").navigation()
                StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "MODEL_MINE", "MINE_WALLET",
                    JSONObject().apply {
                        put("eventName", "查看明细")
                    }
                )
            }
        }

        tv_invite_group?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, tv_invite_group)) {
                // The page URL is the H5 base URL plus a path.
                ARouter.getInstance().build("/qmyx/webview/activity").withString("url", "${ApiEndpoints.H5_BASE_URL}group/list").navigation()
            }
            // Unlike the detail button, this event is sent whether or not the click check passes.
            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "MODEL_MINE", "MINE_WALLET",
                JSONObject().apply {
                    put("eventName", "参与拼团")
                }
            )
        }
        tv_free_try_use?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, tv_free_try_use)) {
                // Started with request code 1; onActivityResult only calls super for it.
                ARouter.getInstance().build("/qmyx/webview/activity").withString("url", "${ApiEndpoints.H5_BASE_URL}zeroEvaluation/index").navigation(this,1)
            }
            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "MODEL_MINE", "MINE_WALLET",
                JSONObject().apply {
                    put("eventName", "申请试用")
                }
            )
        }


        // Relies on the adapter's items matching goodsList order, which replaceAll with its copy
        // keeps.
        recyclerAdapter!!.setOnItemClickListener { view, position ->
            val bean = goodsList!![position]
            BaseJumpUtil.startShopDetail(this, view, bean)

            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "MODEL_MINE", "MINE_WALLET",
                JSONObject().apply {
                    put("eventName", "点击商品")
                }
            )
        }

        /*
        *  Load more...
        * */
        rv_mall_like_list?.setOnLoadMoreListener {
            // Uses pageIndex, which a successful reload leaves at 2.
            MallRepository.loadActivityGoods(this, "GUESS_LIKE", pageIndex, object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    pageIndex++
                    goodsList?.addAll(categorys)
                    // A full page of 20 or more means more may exist; a short page, e.g. 12 items,
                    // marks the end and turns paging off.
                    if(categorys.size >= 20){
                        rv_mall_like_list?.setNoMore(false)
                    }else{
                        rv_mall_like_list?.setNoMore(true)
                        rv_mall_like_list?.setLoadMoreEnabled(false)
                    }
                    // The whole accumulated list is pushed again, not just the new page.
                    likeGoodsAdapter!!.replaceAll(goodsList!!.toList())
                }

                override fun onError(error: String) {
                    // pageIndex is not advanced on error, so the next load-more asks for the same
                    // page.
                    rv_mall_like_list?.setNoMore(false)
                    TCToastUtils.showToast(this@BargainActivity, error)
                }

                override fun onFinish() {

                }
            })
        }


        iv_wallet_back?.setOnClickListener {
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // A page-view event is sent on every resume.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW,"钱包页","")
        // Re-fetched on every resume, so returning from the detail or web screens shows current
        // amounts.
        loadWalletInfo()
        // Paging restarts from page 1 on every resume, dropping any pages already appended.
        reloadGoodsList()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    private fun loadWalletInfo() {
        // On success the six amounts are copied into the text views, the first three with a unit
        // suffix. onFail does nothing, so the previous text stays.
        HttpRequest.with(this).request(ApiEndpoints.WALLET_INFO_URL, object : RequestCallback {
            override fun onSuccess(userOb: JSONObject) {
                tv_group_total?.text = "${userOb.getString("groupAmount")}元"
                tv_estimate_total?.text = "${userOb.getString("evaluationAmount")}元"
                tv_free_total?.text = "${userOb.getString("zeroAmount")}元"

                tv_current_balance?.text = "${userOb.getString("money")}"
                tv_withdrawable?.text = "${userOb.getString("withdrawal")}"
                tv_settlement?.text = "${userOb.getString("waitSettleAmount")}"
            }

            override fun onFail(error: String) {
            }

            override fun onFinish() {
            }
        })


    }

    private fun reloadGoodsList() {

        pageIndex = 1
        // A fresh list is created before the request, so load-more never appends to stale data.
        goodsList = ArrayList()
        MallRepository.loadActivityGoods(this, "GUESS_LIKE", pageIndex, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                // Cleared before adding so the list holds exactly the first page.
                goodsList?.clear()
                goodsList?.addAll(categorys)
                likeGoodsAdapter!!.replaceAll(goodsList!!.toList())
                // Uses the same 20-item threshold as load-more to decide whether paging stays on.
                if(categorys.size < 20){
                    rv_mall_like_list?.setLoadMoreEnabled(false)
                }else{
                    rv_mall_like_list?.setLoadMoreEnabled(true)
                    rv_mall_like_list?.setNoMore(false)
                }
                // After the first page the next request is page 2.
                pageIndex++
            }
            override fun onError(error: String) {
                TCToastUtils.showToast(this@BargainActivity, error)
            }

            override fun onFinish() {

            }
        })
    }

    // Keeps the RGB channels and scales only alpha by ratio, e.g. white (alpha 255) with ratio 0.5
    // gives alpha 127 after truncation.
    fun blendColorAlpha(colorValue: Int, ratio: Float): Int {
        val newRed = Color.red(colorValue)
        val newGreen = Color.green(colorValue)
        val newBlue = Color.blue(colorValue)
        val newAlpha = (ratio * Color.alpha(colorValue)).toInt()
        return Color.argb(newAlpha, newRed, newGreen, newBlue)
    }
}
