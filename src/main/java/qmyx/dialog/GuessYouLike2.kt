/*
 * Shows a recommendation dialog that offers two products at a time, with a live countdown to
 * midnight. loadGuessGoods fills the shared goods list, and bindGoods takes products off its front
 * two at a time, so the list works as a queue that each refresh drains. fillGoodsCards refills the
 * list when fewer than two remain. show must finish loading before showDialog runs, because
 * showDialog binds the first pair at once. Each dialog owns a Timer for the countdown and a pair
 * of scale animations that alternate on the product tags.
 */
package qmyx.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers

object GuessYouLike2 {

    /**
     * Queue of fetched products shared by every dialog and refresh. Each load clears it and
     * bindGoods drains it two at a time, so a full page of 10 supplies five pairs.
     */
    private val goods = mutableListOf<MallGoodsBean>()

    /**
     * Requests the first page of 10 products and makes up to three attempts in total, retrying
     * only while data.list is missing or empty. Earlier contents are cleared first, so a failed
     * load leaves the list empty.
     */
    private suspend fun loadGuessGoods(activity: Activity){
        goods.clear()
        val para = JSONObject()
        para["pageNum"] = 1
        para["pageSize"] = 10

        var response = HttpClient.getInstance(activity)
            .request(ApiEndpoints.GUESS_YOU_LIKE,para, JSONObject::class.java)
        var array = response?.getJSONObject("data")?.getJSONArray("list")
        if( array==null || array.isEmpty()){ //重试
            response = HttpClient.getInstance(activity)
                .request(ApiEndpoints.GUESS_YOU_LIKE,para, JSONObject::class.java)
            array = response?.getJSONObject("data")?.getJSONArray("list")
        }
        if( array==null || array.isEmpty()){ //再试
            response = HttpClient.getInstance(activity)
                .request(ApiEndpoints.GUESS_YOU_LIKE,para, JSONObject::class.java)
            array = response?.getJSONObject("data")?.getJSONArray("list")
        }
        // If one item fails to parse, the loop stops there, but products already added stay in the
        // list.
        try {
            if (array != null && !array.isEmpty()) {
                for (index in 0 until array.size) {
                    val item = JSON.parseObject(array.getJSONObject(index).toString() , MallGoodsBean::class.java)
                    goods.add(item)
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Loads a fresh page on the main coroutine scope and opens the dialog only when at least two
     * products arrived, since bindGoods removes exactly two. Otherwise a toast is shown and no
     * dialog appears.
     */
    @Synchronized
    fun show(activity: Activity){
        MainScope().launch {
            loadGuessGoods(activity)
            if(goods.size<2){ //至少遥相呼应两件
                TCToastUtils.showToast("未读取到数据")
                return@launch
            }
            showDialog(activity)
        }
    }

    private fun showDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_guess_you_like, null)
        val dialog: Dialog = AdvanceDialog(activity, R.style.MyDialogStyle)
        val ivClose = view.findViewById<View>(R.id.iv_close)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        val ivAnimFireworks = view.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
        val ivGoodsL = view.findViewById<CustomRoundImageView>(R.id.iv_goods_l)
        val ivGoodsR = view.findViewById<CustomRoundImageView>(R.id.iv_goods_r)
        val tvGoodsL = view.findViewById<TextView>(R.id.tv_goods_l)
        val tvGoodsR = view.findViewById<TextView>(R.id.tv_goods_r)
        val tvGoodsDkL = view.findViewById<TextView>(R.id.tv_goods_dk_l)
        val tvGoodsDkR = view.findViewById<TextView>(R.id.tv_goods_dk_r)
        val tagL = view.findViewById<TextView>(R.id.tv_goods_choose_l)
        val tagR = view.findViewById<TextView>(R.id.tv_goods_choose_r)
        val ivRefresh = view.findViewById<View>(R.id.iv_refresh)

        ivAnimFireworks.loadBitmap(R.drawable.ic_light_around2)
        // The task first runs immediately and then every 1000 ms on the Timer's own background
        // thread, which is why each tick hands its work to a coroutine.
        val timer = Timer()
        timer.schedule(CountdownTask(tvTime), 0, 1000)

        // Stopping the timer lives in the dismiss listener so that every way of closing the dialog
        // ends the per-second updates, including the back press allowed by setCancelable(true).
        dialog.setOnDismissListener {
            timer.cancel()
        }
        ivClose.setOnClickListener {
             dialog.dismiss()
        }

        // Binds the first pair right away, consuming two entries from goods; show has already
        // checked that at least two are present.
        bindGoods(ivGoodsL, tvGoodsL, tvGoodsDkL, ivGoodsR, tvGoodsR, tvGoodsDkR, tagL, tagR)

        ivRefresh.setOnClickListener(
            CardClickListener(
                activity, ivGoodsL, tvGoodsL, tvGoodsDkL,
                ivGoodsR, tvGoodsR, tvGoodsDkR, tagL, tagR)
        )
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        try {
            dialog.show()
            // Attributes are changed after show so the window spans the full screen width while
            // its height follows the content.
            val window = dialog.window!!
            val lp = window.attributes
            lp.width = ScreenUtil.getScreenWidth(activity)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp

            val disappearAnim =
                AnimationUtils.loadAnimation(activity, R.anim.anim_lottery_dialog_icon_scale_out)
            val showAnim =
                AnimationUtils.loadAnimation(activity, R.anim.anim_lottery_dialog_icon_scale_in)
            showAnim.duration = 500
            disappearAnim.duration = 500
            // The two listeners chain each animation into the other, so the tags keep scaling out
            // and back in. Both tags share the same two Animation objects.
            disappearAnim.setAnimationListener(ScaleOutAnimListener(tagL, showAnim, tagR))
            showAnim.setAnimationListener(ScaleInAnimListener(tagL, disappearAnim, tagR))
            tagL.startAnimation(disappearAnim)
            tagR.startAnimation(disappearAnim)
        } catch (e: Throwable) {
            e.printStackTrace()
            // When showing failed, no dismiss will follow to cancel the timer, so it is cancelled
            // here. If the dialog did come up, the dismiss listener still handles it.
            if (!dialog.isShowing) timer.cancel()
        }
    }

    /**
     * Ends each scale-in by restarting the scale-out on both tags, closing the loop that
     * showDialog starts.
     */
    private class ScaleInAnimListener(
        val tagL : TextView,
        val disappearAnim: Animation,
        val tagR: TextView)
        : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }
        override fun onAnimationEnd(animation: Animation?) {
            tagL.startAnimation(disappearAnim)
            tagR.startAnimation(disappearAnim)
        }
        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * Ends each scale-out by starting the scale-in on both tags.
     */
    private class ScaleOutAnimListener(
        val tagL : TextView,
        val showAnim: Animation,
        val tagR: TextView
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }
        override fun onAnimationEnd(animation: Animation?) {
            tagL.startAnimation(showAnim)
            tagR.startAnimation(showAnim)
        }
        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * Launches a new main-scope coroutine on every tick; the TextView itself is updated on the
     * main dispatcher inside refreshCountdown.
     */
    private class CountdownTask(val timeText: TextView) : TimerTask(){
        override fun run() {
            MainScope().launch {
                refreshCountdown(timeText)
            }
        }
    }

    // Shows the time left until midnight, computed off the main thread
    private suspend fun refreshCountdown(view: TextView) {
        // Setting HOUR_OF_DAY to 24 rolls the calendar forward to the coming midnight. The current
        // time is then taken from DateUtils.getServiceSystemTime, not from the device clock. If
        // both read 22:30:15, the difference is 1 h 29 min 45 s.
        val time: String = withContext(Dispatchers.IO) {
            val mCalendar = Calendar.getInstance()
            mCalendar.add(Calendar.DAY_OF_YEAR, 0)
            mCalendar[Calendar.HOUR_OF_DAY] = 24
            mCalendar[Calendar.MINUTE] = 0
            mCalendar[Calendar.SECOND] = 0
            mCalendar[Calendar.MILLISECOND] = 0
            DateUtils.getHMSmTime(mCalendar.timeInMillis - DateUtils.getServiceSystemTime())
        }
        withContext(Dispatchers.Main) {
            // Only the first three colon-separated fields are kept, so the formatted string must
            // contain at least three; any further field is dropped.
            val split = time.split(":")
            view.text = split[0]+":"+split[1]+":"+split[2]
        }
    }

    /**
     * Shows the next pair on existing card views. It uses queued products when at least two remain
     * and otherwise reloads a page first.
     */
    fun fillGoodsCards(
        activity: Activity,
        ivGoodsL : CustomRoundImageView,
        tvGoodsL: TextView,
        tvGoodsDkL: TextView,
        ivGoodsR: CustomRoundImageView,
        tvGoodsR: TextView,
        tvGoodsDkR: TextView,
        tagL : TextView,
        tagR: TextView,
        clickedView: View
    ){
        // With fewer than two entries, removeAt in bindGoods would throw. A reload therefore runs
        // first, and the same minimum-two check as in show decides whether to bind.
        if(goods.size<2){
            MainScope().launch {
                loadGuessGoods(activity)
                if(goods.size<2){ //至少遥相呼应两件
                    TCToastUtils.showToast("未读取到数据")
                    return@launch
                }
                bindGoods(
                    ivGoodsL, tvGoodsL, tvGoodsDkL,
                    ivGoodsR, tvGoodsR, tvGoodsDkR,
                    tagL, tagR
                )
            }
        }else{
            bindGoods(
                ivGoodsL, tvGoodsL, tvGoodsDkL,
                ivGoodsR, tvGoodsR, tvGoodsDkR,
                tagL, tagR
            )
        }
    }

    /**
     * Removes the first two queued products, fills the left and right cards with them and points
     * each tag's click at that product's detail screen. Callers must ensure at least two entries,
     * because removeAt(0) throws on an empty list. Each call replaces the earlier click listeners,
     * so a tag always opens the product shown beside it.
     */
    @Synchronized
    private fun bindGoods(
        ivGoodsL : CustomRoundImageView,
        tvGoodsL: TextView,
        tvGoodsDkL: TextView,
        ivGoodsR: CustomRoundImageView,
        tvGoodsR: TextView,
        tvGoodsDkR: TextView,
        tagL : TextView,
        tagR: TextView
    ){
        val mallGoodsBeanL = goods.removeAt(0)
        val mallGoodsBeanR = goods.removeAt(0)

        ivGoodsL.setImage(mallGoodsBeanL.getProductImg())
        tvGoodsL.text = mallGoodsBeanL.getProductName()
        tvGoodsDkL.text = mallGoodsBeanL.subjectName

        ivGoodsR.setImage(mallGoodsBeanR.getProductImg())
        tvGoodsR.text = mallGoodsBeanR.productName
        tvGoodsDkR.text = mallGoodsBeanR.subjectName

        //去详情
        tagL.setOnClickListener {
            BaseJumpUtil.startShopDetail(
                mallGoodsBeanL.getWaterfallTemplateType(), "",
                mallGoodsBeanL.getProductId().toString(), "",
                mallGoodsBeanL.getShelvesId(),
                mallGoodsBeanL.getSubjectId(),
                mallGoodsBeanL.getPlateId()
            )
        }
        tagR.setOnClickListener {
            BaseJumpUtil.startShopDetail(
                mallGoodsBeanR.waterfallTemplateType, "",
                mallGoodsBeanR.productId.toString(), "",
                mallGoodsBeanR.shelvesId,
                mallGoodsBeanR.subjectId,
                mallGoodsBeanR.plateId
            )
        }

    }
}
