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
import qmyx.json.JsonObject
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
    private val styleClick = Ref.ObjectRef<Dialog>()
    /** the check icons of the eight reasons, in the sheet's order */
    private val iv1 = Ref.ObjectRef<ImageView>()
    private val iv2 = Ref.ObjectRef<ImageView>()
    private val iv3 = Ref.ObjectRef<ImageView>()
    private val iv4 = Ref.ObjectRef<ImageView>()
    private val iv5 = Ref.ObjectRef<ImageView>()
    private val additionNew1 = Ref.ObjectRef<ImageView>()
    private val additionNew2 = Ref.ObjectRef<ImageView>()
    private val additionNew3 = Ref.ObjectRef<ImageView>()
    /** the reason picked */
    private val mAfterSaleReason = Ref.ObjectRef<String>()
    /** 1 仅退款, 2 退货退款 */
    private val mRefundType = Ref.ObjectRef<Int>().apply { element = 1 }
    /** the goods line, as the stand-in's appCreate answers it */
    private val orderCommodity = Ref.ObjectRef<JsonObject>()
    /** the page's reason text, the submit button, the amount and the note */
    private val work = Ref.ObjectRef<TextView>()
    private val work0 = Ref.ObjectRef<TextView>()
    private val work2 = Ref.ObjectRef<TextView>()
    private val work3 = Ref.ObjectRef<EditText>()

    override fun getLayoutView(): Int = R.layout.activity_after_sale_apply

    override fun initView() {
        showBack()
        showTitle("申请售后")
        initTitleBar(titleBar)
        work.element = findViewById(R.id.tv_reason)
        work0.element = findViewById(R.id.tv_submit)
        work2.element = findViewById(R.id.tv_amount)
        work3.element = findViewById(R.id.et_remark)
        showRefundType(1)

        val sheet = Dialog(this)
        sheet.setContentView(R.layout.dialog_after_sale_reason)
        sheet.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sheet.window?.setGravity(Gravity.BOTTOM)
        styleClick.element = sheet
        iv1.element = sheet.findViewById(R.id.iv_reason1)
        iv2.element = sheet.findViewById(R.id.iv_reason2)
        iv3.element = sheet.findViewById(R.id.iv_reason3)
        iv4.element = sheet.findViewById(R.id.iv_reason4)
        iv5.element = sheet.findViewById(R.id.iv_reason5)
        additionNew1.element = sheet.findViewById(R.id.iv_reason6)
        additionNew2.element = sheet.findViewById(R.id.iv_reason7)
        additionNew3.element = sheet.findViewById(R.id.iv_reason8)
    }

    /** 加载申请的商品 */
    override fun initData() {
        val request = SimpleRequest()
        request.put("orderInfoId", orderInfoId)
        HttpApiClient.getInstance(this).get(ApiEndpoints.returnGoodsAppCreateApi, request, object : Callback {
            override fun onSuccess(goods: JsonObject) {
                orderCommodity.element = goods
                findViewById<CustomImageView>(R.id.iv_goods)?.setImage(goods.getString("productImg"))
                findViewById<TextView>(R.id.tv_goods_name)?.text = goods.getString("productName")
                findViewById<TextView>(R.id.tv_goods_spec)?.text = "${goods.getString("spec") ?: ""}  x${goods.getString("productSum") ?: 1}"
                work2.element?.text = "¥" + MoneyUtil.moneyPrice(goods.getString("realTotalMoney"))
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
        findViewById<LinearLayout>(R.id.ll_reason)?.setOnClickListener { styleClick.element?.show() }
        val sheet = styleClick.element!!
        sheet.findViewById<View>(R.id.reason_seven_day).setOnClickListener(RefundApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        sheet.findViewById<View>(R.id.reason_quality).setOnClickListener(ExchangeApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        sheet.findViewById<View>(R.id.reason_wrong_item).setOnClickListener(OrderApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        sheet.findViewById<View>(R.id.reason_wrong_order).setOnClickListener(ReasonApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        sheet.findViewById<View>(R.id.reason_mismatch).setOnClickListener(UploadApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        sheet.findViewById<View>(R.id.reason_not_received).setOnClickListener(ReturnApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        sheet.findViewById<View>(R.id.reason_late_ship).setOnClickListener(SubmitApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        sheet.findViewById<View>(R.id.reason_other).setOnClickListener(CancelApplyClickListener(styleClick, iv1, iv2, iv3, iv4, iv5,
            mAfterSaleReason, mRefundType, additionNew1, additionNew2, additionNew3, orderCommodity, work, work0, work2, work3, this))
        work0.element?.setOnClickListener { if (BtnClickUtil.isFastClick(this, it)) submitApply() }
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
        val params = JsonObject()
        params.put("orderInfoId", orderInfoId)
        params.put("returnReason", reason)
        params.put("afterType", if (returnGoods) 2 else 1)
        params.put("isGet", if (returnGoods) 1 else 0)
        params.put("amount", goods.getString("realTotalMoney"))
        params.put("userRemarks", work3.element?.text?.toString() ?: "")
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.returnGoodsAppCommitApi, params, object : Callback {
            override fun onSuccess(data: JsonObject) {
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
        fun dispatchSevenDayReturnClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv1,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)

        @JvmStatic
        fun dispatchQualityIssueClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv2,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)

        @JvmStatic
        fun dispatchWrongItemClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv3,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)

        @JvmStatic
        fun dispatchWrongOrderClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv4,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)

        @JvmStatic
        fun dispatchDescriptionMismatchClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(iv5,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)

        @JvmStatic
        fun dispatchNotReceivedClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(additionNew1,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)

        @JvmStatic
        fun dispatchLateShipClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(additionNew2,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)

        @JvmStatic
        fun dispatchOtherReasonClick(styleClick: Box, iv1: Box, iv2: Box, iv3: Box, iv4: Box, iv5: Box, mAfterSaleReason: Box, mRefundType: Box,
            additionNew1: Box, additionNew2: Box, additionNew3: Box, orderCommodity: Box, work: Box, work0: Box, work2: Box, work3: Box,
            activity: AfterSaleApplyActivity, v: View) = activity.pickReason(additionNew3,
            arrayOf(iv1, iv2, iv3, iv4, iv5, additionNew1, additionNew2, additionNew3), styleClick, mAfterSaleReason, work, v)
    }
}
