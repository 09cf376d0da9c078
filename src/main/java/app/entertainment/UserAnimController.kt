/*
 * Fetches the users who interacted with a measurement item and shows them one at a time in four
 * animated avatar slots inside a parent layout. loadUsers cancels any earlier fetch, runs
 * UserListLoader in a main-thread coroutine, and passes the result to scheduleUpdates only if
 * users came back and the parent is still attached. scheduleUpdates starts a Timer whose ticks
 * switch to the main thread, fill the slot picked by currentIndex modulo the slot count and
 * restart that slot's animation. When the animation ends, it hides the slot. When the parent
 * detaches, a window listener calls stop, which cancels the timer and hides every slot.
 */
package app.entertainment

import android.app.Activity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.UserAnimBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.Timer
import java.util.TimerTask

class UserAnimController(val viewParent: CustomRelativeLayout) {

    /**
     * Replaced on each scheduleUpdates call and cancelled by stop.
     */
    private var timer: Timer? = null
    private var loadJob: Job? = null
    /**
     * Position in the user list, kept across loads and wrapped to 0 at the list size. It is
     * checked against the list's indices before use.
     */
    private var currentIndex = 0

    /**
     * userPics, userTags and userLayouts share the same index order: entry i of each list forms
     * slot i.
     */
    private val userPics = arrayListOf<CustomImageView>(
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic1).apply {
            setCircleCrop()
        },
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic2).apply {
            setCircleCrop()
        },
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic3).apply {
            setCircleCrop()
        },
        viewParent.findViewById<CustomImageView>(R.id.anim_user_pic4).apply {
            setCircleCrop()
        },
    )
    private val userTags = arrayListOf<CustomImageView>(
        viewParent.findViewById(R.id.anim_user_tag1),
        viewParent.findViewById(R.id.anim_user_tag2),
        viewParent.findViewById(R.id.anim_user_tag3),
        viewParent.findViewById(R.id.anim_user_tag4),
    )
    private val userLayouts = arrayListOf<RelativeLayout>(
        viewParent.findViewById(R.id.anim_user1),
        viewParent.findViewById(R.id.anim_user2),
        viewParent.findViewById(R.id.anim_user3),
        viewParent.findViewById(R.id.anim_user4),
    )

    private val animations = arrayListOf<Animation>()

    /**
     * Each slot gets its own Animation instance. The listener captures i, so when slot i's
     * animation ends, only that slot is hidden.
     */
    init {
        viewParent.apply {
            val length = userLayouts.size
            for (i in 0 until length) {
                val animation = AnimationUtils.loadAnimation(
                    context, R.anim.anim_video_users
                )
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        userLayouts[i].gone()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                })
                animations.add(animation)
            }
        }
    }

    fun loadUsers(itemBean: MeasurementBean) {
        // Cancelling the previous job keeps a late response for an earlier item from scheduling
        // over the current one.
        loadJob?.cancel()
        loadJob = MainScope().launch {
            val users = ArrayList<UserAnimBean>()
            UserListLoader(itemBean, viewParent.context as Activity, users).load()
            // isActive drops the result if a newer loadUsers call cancelled this job while the
            // request was suspended.
            if (users.isNotEmpty() && isActive && viewParent.isAttachedToWindow) {
                scheduleUpdates(viewParent, users, itemBean)
            }
        }
    }

    // Shows the next user in one of the animated slots on every tick, cycling through the list
    private fun scheduleUpdates(
        parentView: CustomRelativeLayout, users: MutableList<UserAnimBean>,
        itemBean: MeasurementBean
    ) {
        if (users.isEmpty()) return
        // A single user repeats every 4000 ms, and longer lists advance every 1500 ms. The first
        // tick fires 200 ms after scheduling.
        val time = if (users.size == 1) 4000L else 1500L
        parentView.setOnWindowListener(WindowCallback(itemBean, this))
        // The old timer is cancelled first; otherwise two timers would drive the same slots at
        // once.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own thread, so all view changes are moved
                // to the main dispatcher.
                MainScope().launch {
                    withContext(Dispatchers.Main) {
                        if (currentIndex in users.indices) {
                            val data = users[currentIndex]
                            // An interactType of 1 selects the praise icon, and any other value
                            // selects the collect icon.
                            val type = if (data.interactType == 1) {
                                R.drawable.icon_praise_white
                            } else {
                                R.drawable.ic_member_center_collect
                            }
                            // With 6 users, currentIndex 0..5 maps to slots 0,1,2,3,0,1 before
                            // wrapping back to user 0.
                            val tempIndex = currentIndex % userLayouts.size
                            userPics[tempIndex].setImage(data.headImg)
                            userTags[tempIndex].setImage(type)
                            userLayouts[tempIndex].visible()
                            // Clearing first restarts the slot's animation from the beginning even
                            // if the previous pass is still running.
                            userLayouts[tempIndex].clearAnimation()
                            userLayouts[tempIndex].startAnimation(animations[tempIndex])
                        }
                        currentIndex++
                        if (currentIndex >= users.size) {
                            currentIndex = 0
                        }
                    }
                }
            }
        }, 200, time)
    }

    /**
     * Only the timer and the slots are reset; loadJob and currentIndex are left as they are.
     */
    fun stop() {
        timer?.cancel()
        val length = userLayouts.size
        for (i in 0 until length) {
            userLayouts[i].clearAnimation()
            userLayouts[i].gone()
        }
    }

    private class WindowCallback(
        private val bean: MeasurementBean,
        private val controller: UserAnimController
    ) : CustomRelativeLayout.OnWindowListener {
        /**
         * Attaching only logs; the detach callback below is the one that stops the animation.
         */
        override fun onAttachedToWindow() {
            LogUtil.d("EnterainmentUsers", "onAttachedToWindow " + bean.title)
        }

        override fun onDetachedFromWindow() {
            LogUtil.d("EnterainmentUsers", "onDetachedFromWindow " + bean.title)
            controller.stop()
        }
    }

    private class UserListLoader(
        private val bean: MeasurementBean,
        private val activity: Activity,
        private val list: MutableList<UserAnimBean>
    ) {
        /**
         * Appends to the caller's list in place. A null response, or a missing or empty "data"
         * array, leaves the list unchanged, which loadUsers treats as nothing to show.
         */
        suspend fun load() {
            val params = SimpleRequest()
            params.put("dynamicId", bean.id)
            params.put("userId", bean.userId)
            val array = HttpClient.getInstance(activity)
                .request(
                    ApiEndpoints.GET_DYNAMIC_INTERACT_INFO, params,
                    JSONObject::class.java
                )?.getJSONArray("data")
            if (array != null && !array.isEmpty()) {
                for (i in 0 until array.size) {
                    // Each array element is serialized back to a JSON string and then parsed into
                    // a UserAnimBean.
                    val user = JSON.parseObject(
                        array.getJSONObject(i).toJSONString(), UserAnimBean::class.java
                    )
                    list.add(user)
                }
            }
        }
    }
}
