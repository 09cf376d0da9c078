/*
 * Shows one recommended product card: a thumbnail, a fixed price, a participant avatar with a
 * random minutes-ago label, and a countdown to the next midnight that updates once a second. bind
 * fills the views and starts the tick loop, and attaching or detaching the view restarts or stops
 * that loop. When the goods carry no avatar URL, a request is sent and UserIconCallback fills the
 * avatar view through getCachedView.
 */
package com.evsazo.bcfa.active.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.widget.image.CustomImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

import com.alibaba.android.arouter.launcher.ARouter
import app.api.ApiEndpoints
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil

class ActiveRecommendItemView : LinearLayout {
    /**
     * Picks which label bindUserIcon shows, so bind sets it before filling any view.
     */
    private var newer = false

    /**
     * Found views keyed by resource id; ids that are not found are never stored, so they are
     * looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Message 1 drives the countdown: each delivery calls onTick, which posts the next message one
     * second later.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            onTick(msg)
        }
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_acteve_99_recommend, null)
        addView(rootView)
    }

    fun bind(mallGoods: MallGoodsBean, newer: Boolean) {
        this.newer = newer
        val thumb = findViewById<CustomImageView>(cn.jiguang.imui.R.id.thumb)
        val priceTxt = findViewById<TextView>(R.id.priceTxt)
        thumb.setImage(mallGoods.productImg)
        // The price text is fixed and does not come from mallGoods.
        priceTxt.text = "¥9.9"

        LogUtil.d("==thumb:" + mallGoods.productImg)
        setOnClickListener(View.OnClickListener {
            if (BtnClickUtil.isFastClick(context, it)) {
                StatisticsUtil.reportActivation(2,17)
                ARouter.getInstance().build("/qmyx/activity99/activity").withBoolean("isNewSpecial", true).navigation()
            }
        })

        bindUserIcon(mallGoods)
        updateCountdown()
        // Removing any pending message 1 first keeps a rebind from starting a second tick chain
        // next to the one already running.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    /**
     * Stops the tick loop while the view is off screen; onAttachedToWindow starts it again.
     */
    override fun onDetachedFromWindow() {
        handler.removeMessages(1)
        super.onDetachedFromWindow()
    }

    private fun bindUserIcon(mallGoods: MallGoodsBean) {
        LogUtil.d("##initUserIconData ac:" + mallGoods.title)
        // A whole number from 1 to 9, picked again on each bind, so the label can change when the
        // card is rebound.
        var minute = (Math.random() * 9).toInt() + 1

        if (newer) {
            getCachedView<TextView>(R.id.user_time)!!.setText(minute.toString() + "分钟前中奖")
        } else {
            getCachedView<TextView>(R.id.user_time)!!.setText(minute.toString() + "分钟前参与")
        }

        // A non-empty avatar URL is shown at once; otherwise one participant record is requested
        // and the reply is handled by UserIconCallback.
        if (mallGoods.userIcon != null && !mallGoods.userIcon.isNullOrEmpty()) {
                getCachedView<CircleImageView>(R.id.user_icon)?.setImage(mallGoods.userIcon)
        } else {
            val params = SimpleRequest()
            params.put("groupCount", 1)
            params.put("type", 0)

            var activity = context as Activity
            HttpApiClient.getInstance(activity)
                .get(
                    ApiEndpoints.participantsPeopleApi,
                    params,
                    UserIconCallback(mallGoods, this)
                )
        }
    }

    fun clearCache() {
        viewCache.clear()
    }

    // Looks up a view by id and caches it once found.
    fun <T : View?> getCachedView(resId: Int): T? {
        var view: View? = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (null != view) {
                viewCache[resId] = view
            } else {
                return null
            }
        }
        return view as T?
    }

    private fun onTick(msg: Message) {
        updateCountdown()
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    private fun updateCountdown() {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_YEAR, 0)
        // Hour 24 rolls the calendar over to 00:00 of the next day, so at 22:30:00 the difference
        // is 5400 seconds, with both times treated as milliseconds before dividing by 1000.
        c[Calendar.HOUR_OF_DAY] = 24
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        val cnt = (c.timeInMillis - DateUtils.getServiceSystemTime()) / 1000
        val time = DateUtils.getHMSTime(cnt)
        val timeTxt = getCachedView<TextView>(R.id.timeTxt)
        timeTxt?.text = "\u4EC5\u5269" + time        //仅剩
    }

}
