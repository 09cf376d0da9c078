/*
 * When the watched animation ends, swaps the dialog for the invite flow. Dismissal of the flow is
 * forwarded to the optional callback, and clicks go to OpenNewcomerLambda.
 */
package app.invite

import android.app.Activity
import android.view.animation.Animation
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog

class DialogAnimationListener(
  private val dialog: AdvanceDialog?,
  private val activity: Activity,
  private val callback: (() -> Unit)?
) : Animation.AnimationListener {
  override fun onAnimationRepeat(animation: Animation?) {
  }

  override fun onAnimationEnd(animation: Animation?) {
    // Skips the swap if the dialog is null or already closed. A throwable from either step is
    // printed rather than propagated.
    if (dialog != null && dialog.isShowing) {
      try {
        dialog.dismiss()
        InviteDialogs.showInviteFlowWithListener(
            activity,
            syncFlow = true,
            needMeal = false,
            mealRateChange = true,
            onDismiss = DismissCallback(callback),
            onClick = OpenNewcomerLambda(activity)
        )
      } catch (t: Throwable) {
        t.printStackTrace()
      }
    }
  }

  override fun onAnimationStart(animation: Animation?) {
  }
}
