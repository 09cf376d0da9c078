/*
 * Builds one scrolling list of interest sections under a fixed header, and fills it through a
 * chain of up to three GET requests. refreshData resets the shared interestsList and increments
 * loadToken. It then starts with the strict-selection request, or skips straight to the
 * old-for-new request when the talent flag is 1. Each request's onFinish starts the next one, and
 * the last hands the collected list to InterestsAdapter in a single replaceAll call. Every
 * callback compares its captured token with loadToken, so only the newest chain may write to the
 * list or move on. A Runnable given to postRunnable runs once, after that final hand-off.
 */
package com.evsazo.bcfa.view.frag.lssue

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.lssue.InterestsAdapter
import com.evsazo.bcfa.bean.lssue.BaseInterests
import com.evsazo.bcfa.bean.lssue.InterestsStrictBean
import com.evsazo.bcfa.bean.lssue.InterestsStrictChildBean
import com.evsazo.bcfa.bean.lssue.InterestsStrictItemBean
import com.evsazo.bcfa.bean.lssue.InterestsSubsidiesBean
import com.evsazo.bcfa.bean.lssue.InterestsTitleBean
import com.evsazo.bcfa.bean.lssue.InterestsZeroBean
import com.evsazo.bcfa.bean.lssue.InterestsZeroItemBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.NavBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import java.util.ArrayList

class MyInterestsFragment: CoreKotFragment(){

    /**
     * Wraps interestsAdapter so a header view can sit above the items; item clicks are registered
     * on this wrapper, not on the inner adapter.
     */
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    private var interestsAdapter: InterestsAdapter? = null

    /**
     * Replaced by a new empty list on every refresh, then appended to section by section (title
     * bean followed by its content bean) as responses arrive; the adapter sees it only when the
     * last request finishes.
     */
    private var interestsList: MutableList<BaseInterests?>? = null

    var navBean: NavBean? = null

    private var notDataView: LinearLayout? = null

    /**
     * Held until the current load chain reaches its end, then run once and cleared.
     */
    var refreshRunnable: Runnable? = null

    var listener: OnActionListener? = null

    private var pageNum: Int = 1

    /**
     * Generation number for load chains. Example: a refresh raises it to 1 and a second refresh
     * raises it to 2 before the first chain returns; the first chain's callbacks hold 1 ≠ 2, so
     * they stop without touching the new list.
     */
    private var loadToken: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.frag_my_buy_goods
    }

    override fun initData() {
        // Both calls are null-safe, so they only take effect if initView has already created the
        // adapters.
        recyclerAdapter?.setOnItemClickListener { view, s -> onItemClick(view, s) }
        interestsAdapter?.listener = listener
    }

    override fun initView(view: View?) {
        // Pull-to-refresh is turned off; content is reloaded only through refreshData.
        this.view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)?.setPullRefreshEnabled(false)
        notDataView = view?.findViewById(R.id.not_data_view)
        // Inflated with no parent, so LRecyclerViewAdapter can attach it as a header further down.
        val headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_interests, null, false)
        val talentLayout = headerView.findViewById<RelativeLayout>(R.id.talent_layout)
        val talentIcon = headerView.findViewById<AppCompatImageView>(R.id.talent_icon)
        val talentCover = headerView.findViewById<AppCompatImageView>(R.id.talent_cover)

        // When the quality value is 1, only the cover gets a handler and the icon stays without
        // one; otherwise the icon opens the hot-goods page and the cover opens the talent list.
        // Navigation happens only when isFastClick returns true for that view.
        if (UserInfoCache.getIsQuality(mActivity) == 1) {
            talentCover?.setOnClickListener{
                if(BtnClickUtil.isFastClick(mActivity, talentCover)){
                    ARouter
                        .getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "choiceOfficer/talentList")
                        .navigation()
                }
            }
        } else {
            talentIcon?.setOnClickListener {
                if(BtnClickUtil.isFastClick(mActivity, talentIcon)){
                    ARouter
                        .getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "discover/hotGoodsList")
                        .navigation()
                }
            }
            talentCover?.setOnClickListener{
                if(BtnClickUtil.isFastClick(mActivity, talentCover)){
                    ARouter
                        .getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "choiceOfficer/talentList")
                        .navigation()
                }
            }
        }

        this.view?.findViewById<RecyclerView>(R.id.bargain_recyclerview)?.layoutManager = LinearLayoutManager(mActivity)
        interestsAdapter = InterestsAdapter(mActivity)
        interestsAdapter?.lifecycleOwner = this
        // interestsAdapter must exist before this line, because the wrapper is built around it;
        // the header is added once the wrapper is set on the list.
        recyclerAdapter = LRecyclerViewAdapter(interestsAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)?.adapter = recyclerAdapter
        recyclerAdapter?.addHeaderView(headerView)
    }

    private fun onItemClick(view: View?, position: Int) {

    }

    override fun loadData() {
        refreshData(false)
    }

    override fun refresh() {
    }

    override fun postRunnable(run: Runnable) {
        // Stored before the reload starts, so it is in place when the chain's final onFinish looks
        // for it.
        refreshRunnable = run
        refreshData(true)
    }

    fun refreshData(isRefresh: Boolean){
        // Without a root view there is no list to fill, so no requests are sent.
        if(rootView == null){
            return
        }
        // Bumping the token here makes any chain still in flight drop its results, because that
        // chain would otherwise append into the fresh list created just below.
        loadToken++
        pageNum = 1
        interestsList = ArrayList()
        // A flag of 1 leaves out the strict section, so the list opens with the cash-subsidy
        // section.
        if (UserInfoCache.getTalentFlag(mActivity) == 1){
            loadOldForNewInterests()
        }else{
            loadStrictInterests()
        }
    }

    private fun loadStrictInterests() {
        val request = SimpleRequest()
        request.put("pageSize", 10)
        // Captured per request so each callback can tell whether a newer refresh has started since
        // it was sent.
        val token = loadToken
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.TALENT_RECOMMEND_API, request, object :
            Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                if (token != loadToken) return
                val dataArray = jsonObject!!.getJSONArray("data")
                if (dataArray != null && dataArray.size > 0) {
                    // 创建分类标题
                    val categoryTitle = InterestsTitleBean();
                    // viewType 0 marks a section title for the adapter, and type 1 tells which
                    // section it heads (2 and 3 are used by the two later sections).
                    categoryTitle.viewType = 0
                    categoryTitle.type = 1
                    categoryTitle.title = "为全民 严选好货"
                    categoryTitle.content = "让你的严选 成为全民的选择"
                    categoryTitle.btnTxt = "立即严选"
                    interestsList?.add(categoryTitle);

                    // Holds one InterestsStrictItemBean per row; each row's childBeans list has
                    // one or two products.
                    var itemBeans: ArrayList<InterestsStrictItemBean>? = ArrayList()
                    var childBeans: ArrayList<InterestsStrictChildBean>? = null
                    // 获取产品内容，每两个商品组成一行
                    for (i1 in 0 until dataArray.size) {
                        val strictChildBean = JSON.toJavaObject(dataArray.getJSONObject(i1), InterestsStrictChildBean::class.java)
                        // Two products share one row. A row is added when its first product
                        // comes, so 7 products give 4 rows and the seventh has a row to itself.
                        if(i1 % 2 == 0){
                            childBeans = ArrayList()
                            childBeans.add(strictChildBean)
                            val itemBean = InterestsStrictItemBean()
                            itemBean.childBeans = childBeans
                            // The row is added while it still holds one product; the odd-index
                            // product that follows is appended to this same childBeans list.
                            itemBeans!!.add(itemBean)
                        }else{
                            // An odd index always comes right after an even one in this loop, so
                            // childBeans already points at the current row here.
                            childBeans!!.add(strictChildBean)
                        }
                    }
                    // 创建商品列表
                    val strictBean = InterestsStrictBean()
                    strictBean.viewType = 1
                    strictBean.itemBeans = itemBeans
                    interestsList?.add(strictBean)
                }
            }

            override fun onFail(message: String?) {

            }

            // The next section is requested from onFinish, so the sections are fetched one at a
            // time and appended in a fixed order.
            override fun onFinish() {
                if (token != loadToken) return
                // 加载现金补贴数据
                loadOldForNewInterests()
            }
        })
    }

    private fun loadOldForNewInterests() {
        val request = SimpleRequest()
        request.put("activityType", "OLD_FOR_NEW")
        request.put("limit", 6)
        val token = loadToken
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.GUESS_LIKE_DYNAMIC_PRODUCT_API, request, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                if (token != loadToken) return
                // The list is filled only when data is non-empty; an empty response adds neither
                // the title nor the content bean.
                val itemBeans: ArrayList<InterestsZeroItemBean> = ArrayList()
                val dataArray = jsonObject!!.getJSONArray("data")
                if (dataArray != null && dataArray.size > 0) {
                    // 创建分类标题
                    val subsidiesTitle = InterestsTitleBean();
                    subsidiesTitle.viewType = 0
                    subsidiesTitle.title = "现金补贴 限时专享"
                    subsidiesTitle.content = "下单发测评 即获补贴"
                    subsidiesTitle.btnTxt = "立即获取"
                    subsidiesTitle.type = 2
                    interestsList?.add(subsidiesTitle);

                    // 获取产品内容
                    for (i1 in 0 until dataArray.size) {
                        val interestsZeroBean = JSON.toJavaObject(dataArray.getJSONObject(i1), InterestsZeroItemBean::class.java)
                        itemBeans.add(interestsZeroBean)
                    }
                    // 创建商品列表
                    val subsidiesBean = InterestsSubsidiesBean()
                    // viewType 2 makes the adapter show these products as one flat list of up to
                    // the requested 6, with no row pairing.
                    subsidiesBean.viewType = 2
                    subsidiesBean.itemBeans = itemBeans
                    interestsList?.add(subsidiesBean)
                }
            }

            override fun onFail(message: String?) {

            }

            override fun onFinish() {
                // Same token check as above, so a superseded chain never starts the third request.
                if (token != loadToken) return
                // 加载0元体验数据
                loadZeroEvaluationInterests()
            }
        })
    }

    private fun loadZeroEvaluationInterests() {
        val request = SimpleRequest()
        request.put("activityType", "ZERO_EVALUATION")
        request.put("limit", 6)
        val token = loadToken
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.GUESS_LIKE_ALT_API, request, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                if (token != loadToken) return
                val itemBeans: ArrayList<InterestsZeroItemBean> = ArrayList()
                val dataArray = jsonObject!!.getJSONArray("data")
                if (dataArray != null && dataArray.size > 0) {
                    // 创建分类标题
                    val subsidiesTitle = InterestsTitleBean();
                    subsidiesTitle.viewType = 0
                    subsidiesTitle.title = "优质商品 0元试用"
                    subsidiesTitle.content = "1000+好物 包邮到家"
                    subsidiesTitle.btnTxt = "立即试用"
                    subsidiesTitle.type = 3
                    interestsList?.add(subsidiesTitle);

                    // 获取产品内容
                    for (i1 in 0 until dataArray.size) {
                        // Uses the same item type as the subsidy section; only the wrapping bean
                        // and viewType 3 tell the adapter which section this is.
                        val interestsZeroBean = JSON.toJavaObject(dataArray.getJSONObject(i1), InterestsZeroItemBean::class.java)
                        itemBeans.add(interestsZeroBean)
                    }
                    // 创建商品列表
                    val zeroBean = InterestsZeroBean()
                    zeroBean.viewType = 3
                    zeroBean.itemBeans = itemBeans
                    interestsList?.add(zeroBean)
                }
            }

            override fun onFail(message: String?) {

            }

            override fun onFinish() {
                if (token != loadToken) return
                // The single point where the adapter receives data; the list holds whichever
                // sections came back non-empty, in strict, subsidy, zero-trial order.
                interestsAdapter?.replaceAll(interestsList)
                // The whole list arrives in one pass, so paging is switched off after each load.
                this@MyInterestsFragment.view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)?.setLoadMoreEnabled(false)
                // Cleared before running, so a runnable that calls postRunnable again keeps its
                // new runnable instead of having it wiped afterwards.
                val run = refreshRunnable
                refreshRunnable = null
                run?.run()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host and passed down to InterestsAdapter in initData.
     */
    interface OnActionListener{
        fun onAction()
    }
}
