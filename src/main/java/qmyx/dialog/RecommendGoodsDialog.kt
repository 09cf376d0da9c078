/*
 * Shows a bottom sheet of recommended goods in a two-column grid and opens a shop detail screen
 * for a tapped item. initViews builds the grid and an LRecyclerViewAdapter wrapping
 * RecommendListAdapter, with pull-refresh and load-more turned off. setGoods copies a list into
 * goods and hands the same list to the inner adapter, so click positions index the list the
 * adapter shows. bindListeners attaches the item listener only if wrapperAdapter already exists
 * when it runs.
 */
package qmyx.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import app.invite.BaseDialog
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.RecommendListAdapter
import com.evsazo.bcfa.bean.common.RecommendEvaluationBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class RecommendGoodsDialog(
    context: Context?,
    private val callback: Callback
) : BaseDialog(context) {


    private var adapter: RecommendListAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    /**
     * Created once and refilled in place by setGoods, never replaced, so the item listener and
     * adapter keep seeing the same list.
     */
    private var goods: MutableList<RecommendEvaluationBean>? = ArrayList()

    override fun bindListeners() {
        findViewById<CustomImageView>(R.id.icon_clean)?.setOnClickListener {
            dismiss()
        }
        // The safe call attaches nothing if wrapperAdapter is still null at this moment.
        wrapperAdapter?.setOnItemClickListener { view, position ->
            goods?.let {
                // The size check guards an empty list. position is used directly as the index, and
                // the item's id is passed as a string, with context cast to Activity.
                if (it.size > 0) {
                    BaseJumpUtil.startShopDetail(
                        context as Activity,  view,null,"",it[position].id.toString(),"","" ,null ,null,"")
                }
            }
        }
    }

    override fun initData() {
    }

    override fun initViews() {
        val layoutManager = CustomGridLayoutManager(context, 2)
        // Spacing values of 6 dp for a decoration with 2 columns, matching the span count given to
        // the layout manager.
        val itemDecoration = GridItemDecoration(ScreenUtil.dp2px(context,6f),
            2, ScreenUtil.dp2px(context,6f),ScreenUtil.dp2px(context,6f))
        findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)?.addItemDecoration(itemDecoration)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)?.layoutManager =
            layoutManager
        adapter = RecommendListAdapter(context)
        wrapperAdapter = LRecyclerViewAdapter(adapter)
        findViewById<LRecyclerView>(R.id.recyclerview)?.adapter = wrapperAdapter
        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
        findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
    }

    fun setGoods(messageBeans : List<RecommendEvaluationBean>){
        goods?.clear()
        goods?.addAll(messageBeans)
        // The !! cannot fail here because goods starts as an ArrayList and the shown code never
        // assigns it again.
        LogUtil.getInstance().d("==messageBeans:${goods!!.size}")
        adapter?.replaceAll(goods)
    }

    override fun getWindowAnimations(): Int = R.style.BottomDialogAnim

    override fun isCanceledOnTouchOutsideEnabled(): Boolean = true

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutRes(): Int = R.layout.dialog_recommend_goods

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT


    interface Callback {
        fun onSelected(name: String?)
    }

}
