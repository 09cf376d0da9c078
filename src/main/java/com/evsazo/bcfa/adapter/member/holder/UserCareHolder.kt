/*
 * Renders one followed-user row and toggles the follow relation from its button. bind fills the
 * avatar, nickname and ID line, paints the button from friendRelation, and wires the button to
 * requestFollow and the row to the user home route. requestFollow calls
 * MeasurementRepository.followUser with a FollowCallback that shares requesting and boundBean with
 * the holder. The callback changes the CareUser's friendRelation, repaints only while the holder
 * still shows that user, and posts the new status on EventBus.
 */
package com.evsazo.bcfa.adapter.member.holder

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.CareUsersAdapter
import com.evsazo.bcfa.databinding.ItemMemberUserBinding
import com.evsazo.bcfa.member.users.CareUserFragment
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.CareUser
import app.callback.home.DualBooleanCallback
import org.greenrobot.eventbus.EventBus
import app.video.measure.MeasurementRepository
import app.result.ApiResult
import com.alibaba.android.arouter.launcher.ARouter

/**
 * fragment supplies the activity that the follow request runs against.
 */
class UserCareHolder(
    val fragment: CareUserFragment,
    val adapter: CareUsersAdapter,
    val binding: ItemMemberUserBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is true while a follow request is in flight. FollowCallback.finish, or binding another
     * row, resets it.
     */
    private var requesting = false

    /**
     * The row currently shown by this holder.
     */
    private var boundBean: CareUser? = null

    fun bind(bean: CareUser) {
        // A new CareUser instance drops the old in-flight guard, while rebinding the same instance
        // keeps it.
        if (boundBean !== bean) {
            requesting = false
        }
        boundBean = bean
        binding.ivLogo.disableDefaultPlaceholder()
        // A failed avatar load shows ic_invite_logo instead of the default placeholder.
        binding.ivLogo.setFailureImage(R.drawable.ic_invite_logo)
        binding.ivLogo.setImage(bean.headImg)

        binding.tvTitle.text = bean.nickname
        // Example: userId 1024 is shown as ID：1024.
        binding.tvAux.text = "ID：${bean.userId}"
        updateFriendButton(bean)
        binding.tvBtn.setOnClickListener {
            onFollowClick(this, bean, it)
        }
        binding.root.setOnClickListener {
            openUserHome(bean, it)
        }
    }

    /**
     * Same mapping as in the notice holder; values other than 0 to 3 leave the button as it was.
     */
    private fun updateFriendButton(bean: CareUser) {
        when (bean.friendRelation) {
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

    /**
     * Follows the same relation steps as the notice holder: 0→1, 2→3, 1→0, 3→2, with status 1 only
     * after following. Only a true result changes the relation; extra is not read.
     */
    private class FollowCallback(
        private val user: CareUser,
        private val holder: UserCareHolder,
    ) : DualBooleanCallback {

        override fun onResult(result: Boolean, extra: Boolean) {
            if (!result) {
                return
            }
            val bean = FocusBean()
            // The when mirrors the notice holder exactly, so the two screens report the same
            // status for the same relation change.
            when (user.friendRelation) {
                0, 2 -> {
                    bean.status = 1
                    if (user.friendRelation == 0) {
                        user.friendRelation = 1
                    } else if (user.friendRelation == 2) {
                        user.friendRelation = 3
                    }
                }

                1 -> {
                    bean.status = 0
                    user.friendRelation = 0
                }

                3 -> {
                    bean.status = 0
                    user.friendRelation = 2
                }

                else -> {
                    bean.status = 0
                }
            }
            // The user object is updated either way, so a rebound row shows the new relation; the
            // button is repainted now only if this holder still shows that user.
            if (holder.boundBean === user) {
                holder.updateFriendButton(user)
            }
            val result = ApiResult<FocusBean>()
            result.code = 1
            // The id comes from the user object itself, so both events carry user.userId.
            bean.userId = user.userId
            result.data = bean
            EventBus.getDefault().post(result)
            val event = VideoUserStatusEvent(user.userId, null, bean.status.toString(), null, null)
            EventBus.getDefault().post(event)
        }

        /**
         * If the holder was rebound, bind has already reset the flag, and clearing it here would
         * drop the guard of the newer row's request.
         */
        override fun finish() {
            if (holder.boundBean === user) {
                holder.requesting = false
            }
        }
    }

    private fun requestFollow(bean: CareUser) {
        val userId = bean.userId
        // A null or empty userId sends no request and leaves the guard untouched.
        if (userId.isNullOrEmpty()) {
            return
        }
        if (requesting) {
            return
        }
        requesting = true
        // requireActivity throws if the fragment is no longer attached when the tap arrives.
        MeasurementRepository.followUser(
            fragment.requireActivity(),
            userId,
            "",
            FollowCallback(bean, this)
        )
    }

    companion object {
        private fun onFollowClick(holder: UserCareHolder, bean: CareUser, view: View) {
            holder.requestFollow(bean)
        }

        /**
         * Opens the user home route with this row's userId as the userId extra.
         */
        private fun openUserHome(bean: CareUser, view: View) {
            ARouter.getInstance()
                .build("/qmyx/main/user/userHome")
                .withString("userId", bean.userId.toString())
                .navigation()
        }
    }

}
