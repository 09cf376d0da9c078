package app.invite

import android.app.Dialog
import android.content.Context
import android.view.View
import com.evsazo.lwblibrary.base.BaseActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The red-packet steps the welfare dialogs hand on to. Receiving the day's red packet and showing the
 * amount claimed are BuTieDialog's: the welfare centre's packet is the same task-5 envelope.
 */
object RedPackDialogManager {

    /**
     * True when an ad module that starts late is to show the welfare award in place of this dialog.
     * No such module runs in this build, so the award dialog always shows itself.
     */
    fun checkLazyInitWelfareModule(context: Context): Boolean = false

    /** Opens the red packet of the award dialog: receives the envelope, then onReceived runs. */
    fun openRedPack(context: BaseActivity, dialog: Dialog, contentView: View, fromShop: Boolean, onReceived: (() -> Unit)?) {
        MainScope().launch {
            BuTieDialog.redEnvelopeReceiveTask(context, onReceived, Ref.BooleanRef(), contentView, fromShop, dialog, null, null)
        }
    }

    /** Shows the amount claimed; its button runs amountClaimedCallback, and amountDialogDismissed hears it close. */
    fun showClaimedRedPack(
        context: Context,
        amountText: String,
        faqAuxIcon: Boolean,
        faqAuxText: Boolean,
        amountClaimedCallback: (() -> Unit)?,
        amountDialogDismissed: ((Boolean) -> Unit)?,
    ) {
        BuTieDialog.showAmountDialog(context, amountText, faqAuxIcon, faqAuxText, amountClaimedCallback, amountDialogDismissed)
    }
}
