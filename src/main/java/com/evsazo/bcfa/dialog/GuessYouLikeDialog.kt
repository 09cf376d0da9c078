/*
 * Shows a dialog that offers two recommended goods at a time, drawn from a list held on this
 * singleton object. show starts a main-thread coroutine that fills the list through loadGoods and
 * shows a toast instead of the dialog when fewer than two goods arrive. Otherwise it builds the
 * views, starts a countdown that ticks once a second, and fills the two slots with setData.
 * setData removes the first two goods from the list, and refresh takes the next pair or reloads
 * when fewer than two remain. The countdown timer is cancelled when the dialog is dismissed or
 * fails to show.
 */
package com.evsazo.bcfa.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * 猜你喜欢弹窗
 */
object GuessYouLikeDialog {
    /**
     * 商品列表
     */
    private var goodsList = mutableListOf<MallGoodsBean>()

    /**
     * Clears the shared list before requesting, so a failed or empty load leaves it empty rather
     * than keeping old goods. It tries the same request up to three times until a non-empty list
     * comes back, then parses each entry into a MallGoodsBean.
     */
    private suspend fun loadGoods(activity: Activity){
        goodsList.clear()
        //加载猜你喜欢商品
        val params = JSONObject().apply {
            // Always asks for page 1 with up to 10 items, so every reload gets the same first page
            // and yields at most five pairs.
            put("pageNum", 1)
            put("pageSize", 10)
        }
        //猜你喜欢商品
        var data = Api.getInstance(activity).request(
            ApiEndpoints.GUESS_YOU_LIKE, params, JSONObject::class.java)?.getJSONObject("data")
        var list = data?.getJSONArray("list")
        //列表为空时用同样的参数重新请求，最多再请求两次
        if(list == null || list.isEmpty()){
            // Second attempt, sent only when the first gave no list or an empty one.
            data = Api.getInstance(activity).request(
                ApiEndpoints.GUESS_YOU_LIKE, params, JSONObject::class.java)?.getJSONObject("data")
            list = data?.getJSONArray("list")

            if(list == null || list.isEmpty()){
                data = Api.getInstance(activity).request(
                    ApiEndpoints.GUESS_YOU_LIKE, params, JSONObject::class.java)?.getJSONObject("data")
                list = data?.getJSONArray("list")
            }
        }

        // The try covers only the parsing loop. If one entry fails to parse, the remaining entries
        // are skipped, but goods already added stay in the list.
        try {
            if (list != null && !list.isEmpty()) {
                for (i in list.indices) {
                    // Each entry is turned back into a JSON string and parsed again as a
                    // MallGoodsBean.
                    val mallGoodsBean = JSON.parseObject(
                        list.getJSONObject(i).toString(),
                        MallGoodsBean::class.java
                    )
                    goodsList.add(mallGoodsBean)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The lock is held only while the coroutine is launched. Loading and dialog setup run later
     * inside that coroutine, outside the lock.
     */
    @Synchronized
    fun show(activity: Activity) {
        MainScope().launch {
            //加载猜你喜欢商品
            loadGoods(activity)
            //判断商品数量是否正常
            if(goodsList.size < 2){
                // No dialog and no timer are created on this path, so nothing needs cleanup.
                TCToastUtils.showToast("未读取到数据")
                return@launch
            }
            val inflater = LayoutInflater.from(activity)
            val contentView: View = inflater.inflate(R.layout.dialog_guess_you_like, null)
            val dialog = AdvanceDialog(
                activity, R.style.MyDialogStyle)
            val ivClose = contentView.findViewById<View>(cn.jiguang.imui.R.id.iv_close)
            val tvTime = contentView.findViewById<TextView>(cn.jiguang.imui.R.id.tv_time)
            val ivFireworks = contentView.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
            val ivGoodsL = contentView.findViewById<CustomRoundImageView>(R.id.iv_goods_l)
            val ivGoodsR = contentView.findViewById<CustomRoundImageView>(R.id.iv_goods_r)
            val tvGoodsL = contentView.findViewById<TextView>(R.id.tv_goods_l)
            val tvGoodsR = contentView.findViewById<TextView>(R.id.tv_goods_r)
            val tvGoodsDkL = contentView.findViewById<TextView>(R.id.tv_goods_dk_l)
            val tvGoodsDkR = contentView.findViewById<TextView>(R.id.tv_goods_dk_r)
            val tvGoodsChooseL = contentView.findViewById<TextView>(R.id.tv_goods_choose_l)
            val tvGoodsChooseR = contentView.findViewById<TextView>(R.id.tv_goods_choose_r)
            //刷新
            val ivRefresh = contentView.findViewById<View>(R.id.iv_refresh)

            //烟花鞭炮
            ivFireworks.loadBitmap(R.drawable.ic_light_around2)

            //倒计时
            val timer = Timer()
            // Runs on the Timer's own thread, first at once and then every 1000 ms. Each tick
            // launches a new main-scope coroutine that computes the time on IO and sets the text
            // on Main.
            timer.schedule(object :TimerTask(){
                override fun run() {
                    MainScope().launch {
                        val time = withContext(Dispatchers.IO){
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DAY_OF_YEAR, 0)
                            // 次日0点
                            cal[Calendar.HOUR_OF_DAY] = 24
                            cal[Calendar.MINUTE] = 0
                            cal[Calendar.SECOND] = 0
                            cal[Calendar.MILLISECOND] = 0
                            DateUtils.getHMSmTime(cal.timeInMillis- DateUtils.getServiceSystemTime())
                        }
                        withContext(Dispatchers.Main){
                            // Only the first three colon-separated fields are shown, and any
                            // further fields are dropped.
                            val split = time.split(":")
                            tvTime.text = "${split[0]}:${split[1]}:${split[2]}"
                        }
                    }
                }
            }, 0,1000)
            //关闭弹窗时停止倒计时
            dialog.setOnDismissListener {
                // Stops further ticks. A tick coroutine that has already launched may still set
                // the text once more.
                timer.cancel()
            }


            ivClose.setOnClickListener { dialog.dismiss()}

            /**
             * 更新内容
             */
            @Synchronized
            fun setData(
                ivGoodsL: CustomRoundImageView, tvGoodsL: TextView, tvGoodsDkL: TextView,
                ivGoodsR: CustomRoundImageView, tvGoodsR: TextView, tvGoodsDkR: TextView,
                tvGoodsChooseL: TextView, tvGoodsChooseR: TextView){
                // Requires at least two goods, because removeAt throws on a shorter list. Shown
                // goods are removed for good. With 10 loaded, the first show and four refreshes
                // use all ten, and the fifth refresh reloads.
                val goodsLeft = goodsList.removeAt(0)
                val goodsRight = goodsList.removeAt(0)

                //显示图片
                ivGoodsL.setImage(goodsLeft.productImg)
                tvGoodsL.text = goodsLeft.productName
                tvGoodsDkL.text = goodsLeft.subjectName

                ivGoodsR.setImage(goodsRight.productImg)
                tvGoodsR.text = goodsRight.productName
                tvGoodsDkR.text = goodsRight.subjectName

                //点击事件
                tvGoodsChooseL.setOnClickListener{
                    // The listeners are replaced on every setData call, so each button always
                    // opens the pair on screen. productId is passed as a string.
                    BaseJumpUtil.startShopDetail(goodsLeft.waterfallTemplateType, "", "${goodsLeft.productId}", "", goodsLeft.shelvesId, goodsLeft.subjectId, goodsLeft.plateId)
                }
                tvGoodsChooseR.setOnClickListener{
                    BaseJumpUtil.startShopDetail(goodsRight.waterfallTemplateType, "", "${goodsRight.productId}", "", goodsRight.shelvesId, goodsRight.subjectId, goodsRight.plateId)
                }
            }

            //设置数据
            setData(ivGoodsL, tvGoodsL, tvGoodsDkL, ivGoodsR, tvGoodsR, tvGoodsDkR, tvGoodsChooseL, tvGoodsChooseR)
            //刷新列表，剩余商品不足两个时重新加载
            ivRefresh.setOnClickListener {
                // With fewer than two left, including one leftover from an odd count, the list is
                // reloaded, and loadGoods drops that leftover. If the reload fails, the current
                // pair stays on screen while the list is left empty.
                if (goodsList.size < 2) {
                    MainScope().launch {
                        //加载猜你喜欢商品
                        loadGoods(activity)
                        //判断商品数量是否正常
                        if(goodsList.size < 2){
                            TCToastUtils.showToast("未读取到数据")
                            return@launch
                        }
                        //设置数据
                        setData(ivGoodsL, tvGoodsL, tvGoodsDkL, ivGoodsR, tvGoodsR, tvGoodsDkR, tvGoodsChooseL, tvGoodsChooseR)
                    }
                } else {
                    //设置数据
                    setData(ivGoodsL, tvGoodsL, tvGoodsDkL, ivGoodsR, tvGoodsR, tvGoodsDkR, tvGoodsChooseL, tvGoodsChooseR)
                }
            }
            dialog.setContentView(contentView)
            // Outside taps are ignored, but the back key still closes the dialog. That close goes
            // through dismiss, so the timer is stopped too.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)


            try {
                // Window size is set after show. Width is forced to the full screen width, and
                // height follows the content.
                dialog.show()
                // If the dialog has no window, this throws and lands in the catch below.
                val dialogWindow = dialog.window!!
                val lp = dialogWindow.attributes
                lp.width = ScreenUtil.getScreenWidth(activity)
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp

                //按钮缩放动画
                val scaleOutAnim =
                    AnimationUtils.loadAnimation(activity, R.anim.anim_lottery_dialog_icon_scale_out)
                val scaleInAnim =
                    AnimationUtils.loadAnimation(activity, R.anim.anim_lottery_dialog_icon_scale_in)
                // 500 ms replaces whatever duration the loaded animation resources set.
                scaleInAnim.duration = 500
                scaleOutAnim.duration = 500
                // Each of the two listeners starts the other animation when its own ends, so the
                // buttons pulse out and in without stopping. Both buttons share the same two
                // Animation instances.
                scaleOutAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        tvGoodsChooseL.startAnimation(scaleInAnim)
                        tvGoodsChooseR.startAnimation(scaleInAnim)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                scaleInAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        tvGoodsChooseL.startAnimation(scaleOutAnim)
                        tvGoodsChooseR.startAnimation(scaleOutAnim)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                tvGoodsChooseL.startAnimation(scaleOutAnim)
                tvGoodsChooseR.startAnimation(scaleOutAnim)
            }catch (e:Throwable){
                // If the failure happened after dialog.show, the dialog stays open and its dismiss
                // listener stops the timer later.
                e.printStackTrace()
                //弹窗未显示时停止倒计时
                if (!dialog.isShowing) timer.cancel()
            }
        }
    }

}
