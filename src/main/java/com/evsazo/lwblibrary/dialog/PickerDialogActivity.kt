/*
 * Shows a tabbed province → city → area picker. Address data comes either from the addressStr
 * extra or from AddrManager and is parsed into provinces, and the names in provinceStr, cityStr
 * and areaStr are matched against it to set the starting selection. refreshPickerLevels rebuilds
 * the tab titles and fragments from the shared selection fields, installs a fresh pager adapter,
 * then calls setupIndicator so the tab strip matches the new pages. Each fragment's listener
 * updates the selection and calls refreshPickerLevels again; choosing an area returns the three
 * names with result code 6 and finishes, while the outside area or close image finishes without
 * setting a result.
 */
package com.evsazo.lwblibrary.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.CityRegionBean
import com.evsazo.lwblibrary.dialog.fra.AddressCheckAreaFragment
import com.evsazo.lwblibrary.dialog.fra.AddressCheckCityFragment
import com.evsazo.lwblibrary.dialog.fra.AddressCheckProvinceFragment
import com.evsazo.lwblibrary.utils.AddrManager
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.JvmField
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.view.OptionsPickerView
import qmyx.indicator.MagicIndicatorBinder
import app.ui.tab.TabAdapter
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener

// 城市选择器
@Route(path = "/appbase/pickerDialog/Activity")
class PickerDialogActivity : BaseActivity() {

    //切换选项卡
    private var titles: MutableList<CharSequence> = mutableListOf()
    /**
     * Rebuilt on every refresh in step with titles, one fragment per tab, so tab index i shows
     * fragments[i].
     */
    private var fragments: MutableList<CoreKotFragment>? = null //fra表s
    private var pagerAdapter: LTPagerAdapter? = null //界面适配器
    private var navigator: CommonNavigator? = null

    private var titleHolder: OptionsPickerView<*>? = null

    //省、市
    private var selectedProvince: CityRegionBean?=null
    /**
     * The city chosen inside selectedProvince; reset to null whenever a new province is picked.
     */
    private var selectedCity: CityRegionBean.CityBean?=null
    /**
     * Null and "" both mean no area is chosen yet; the code tests this with isNullOrEmpty, and the
     * listeners reset it to "".
     */
    private var selectedArea: String?=null

    /**
     * Expected to be a JSON object whose "data" array holds one province object per element; when
     * empty, initData loads the data from AddrManager instead.
     */
    @JvmField
    @Autowired(name = "addressStr")
    var addressStr: String = "" //地址数据字符串

    //拟订地址
    @JvmField
    @Autowired(name = "provinceStr")
    var provinceStr: String = ""
    /**
     * Matched only among the cities of the province named by provinceStr, so it has no effect if
     * that province isn't found.
     */
    @JvmField
    @Autowired(name = "cityStr")
    var cityStr: String = ""
    @JvmField
    @Autowired(name = "areaStr")
    var areaStr: String = ""

    //省、市集合
    private val provinces: MutableList<CityRegionBean> = mutableListOf() //省份
    private val cities: ArrayList<List<CityRegionBean.CityBean>> = arrayListOf() //城市,州
    private val areas: ArrayList<ArrayList<List<String>>> = arrayListOf() //县
override fun onClick(v: View){ }
    class AddressLoadCallback : Callback {
        override fun onSuccess(dataObj: JSONObject?) {  }
        override fun onFail(error: String?) { }
        override fun onFinish() {  }
    }
    //请求地址数据
    private fun requestAddressData(){
        //请求地址数据
        HttpApiClient.getInstance(this).getWithoutParams(
            ApiEndpoints.ADDRESS_DATA,
            AddressLoadCallback()
        )
    }

    //设置CommonNavigator 顶部Tab指示器的内容
    private fun setupIndicator(){
        // A new navigator is built on each refresh. After it is bound, the pager jumps to the last
        // tab, so the deepest level still being chosen is shown; titles always holds at least one
        // entry after a refresh, so that index is never negative.
        navigator = CommonNavigator(this)
        navigator?.setAdapter(object : TabAdapter() {
            var lineIndicator: LinePagerIndicator?=null

            // Read when the navigator asks, so it reflects the titles list built by the latest
            // refresh.
            override fun getCount(): Int {
                return titles.size
            }

            // MODE_EXACTLY draws the underline at the fixed lineWidth dimension rather than the
            // width of the tab text.
            override fun createIndicator(context: Context): IndicatorListener {
                lineIndicator = LinePagerIndicator(context)
                lineIndicator!!.mode = LinePagerIndicator.MODE_EXACTLY
                lineIndicator?.setColors(Color.parseColor("#DD1A21"))
                lineIndicator?.lineHeight = this@PickerDialogActivity.resources
                    .getDimension(ResourceIds.DimenIds.indicator_line_height)

                lineIndicator?.roundRadius = this@PickerDialogActivity.resources.getDimension(
                    ResourceIds.DimenIds.indicator_round_radius)
                lineIndicator?.lineWidth = this@PickerDialogActivity.resources.getDimension(
                    ResourceIds.DimenIds.indicator_line_width)
                lineIndicator?.startInterpolator = AccelerateInterpolator()

                return lineIndicator!!
            }

            // Builds one tab label per title; index is captured so a tap selects the matching
            // pager page.
            override fun createItem(context: Context, index: Int): SelectionListener {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.minScale = 1.0f
                simplePagerTitleView.textSize = 16.0f //应该是sp单位
                simplePagerTitleView.setBold(true)

                simplePagerTitleView.normalColor = Color.parseColor("#323233")
                simplePagerTitleView.selectedColor = Color.parseColor("#969799")
                simplePagerTitleView.setOnClickListener {
                    // The pager is looked up again at tap time, and the null-safe call skips the
                    // jump if the layout has no such view.
                    val viewPager = findViewById<ViewPager>(ResourceIds.ViewIds.picker_view_pager)
                    viewPager?.setCurrentItem(index)
                }

                return simplePagerTitleView
            }

        })
        //1.设置Titles，激活MagicIndicator
        findViewById<MagicIndicator>(ResourceIds.ViewIds.picker_indicator)?.setNavigator(navigator)
        //2.设置分割线
        navigator!!.titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)

        // 绑定指示器与ViewPager
        MagicIndicatorBinder.bind(
            findViewById<MagicIndicator>(ResourceIds.ViewIds.picker_indicator),
            findViewById<ViewPager>(ResourceIds.ViewIds.picker_view_pager)
        )
        //3.默认选中最后一个
        findViewById<ViewPager>(ResourceIds.ViewIds.picker_view_pager).currentItem = titles.size-1
    }
    //刷新
    private fun refreshPickerLevels(){
        // Old titles and pages are dropped first, so a refresh never appends onto the previous tab
        // set.
        titles.clear()
        findViewById<ViewPager>(ResourceIds.ViewIds.picker_view_pager)?.removeAllViews()

        fragments = mutableListOf()

        // （1）省：这里因为省可能也有"请选择"的，故放外面start
        val addressProFra = AddressCheckProvinceFragment()
        // The province page always gets the full list, so the province can be changed again from
        // the first tab.
        addressProFra.setProvinceList(provinces)
        // Picking a province clears the city and the area, so stale lower levels don't survive the
        // switch before the rebuild.
        addressProFra.setListener(object : AddressCheckProvinceFragment.ProvinceSelectListener{
            override fun onProvinceSelected(addressBean: CityRegionBean) {
                selectedProvince = addressBean
                selectedCity = null
                selectedArea = ""
                refreshPickerLevels() // 刷新页面
            }
        })//end
        //省份：省份相当一定会有的，所以把省份开始放到这里
        if(null!=selectedProvince){
            // Example: with a province chosen and no city, titles become [province name, "请选择市"]
            // and fragments become [province page, city page], so the pager opens on the city
            // list.
            titles.add(selectedProvince!!.name)
            fragments?.add(addressProFra)

            //（2）城市
            val addCityFra = AddressCheckCityFragment()
            // The city page lists only the cities of the chosen province.
            addCityFra.setCityList(selectedProvince!!.city)
            addCityFra.setListener(object : AddressCheckCityFragment.CitySelectListener{
                override fun onCitySelected(cityBean1: CityRegionBean.CityBean) {
                    selectedCity = cityBean1
                    selectedArea = ""
                    refreshPickerLevels()
                }
            })
            fragments?.add(addCityFra)
            // With a city chosen there are three tabs; the third title is the chosen area, or the
            // placeholder when selectedArea is null or "".
            if(null!=selectedCity){
                titles.add(selectedCity!!.name)

                //当 selectedArea已经有值了怎么办：要初始化为空 (因刷新，重新赋值)
                LogUtil.d("==area:$selectedArea")
                if(selectedArea.isNullOrEmpty()){titles.add("请选择区")}// 区
                else{ titles.add(selectedArea!!)}

                //（3）县
                val addAreaFra = AddressCheckAreaFragment()
                // The area page lists only the areas of the chosen city.
                addAreaFra.setAreaList(selectedCity!!.area)
                addAreaFra.setListener(object : AddressCheckAreaFragment.AreaSelectListener{
                    override fun onAreaSelected(s: String) {
                        // This page exists only when both province and city are set, so the two
                        // non-null assertions below hold when an area is picked.
                        selectedArea = s

                        //使用Intent传递数据
                        val intent = Intent()
                        // Result extras reuse the same keys as the launch extras, so the returned
                        // names can be fed back in as the next preselection.
                        intent.putExtra("provinceStr", selectedProvince!!.name)
                        intent.putExtra("cityStr", selectedCity!!.name)
                        intent.putExtra("areaStr", selectedArea)

                        // 设置结果数据
                        setResult(6, intent)

                        finish()
                    }
                })
                fragments?.add(addAreaFra)
            }else{
                titles.add("请选择市")
            }
        }else{
            // Without a province there is a single tab: the placeholder title over the full
            // province list.
            titles.add("请选择省")
            fragments?.add(addressProFra)
        }

        // Titles and fragments are passed together; they must stay the same length for the tabs
        // and pages to line up.
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)

        // The limit of 4 is above the three tabs this screen ever builds, so every level page
        // stays in memory while the user moves between tabs.
        findViewById<ViewPager>(ResourceIds.ViewIds.picker_view_pager)?.offscreenPageLimit = 4
        findViewById<ViewPager>(ResourceIds.ViewIds.picker_view_pager).adapter = pagerAdapter

        //切换
        setupIndicator()
    }

    override fun getLayoutView(): Int { return ResourceIds.LayoutIds.activity_picker_dialog }
    override fun initView() {}
    override fun addListener() {
        // A tap on the outside area closes the picker with no result set.
        findViewById<RelativeLayout>(ResourceIds.ViewIds.outside_layout)?.setOnClickListener { view -> finishOnRelativeClick(view) }

        findViewById<RelativeLayout>(ResourceIds.ViewIds.content_layout)?.setOnClickListener { view -> placeholderClick(view) }

        findViewById<CustomImageView>(ResourceIds.ViewIds.close_image)?.setOnClickListener { view -> finishOnImageClick(view) }
    }
    /**
     * Both branches parse the same "data" array shape and apply the same matching, then build the
     * tabs from the outcome.
     */
    override fun initData() {
        LogUtil.d("==provinceStr:${provinceStr} $cityStr $areaStr")

        if(addressStr.isNullOrEmpty()){
            // 未传入地址数据时从AddrManager获取
            AddrManager.get(object : Callback{
                // Example: with provinceStr "A", cityStr "B" and areaStr "C", the element named A
                // becomes selectedProvince, its city B becomes selectedCity and its area C becomes
                // selectedArea. If cityStr matches nothing, only the province is preset and the
                // picker opens on the city tab; if provinceStr matches nothing, nothing is preset.
                override fun onSuccess(dataObj: JSONObject) {
                    val jsonArray = dataObj.getJSONArray("data")
                    val size = jsonArray.size
                    for (i in 0 until size) {
                        val addressBean = JSON.parseObject(
                            jsonArray.getString(i),
                            CityRegionBean::class.java)
                        // The loops never break early, so if names repeat, the last match wins.
                        if(!provinceStr.isNullOrEmpty()) {
                            if (addressBean.name == provinceStr) {
                                selectedProvince = addressBean

                                for (i in 0 until selectedProvince!!.city.size) {
                                    val cityBean = selectedProvince!!.city[i]
                                    if (cityBean!!.name == cityStr) {
                                        selectedCity = cityBean
                                        for (i in 0 until selectedCity!!.area!!.size) {
                                            val area = selectedCity!!.area[i]
                                            if (area == areaStr) {
                                                selectedArea = area
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Every province is kept whether or not it matched, in the order of the
                        // "data" array.
                        provinces.add(addressBean)
                    }
                    // Called once after all provinces are parsed, so the first tab set sees the
                    // full list and the preset selection.
                    refreshPickerLevels()
                }
                override fun onFail(error: String) {
                    LogUtil.d("==address load failed:$error")
                    // The error text is shown when it is non-empty, otherwise the fixed fallback
                    // text, and the picker then closes because there is nothing to show.
                    Toast.makeText(this@PickerDialogActivity, error.ifEmpty { "加载失败" }, Toast.LENGTH_SHORT).show()
                    finish()
                }
                override fun onFinish() {  }
            })
        }else{
            // 解析传入的地址数据
            val dataObj = JSON.parseObject(addressStr)
            val jsonArray = dataObj.getJSONArray("data")
            val size = jsonArray.size
            for (i in 0 until size) {
                val addressBean = JSON.parseObject(
                    jsonArray.getString(i), CityRegionBean::class.java)
                if(!provinceStr.isNullOrEmpty()) {
                    if (addressBean.name == provinceStr) {
                        selectedProvince = addressBean

                        for (i in 0 until selectedProvince!!.city.size) {
                            val cityBean = selectedProvince!!.city[i]
                            if (cityBean!!.name == cityStr) {
                                selectedCity = cityBean
                                for (i in 0 until selectedCity!!.area!!.size) {
                                    val area = selectedCity!!.area[i]
                                    if (area == areaStr) {
                                        selectedArea = area
                                    }
                                }
                            }
                        }
                    }
                }
                // Provinces are appended in array order to the same list the province page
                // receives.
                provinces.add(addressBean)
                refreshPickerLevels()
            }
        }


    }
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState) }
    override fun onResume() { super.onResume() }
    override fun onDestroy() { super.onDestroy() }
    override fun finish() { super.finish() }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { super.onActivityResult(requestCode, resultCode, data) }



    private fun placeholderClick(view: View) {  }
    private fun finishOnImageClick(view: View) { finish() }
    private fun finishOnRelativeClick(view: View) { finish() }

    private fun placeholder() {}
}
