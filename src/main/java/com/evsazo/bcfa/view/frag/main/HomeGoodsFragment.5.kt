package com.evsazo.bcfa.view.frag.main

import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import qmyx.json.JsonArray
import qmyx.json.JsonObject
import qmyx.json.JsonUtil
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.event.LiveStatus
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.bean.OrderBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import qmyx.mall.MallRepository
import qmyx.eventbus.EventBus
import qmyx.profile.VideoPlayerManager
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class HomeGoodsFragment : CoreKotFragment(){

    private var videoView: VideoView? = null

    protected var liveBean: MeaLiveBean? = null

    protected var orderBean: OrderBean? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null
    private var goodsList3: MutableList<BaseMallGoodsBean>? = null
    private var hasPendingUpdate = false

    private var tag = "HomeGoodsFragment"

    var advertBeans: List<AdvertHomePageImageBean>? = null
    private var goodsList4: MutableList<BaseMallGoodsBean>? = null

    private var pageIndex = 1

    @Synchronized
    private suspend fun loadLive() {
        var httpClient = HttpClient.getInstance(mActivity)

        val liveData = httpClient.fetchJson(ApiEndpoints.BCFA_LIVE_ROOM, JsonObject::class.java)

        val liveIsAvailable = liveData?.getJsonObject("data")?.toJsonString()
        LogUtil.d(tag, "loadLive:${liveIsAvailable}")
        // An empty result or the literal text "null" for data counts as no live room and takes the
        // hide branch below.
        if (!liveIsAvailable.isNullOrEmpty() && liveIsAvailable != "null") {
            val llLiveView = view?.findViewById<LinearLayout>(R.id.live_view)
            // Returns early when the view is gone, the live panel is already showing, or a live
            // bean is already held, so a repeat poll never rebinds the cards or restarts the
            // player.
            if (llLiveView == null || llLiveView.isShown || liveBean != null) {
                LogUtil.d(tag, "${hasPendingUpdate.toString()} ${visibleToUser}")
                return
            }
            liveBean = JsonUtil.parseObject(liveIsAvailable, MeaLiveBean::class.java)
            EventBus.getDefault().post(LiveStatus(true))
            if (!liveBean!!.productList.isNullOrEmpty()) {
                // Cards are filled only when there are at least two products; only indexes 0 and 1
                // have slots, so later entries are ignored.
                if (liveBean!!.productList.size > 1) {
                    for (i in 0 until  liveBean!!.productList.size) {
                        var json = liveBean!!.productList[i]
                        when (i) {
                            0-> {
                                val thumbView = view?.findViewById<CustomImageView>(R.id.live_product_thumb1)
                                thumbView?.setRoundingRadius(resources.getDimensionPixelSize(R.dimen.dp_4))
                                val thumb = view?.findViewById<CustomImageView>(R.id.live_product_thumb1)
                                thumb?.setImage(json.productImg)
                                val name: TextView? = view?.findViewById(R.id.live_product_name1)
                                name?.text = json.productName
                                // The first card prefers livePrice and falls back to price; the
                                // second card always shows price.
                                if (!TextUtils.isEmpty(json.livePrice)){
                                    view?.findViewById<TextView>(R.id.live_product_price1)?.text = MoneyUtil.moneyPrice(json.livePrice)
                                }else {
                                    view?.findViewById<TextView>(R.id.live_product_price1)?.text = MoneyUtil.moneyPrice(json.price)
                                }

                                view?.findViewById<TextView>(R.id.live_product_o_price1)?.text = "¥${MoneyUtil.moneyPrice(json.originalPrice.toString())}"
                                // Assigning flags replaces all paint flags, so anti-aliasing is
                                // set again together with the strike-through.
                                view?.findViewById<TextView>(R.id.live_product_o_price1)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG


                            }
                            1-> {
                                val thumbView = view?.findViewById<CustomImageView>(R.id.live_product_thumb2)
                                thumbView?.setRoundingRadius(resources.getDimensionPixelSize(R.dimen.dp_4))
                                val thumb = view?.findViewById<CustomImageView>(R.id.live_product_thumb2)
                                thumb?.setImage(json.productImg)
                                val name: TextView? = view?.findViewById(R.id.live_product_name2)
                                name?.text = json.productName


                                val showPrice = view?.findViewById<TextView?>(R.id.live_product_price2)
                                showPrice?.text =  MoneyUtil.moneyPrice(json.price)

                                val originPrice = view?.findViewById<TextView?>(R.id.live_product_o_price2)
                                originPrice?.text = "¥${MoneyUtil.moneyPrice(json.originalPrice.toString())}"
                                originPrice?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

                            }

                        }
                    }
                }
            }


            view?.findViewById<LinearLayout>(R.id.live_view)?.visible()
            playLive()
        } else {
            // Clearing liveBean lets the guard above pass again on the next poll that finds a live
            // room.
            if (liveBean != null) {
                liveBean = null
                videoView?.release()
            }
            view?.findViewById<LinearLayout>(R.id.live_view)?.gone()
            EventBus.getDefault().post(LiveStatus(false))
            LogUtil.d("showNavLive", "set false b")
        }
    }

    /**
     * Inserts each advert at its relationSort index only while that index is below the current
     * size. Each insert shifts later items: with 10 goods and adverts at 3 and 5, the second lands
     * at 5 of an 11-item list. isRelation stops a repeat merge from inserting the same advert
     * twice.
     */
    private fun mergeAdvertGoods() {
        advertBeans?.forEachIndexed { index, item ->
            if (item.relationSort != null) {
                if (goodsList4!!.size > item.relationSort!!.toInt()) {
                    if (item.isRelation == false) {
                        goodsList4?.add(item.relationSort!!.toInt(), item)
                        item.isRelation = true
                    }

                }
            }
        }
    }

    @Synchronized
    private fun restartLiveVideo() {
        // Takes over the shared "liveVideo" player only when a live bean is held and that player
        // still has a parent. It is detached and unregistered so this fragment alone owns it.
        val snapshotVideo: VideoView? = VideoViewManager.instance().get("liveVideo")
        if (liveBean != null && snapshotVideo != null && snapshotVideo!!.parent != null) {
            videoView = snapshotVideo
            VideoPlayerManager.detach(snapshotVideo)
            VideoViewManager.instance().remove("liveVideo")
            hasPendingUpdate = false

            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP
            );

            val proxyUrl = liveBean?.pullUrlFlv
            // With no flv URL, the player keeps whatever URL it already had.
            if (!proxyUrl.isNullOrEmpty()) {
                videoView?.setUrl(proxyUrl)
            }
            var videoLayout = view?.findViewById<FrameLayout>(R.id.live_video_view)

            // Index 0 places the video beneath the frame's other children.
            videoLayout?.addView(videoView,0)
            videoView?.setMute(true)
            videoView?.start()
            LogUtil.d(tag, "loadLive restartVideo proxyUrl = ${proxyUrl}")
        }


    }

    /**
     * Every message refreshes the goods list, whatever its what or payload.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            refreshGoodsList()
        }
    }

    private suspend fun loadGoodsPage() {
        // pageIndex 1 is also the value paging resets to when it ends, so this only fetches later
        // pages.
        if (pageIndex == 1) return
        var requestBody = SimpleRequest()
        requestBody.put("pageNum", pageIndex)
        requestBody.put("pageSize", 20)
        requestBody.put("subjectId","354")
        var httpClient = HttpClient.getInstance(mActivity)

        val result = httpClient.fetchJsonWithParams(
            ApiEndpoints.BCFA_MALL_SCORE_LIST,
            requestBody,
            JsonObject::class.java
        )
        LogUtil.d("==dyArr:" + result)

        if (result?.get("data") != null) {
            var dyArr: JsonObject? = result?.getJsonObject("data")

            // 处理goods
            var list = mutableListOf<MallGoodsBean>()
            var arr: JsonArray? = dyArr?.getJsonArray("list")
            if (arr != null && arr.size() > 0) {
                for (i in 0 until arr.size()) {
                    var json: JsonObject? = arr.getJsonObject(i)
                    val bean = JsonUtil.parseObject(json, MallGoodsBean::class.java)
                    MallRepository.applyViewType(bean)
                    if (orderBean != null) {

                        // Drops the product of the first order item; orderInfoList must be
                        // non-empty whenever orderBean is set.
                        if (bean.id != orderBean!!.orderInfoList[0].productId) {

                            list.add(bean)
                        }
                    } else {
                        list.add(bean)
                    }
                }
            }


            goodsList3?.addAll(list)
            goodsAdapter!!.addAll2(list)

            // The size is counted after filtering. A 20-item page advances, e.g. 2 to 3, but one
            // that loses the ordered product counts 19 and ends paging.
            if (list.size < 20) {
                pageIndex = 1
                view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setNoMore(false)
            } else {
                pageIndex += 1
                view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setNoMore(false)
            }
        } else {
            pageIndex = 1
            view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setNoMore(false)
        }

    }





}
