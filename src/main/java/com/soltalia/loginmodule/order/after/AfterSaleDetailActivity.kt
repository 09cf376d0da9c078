/*
 * Shows one after-sale order, identified by the serviceNo extra, and offers actions that depend on
 * its status. initData starts two requests: the courier-company list, whose success builds
 * refundGoodsDialog, and the order detail. The detail fills the views, stores product and receiver
 * fields for the chat and copy actions, chooses the visible buttons from status, and passes the
 * same response to bindLogistics. A return shipment runs from refundGoodsDialog through
 * photoPickDialog, onActivityResult and uploadPhoto, which sets payImageUrl, to
 * submitReturnExpress. Click handlers are attached in addListener, and each receives the activity
 * and the clicked view.
 */
package com.soltalia.loginmodule.order.after

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.express.ExpressCompanyBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.order.LogisticsBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.qiyukf.unicorn.api.ProductDetail

import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import app.invite.BaseDialog
import app.invite.DialogUtils
import app.invite.MessageDialog
import app.invite.PhotoPickerDialog
import app.picker.PhotoPicker
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.consult.ConsultHelper
import qmyx.dialog2.ExpressDialog
import com.alibaba.android.arouter.launcher.ARouter

import java.io.File
import java.util.Date

import kotlin.jvm.JvmField

@Route(path = "/memberCenter/saleDetail/Activity")
class AfterSaleDetailActivity : BaseActivity() {

    /**
     * Created in initView; onActivityResult uses it to read the camera file for request code 3 and
     * the gallery image for request code 4.
     */
    private var photoHelper: PhotoPicker? = null

    /**
     * Last decoded photo. It is replaced on every photo result and passed to destoryBimap before a
     * new camera or album pick starts.
     */
    private var photoBitmap: Bitmap? = null

    /**
     * Stays null until the courier-company request succeeds, so the return-goods button does
     * nothing before then. Its events come back to this activity through RefundGoodsDialogHandler.
     */
    var refundGoodsDialog: ExpressDialog? = null

    /**
     * Replaced with a new empty list each time loading starts; after a successful load, only the
     * first entry is marked checked.
     */
    private var expressCompanies: MutableList<ExpressCompanyBean>? = null // 物流公司列表

    /**
     * bindLogistics sets its count to 3 when there are more than three entries, and
     * onFoldLogisticsClick sets it to -1.
     */
    private var logisticsAdapter: SaleLogisticsAdapter? = null // 物流信息适配器

    private var logisticsList: MutableList<LogisticsBean>? = null // 物流信息列表

    /**
     * Wraps logisticsAdapter for the LRecyclerView; list updates go to logisticsAdapter directly,
     * not through this wrapper.
     */
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null // 适配器

    private var createTime: Long = 0L // 售后单创建时间戳

    /**
     * Shown by RefundGoodsDialogHandler.onPickRequested; its camera and album actions start
     * request codes 3 and 4, which onActivityResult handles.
     */
    var photoPickDialog: PhotoPickerDialog? = null

    /**
     * Rebuilt on every revoke click, so the confirm and cancel callbacks dismiss the instance that
     * is currently showing.
     */
    var hintDialog: MessageDialog? = null

    /**
     * Filled from the serviceNo extra by the ARouter injector. It is appended to the detail URL
     * and sent with both the revoke request and the return-express submit.
     */
    @JvmField
    @Autowired(name = "serviceNo")
    var serviceNo: String = ""

    /** 付款凭证图片地址 */
    private var payImageUrl: String? = ""

    /**
     * Set from the detail's id field and passed as the returnGoodsId extra to the return-logistics
     * page.
     */
    private var returnGoodsId: String? = "" // 退货id

    private var productId: String = "" // 商品ID

    private var productName: String = "" // 商品名称

    private var realTotalMoney: String = "" // 商品实付款

    private var freight: String = "0" // 运费

    /**
     * Chosen by the status branch in initData; it stays empty for any status that branch does not
     * list.
     */
    private var afterStatus: String = "" // 售后状态

    private var productImageUrl: String = "" // 商品图片

    private var saleOrderNo: String? = "" // 售后单号

    private var afterSaleType: String? = "" // 售后类型

    /**
     * The three receiver fields are filled by initData before the status branch and are joined by
     * the copy action; string concatenation writes a null value as "null".
     */
    private var receivingPerson: String? = "" // 收件人

    private var receivingPhone: String? = "" // 收件人手机号

    private var receivingAddress: String? = "" // 收件人地址

    // 退货物流
    private fun openReturnLogistics(activity: AfterSaleDetailActivity, view: View) {
        // Continues only when BtnClickUtil.isFastClick returns true for this view; otherwise the
        // tap is dropped.
        if (!BtnClickUtil.isFastClick(activity, view)) return
        ARouter.getInstance().build("/memberCenter/saleLogistics/Activity")
            .withString("returnGoodsId", activity.returnGoodsId)
            .navigation()
    }

    private fun onRefundGoodsClick(activity: AfterSaleDetailActivity, view: View) {
        if (!BtnClickUtil.isFastClick(activity, view)) return
        // Shows the dialog first, then gives it the company list. Both calls are skipped while the
        // dialog is still null.
        activity.refundGoodsDialog?.show()
        activity.refundGoodsDialog?.setCompanies(activity.expressCompanies)
    }

    private fun onRefundQueryClick(activity: AfterSaleDetailActivity, view: View) {
        // Checks rightText rather than the clicked view, and runs the navigation inside the if
        // instead of returning early.
        if (BtnClickUtil.isFastClick(activity, activity.rightText)) {
            ARouter.getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", UrlConfig.getH5HashPagesUrl() + "refundGoods/orderQuery")
                .navigation()
        }
    }

    private fun onFoldLogisticsClick(activity: AfterSaleDetailActivity, view: View) {
        // Replaces the limit of 3 that bindLogistics set, redraws the list, and then hides the row
        // that was tapped, so this runs at most once per load.
        activity.logisticsAdapter?.count = -1
        activity.logisticsAdapter?.notifyDataSetChanged()
        activity.findViewById<LinearLayout>(R.id.ll_more_logistics)?.visibility = View.GONE
    }

    private fun onReturnLogisticsClick(activity: AfterSaleDetailActivity, view: View) {
        openReturnLogistics(activity, view)
    }

    private fun onRevokeClick(activity: AfterSaleDetailActivity, view: View) {
        // Confirming sends a GET with serviceNo to the revoke endpoint and dismisses the dialog
        // straight away, without waiting; RevokeCallback closes the page on success. Cancelling
        // only dismisses.
        activity.hintDialog = MessageDialog(activity, object : BaseDialog.ConfirmCallback {

            override fun confrim() {
                val simpleRequest = SimpleRequest()
                simpleRequest.putString("serviceNo", activity.serviceNo)
                HttpApiClient.getInstance(activity)
                    .get(
                        ApiEndpoints.returnGoodsRevokeApi,
                        simpleRequest,
                        RevokeCallback(activity)
                    )
                activity.hintDialog?.dismiss()
            }

            override fun clearn() {
                activity.hintDialog?.dismiss()
            }
        })
        activity.hintDialog?.show()
        // The content is set after show() on the same dialog instance.
        activity.hintDialog?.setContent("您确定是否撤销售后申请！")
    }

    private fun onChatClick(activity: AfterSaleDetailActivity, view: View) {
        // Opens the consult view with the chat page URL, using the order fields that initData
        // stored.
        activity.openChat(UrlConfig.getH5HashPagesUrl() + "chat/chat")
    }

    private fun onCopyAddressClick(activity: AfterSaleDetailActivity, view: View) {
        if (!BtnClickUtil.isFastClick(activity, view)) return

        // Joins person, phone and address with single spaces into one clipboard string, then
        // confirms with a toast.
        TCTextUtil.copy(
            activity,
            activity.receivingPerson + " " + activity.receivingPhone + " " + activity.receivingAddress
        )

        TCToastUtils.showToast(activity, "复制成功")
    }

    private fun openChat(url: String) {
        // Builds a product card whose description carries the after-sale number, plus a map of
        // order fields, and passes both with the URL to ConsultHelper. Every value comes from
        // fields set by initData, so a tap before the detail loads sends their initial values.
        val map = JSONObject()
        val date = Date()
        date.time = createTime
        map.put("售后单号", saleOrderNo)
        map.put("售后类型", afterSaleType)
        // 商品详情
        val productDetail = ProductDetail.Builder()
            .setTitle(productName)
            .setPicture(productImageUrl)
            .setNote("")
            .setDesc("售后单号:$saleOrderNo")
            .setTags(null)
            .build()
        map.put("商品名称", productName)
        map.put("商品ID", productId)
        map.put("订单实付价格", realTotalMoney)
        map.put("订单运费", freight)
        map.put("售后状态", afterStatus)
        ConsultHelper.openProductConsult(this@AfterSaleDetailActivity, productDetail, map, url)
    }

    // 获取物流公司列表
    private fun loadExpressCompanies() {
        // Marks only index 0 as checked, so the dialog opens with the first company selected;
        // three companies give true, false, false. The dialog is created only after the list is
        // filled. A failure is silent and leaves the dialog null.
        expressCompanies = ArrayList()
        val url = ApiEndpoints.expressCompanyApi
        HttpApiClient.getInstance(this@AfterSaleDetailActivity).getWithoutParams(url, object :
            Callback {
            override fun onSuccess(data: JSONObject?) {
                val companiesArray = data?.getJSONArray("data")!!
                for (i in 0 until companiesArray.size) {
                    val company = JSON.toJavaObject<ExpressCompanyBean>(
                        companiesArray.getJSONObject(i),
                        ExpressCompanyBean::class.java
                    )
                    company?.setCheck(i == 0)
                    expressCompanies?.add(company)
                }
                // Created after the loop, so the list that onRefundGoodsClick later passes to the
                // dialog is already filled.
                refundGoodsDialog = ExpressDialog(
                    this@AfterSaleDetailActivity,
                    RefundGoodsDialogHandler(this@AfterSaleDetailActivity)
                )
            }

            override fun onFail(s: String?) {}

            override fun onFinish() {}
        })
    }



    private fun uploadPhoto(path: String) {
        // Sends the file under the field name "file". The loading dialog is shown before the
        // request and dismissed in onFinish, whether the upload succeeds or fails.
        val request = SimpleRequest()
        request.putFile("file", File(path))
        DialogUtils.showSafely(this.loadingDialog)
        HttpApiClient.getInstance(this@AfterSaleDetailActivity)
            .post(
                ApiEndpoints.ossUploadApi,
                request,
                object : Callback {
                    override fun onSuccess(data: JSONObject) {
                        // Stored for submitReturnExpress and also shown in the open dialog through
                        // setLogo.
                        payImageUrl = data.getString("url")
                        refundGoodsDialog?.setLogo(payImageUrl)
                    }

                    override fun onFail(error: String) {
                        TCToastUtils.showToast(this@AfterSaleDetailActivity, error)
                    }

                    override fun onFinish() {
                        DialogUtils.dismissSafely(this@AfterSaleDetailActivity.loadingDialog)
                    }
                }
            )
    }

    // 提交退货物流信息
    fun submitReturnExpress(company: String?, note: String?, expressNo: String?) {
        // Public so that RefundGoodsDialogHandler.onSubmit can call it. Posts JSON with serviceNo
        // and the three values from the dialog.
        val params = JSONObject()
        params.put("serviceNo", serviceNo)
        params.put("returnExpressCompany", company)
        params.put("returnExpressNo", expressNo)
        params.put("serviceBeizhu", note)
        val payImage = payImageUrl
        // usersPayImg is added only after an upload has set a non-empty payImageUrl; otherwise the
        // key is left out entirely.
        if (payImage != null && payImage != "") {
            params.put("usersPayImg", payImageUrl)
        }
        HttpApiClient.getInstance(this@AfterSaleDetailActivity).postJson(
            ApiEndpoints.submitReturnExpressApi,
            params,
            object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    // Returns result code 2 to the activity that opened this page and closes it. A
                    // failure shows the server message and keeps the page open.
                    setResult(2)
                    finish()
                }

                override fun onFail(s: String?) {
                    TCToastUtils.showToast(this@AfterSaleDetailActivity, s)
                }

                override fun onFinish() {}
            }
        )
    }

    private fun bindLogistics(data: JSONObject) {
        // A missing queryTrackResp hides the whole logistics section. Otherwise status 200 fills
        // the list and any other status shows the returned message instead; both cases end by
        // making the section visible.
        val queryObject = data.getJSONObject("queryTrackResp")
        if (queryObject == null) {
            findViewById<RelativeLayout>(R.id.rl_logistics)?.visibility = View.GONE
            return
        }
        val status = queryObject.getIntValue("status")
        val logisticsArray = queryObject.getJSONArray("data")
        if (status == 200) {
            logisticsList = ArrayList()
            for (i in 0 until logisticsArray.size) {
                val entry = JSON.toJavaObject<LogisticsBean>(
                    logisticsArray.getJSONObject(i),
                    LogisticsBean::class.java
                )
                logisticsList?.add(entry)
            }
            // For example, five entries set count to 3 and show the more-row; three or fewer hide
            // the more-row and leave count untouched.
            if (logisticsList?.size!! > 3) {
                logisticsAdapter?.count = 3
                findViewById<LinearLayout>(R.id.ll_more_logistics)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_more_logistics)?.visibility = View.GONE
            }
            // The count is set before replaceAll, so the refreshed list already uses the limit.
            logisticsAdapter?.replaceAll(logisticsList)
            findViewById<TextView>(R.id.tv_logistics_msg)?.visibility = View.GONE
            // No further pages are requested for this list: load-more is turned off and marked as
            // ended.
            findViewById<LRecyclerView>(R.id.logistics_recycler)?.setNoMore(true)
            findViewById<LRecyclerView>(R.id.logistics_recycler)?.setLoadMoreEnabled(false)
            findViewById<LRecyclerView>(R.id.logistics_recycler)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_logistics_msg)?.text = queryObject.getString("message")
            findViewById<TextView>(R.id.tv_logistics_msg)?.visibility = View.VISIBLE
            findViewById<LRecyclerView>(R.id.logistics_recycler)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_more_logistics)?.visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rl_logistics)?.visibility = View.VISIBLE
    }

    override fun addListener() {
        // rightText comes from BaseActivity. The other lookups use safe calls, so a view missing
        // from the layout gets no listener.
        rightText.setOnClickListener { view -> this.onRefundQueryClick(this, view) }

        findViewById<TextView>(R.id.tv_refund_goods)?.setOnClickListener { view -> this.onRefundGoodsClick(this, view) }
        findViewById<RelativeLayout>(R.id.rl_return_logistics)?.setOnClickListener { view -> this.onReturnLogisticsClick(this, view) }
        findViewById<LinearLayout>(R.id.ll_more_logistics)?.setOnClickListener { view -> this.onFoldLogisticsClick(this, view) }
        findViewById<TextView>(R.id.tv_revoke)?.setOnClickListener { view -> this.onRevokeClick(this, view) }
        findViewById<TextView>(R.id.tv_copy_address)?.setOnClickListener { view -> this.onCopyAddressClick(this, view) }
        findViewById<TextView>(R.id.tv_contact_service)?.setOnClickListener { view -> this.onChatClick(this, view) }
    }

    override fun initData() {
        // The company list and the order detail load in parallel, and neither waits for the other.
        loadExpressCompanies()

        // serviceNo is appended directly to the returnStatusApi path rather than sent as a
        // parameter.
        HttpApiClient.getInstance(this@AfterSaleDetailActivity).getWithoutParams(
            ApiEndpoints.returnStatusApi + serviceNo,
            object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    productImageUrl = data?.getString("productImg")!!
                    BitmapUtil.displayImage(
                        productImageUrl,
                        this@AfterSaleDetailActivity.findViewById<CustomRoundImageView>(R.id.iv_product),
                        this@AfterSaleDetailActivity
                    )
                    returnGoodsId = data.getString("id")
                    productId = data.getString("productId")
                    productName = data.getString("productName")
                    findViewById<MediumBoldTextView>(R.id.tv_product_name)?.text = productName
                    findViewById<MediumBoldTextView>(R.id.tv_amount)?.text = "¥" + data.getString("amount")
                    findViewById<TextView>(R.id.tv_product_price)?.text =
                        "¥" + data.getString("productOprice")
                    findViewById<TextView>(R.id.tv_product_number)?.text =
                        "共" + data.getString("number") + "件"
                    findViewById<TextView>(R.id.tv_product_spec)?.text =
                        data.getString("spec").toString()
                    findViewById<TextView>(R.id.tv_service_no)?.text =
                        data.getString("serviceNo").toString()
                    findViewById<TextView>(R.id.tv_reduced_price)?.text =
                        "¥" + data.getString("reducedPrice")
                    realTotalMoney = data.getString("realTotalMoney")
                    findViewById<MediumBoldTextView>(R.id.tv_real_total_money)?.text = "¥$realTotalMoney"
                    saleOrderNo = data.getString("serviceNo")
                    // A value of 1 shows received. Any other value, including a missing field
                    // (read as 0), shows not received.
                    if (data.getIntValue("isGet") == 1) {
                        findViewById<TextView>(R.id.tv_received_state)?.text = "已收到"
                    } else {
                        findViewById<TextView>(R.id.tv_received_state)?.text = "未收到"
                    }
                    data.getIntValue("afterType")
                    val afetterType = data.getIntValue("afterType")
                    // afterType 1, 2 or 3 sets both the stored type and its label; any other value
                    // leaves both unchanged.
                    when (afetterType) {
                        1 -> {
                            afterSaleType = "退款"
                            findViewById<TextView>(R.id.tv_after_type)?.text = "退款"
                        }

                        2 -> {
                            afterSaleType = "退款退货"
                            findViewById<TextView>(R.id.tv_after_type)?.text = "退款退货"
                        }

                        3 -> {
                            afterSaleType = "仅退款"
                            findViewById<TextView>(R.id.tv_after_type)?.text = "仅退款"
                        }

                        else -> {}
                    }
                    data.getLongValue("createTime")
                    // Kept in milliseconds, since openChat assigns it to Date.time.
                    createTime = data.getLongValue("createTime")
                    findViewById<TextView>(R.id.tv_create_time)?.text =
                        DateUtils.getTimeYMDHMS(createTime)
                    receivingPerson = data.getString("receivingPerson")
                    receivingPhone = data.getString("receivingPhone")
                    receivingAddress = data.getString("receivingAddress")
                    val status = data.getIntValue("status")
                    // Each case sets afterStatus, the title and description, and the visibility of
                    // the return-goods, revoke, receiving-info and contact buttons. Only 2 shows
                    // return-goods and receiving info; revoke shows for 1 and 2; contact shows
                    // only for 3 and 8. Case 7 leaves contact as it is, and any unlisted status
                    // changes nothing here.
                    when (status) {
                        1 -> {
                            afterStatus = "等待审核"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text =
                                "等待审核"
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "您的售后单已申请成功,待售后审核中"
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.VISIBLE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.GONE // 退货收货信息
                            findViewById<TextView>(R.id.tv_contact_service)?.visibility = View.GONE // 联系客服
                        }

                        2 -> {
                            afterStatus = "待处理退货"
                            val returnTime = data.getLongValue("sendBackExpirationTime")
                            // Whole seconds until sendBackExpirationTime, clamped at 0. For
                            // example, 200000 s gives day 2, hour (200000-172800)/3600 = 7 and
                            // minute (27200-25200)/60 = 33, shown as 02天07小时33分; a deadline
                            // already passed shows 00天00小时00分.
                            val last = maxOf(0L, (returnTime - System.currentTimeMillis()) / 1000)
                            var day = last / (60 * 60 * 24)
                            // Values below 10 get a leading zero, so each part has at least two
                            // digits.
                            val dayStr = if (day < 10) "0$day" else day.toString()
                            var houer = (last - day * 60 * 60 * 24) /
                                (60 * 60)
                            val houerStr = if (houer < 10) "0$houer" else houer.toString()
                            var min = (last - day * 60 * 60 * 24 -
                                houer * 60 * 60) / 60
                            val minStr = if (min < 10) "0$min" else min.toString()
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "您的售后申请已通过，请在" + dayStr + "天" + houerStr + "小时" + minStr +
                                    "分内处理退货申请，否则售后将会关闭"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text =
                                "待处理退货"
                            findViewById<TextView>(R.id.tv_receiving_person)?.text =
                                "收件人：" + receivingPerson
                            findViewById<TextView>(R.id.tv_receiving_phone)?.text =
                                "联系电话：" + receivingPhone
                            findViewById<TextView>(R.id.tv_receiving_address)?.text =
                                receivingAddress.toString()
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.VISIBLE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.VISIBLE // 退货收货信息
                            findViewById<TextView>(R.id.tv_contact_service)?.visibility = View.GONE
                            // 联系客服
                        }

                        // Statuses 3 and 8 display the same way.
                        3, 8 -> {
                            afterStatus = "待商品入库审核"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text =
                                "待商品入库审核"
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "你的退货信息已提交成功，待入库审核"
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.GONE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.GONE // 退货收货信息
                            findViewById<TextView>(R.id.tv_contact_service)?.visibility = View.VISIBLE
                            // 联系客服
                        }

                        4 -> {
                            afterStatus = "待财务退款"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text =
                                "待财务退款"
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "退货商品已入库，待财务退款中"
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.GONE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.GONE // 退货收货信息
                            findViewById<TextView>(R.id.tv_contact_service)?.visibility = View.GONE
                            // 联系客服
                        }

                        5 -> {
                            afterStatus = "售后关闭"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text = "售后关闭"
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "您的退货入库失败,审核意见:" + data.getString("failRemarks")
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.GONE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.GONE // 退货收货信息
                            findViewById<TextView>(R.id.tv_contact_service)?.visibility = View.GONE
                            // 联系客服
                        }

                        6 -> {
                            afterStatus = "售后关闭"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text = "售后关闭"
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "您的退款/仅退款/退货退款申请已撤销，如有需要可在我的售后单里重新提交售后申请'"
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.GONE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.GONE // 退货收货信息
                            findViewById<TextView>(R.id.tv_contact_service)?.visibility = View.GONE
                            // 联系客服
                        }

                        7 -> {
                            afterStatus = "售后关闭"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text = "售后关闭"
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "未及时处理退货，售后已关闭"
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.GONE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.GONE // 退货收货信息
                        }

                        9 -> {
                            afterStatus = "售后完成"
                            findViewById<MediumBoldTextView>(R.id.tv_status_title)?.text = "售后完成"
                            findViewById<MediumBoldTextView>(R.id.tv_status_desc)?.text =
                                "退款金额已按原路退回（抵扣金券，退款至您的金券账户）"
                            findViewById<TextView>(R.id.tv_refund_goods)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_revoke)?.visibility = View.GONE // 撤销售后
                            findViewById<RelativeLayout>(R.id.rl_receiving_info)?.visibility =
                                View.GONE // 退货收货信息
                            findViewById<TextView>(R.id.tv_contact_service)?.visibility = View.GONE
                            // 联系客服
                        }
                    }
                    // Runs after the status branch for every status, including ones the branch did
                    // not handle.
                    bindLogistics(data)
                }

                // A failure is silent, and the views keep their layout defaults.
                override fun onFail(s: String?) {}

                override fun onFinish() {}
            }
        )
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_after_sale_detail
    }

    override fun initView() {
        // The request codes 3 and 4 used below must match the cases in onActivityResult.
        photoHelper = PhotoPicker.getInstance(this)
        photoPickDialog = PhotoPickerDialog(
            this,
            object : PhotoPickerDialog.PhotoActionListener {
                override fun onCamera() {
                    destoryBimap(photoBitmap)
                    // 3：拍照的请求码
                    photoHelper?.takePhoto(
                        this@AfterSaleDetailActivity,
                        3
                    )
                }

                override fun onAlbum() {
                    destoryBimap(photoBitmap)
                    // 4：相册选图的请求码
                    photoHelper?.pickImage(
                        this@AfterSaleDetailActivity,
                        4
                    )
                }

                override fun onCancel() {
                    photoPickDialog?.dismiss()
                }
            })
        val layoutManager = CustomLinearLayoutManager(this@AfterSaleDetailActivity)
        // With the layout manager's scrolling off, nested scrolling off and pull refresh off, the
        // logistics list does not scroll or refresh on its own.
        layoutManager.setScrollEnabled(false)
        logisticsAdapter = SaleLogisticsAdapter(this@AfterSaleDetailActivity)
        // logisticsAdapter was assigned on the line above, so it is non-null here.
        lRecyclerAdapter = LRecyclerViewAdapter(logisticsAdapter!!)
        findViewById<LRecyclerView>(R.id.logistics_recycler)?.setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.logistics_recycler)?.isNestedScrollingEnabled = false
        findViewById<LRecyclerView>(R.id.logistics_recycler).layoutManager = layoutManager
        findViewById<LRecyclerView>(R.id.logistics_recycler)?.adapter = lRecyclerAdapter!!
        showBack()
        showTitle("售后单详情")
        initTitleBar(titleBar)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 from any activity started here also closes this page, but the request-code
        // branch below still runs first.
        if (resultCode == 2) {
            finish()
        }
        when (requestCode) {
            3 -> {
                // Reads the file that photoHelper wrote for the camera. If the bitmap decodes to
                // null, nothing happens; otherwise an empty path from getPhotoPath shows a toast
                // instead of uploading.
                val file: File = photoHelper!!.getPhotoFile()
                photoBitmap = BitmapUtil.getClipBitmap(file.path)
                if (photoBitmap != null) {
                    val url: String = photoHelper!!.getPhotoPath(
                        this@AfterSaleDetailActivity,
                        photoBitmap,
                        file.path
                    )
                    if (url != "") {
                        LogUtil.getInstance().d("url.$url")
                        uploadPhoto(url)
                    } else {
                        TCToastUtils.showToast(this@AfterSaleDetailActivity, "图片不存在")
                    }
                }
            }

            4 -> {
                // Null data returns without a message.
                if (data == null) {
                    return
                }
                val picPath: String? = photoHelper!!.getImagePath(this@AfterSaleDetailActivity, data)
                photoBitmap = BitmapUtil.getClipBitmap(picPath)
                val originalUri: Uri? = data.data
                if (originalUri.toString().contains("file://")) {
                    photoBitmap = BitmapUtil.getClipBitmap(originalUri!!.path)
                    val photoPath: String = photoHelper!!.getPhotoPath(
                        this@AfterSaleDetailActivity,
                        photoBitmap,
                        originalUri.path
                    )
                    if (photoPath != "") {
                        uploadPhoto(photoPath)
                    } else {
                        TCToastUtils.showToast(this@AfterSaleDetailActivity, "图片不存在")
                    }
                } else {
                    if (picPath != null && picPath != "") {
                        photoBitmap = BitmapUtil.getClipBitmap(picPath)
                        val photoPath: String = photoHelper!!.getBasePhoto(
                            this@AfterSaleDetailActivity,
                            picPath,
                            photoBitmap
                        )
                        // An empty result here uploads nothing and shows no message.
                        if (photoPath != "") {
                            uploadPhoto(photoPath)
                        }
                    } else {
                        // Reached when getImagePath returned null or an empty path for a non-file
                        // URI.
                        TCToastUtils.showToast(this@AfterSaleDetailActivity, "选择图片不支持")
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends a view event on every resume, so returning from another page counts again.
        StatisticsUtil.sendPageEventByName(
            this@AfterSaleDetailActivity, StatisticsUtil.TYPE_VIEW, "退款/售后详情页", ""
        )
    }
}
