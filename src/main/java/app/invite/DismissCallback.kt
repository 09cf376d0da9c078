/*
 * Runs the optional callback when a dialog is dismissed; a null callback does nothing.
 */
package app.invite

import android.content.DialogInterface

class DismissCallback(
  private val callback: (() -> Unit)?
) : DialogInterface.OnDismissListener {
  override fun onDismiss(di: DialogInterface?) {
    callback?.invoke()
  }
}
