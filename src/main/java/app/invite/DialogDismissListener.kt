/*
 * Forwards a dialog's dismiss event to InviteDialogShower.onInviteDialogDismissed, along with the
 * stored activity and four image views, which are passed on unchanged.
 */
package app.invite

import android.app.Activity
import android.content.DialogInterface
import com.evsazo.lwblibrary.widget.image.CustomImageView

class DialogDismissListener(val activityRef: Activity?, val imageA: CustomImageView, val imageB: CustomImageView, val imageC: CustomImageView, val imageD: CustomImageView) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        InviteDialogShower.onInviteDialogDismissed(activityRef, imageA, imageB, imageC, imageD, dialogInterface)
    }
}
