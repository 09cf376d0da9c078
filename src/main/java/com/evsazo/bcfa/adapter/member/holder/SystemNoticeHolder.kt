/*
 * Renders one system notice row in a RecyclerView and runs the follow action from it. bind picks a
 * single-sender or multi-sender layout from the size of senderIdList, and msgType then chooses the
 * tag icon, the right-hand image or follow button, and the screen a row tap opens through ARouter.
 * A follow button tap goes through onFollowClick to requestFollow, which calls
 * MeasurementRepository.followUser with a FollowCallback. The callback shares the requesting flag
 * and boundNotice with the holder. It changes the notice's friendRelation, repaints the button
 * only if the holder still shows that notice, and posts the new status on EventBus.
 */
package com.evsazo.bcfa.adapter.member.holder

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.SystemNoticeAdapter
import com.evsazo.bcfa.databinding.ItemSystemNoticeBinding
import com.evsazo.bcfa.member.users.SystemNoticeActivity
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.SystemNotice
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import app.callback.home.DualBooleanCallback
import org.greenrobot.eventbus.EventBus
import app.video.measure.MeasurementRepository
import app.result.ApiResult
import com.alibaba.android.arouter.launcher.ARouter

/**
 * activity is the context for image loading, for the current user's photo and for the follow
 * request.
 */
class SystemNoticeHolder(
    val activity: SystemNoticeActivity,
    val adapter: SystemNoticeAdapter,
    val binding: ItemSystemNoticeBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is true while a follow request is in flight and blocks repeat taps.
     * FollowCallback.finish, or binding another notice, clears it.
     */
    private var requesting = false

    /** The notice this holder currently shows. */
    private var boundNotice: SystemNotice? = null

    fun bind(bean: SystemNotice) {
        // The in-flight guard is reset only when a different notice object arrives, so rebinding
        // the same instance keeps a pending request blocking further taps.
        if (boundNotice !== bean) {
            requesting = false
        }
        boundNotice = bean
        // ivLogo loads without a default placeholder on every bind, while ivImg gets its
        // placeholder enabled only in the branches that load dynamicUrl.
        binding.ivLogo.disableDefaultPlaceholder()
        // The listener is set again on each bind, so a recycled row opens the target of the notice
        // it now shows.
        binding.root.setOnClickListener { view ->
            openNoticeTarget(bean, view)
        }
        // Exactly one sender selects the single-avatar layout; any other count takes the else
        // branch, which reads the first two entries of senderHeadImgList.
        val size = bean.senderIdList.size
        if (size == 1) {
            binding.ivLogo.visible()
            binding.ivLogo1.gone()
            binding.ivLogo2.gone()
            binding.ivLogo.setImage(bean.senderHeadImgList[0])
            binding.tvTitle.text = bean.senderNameList[0]
            // Only the tag icon depends on msgType here; 4 and 5 share one icon, and a msgType
            // outside 1 to 6 sets no icon.
            when (bean.msgType) {
                1 -> {
                    //谁看过我
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_visitor)
                }

                2 -> {
                    //关注
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_attention)
                }

                3 -> {
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_rate)
                }

                4 -> {
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_info)
                }

                5 -> {
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_info)
                }
                6->{
                    //视频收藏
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_collect)
                }
            }
            // Picks the right-hand content: 2 and 4 show the follow button styled from
            // friendRelation, 1 shows the current user's photo from UserInfoCache, and 3, 5 and 6
            // load dynamicUrl with the default placeholder.
            when (bean.msgType) {
                1 -> {
                    //谁看过我
                    binding.tvBtn.gone()
                    binding.ivImg.visible()
                    binding.ivImg.setImage(UserInfoCache.getUserPhoto(activity))
                }

                2 -> {  //关注
                    binding.tvBtn.visible()
                    binding.ivImg.gone()
                    // The button is painted from the stored relation, which a FollowCallback may
                    // have changed since the list was loaded.
                    updateFriendButton(bean)
                    // The click is tied to this holder and this bean; repeat taps are blocked in
                    // requestFollow, not here.
                    binding.tvBtn.setOnClickListener { onFollowClick(this, bean, it) }
                }

                3 -> {
                    binding.tvBtn.gone()
                    binding.ivImg.visible()
                    binding.ivImg.enableDefaultPlaceholder()
                    binding.ivImg.setImage(bean.dynamicUrl)
                }

                4 -> {
                    binding.tvBtn.visible()
                    binding.ivImg.gone()
                    updateFriendButton(bean)
                    binding.tvBtn.setOnClickListener { onFollowClick(this, bean, it) }
                }

                5 -> {
                    binding.tvBtn.gone()
                    binding.ivImg.visible()
                    binding.ivImg.enableDefaultPlaceholder()
                    binding.ivImg.setImage(bean.dynamicUrl)
                }

                6 -> { //视频收藏
                    binding.tvBtn.gone()
                    binding.ivImg.visible()
                    binding.ivImg.enableDefaultPlaceholder()
                    binding.ivImg.setImage(bean.dynamicUrl)
                }
            }
        } else {
            // Multi-sender rows load the first two avatars through BitmapUtil with the activity as
            // context instead of setImage.
            binding.ivLogo.gone()
            binding.ivLogo1.visible()
            binding.ivLogo2.visible()
            BitmapUtil.displayImage(bean.senderHeadImgList[0], binding.ivLogo1, activity)
            BitmapUtil.displayImage(bean.senderHeadImgList[1], binding.ivLogo2, activity)
            when (bean.msgType) {
                1 -> {
                    //谁看过我
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_visitor)
                }

                2 -> {
                    //关注
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_attention)
                }

                3 -> {
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_rate)
                }

                4 -> {
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_info)
                }

                5 -> {
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_info)
                }
                6->{
                    //视频收藏
                    binding.ivLogoTag.setImage(R.drawable.ic_user_center_msg_collect)
                }
            }
            // Example: a first sender name A with three sender ids gives the title A等3人, using the
            // size read above.
            binding.tvTitle.text =bean.senderNameList[0] + "等" + size + "人"
            // Grouped rows never show the follow button, which matches requestFollow returning
            // early for notices with more than one sender.
            binding.tvBtn.gone()
            binding.ivImg.visible()
            binding.ivImg.setImage(UserInfoCache.getUserPhoto(activity))
        }
        // Body and time are shown as received in both layouts.
        binding.tvExtra.text = bean.msgBody
        binding.tvTime.text = bean.createTime
    }

    /**
     * Maps friendRelation 0 to 3 to a label, background and text colour; 0 and 2 share a
     * background, and any other value changes nothing, so the button keeps its earlier look.
     */
    private fun updateFriendButton(bean: SystemNotice) {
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
     * Updates the notice locally once the follow call reports back. onResult ignores extra and
     * toggles the relation only when result is true.
     */
    private class FollowCallback(
        private val notice: SystemNotice,
        private val holder: SystemNoticeHolder,
        private val senderId: String,
    ) : DualBooleanCallback {

        override fun onResult(result: Boolean, extra: Boolean) {
            if (!result) {
                return
            }
            val bean = FocusBean()
            // Transitions: 0 becomes 1 and 2 becomes 3 with status 1; 1 becomes 0 and 3 becomes 2
            // with status 0; an unknown relation stays as it is and is reported with status 0.
            when (notice.friendRelation) {
                0, 2 -> {
                    bean.status = 1
                    if (notice.friendRelation == 0) {
                        notice.friendRelation = 1
                    } else if (notice.friendRelation == 2) {
                        notice.friendRelation = 3
                    }
                }

                1 -> {
                    bean.status = 0
                    notice.friendRelation = 0
                }

                3 -> {
                    bean.status = 0
                    notice.friendRelation = 2
                }

                else -> {
                    bean.status = 0
                }
            }
            // The notice object is updated even if the holder has since been recycled, so a later
            // bind paints the new relation; the button is repainted now only while this holder
            // still shows that notice.
            if (holder.boundNotice === notice) {
                holder.updateFriendButton(notice)
            }
            // Posts an ApiResult with code 1 wrapping the FocusBean with senderId and the new
            // status, then a VideoUserStatusEvent carrying the status as the string "1" or "0".
            val result = ApiResult<FocusBean>()
            result.code = 1
            bean.userId = senderId
            result.data = bean
            EventBus.getDefault().post(result)
            val event = VideoUserStatusEvent(senderId, null, bean.status.toString(), null, null)
            EventBus.getDefault().post(event)
        }

        /**
         * If the holder was rebound, bind has already reset the flag, and clearing it here would
         * drop the guard of a request made for the newer notice.
         */
        override fun finish() {
            if (holder.boundNotice === notice) {
                holder.requesting = false
            }
        }
    }

    private fun requestFollow(bean: SystemNotice) {
        // Only single-sender notices can be followed; grouped notices return without a request.
        if (bean.senderIdList.size != 1) {
            return
        }
        if (requesting) {
            return
        }
        // Set before the call so that a second tap before the result arrives returns at the check
        // above.
        requesting = true
        val userId = bean.senderIdList[0]
        // The callback gets the userId read here, and both posted events use it as the followed
        // user's id.
        MeasurementRepository.followUser(
            activity,
            userId,
            "",
            FollowCallback(bean, this, userId)
        )
    }

    companion object {
        private fun onFollowClick(holder: SystemNoticeHolder, bean: SystemNotice, view: View) {
            holder.requestFollow(bean)
        }

        /**
         * Routes by msgType: 1 opens the visitor screen, 2 and 4 open the first sender's home
         * page, 3, 5 and 6 open the video screen with dynamicId, and any other type does nothing
         * on tap.
         */
        private fun openNoticeTarget(bean: SystemNotice, view: View) {
            when (bean.msgType) {
                1 -> {
                    //谁看过我
                    ARouter.getInstance()
                        .build("/qmyx/visitor/Activity")
                        .navigation()
                }

                2, 4 -> {
                    ARouter.getInstance()
                        .build("/qmyx/main/user/userHome")
                        .withString("userId", bean.senderIdList[0])
                        .navigation()
                }

                3, 5, 6 -> {
                    ARouter.getInstance()
                        .build("/qmyx/measurement/video/Activity")
                        .withString("id", bean.dynamicId)
                        .navigation()
                }
            }
        }
    }
}
