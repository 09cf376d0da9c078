/*
 * Shows an earnings dashboard with day, week and cumulative summaries, a bar chart and an income
 * list, followed by a paged grid of measurement items. loadData and postRunnable both start two
 * independent loads: loadEarningsData fills three EarningDataBean summaries and three chart-column
 * lists and then calls selectPeriod(0), while loadMeasurements fetches page 1 of the measurement
 * grid. Tab clicks call selectPeriod with 0, 1 or 2, which stores periodType, restyles the summary
 * widgets and calls drawBarChart, which reads periodType again to pick colours, bar count and
 * zoom. loadMeasurements and loadMoreMeasurements share pageIndex and measurementBeans, the first
 * restarting at page 1 and the second appending. The adapters and measurementBeans are created in
 * initView, so initData's listeners and the loads need initView to have run first.
 */
package com.evsazo.bcfa.view.frag.lssue

import android.graphics.Color
import android.graphics.Matrix
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.Postcard
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.lssue.EarningAdapter
import com.evsazo.bcfa.adapter.main.ReleaseMeasurementAdapter
import com.evsazo.bcfa.bean.lssue.EarningBean
import com.evsazo.bcfa.bean.lssue.EarningDataBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.NavBean
import com.evsazo.lwblibrary.bean.chart.ChartColumnBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.mpchart.MyMarkerView
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.chart.BarChartInViewPager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.progressbar.SectionProgressBar
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.king.view.circleprogressview.CircleProgressView
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.invite.DialogUtils
import qmyx.formatter.BarChartValueFormatter
import qmyx.highlight.ChartHighlight
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import qmyx.listener.ChartSelectionListener
import app.video.measure.MeasurementRepository
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Registered as a ChartSelectionListener, but both of its callbacks are empty, so any work on the
 * chart goes through the marker view set up in drawBarChart.
 */
class MyEarningsFragment : CoreKotFragment(), ChartSelectionListener {

    /**
     * The fragment sets selectedPosition to 10 when the income list is collapsed to its first rows
     * and to -1 when toggleEarningsExpand expands it.
     */
    private var earningAdapter: EarningAdapter? = null
    /**
     * LRecyclerView takes this wrapper rather than the inner adapter, so anything set on the list
     * itself, such as load-more state, acts through the wrapper.
     */
    private var earningWrapperAdapter: LRecyclerViewAdapter? = null
    /**
     * Rebuilt as a new list on every successful income response and then handed whole to
     * earningAdapter.replaceAll.
     */
    private var earningBeans: MutableList<EarningBean>? = null
    /**
     * This and the next two lists are recreated empty on every income response. A period whose
     * JSON array is missing still gets a list, and drawBarChart then draws it as 15 zero-height
     * bars.
     */
    private var dayChartColumns: MutableList<ChartColumnBean>? = null
    private var weekChartColumns: MutableList<ChartColumnBean>? = null
    private var historyChartColumns: MutableList<ChartColumnBean>? = null

    private var  measurementAdapter: ReleaseMeasurementAdapter? = null
    /**
     * Backing list whose indices match adapter positions, so the click and long-click handlers
     * index it directly. loadMeasurements clears and refills it, and loadMoreMeasurements appends
     * to it. It is null until initView creates it, and any load that finishes before that adds
     * nothing because of the safe calls.
     */
    private var measurementBeans: MutableList<BaseMeasurementBean?>? = null
    private var measurementWrapperAdapter: LRecyclerViewAdapter? = null

    private var navBean: NavBean? = null
    private var tabChangeListener: TabChangeListener? = null
    /**
     * Supplied by postRunnable and run only from loadMeasurements(true) after a refresh page
     * arrives successfully. It is not run on error.
     */
    private var refreshRunnable: Runnable? = null
    /**
     * 0 = day, 1 = week, 2 = cumulative. selectPeriod writes it before drawBarChart reads it to
     * choose the bar count, colours and zoom.
     */
    private var periodType:Int = 0
    /**
     * Set by loadEarningsData only when the response has a non-empty "history" string. A later
     * response without that key keeps the old value.
     */
    private var cumulativeEarning:EarningDataBean? = null
    private var todayEarning:EarningDataBean? = null
    private var scrollView: NestedScrollView? = null
    private var detailLabelView: MediumBoldTextView? = null
    private var weekEarning:EarningDataBean? = null
    /**
     * The next page to request. loadMeasurements resets it to 1 and moves it to 2 on success.
     * loadMoreMeasurements requests the current value and increments it only after a page arrives,
     * so a failed page is requested again on the next click.
     */
    private var pageIndex = 1
    /**
     * Blocks a second load-more request while one is in flight. Only the callback's onComplete
     * clears it.
     */
    private var isLoadingMore = false
    /**
     * Passed to every measurement request as the source filter, together with userId and
     * measureKey.
     */
    private var sourceFrom: String? = "我的测评"
    private var userId: String? = ""
    private var measureKey: String? = ""
    /**
     * Reused between draws and cleared at the start of each drawBarChart call. It holds one
     * single-entry BarDataSet per bar.
     */
    private  var barDataSets: ArrayList<IBarDataSet> = ArrayList()
    /**
     * Copied from the response's "nextFlushTime" key, which gives null when that key is absent.
     * selectPeriod(0) shows it with a fallback to "".
     */
    private var nextPushTime:String? = ""
    /**
     * Multiplier used by scaleByBarWidth. For example, an xCount of 7.5 gives a scale of 7.5 × 1/3
     * = 2.5.
     */
    private var barWidthRatio = 1f / 3f

    /**
     * 加载测评数据
     * @param isRefresh 是否刷新
     */
    fun loadMeasurements(isRefresh:Boolean) {
        // Returns before the request is sent when the fragment has no root view yet, so nothing
        // changes, not even pageIndex.
        if (rootView == null) return
        // A refresh always restarts at page 1, even after several load-more pages.
        pageIndex = 1
        MeasurementRepository.loadMeasurementsFiltered(mActivity,userId, measureKey, sourceFrom, "", false, pageIndex, object : MeasurementRepository.ListLoadCallback() {
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // The whole list is replaced rather than appended, so a refresh drops every
                // previously loaded page. On error this block does not run, and the old items
                // stay.
                measurementBeans?.clear()
                measurementBeans?.addAll(measurementListBean.data)
                // The refresh runnable runs only after data has arrived, and only when this load
                // came from postRunnable.
                if (isRefresh) refreshRunnable?.run()
                // An empty first page hides the grid entirely instead of showing an empty list.
                if (measurementListBean.data.size == 0) {
                    view?.findViewById<LRecyclerView>(R.id.measurement_list)?.visibility = View.GONE
                } else {
                    view?.findViewById<LRecyclerView>(R.id.measurement_list)?.visibility = View.VISIBLE
                }
                // The load-more button is shown only when this page returned at least 20 items.
                // For example, 20 items show it and 19 hide it.
                if(measurementListBean.data.size >= 20){
                    view?.findViewById<TextView>(R.id.measure_load_more)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<TextView>(R.id.measure_load_more)?.visibility = View.GONE
                }
                measurementAdapter?.replaceAll(measurementBeans)
                // After page 1 succeeds, the next loadMoreMeasurements call asks for page 2.
                pageIndex++
                view?.findViewById<LRecyclerView>(R.id.measurement_list)?.setNoMore(true)
                view?.findViewById<LRecyclerView>(R.id.measurement_list)?.setLoadMoreEnabled(false)
            }

            override fun onComplete() {}
            // Shows the error as a toast and leaves the list, the visibility states and pageIndex
            // as they were.
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }
        })
    }

    /**
     * Shows the loading dialog and sends one GET to the income endpoint. On success it parses the
     * summaries, chart columns and income list in that order, because selectPeriod(0) needs the
     * chart lists to be non-null when it draws the day chart.
     */
    private fun loadEarningsData(){
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(mActivity).getWithoutParams(ApiEndpoints.TALENT_INCOME_API, object : Callback {
            override fun onSuccess(jsonResponse: JSONObject?) {
                // Each summary is replaced only when its key holds a non-empty string. Otherwise
                // the value from an earlier successful load stays in place.
                if(jsonResponse!!.getString("day") != null && jsonResponse.getString("day") != ""){
                    todayEarning = JSON.parseObject(jsonResponse.getString("day"), EarningDataBean::class.java)
                }
                if(jsonResponse.getString("week") != null && jsonResponse.getString("week") != ""){
                    weekEarning = JSON.parseObject(jsonResponse.getString("week"), EarningDataBean::class.java)
                }
                // Unlike the summaries, this value is overwritten on every response, and it
                // becomes null when the key is absent.
                nextPushTime = jsonResponse.getString("nextFlushTime")
                if(jsonResponse.getString("history") != null && jsonResponse.getString("history") != ""){
                    cumulativeEarning = JSON.parseObject(jsonResponse.getString("history"), EarningDataBean::class.java)
                }
                // A new empty list is created before parsing, so a missing or empty
                // "columnChart_day" array leaves an empty list rather than stale columns.
                dayChartColumns = ArrayList()
                val jsonArray2: JSONArray? = jsonResponse.getJSONArray("columnChart_day")
                if (jsonArray2 != null && jsonArray2.size > 0) {
                    for(i in 0 until jsonArray2.size){
                        val bean = JSON.toJavaObject(jsonArray2.getJSONObject(i),ChartColumnBean::class.java)
                        dayChartColumns?.add(bean)
                    }
                }
                weekChartColumns = ArrayList()
                val jsonArray3: JSONArray? = jsonResponse.getJSONArray("columnChart_week")
                if (jsonArray3 != null && jsonArray3.size > 0) {
                    for(i in 0 until jsonArray3.size){
                        val bean = JSON.toJavaObject(jsonArray3.getJSONObject(i),ChartColumnBean::class.java)
                        weekChartColumns?.add(bean)
                    }
                }
                historyChartColumns = ArrayList()
                val jsonArray4: JSONArray? = jsonResponse.getJSONArray("columnChart_history")
                if (jsonArray4 != null && jsonArray4.size > 0) {
                    for(i in 0 until jsonArray4.size){
                        val bean = JSON.toJavaObject(jsonArray4.getJSONObject(i),ChartColumnBean::class.java)
                        historyChartColumns?.add(bean)
                    }
                }
                // Runs after all three chart lists exist, because selectPeriod dereferences them
                // with !!. Every successful response switches the view back to the day tab,
                // whatever tab was selected before.
                selectPeriod(0)
                earningBeans = ArrayList()
                val jsonArray: JSONArray? = jsonResponse.getJSONArray("dynamicIncomeList")
                if (jsonArray != null && jsonArray.size > 0) {
                    for(i in 0 until jsonArray.size){
                        val bean = JSON.toJavaObject(jsonArray.getJSONObject(i),EarningBean::class.java)
                        earningBeans?.add(bean)
                    }
                    // More than 10 rows collapses the list to 10 and shows the toggle. For
                    // example, 12 rows set selectedPosition to 10 and show earnings_load_more,
                    // while 10 rows hide the toggle.
                    if(earningBeans!!.size > 10){
                        earningAdapter?.selectedPosition = 10
                        view?.findViewById<TextView>(R.id.earnings_load_more)?.visibility = View.VISIBLE
                        view?.findViewById<View>(R.id.line5)?.visibility = View.VISIBLE
                    }else{
                        view?.findViewById<TextView>(R.id.earnings_load_more)?.visibility = View.GONE
                        view?.findViewById<View>(R.id.line5)?.visibility = View.VISIBLE
                    }
                    // The adapter gets the list only when it is non-empty. When it is empty, the
                    // whole income section below is hidden instead.
                    earningAdapter?.replaceAll(earningBeans)
                    view?.findViewById<LinearLayout>(R.id.earning_label_view)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.earning_title_view)?.visibility = View.VISIBLE
                    view?.findViewById<LRecyclerView>(R.id.earnings_list)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<LinearLayout>(R.id.earning_label_view)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.earning_title_view)?.visibility = View.GONE
                    view?.findViewById<LRecyclerView>(R.id.earnings_list)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.earnings_load_more)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.line5)?.visibility = View.GONE
                }
                // Paging of the income list is switched off. All rows come in this single
                // response, and the toggle only changes how many are shown.
                view?.findViewById<LRecyclerView>(R.id.earnings_list)?.setLoadMoreEnabled(false)
                view?.findViewById<LRecyclerView>(R.id.earnings_list)?.setNoMore(true)
            }

            // A failure is only logged. Summaries, charts and the list keep whatever an earlier
            // load left.
            override fun onFail(s: String?) {
                LogUtil.getInstance().e("==error:$s")
            }
            // Dismisses the dialog that was shown at the start of loadEarningsData.
            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }

    /**
     * periodType is stored before the null check. A tab whose summary is still null changes
     * periodType while every widget and the chart stay as they were.
     */
    private fun selectPeriod(type:Int){
        periodType = type
        when (type) {
            0 -> {
                // Returns when no day summary has arrived yet, which also protects the !!
                // dereferences and the dayChartColumns!! below.
                if (todayEarning==null) return
                // The three selected flags keep exactly one period tab marked as selected.
                view?.findViewById<TextView>(R.id.today_earning_tv)?.isSelected = true
                view?.findViewById<TextView>(R.id.weeks_earning_tv)?.isSelected = false
                view?.findViewById<TextView>(R.id.cumulative_earning_tv)?.isSelected = false
                view?.findViewById<MediumBoldTextView>(R.id.earning_label)?.text = "今日收益"
                view?.findViewById<TextView>(R.id.earning_time)?.text = todayEarning?.daySection
                view?.findViewById<RelativeLayout>(R.id.cycle_view)?.setBackgroundResource(R.drawable.bg_fff5f6_8corner)
                view?.findViewById<MediumBoldTextView>(R.id.price)?.text = todayEarning?.income_day
                // The next-push time and its two labels are shown only on the day tab. The week
                // and cumulative branches hide them.
                view?.findViewById<TextView>(R.id.next_push_time)?.text = nextPushTime ?: ""
                view?.findViewById<TextView>(R.id.next_push_time_label1)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.next_push_time)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.next_push_time_label2)?.visibility = View.VISIBLE
                view?.findViewById<CustomImageView>(R.id.earning_time_icon)?.background = resources.getDrawable(R.drawable.bg_yellow_f5a623_4corners)
                view?.findViewById<RelativeLayout>(R.id.cycle_view)?.setBackgroundResource(R.drawable.bg_fffaf5_8corner)
                view?.findViewById<MediumBoldTextView>(R.id.price_label)?.setTextColor(android.graphics.Color.parseColor("#FF9F00"))
                view?.findViewById<MediumBoldTextView>(R.id.price)?.setTextColor(android.graphics.Color.parseColor("#FF9F00"))
                view?.findViewById<CircleProgressView>(R.id.crpv)?.setLabelTextColor(android.graphics.Color.parseColor("#FF9F00"))
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.setLabelTextColor(android.graphics.Color.parseColor("#FF9F00"))
                view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setSectionShaderColors(android.graphics.Color.parseColor("#F76B1C"), android.graphics.Color.parseColor("#FAD961"))
                view?.findViewById<CircleProgressView>(R.id.crpv)?.setProgressColor(android.graphics.Color.parseColor("#FAD961"),android.graphics.Color.parseColor("#F76B1C"), android.graphics.Color.parseColor("#FAD961"))
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.setProgressColor(android.graphics.Color.parseColor("#FAD961"),android.graphics.Color.parseColor("#F76B1C"), android.graphics.Color.parseColor("#FAD961"))
                view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setCursorDrawable(resources.getDrawable(R.drawable.icon_orange_progress_bar))
                // The progress bar is moved only for ranks from 0 to 100. For example, a rank of
                // 120 leaves the bar where it was. Only the day branch makes this check.
                val income = todayEarning!!.incomeRank.toFloat()
                if(0f <= income && income <= 100f){
                    view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setCurrent(todayEarning!!.incomeRank)
                }
                view?.findViewById<CircleProgressView>(R.id.crpv)?.showAnimation(todayEarning!!.browseRatio)
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.showAnimation(todayEarning!!.orderRatio)
                view?.findViewById<MediumBoldTextView>(R.id.exposure)?.text = todayEarning!!.getExposureNumDay().toString()
                view?.findViewById<MediumBoldTextView>(R.id.browse_num)?.text = todayEarning!!.getBrowseNumDay().toString()
                view?.findViewById<MediumBoldTextView>(R.id.ask_num)?.text = todayEarning!!.getConsultNum().toString()
                view?.findViewById<MediumBoldTextView>(R.id.order_num)?.text = todayEarning!!.getOrderNum().toString()
                // A non-negative increase is shown with "上涨了" in #DD1A21. A negative one is
                // negated and shown with "下降了" in #467C08, so -3.5 prints as 3.5.
                if(todayEarning!!.increase >= 0)
                    view?.findViewById<TextView>(R.id.earning_price)?.text = Html.fromHtml("今日同比昨日收益" + TCTextUtil.getHtmlTextString("上涨了" + todayEarning!!.increase, "#DD1A21") + "元")
                else
                    view?.findViewById<TextView>(R.id.earning_price)?.text = Html.fromHtml("今日同比昨日收益" + TCTextUtil.getHtmlTextString("下降了" + (-todayEarning!!.increase), "#467C08") + "元")
                // incomeRank is printed with a % sign inside a coloured HTML span, and
                // Html.fromHtml turns the string into styled text.
                view?.findViewById<TextView>(R.id.earning_rating_tv)?.text = Html.fromHtml("今日收益已超过 ${TCTextUtil.getHtmlTextString("${todayEarning!!.incomeRank}%","#DD1A21")} 的严选官")
                view?.findViewById<TextView>(R.id.earning_price)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.earning_time_view)?.visibility = View.VISIBLE
                // Draws the day columns with daySection as the data-set label. drawBarChart reads
                // the periodType of 0 stored above to choose the day layout.
                drawBarChart(dayChartColumns!!,todayEarning!!.daySection)
            }

            1 -> {
                // Same steps as the day branch, with week colours and week data. The next-push row
                // is hidden because only the day tab uses it.
                if (weekEarning==null) return
                view?.findViewById<TextView>(R.id.today_earning_tv)?.isSelected = false
                view?.findViewById<TextView>(R.id.weeks_earning_tv)?.isSelected = true
                view?.findViewById<TextView>(R.id.cumulative_earning_tv)?.isSelected = false
                view?.findViewById<MediumBoldTextView>(R.id.earning_label)?.text = "本周收益"
                view?.findViewById<TextView>(R.id.next_push_time_label1)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.next_push_time)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.next_push_time_label2)?.visibility = View.GONE
                view?.findViewById<CustomImageView>(R.id.earning_time_icon)?.background = resources.getDrawable(R.drawable.bg_red_cf_4corners)
                view?.findViewById<RelativeLayout>(R.id.cycle_view)?.setBackgroundResource(R.drawable.bg_fff5f6_8corner)
                view?.findViewById<MediumBoldTextView>(R.id.price_label)?.setTextColor(android.graphics.Color.parseColor("#DD1A21"))
                view?.findViewById<MediumBoldTextView>(R.id.price)?.setTextColor(android.graphics.Color.parseColor("#DD1A21"))
                view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setSectionShaderColors(android.graphics.Color.parseColor("#DD1A21"), android.graphics.Color.parseColor("#E93654"))
                view?.findViewById<CircleProgressView>(R.id.crpv)?.setProgressColor(android.graphics.Color.parseColor("#FF6D7B"),android.graphics.Color.parseColor("#DD1A21"), android.graphics.Color.parseColor("#FF6D7B"))
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.setProgressColor(android.graphics.Color.parseColor("#FF6D7B"),android.graphics.Color.parseColor("#DD1A21"), android.graphics.Color.parseColor("#FF6D7B"))
                view?.findViewById<CircleProgressView>(R.id.crpv)?.setLabelTextColor(android.graphics.Color.parseColor("#DD1A21"))
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.setLabelTextColor(android.graphics.Color.parseColor("#DD1A21"))
                view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setCursorDrawable(resources.getDrawable(R.drawable.icon_red_progress_bar))
                view?.findViewById<TextView>(R.id.earning_time)?.text = weekEarning?.daySection
                view?.findViewById<MediumBoldTextView>(R.id.price)?.text = weekEarning?.income_day
                if (weekEarning!=null)
                    view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setCurrent(weekEarning!!.incomeRank)
                view?.findViewById<CircleProgressView>(R.id.crpv)?.showAnimation(weekEarning!!.browseRatio)
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.showAnimation(weekEarning!!.orderRatio)
                view?.findViewById<MediumBoldTextView>(R.id.exposure)?.text = weekEarning!!.getExposureNumDay().toString()
                view?.findViewById<MediumBoldTextView>(R.id.browse_num)?.text = weekEarning!!.getBrowseNumDay().toString()
                view?.findViewById<MediumBoldTextView>(R.id.ask_num)?.text = weekEarning!!.getConsultNum().toString()
                view?.findViewById<MediumBoldTextView>(R.id.order_num)?.text = weekEarning!!.getOrderNum().toString()
                if(weekEarning!!.increase >= 0)
                    view?.findViewById<TextView>(R.id.earning_price)?.text = Html.fromHtml("本周同比上周收益" + TCTextUtil.getHtmlTextString("上涨了" + weekEarning!!.increase, "#DD1A21") + "元")
                else
                    view?.findViewById<TextView>(R.id.earning_price)?.text = Html.fromHtml("本周同比上周收益" + TCTextUtil.getHtmlTextString("下降了" + (-weekEarning!!.increase), "#467C08") + "元")
                view?.findViewById<TextView>(R.id.earning_rating_tv)?.text = Html.fromHtml("本周收益已超过 ${TCTextUtil.getHtmlTextString("${weekEarning!!.incomeRank}%","#DD1A21")} 的严选官")
                view?.findViewById<TextView>(R.id.earning_price)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.earning_time_view)?.visibility = View.VISIBLE
                // The week chart always has 15 bars, with missing columns drawn at zero.
                drawBarChart(weekChartColumns!!,weekEarning!!.daySection)
            }

            2 -> {
                // The cumulative branch leaves out the comparison text and hides earning_price,
                // because it has no previous period to compare with.
                if (cumulativeEarning==null) return
                view?.findViewById<TextView>(R.id.today_earning_tv)?.isSelected = false
                view?.findViewById<TextView>(R.id.weeks_earning_tv)?.isSelected = false
                view?.findViewById<TextView>(R.id.cumulative_earning_tv)?.isSelected = true
                view?.findViewById<MediumBoldTextView>(R.id.earning_label)?.text = "累计收益"
                view?.findViewById<TextView>(R.id.next_push_time_label1)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.next_push_time)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.next_push_time_label2)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.cycle_view)?.setBackgroundResource(R.drawable.bg_ffe8dfdf_8corner)
                view?.findViewById<MediumBoldTextView>(R.id.price_label)?.setTextColor(android.graphics.Color.parseColor("#3434FB"))
                view?.findViewById<MediumBoldTextView>(R.id.price)?.text = cumulativeEarning?.income_day
                view?.findViewById<MediumBoldTextView>(R.id.price)?.setTextColor(android.graphics.Color.parseColor("#3434FB"))
                view?.findViewById<CircleProgressView>(R.id.crpv)?.setLabelTextColor(android.graphics.Color.parseColor("#3434FB"))
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.setLabelTextColor(android.graphics.Color.parseColor("#3434FB"))
                view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setSectionShaderColors(android.graphics.Color.parseColor("#3333FB"), android.graphics.Color.parseColor("#F5F5FF"))
                view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setCursorDrawable(resources.getDrawable(R.drawable.icon_blue_progress_bar))
                view?.findViewById<CircleProgressView>(R.id.crpv)?.setProgressColor(android.graphics.Color.parseColor("#9999ED"),android.graphics.Color.parseColor("#3F3FE8"), android.graphics.Color.parseColor("#9999ED"))
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.setProgressColor(android.graphics.Color.parseColor("#9999ED"),android.graphics.Color.parseColor("#3F3FE8"), android.graphics.Color.parseColor("#9999ED"))
                if (cumulativeEarning!=null)
                    view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setCurrent(cumulativeEarning!!.incomeRank)
                view?.findViewById<CircleProgressView>(R.id.crpv)?.showAnimation(cumulativeEarning!!.browseRatio)
                view?.findViewById<CircleProgressView>(R.id.order_transformation_num1)?.showAnimation(cumulativeEarning!!.orderRatio)
                view?.findViewById<MediumBoldTextView>(R.id.exposure)?.text = cumulativeEarning!!.getExposureNumDay().toString()
                view?.findViewById<MediumBoldTextView>(R.id.browse_num)?.text = cumulativeEarning!!.getBrowseNumDay().toString()
                view?.findViewById<MediumBoldTextView>(R.id.ask_num)?.text = cumulativeEarning!!.getConsultNum().toString()
                view?.findViewById<MediumBoldTextView>(R.id.order_num)?.text = cumulativeEarning!!.getOrderNum().toString()
                view?.findViewById<TextView>(R.id.earning_rating_tv)?.text = Html.fromHtml("累计收益已超过 ${TCTextUtil.getHtmlTextString("${cumulativeEarning!!.incomeRank}%","#DD1A21")} 的严选官")
                view?.findViewById<TextView>(R.id.earning_time)?.text = cumulativeEarning?.daySection
                view?.findViewById<TextView>(R.id.earning_price)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.earning_time_view)?.visibility = View.VISIBLE
                if (cumulativeEarning!=null)
                    // The cumulative chart is drawn with an empty data-set label.
                    drawBarChart(historyChartColumns!!,"")
            }
        }

    }

    /**
     * 绘制日、周、累计数据可视化收益图表
     * @param datas 图表显示的数据
     * @param label 数据集的名称
     */
    private fun drawBarChart(datas:List<ChartColumnBean>,label: String) {
        // Returns when the chart view cannot be found, for example before the fragment view
        // exists. This check is what keeps the !! on the axis lookups below from failing.
        if(view?.findViewById<BarChartInViewPager>(R.id.earning_barrier) == null) return
        // Clears the previous period's data before the styling and data below are applied.
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.clear()
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.description?.setEnabled(false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setPinchZoom(true)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setDrawBarShadow(false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setDrawValueAboveBar(false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setDrawGridBackground(false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setDrawBorders(false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.animateY(500)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.legend?.setEnabled(false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setFitBars(false)
        // 设置柱形图不要整体高亮
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setHighlightFullBarEnabled(false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setHighlightPerDragEnabled(false)
        // The shared data-set list is emptied so that bars from the previously drawn period do not
        // carry over.
        barDataSets.clear()
        val mv = MyMarkerView(mActivity, R.layout.custom_marker_view)
        // Starts at 1 so that all-zero or empty data still gives a positive axis. In that case
        // maxValue becomes 1.3.
        var maxGoal = 1f
        for(i in datas.indices){
            if(datas[i].incomeAmount.toFloat() > maxGoal) maxGoal = datas[i].incomeAmount.toFloat()
        }
        // Adds 30% headroom above the tallest bar. For example, a highest income of 200 gives an
        // axis maximum and marker maximum of 260.
        val maxValue = (maxGoal + maxGoal * 0.3).toFloat()
        var barCount = 0
        // Week and cumulative charts always draw 15 bars, so columns past the 15th are not drawn.
        // The day chart draws max(size, 15): 20 columns give 20 bars, and 8 columns give 15 bars
        // with the last 7 at zero.
        barCount =if(periodType == 1 || periodType == 2) {
            15
        } else {
            if (datas.size > 15) {
                datas.size
            } else {
                15
            }
        }
        // Each bar gets its own BarDataSet holding one entry at x = i. Indices past the end of
        // datas get the value 0.
        for (i in 0 until barCount) {
            var value = 0f
            if (i < datas.size) {
                value = datas[i].incomeAmount.toFloat()
            }
            val yVals = ArrayList<BarEntry>()
            yVals.add(BarEntry(i.toFloat(), value))
            val set1 = com.github.mikephil.charting.data.BarDataSet(yVals, label)
            // Bar colour and the marker's selected background and dot colour follow periodType.
            // The marker is set again on every pass with the same values.
            if(periodType == 1){
                mv.setSelectBg(R.drawable.bg_red_b4_and_white_4corners)
                set1.setColor(android.graphics.Color.parseColor("#DD1A21"))
                mv.setSelDotColor(android.graphics.Color.parseColor("#DD1A21"))
            }else if(periodType == 2){
                mv.setSelectBg(R.drawable.bg_blue_7070f8_4corners)
                mv.setSelDotColor(android.graphics.Color.parseColor("#7070F8"))
                set1.setColor(android.graphics.Color.parseColor("#7070F8"))
            }else{
                set1.setColor(android.graphics.Color.parseColor("#F5A623"))
                mv.setSelDotColor(android.graphics.Color.parseColor("#F5A623"))
                mv.setSelectBg(R.drawable.bg_yellow_f5a623_4corners)
            }
            set1.setValueTextSize(10f)
            set1.setHighLightColor(Color.RED)
            // A highlight alpha of 0 means a tapped bar gets no visible highlight overlay.
            set1.setHighLightAlpha(0)
            set1.setValueFormatter(BarChartValueFormatter(view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)))
            set1.setDrawValues(false)

            barDataSets.add(set1)
        }
        val data = com.github.mikephil.charting.data.BarData(barDataSets)
        // The marker receives the same maximum as the left axis, along with the source columns and
        // the chart, so that it can work out its own content.
        mv.setMaxValue(maxValue)
        // Marker clicks go to onBarMarkerClicked.
        mv.setOnMakerClickListener { marker -> onBarMarkerClicked(marker) }
        mv.setChartColumnBeans(datas)
        mv.setChartView(view?.findViewById<BarChartInViewPager>(R.id.earning_barrier))
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setMarker(mv)
        val xLabelFormatter = BarChartValueFormatter(view?.findViewById<BarChartInViewPager>(R.id.earning_barrier))
        // The formatter built from the chart view is used for the x-axis labels. This !! cannot
        // fail here because of the check at the top of the method.
        val xAxis: XAxis = view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)!!.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextColor(android.graphics.Color.WHITE)
        xAxis.setDrawGridLines(false)
        xAxis.mLabelWidth = ScreenUtil.dp2px(mActivity, 300F)
        xAxis.setValueFormatter(xLabelFormatter)

        val leftAxis: YAxis = view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)!!.axisLeft
        leftAxis.setDrawGridLines(false)
        // The left axis is fixed from 0 to maxValue with 5 labels that are not forced, so the bars
        // never rescale to the visible data.
        leftAxis.setLabelCount(5, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.setSpaceTop(6f)
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(maxValue)

        val rightAxis: YAxis = view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)!!.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawZeroLine(false)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setInverted(false)
        rightAxis.setTextColor(android.graphics.Color.WHITE)

        // Collects the initial X zoom for each period. viewPortHandler.refresh applies it before
        // setData.
        val m = Matrix()
        if(periodType == 1){
            val startTime: String
            val endTime: String
            if (datas.isNotEmpty()) {
                startTime = datas[0].day
                endTime = datas[datas.size - 1].day
                // Builds the range from the part of the first day before its first "-" and the
                // part of the last day after it. Both strings must contain "-": for example, "a-b"
                // and "c-d" give "时间:a-d".
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.text = "时间:"+startTime.split("-")[0] + "-" + endTime.split("-")[1]
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.visibility = View.VISIBLE
            }else{
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.visibility = View.GONE
            }
            // postScale requests 7.5 × 1/3 = 2.5 on X. The minimum and maximum scale limits on
            // both axes are then set to 1.
            m.postScale(scaleByBarWidth(7.5f), 1f)
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.minimumScaleX = 1f
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleX = 1f
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.minimumScaleY = 1f
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleY = 1f
            data.setBarWidth(0.6f)
        }else if(periodType == 2){
            val startTime: String?
            val endTime: String?
            if (datas.isNotEmpty()) {
                startTime = datas[0].day
                endTime = datas[datas.size - 1].day
                // Week and cumulative labels join the first and last day strings unchanged.
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.text = "时间:" + startTime + "-" + endTime
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.visibility = View.VISIBLE
            }else{

                view?.findViewById<TextView>(R.id.earning_barrier_time)?.visibility = View.GONE
            }
            m.postScale(scaleByBarWidth(7.5f), 1f)
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.minimumScaleX = 1f
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleX = 1f
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.minimumScaleY = 1f
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleY = 1f
            data.setBarWidth(0.6f)
        }else{
            val startTime: String?
            val endTime: String?
            if (datas.isNotEmpty()) {
                startTime = datas[0].day
                endTime = datas[datas.size - 1].day
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.text = "时间:" + startTime + "-" + endTime
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.visibility = View.VISIBLE
            }else{
                view?.findViewById<TextView>(R.id.earning_barrier_time)?.visibility = View.GONE
            }
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.minimumScaleX = 1f
            // 数据越多，初始缩放越小、柱子越窄
            if (datas.size > 15) {
                if (datas.size in 16..20) {
                    m.postScale(scaleByBarWidth(4.5f), 1f)
                    view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleX = 1.2f
                    data.setBarWidth(0.4f)
                } else if (datas.size in 21..25) {
                    m.postScale(scaleByBarWidth(3.5f), 1f)
                    view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleX = 1.4f
                    data.setBarWidth(0.3f)
                } else {
                    m.postScale(scaleByBarWidth(2.5f), 1f)
                    view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleX = 1.6f
                    data.setBarWidth(0.2f)
                }
            } else {
                // Fifteen or fewer day columns get no extra scale, an X zoom limit of 1 and bars
                // of width 0.6.
                view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleX = 1f
                data.setBarWidth(0.6f)
            }
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.minimumScaleY = 1f
            view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.maximumScaleY = 1f
        }
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.verticalScrollbarPosition = 20
        // Applies the zoom matrix and the scale limits to the chart's viewport without
        // invalidating. The invalidate call at the end does the redraw.
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.viewPortHandler!!.refresh(m, view?.findViewById<BarChartInViewPager>(R.id.earning_barrier), false)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.setData(data)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.moveViewTo(22f,0f,YAxis.AxisDependency.RIGHT)
        view?.findViewById<BarChartInViewPager>(R.id.earning_barrier)?.invalidate()
    }

    override fun onValueSelected(e: Entry?, h: ChartHighlight?) {}

    /**
     * @param xCount 横向的数据量
     */
    private fun scaleByBarWidth(xCount: Float): Float {
        // Turns a horizontal count into an X scale factor. For example, 4.5 gives 1.5.
        return xCount * barWidthRatio
    }

    /**
     * 更多点击查看收益列表
     */
    private fun toggleEarningsExpand(v: View) {
        // Works from the button's current text. "展开" expands the list: the text becomes "收起" and
        // selectedPosition becomes -1. Any other text collapses it: the text becomes "展开" and
        // selectedPosition becomes 10.
        if(view?.findViewById<TextView>(R.id.earnings_load_more)?.text == "展开"){
            view?.findViewById<TextView>(R.id.earnings_load_more)?.text = "收起"
            earningAdapter?.selectedPosition = -1
            // Rebinds every row so that the adapter shows or hides rows past the tenth according
            // to the new selectedPosition.
            earningAdapter?.notifyDataSetChanged()
        }else{
            view?.findViewById<TextView>(R.id.earnings_load_more)?.text = "展开"
            earningAdapter?.selectedPosition = 10
            earningAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 加载更多视频
     */
    private fun loadMoreMeasurements(v: View) {
        // Ignores clicks while a request is running. The flag is cleared in onComplete.
        if (isLoadingMore) return
        isLoadingMore = true
        // Uses the same filters as loadMeasurements and the current pageIndex, which
        // loadMeasurements leaves at 2 after its first page.
        MeasurementRepository.loadMeasurementsFiltered(mActivity,userId, measureKey, sourceFrom, "", false, pageIndex, object : MeasurementRepository.ListLoadCallback() {
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // Appends to the existing items, and replaceAll then passes the whole accumulated
                // list to the adapter.
                measurementBeans?.addAll(measurementListBean.data)
                // The same 20-item rule as on the first page. A shorter page hides the button, so
                // no further pages are requested.
                if(measurementListBean.data.size >= 20){
                    view?.findViewById<TextView>(R.id.measure_load_more)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<TextView>(R.id.measure_load_more)?.visibility = View.GONE
                }
                measurementAdapter?.replaceAll(measurementBeans)
                pageIndex++
            }

            override fun onComplete() { isLoadingMore = false }
            // Shows the error as a toast. pageIndex is not advanced, so the next click asks for
            // the same page again.
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_my_earnings
    }

    /**
     * The parameter supplies the scroll view and the detail label, but the lists are looked up
     * through this.view, so the fragment's view must already be set when this runs.
     */
    override fun initView(view: View?) {
        scrollView = view?.findViewById(R.id.scroll_view)
        detailLabelView = view?.findViewById(R.id.earning_detail_label_view)
        // The pull-to-refresh gesture is off for both lists. Reloads come only from postRunnable.
        this.view?.findViewById<LRecyclerView>(R.id.earnings_list)?.setPullRefreshEnabled(false)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        this.view?.findViewById<LRecyclerView>(R.id.earnings_list)?.layoutManager = linearLayoutManager
        earningAdapter = EarningAdapter(mActivity)
        earningWrapperAdapter = LRecyclerViewAdapter(earningAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.earnings_list)?.adapter = earningWrapperAdapter

        // requireView throws if the fragment view is not attached.
        requireView().findViewById<LRecyclerView>(R.id.measurement_list).setPullRefreshEnabled(false)
        val space = ScreenUtil.dp2px(mActivity, 6F)
        // The decoration is built for 2 columns, matching the 2 spans of the staggered layout
        // manager below.
        val mGridItemDecoration = GridItemDecoration(space, 2, ScreenUtil.dp2px(mActivity, 5F), ScreenUtil.dp2px(mActivity, 5F))
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        this.view?.findViewById<LRecyclerView>(R.id.measurement_list)?.addItemDecoration(mGridItemDecoration)
        this.view?.findViewById<LRecyclerView>(R.id.measurement_list)?.layoutManager = mLayoutManager

        measurementAdapter = ReleaseMeasurementAdapter(mActivity)
        measurementWrapperAdapter = LRecyclerViewAdapter(measurementAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.measurement_list)?.adapter = measurementWrapperAdapter
        this.view?.findViewById<TextView>(R.id.today_earning_tv)?.isSelected = true
        this.view?.findViewById<TextView>(R.id.weeks_earning_tv)?.isSelected = false
        this.view?.findViewById<TextView>(R.id.cumulative_earning_tv)?.isSelected = false
        // Created last, after both adapters. Load callbacks fill it through safe calls, so they
        // add nothing if they run before this line.
        measurementBeans = ArrayList()
    }

    /**
     * Wires the toggle, load-more, tab and grid-item listeners. The grid listeners are attached to
     * the wrapper created in initView.
     */
    override fun initData() {
        view?.findViewById<TextView>(R.id.earnings_load_more)?.setOnClickListener { toggleEarningsExpand(it) }
        view?.findViewById<TextView>(R.id.measure_load_more)?.setOnClickListener{ loadMoreMeasurements(it)}
        view?.findViewById<TextView>(R.id.today_earning_tv)?.setOnClickListener { onTodayTabClick(it) }
        view?.findViewById<TextView>(R.id.weeks_earning_tv)?.setOnClickListener { onWeekTabClick(it) }
        view?.findViewById<TextView>(R.id.cumulative_earning_tv)?.setOnClickListener { onCumulativeTabClick(it) }
        // The position passed to both grid listeners indexes measurementBeans directly.
        measurementWrapperAdapter?.setOnItemClickListener { v, position -> onMeasurementItemClick(v, position) }
        measurementWrapperAdapter?.setOnItemLongClickListener { v, position -> onMeasurementComplain(v, position) }
    }

    /**
     * The first load passes false, so the refresh runnable is not run for it.
     */
    override fun loadData() {

        loadEarningsData()
        loadMeasurements(false)
        // Sets the week colours on the progress bar at the start. selectPeriod later replaces them
        // with the colours of the selected period.
        view?.findViewById<SectionProgressBar>(R.id.earning_progress_bar)?.setSectionShaderColors(android.graphics.Color.parseColor("#DD1A21"), android.graphics.Color.parseColor("#E93654"))
    }

    /**
     * Stores the runnable so that loadMeasurements(true) can run it once the first measurement
     * page arrives, then reloads both sections. The income reload is not tied to the runnable.
     */
    override fun postRunnable(run: Runnable) {
        super.postRunnable(run)
        refreshRunnable = run
        loadEarningsData()
        loadMeasurements(true)
    }

    override fun refresh() {}

    /**
     * 长按测评条目，打开投诉弹窗
     */
    private fun onMeasurementComplain(v: View, position: Int) {
        // Only items that are MeasurementBean instances open the complaint route. Any other
        // element type is ignored.
        val tempBean = measurementBeans!![position]
        if (tempBean is MeasurementBean) {
            val complainCard: Postcard = ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                .withString("type","1")
            // Sends the item's userId and id as strings and opens the route from mActivity with
            // request code 1.
            complainCard.withString("userId",tempBean.userId.toString())
                .withString("videoId",tempBean.id.toString())
                .navigation(mActivity,1)
        }
    }

    private fun onBarMarkerClicked(marker:String) {}

    /**
     * 点击测评条目，跳转视频页并上报点击事件
     */
    private fun onMeasurementItemClick(v: View, position: Int) {
        // The cast requires the clicked item to be a MeasurementBean.
        val tempBean = measurementBeans!![position] as MeasurementBean
        // Navigation and the analytics event run only when BtnClickUtil.isFastClick returns true.
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            LogUtil.d("measurementBean isAttention 11 = " + tempBean.isAttention)
            LogUtil.d("gotoVideo", "n")
            // Opens the video route with the parcelled item, the same source string used as
            // sourceFrom, and the cached user id of the current user rather than the item's
            // author.
            ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                .withParcelable("measurementBean", tempBean)
                .withString("from", "我的测评")
                .withString("userId",UserInfoCache.getUserId(mActivity).toString())
                .navigation()

            // The click event records the author's userId and the item's dynamicType, together
            // with the fixed page and module names passed to sendPageEvent.
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "测评内容")
            jsonObject.put("userId", tempBean.userId)
            jsonObject.put("type", tempBean.dynamicType)
            StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend", jsonObject)
        }
    }

    /**
     * 点击今日
     */
    private fun onTodayTabClick(v: View) {
        // Each tab click redraws through selectPeriod. Tapping the tab that is already selected
        // still restyles everything and redraws the chart.
        selectPeriod(0)
    }

    /**
     * 点击本周
     */
    private fun onWeekTabClick(v:View) {
        selectPeriod(1)
    }

    /**
     * 点击累计
     */
    private fun onCumulativeTabClick(v:View) {
        selectPeriod(2)
    }

    override fun onNothingSelected() {}

    /**
     * Stores the NavBean passed in by the caller.
     */
    fun setNavBean(navBean: NavBean?) {
        this.navBean = navBean
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.getInstance().d("==onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.getInstance().d("==onDestroyView")
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stores the listener given by the host.
     */
    fun setTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        tabChangeListener = onHomeSelectTabChangeListener
    }

    fun scrollToDetailLabel() {
        // Scrolls so that the detail label's top edge, relative to its parent, reaches the top of
        // the scroll view. detailLabelView!! requires initView to have found the view.
        scrollView?.scrollTo(0, detailLabelView!!.top)
    }

}
