/*
 * Shows a single topic: a header filled from a topic-info GET request, then a two-column staggered
 * grid of measurement items loaded 20 at a time by POST, under a title bar that starts transparent
 * with white icons and turns opaque with dark icons once the user scrolls past the header.
 * initView builds the list, header and adapters. addListener wires the buttons, the load-more
 * paging and the scroll-driven title bar. initData fires both requests. measurementList is kept in
 * step with the adapter by both loaders, and the click handlers look items up in it by position;
 * pageNum holds the next page to ask for. Returning from a child screen with result code 10
 * reloads from page 1.
 */
package com.evsazo.bcfa.topic

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import java.math.BigDecimal
import kotlin.jvm.JvmField
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import app.invite.DialogUtils
import app.network.ShareUtil

@Route(path = "/qmyx/main/topic/detail")
class TopicSingleListActivity : BaseActivity() {

    private var measurementAdapter: MeasurementAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Created empty by loadMeasurements and appended to by load-more, so its indices line up with
     * the items the adapter was given; openVideo and openComplaint index into it.
     */
    private var measurementList: MutableList<BaseMeasurementBean>? = null
    /**
     * Becomes true only after a load-more page succeeds, and it gates the adapter refresh in
     * onScrolled.
     */
    private var dataLoaded = false
    /**
     * Running sum of every dy since the screen opened, used as the list's vertical offset for the
     * background margin and the title-bar switch.
     */
    private var scrollY = 0
    private var layoutManager: StaggeredGridLayoutManager? = null

    @Autowired(name = "topicId")
    @JvmField
    var topicId: String? = ""

    /**
     * Next page to request. The first load asks for page 1 and moves to 2 only when it gets a full
     * page of 20, so load-more stays idle until then.
     */
    private var pageNum = 1
    /**
     * shareTitle and shareImgUrl stay empty until topic info arrives, so sharing before that sends
     * empty values.
     */
    private var shareTitle = ""
    private var shareContent = ""
    private var shareImgUrl = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_topic_single_list
    }

    override fun initView() {
        // mutate() gives this view its own drawable state, so setting alpha to 0 here, and later
        // to 255, does not change other views that share the same background drawable.
        findViewById<RelativeLayout>(R.id.titleView)?.background?.mutate()?.alpha = 0
        // The header is inflated without a parent and attached as a header of the wrapping
        // LRecyclerViewAdapter below, not of MeasurementAdapter.
        val header = LayoutInflater.from(this).inflate(R.layout.header_single_topic, null)
        val recyclerView = findViewById<LRecyclerView>(R.id.recyclerview)
        // Only load-more paging is used; pull-to-refresh is off.
        recyclerView?.setPullRefreshEnabled(false)
        val spaceL = GridItemDecoration(
            ScreenUtil.dp2px(this, 4f),
            2,
            ScreenUtil.dp2px(this, 8f),
            ScreenUtil.dp2px(this, 8f)
        )
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager does not move items between the two columns to
        // close gaps after the data changes.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        (findViewById<RecyclerView>(R.id.recyclerview)?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        // With change animations off and a zero change duration, the full notifyDataSetChanged
        // calls made while scrolling rebind the items without a crossfade.
        findViewById<RecyclerView>(R.id.recyclerview)?.itemAnimator!!.changeDuration = 0
        findViewById<RecyclerView>(R.id.recyclerview)?.addItemDecoration(spaceL)
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager
        measurementAdapter = MeasurementAdapter(this)
        recyclerAdapter = LRecyclerViewAdapter(measurementAdapter)
        // The same click and long-click handlers are also set on the wrapper in addListener, so
        // both adapters route to openVideo and openComplaint.
        measurementAdapter?.onItemClickListener = OnItemClickListener { itemView, adapterPosition ->
            openVideo(itemView, adapterPosition)
        }
        measurementAdapter?.onItemLongClickListener = OnItemLongClickListener { v, position ->
            openComplaint(v, position)
        }
        findViewById<LRecyclerView>(R.id.recyclerview)?.adapter = recyclerAdapter
        recyclerAdapter?.addHeaderView(header)
        // The window is made transparent under the status bar, so the header background shows
        // behind it while the title bar is still clear.
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun addListener() {
        findViewById<View>(R.id.back)?.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.share)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this, view)) {
                ShareUtil.shareMiniProgram(
                    this, "/packageB/pages/userTopic/index?topicId=$topicId",
                    shareTitle, shareImgUrl, -1
                )
            }
        }
        findViewById<View>(R.id.participate_topic)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this, view)) {
                // A logged-out user is sent to login instead. Otherwise the participate screen
                // gets the title currently shown in topic_name, which is still the layout default
                // if topic info has not loaded yet.
                if (!UserInfoCache.isLogin(this)) {
                    BaseJumpUtil.startLogin(this)
                } else {
                    ARouter.getInstance().build("/qmyx/main/topicParticipate/activity")
                        .withString(
                            "title",
                            findViewById<TextView>(R.id.topic_name)!!.text.toString()
                        )
                        .withString("topicId", topicId).navigation()
                }
            }
        }
        recyclerAdapter?.setOnItemClickListener { v, position ->
            openVideo(v, position)
        }
        recyclerAdapter?.setOnItemLongClickListener { v, position ->
            openComplaint(v, position)
        }
        findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            // pageNum > 1 only after the first page came back with 20 items, so a short first page
            // never triggers a second request.
            if (pageNum > 1) {
                val params = JSONObject()
                params.put("id", topicId)
                params.put("pageNum", pageNum)
                params.put("pageSize", 20)
                HttpApiClient.getInstance(this).postObject(
                    ApiEndpoints.dynamicsByTopicApi,
                    params,
                    object : Callback {
                        override fun onSuccess(response: JSONObject?) {
                            val loadMeasurementList = mutableListOf<BaseMeasurementBean>()
                            val listArray: JSONArray? = response!!.getJSONArray("list")
                            if (listArray != null) {
                                for (i in 0 until listArray.size) {
                                    val jsonObject = listArray.getJSONObject(i)
                                    val bean = JSON.toJavaObject(jsonObject, MeasurementBean::class.java)
                                    bean.setViewType(1)
                                    loadMeasurementList.add(bean)
                                }
                            }
                            // The new items are added both to measurementList and to the adapter,
                            // so positions used by the click handlers keep matching what is on
                            // screen.
                            measurementList?.addAll(loadMeasurementList)
                            measurementAdapter?.addAllAndNotifyChanged(loadMeasurementList)
                            // A short page ends paging. For example, 20 items on page 2 set
                            // pageNum to 3, while 7 items call setNoMore(true) and leave pageNum
                            // as it is.
                            if (loadMeasurementList.size < 20) {
                                findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                            } else {
                                findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                                pageNum++
                            }
                            dataLoaded = true
                        }

                        override fun onFail(info: String?) {
                            // On failure pageNum is not advanced and the footer stays active, so
                            // the next load-more asks for the same page again.
                            findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                        }

                        override fun onFinish() {
                        }
                    })
            }
        }

        findViewById<LRecyclerView>(R.id.recyclerview)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                if (findViewById<View>(R.id.bg_view) != null) {
                    val layoutParams =
                        findViewById<View>(R.id.bg_view)?.layoutParams as RelativeLayout.LayoutParams
                    // The background view's top margin starts at dp_300 and moves up one pixel for
                    // each pixel scrolled, and it goes negative once scrollY passes dp_300.
                    layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_300) - scrollY
                    findViewById<View>(R.id.bg_view)?.layoutParams = layoutParams
                    // The title bar turns opaque once the header has scrolled up underneath it
                    val result =
                        scrollY >= resources.getDimensionPixelSize(R.dimen.dp_300) - findViewById<RelativeLayout>(
                            R.id.titleView
                        )!!.measuredHeight
                    // The switch happens when the scrolled distance reaches dp_300 minus the title
                    // bar's measured height. For example, if dp_300 is 600 px and the bar is 150
                    // px tall, the bar turns opaque at scrollY 450 and clears again below it. The
                    // full style is applied again on every scroll event, not only when the
                    // threshold is crossed.
                    if (result) {
                        findViewById<ImageView>(R.id.back)?.setImageTintList(
                            ColorStateList.valueOf(
                                Color.parseColor("#333333")
                            )
                        )
                        findViewById<TextView>(R.id.share)?.setCompoundDrawableTintList(
                            ColorStateList.valueOf(
                                Color.parseColor("#333333")
                            )
                        )
                        // The title bar only shows the topic name while it is opaque; the branch
                        // below blanks it again.
                        findViewById<TextView>(R.id.title_name)?.text =
                            (findViewById<TextView>(R.id.topic_name)?.text ?: "").toString()
                        findViewById<TextView>(R.id.title_name)?.setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.share)?.setTextColor(Color.parseColor("#333333"))
                        findViewById<RelativeLayout>(R.id.titleView)?.background?.mutate()?.alpha = 255
                        // Dark status-bar text matches the now-opaque title bar; the other branch
                        // switches back to light text.
                        StatusBarUtil.setTextDark(this@TopicSingleListActivity, true)
                    } else {
                        findViewById<ImageView>(R.id.back)?.setImageTintList(
                            ColorStateList.valueOf(
                                Color.parseColor("#ffffff")
                            )
                        )
                        findViewById<TextView>(R.id.share)?.setCompoundDrawableTintList(
                            ColorStateList.valueOf(
                                Color.parseColor("#ffffff")
                            )
                        )
                        findViewById<TextView>(R.id.title_name)?.text = ""
                        findViewById<TextView>(R.id.title_name)?.setTextColor(Color.parseColor("#ffffff"))
                        findViewById<TextView>(R.id.share)?.setTextColor(Color.parseColor("#ffffff"))
                        findViewById<RelativeLayout>(R.id.titleView)?.background?.mutate()?.alpha = 0
                        StatusBarUtil.setTextDark(this@TopicSingleListActivity, false)
                    }
                }

                LogUtil.d("==dy:${dy} scrollY:${scrollY}")
                if (findViewById<LRecyclerView>(R.id.recyclerview) == null) return
                val layoutManager = findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager
                if (layoutManager != null && layoutManager is StaggeredGridLayoutManager) {
                    val lm =
                        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager as StaggeredGridLayoutManager
                    val pos = lm.findFirstVisibleItemPositions(null)
                    // pos[0] is the first visible position in the first column. While it is 0, the
                    // top of the list, and a load-more page has arrived, every scroll event
                    // rebinds the whole adapter.
                    if (measurementAdapter != null && pos.isNotEmpty() && pos[0] == 0 && dataLoaded) {
                        measurementAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * Lets other code read or replace the layout manager stored in initView. Assigning here only
     * changes the field, not the one attached to the RecyclerView.
     */
    var staggeredGridLayoutManager: StaggeredGridLayoutManager?
        get() = layoutManager
        set(lm) {
            layoutManager = lm
        }

    /**
     * The two requests are sent one after the other, and their callbacks may arrive in either
     * order.
     */
    override fun initData() {
        loadTopicInfo()
        loadMeasurements()
    }

    /**
     * The position is used directly as an index into measurementList, and only MeasurementBean
     * entries open the video screen. The entry's own topicId and a fixed source label are passed
     * along with it.
     */
    private fun openVideo(itemView: View, adapterPosition: Int) {
        val bean = measurementList!![adapterPosition]
        if (bean is MeasurementBean) {
            LogUtil.d("measurementBean isAttention 4 = " + bean.isAttention)
            LogUtil.d("gotoVideo", "d")
            ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                .withParcelable("measurementBean", bean)
                .withString(
                    "from",
                    "热门话题"
                ).withString("topicId", topicId).navigation()
        }
    }

    /**
     * Opens the complaint screen with request code 1 for the item's id. onActivityResult checks
     * only the result code, so any child that returns 10 triggers a reload.
     */
    private fun openComplaint(v: View, position: Int) {
        val bean = measurementList!![position]
        if (bean is MeasurementBean) {
            ARouter.getInstance().build("/qmyx/dialogComplaint/activity").withString(
                "type", "1"
            ).withString("videoId", bean.id.toString())
                .navigation(this@TopicSingleListActivity, 1)
        }
    }

    private fun loadTopicInfo() {
        val simpleRequest =
            SimpleRequest()
        simpleRequest.put("topicId", topicId)
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.topicInfoPvApi, simpleRequest, object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    val topicImg = response!!.getString("topicImgUrl")
                    val title = response.getString("title")
                    // If the response has no share-specific title or image, the topic's own title
                    // and image are used instead.
                    shareTitle = response.getString("shareTitle") ?: title
                    shareImgUrl = response.getString("shareImgUrl") ?: topicImg
                    // pvTotal above 10000 is shown in units of ten thousand, rounded half-up to
                    // one decimal. For example, 123456 becomes 12.3456, which rounds to 12.3 and
                    // shows as "12.3万+". Exactly 10000 is shown unchanged. A missing or
                    // non-numeric value throws inside the try, and the raw value is kept.
                    var me = response.getString("pvTotal")
                    try {
                        val total = me.toDouble()
                        if (total > 10000) {
                            val t = BigDecimal(total / 10000).setScale(
                                1,
                                BigDecimal.ROUND_HALF_UP
                            ).toDouble()
                            me = "${t}万+"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    findViewById<CustomImageView>(R.id.bg_cover).setImage(topicImg)
                    findViewById<TextView>(R.id.topic_name)?.text = title
                    findViewById<TextView>(R.id.content)?.text = response.getString("content")
                    findViewById<TextView>(R.id.total)?.text = "${me}次浏览"
                    findViewById<TextView>(R.id.user_name)?.text =
                        response.getString("userName")
                }

                // Failures are ignored here, so the header keeps its layout defaults and the share
                // fields stay empty.
                override fun onFail(info: String?) {

                }

                override fun onFinish() {

                }

            })
    }

    /**
     * Resets paging to page 1 and starts a fresh list, shows the loading dialog, and then replaces
     * the adapter's contents with the response.
     */
    private fun loadMeasurements() {
        measurementList = mutableListOf()
        pageNum = 1
        DialogUtils.showSafely(loadingDialog)
        val params = JSONObject()
        params.put("id", topicId)
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.dynamicsByTopicApi,
            params,
            object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    // The list is cleared again when the response arrives, so only this response's
                    // items are handed to the adapter through replaceAll.
                    measurementList?.clear()
                    val listArray: JSONArray? = response!!.getJSONArray("list")
                    if (listArray != null) {
                        for (i in 0 until listArray.size) {
                            val jsonObject = listArray.getJSONObject(i)
                            val bean = JSON.toJavaObject(jsonObject, MeasurementBean::class.java)
                            bean.setViewType(1)
                            measurementList!!.add(bean)
                        }
                    }
                    measurementAdapter?.replaceAll(measurementList)
                    // This uses the same 20-item rule as load-more: a full first page moves
                    // pageNum to 2, which enables load-more.
                    if (measurementList!!.size < 20) {
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                    } else {
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                        pageNum++
                    }
                    // An empty result hides the whole list, header included, and shows none_view
                    // in its place.
                    if (measurementList!!.isNotEmpty()) {
                        findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.none_view)?.visibility = View.GONE
                    } else {
                        findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.none_view)?.visibility = View.VISIBLE
                    }
                }

                override fun onFail(info: String?) {

                }

                // The loading dialog is closed in onFinish rather than in onSuccess, so failures
                // do not leave it on screen.
                override fun onFinish() {
                    DialogUtils.dismissSafely(loadingDialog)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 10 reloads the first page and drops any pages added by load-more.
        if (resultCode == 10) {
            loadMeasurements();
        }
    }

    override fun onResume() {
        super.onResume()
        // A page-view statistics event is sent on every resume, including returns from the video
        // and complaint screens.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "热门话题列表页", "")
    }
}
