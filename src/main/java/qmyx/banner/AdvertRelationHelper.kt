/*
 * Turns a JSON array of home-page advert blocks into typed banner beans and appends each
 * recognised block to the caller's list, in array order. The advertType string of each element
 * chooses which bean class it is read into and sets a numeric viewType. A block whose type matches
 * no branch is dropped without notice. The method returns nothing and only adds to the list it is
 * given, so the caller decides whether to clear that list between loads.
 */
package qmyx.banner

import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.banner.MallElevenBean
import com.evsazo.lwblibrary.bean.banner.MallOperationBean
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean
import com.evsazo.lwblibrary.bean.banner.MallSixBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray

object AdvertRelationHelper {
    
    /**
     * A null array leaves the list unchanged, and an empty array runs the loop zero times.
     */
    fun parseBanners(bottomBanners: MutableList<BaseHomeBanner>, array: JSONArray?) {
        array?.let {
            for (j in 0 until it.size) {
                val adType = it.getJSONObject(j).getString("advertType")
                LogUtil.getInstance().d("==adType:$adType")
                // Most branches match with contains, which is case-sensitive and also accepts
                // longer names that hold the text. The first branch whose text appears anywhere in
                // adType wins. The branches that use equals or == need the whole name to match.
                if (adType.contains("BANNER_ONE")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 1
                    bottomBanners.add(banner)
                } else if (adType.contains("BANNER_TWO")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 2
                    bottomBanners.add(banner)
                } else if (adType.contains("BANNER_THREE")) {
                    val banner =
                        JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 3
                    bottomBanners.add(banner)
                } else if (adType.equals("BANNER_FOUR", ignoreCase = true)) {
                    val banner =
                        JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 4
                    bottomBanners.add(banner)
                } else if (adType.contains("OPERATION_POSITION")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallOperationBean::class.java) as MallOperationBean
                    banner.viewType = 5
                    bottomBanners.add(banner)
                } else if (adType.contains("SIX_SPACE")) {
                    val banner =
                        JSON.toJavaObject(it.getJSONObject(j), MallSixBean::class.java) as MallSixBean
                    banner.viewType = 6
                    bottomBanners.add(banner)
                } else if (adType.contains("ICON_BUTTON_FOUR")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 8
                    bottomBanners.add(banner)
                } else if (adType.contains("ICON_BUTTON_FIVE")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 7
                    bottomBanners.add(banner)
                } else if (adType.contains("MULTI_SHOWCASE_B")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 16
                    bottomBanners.add(banner)
                } else if (adType.contains("MULTI_SHOWCASE")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallElevenBean::class.java) as MallElevenBean
                    banner.viewType = 11
                    bottomBanners.add(banner)
                } else if (adType.contains("SINGLE_SHOWCASE_B")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallSingleProductBean::class.java) as MallSingleProductBean
                    banner.viewType = 17
                    bottomBanners.add(banner)
                } else if (adType.contains("SINGLE_SHOWCASE")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallSingleProductBean::class.java) as MallSingleProductBean
                    banner.viewType = 13
                    bottomBanners.add(banner)
                } else if (adType.contains("FLIP_CARDS_A")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 14
                    bottomBanners.add(banner)
                } else if (adType.contains("FLIP_CARDS_B")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 15
                    bottomBanners.add(banner)
                } else if (adType.contains("LEFT_ONE_RIGHT_TWO")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 10
                    bottomBanners.add(banner)
                } else if (adType.contains("RIGHT_ONE_LEFT_TWO")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 21
                    bottomBanners.add(banner)
                } else if (adType.contains("SLIDE_A")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 18
                    bottomBanners.add(banner)
                } else if (adType.contains("MARKETING_MODULE")) {
                    val banner = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    banner.viewType = 19
                    bottomBanners.add(banner)
                } else if (adType.equals("BANNER_FOUR2", ignoreCase = true)) {
                    val mallBean = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    mallBean.viewType = 20
                    if ((mallBean.advertHomePageRelationResponse?.size ?: 0) >= 4) {
                        bottomBanners.add(mallBean)
                    }
                } else if (adType.equals("BANNER_TEN", ignoreCase = true)) {
                    val mallBean = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    mallBean.viewType = 22
                    if ((mallBean.advertHomePageRelationResponse?.size?:0) >= 0) {
                        bottomBanners.add(mallBean)
                    }
                } else if (adType=="LEFT_ONE_RIGHT_FOUR") {
                    val mallBean = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    mallBean.viewType = 23
                    bottomBanners.add(mallBean)
                }else if (adType=="BANNER_FOUR3") {
                    val mallBean = JSON.toJavaObject(it.getJSONObject(j), MallBannerBean::class.java) as MallBannerBean
                    mallBean.viewType = 24
                    bottomBanners.add(mallBean)
                }
            }
        }
        
    }
}
