/*
 * Shows a rotating strip of interacting users in four fixed avatar slots inside the given layout.
 * Each slot shows a round head image and an interaction-type icon, plays a shared entry animation,
 * and hides itself when that animation ends. startTimer ticks a java Timer on a background thread
 * and posts each tick to the main thread, where the next user from the list is drawn into a slot.
 * A detach listener on the layout calls stop, which cancels the timer and hides all slots.
 * loadInteractUsers fills a caller-supplied list from the interaction endpoint.
 */
package com.evsazo.bcfa.adapter.main

import android.app.Activity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.UserAnimBean
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask

/**
 * 动态互动用户动画封装
 */

class EnterainmentUsers(val viewParent: CustomRelativeLayout){
    /**
     * The four slot containers; the same index selects the matching picture and tag view below.
     */
    private val userLayouts = arrayListOf<RelativeLayout>(
        viewParent.findViewById(R.id.anim_user1),
        viewParent.findViewById(R.id.anim_user2),
        viewParent.findViewById(R.id.anim_user3),
        viewParent.findViewById(R.id.anim_user4)
    )
    /**
     * Circle cropping is set once here, so every head image later set on these views is drawn
     * round.
     */
    private val picViews = arrayListOf<CustomImageView>(
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic1).also { it.setCircleCrop() },
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic2).also { it.setCircleCrop() },
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic3).also { it.setCircleCrop() },
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic4).also { it.setCircleCrop() }
    )
    private val tagViews = arrayListOf<CustomImageView>(
        viewParent.findViewById(R.id.anim_user_tag1),
        viewParent.findViewById(R.id.anim_user_tag2),
        viewParent.findViewById(R.id.anim_user_tag3),
        viewParent.findViewById(R.id.anim_user_tag4)
    )
    /**
     * Position in the user list, not a slot index; the slot is derived from it by modulo.
     */
    private var currentIndex = 0
    private val animations = arrayListOf<Animation>()
    private var timer: Timer? = null
    /**
     * Each slot gets its own Animation instance so that its end listener hides only that slot's
     * layout.
     */
    init{
        for(i in 0 until userLayouts.size){
            val animation = AnimationUtils.loadAnimation(viewParent.context,  R.anim.anim_video_users)
            val index = i
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    userLayouts[index].gone()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            animations.add(animation)
        }
    }

    private fun startTimer(layout: CustomRelativeLayout, list: List<UserAnimBean>?, bean: MeasurementBean){
        // A null or empty list returns before the window listener or timer is set, so nothing is
        // shown.
        if(list.isNullOrEmpty()){
            return
        }
        val delay: Long = 200
        // The first tick comes 200 ms after scheduling. One user repeats every 4000 ms; two or
        // more rotate every 1500 ms.
        val period: Long = if(list.size == 1) {
            4000
        } else {
            1500
        }
        // Detaching the layout from its window calls stop, so the timer does not keep running.
        layout.setOnWindowListener(WindowListener(bean, this))
        timer = Timer().also {timer -> timer.schedule(object : TimerTask() {
            override fun run() {
                // Timer callbacks run off the main thread, so the view updates are launched onto
                // the main dispatcher.
                MainScope().launch {
                    //进入动画
                    withContext(Dispatchers.Main) {
                        if (currentIndex >=0 && currentIndex < list.size) {
                            val user = list[currentIndex]
                            // An interactType of 1 gets the praise icon; any other value gets the
                            // collect icon.
                            var tagBmpId = if (user.interactType == 1) {
                                R.drawable.icon_praise_white
                            } else {
                                R.drawable.ic_member_center_collect
                            }
                            // With six users, user 4 goes to slot 0 and user 5 to slot 1, reusing
                            // the slots in turn.
                            var index = currentIndex % userLayouts.size
                            picViews[index].setImage(user.headImg)
                            tagViews[index].setImage(tagBmpId)
                            userLayouts[index].visible()
                            // Clearing first restarts the slot's animation from the beginning if a
                            // previous run is still going.
                            userLayouts[index].clearAnimation()
                            userLayouts[index].startAnimation(animations[index])
                        }
                        // With three users the index goes 0, 1, 2, then wraps back to 0.
                        currentIndex++
                        if (currentIndex >= list.size) {
                            currentIndex = 0
                        }
                    }
                }
            }
        }, delay, period)}
    }

    private class WindowListener(val bean: MeasurementBean, val users :EnterainmentUsers) : CustomRelativeLayout.OnWindowListener{
        override fun onDetachedFromWindow() {
            LogUtil.d("EnterainmentUsers", "onDetachedFromWindow ${bean.title}")
            users.stop()
        }

        override fun onAttachedToWindow() {
            LogUtil.d("EnterainmentUsers", "onAttachedToWindow ${bean.title}")
        }

    }

    /**
     * 停止动画并隐藏视图
     */
    fun stop(){
        timer?.cancel()
        // Every slot is hidden at once, including any that is still mid-animation.
        for(i in 0 until userLayouts.size){
            userLayouts[i].clearAnimation()
            userLayouts[i].gone()
        }
    }

    fun show(itemBean: MeasurementBean){
        MainScope().launch {

        }
    }

    /**
     * Sends the item's id and userId to the interaction endpoint and appends one UserAnimBean per
     * element of the response's "data" array. A null response, or a missing or empty array, leaves
     * the list unchanged.
     */
    private suspend fun loadInteractUsers(itemBean: MeasurementBean, activity: Activity, list: MutableList<UserAnimBean>){
        val params = LHttpParams()
        params.put("dynamicId", itemBean.id)
        params.put("userId", itemBean.userId)
        val json = Api.getInstance(activity).request(ApiEndpoints.GET_DYNAMIC_INTERACT_INFO, params, JSONObject::class.java)
        val jsonArray = json?.getJSONArray("data")
        if(jsonArray == null || jsonArray.isEmpty()){
            return
        }
        for(i in 0 until jsonArray.size){
            // Each element is serialised back to a JSON string and then parsed into the bean
            // class.
            list.add(JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), UserAnimBean::class.java))
        }
    }
}
