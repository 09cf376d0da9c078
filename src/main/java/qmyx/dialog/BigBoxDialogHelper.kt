/*
 * Shows a full-screen promotional dialog at most once per calendar day. Tapping or closing it
 * opens a second "guess you like" dialog. That second dialog fetches two product lists in
 * parallel, binds each list into one half of the layout, and runs a one-minute countdown that
 * closes it. The goods lists are stored in the singleton's leftGoods and rightGoods fields, so
 * loadGoodsWithDialog must finish before anything binds them. Tapping either half dismisses the
 * dialog and routes to a detail screen with that half's first product.
 */
package qmyx.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.Md5
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.MainScope

object BigBoxDialogHelper {
    /**
     * Null-tolerant dismiss that swallows any exception thrown by dismiss(), so click handlers and
     * the timer can call it without guarding.
     */
    private fun dismissDialog(dialog: Dialog?) {
        dialog ?: return
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Preference key that changes every day, so the dialog shows at most once per day
    private fun dialogDayKey(): String {
        // The key is the MD5 of today's date formatted in the device's local time zone, so a new
        // key, still unset, appears each calendar day.
        return "key_box_dialog_day_" + Md5.getStr32(
            SimpleDateFormat("yyyy年MM月dd日").format(
                Date()
            )
        )
    }

    fun showBigBoxDialog(activity: BaseActivity, function: (() -> Unit)? = null) {
        // The flag is read and then written before the dialog is built or shown, so a show that
        // later throws still uses up that day's showing.
        if (SharedPreUtil.getInstance(activity).getSharedPreference(dialogDayKey(), false) as Boolean) {
            return
        }
        SharedPreUtil.getInstance(activity).put(dialogDayKey(), true)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bigbox_jingxi, null)
        val advanceDialog = AdvanceDialog(activity, R.style.MyDialogStyle)
        val ivBg = contentView.findViewById<CustomImageView>(R.id.iv_bg).apply {
            setUseDefaultPlaceholder(false)
        }
        // Both the background tap and the close button continue to showGuessYouLike, but only the
        // background tap runs the caller's callback first.
        ivBg.setImage("https://img.shop.example/app/static/android/bg_bigbox_dialog_jx.gif")
        ivBg.setOnClickListener {
            function?.invoke()
            dismissDialog(advanceDialog)
            showGuessYouLike(activity)
        }
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissDialog(advanceDialog)
            showGuessYouLike(activity)
        }
        advanceDialog.setContentView(contentView)
        // This code fires on every dismissal path, including the click handlers above, while the
        // code after show fires once per call.
        advanceDialog.setOnDismissListener { StatisticsUtil.reportActivation(1, 2) }
        try {
            advanceDialog.show()
            // After show() the dialog has a window, and both dimensions are stretched to
            // MATCH_PARENT so the content fills the screen.
            advanceDialog.window!!.apply {
                val layoutParams = attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = layoutParams
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Runs even when show() threw, because the catch above only logs the error.
        StatisticsUtil.reportActivation(1, 1)
    }

    /**
     * Singleton state that each load overwrites; showGuessYouLike reads these only after
     * loadGoodsWithDialog has assigned both.
     */
    private var leftGoods: List<MallGoodsBean> = arrayListOf()
    private var rightGoods: List<MallGoodsBean> = arrayListOf()
    fun showGuessYouLike(activity: BaseActivity) {
        // Runs on the main dispatcher; loadGoodsWithDialog suspends here until both plate requests
        // have returned.
        MainScope().launch {
            loadGoodsWithDialog(activity)
            // Both halves need at least one product, because bindGuessGoods treats index 0 as the
            // headline item and the detail route reads it.
            if (leftGoods.isEmpty() || rightGoods.isEmpty()) {
                TCToastUtils.showToast("未读取到数据")
                return@launch
            }
            val contentView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_bigbox_guess_you_like, null)
            val dialog = AdvanceDialog(activity, R.style.MyDialogStyle)
            val ivClose = contentView.findViewById<View>(R.id.iv_close)
            val ivAnimFireworks = contentView.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
            val tvTime = contentView.findViewById<TextView>(R.id.tv_time)

            val ivGoodsL = contentView.findViewById<CustomRoundImageView>(R.id.iv_goods_l)
            val ivGoodsL1 = contentView.findViewById<CustomImageView>(R.id.iv_goods_l_1)
            val ivGoodsL2 = contentView.findViewById<CustomImageView>(R.id.iv_goods_l_2)
            val ivGoodsL3 = contentView.findViewById<CustomImageView>(R.id.iv_goods_l_3)
            val ivGoodsL4 = contentView.findViewById<CustomImageView>(R.id.iv_goods_l_4)
            val ivGoodsL5 = contentView.findViewById<CustomImageView>(R.id.iv_goods_l_5)
            val ivGoodsL6 = contentView.findViewById<CustomImageView>(R.id.iv_goods_l_6)
            val rvChoseL = contentView.findViewById<LinearLayoutCompat>(R.id.rv_chose_l)
            val tvAttachL = contentView.findViewById<TextView>(R.id.tv_attach_l)
            val tvPriceL = contentView.findViewById<TextView>(R.id.tv_price_l)
            val tvLeftL = contentView.findViewById<TextView>(R.id.tv_left_l)
            // Thumbnail slots 0 to 5 receive list items 1 to 6; item 0 goes to the large ivGoodsL
            // image instead.
            val lLGoods = arrayOf(
                ivGoodsL1, ivGoodsL2, ivGoodsL3,
                ivGoodsL4, ivGoodsL5, ivGoodsL6,
            )

            val ivGoodsR = contentView.findViewById<CustomRoundImageView>(R.id.iv_goods_r)
            val ivGoodsR1 = contentView.findViewById<CustomImageView>(R.id.iv_goods_r_1)
            val ivGoodsR2 = contentView.findViewById<CustomImageView>(R.id.iv_goods_r_2)
            val ivGoodsR3 = contentView.findViewById<CustomImageView>(R.id.iv_goods_r_3)
            val ivGoodsR4 = contentView.findViewById<CustomImageView>(R.id.iv_goods_r_4)
            val ivGoodsR5 = contentView.findViewById<CustomImageView>(R.id.iv_goods_r_5)
            val ivGoodsR6 = contentView.findViewById<CustomImageView>(R.id.iv_goods_r_6)
            val rvChoseR = contentView.findViewById<LinearLayoutCompat>(R.id.rv_chose_r)
            val tvAttachR = contentView.findViewById<TextView>(R.id.tv_attach_r)
            val tvPriceR = contentView.findViewById<TextView>(R.id.tv_price_r)
            val tvLeftR = contentView.findViewById<TextView>(R.id.tv_left_r)
            val lRGoods = arrayOf(
                ivGoodsR1, ivGoodsR2, ivGoodsR3,
                ivGoodsR4, ivGoodsR5, ivGoodsR6,
            )
            // One-minute countdown; the dialog closes when it runs out
            var endTime = System.currentTimeMillis() + 60 * 1000L
            val timer = Timer()
            // Ticks every 100 ms starting at once, on the Timer's own thread, so each view update
            // is posted to the main thread through MainScope.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Once the activity is destroyed, the timer stops itself so it no longer
                    // touches that activity's views.
                    if (activity.isDestroyed) {
                        timer.cancel()
                        return
                    }
                    MainScope().launch {
                        val leftTime = endTime - System.currentTimeMillis()
                        if (leftTime <= 0) {
                            // Dismissing here triggers the dismiss listener, which cancels the
                            // timer; until then, ticks after expiry call dismiss again.
                            dismissDialog(dialog)
                        } else {
                            // Fields 1 to 3 of the colon-separated string are shown, and field 3
                            // is padded to two characters, so "7" becomes "07".
                            val time = DateUtils.getHMSmTime(leftTime)
                            val split = time.split(":")
                            var mm = split[3]
                            if (mm.length == 1) {
                                mm = "0$mm"
                            }
                            tvTime.text = "${split[1]}:${split[2]}:$mm"
                        }
                    }
                }
            }, 0, 100)

            ivClose.setOnClickListener {
                StatisticsUtil.reportActivation(1, 4)
                dismissDialog(dialog)
            }
            ivAnimFireworks.loadBitmap(R.drawable.ic_light_around2)

            bindGuessGoods(
                dialog,
                activity,
                leftGoods,
                ivGoodsL,
                tvAttachL,
                lLGoods,
                tvPriceL,
                tvLeftL,
                rvChoseL
            )

            bindGuessGoods(
                dialog,
                activity,
                rightGoods,
                ivGoodsR,
                tvAttachR,
                lRGoods,
                tvPriceR,
                tvLeftR,
                rvChoseR
            )

            dialog.setContentView(contentView)
            dialog.setCanceledOnTouchOutside(false)
            // Back can close the dialog but outside touches cannot; both paths still go through
            // the dismiss listener.
            dialog.setCancelable(true)
            // Cancelling here stops the countdown timer; a failed show cancels it below.
            dialog.setOnDismissListener {
                timer.cancel()
            }
            try {
                dialog.show()
                dialog.window!!.apply {
                    val layoutParams = attributes
                    layoutParams.width = ScreenUtil.getScreenWidth(activity)
                    layoutParams.height = ScreenUtil.getScreenHeight(activity)
                    attributes = layoutParams
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // If show() failed, no dismiss will ever fire, so the timer is cancelled here to
                // stop it from running on.
                if (!dialog.isShowing) timer.cancel()
            }
            // Reported whether or not show() succeeded.
            StatisticsUtil.reportActivation(1, 3)
        }
    }

    /**
     * Hides all six thumbnails first, so a short list leaves unused slots hidden. For example, a
     * 4-item list shows slots 0 to 2. Item 0 fills the headline image, price and count label, so
     * 10 items give "(9件)". Items 1 to 6 fill thumbnails, and later items are ignored.
     */
    private fun bindGuessGoods(
        dialog: Dialog,
        activity: BaseActivity,
        list: List<MallGoodsBean>,
        ivGoods: CustomRoundImageView,
        tvAttach: TextView,
        lGoods: Array<CustomImageView>,
        tvPrice: TextView,
        tvLeft: TextView,
        rvChose: LinearLayoutCompat,
    ) {
        lGoods.forEach { it.invisible() }
        var targetGoods: MallGoodsBean? = null
        list.forEachIndexed { index, it ->
            when {
                index == 0 -> {
                    targetGoods = it
                    ivGoods.setImage(it.productImg)
                    tvAttach.text = "(${list.size - 1}件)"
                    // The remaining count comes from Math.random on each bind and falls in the
                    // range 10 to 19.
                    tvLeft.text = "还剩${(10f * Math.random()).toInt() + 10}件"
                    tvPrice.text = MoneyUtil.moneyPrice(it.shelvesPrice)
                }

                index < 7 -> {
                    lGoods[index - 1].apply {
                        visible()
                        it.productImg.let { it1 -> this.setImage(it1) }
                    }
                }

                else -> {}
            }
        }
        // Navigation always uses the headline item's plate, subject and price totals, whichever
        // part of the row is tapped. goods is null only for an empty list, which showGuessYouLike
        // rules out before binding.
        rvChose.setOnClickListener {
            val goods = targetGoods
            dismissDialog(dialog)
            StatisticsUtil.reportActivation(1, 5)
            ARouter.getInstance().build("/qmyx/bigbox/detail/activity")
                .withString("plateId", goods?.plateId?.toString())
                .withString("subjectId", goods?.subjectId?.toString())
                .withString("shelvesPriceTotal", goods?.shelvesPriceTotal)
                .withString("originalPriceTotal", goods?.originalPriceTotal)
                .navigation()
        }
    }

    /**
     * Requests page 1 with up to 10 products for a fixed subjectId and the given plate. A null
     * response, a missing data object or an empty list all yield an empty result.
     */
    private suspend fun fetchPlateGoods(
        activity: BaseActivity,
        plateId: Int
    ): List<MallGoodsBean> {
        val list = ArrayList<MallGoodsBean>()
        val params = SimpleRequest()
        params.put("pageNum", 1)
        params.put("pageSize", 10)
        params.put("subjectId", 227)
        params.put("plateId", plateId)
        val mRequest = HttpClient.getInstance(activity).request(
            ApiEndpoints.NEW_GET_SUBJECTPRODUCT,
            params, JSONObject::class.java
        )
        val data = mRequest?.getJSONObject("data")
        if (data != null) {
            val jsonArray = data.getJSONArray("list")
            if (jsonArray?.isNotEmpty() == true) {
                for (j in 0 until jsonArray.size) {
                    val bean = JSON.parseObject(
                        jsonArray.getJSONObject(j).toJSONString(),
                        MallGoodsBean::class.java
                    )
                    // Products that come back without a plateId take the requested one, so the
                    // detail route built in bindGuessGoods always has a plate id to pass.
                    if (bean.plateId == null) {
                        bean.plateId = plateId
                    }
                    list.add(bean)
                }
            }
        }
        return list
    }

    /**
     * Shows the activity's loading indicator while both fetches run at the same time inside
     * coroutineScope, which returns only after both children finish. An exception in either fetch
     * cancels the other and propagates before cleanDialog is reached.
     */
    private suspend fun loadGoodsWithDialog(activity: BaseActivity) {
        activity.showDialog()
        coroutineScope {
            launch {
                leftGoods = fetchPlateGoods(activity, 184)
            }
            launch {
                rightGoods = fetchPlateGoods(activity, 158)
            }
        }
        activity.cleanDialog()
    }
}
