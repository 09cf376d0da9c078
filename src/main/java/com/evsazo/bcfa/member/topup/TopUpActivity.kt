/*
 * Shows a phone top-up screen: a phone-number field filled from the device, from a picked contact
 * or by hand, a three-column grid of charge options loaded from PhoneTopUpApi, three fixed-amount
 * entries that open a web page, and a tabbed pager of RecommendedGoodFragment pages. Grid clicks
 * either start a recharge payment or, with no saved token, send the user to login. Permission
 * checks for reading the phone number and contacts hand off to TCPermissionsActivity, and its
 * results, along with the contact pick, come back through onActivityResult, keyed by request codes
 * 102 and 48 and result code 1. initView must run before addListener, because addListener attaches
 * the item listener to the recyclerAdapter that initView creates.
 */
package com.evsazo.bcfa.member.topup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topup.PhoneChargesBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.permiss.TCPermissionsActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.activity_top_up.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

import app.analytics.StatisticsUtil
import app.callback.topup.PayCallback
import app.callback.topup.PhoneChargesCallback
import app.network.ShareUtil
import app.permission.PermissionChecker
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import app.ui.util.DisplayUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import qmyx.indicator.MagicIndicatorBinder
import qmyx.phonetopup.PhoneTopUpApi

@Route(path = "/qmyx/topup/activity")
class TopUpActivity : BaseActivity() {

    /**
     * Filled by initTabs with one fragment per tab title, in the same order as the titles handed
     * to LTPagerAdapter.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null

    /**
     * Holds the same items as the grid adapter. The item click handler reads this list by adapter
     * position, so it has to keep the order the adapter was given.
     */
    private var phoneCharges: MutableList<PhoneChargesBean>? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var phoneChargesAdapter: PhoneChargesAdapter? = null
    private val permissionChecker by lazy { PermissionChecker(this) }


    /**
     * Parallel to tabAmounts: index i gives tab i its title here and the keyword passed to its
     * fragment there, so both arrays must be the same length.
     */
    private val tabTitles: Array<String> = arrayOf("返30元话费")
    private val tabAmounts: Array<String> = arrayOf("30")

    /**
     * Set on the app bar's behavior in initView. canDrag always returns true, so the app bar can
     * be dragged by a touch on the bar itself whatever the scroll state.
     */
    class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_top_up
    }

    override fun initView() {
        StatusBarUtil.setDarkMode(this)

        showBack()
        showTitle("充值中心")

        // The grid has three columns. The decoration is given 3 as well, so the two numbers should
        // be changed together.
        val layoutManager = CustomGridLayoutManager(this, 3)
        val mItemDecoration = GridItemDecoration(
            ScreenUtil.dp2px(this, 6f),
            3,
            ScreenUtil.dp2px(this, 12f),
            ScreenUtil.dp2px(this, 12f)
        )

        layoutManager.setScrollEnabled(true)


        // Pull-to-refresh and load-more are both turned off. The grid shows only what
        // loadPhoneCharges delivers in one request.
        recyclerview?.setPullRefreshEnabled(false)
        recyclerview?.addItemDecoration(mItemDecoration)
        recyclerview?.layoutManager = layoutManager
        phoneChargesAdapter = PhoneChargesAdapter(this)
        // The wrapper adapter is what receives clicks in addListener. Its positions are the ones
        // used to index phoneCharges.
        recyclerAdapter = LRecyclerViewAdapter(
            phoneChargesAdapter
        )
        recyclerview?.adapter = recyclerAdapter
        recyclerview?.setLoadMoreEnabled(false)

        val params = appbar_layout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as AppBarLayout.Behavior?
        behavior!!.setDragCallback(AppBarDragCallback())

        // A non-empty token counts as logged in, the same test addListener uses. Only the icon's
        // visibility depends on it, because both branches set the same text.
        if (UserInfoCache.getToken(this) != "") {
            like_icon?.visibility = View.VISIBLE
            like_value?.text = "好物推荐"
        } else {
            like_value?.text = "好物推荐"
            like_icon?.visibility = View.GONE
        }

        setStatusBarColor(Color.WHITE)

    }

    override fun addListener() {
        recyclerAdapter?.setOnItemClickListener { view, position ->
            val phoneBean = phoneCharges!![position]
            for (i in 0 until phoneCharges!!.size) {
                phoneCharges!![i].isCheck = phoneBean.id == phoneCharges!![i].id
            }
            recyclerAdapter?.notifyDataSetChanged()
            if (!UserInfoCache.getToken(this).equals("")) {
                // When the field fails SysUtil.isPhone, nothing is submitted and no message is
                // shown. The selection change above still applies.
                if (SysUtil.isPhone(phone_et.text.toString())) {
                    PhoneTopUpApi.submitRecharge(
                        this,
                        phone_et.text.toString(),
                        phoneBean.id.toString(),
                        "03",
                        object : PayCallback {
                            override fun onSuccess(payReponse: PayReponse) {
                                // A successful order hands the whole PayReponse to
                                // ShareUtil.sendPayRequest, which goes on to the payment step.
                                // Errors are only shown as a toast.
                                ShareUtil.sendPayRequest(this@TopUpActivity, payReponse)
                            }

                            override fun error(msg: String?) {
                                TCToastUtils.showToast(this@TopUpActivity, msg)
                            }

                            override fun finish() {
                            }

                        }
                    )
                }
            } else {
                BaseJumpUtil.startLogin(this)

                val jsonObject = JSONObject()
                jsonObject.put("eventName", "点击商品")
                StatisticsUtil.sendPageEvent(
                    this,
                    StatisticsUtil.TYPE_CLICK,
                    "model_recharge",
                    "GIVE_PHONE_CHARGE",
                    jsonObject
                )
            }
        }
        contact_btn?.setOnClickListener {
            // With the permission missing, the permission screen is opened with request code 102.
            // onActivityResult checks again and opens the picker only if the permission is now
            // granted.
            if (permissionChecker.anyPermissionDenied(android.Manifest.permission.READ_CONTACTS)) {
                TCPermissionsActivity.startActivityForResult(
                    this,
                    102,
                    android.Manifest.permission.READ_CONTACTS
                )
            } else {
                pickContact()
            }


        }
        phone_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Length alone decides visibility. For example, 11 typed characters show
                // phone_name and deleting one hides it, with no check that the text is a valid
                // number.
                if (s!!.length >= 11) {
                    phone_name?.visibility = View.VISIBLE
                } else {
                    phone_name?.visibility = View.GONE
                }
            }

        })

        // The three amount entries differ only in the amount query parameter (30, 100 or 200)
        // appended to the H5 base URL. Navigation and the click event both happen only when
        // BtnClickUtil.isFastClick returns true for the view passed in.
        thumb_30?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, thumb_30)) {
                ARouter.getInstance().build("/qmyx/webview/activity").withString(
                    "url",
                    UrlConfig.getH5HashPagesUrl() + "voucherCenter/callRecharge?amount=30"
                ).navigation()

                val jsonObject = JSONObject()
                jsonObject.put("eventName", "点击领话费")
                StatisticsUtil.sendPageEvent(
                    this,
                    StatisticsUtil.TYPE_CLICK,
                    "model_recharge",
                    "RECHARGE_CENTRE",
                    jsonObject
                )
            }
        }
        thumb_100?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, thumb_30)) {
                ARouter.getInstance().build("/qmyx/webview/activity").withString(
                    "url",
                    UrlConfig.getH5HashPagesUrl() + "voucherCenter/callRecharge?amount=100"
                ).navigation()


                val jsonObject = JSONObject()
                jsonObject.put("eventName", "点击领话费")
                StatisticsUtil.sendPageEvent(
                    this,
                    StatisticsUtil.TYPE_CLICK,
                    "model_recharge",
                    "RECHARGE_CENTRE",
                    jsonObject
                )
            }
        }
        thumb_200?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, thumb_30)) {
                ARouter.getInstance().build("/qmyx/webview/activity").withString(
                    "url",
                    UrlConfig.getH5HashPagesUrl() + "voucherCenter/callRecharge?amount=200"
                ).navigation()


                val jsonObject = JSONObject()
                jsonObject.put("eventName", "点击领话费")
                StatisticsUtil.sendPageEvent(
                    this,
                    StatisticsUtil.TYPE_CLICK,
                    "model_recharge",
                    "RECHARGE_CENTRE",
                    jsonObject
                )
            }
        }

    }

    override fun initData() {
        val permissionName: String

        // From API level R (30), READ_PHONE_NUMBERS is requested; on older levels READ_PHONE_STATE
        // is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionName = Manifest.permission.READ_PHONE_NUMBERS
        } else {
            permissionName = Manifest.permission.READ_PHONE_STATE
        }

        if (permissionChecker.anyPermissionDenied(permissionName)){
            TCPermissionsActivity.startActivityForResult(this, TCPermissionsActivity.PERMISSONS_REQUEST_CODE, permissionName)
        } else {
            // Reached only when the permission is already granted. Otherwise the field is left
            // empty until a permission result arrives.
            val phoneBean = TCSystemUtil.getPhoneInfo(this)
            phone_et.setText(phoneBean.phoneNumber)
            phone_name?.text = phoneBean.providerCompanyName
            phone_name?.visibility = View.VISIBLE
        }

        // The charge list and the tabs are set up whatever the permission outcome.
        loadPhoneCharges()
        initTabs()

    }

    private fun loadPhoneCharges() {
        // A fresh empty list is assigned before the request, so the field is non-null while the
        // call is pending, and the callback's clear and addAll act on this instance.
        phoneCharges = ArrayList()

        PhoneTopUpApi.queryPhoneCharges(this, object : PhoneChargesCallback() {
            override fun onLoaded(phoneCharges: MutableList<PhoneChargesBean>?) {
                super.onLoaded(phoneCharges)
                this@TopUpActivity.phoneCharges?.clear()
                // The loaded list is asserted non-null, so a null result throws here instead of
                // leaving the grid empty.
                this@TopUpActivity.phoneCharges?.addAll(phoneCharges!!)
                phoneChargesAdapter?.replaceAll(this@TopUpActivity.phoneCharges)
            }

        })
    }

    /**
     * 初始化tab标签
     */
    private fun initTabs() {
        fragments = ArrayList()
        val titles: MutableList<CharSequence> = ArrayList()

        for (i in tabTitles.indices) {

            val fragment = RecommendedGoodFragment()
            fragment.setKeyword(tabAmounts[i])
            fragments?.add(fragment)
            titles.add(tabTitles[i])
        }
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // The limit equals the tab count, so every fragment page stays alive instead of being
        // rebuilt when the user switches tabs.
        deposit_viewpager?.offscreenPageLimit = tabTitles.size
        deposit_viewpager?.adapter = pagerAdapter
        val navigator = CommonNavigator(this)
        commonNavigator = navigator
        navigator.adapter = object : TabAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(resources.getColor(R.color.color_red_cf))
                indicator.lineHeight = ScreenUtil.dp2px(this@TopUpActivity, 2f).toFloat() // 线条的高度
                indicator.lineWidth = ScreenUtil.dp2px(
                    this@TopUpActivity,
                    20f
                ).toFloat() // 线条的宽度
                indicator.roundRadius = ScreenUtil.dp2px(
                    this@TopUpActivity,
                    2f
                ).toFloat() // 线条的圆角
                return indicator
            }

            override fun createItem(context: Context, position: Int): SelectionListener {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = tabTitles[position]

                // Each title is a third of the screen width. For example, on a 1080 px wide screen
                // each tab is 360 px, whatever the tab count.
                simplePagerTitleView.width = ScreenUtil.getScreenWidth(this@TopUpActivity) / 3
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_red_cf)
                // A tap on a title moves the pager. MagicIndicatorBinder.bind at the end of
                // initTabs links the pager back to the indicator, so swiping updates the tabs.
                simplePagerTitleView.setOnClickListener { deposit_viewpager?.currentItem = position }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }
        }
        deposit_magic?.navigator = commonNavigator
        // titleContainer is read only after the navigator is attached to deposit_magic, and the
        // non-null assertion relies on commonNavigator being assigned just above.
        val titleContainer: LinearLayout = commonNavigator!!.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = DisplayUtils.dpToPx(this, 15.0).toInt()
        MagicIndicatorBinder.bind(deposit_magic, deposit_viewpager)
    }

    private fun pickContact() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        // Request code 48 is the one onActivityResult matches to read the chosen contact's number.
        startActivityForResult(intent, 48)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 1 from any screen calls finish(). The code below still runs for that
        // same result.
        if (resultCode==1){
            finish()
        }
        // The permission result is handled before the null-data check, so it is still processed
        // when the permission screen returns no intent. It always returns after this, whether or
        // not the picker opens.
        if (requestCode == 102) {
            if (!permissionChecker.anyPermissionDenied(android.Manifest.permission.READ_CONTACTS)) {
                pickContact()
            }
            return
        }
        if (data == null) return
        if (requestCode == 48) {
            //选中联系人的Uri
            val contactData = data.data ?: return
            val contentResolver = contentResolver
            val cursorPhone = contentResolver.query(
                contactData,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ),
                null,
                null,
                null
            )

            var phone: String? = null
            // The cursor's non-null assertion covers a failed query. When several rows come back,
            // phone keeps the number from the last one.
            while (cursorPhone!!.moveToNext()) {
                //读取姓名和电话号码
                cursorPhone.getString(
                    cursorPhone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    )
                )
                phone =
                    cursorPhone.getString(
                        cursorPhone.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        )
                    )
            }
            cursorPhone.close()

            // 电话号码去除中杠和空格
            if (phone != null) {
                // Dashes become spaces and then all spaces are removed. For example, "12-34 56"
                // becomes "123456".
                phone = phone.replace("-", " ").replace(" ", "")
            }

            phone_et?.setText(phone)
            // phone_name is shown without updating its text, so it keeps whatever carrier name it
            // held before.
            phone_name?.visibility = View.VISIBLE
        } else if (requestCode == 101) {
            // Request code 101 reads the device number and carrier again, the same way initData
            // does when permission is already granted.
            val phoneBean = TCSystemUtil.getPhoneInfo(this)
            phone_et.setText(phoneBean.phoneNumber)
            phone_name?.text = phoneBean.providerCompanyName
            phone_name?.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // A view event named "充值中心" is sent on every resume, including returns from login,
        // payment, pickers and the web pages.
        StatisticsUtil.sendPageEventByName(
            this,
            StatisticsUtil.TYPE_VIEW,
            "充值中心",
            ""

        )
    }


    companion object {

        /**
         * Navigates by route path through ARouter's global instance. The activity argument is not
         * read in the body.
         */
        fun openBargain(activity: Activity) {
            ARouter.getInstance().build("/qmyx/bargain/activity").navigation()
        }
    }
}
