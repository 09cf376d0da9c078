/*
 * Screen reached through the router that, based on the injected status, switches which slogan
 * images are shown and then fills its content from three independent GET requests. One request
 * fills a recommendation dialog, one fills three fixed goods slots, and one fills a banner whose
 * pages are bound by bindBannerItem. Scrolling changes the title bar's look and shows or hides a
 * bottom button. Both upgrade buttons open the measure list with request code 1, and
 * onActivityResult passes result code 4 back. status must already be set when initView runs, since
 * it is read only there.
 */
package com.evsazo.bcfa.main.lssue

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.common.RecommendEvaluationBean
import com.evsazo.bcfa.bean.lssue.InterestsZeroItemBean
import com.evsazo.bcfa.bean.lssue.TalentSuperiorBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceScrollView
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.stx.xhb.xbanner.XBanner

import kotlin.jvm.JvmField

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import qmyx.dialog.RecommendGoodsDialog
import app.api.ApiEndpoints
import qmyx.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import app.transformer.TransformerType

/**
 * Callers navigate with this path and may pass a "status" string extra.
 */
@Route(path = "/qmyx/issue/upgradeTalent/Activity")
class UpgradeTalentActivity : BaseActivity() {

    /**
     * Filled from the "status" extra by the generated injector; "1" selects slogan2 and slogan3,
     * any other value, including the empty default, selects slogan1.
     */
    @Autowired(name = "status")
    @JvmField
    var status: String = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_issue_upgrade_talent
    }

    override fun initView() {
        // The literal is on the left and status is a non-null String, so a missing extra simply
        // takes the else branch.
        if ("1" == status) {
            findViewById<CustomImageView>(R.id.slogan1).visibility = View.GONE
            findViewById<CustomImageView>(R.id.slogan2).visibility = View.VISIBLE
            findViewById<CustomImageView>(R.id.slogan3).visibility = View.VISIBLE
        }else {
            findViewById<CustomImageView>(R.id.slogan1).visibility = View.VISIBLE
            findViewById<CustomImageView>(R.id.slogan2).visibility = View.GONE
            findViewById<CustomImageView>(R.id.slogan3).visibility = View.GONE
        }
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * The dialog is created before any request starts, so the recommendation callback always has a
     * target for show and setGoods.
     */
    override fun initData() {
        recommendAdapter = RecommendGoodsDialog(this, object : RecommendGoodsDialog.Callback{
            override fun onSelected(id: String?) {
            }
        })

        // Each callback writes only its own views, so the three responses may arrive in any order.
        loadRecommendList()
        loadGoodsList()
        loadTalentBanner()
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            onBackClick(it)
        }
        // Every scroll event is forwarded with new and old positions; only scrollY is used.
        findViewById<AdvanceScrollView>(R.id.scrollView)?.setOnScrollChangeListener {
                view, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY)
        }
        findViewById<TextView>(R.id.upgrade_btn)?.setOnClickListener {
            onUpgradeClick(it)
        }
        findViewById<TextView>(R.id.upgrade_bottom_btn)?.setOnClickListener {
            onBottomButtonClick(it)
        }
    }

    /**
     * Navigation happens only when isFastClick returns true, the same gate and target as
     * onUpgradeClick.
     */
    private fun onBottomButtonClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            // Request code 1 is passed, but onActivityResult checks only the result code.
            ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation(this, 1)
        }
    }

    override fun onClick(v: View) {
    }

    private fun onBackClick(view: View) {
        finish()
    }

    // Title bar turns opaque after a short scroll; the bottom button shows once the top area is scrolled past
    private fun onScrollChanged(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The threshold is 25dp in pixels; for example, if dp2px gives 75, scrollY 80 makes the
        // bar white with a dark arrow and title, while scrollY 60 restores the transparent look.
        if (scrollY > ScreenUtil.dp2px(this,  25f)) {
            findViewById<RelativeLayout>(R.id.title_view)?.setBackgroundColor(Color.WHITE)
            findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
            findViewById<MediumBoldTextView>(R.id.top_title)?.visibility = View.VISIBLE
        }else {
            findViewById<MediumBoldTextView>(R.id.top_title)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.title_view)?.setBackgroundColor(Color.TRANSPARENT)
            findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
        }

        // top_view's measuredHeight is 0 until layout, so before then any positive scroll shows
        // the bottom button.
        if (scrollY > findViewById<LinearLayout>(R.id.top_view).measuredHeight) {
            // Visibility is set only when the button is not shown, which avoids resetting it on
            // every scroll event past the header.
            if (!findViewById<TextView>(R.id.upgrade_bottom_btn).isShown) {
                findViewById<TextView>(R.id.upgrade_bottom_btn).visibility = View.VISIBLE
            }
        }else {
            findViewById<TextView>(R.id.upgrade_bottom_btn).visibility = View.GONE
        }
    }

    private fun onUpgradeClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation(this, 1)
        }
    }

    /**
     * Assigned in initData; while it is null, the safe calls in the response handler do nothing.
     */
    private var recommendAdapter: RecommendGoodsDialog? = null
    private fun loadRecommendList() {
        // Filled inside the callback, so the list is complete only when onSuccess reaches show.
        val list: MutableList<RecommendEvaluationBean> = ArrayList<RecommendEvaluationBean>()
        val params = RequestParams()
        // Asks for a single first page of up to 20 entries.
        params.putInt("pageNum", 1)
        params.putInt("pageSize", 20)
        params.putInt("type", 2)
        params.putString("activityType", "ZERO_EVALUATION_APP")
        HttpApiClient.getInstance(this).get(ApiEndpoints.selectExclusiveApi, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val jsonArray: JSONArray? = data!!.getJSONArray("data")
                // A null or empty array leaves the dialog unshown.
                if (jsonArray != null && jsonArray.size > 0) {
                    val length: Int = jsonArray.size
                    for (i in 0 until length) {
                        val bean: RecommendEvaluationBean = JSON.toJavaObject(
                            jsonArray.getJSONObject(
                                i
                            ), RecommendEvaluationBean::class.java
                        )
                        list.add(bean)
                    }

                    recommendAdapter?.show()
                    recommendAdapter?.setGoods(list)
                }
            }

            override fun onFail(msg: String?) {
            }

            // Runs in onFinish rather than onSuccess, so load more is turned off for zero_list
            // even when the request fails.
            override fun onFinish() {
                findViewById<LRecyclerView>(R.id.zero_list)?.setLoadMoreEnabled(false)
            }
        })
    }

    private fun loadTalentBanner() {
        // The bind hook is installed before the request, so pages are bound as soon as
        // setBannerData supplies items.
        findViewById<XBanner>(R.id.hot_active)?.setPageTransformer(TransformerType.Default)
        findViewById<XBanner>(R.id.hot_active)?.loadImage { xBanner, item, itemView, position ->
            bindBannerItem(xBanner, item, itemView, position)
        }

        val params = RequestParams()
        // Only a page size is sent, so at most 10 entries are requested.
        params.putInt("pageSize", 10)
        HttpApiClient.getInstance(this).get(ApiEndpoints.fiveSuperiorDynamicApi, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val jsonArray: JSONArray? = data!!.getJSONArray("data")
                val list: MutableList<TalentSuperiorBean> = ArrayList<TalentSuperiorBean>()
                if (jsonArray != null && jsonArray.size > 0) {
                    val length: Int = jsonArray.size
                    for (i in 0 until length) {
                        val bean: TalentSuperiorBean = JSON.toJavaObject(
                            jsonArray.getJSONObject(
                                i
                            ), TalentSuperiorBean::class.java
                        )
                        list.add(bean)
                    }
                    // Each page is inflated from item_take_goods; an empty response leaves the
                    // banner without data.
                    findViewById<XBanner>(R.id.hot_active)?.setBannerData(
                        R.layout.item_take_goods, list)
                }
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Called once per banner page; item is cast to TalentSuperiorBean, so setBannerData must
     * receive only those beans.
     */
    private fun bindBannerItem(banner: XBanner, item: Any?, view: View?, position: Int) {
        val imageView = view!!.findViewById<CustomRoundImageView>(cn.jiguang.imui.R.id.thumb)
        val title = view.findViewById<MediumBoldTextView>(R.id.title)
        val earnMoneyView = view.findViewById<TextView>(R.id.earnMoney)
        val exposureView = view.findViewById<TextView>(R.id.exposure)

        val bean: TalentSuperiorBean = item as TalentSuperiorBean
        // Each empty field leaves its view with whatever it already shows.
        if (!TextUtils.isEmpty(bean.img)) {
            BitmapUtil.displayImage(bean.img, imageView, this)
        }
        if (!TextUtils.isEmpty(bean.title)) {
            title.text = bean.title
        }

        if (!TextUtils.isEmpty(bean.exposure)) {
            exposureView.setText("曝光：" + bean.exposure)
        }

        // earnMoney and a color string go through TCTextUtil, and Html.fromHtml turns the
        // resulting markup into styled text after the fixed label.
        if (!TextUtils.isEmpty(bean.earnMoney)) {
            earnMoneyView.setText(
                Html.fromHtml(
                    "评测收益：${
                        TCTextUtil.getHtmlTextString(
                            bean.earnMoney,
                            "#DD1A21"
                        )
                    }"
                )
            )
        }
    }

    // Fills the first three goods slots (thumb1..3 / goods_title1..3)
    private fun loadGoodsList() {
        val params = RequestParams()
        params.putString("activityType", "ZERO_EVALUATION")
        // Six items are requested, but only indices 0 to 2 are bound; items 3 to 5 are parsed and
        // then ignored.
        params.putInt("limit",6)
        HttpApiClient.getInstance(this).get(ApiEndpoints.guessLikeAltApi, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val jsonArray = data!!.getJSONArray("data")
                if (jsonArray != null && jsonArray.size > 0) {
                    val length: Int = jsonArray.size
                    for (i in 0 until length) {
                        val bean: InterestsZeroItemBean = JSON.toJavaObject(
                            jsonArray.getJSONObject(
                                i
                            ), InterestsZeroItemBean::class.java
                        )
                        // The when has no else, so indices above 2 do nothing, and with fewer than
                        // three items the remaining slots keep their layout content.
                        when(i){
                            0 -> {
                                // this@UpgradeTalentActivity is needed because a bare this inside
                                // the anonymous Callback refers to the callback object.
                                BitmapUtil.displayImage(
                                    bean.productImg,
                                    findViewById<CustomRoundImageView>(R.id.thumb1),
                                    this@UpgradeTalentActivity
                                )
                                findViewById<MediumBoldTextView>(R.id.goods_title1)?.text =
                                    bean.productName
                            }

                            1 -> {
                                BitmapUtil.displayImage(
                                    bean.productImg,
                                    findViewById<CustomRoundImageView>(R.id.thumb2),
                                    this@UpgradeTalentActivity
                                )
                                findViewById<MediumBoldTextView>(R.id.goods_title2)?.text =
                                    bean.productName
                            }

                            2 -> {
                                BitmapUtil.displayImage(
                                    bean.productImg,
                                    findViewById<CustomRoundImageView>(R.id.thumb3),
                                    this@UpgradeTalentActivity
                                )
                                findViewById<MediumBoldTextView>(R.id.goods_title3)?.text =
                                    bean.productName
                            }
                        }
                    }
                }
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    // Result code 4 from the measure list is passed on to the caller and this screen closes
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child that returns 4 closes this screen; other
        // result codes leave it open.
        if (resultCode == 4) {
            setResult(4, data)
            finish()
        }
    }
}
