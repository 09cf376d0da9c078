/*
 * Presents a bottom-anchored dialog of eight refund-reason rows, lets the user pick one, and hands
 * that row's label to a ReasonListener when confirm is tapped. bindListeners wires each row to its
 * own select method. Each select method checks only its own checkbox, clears the other seven and
 * stores a fixed label in selectedReason. Together this makes the checkboxes behave as a
 * single-choice group whose visible check matches the stored label once a row has been tapped.
 * submitReason reads that label, calls the listener and dismisses. The cancel image and an outside
 * tap close the dialog without calling the listener.
 */
package qmyx.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.invite.BaseDialog
import com.evsazo.lwblibrary.widget.checkbox.CustomCheckBox
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.LoginResources.LoginIds
import com.soltalia.loginmodule.LoginResources.LoginLayoutIds
import com.soltalia.loginmodule.LoginResources.LoginStyles

class RefundReasonDialog constructor(context: Context?) : BaseDialog(context) {

    /**
     * Set only by the two-argument constructor. It must be non-null by the time confirm is tapped,
     * because submitReason calls it through !!.
     */
    private var listener : ReasonListener? = null
    /**
     * Holds the label of the most recently tapped row, and each select method overwrites it, so
     * only the last choice survives. Until a row is tapped it keeps its initial value, and
     * submitReason passes on whatever it holds at that moment.
     */
    private var selectedReason = ""

    /**
     * Called once per confirm tap with the stored label, before the dialog is dismissed.
     */
    interface ReasonListener{
        fun onReasonSelected(reason:String)
    }
    constructor(context: Context?, listener:ReasonListener?): this(context) {
        this.listener = listener
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun bindListeners() {
        // Click handlers sit on the row layouts, and each one is looked up with !!, so the layout
        // must contain all eight rows. Checkbox state is changed here only from code inside the
        // select methods.
        findViewById<LinearLayout>(LoginIds.rowSevenDayReturn)!!.setOnClickListener {
            selectSevenDayReturn(it)
        }
        findViewById<LinearLayout>(LoginIds.rowWrongQuantity)!!.setOnClickListener {
            selectWrongQuantity(it)
        }
        findViewById<LinearLayout>(LoginIds.rowDescriptionMismatch)!!.setOnClickListener {
            selectDescriptionMismatch(it)
        }
        findViewById<LinearLayout>(LoginIds.rowQualityIssue)!!.setOnClickListener {
            selectQualityIssue(it)
        }
        findViewById<LinearLayout>(LoginIds.rowLateShipment)!!.setOnClickListener {
            selectLateShipment(it)
        }
        findViewById<LinearLayout>(LoginIds.rowNotReceived)!!.setOnClickListener {
            selectNotReceived(it)
        }
        findViewById<LinearLayout>(LoginIds.rowWrongItem)!!.setOnClickListener {
            selectWrongItem(it)
        }
        findViewById<LinearLayout>(LoginIds.rowOther)!!.setOnClickListener {
            selectOther(it)
        }

        // Confirm is required (!!), while the cancel image is looked up with ?. and is simply left
        // unwired if the layout lacks it.
        findViewById<TextView>(LoginIds.confirmButton)!!.setOnClickListener {
            submitReason(it)
        }
        findViewById<CustomImageView>(LoginIds.cancelButton)?.setOnClickListener {
            cancelDialog(it)
        }
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        // Anchors the dialog at the bottom of the window, and getWindowAnimations supplies
        // LoginStyles.dialogAnimation for its entry and exit.
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return LoginStyles.dialogAnimation
    }

    override fun getLayoutRes(): Int {
        return LoginLayoutIds.refundReasonLayout
    }

    /**
     * Unlike MemberDialog, this dialog closes on a tap outside. That path never reaches
     * submitReason, so the listener is not called.
     */
    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return true
    }

    /**
     * Sets the first checkbox, clears the other seven, then stores this row's label. Tapping the
     * same row again repeats identical writes, so nothing changes. Every checkbox lookup uses ?.,
     * so a missing box is skipped rather than throwing.
     */
    private fun selectSevenDayReturn(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = true
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = false
        selectedReason = "7天无理由退货"
    }

    /**
     * Same pattern with the second checkbox set. For example, tapping the quality row and then
     * this row leaves only checkboxWrongQuantity checked and selectedReason holding this method's
     * label.
     */
    private fun selectWrongQuantity(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = true
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = false
        selectedReason = "多拍、错拍"
    }

    /**
     * Same pattern, with only checkboxDescriptionMismatch left checked and this method's label
     * stored.
     */
    private fun selectDescriptionMismatch(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = true
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = false
        selectedReason = "商品与描述不符"
    }

    /**
     * Same pattern, with only checkboxQualityIssue left checked and this method's label stored.
     */
    private fun selectQualityIssue(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = true
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = false
        selectedReason = "质量问题"
    }

    /**
     * Same pattern, with only checkboxLateShipment left checked and this method's label stored.
     */
    private fun selectLateShipment(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = true
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = false
        selectedReason = "商家未按时发货"
    }

    /**
     * Same pattern, with only checkboxNotReceived left checked and this method's label stored.
     */
    private fun selectNotReceived(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = true
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = false
        selectedReason = "未收到货"
    }

    /**
     * Same pattern, with only checkboxWrongItem left checked. Its label lists several related
     * cases in one string, and that whole string is what the listener receives.
     */
    private fun selectWrongItem(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = true
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = false
        selectedReason = "发错货、漏发货、漏发配件、二次商品"
    }

    /**
     * Same pattern, with only checkboxOther left checked and this method's label stored. No
     * free-text entry is read, so the listener gets just this fixed label.
     */
    private fun selectOther(view: View) {
        findViewById<CustomCheckBox>(LoginIds.checkboxSevenDayReturn)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongQuantity)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxDescriptionMismatch)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxQualityIssue)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxLateShipment)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxNotReceived)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxWrongItem)?.isChecked = false
        findViewById<CustomCheckBox>(LoginIds.checkboxOther)?.isChecked = true
        selectedReason = "其他"
    }

    /**
     * Passes selectedReason as it stands, then dismisses. Because the listener runs first, it runs
     * while the dialog is still showing. Repeated fast taps could each reach the listener before
     * the dismissal takes effect.
     */
    private fun submitReason(view: View) {
        listener!!.onReasonSelected(selectedReason)
        dismiss()
    }

    /**
     * Closes the dialog without notifying the listener, so the current selection is discarded.
     */
    private fun cancelDialog(view: View) {
        dismiss()
    }
}
