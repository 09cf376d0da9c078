package com.evsazo.lwblibrary.app

/** App-wide constants: the H5 base, the mall event key, static image URLs and third-party ids. */
object AppConstants {
    @JvmField
    val WEB_BASE_URL: String = UrlConfig.getH5HashPagesUrl()

    const val MALL_EVENT_KEY = "mall_event"

    object ServerUrls {
        object StaticUrls {
            /** A named static image, on the image host. */
            @JvmStatic
            fun buildStaticUrl(name: String): String = UrlConfig.getImageUrl() + name
        }
    }

    /** Ids of the third-party SDKs; placeholders, as the other SDK keys of the app are. */
    object ThirdPartyKeys {
        val wxAppId = "YOUR_WX_APP_ID"
        val oneKeyLoginAppId = "YOUR_ONE_KEY_LOGIN_APP_ID"
        val oneKeyLoginSecret = "YOUR_ONE_KEY_LOGIN_SECRET"
        val baiduMapAk = "YOUR_BAIDU_MAP_AK"
    }

    /** Channels whose orders skip the address step. */
    object ChannelFilter {
        @JvmField
        var enabledFlag = false

        @JvmStatic
        fun isInChannelList(): Boolean = enabledFlag
    }
}
