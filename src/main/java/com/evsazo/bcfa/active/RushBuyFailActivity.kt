/*
 * Shows a result screen with a rotating search hint, a three-column grid of score goods and a
 * two-column paged goods feed under a collapsing app bar. initView builds both lists and their
 * adapters, and addListener wires clicks, app bar scrolling and paging. initData starts the
 * keyword, score and goods requests. loadGoods fetches the first page and loadMoreGoods appends
 * later ones; both share pageIndex, goodsList and likeGoodsAdapter, and a batch of fewer than 20
 * items turns paging off. The app bar offset is stored in verticalOffset, which switches the
 * toolbar between a transparent style and a white style.
 */
package com.evsazo.bcfa.active

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.RushBuyFailScoreAdapter
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout

import kotlinx.coroutines.launch

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository
import qmyx.callbacks.MallGoodsCallback
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest

@Route(path = "/qmyx/rushbuy/fail/activity")
class RushBuyFailActivity : BaseActivity() {

    /**
     * Distance in pixels that the app bar has collapsed, stored as a positive value;
     * updateToolbarForScroll reads it.
     */
    private var verticalOffset: Int = 0
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Holds the same items as likeGoodsAdapter, because item clicks look up their goods here by
     * position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Blocks overlapping first-page requests in loadGoods; cleared in that request's onFinish.
     */
    private var isLoadingMore: Boolean = false

    /**
     * Set by the generated injector from the "isNewUser" extra; stays "0" when the extra is
     * absent.
     */
    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser: String = "0" //1为新人中奖,0为常规

    private var defaultCategoryId = "28"

    /**
     * Category sent with every goods page request.
     */
    private var categoryId = "354"
    /**
     * Next page to request; loadGoods resets it to 1, and it only advances after a batch has
     * loaded.
     */
    private var pageIndex = 1
    /**
     * Created on first use, either in initView or when ScoreGoodsCallback delivers plate goods.
     */
    private val scoreAdapter: RushBuyFailScoreAdapter by lazy { RushBuyFailScoreAdapter(this) }

    /**
     * 动态设置词语
     */
    private fun setSearchWords(words: MutableList<String>?) {
        // Null and empty input both fall back to a new list, so the placeholder added below never
        // goes into a caller's list.
        val mutableList = if (words.isNullOrEmpty()) mutableListOf() else words
        // True when only the placeholder hint is shown; that entry gets no tag, so a search click
        // sends an empty keyword.
        val small = mutableList.isEmpty()
        if (small) {
            mutableList.add("搜索商品")
        }
        // Clearing the flipper first means a later call, such as after keywords arrive, replaces
        // the placeholder instead of adding after it.
        findViewById<ViewFlipper>(R.id.search_flipper)?.removeAllViews()
        for (i in mutableList.indices) {
            // 初始化布局view
            val view = LayoutInflater.from(this).inflate(R.layout.item_search_view, null)
            val textView = view.findViewById<TextView>(R.id.content)
            val word = mutableList[i]
            textView.text = word
            // onSearchClick reads the tag of the displayed child, so only real keywords carry one.
            if(!small) view.tag = word
            // 把布局添加到viewFlipper中
            findViewById<ViewFlipper>(R.id.search_flipper)?.addView(view)
        }
        // Each word stays on screen for 5000 ms before the flipper moves on.
        findViewById<ViewFlipper>(R.id.search_flipper)?.flipInterval=5000
        // 只有两个及以上才开启动画
        if((findViewById<ViewFlipper>(R.id.search_flipper)?.childCount?:0) > 1){
            findViewById<ViewFlipper>(R.id.search_flipper)?.startFlipping()
        }
    }

    /**
     * Shows the placeholder at once, then requests the keywords; if the request fails, the
     * placeholder stays.
     */
    private fun loadSearchKeywords() {//加载搜索词
        setSearchWords(null)
        val params = SimpleRequest()
        HttpApiClient.getInstance(this).get(ApiEndpoints.findKeywordAllApi, params, object : Callback{
            override fun onFail(e: String?) {
            }

            override fun onFinish() {
            }

            override fun onSuccess(result: JSONObject?) {
                val mutableList = mutableListOf<String>()
                // Expects "data" to be an array of objects with a "keyword" field. A missing array
                // gives zero iterations, and null or empty keywords are skipped.
                val array = result?.getJSONArray("data")
                for (i in 0 until (array?.size ?: 0)) {
                    val obj = array?.getJSONObject(i)
                    val name = obj?.getString("keyword")
                    if (!name.isNullOrEmpty()) {
                        mutableList.add(name)
                    }
                }
                // If no keywords came back, the placeholder stays rather than leaving the flipper
                // empty.
                if (mutableList.isNotEmpty()) {
                    setSearchWords(mutableList)
                }
            }
        })
    }

    /**
     * Loads the first page and replaces whatever the feed currently holds.
     */
    private fun loadGoods() {
        if (isLoadingMore) return
        isLoadingMore = true
        pageIndex = 1

        // The list is cleared and refilled in onGoodsLoaded, so it ends up holding the same first
        // page as the adapter.
        goodsList = mutableListOf()
        MallRepository.loadSubjectGoodsList(this, categoryId, pageIndex, object : MallGoodsCallback {
            override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
                goodsList?.clear()
                goodsList?.addAll(mallGoodsBeans)
                likeGoodsAdapter?.replaceAll(goodsList)
                // A batch under 20 counts as the last page: the footer shows "no more" and load
                // more is switched off. A batch of 20 moves pageIndex to 2, so loadMoreGoods asks
                // for the second page.
                if (mallGoodsBeans.size < 20) {
                    findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                    findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                }else{
                    pageIndex++
                }
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@RushBuyFailActivity, error)
            }
            override fun onFinish() {
                // Clearing the flag here lets the next loadGoods call go ahead.
                isLoadingMore = false
            }
        })
    }

    private fun updateToolbarForScroll() {
        // The threshold is 100 dp in pixels. For example, at density 3 the toolbar turns white,
        // shows its title and a dark back arrow once collapsed by 300 px; below that it goes back
        // to transparent with a white arrow.
        if (verticalOffset >= com.evsazo.lwblibrary.utils.ScreenUtil.dp2px(this, 100f)) {
            // The visibility check skips redundant view updates when the offset changes but stays
            // on the same side of the threshold.
            if (findViewById<TextView>(R.id.tv_title).visibility != View.VISIBLE) {
                findViewById<TextView>(R.id.tv_title)?.visible()
                findViewById<CustomImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                findViewById<ConstraintLayout>(R.id.toolbar)?.setBackgroundColor(Color.WHITE)
            }
        } else {
            if (findViewById<TextView>(R.id.tv_title).visibility != View.GONE) {
                findViewById<TextView>(R.id.tv_title)?.gone()
                findViewById<CustomImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                findViewById<ConstraintLayout>(R.id.toolbar)?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * 搜索点击
     */
    private fun onSearchClick() {
        // Tag of the displayed flipper child. It is empty when there is no child or when the child
        // is the untagged placeholder.
        val tag = findViewById<ViewFlipper>(R.id.search_flipper)?.run {
            getChildAt(displayedChild)?.tag?.toString()
        } ?: ""
        BaseJumpUtil.openSearch(this,tag,2)
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_change_more)?.setOnClickListener(this)
        findViewById<CustomImageView>(R.id.ll_change_btn)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_goto_wallet)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.searchView)?.setOnClickListener(this)
        findViewById<CustomImageView>(R.id.tv_again)?.setOnClickListener(this)
        // AppBarLayout reports zero or negative offsets while collapsing, so the value is negated.
        // The toolbar is only updated when the value actually changes.
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (this.verticalOffset != -verticalOffset) {
                this.verticalOffset = -verticalOffset
                updateToolbarForScroll()
            }
        }
        // Requires the app bar to sit in a CoordinatorLayout with a CustomBehavior; any other
        // setup, or a missing app bar, makes these casts throw.
        val behavior =
            (findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.layoutParams as CoordinatorLayout.LayoutParams).behavior as CustomBehavior

        // Dragging the app bar directly is always allowed.
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })

        findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            loadMoreGoods()
        }
        // lRecyclerAdapter only exists after initView has run, and position indexes goodsList
        // directly, so goodsList must keep the adapter's order.
        lRecyclerAdapter?.setOnItemClickListener { view, position ->
            val mallGoodsBean = goodsList!![position] as MallGoodsBean
            BaseJumpUtil.startShopDetail(this, view, mallGoodsBean)
        }
    }

    /**
     * Starts three separate requests whose responses can arrive in any order.
     */
    override fun initData() {
        loadSearchKeywords()
        loadSubjectPlate()
        loadGoods()
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)

        //新人中奖
        if(isNewUser=="1"){
            findViewById<TextView>(R.id.tv_title).text = "中奖结果"
        }else{
            findViewById<TextView>(R.id.tv_title).text = "中奖结果"
        }
        // The score goods grid uses three vertical columns and no item animations.
        val gridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_score).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_score).itemAnimator=null
        findViewById<RecyclerView>(R.id.rv_score).adapter = scoreAdapter

        val spanCount = 2
        // The feed has two columns, with spacing taken from R.dimen.dp_8 in both directions;
        // GAP_HANDLING_NONE leaves items where they were first placed instead of rearranging them
        // to fill gaps.
        val itemDecoration = CustomGridItemDecoration(ScreenUtil.dp2px(this, 0f),spanCount,resources.getDimensionPixelSize(R.dimen.dp_8),resources.getDimensionPixelSize(R.dimen.dp_8))
        layoutManager = CustomStaggerGridLayoutManager(this, spanCount, RecyclerView.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        layoutManager?.setAutoMeasureEnabled(true)
        findViewById<LRecyclerView>(R.id.recyclerview)?.setItemAnimator(null)
        // Pull-to-refresh is off, so the feed only grows through load more.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(itemDecoration)
        findViewById<LRecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager
        likeGoodsAdapter = MallLikeGoodsAdapter(this,"0")
        // The wrapper around likeGoodsAdapter is the adapter the list and the item click listener
        // use.
        lRecyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter!!)
        findViewById<LRecyclerView>(R.id.recyclerview)?.setAdapter(lRecyclerAdapter)
        findViewById<CustomImageView>(R.id.iv_top_bg)?.setImage(R.drawable.ic_rush_buy_suc_bg)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_rushbuy_fail
    }

    override fun onClick(v: View) {
        // A click is only handled when BtnClickUtil.isFastClick returns true for this view.
        if(BtnClickUtil.isFastClick(this,v)){
            when(v.id){
                R.id.iv_back -> finish()
                R.id.ll_change_btn,R.id.ll_change_more ->{
                    ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.h5PagesUrl + "integralCenter/redpackShopping.html")
                        .navigation()
                }
                R.id.tv_goto_wallet -> ARouter.getInstance().build("/qmyx/rushbuy/wallet/activity").navigation()
                R.id.tv_again -> {
                    // Closes the two listed activities, then opens the list route with
                    // FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
                    // instance of that screen in the task; this screen then finishes itself.
                    ActivityUtil.finishActivity(Active99Activity::class.java)
                    ActivityUtil.finishActivity(Active99DetailActivity::class.java)
                    ARouter.getInstance().build("/qmyx/jxList/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
                    finish()
                }
                R.id.searchView ->{
                    onSearchClick()
                }
            }
        }
    }

    private fun loadSubjectPlate() {
        // Runs in lifecycleScope, so the work is cancelled along with the activity's lifecycle.
        // The inner launch posts taskType 5 in a child coroutine and ignores the result, so that
        // call runs alongside the subject fetch rather than before it.
        lifecycleScope.launch {
            launch {
                val params = JSONObject()
                params.put("taskType",5)
                HttpClient.getInstance(this@RushBuyFailActivity).post(ApiEndpoints.doTaskApi,params, JSONObject::class.java)
            }
            val params = SimpleRequest()
            params.addParam("id",15)
            val resp = HttpClient.getInstance(this@RushBuyFailActivity).fetch(ApiEndpoints.subjectsGetNewApi, params, JSONObject::class.java)

            // Only the first subject and its first plate are used. A missing or empty array at
            // either level skips the plate load without any message.
            val data = resp?.getJSONArray("data")
            if (data != null && !data.isEmpty()) {
                val subjectPlateBeans = data.getJSONObject(0).getJSONArray("subjectPlateNewRespList")
                if (subjectPlateBeans != null && !subjectPlateBeans.isEmpty()) {
                    val subjectPlateBean = subjectPlateBeans.getJSONObject(0)
                    val plateId = subjectPlateBean.getString("id")
                    val subjectId = subjectPlateBean.getString("subjectId")
                    // Page 1 of the plate's goods goes to scoreAdapter through ScoreGoodsCallback.
                    MallRepository.loadPlateSubjects(this@RushBuyFailActivity, plateId, subjectId, 1, ScoreGoodsCallback(this@RushBuyFailActivity))
                }
            }
        }
    }

    /**
     * Requests the page at pageIndex and appends it to both the list and the adapter.
     */
    private fun loadMoreGoods() {
        MallRepository.loadSubjectGoodsList(this, categoryId, pageIndex, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                // pageIndex advances after each loaded batch; for example, after two full pages of
                // 20 it reaches 3.
                pageIndex++
                goodsList?.addAll(categorys)
                // A full batch of 20 keeps load more open, and a shorter batch ends paging.
                if (categorys.size >= 20) {
                    findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                }else{
                    findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                    findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                }
                // The adapter receives the same batch that was added to goodsList, which keeps
                // item click positions matched to the right goods.
                likeGoodsAdapter!!.addAll2(categorys)
            }

            override fun onError(error: String) {
                // Resets the footer on error so the user can trigger load more again.
                findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                TCToastUtils.showToast(this@RushBuyFailActivity, error)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 商品
     */
    internal class ScoreGoodsCallback(activity: RushBuyFailActivity) : MallGoodsCallback {
        /**
         * Holds the activity in a nullable field; onGoodsLoaded asserts that it is not null.
         */
        private var activity: RushBuyFailActivity? = activity
        override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
            // The goods are copied into a mutable list before being passed to appendGoods.
            val list = mutableListOf<MallGoodsBean>()
            list.addAll(mallGoodsBeans)
            activity!!.scoreAdapter.appendGoods(list)
        }

        override fun onError(error: String) {
            TCToastUtils.showToast(error)
        }

        override fun onFinish() {
        }
    }
}
