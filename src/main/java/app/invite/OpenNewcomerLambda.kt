/*
 * Click handler that opens the exclusive-newcomers H5 page unless it is passed true.
 */
package app.invite

import android.app.Activity
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.utils.BaseJumpUtil

internal class OpenNewcomerLambda(
  private val activity: Activity
) : Function1<Boolean, Unit> {
  override fun invoke(handled: Boolean) {
    if (handled) return
    BaseJumpUtil.openUrl(activity, UrlConfig.getH5PagesUrl() + "ExclusiveNewcomers/index.html")
  }
}
