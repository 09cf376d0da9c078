package qmyx.onekey

import android.app.Activity
import cn.com.chinatelecom.account.sdk.AuthPageConfig
import cn.com.chinatelecom.account.sdk.AuthViewConfig

/**
 * Builds the settings of the carrier one-tap authorisation page that the sign-in screens open:
 * the dialog form, the full-screen form and the views shown on it.
 */
object AuthConfigFactory {

    @JvmStatic
    fun createPhoneAuthPageConfig(activity: Activity, operatorType: String): AuthPageConfig = AuthPageConfig()

    @JvmStatic
    fun createFullScreenAuthPageConfig(activity: Activity, operatorType: String): AuthPageConfig = AuthPageConfig()

    @JvmStatic
    fun createAuthViewConfig(activity: Activity, operatorType: String): AuthViewConfig = AuthViewConfig()
}
