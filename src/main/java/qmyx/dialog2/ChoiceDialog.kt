/*
 * Shows a full-width dialog anchored to the bottom, with two mutually exclusive checkbox options,
 * a confirm view and a close view. bindListeners wires the option rows to selectFirstOption and
 * selectSecondOption, which flip the two checkboxes and store an index in selectedIndex.
 * Confirming hands that index to the listener and then dismisses, while the close view dismisses
 * without any callback.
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
import com.soltalia.loginmodule.LoginResources

class ChoiceDialog: BaseDialog {

    private var listener: OnChoiceListener? = null
    /**
     * Stays -1 until an option row is tapped, so confirming first reports -1.
     */
    private var selectedIndex = -1

    interface OnChoiceListener {
        fun onChoiceSelected(index: Int)
    }

    constructor(context: Context?) : super(context)

    constructor(
        context: Context?,
        listener: OnChoiceListener?
    ) : super(context) {
        this.listener = listener
    }

    override fun getLayoutRes(): Int {
        return LoginResources.LayoutIds.choiceDialog
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return true // 允许触屏取消
    }

    override fun getWindowAnimations(): Int {
        return LoginResources.Styles.dialogAnimation
    }

    override fun initViews() {

    }

    override fun bindListeners() {
        // 绑定监听器
        findViewById<LinearLayout>(LoginResources.LoginIds.optionOneLayout)!!.setOnClickListener { view -> selectSecondOption(view) }
        findViewById<LinearLayout>(LoginResources.LoginIds.optionTwoLayout)!!.setOnClickListener { view -> selectFirstOption(view) }
        findViewById<TextView>(LoginResources.LoginIds.confirmView)!!.setOnClickListener { view -> confirmSelection(view) }
        // The close view is looked up with ?., so a layout without it just gets no close handler,
        // whereas the three lookups above throw if their view is absent.
        findViewById<CustomImageView>(LoginResources.LoginIds.closeView)?.setOnClickListener { view -> cancelSelection(view) }
    }

    override fun initData() {

    }

    /**
     * Checks checkboxTwo, unchecks checkboxOne and records index 0; bound to optionTwoLayout.
     */
    private fun selectFirstOption(view: View) {
        findViewById<CustomCheckBox>(LoginResources.LoginIds.checkboxOne)?.setChecked(false)
        findViewById<CustomCheckBox>(LoginResources.LoginIds.checkboxTwo)?.setChecked(true)
        selectedIndex = 0
    }

    /**
     * Checks checkboxOne, unchecks checkboxTwo and records index 1; bound to optionOneLayout.
     */
    private fun selectSecondOption(view: View) {
        findViewById<CustomCheckBox>(LoginResources.LoginIds.checkboxOne)?.setChecked(true)
        findViewById<CustomCheckBox>(LoginResources.LoginIds.checkboxTwo)?.setChecked(false)
        selectedIndex = 1
    }

    /**
     * Reports whichever index the last tapped row stored, then dismisses once the callback
     * returns.
     */
    private fun confirmSelection(view: View) {
        listener!!.onChoiceSelected(selectedIndex)
        dismiss()
    }

    private fun cancelSelection(view: View) {
        dismiss()
    }
}
