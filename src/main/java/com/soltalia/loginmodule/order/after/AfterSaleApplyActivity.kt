package com.soltalia.loginmodule.order.after

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.aftersale.click.CancelApplyClickListener
import app.aftersale.click.ExchangeApplyClickListener
import app.aftersale.click.OrderApplyClickListener
import app.aftersale.click.ReasonApplyClickListener
import app.aftersale.click.RefundApplyClickListener
import app.aftersale.click.ReturnApplyClickListener
import app.aftersale.click.SubmitApplyClickListener
import app.aftersale.click.UploadApplyClickListener
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R
import kotlin.jvm.internal.Ref
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

typealias Box = Ref.ObjectRef<*>

/**
 * 申请售后：已发货（待收货）订单中的一件商品，选仅退款或退货退款、退款原因，填写说明后提交。
 * Opened from the order's goods row with "id", the order-info id of that goods line. The choices
 * live in Ref boxes that the reason listeners of app.aftersale.click read when tapped.
 */
@Route(path = "/memberCenter/applyAfterSale/Activity")
class AfterSaleApplyActivity : BaseActivity() {

    private val orderInfoId: String by lazy { intent.getStringExtra("id") ?: "" }

    /** the reason sheet */
    private val reasonSheet = Ref.ObjectRef<Dialog>()
    /** the check icons of the eight reasons, in the sheet's order */
    private val iv1 = Ref.ObjectRef<ImageView>()
    private val iv2 = Ref.ObjectRef<ImageView>()
    private val iv3 = Ref.ObjectRef<ImageView>()
    private val iv4 = Ref.ObjectRef<ImageView>()
    private val iv5 = Ref.ObjectRef<ImageView>()
    private val iv6 = Ref.ObjectRef<ImageView>()
    private val iv7 = Ref.ObjectRef<ImageView>()
    private val iv8 = Ref.ObjectRef<ImageView>()
    /** the reason picked */
    private val mAfterSaleReason = Ref.ObjectRef<String>()
    /** 1 仅退款, 2 退货退款 */
    private val mRefundType = Ref.ObjectRef<Int>().apply { element = 1 }
    /** the goods line, as the stand-in's appCreate answers it */
    private val orderCommodity = Ref.ObjectRef<JSONObject>()
    /** the page's reason text, the submit button, the amount and the note */
    private val reasonText = Ref.ObjectRef<TextView>()
    private val submitButton = Ref.ObjectRef<TextView>()
    private val amountText = Ref.ObjectRef<TextView>()
    private val remarkInput = Ref.ObjectRef<EditText>()

    override fun getLayoutView(): Int = R.layout.activity_after_sale_apply

    override fun initView() {
        showBack()
        showTitle("申请售后")
        initTitleBar(titleBar)
        reasonText.element = findViewById(R.id.tv_reason)
        submitButton.element = findViewById(R.id.tv_submit)
        amountText.element = findViewById(R.id.tv_amount)
        remarkInput.element = findViewById(R.id.et_remark)
        showRefundType(1)

        val sheet = Dialog(this)
        sheet.setContentView(R.layout.dialog_after_sale_reason)
        sheet.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sheet.window?.setGravity(Gravity.BOTTOM)
        reasonSheet.element = sheet
        iv1.element = sheet.findViewById(R.id.iv_reason1)
        iv2.element = sheet.findViewById(R.id.iv_reason2)
        iv3.element = sheet.findViewById(R.id.iv_reason3)
        iv4.element = sheet.findViewById(R.id.iv_reason4)
        iv5.element = sheet.findViewById(R.id.iv_reason5)
        iv6.element = sheet.findViewById(R.id.iv_reason6)
        iv7.element = sheet.findViewById(R.id.iv_reason7)
        iv8.element = sheet.findViewById(R.id.iv_reason8)
    }

    /** 加载申请的商品 */
    override fun initData() {
        val request = SimpleRequest()
        request.put("orderInfoId", orderInfoId)
        HttpApiClient.getInstance(this).get(ApiEndpoints.returnGoodsAppCreateApi, request, object : Callback {
            override fun onSuccess(goods: JSONObject) {
                orderCommodity.element = goods
                findViewById<CustomImageView>(R.id.iv_goods)?.setImage(goods.getString("productImg"))
                findViewById<TextView>(R.id.tv_goods_name)?.text = goods.getString("productName")
                findViewById<TextView>(R.id.tv_goods_spec)?.text = "${goods.getString("spec") ?: ""}  x${goods.getString("productSum") ?: 1}"
                amountText.element?.text = "¥" + MoneyUtil.moneyPrice(goods.getString("realTotalMoney"))
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@AfterSaleApplyActivity, error)
            }

            override fun onFinish() {}
        })
    }

    override fun addListener() {
        findViewById<LinearLayout>(R.id.ll_refund_only)?.setOnClickListener { showRefundType(1) }
        findViewById<LinearLayout>(R.id.ll_return_refund)?.setOnClickListener { showRefundType(2) }
        findViewById<LinearLayout>(R.id.ll_reason)?.setOnClickListener { reasonSheet.element?.show() }
        val sheet = reasonSheet.element!!
        sheet.findViewById<View>(R.id.reason_seven_day).setOnClickListener(RefundApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        sheet.findViewById<View>(R.id.reason_quality).setOnClickListener(ExchangeApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        sheet.findViewById<View>(R.id.reason_wrong_item).setOnClickListener(OrderApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        sheet.findViewById<View>(R.id.reason_wrong_order).setOnClickListener(ReasonApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        sheet.findViewById<View>(R.id.reason_mismatch).setOnClickListener(UploadApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        sheet.findViewById<View>(R.id.reason_not_received).setOnClickListener(ReturnApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        sheet.findViewById<View>(R.id.reason_late_ship).setOnClickListener(SubmitApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        sheet.findViewById<View>(R.id.reason_other).setOnClickListener(CancelApplyClickListener(reasonSheet, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, iv6, iv7, iv8, orderCommodity, reasonText, submitButton, amountText, remarkInput, this))
        submitButton.element?.setOnClickListener { if (BtnClickUtil.isFastClick(this, it)) submitApply() }
    }

    private fun showRefundType(type: Int) {
        mRefundType.element = type
        findViewById<ImageView>(R.id.iv_refund_only)?.isSelected = type == 1
        findViewById<ImageView>(R.id.iv_return_refund)?.isSelected = type == 2
    }

    /** 提交售后申请：成功后打开售后列表，并以结果码 2 告知订单页 */
    private fun submitApply() {
        val goods = orderCommodity.element ?: return
        val reason = mAfterSaleReason.element
        if (reason.isNullOrEmpty()) {
            TCToastUtils.showToast(this, "请选择退款原因！")
            return
        }
        val returnGoods = mRefundType.element == 2
        val params = JSONObject()
        params.put("orderInfoId", orderInfoId)
        params.put("returnReason", reason)
        params.put("afterType", if (returnGoods) 2 else 1)
        params.put("isGet", if (returnGoods) 1 else 0)
        params.put("amount", goods.getString("realTotalMoney"))
        params.put("userRemarks", remarkInput.element?.text?.toString() ?: "")
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.returnGoodsAppCommitApi, params, object : Callback {
            override fun onSuccess(data: JSONObject) {
                ARouter.getInstance().build("/memberCenter/saleOrder/Activity").navigation()
                setResult(2)
                finish()
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@AfterSaleApplyActivity, error)
            }

            override fun onFinish() {}
        })
    }

    /** The reason row v was tapped: only its check shows, its text becomes the reason, on the page too, and the sheet closes. */
    private fun pickReason(check: Box, checks: Array<Box>, sheet: Box, reason: Box, reasonText: Box, v: View) {
        for (box in checks) (box.element as ImageView?)?.isSelected = box === check
        @Suppress("UNCHECKED_CAST")
        (reason as Ref.ObjectRef<String>).element = ((v as ViewGroup).getChildAt(0) as TextView).text.toString()
        (reasonText.element as TextView?)?.text = reason.element
        (sheet.element as Dialog?)?.dismiss()
    }

    companion object {
        @JvmStatic
        fun dispatchSevenDayReturnClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv1,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)

        @JvmStatic
        fun dispatchQualityIssueClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv2,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)

        @JvmStatic
        fun dispatchWrongItemClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv3,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)

        @JvmStatic
        fun dispatchWrongOrderClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv4,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)

        @JvmStatic
        fun dispatchDescriptionMismatchClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv5,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)

        @JvmStatic
        fun dispatchNotReceivedClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv6,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)

        @JvmStatic
        fun dispatchLateShipClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv7,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)

        @JvmStatic
        fun dispatchOtherReasonClick(reasonSheet: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            iv6: Box, iv7: Box, iv8: Box, orderCommodity: Box, reasonText: Box, submitButton: Box, amountText: Box, remarkInput: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv8,
            arrayOf(iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8), reasonSheet, mAfterSaleReason, reasonText, v)
    }
}
