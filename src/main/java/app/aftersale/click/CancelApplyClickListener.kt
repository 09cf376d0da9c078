/*
 * Forwards a click on the after-sale application screen to
 * AfterSaleApplyActivity.dispatchOtherReasonClick. It keeps sixteen Ref.ObjectRef holders and the
 * activity, then passes them on with the clicked view last. Because the holders themselves are
 * kept, the handler reads their contents as they are at click time.
 */
package app.aftersale.click

import android.view.View
import com.soltalia.loginmodule.order.after.AfterSaleApplyActivity
import kotlin.jvm.internal.Ref

/**
 * 售后申请界面的点击监听，点击时交给 AfterSaleApplyActivity 处理
 */
class CancelApplyClickListener(
    val reasonSheet : Ref.ObjectRef<*>,
    val iv1 : Ref.ObjectRef<*>,
    val iv2 : Ref.ObjectRef<*>,
    val iv3 : Ref.ObjectRef<*>,
    val iv4 : Ref.ObjectRef<*>,
    val iv5 : Ref.ObjectRef<*>,
    val mAfterSaleReason : Ref.ObjectRef<*>,
    val mRefundType : Ref.ObjectRef<*>,
    val iv6 : Ref.ObjectRef<*>,
    val iv7 : Ref.ObjectRef<*>,
    val iv8 : Ref.ObjectRef<*>,
    val orderCommodity : Ref.ObjectRef<*>,
    val reasonText : Ref.ObjectRef<*>,
    val submitButton : Ref.ObjectRef<*>,
    val amountText : Ref.ObjectRef<*>,
    val remarkInput : Ref.ObjectRef<*>,
    val activity : AfterSaleApplyActivity
): View.OnClickListener {
    /**
     * Adds no logic of its own; every click goes straight to the static handler.
     */
    override fun onClick(v: View){
        // Every holder has the type Ref.ObjectRef<*>, so a swapped argument would still compile;
        // keep this order matched to the handler's parameters.
        AfterSaleApplyActivity.dispatchOtherReasonClick(
            reasonSheet,
            iv1,
            iv2,
            iv3,
            iv4,
            iv5,
            mAfterSaleReason,
            mRefundType,
            iv6,
            iv7,
            iv8,
            orderCommodity,
            reasonText,
            submitButton,
            amountText,
            remarkInput,
            activity,
            v,

        )
    }
}
