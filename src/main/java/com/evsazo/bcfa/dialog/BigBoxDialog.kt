/*
 * Runs a two-step promotion: showOncePerDay shows a full-screen banner at most once per calendar
 * day, and both of its exits open showGuessDialog. showGuessDialog first loads two plates of goods
 * at the same time into the shared leftGoods and rightGoods lists. It then fills a two-column
 * layout through setGuessData and starts a 60-second countdown that closes the dialog. The lists
 * live on the object, so each showGuessDialog call overwrites what the last call loaded.
 */
package com.evsazo.bcfa.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import app.analytics.StatisticsUtil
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
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

object BigBoxDialog {

    /**
     * Plate id sent in the left column's request, and written into any returned goods whose
     * plateId is null.
     */
    private const val plate_id_l = 184

    private const val plate_id_r = 158

    /**
     * Period of the countdown Timer. The label is refreshed every 100 ms, starting right away.
     */
    private const val DIALOG_ANIMATION_INTERVAL_MS = 100L
    /**
     * The countdown deadline is computed once as now plus this value. When the remaining time
     * reaches zero or less, the guess dialog dismisses itself.
     */
    private const val GUESS_COUNTDOWN_MS = 60_000L
    /**
     * Only page 1 is requested, so each column gets at most 10 goods. Of those, only the first 7
     * are ever shown: one main image and six thumbnails.
     */
    private const val REDUCE_PAGE_SIZE = 10

    /**
     * Written by loadGoods and read by showGuessDialog after loadGoods returns. A request that
     * returns no items leaves an empty list, which makes showGuessDialog stop early.
     */
    private var leftGoods: MutableList<MallGoodsBean> = mutableListOf()
    private var rightGoods: MutableList<MallGoodsBean> = mutableListOf()

    /**
     * Prints and swallows any exception from dismiss, so callers such as onBannerClick still go on
     * to open the next dialog.
     */
    private fun dismissQuietly(dialog: Dialog?) {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The key is built from the device's current local date, so it changes once per calendar day.
     * showOncePerDay stores a flag under it to remember that today's banner was shown.
     */
    private fun buildDayKey(): String {
        val dayKey = SimpleDateFormat("yyyy年MM月dd日").format(Date())
        return "key_box_dialog_day_${Md5.getStr32(dayKey)}"
    }

    private fun onBannerClick(onConfirm: (() -> Unit)?, dialog: AdvanceDialog, activity: BaseActivity, view: View) {
        // The callback runs before the dismiss, and dismissing also fires onDismissed. The guess
        // dialog is then started asynchronously.
        onConfirm?.invoke()
        dismissQuietly(dialog)
        showGuessDialog(activity)
    }

    private fun onCloseClick(dialog: AdvanceDialog, activity: BaseActivity, view: View) {
        dismissQuietly(dialog)
        showGuessDialog(activity)
    }

    private fun onDismissed(di: DialogInterface) {
        StatisticsUtil.reportActivation(1, 2)
    }

    /**
     * Returns an empty list when the response is null or has no data.list entries. Otherwise each
     * entry is reparsed into a MallGoodsBean, keeping the server's order.
     */
    private suspend fun requestPlateGoods(activity: BaseActivity, plateId: Int): MutableList<MallGoodsBean> {
        val realGoods: MutableList<MallGoodsBean> = mutableListOf()

        val tempParams = LHttpParams()
        tempParams.put("pageNum", 1)
        tempParams.put("pageSize", REDUCE_PAGE_SIZE)
        tempParams.put("subjectId", 227)
        tempParams.put("plateId", plateId)


        val response = Api.getInstance(activity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, tempParams, JSONObject::class.java)
        response?.getJSONObject("data")?.getJSONArray("list")?.takeIf { it.isNotEmpty() }?.let { goodsArray ->
            for (index in 0 until goodsArray.size) {
                val goods = JSON.parseObject(goodsArray.getJSONObject(index).toJSONString(), MallGoodsBean::class.java)
                // Missing plate ids get the requested one. This way onGuessGoodsClick always has a
                // plateId to pass on for goods fetched here.
                if (goods.plateId == null) {
                    goods.plateId = plateId
                }
                realGoods.add(goods)
            }
        }
        return realGoods
    }

    private suspend fun loadGoods(activity: BaseActivity) {
        // The loading dialog is only cleared after both requests finish, because supervisorScope
        // waits for all of its children.
        activity.showDialog()

        supervisorScope {
            launch {
                leftGoods = requestPlateGoods(activity, plate_id_l)
            }

            launch {
                rightGoods = requestPlateGoods(activity, plate_id_r)
            }
        }

        activity.cleanDialog()
    }

    /**
     * Navigates using the first goods of the column that was tapped. If element were null, every
     * extra would be passed as a null string.
     */
    private fun onGuessGoodsClick(dialog: Dialog, element: MallGoodsBean?) {
        dismissQuietly(dialog)
        StatisticsUtil.reportActivation(1, 5)
        ARouter.getInstance().build("/qmyx/bigbox/detail/activity")
            .withString("plateId", element?.plateId?.toString())
            .withString("subjectId", element?.subjectId?.toString())
            .withString("shelvesPriceTotal", element?.shelvesPriceTotal)
            .withString("originalPriceTotal", element?.originalPriceTotal)
            .navigation()
    }

    private fun onGuessCloseClick(dialog: Dialog) {
        StatisticsUtil.reportActivation(1, 4)
        dismissQuietly(dialog)
    }

    private fun setGuessData(dialog: Dialog, activity: BaseActivity, goods: MutableList<MallGoodsBean>,
                             mainImage: CustomRoundImageView,
                             countText: TextView, goodsImages: Array<CustomImageView>,
                             priceText: TextView, remainText: TextView, choose: LinearLayoutCompat) {
        // All six thumbnails are hidden first, so slots with no matching goods stay invisible.
        goodsImages.forEach { it.invisible() }
        val selectedGoods = goods.firstOrNull()
        goods.forEachIndexed { index, item ->
            when {
                index == 0 -> {
                    mainImage.setImage(item.productImg)
                    // Counts the goods other than the first. With 10 goods the text shows 9, even
                    // though at most 6 thumbnails appear.
                    countText.text = "(${goods.size - 1}件)"
                    priceText.text = MoneyUtil.moneyPrice(item.shelvesPrice)
                    // 模拟剩余数量
                    remainText.text = "还剩${(Math.random() * 100 / 10).toInt() + 10}件"
                }
                // Goods 1 to 6 go into thumbnail slots 0 to 5. Goods with index 7 or higher are
                // skipped.
                index in 1..6 -> {
                    goodsImages[index - 1].let {
                        it.visible()
                        it.setImage(item.productImg)
                    }
                }
            }
        }
        choose.setOnClickListener {
            onGuessGoodsClick(dialog, selectedGoods)
        }
    }

    // 加载左右两个板块的商品后显示猜你喜欢弹窗
    fun showGuessDialog(activity: BaseActivity) {
        MainScope().launch {
            loadGoods(activity)

            // The dialog is built only when both columns have goods. If either list is empty, the
            // user only sees a toast.
            if (leftGoods.isEmpty() || rightGoods.isEmpty()) {
                TCToastUtils.showToast("未读取到数据")
                return@launch
            }

            val view: View = LayoutInflater.from(activity).inflate(
                R.layout.dialog_bigbox_guess_you_like,
                null
            )
            val dialog = AdvanceDialog(activity, R.style.MyDialogStyle)

            val iv_close = view.findViewById<View>(R.id.iv_close)
            val iv_anim_fireworks =
                view.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)

            val tv_time = view.findViewById<TextView>(R.id.tv_time)

            // left 赛道
            val iv_goods_l =
                view.findViewById<CustomRoundImageView>(R.id.iv_goods_l)
            val goodsImageViews = arrayOf(
                view.findViewById<CustomImageView>(R.id.iv_goods_l_1),
                view.findViewById(R.id.iv_goods_l_2),
                view.findViewById(R.id.iv_goods_l_3),
                view.findViewById(R.id.iv_goods_l_4),
                view.findViewById(R.id.iv_goods_l_5),
                view.findViewById(R.id.iv_goods_l_6)
            )
            val rv_chose_l =
                view.findViewById<LinearLayoutCompat>(R.id.rv_chose_l)
            val tv_attach_l = view.findViewById<TextView>(R.id.tv_attach_l)
            val tv_price_l = view.findViewById<TextView>(R.id.tv_price_l)
            val tv_left_l = view.findViewById<TextView>(R.id.tv_left_l)

            // right 赛道
            val iv_goods_r =
                view.findViewById<CustomRoundImageView>(R.id.iv_goods_r)
            val goodsImageViews2 = arrayOf(
                view.findViewById<CustomImageView>(R.id.iv_goods_r_1),
                view.findViewById(R.id.iv_goods_r_2),
                view.findViewById(R.id.iv_goods_r_3),
                view.findViewById(R.id.iv_goods_r_4),
                view.findViewById(R.id.iv_goods_r_5),
                view.findViewById(R.id.iv_goods_r_6)
            )
            val rv_chose_r =
                view.findViewById<LinearLayoutCompat>(R.id.rv_chose_r)
            val tv_attach_r = view.findViewById<TextView>(R.id.tv_attach_r)
            val tv_price_r = view.findViewById<TextView>(R.id.tv_price_r)
            val tv_left_r = view.findViewById<TextView>(R.id.tv_left_r)

            val endAt = System.currentTimeMillis() + GUESS_COUNTDOWN_MS
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the Timer's own thread. It stops the timer once the
                    // activity is destroyed, and sends all view updates to the main thread through
                    // MainScope.
                    if (activity.isDestroyed) {
                        timer.cancel()
                        return
                    }
                    MainScope().launch {
                        val interval = endAt - System.currentTimeMillis()
                        if (interval <= 0) {
                            // Dismissing fires the dismiss listener, which cancels the timer. No
                            // further ticks follow.
                            dismissQuietly(dialog)
                        } else {
                            // The code expects at least four colon-separated fields. It shows the
                            // second, third and fourth, and pads a one-character last field to two
                            // characters, so "5" becomes "05".
                            val time = DateUtils.getHMSmTime(interval)
                            val times = time.split(":")
                            var millis = times[3]
                            if (millis.length == 1) {
                                millis = "0$millis"
                            }
                            tv_time.setText(times[1] + ":" + times[2] + ":" + millis)
                        }
                    }
                }
            }, 0, DIALOG_ANIMATION_INTERVAL_MS)
            iv_close.setOnClickListener {onGuessCloseClick(dialog)}

            iv_anim_fireworks.loadBitmap(R.drawable.ic_light_around2)

            setGuessData(dialog, activity, leftGoods, iv_goods_l, tv_attach_l, goodsImageViews, tv_price_l, tv_left_l, rv_chose_l)
            setGuessData(dialog, activity, rightGoods, iv_goods_r, tv_attach_r, goodsImageViews2, tv_price_r, tv_left_r, rv_chose_r)
            dialog.setContentView(view)
            // Touching outside does not close the dialog, but the back key still cancels it, which
            // also goes through the dismiss listener.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            dialog.setOnDismissListener { dismiss -> timer.cancel() }
            try {
                dialog.show()
                val window = dialog.window
                val params = window!!.attributes
                // The window is sized to the screen size reported by ScreenUtil. The attributes
                // only apply after show, because the window is set up by then.
                params.width = ScreenUtil.getScreenWidth(activity)
                params.height = ScreenUtil.getScreenHeight(activity)
                window.setAttributes(params)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // If show failed, the dismiss listener will never run. So the timer is cancelled
                // here, or it would keep ticking.
                if (!dialog.isShowing) timer.cancel()
            }

            // Reported even when showing the dialog threw an exception.
            StatisticsUtil.reportActivation(1, 3)
        }
    }

    /**
     * 每天只显示一次的弹窗，点击或关闭后显示猜你喜欢弹窗
     */
    fun showOncePerDay(
        activity: BaseActivity,
        onConfirm: (() -> Unit)? = null
    ) {
        val dayKey = buildDayKey()
        // Returns if today's flag is already set. The flag is written before the dialog is shown,
        // so a failed show still uses up today's single showing.
        if (SharedPreUtil.getInstance(activity).getSharedPreference(dayKey, false) as Boolean) return
        SharedPreUtil.getInstance(activity).put(dayKey, true)
        val dialogView = LayoutInflater.from(activity).inflate(
            R.layout.dialog_bigbox_jingxi,
            null
        )
        val dialog = AdvanceDialog(activity, R.style.MyDialogStyle)

        val iv_bg = dialogView.findViewById<CustomImageView>(R.id.iv_bg)

        iv_bg?.setUseDefaultPlaceholder(false);
        iv_bg.setImage("https://img.mall.example/app/static/android/bg_bigbox_dialog_jx.gif")
        // Both the image and the close button dismiss this dialog and then open the guess dialog.
        // Only the image runs onConfirm.
        iv_bg.setOnClickListener { onBannerClick(onConfirm, dialog, activity, it) }

        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { onCloseClick(dialog, activity, it) }


        dialog.setContentView(dialogView)
        // Runs on every kind of dismissal, including the programmatic ones from the two click
        // handlers.
        dialog.setOnDismissListener { di -> onDismissed(di) }
        try {
            dialog.show()
            val window = dialog.window
            val params = window!!.attributes
            // Unlike the guess dialog, this window fills its parent instead of using measured
            // screen sizes.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.setAttributes(params)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // Reported after the show attempt, whether or not it succeeded.
        StatisticsUtil.reportActivation(1, 1)
    }


}
