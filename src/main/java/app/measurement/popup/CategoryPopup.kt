/*
 * Shows a category picker as a popup: a four-column grid of categories plus a video tab and an
 * image tab. `initPopup` must run first, since it copies the list, wires every listener and builds
 * the window; `showAnchored` does nothing before that. Item taps, reset and `showAnchored` all
 * change the same shared state: the beans' `isCheck` flags, `selectedBean` and `fileType`. Confirm
 * hands `selectedBean` and `fileType` to the `CategoryListener` and then dismisses the popup.
 */
package app.measurement.popup

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.CategoryAdapter
import com.evsazo.bcfa.bean.home.EvaluationListBean.DataBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class CategoryPopup(private val context: Context) {
    /**
     * Set to "VIDEO" or "IMG" by the tabs and to "" by reset, then passed to `onConfirm`;
     * `showAnchored` overwrites it with whatever string the caller gives.
     */
    private var fileType: String? = "VIDEO"
    /**
     * Holds references to the caller's beans, so setting `isCheck` here also changes the caller's
     * objects.
     */
    private var dataList: MutableList<DataBean>? = mutableListOf()
    private var popupWindow: PopupWindow? = null
    private var categoryAdapter: CategoryAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var selectedBean: DataBean? = null
    private var videoTab: TextView? = null
    private var imgTab: TextView? = null
    private var listener: CategoryListener? = null

    /**
     * Each call inflates a new view and replaces `popupWindow`, so any window built earlier by
     * this method or by `createPopupWindow` is no longer reachable from this object.
     */
    fun initPopup(categoryBeans1: List<DataBean>) {
        dataList?.clear()
        dataList?.addAll(categoryBeans1)
        val view = LayoutInflater.from(context).inflate(R.layout.pop_measurement_category, null)
        val popView = view.findViewById<LinearLayout>(R.id.pop_view)
        val closeImageView = view.findViewById<CustomImageView>(R.id.pop_close_category)
        videoTab = view.findViewById(R.id.video)
        imgTab = view.findViewById(R.id.img)
        val reset = view.findViewById<TextView>(R.id.reset)
        val confirm = view.findViewById<TextView>(cn.jiguang.imui.R.id.confirm)
        val recyclerView = view.findViewById<LRecyclerView>(cn.jiguang.imui.R.id.recyclerview)
        val gridLayoutManager = GridLayoutManager(context, 4)

        // Reset clears both tabs, every check and the selection, but it does not call the
        // listener's `reset`.
        reset.setOnClickListener {
            fileType = ""
            selectedBean = null
            videoTab?.setSelected(false)
            imgTab?.setSelected(false)
            for (categoryBean in dataList!!) {
                categoryBean.isCheck = false
            }
            recyclerAdapter?.notifyDataSetChanged()
        }
        confirm.setOnClickListener{
            // selectedBean is null after a reset until an item is tapped.
            listener?.onConfirm(selectedBean,fileType!!)
            popupWindow?.dismiss()
        }
        closeImageView?.setOnClickListener {
            dismiss()
        }
        videoTab?.setOnClickListener{
            fileType = "VIDEO"
            videoTab?.setSelected(true)
            imgTab?.setSelected(false)
        }
        imgTab?.setOnClickListener{
            fileType = "IMG"
            imgTab?.setSelected(true)
            videoTab?.setSelected(false)
        }
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.addItemDecoration(GridItemDecoration(ScreenUtil.dp2px(context,0f),4, ScreenUtil.dp2px(context,0f),
            ScreenUtil.dp2px(context,12f)
        )
        )

        recyclerView.setLayoutManager(gridLayoutManager)
        // The root container dismisses the popup when tapped, so a tap on its translucent area
        // closes it without confirming.
        popView.setOnClickListener { popupWindow?.dismiss() }
        categoryAdapter = CategoryAdapter(context)
        recyclerAdapter = LRecyclerViewAdapter(categoryAdapter!!)
        recyclerView.setAdapter(recyclerAdapter)

        // Taps are ignored while no listener is set, and tapping an already checked item does
        // nothing. Otherwise every bean whose `num` equals the tapped bean's `num` is checked:
        // with nums [1, 2, 2], tapping index 1 checks both index 1 and index 2.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            if (listener != null) {
                // The click position is used directly as an index into `dataList`, which works
                // because the adapter is filled from this same list below.
                val bean = dataList!![position]
                LogUtil.d("==onItemOnClick:" + bean.isCheck)
                if (!bean.isCheck) {
                    for (categoryBean in dataList!!) {
                        categoryBean.isCheck=(categoryBean.num == bean.num)
                    }
                    selectedBean = bean
                    recyclerAdapter?.notifyDataSetChanged()
                    listener?.onItemSelected(selectedBean)
                }
            }
        }

        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        popupWindow = PopupWindow(context)
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        popupWindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        // This full-screen height applies as set on API levels below 24; from 24 onward,
        // `showAnchored` replaces it before showing.
        popupWindow?.setHeight(ScreenUtil.getScreenHeight(context))
        popupWindow?.setContentView(view)
        popupWindow?.setFocusable(true)
        popupWindow?.setTouchable(true)
        popupWindow?.setOutsideTouchable(true)
        //设置背景透明
        popView.getBackground().setAlpha(125)

        categoryAdapter?.replaceAll(dataList)
        recyclerView.setNoMore(true)
        recyclerView.setLoadMoreEnabled(false)
    }

    interface CategoryListener {
        fun onItemSelected(bean: DataBean?)
        fun onConfirm(bean: DataBean?,fileType:String)
        fun reset()
    }

    /**
     * Builds a separate full-screen, animated window around the given view and stores it in
     * `popupWindow`, so later `dismiss` and `showAnchored` calls act on it instead of the one from
     * `initPopup`.
     */
    fun createPopupWindow(context: Context, view: View): PopupWindow {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        popupWindow = PopupWindow(context)
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        view.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        popupWindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.setContentView(view)
        popupWindow?.setFocusable(true)
        popupWindow?.setTouchable(true)
        popupWindow?.setOutsideTouchable(true)
        popupWindow?.setAnimationStyle(R.style.take_photo_anim)
        return popupWindow!!
    }

    fun showAnchored(bean: DataBean?, fileType:String, prentView: View, childView: View, params: Int, widthtMode: Int) {
        // Returns silently if `initPopup` has not run yet.
        if (categoryAdapter == null) return
        // With no bean given, the first entry becomes the selection, or null if the list is empty;
        // the loop then checks the matching `num`, or index 0 alone.
        selectedBean = bean ?: dataList!!.firstOrNull()
        for (i in dataList!!.indices) {
            val viewBean = dataList!![i]
            if (bean != null) {
                viewBean.isCheck=(bean.num == dataList!![i].num)
            } else {
                viewBean.isCheck=(i == 0)
            }
        }
        recyclerAdapter?.notifyDataSetChanged()
        this.fileType = fileType
        // Only "VIDEO" and "IMG" highlight a tab; any other value, including "", leaves both tabs
        // unselected.
        when(fileType){
            "VIDEO"->{
                videoTab?.setSelected(true)
                imgTab?.setSelected(false)
            }
            "IMG"->{
                videoTab?.setSelected(false)
                imgTab?.setSelected(true)
            }
            else->{
                videoTab?.setSelected(false)
                imgTab?.setSelected(false)
            }
        }
        // Below API 24 the popup drops down under `childView` at the height it already has; from
        // 24 onward its height is first trimmed to the space under `childView`.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow!!.showAsDropDown(childView)
        } else {
            //测量childview在屏幕上的位置
            val location = Rect()
            childView.getGlobalVisibleRect(location)
            //获取pop除去childview剩下的高度
            val displayMetrics = childView.resources.displayMetrics
            // For example, with heightPixels 2000, location.bottom 500, dp_46 resolving to 138 px
            // and widthtMode 0, the height is 2000 - 500 + 138 - 0 = 1638.
            val height1 = displayMetrics.heightPixels - location.bottom + context.resources.getDimensionPixelOffset(
                R.dimen.dp_46
            ) - widthtMode
            // Only logged, for comparison with `height1`.
            val height = ScreenUtil.getScreenHeight(context) - location.bottom
            LogUtil.d("==height1:" + height1 + " height:" + height + " " + widthtMode)
            popupWindow?.setHeight(height1)
            // A widthtMode of 0 places the popup right under `childView`; any other value shifts
            // it up by dp_25.
            if (widthtMode == 0) popupWindow?.showAsDropDown(childView) else popupWindow!!.showAsDropDown(
                childView,
                0,
                -context.resources.getDimensionPixelOffset(R.dimen.dp_25)
            )
        }
    }

    fun setListener(listener: CategoryListener?) {
        this.listener = listener
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun refreshAdapter() {
        // Redraws the grid from the current `isCheck` flags without changing the selection.
        categoryAdapter!!.notifyDataSetChanged()
    }

}
