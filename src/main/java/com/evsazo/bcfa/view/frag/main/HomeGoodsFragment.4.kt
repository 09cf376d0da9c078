package com.evsazo.bcfa.view.frag.main

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.active.TeamOrderBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.PileAvertView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import java.util.Timer
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import qmyx.http.RequestParams
import qmyx.json.JsonObject
import qmyx.json.JsonUtil
import qmyx.mall.MallRepository

// Team-order panel, subject goods paging and search keywords.
// fillSearchWords(words: List<String>?) is declared with the rest of this class.
class HomeGoodsFragment : CoreKotFragment() {

    private var tag = "HomeGoodsFragment"
    private var goodsList4: MutableList<BaseMallGoodsBean>? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    private var cachedViews = mutableListOf<View>()
    private var pageNum = 1
    private var pageSize = 0
    private var bannerTimer: Timer? = null

    private var advertBeans: List<AdvertHomePageImageBean>? = null

    /**
     * 获取拼团
     */
    private suspend fun loadTeamOrder() {
        // Logged-out users get no team panel, and no request is made.
        if (!UserInfoCache.isLogin(mActivity)) {
            view?.findViewById<RelativeLayout>(R.id.team_view)?.gone()
            return
        }
        val params = RequestParams()
        params.put("pageNum", 1)
        params.put("pageSize", 20)
        val json = HttpClient.getService(mActivity).request(ApiEndpoints.BCFA_TEAM_LIST, params, JsonObject::class.java)

        LogUtil.getInstance().d("==response:$json")
        val data = json?.getJsonObject("data")
        if (data != null) {
            val jsonArray = data.getJsonArray("list")
            var teamOrderBean: TeamOrderBean? = null
            val count = jsonArray.size
            // The first parsed item is kept. Later items are read only while the earlier ones
            // parsed to null.
            for (i in 0 until count) {
                // the first entry of the list is used
                if (teamOrderBean == null) {
                    teamOrderBean = JsonUtil.fromJson(jsonArray.getItem(i), TeamOrderBean::class.java)
                }
            }
            if (teamOrderBean != null) {
                view?.findViewById<CustomImageView>(R.id.team_product_thumb)?.setImage(teamOrderBean.productImg)
                // The missing count is 5 minus the users who joined, shown in red through HTML.
                // For example, 3 users shows "2".
                val desc = "拼团进行中，还差${TCTextUtil.getHtmlTextString("${5 - teamOrderBean.users.size}", "#EE2532")}成团"
                view?.findViewById<TextView>(R.id.team_product_name)?.text = Html.fromHtml(desc)
                val imgs = mutableListOf<Any>()
                // Only the first user's avatar is added, so imgs holds 0 or 1 entries here.
                for (i in 0 until teamOrderBean.users.size) {
                    if (i==0){
                        imgs.add(teamOrderBean.users[i].userHeadImg)
                    }
                }
                val lp = view?.findViewById<View>(R.id.team_bar)?.layoutParams as RelativeLayout.LayoutParams
                val dp16 = resources.getDimensionPixelSize(R.dimen.dp_16)
                // The bar width counts only the avatars, at 16dp each. The two fixed icons are
                // appended afterwards and are not counted.
                lp.width = imgs.size*dp16
                imgs.add(R.drawable.icon_user_default_more)
                imgs.add(R.drawable.icon_team_user)//拼团icon

                LogUtil.getInstance().d("==imgs:${imgs.size}")
                view?.findViewById<PileAvertView>(R.id.team_user_icons)?.setImages(imgs, 3)

                view?.findViewById<RelativeLayout>(R.id.team_view)?.gone()
            } else {
                view?.findViewById<RelativeLayout>(R.id.team_view)?.gone()
            }
        }
    }


    private suspend fun loadSubjectGoods2() {
        // Loading only happens while the fragment is visible. When offline, the list is still told
        // that more may follow, and pageNum stays the same.
        if (!visibleToUser) return
        if (!SysUtil.isNetworkConnected(mActivity)) {
            view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
            return
        }
        val params = RequestParams()
        params.put("subjectId", 354)
        params.put("pageSize", 20)
        params.put("pageNum", pageNum)
        val dyArr2 = HttpClient.getService(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JsonObject::class.java);
        LogUtil.d("==dyArr2 page:$pageNum")
        LogUtil.d("==dyArr2:$dyArr2")
        val measurementBeans = mutableListOf<BaseMallGoodsBean>()
        // When "data" is missing, nothing is appended and paging restarts at page 1.
        if (dyArr2?.getString("data") != null) {
            val data = dyArr2.getJsonObject("data")
            val goods = data?.getJsonArray("list")
            if (goods != null && goods.size > 0) {
                for (i in 0 until goods.size) {
                    val measurementBean = JsonUtil.fromJson(goods.getItem(i), MallGoodsBean::class.java)
                    MallRepository.instance.applyViewType(measurementBean)
                    measurementBeans.add(measurementBean)
                }
            }
            advertBeans?.forEach {
                val size = goodsList4?.size ?: 0
                if (it.relationSort != null) {
                    // An advert is inserted at most once. isRelation marks it so later pages skip
                    // it, and it is only placed once the goods already held plus this page reach
                    // past its relationSort.
                    if (measurementBeans.size + size > it.relationSort && !it.isRelation) {
                        it.isRelation = true
                        // relationSort counts positions across the whole list, so subtracting the
                        // goods already held gives the index within this page. For example, 20
                        // held and relationSort 25 gives index 5, which lies in 1 until 20 and is
                        // used. Any result outside that range puts the advert at the front of the
                        // page.
                        if (it.relationSort!! - size in 1 until size) {
                            measurementBeans.add(it.relationSort!! - size, it)
                        } else {
                            measurementBeans.add(0, it)
                        }
                    }
                }

            }
            goodsList4?.addAll(measurementBeans)

            likeGoodsAdapter?.addAll2(measurementBeans)
            LogUtil.d("==dyArr2 measurementBeans:${measurementBeans.size}")
            // A page with fewer than 20 items sets pageNum back to 1, so the next load asks for
            // the first page again. A full page moves on to the next one.
            if (measurementBeans.size < 20) {    //pageSize
                pageNum = 1//下一页还是1
                view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
            } else {
                pageNum++
                view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
            }
            LogUtil.d(tag, "recycler_view loadMore2:")

        } else {//后台数据已经加载完
            goodsList4?.addAll(measurementBeans)
            likeGoodsAdapter?.addAll2(measurementBeans)
            pageNum = 1//下一页还是1
            view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
        }
    }


    /**
     * 获取搜索关键字
     */
    private fun loadSearchKeywords() {
        // The words are cleared first. They are refilled only when at least one non-empty keyword
        // arrives, so a failed or empty response leaves them cleared.
        fillSearchWords(null);
        val params = RequestParams()
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.findKeywordAllApi, params, object : Callback {
            override fun onSuccess(json: JsonObject?) {
                val searchWord = mutableListOf<String>()
                val jsonArray = json?.getJsonArray("data")
                val count = jsonArray?.size ?: 0

                for (i in 0 until count) {
                    val jsonObject: JsonObject? = jsonArray?.getJsonObject(i)
                    val keyword: String? = jsonObject?.getString("keyword")
                    if (!keyword.isNullOrEmpty()) {
                        searchWord.add(keyword)
                    }
                }
                if (searchWord.isNotEmpty()) {
                    fillSearchWords(searchWord)
                }
            }

            override fun onFail(statusMsg: String?) {}
            override fun onFinish() {}
        })
    }



}
