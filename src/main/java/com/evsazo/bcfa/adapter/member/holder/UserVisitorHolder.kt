/*
 * Shows one visitor in the visitor list: avatar, nickname, an ID line and a follow button whose
 * label and colours come from isAttention; tapping the row opens that user's home page through
 * ARouter. Tapping the button runs requestFollow, which sets requesting and calls
 * MeasurementRepository.followUser with a FollowCallback. In that callback, onResult flips
 * isAttention on the shared VisitorUser and broadcasts the new status on EventBus, and finish
 * clears requesting. boundUser ties the holder's state to the visitor it currently shows, so a
 * callback that arrives after the holder has been recycled for another visitor leaves both the
 * button and the request flag alone.
 */
package com.evsazo.bcfa.adapter.member.holder

import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.VisitorAdapter
import com.evsazo.bcfa.databinding.ItemVisitorUserBinding
import com.evsazo.bcfa.member.users.VisitorActivity
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.VisitorUser

import com.alibaba.android.arouter.launcher.ARouter
import app.video.measure.MeasurementRepository
import app.callback.home.DualBooleanCallback
import app.result.ApiResult
import org.greenrobot.eventbus.EventBus

/**
 * 访问他的用户
 */
class UserVisitorHolder(activity: VisitorActivity, adapter: VisitorAdapter, binding: ItemVisitorUserBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val binding = binding
    val adapter = adapter
    val activity = activity

    /**
     * Blocks repeat taps while a follow request is running; FollowCallback.finish, or binding
     * another visitor, clears it.
     */
    private var requesting: Boolean = false

    /**
     * The visitor last passed to bind. FollowCallback compares against it by identity to tell
     * whether this holder still shows the user its request was made for.
     */
    private var boundUser: VisitorUser? = null

    fun bind(bean: VisitorUser) {
        // A recycled holder may still carry requesting = true from an earlier visitor's pending
        // request, so the flag is cleared when a different bean arrives. Rebinding the same bean
        // keeps the flag, so a running request still blocks taps.
        if (boundUser !== bean) {
            requesting = false
        }
        boundUser = bean
        binding.ivLogo.disableDefaultPlaceholder()
        binding.ivLogo.setFailureImage(R.drawable.ic_invite_logo)
        binding.ivLogo.setImage(bean.headImg)
        binding.tvTitle.text = bean.nickname
        binding.tvExtra.text = "ID："+bean.visitorId.toString()

        updateFollowButton(bean)
        // Both listeners are replaced on every bind, so each one captures the bean currently shown
        // rather than an earlier one.
        binding.tvBtn.setOnClickListener {
            requestFollow(bean)
        }
        binding.root.setOnClickListener {
            ARouter.getInstance().build("/qmyx/main/user/userHome")
                .withString("userId", bean.visitorId.toString())
                .navigation()
        }
    }

    private fun updateFollowButton(bean: VisitorUser) {
        // Values 0 to 3 map to follow, followed, follow back and mutual. Any other value leaves
        // the button as the previous bind left it.
        when (bean.isAttention) {
            0 -> {
                binding.tvBtn.text = "关注"
                binding.tvBtn.setBackgroundResource(R.drawable.bg_ea3340_4corner)
                binding.tvBtn.setTextColor(Color.WHITE)
            }

            1 -> {
                binding.tvBtn.text = "已关注"
                binding.tvBtn.setBackgroundResource(R.drawable.bg_ff949d_4corner)
                binding.tvBtn.setTextColor(Color.WHITE)
            }

            2 -> {
                binding.tvBtn.text = "回关"
                binding.tvBtn.setBackgroundResource(R.drawable.bg_ea3340_4corner)
                binding.tvBtn.setTextColor(Color.WHITE)
            }

            3 -> {
                binding.tvBtn.text = "相互关注"
                binding.tvBtn.setBackgroundResource(R.drawable.bg_fff_and_666_4corner)
                binding.tvBtn.setTextColor(Color.parseColor("#666666"))
            }
        }
    }

    private fun requestFollow(user: VisitorUser) {
        // A null or empty visitorId returns before requesting is set, so no request starts and
        // later taps are not blocked.
        val memberId = user.visitorId ?: return
        if (memberId.isEmpty()) {
            return
        }

        if (requesting) {
            return
        }
        requesting = true

        MeasurementRepository.followUser(
            activity,
            memberId,
            ""
            , FollowCallback(user, this)
        )
    }

    /**
     * Holds both the user and the holder because the holder may be rebound before the request
     * completes.
     */
    class FollowCallback(
        private val user: VisitorUser,
        private val holder: UserVisitorHolder
    ) : DualBooleanCallback {
        /**
         * Toggles the state: 0→1 and 2→3 post status 1; 1→0 and 3→2 post status 0. A false
         * value1 (the request failed) changes nothing.
         */
        override fun onResult(value1: Boolean, value2: Boolean) {
            if (!value1) {
                return
            }
            val focusBean = FocusBean()
            // Example: isAttention 2 means the visitor follows back, so it becomes 3 and status 1
            // is posted; from 3 it returns to 2 with status 0.
            when (user.isAttention) {
                0, 2 -> {
                    focusBean.status = 1
                    when (user.isAttention) {
                        0 -> {
                            user.isAttention = 1
                        }

                        2 -> {
                            user.isAttention = 3
                        }
                    }
                }

                else -> {
                    focusBean.status = 0
                    when (user.isAttention) {
                        1 -> {
                            user.isAttention = 0
                        }

                        3 -> {
                            user.isAttention = 2
                        }
                    }
                }
            }

            // The user object is updated even when this holder has moved on, so the adapter's data
            // stays current while the visible button is left to whatever it now shows.
            if (holder.boundUser === user) {
                holder.updateFollowButton(user)
            }
            // Posts an ApiResult with code 1 carrying the FocusBean, plus a VideoUserStatusEvent
            // whose status is "1" or "0" as a string, so other subscribers can update their own
            // follow state.
            val result: ApiResult<FocusBean> = ApiResult()
            result.code = 1
            focusBean.userId = user.visitorId
            result.data = focusBean
            EventBus.getDefault().post(result)
            EventBus.getDefault()
                .post(
                    VideoUserStatusEvent(
                        user.visitorId, null, focusBean.status.toString(),
                        null, null
                    )
                )
        }

        /**
         * If the holder has been rebound to another visitor, bind has already reset the flag for
         * that visitor, so it must not be cleared here.
         */
        override fun finish() {
            if (holder.boundUser === user) {
                holder.requesting = false
            }
        }

    }
}
