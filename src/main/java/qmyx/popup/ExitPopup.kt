/*
 * A centred dialog, sized to its content, that shows a background image from a fixed remote
 * address and one action view; touching outside does not close it. initViews looks up the action
 * view and loads the background, and bindListeners then wires the action view. Tapping it calls
 * the ExitCallback's confirm and then dismisses the dialog.
 */
package qmyx.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.invite.BaseDialog

class ExitPopup : BaseDialog {


    private var image: AppCompatImageView?=null
    /**
     * Set only by the two-argument constructor.
     */
    private var exitCallback: ExitCallback? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context, exitCallback: ExitCallback) : super(context) {
        this.exitCallback = exitCallback
    }

    interface ExitCallback{
        fun confirm()

    }
    override fun getLayoutRes(): Int {
        return ResourceIds.LayoutIds.exitPopup
    }

    override fun initViews() {
        image=findViewById<AppCompatImageView>(ResourceIds.ViewIds.actionView)
        findViewById<CustomImageView>(ResourceIds.ViewIds.backgroundImage)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(ResourceIds.ViewIds.backgroundImage)?.setImage("https://img.cdn.example/app/static/android/bg_holiday.webp")
    }

    override fun initData() {

    }

    override fun bindListeners() {
        // image!! requires initViews to have assigned the action view before bindListeners runs.
        image!!.setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(it: View) {
        // confirm runs before dismiss, so the callback acts while the dialog is still showing.
        exitCallback!!.confirm()
        dismiss()
    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun getWindowAnimations(): Int {
        return ResourceIds.AnimationIds.exitAnimation
    }


    override fun isCanceledOnTouchOutsideEnabled(): Boolean = false


}
