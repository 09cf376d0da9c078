/*
 * Shows a product's videos in a two-column staggered grid and pages through them as the user
 * scrolls. initData attaches the scroll listener and asks for the first page, and reaching the
 * last item asks loadMeasurements for the next one. page, isLoading and noMoreData are shared by
 * the listener and the request callbacks. isLoading drops new requests while one is in flight, and
 * noMoreData stops paging once a short page arrives.
 */
package com.evsazo.bcfa.measurement

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.video.measure.MeasurementRepository
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.GoodsVideoAdapter2
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import kotlinx.android.synthetic.main.frag_goods_videos.*

/**
 * 商品观点视频
 */
class GoodsVideoFragment : CoreKotFragment() {

    // Last page that came back full. A load-more request asks for page + 1.
    private var page = 1
    private var isLoading = false
    private var noMoreData = false
    // The adapter gets this value when initView first builds it, so set it before the view is
    // created. Later changes reach only the requests.
    var searchKey = ""

    private val adapter by lazy { GoodsVideoAdapter2(mActivity,searchKey) }

    override fun getLayoutId(): Int {
        return R.layout.frag_goods_videos
    }

    override fun initView(view: View?) {
        // 设置RecyclerView为瀑布流布局
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.layoutManager = manager
        rv.itemAnimator = null
        rv.adapter = adapter
    }

    override fun initData() {
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                val lastPositions = layoutManager
                    .findLastVisibleItemPositions(null)
                var lastPos = lastPositions[0]
                // Goes on only when the last visible item of the first column is the adapter's
                // last item.
                if (lastPos != adapter?.itemCount?.minus(1)) return
                if (!noMoreData) {
                    loadMeasurements(true)
                } else {
                    // With every page already loaded, reaching the end only hides the loading
                    // indicator.
                    adapter?.setShowLoading(false)
                }
            }
        })

        loadMeasurements(false)
    }

    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // 商品带货视频
    private fun loadMeasurements(loadMore: Boolean) {
        if (isLoading) {
            return
        }
        this.isLoading = true
        if (loadMore) {
            adapter?.setShowLoading(true)
        }
        // The first load asks again for page, which is 1 at the start. A load-more asks for the
        // page after it.
        val pageNum = if (loadMore) page + 1 else page
        val measurementRepository = MeasurementRepository
        measurementRepository.loadProductMeasurements(
            mActivity, searchKey,false,pageNum,
            object : MeasurementRepository.ListLoadCallback() {
                override fun onError(error: String){
                    TCToastUtils.showToast(mActivity,error)
                }
                override fun onComplete() {
                    adapter?.setShowLoading(false)
                    // Clears the in-flight flag so the next scroll to the end can send a request.
                    isLoading = false
                }
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    val measurementBeans: MutableList<MeasurementBean> = ArrayList()
                    // Keeps only the entries that are MeasurementBean and drops the rest.
                    for (bean in measurementListBean.data){
                        if(bean is MeasurementBean){
                            measurementBeans.add(bean)
                        }
                    }
                    // Stops any fling before the list contents change.
                    rv.stopScroll()
                    if(pageNum == 1){
                        // 第一页, 先清空, 后添加
                        adapter?.clear()
                    }
                    // A page with fewer than 20 items ends paging and leaves page as it was. A
                    // full page moves page forward. For example, if page 2 returns 7 items, they
                    // are added and noMoreData is set.
                    if (measurementBeans.isEmpty() ||  measurementBeans.size < 20 ) {
                        noMoreData = true
                    } else {
                        page = pageNum
                    }
                    adapter?.addData(measurementBeans)
                }
            })
    }
}
