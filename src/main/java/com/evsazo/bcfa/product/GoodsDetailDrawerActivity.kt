/*
 * Shows the product detail inside a bottom sheet instead of full screen, using the full-screen
 * page's route parameters plus a top margin. initView starts a coroutine that configures the sheet
 * once the activity is resumed. It then waits 100 ms, inflates the detail layout into the sheet
 * and fills its GoodsDetailView. Back presses dismiss a showing sheet first, and the dismissal
 * listener from addListener then finishes the activity.
 */
package com.evsazo.bcfa.product

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.GoodsDetailResult
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

@Route(path = "/qmyx/productDetail/drawerActivity")
class GoodsDetailDrawerActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "id")
    var goodsId: String = ""

    @JvmField
    @Autowired(name = "shelvesId")
    var shelvesId: String = ""

    @JvmField
    @Autowired(name = "type")
    var type: String = ""

    @JvmField
    @Autowired(name = "thumb")
    var thumb: String = ""

    @JvmField
    @Autowired(name = "fromVideoId")
    var fromVideoId: String = ""

    @JvmField
    @Autowired(name = "subjectId")
    var subjectId: Int = 0

    @JvmField
    @Autowired(name = "plateId")
    var plateId: Int = 0

    @JvmField
    @Autowired(name = "isInvite")
    var isInvite: String = ""

    /**
     * Pixel top margin applied to the GoodsDetailView's RelativeLayout params in showDrawer.
     */
    @JvmField
    @Autowired(name = "drawerMarginTop")
    var drawerMarginTop: Int = 0

    @JvmField
    @Autowired(name = "uniqueId")
    var uniqueId: String = ""
    @JvmField
    @Autowired(name = "hotCount")
    var hotCount: String = ""

    @JvmField
    @Autowired(name = "fromLiveId")
    var fromLiveId: String = ""


    override fun getLayoutView(): Int = R.layout.activity_goods_detail_drawer

    override fun initView() {
        showDrawer()
    }

    override fun initData() {

    }

    override fun addListener() {
        findViewById<BottomSheetLayout>(R.id.bottom_sheet)
            .addOnSheetDismissedListener { finishOnDismiss(this@GoodsDetailDrawerActivity, it) }
    }

    /**
     * The layout argument is ignored; any dismissal the sheet reports ends the activity.
     */
    private fun finishOnDismiss(activity: GoodsDetailDrawerActivity, layout: BottomSheetLayout) {
        //关闭
        activity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-posted on EventBus as GoodsDetailResult, the same as on the full-screen page.
        EventBus.getDefault().post(GoodsDetailResult(requestCode, resultCode, data))
    }

    /**
     * While the sheet is showing, back only dismisses it, and the dismissal listener then finishes
     * the activity. The default back handling runs only when no sheet is showing.
     */
    override fun onBackPressed() {
        if (findViewById<BottomSheetLayout>(R.id.bottom_sheet).isSheetShowing()) {
            findViewById<BottomSheetLayout>(R.id.bottom_sheet).dismissSheet()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * launchWhenResumed suspends the block whenever the activity drops below RESUMED, so the later
     * steps wait until it is resumed again. The peek translation is screen height plus status bar
     * height, for example 1920 + 63 = 1983 px.
     */
    private fun showDrawer() {
        //异步协程，页面 resumed 后执行
        lifecycleScope.launchWhenResumed {

            //初始化弹窗
            findViewById<BottomSheetLayout>(R.id.bottom_sheet).setPeekSheetTranslation(
                ScreenUtil.getScreenHeight(this@GoodsDetailDrawerActivity).toFloat() +
                        StatusBarUtil.getStatusBarHeight(this@GoodsDetailDrawerActivity)
            )

            //延迟 100
            withContext(Dispatchers.IO) {
                // delay suspends rather than blocks. withContext then returns to the lifecycle
                // scope's main dispatcher, so the view work below runs on the UI thread.
                delay(100)
            }

            // Inflated without a parent; the sheet receives it as its content view in the next
            // step.
            val view = LayoutInflater.from(this@GoodsDetailDrawerActivity)
                .inflate(R.layout.drawer_bottom_goods_detail, null)
            findViewById<BottomSheetLayout>(R.id.bottom_sheet).showWithSheetView(view)


            //加载数据
            val productDetailView =
                view.findViewById<GoodsDetailView>(R.id.goods_detail_view)

            (productDetailView.layoutParams as? RelativeLayout.LayoutParams)?.let {
                // Runs only when the params are RelativeLayout.LayoutParams; with any other params
                // type, no margin is set.
                it.topMargin = drawerMarginTop
                LogUtil.d("drawerMarginTop get=${drawerMarginTop}")
                productDetailView.layoutParams = it
            }

            // Unlike the full-screen page, the injected type is not forwarded, fromSubjectId is
            // null, and the boolean argument is true.
            productDetailView.showDetail(
                goodsId, shelvesId, "", thumb,
                fromVideoId, subjectId, plateId, isInvite, true, uniqueId, hotCount,
                fromLiveId, null, object : GoodsDetailView.BackPressListener {
                    override fun onBackPressed() {
                        // Sends the view's own back action through the activity's onBackPressed,
                        // so it dismisses the sheet just as the system back key does.
                        this@GoodsDetailDrawerActivity.onBackPressed()
                    }
                }
            )
        }
    }
}
