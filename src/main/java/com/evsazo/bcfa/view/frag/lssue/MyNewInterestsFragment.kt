/*
 * Builds a discovery page from several independent network loads and routes its taps to web pages.
 * loadData and postRunnable both go through refreshData, which returns until the root view exists.
 * A cached talent flag decides whether products are requested or a talent-list link is shown
 * instead. Talent, place and zero-evaluation items are then always requested. Each success
 * callback fills its own container in the root view, while start and fail callbacks do nothing, so
 * a failed load leaves the earlier content in place.
 */
package com.evsazo.bcfa.view.frag.lssue

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import qmyx.adapter.PlaceAdapter
import qmyx.adapter.ShoppingAdapter
import com.evsazo.bcfa.bean.lssue.InterestsZeroItemBean
import com.evsazo.bcfa.bean.lssue.PlaceBean
import com.evsazo.bcfa.bean.lssue.TalentSuperiorBean
import app.callback.shopping.ProductApi
import app.callback.shopping.ShoppingListCallback
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.ApiCallback
import com.evsazo.lwblibrary.http.ApiParams
import com.evsazo.lwblibrary.http.NetworkHelper
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.layout.VerticalScrollLayout
import com.evsazo.lwblibrary.widget.listview.SDListView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class MyNewInterestsFragment: CoreKotFragment() {

    private var pageIndex = 1
    /**
     * Backs the ShoppingAdapter built in loadCategories. Each loadCategories call replaces it with
     * a new empty list, and the product callback fills it.
     */
    private var shoppingList: MutableList<ShoppingBean>? = null
    private var notDataView: LinearLayout? = null
    private var refreshRunnable: Runnable? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_my_new_interests
    }

    override fun lazyLoad() {

    }

    override fun loadData() {
        // Passes needClearOld as false; postRunnable is the other caller and passes true.
        refreshData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    /**
     * Wires the cover and icon inside the inflated header_interests layout. Which listeners get
     * set depends on the cached quality flag read once here, so a later change of that flag is not
     * reflected until the view is built again.
     */
    override fun initView(view: View?) {
        notDataView = view?.findViewById(R.id.not_data_view)
        val headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_interests, null)
        val talentView = headerView.findViewById<RelativeLayout>(R.id.talent_view)
        val talentIcon = headerView.findViewById<AppCompatImageView>(R.id.talent_icon)
        val talentCover = headerView.findViewById<AppCompatImageView>(R.id.talent_cover)
        // When the quality flag is anything but 1, the icon also opens the hot goods list. The
        // cover opens the same talent list URL in both branches.
        if (UserInfoCache.getIsQuality(mActivity) == 1) {
            //优质用户点击封面进入达人列表
            talentCover?.setOnClickListener {
                // Navigation runs only when BtnClickUtil.isFastClick returns true for the clicked
                // view. The same guard wraps the other click handlers set in this class, except
                // the evaluation item click.
                if (BtnClickUtil.isFastClick(mActivity, talentCover)) {
                    ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", ApiEndpoints.WEB_BASE_URL + "choiceOfficer/talentList")
                        .navigation()
                }
            }
        }else {
            talentIcon?.setOnClickListener{
                if (BtnClickUtil.isFastClick(mActivity, talentIcon)) {
                    ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", ApiEndpoints.WEB_BASE_URL + "discover/hotGoodsList")
                        .navigation()
                }
            }

            talentCover?.setOnClickListener {
                if (BtnClickUtil.isFastClick(mActivity, talentCover)) {
                    ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", ApiEndpoints.WEB_BASE_URL + "choiceOfficer/talentList")
                        .navigation()
                }
            }
        }
    }

    /**
     * Looks views up through the fragment's view, so if that view is null none of these listeners
     * is set. Both hot goods controls open discover/hotGoodsList, the talent text opens
     * choiceOfficer/talentList, and the evaluation "more" link opens zeroEvaluation/index.
     */
    override fun initData() {
        view?.findViewById<MediumBoldTextView>(R.id.hot_goods_empty_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(activity, view?.findViewById<AppCompatImageView>(R.id.hot_goods_icon))) {
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", ApiEndpoints.WEB_BASE_URL + "discover/hotGoodsList")
                    .navigation()
            }
        }

        view?.findViewById<AppCompatImageView>(R.id.hot_goods_icon)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(activity, view?.findViewById<AppCompatImageView>(R.id.hot_goods_icon))) {
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", ApiEndpoints.WEB_BASE_URL + "discover/hotGoodsList")
                    .navigation()
            }
        }

        view?.findViewById<MediumBoldTextView>(R.id.talent_list_view)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(activity, view?.findViewById<MediumBoldTextView>(R.id.talent_list_view))) {
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", ApiEndpoints.WEB_BASE_URL + "choiceOfficer/talentList")
                    .navigation()
            }
        }

        view?.findViewById<TextView>(R.id.zero_evaluation_more)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(activity, view?.findViewById<TextView>(R.id.zero_evaluation_more))) {
                // Unlike the other routes, this navigates with the activity and request code 1, so
                // the opened page is started for a result delivered to mActivity.
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", ApiEndpoints.WEB_BASE_URL + "zeroEvaluation/index")
                    .navigation(mActivity, 1)
            }
        }
    }

    //评测栏目
    private fun loadZeroItems() {
        // Asks for at most 6 ZERO_EVALUATION activities. Each element is converted and handed to
        // addZeroItemView with its index and the array size, which that method needs for margins
        // and for clearing old views.
        val params = ApiParams()
        params.put("activityType", "ZERO_EVALUATION")
        params.put("limit", 6)
        NetworkHelper.with(mActivity).request(ApiEndpoints.ZERO_EVALUATION_LIST, params, object : ApiCallback {
            override fun onSuccess(response: JSONObject?) {
                val beans = mutableListOf<InterestsZeroItemBean>()
                val jsonArray = response!!.getJSONArray("data")
                // A missing or empty data array adds nothing and removes nothing, so items from an
                // earlier load stay visible.
                if (jsonArray!= null && jsonArray.size > 0) {
                    for (index in 0 until jsonArray.size) {
                        val bean = JSON.toJavaObject(jsonArray.getJSONObject(index), InterestsZeroItemBean::class.java)
                        beans.add(bean)
                        addZeroItemView(bean, index, jsonArray.size)
                    }
                }
            }

            override fun onStart() {
            }

            override fun onFail(s: String?) {
            }

        })
    }

    /**
     * Inflates one evaluation tile and sizes it to its content. The index and size decide its
     * margins, and index 0 also clears the container before the tile is added.
     */
    private fun addZeroItemView(bean: InterestsZeroItemBean?, index: Int, size: Int) {
        val itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_new_interests_zero_child, null)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // For size 3, index 0 gets 8dp start and 8dp end, index 1 gets 8dp end, and index 2 gets
        // 10dp end. For size 1, index 0 is also the last, so it gets only the 10dp end and no
        // start margin.
        if (index == size-1) {
            layoutParams.marginEnd = ScreenUtil.dp2px(mActivity, 10f)
        } else {
            if (index == 0) {
                layoutParams.marginStart = ScreenUtil.dp2px(mActivity, 8f)
            }
            layoutParams.marginEnd = ScreenUtil.dp2px(mActivity,8f)
        }
        layoutParams.bottomMargin = ScreenUtil.dp2px(mActivity,8f)
        itemView.layoutParams = layoutParams
        val thumb = itemView.findViewById<CustomRoundImageView>(R.id.thumb)
        val content = itemView.findViewById<TextView>(R.id.content)

        // An empty image or name leaves the layout's default thumb or text untouched rather than
        // clearing it.
        if (!TextUtils.isEmpty(bean!!.productImg)) {
            BitmapUtil.displayImage(bean.productImg, thumb, mActivity)
        }

        if (!TextUtils.isEmpty(bean.productName)) {
            content.setText(bean.productName)
        }

        // Opens the shop detail with the item's activityType and id as a string; this click has no
        // fast-click guard.
        itemView.setOnClickListener {
            BaseJumpUtil.startShopDetail(mActivity, itemView, null, bean.activityType, bean.id.toString(), "", "", null, null, "")
        }

        // Each call appends one view to zero_item_layout. The first item of a load removes the
        // views already in that layout.
        val codeLayout = view?.findViewById<LinearLayout>(R.id.zero_item_layout)
        if (index == 0) {
            codeLayout?.removeAllViews()
        }
        codeLayout?.addView(itemView)
    }

    //达人精选
    private fun loadTalents() {
        // Requests up to 10 talent picks. Each one is converted and passed to addTalentView with
        // its index and the array size, and an empty or missing array leaves the old tiles in
        // place.
        val params = ApiParams()
        params.put("pageSize", 10)
        NetworkHelper.with(mActivity).request(ApiEndpoints.TALENT_SUPERIOR_LIST, params, object : ApiCallback {
            override fun onSuccess(response: JSONObject?) {
                val jsonArray = response!!.getJSONArray("data")
                if (jsonArray!= null && jsonArray.size > 0) {
                    for (index in 0 until jsonArray.size) {
                        val bean = JSON.toJavaObject(jsonArray.getJSONObject(index), TalentSuperiorBean::class.java)
                        addTalentView(bean, index, jsonArray.size)
                    }
                }
            }

            override fun onStart() {
            }

            override fun onFail(s: String?) {
            }

        })
    }

    /**
     * Same margin scheme as addZeroItemView, but each tile has a fixed width of 216dp and a 2dp
     * top margin.
     */
    private fun addTalentView(bean: TalentSuperiorBean?, index: Int, size: Int) {
        val itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_new_talent_child, null)
        val layoutParams = LinearLayout.LayoutParams(ScreenUtil.dp2px(mActivity, 216f), LinearLayout.LayoutParams.WRAP_CONTENT)
        if (index == size-1) {
            layoutParams.marginEnd = ScreenUtil.dp2px(mActivity, 10f)
        } else {
            if (index == 0) {
                layoutParams.marginStart = ScreenUtil.dp2px(mActivity, 8f)
            }
            layoutParams.marginEnd = ScreenUtil.dp2px(mActivity,8f)
        }
        layoutParams.topMargin = ScreenUtil.dp2px(mActivity,2f)
        layoutParams.bottomMargin = ScreenUtil.dp2px(mActivity,8f)
        itemView.layoutParams = layoutParams
        val thumb = itemView.findViewById<CustomRoundImageView>(R.id.goods_thumb)
        val title = itemView.findViewById<TextView>(R.id.goods_title)

        if (!TextUtils.isEmpty(bean!!.img)) {
            BitmapUtil.displayImage(bean.img, thumb, mActivity)
        }

        if (!TextUtils.isEmpty(bean.title)) {
            title.setText(bean.title)
        }

        val exposure = itemView.findViewById<TextView>(R.id.goods_exposure)
        if (!TextUtils.isEmpty(bean.exposure)) {
            // The exposure count and the earned amount get text prefixes; when either is empty,
            // the layout's default text stays.
            exposure.setText("曝光：${bean.exposure}")
        }

        val price = itemView.findViewById<TextView>(R.id.goods_price)
        if (!TextUtils.isEmpty(bean.earnMoney)) {
            price.setText("¥${bean.earnMoney}")
        }
        itemView.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, itemView)) {
                // Opens the measure page using the pick's dynamicType and id.
                BaseJumpUtil.startMeasure(mActivity, bean.dynamicType, bean.id.toString(), "")
            }
        }

        val codeLayout = view?.findViewById<LinearLayout>(R.id.talent_item_layout)
        if (index == 0) {
            codeLayout?.removeAllViews()
        }
        codeLayout?.addView(itemView)
    }

    //地点信息
    private fun loadPlaces() {
        // Sends the request with no parameters and reads the "usersResponses" array from the
        // response.
        val handler = NetworkHelper.with(mActivity)
        val url = ApiEndpoints.PLACE_LIST
        handler.request(url, object : ApiCallback {
            override fun onFail(s: String?) {

            }

            override fun onStart() {

            }

            override fun onSuccess(response: JSONObject?) {
                val jsonArray = response!!.getJSONArray("usersResponses")
                if (jsonArray != null && jsonArray.size >0) {
                    val beans = mutableListOf<PlaceBean>()
                    for (index in 0 until jsonArray.size) {
                        val bean = JSON.toJavaObject(jsonArray.getJSONObject(index), PlaceBean::class.java)
                        beans.add(bean)
                    }
                    // A new PlaceAdapter replaces the scroll layout's adapter on each non-empty
                    // load. An empty or missing array keeps the previous adapter.
                    val listAdapter = PlaceAdapter(context, beans)
                    view?.findViewById<VerticalScrollLayout>(R.id.place_scroll_layout)?.setAdapter(listAdapter)
                }
            }
        })
    }


    /**
     * Keeps the runnable and starts a full refresh. Before the root view exists, that refresh
     * returns at once.
     */
    override fun postRunnable(run: Runnable) {
        this.refreshRunnable = run
        refreshData(true)
    }

    fun refreshData(needClearOld: Boolean) {
        // Returns when the root view is not created yet, so an early call from postRunnable
        // loads nothing. loadData, on the page's first showing, calls it too.
        if (rootView == null) {
            return
        }
        pageIndex = 1
        // With talent flag 1, no product request is made: the product list and its empty view are
        // hidden and the talent-list link is shown. Any other value loads products and hides that
        // link.
        if (UserInfoCache.getTalentFlag(mActivity) == 1) {
            view?.findViewById<MediumBoldTextView>(R.id.hot_goods_empty_view)?.visibility = View.GONE
            view?.findViewById<SDListView>(R.id.shopping_list_view)?.visibility = View.GONE
            view?.findViewById<MediumBoldTextView>(R.id.talent_list_view)?.visibility = View.VISIBLE
        }else {
            loadCategories()
            view?.findViewById<MediumBoldTextView>(R.id.talent_list_view)?.visibility = View.GONE
        }
        // These three requests go out on every refresh whatever the flag. Each writes only to its
        // own container, so their replies can be handled in any order.
        loadTalents()
        loadPlaces()
        loadZeroItems()
    }

    /**
     * Always asks for page 1 of products. A non-empty reply shows the list with a new adapter; an
     * empty reply shows the empty view, which links to the hot goods list.
     */
    private fun loadCategories() {
        shoppingList = mutableListOf()
        ProductApi.loadShoppingProducts(mActivity, 1, object : ShoppingListCallback {
            override fun finish() {

            }

            override fun onSuccess(categoryBeans: List<ShoppingBean>) {
                // Clearing before addAll makes the list hold only this reply, even though
                // loadCategories has just created it empty.
                shoppingList?.clear()
                shoppingList!!.addAll(categoryBeans)
                if (shoppingList!!.size > 0) {
                    val shoppingListAdapter = ShoppingAdapter(mActivity, shoppingList!!)
                    view?.findViewById<SDListView>(R.id.shopping_list_view)?.setAdapter(shoppingListAdapter)
                    view?.findViewById<SDListView>(R.id.shopping_list_view)?.visibility = View.VISIBLE
                    view?.findViewById<MediumBoldTextView>(R.id.hot_goods_empty_view)?.visibility = View.GONE
                }else {
                    view?.findViewById<MediumBoldTextView>(R.id.hot_goods_empty_view)?.visibility = View.VISIBLE
                    view?.findViewById<SDListView>(R.id.shopping_list_view)?.visibility = View.GONE
                }
            }
        })
    }
}
