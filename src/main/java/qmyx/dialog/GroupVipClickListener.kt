/*
 * Holds a counter and a set of views from GroupVipDialog, and forwards every click to
 * GroupVipDialog.showCodeTab with all of them plus the clicked view. @JvmField exposes each
 * property as a plain field to Java callers. Ref.IntRef is a mutable int box, so every holder of
 * the same reference sees changes to count.
 */
package qmyx.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evsazo.bcfa.dialog.GroupVipDialog
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class GroupVipClickListener(
    @JvmField val count: Ref.IntRef?,
    @JvmField val imageView: CustomImageView?,
    @JvmField val priceView: TextView?,
    @JvmField val minusView: View?,
    @JvmField val numberView: TextView?,
    @JvmField val plusView: View?,
    @JvmField val totalView: TextView?,
    @JvmField val confirmView: View?,
    @JvmField val cancelView: View?,
    @JvmField val vipDialog: GroupVipDialog?,
    @JvmField val inputEdit: EditText?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Arguments follow constructor order, with the clicked view last.
        GroupVipDialog.showCodeTab(count,imageView,priceView,minusView,numberView,plusView,totalView,confirmView,cancelView,vipDialog,inputEdit,v)
    }
}
