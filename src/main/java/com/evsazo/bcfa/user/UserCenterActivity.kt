/*
 * Shows a user's profile page, with a collapsing header and two measurement-list tabs, for the
 * user given by userId. Each onResume calls refreshUserInfo, which switches the header controls
 * between the own-profile and other-profile layouts, fills the header from the local cache or from
 * the USER_INFO request, and then calls setupViewPager. setupViewPager builds the fragments, the
 * pager adapter and the MagicIndicator tabs once, guarded by pagerAdapter. Listeners wired in
 * addListener handle navigation, settings, follow toggling and header restyling on scroll, and
 * page changes feed reportStatistics. Results for request code 1 come back through
 * onActivityResult, which either forwards them to the tab fragments or closes this screen with a
 * result.
 */
package com.evsazo.bcfa.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.member.setting.SettingActivity
import com.evsazo.bcfa.member.setting.UserInfoActivity
import app.callback.home.DualBooleanCallback
import app.result.ApiResult
import app.video.measure.MeasurementRepository
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpManager
import com.evsazo.lwblibrary.http.LHttpParams
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_user_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus

class UserCenterActivity : BaseActivity() {

    /**
     * Filled through ARouter autowiring from the route parameter named "userId". The profile
     * request, the tab filters and the follow call all use it, and refreshUserInfo compares it
     * with the cached id to decide whether this is the viewer's own profile.
     */
    @Autowired(name = "userId")
    @JvmField var userId = ""

    /**
     * Stays null until setupViewPager first runs. It holds the two tab fragments in the same order
     * as titles, so index i of each list describes the same page.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    /**
     * A non-null value acts as the "tabs already built" flag checked at the top of setupViewPager.
     */
    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * Its size drives both the navigator tab count and the pager's offscreen page limit.
     */
    private  var titles: MutableList<CharSequence> = mutableListOf()



    override fun getLayoutView(): Int {
        return R.layout.activity_user_center
    }

    override fun initView() {
        showBack()
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    /**
     * Every action here except edit-info and the back arrow goes through BtnClickUtil.isFastClick,
     * so rapid repeated taps are filtered before navigation or follow requests.
     */
    override fun addListener() {
        user_shouyi?.setOnClickListener{
            if (BtnClickUtil.isFastClick(this@UserCenterActivity,it)){
                // Started with request code 1, so its outcome arrives in onActivityResult below.
                ARouter.getInstance().build("/qmyx/issue/detail/Activity").navigation(this@UserCenterActivity,1)
            }
        }
        user_edit_info?.setOnClickListener {
            UserInfoActivity.start(this@UserCenterActivity,it)
        }
        setting?.setOnClickListener{
            if (BtnClickUtil.isFastClick(this@UserCenterActivity,it)){
                // A token check picks between opening settings and sending the user to the login
                // flow.
                if (!UserInfoCache.getToken(this@UserCenterActivity).equals("")){
                    SettingActivity.startSettingAcyivity(this@UserCenterActivity)
                } else
                    BaseJumpUtil.startLogin(this)
            }
        }
        top_title_label?.setOnClickListener{
            finish()
        }
        release?.setOnClickListener{
            if (BtnClickUtil.isFastClick(this@UserCenterActivity,it)){
                ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation(this@UserCenterActivity,1)
            }
        }
        // verticalOffset is zero when the header is fully expanded and grows more negative as it
        // collapses. With a density of 3, the 180dp threshold is 540px: an offset of -600 gives
        // 600 >= 540 and switches to the white bar with avatar, name and dark arrow, while -300
        // keeps the transparent bar and white arrow.
        appbar_layout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener{ _, verticalOffset ->
            if (-verticalOffset >= ScreenUtil.dp2px(this@UserCenterActivity,180f )){
                top_user_view?.setBackgroundColor(Color.WHITE)
                magicIndicator?.setBackgroundColor(Color.WHITE)
                top_user_pic?.visibility = View.VISIBLE
                top_user_name?.visibility = View.VISIBLE
                top_title_label?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                StatusBarUtil.setColor(this@UserCenterActivity,Color.WHITE)
            } else {
                top_user_pic?.visibility = View.GONE
                top_user_name?.visibility = View.GONE
                top_user_view?.setBackgroundColor(Color.TRANSPARENT)
                top_title_label?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                // The expanded state gives the tab strip the rounded-corner drawable, while the
                // collapsed state above uses flat white.
                magicIndicator?.background = resources.getDrawable(R.drawable.bg_white_top_12corner)
                StatusBarUtil.setColor(this@UserCenterActivity,Color.BLACK)
            }
        })
        user_attention?.setOnClickListener{
            if (BtnClickUtil.isFastClick(this@UserCenterActivity,it)){
                // The request sends this profile's userId. The button text, cached count and
                // events change only inside onResult, after the response.
                MeasurementRepository.followUser(this@UserCenterActivity,userId, "", object : DualBooleanCallback{
                    override fun finish() {

                    }

                    override fun onResult(isAttention: Boolean, isMutual: Boolean) {
                        // The same text check picks both the count delta and the status below, so
                        // +1 always pairs with status 1 and -1 with status 0. For example, a
                        // cached follow count of 10 becomes 11 or 9.
                        val follow : Int = (UserInfoCache.getFollow(this@UserCenterActivity) + if (user_attention?.text =="") 1 else -1)
                        UserInfoCache.saveFollow(this@UserCenterActivity,follow)

                        val bean = FocusBean()
                        if (user_attention?.text =="") {
                            user_attention?.text = ""
                            bean.status = 1
                        }
                        else {
                            user_attention?.text = ""
                            bean.status = 0
                        }
                        // Two events are posted for listeners elsewhere: an ApiResult with code 1
                        // wrapping a FocusBean that carries the target userId, and a
                        // VideoUserStatusEvent carrying the status as a string.
                        var event = ApiResult<FocusBean>()
                        event.setCode(1)
                        bean.userId = userId
                        event.setData(bean)
                        EventBus.getDefault().post(event)
                        EventBus.getDefault().post(VideoUserStatusEvent(userId,null, bean.status.toString(),null))
                    }
                })
            }
        }
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each tab switch reports a page event; the scroll callbacks do nothing.
            override fun onPageSelected(position: Int) {
                reportStatistics()
            }
        })
    }

    override fun initData() {
    }


    /**
     * 加载视图
     */
    private fun setupViewPager() {

        // refreshUserInfo reaches this on every onResume, so this guard keeps the fragments and
        // adapter from being created again on later visits.
        if (pagerAdapter != null) return
        fragments = mutableListOf()
        fragments?.clear()
        titles?.clear()

        titles?.add("")
        titles?.add("")

        val mine = UserMeasurementListFragment()
        // Both tab fragments are filtered by this profile's userId.
        mine.setFilter("",userId)
        fragments?.add(mine)
        val like = UserMeasurementTwoListFragment()
        like.setFilter("",userId)
        fragments?.add(like)

        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // With two titles the limit is 2, which keeps both tab fragments in memory while switching
        // between them.
        viewpager!!.offscreenPageLimit = titles!!.size
        viewpager!!.adapter = pagerAdapter

        // setupMagicIndicator ends by setting the pager's current item, so it runs only after the
        // adapter is assigned.
        setupMagicIndicator()
    }


    private fun setupMagicIndicator(){
        navigator = CommonNavigator(this@UserCenterActivity)
        // The adapter builds one title view per entry in titles, plus one line indicator. All
        // sizes are given in dp and converted for the device.
        navigator!!.adapter = object : CommonNavigatorAdapter(){
            private var indicator: LinePagerIndicator? = null

            override fun getCount(): Int {
                return titles!!.size
            }

            // MODE_EXACTLY draws the line at the fixed 20dp lineWidth rather than matching the
            // title width. The line is 3dp tall with 2dp rounded ends, and the accelerate
            // interpolator drives its start edge during swipes.
            override fun getIndicator(context: Context): IPagerIndicator {
                indicator = LinePagerIndicator(context)
                indicator?.mode = LinePagerIndicator.MODE_EXACTLY
                indicator?.setColors(Color.parseColor(""))
                indicator?.lineHeight = ScreenUtil.dp2px(this@UserCenterActivity,3f).toFloat()
                indicator?.roundRadius = ScreenUtil.dp2px(this@UserCenterActivity,2f).toFloat()
                indicator?.lineWidth = ScreenUtil.dp2px(this@UserCenterActivity,20f).toFloat()
                indicator?.setStartInterpolator(AccelerateInterpolator())
                return indicator!!
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles!![index]
                // Unselected titles shrink to 85% of the 18sp text and scale back up when
                // selected, inside a fixed 60dp by 32dp cell.
                simplePagerTitleView.minScale = 0.85f
                simplePagerTitleView.setBold(true)
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.setPadding(ScreenUtil.dp2px(this@UserCenterActivity,1f), 0, ScreenUtil.dp2px(this@UserCenterActivity,1f), 0)
                simplePagerTitleView.width = ScreenUtil.dp2px(this@UserCenterActivity,60f)
                simplePagerTitleView.height = ScreenUtil.dp2px(this@UserCenterActivity,32f)
                simplePagerTitleView.normalColor = Color.parseColor("")
                simplePagerTitleView.selectedColor = Color.parseColor("")
                // Tapping a title makes the pager visible and jumps to that index; the bound
                // indicator then follows the page change.
                simplePagerTitleView.setOnClickListener {
                    viewpager!!.visibility = View.VISIBLE
                    viewpager!!.currentItem = index
                }
                return simplePagerTitleView
            }
        }
        magicIndicator!!.navigator = navigator
        val commonNavigator = this@UserCenterActivity.navigator
        // The title container is a LinearLayout, so middle dividers and their 15dp padding are
        // configured directly on it.
        val commonNavigatorAdapter = commonNavigator!!.titleContainer
        commonNavigatorAdapter.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        commonNavigatorAdapter.setDividerPadding(UIUtil.dip2px(this@UserCenterActivity, 15.0))
        // Binding forwards pager scroll and selection to the indicator, so the line tracks swipes
        // as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewpager)
        viewpager!!.currentItem = 0
    }


    private fun refreshUserInfo(){
        // The cached id is compared with userId as text. A match means the viewer is on their own
        // profile: release, user_shouyi, user_edit_info and setting are shown and user_attention
        // is hidden, and any other id flips each of these.
        if (UserInfoCache.getUserId(this@UserCenterActivity).toString() == userId){
            release?.visibility = View.VISIBLE
            user_shouyi?.visibility = View.VISIBLE
            user_edit_info?.visibility = View.VISIBLE
            setting?.visibility = View.VISIBLE
            user_attention?.visibility = View.GONE
        }else{
            release?.visibility = View.GONE
            user_shouyi?.visibility = View.GONE
            user_attention?.visibility = View.VISIBLE
            user_edit_info?.visibility = View.GONE
            setting?.visibility = View.GONE
        }

        if (UserInfoCache.getUserId(this@UserCenterActivity).toString() == userId){
            // Own-profile data comes straight from UserInfoCache with no network call, and the
            // tabs are built immediately.
            var userInfo = UserInfoCache.getUserInfo(this)
            BitmapUtil.displayImage(userInfo.headImg,user_pic,this)
            BitmapUtil.displayImage(userInfo.headImg,top_user_pic,this)

            top_user_name.text = userInfo.nickname
            user_name?.text = userInfo.nickname
            user_likes?.text = userInfo.praise.toString()
            user_attentions?.text = userInfo.follow.toString()
            user_fans?.text = userInfo.fans.toString()
            setupViewPager()
        } else{
            var http = LHttpParams()
            http.put("userId",userId)
            // Other profiles are loaded from ApiEndpoints.USER_INFO using userId. praise, follow
            // and fans are shown as the returned strings, and isAttention equal to "0" or not
            // picks the follow button text.
            HttpManager.getInstance(this).request(ApiEndpoints.USER_INFO,http,object : HttpCallback {
                override fun onFail(error: String?) {

                }

                override fun onSuccess(dataObj: JSONObject?) {
                    LogUtil.getInstance().d("=="+dataObj!!.toJSONString())
                    BitmapUtil.displayImage(dataObj.getString("headImg"),user_pic,this@UserCenterActivity)
                    user_name?.text = dataObj.getString("nickName")
                    BitmapUtil.displayImage(dataObj.getString("headImg"),top_user_pic,this@UserCenterActivity)
                    top_user_name.text = dataObj.getString("nickName")
                    user_likes?.text = dataObj.getString("praise")
                    user_attentions?.text = dataObj.getString("follow")
                    user_fans?.text = dataObj.getString("fans")
                    if (dataObj.getString("isAttention")=="0"){
                        user_attention?.text = ""
                    }else{
                        user_attention?.text = ""
                    }
                }

                // Tabs are built from onFinish rather than onSuccess, so tab setup is not tied to
                // the profile fields being parsed.
                override fun onFinish() {
                    setupViewPager()
                }
            })
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode 2 is the only result forwarded to the tab fragments. Code 4 closes this
        // screen and returns result 2 with index 0 to the caller, and any other code is ignored.
        if (resultCode==2){
            // Forward the result to every child fragment
            for (index in 0 until  fragments!!.size){
                fragments!![index].onActivityResult(requestCode,resultCode,data)
            }
        } else if (resultCode == 4){
            val intent=Intent()
            intent.putExtra("index", 0)
            setResult(2,intent)
            finish()
        }
    }


    override fun onClick(v: View) {
    }

    /**
     * Profile data is reloaded on every resume, so counts and follow state are fetched again each
     * time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        reportStatistics()
    }

    /**
     * Reports a click page event chosen by the current tab: index 1 sends one event, and any other
     * index or a missing pager sends the other. It is called from onResume and onPageSelected.
     */
    private fun reportStatistics(){
        val onSecondTab = viewpager != null && viewpager?.currentItem == 1
        if (onSecondTab)
            StatisticsUtil.sendPageEventByName(this,StatisticsUtil.TYPE_CLICK,"","")
        else
            StatisticsUtil.sendPageEventByName(this,StatisticsUtil.TYPE_CLICK,"","")
    }

    companion object
}
