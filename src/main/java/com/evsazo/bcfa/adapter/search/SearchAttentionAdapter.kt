/*
 * Lists users found by search, showing avatar, nickname, dynamic count, fan count and a follow
 * button. The button's text, text color and tint follow the item's isFollow flag. Tapping it while
 * logged out opens login. Tapping it while logged in, for a user not yet followed, calls
 * MeasurementRepository.followUser. When that call reports a result, the cached follow count goes
 * up by one, the item is marked followed and the button is restyled in place.
 */
package com.evsazo.bcfa.adapter.search

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView

import cn.jiguang.imui.R

import com.evsazo.bcfa.bean.search.SearchAttention
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

import app.callback.home.DualBooleanCallback
import app.video.measure.MeasurementRepository

/**
 * uniqueId is passed unchanged to every followUser call made from this adapter's buttons.
 */
class SearchAttentionAdapter(
    context: Context?,
    private val uniqueId: String,
) : ListBaseAdapter<SearchAttention>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_search_attention
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val searchAttention = items[position]!!

        val userPic = holder.findView<CustomImageView>(R.id.user_pic)
        val userName = holder.findView<TextView>(R.id.user_name)
        val userVideoValue = holder.findView<TextView>(com.evsazo.bcfa.R.id.user_video_value)
        val userFansValue = holder.findView<TextView>(com.evsazo.bcfa.R.id.user_fans_value)
        val userAttentionBtn = holder.findView<MediumBoldTextView>(com.evsazo.bcfa.R.id.user_attention_btn)


        // The placeholder is disabled before the null check, so it is off even when headImg is
        // null and no image is set.
        userPic?.disableDefaultPlaceholder()
        if (searchAttention.headImg != null){
            userPic?.setImage(searchAttention.headImg)
        }

        if (searchAttention.nickname != null){
            userName?.text=searchAttention.nickname
        }else{
            userName?.text=""
        }

        if (searchAttention.dynamicSum != null){
            userVideoValue?.text=searchAttention.dynamicSum.toString()
        }else{
            userVideoValue?.text=""
        }

        if (searchAttention.fans != null){
            // The fan count follows a fixed prefix, so fans = 12 shows "粉丝12".
            userFansValue?.text="粉丝${searchAttention.fans}"
        }else{
            userFansValue?.text=""
        }

        LogUtil.d("==isFollow:${searchAttention.isFollow}")
        // Both branches set text, text color and tint together, so a reused button never mixes
        // states from an earlier row.
        if (searchAttention.isFollow) {
            userAttentionBtn?.text = "已关注"
            userAttentionBtn?.setTextColor(Color.parseColor("#999999"))
            userAttentionBtn?.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#999999"))
        } else {
            userAttentionBtn?.text = "关注"
            userAttentionBtn?.setTextColor(Color.parseColor("#DD1A21"))
            userAttentionBtn?.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#DD1A21"))
        }
        // A new listener is attached on every bind and captures this row's item and button.
        userAttentionBtn?.setOnClickListener {
            if (UserInfoCache.isLogin(context)) {
                // When the user is already followed, a tap does nothing; this adapter has no
                // unfollow path.
                if (!searchAttention.isFollow) {
                    // The cast requires the adapter's context to be an Activity. The id passes
                    // through toInt and then a string, so an id of 42 is sent as "42".
                    MeasurementRepository.followUser(context as Activity,"${searchAttention.id.toInt()}",uniqueId,object :
                        DualBooleanCallback {
                        // Both result flags are ignored, so the count and button update whenever
                        // onResult is called.
                        override fun onResult(first: Boolean, second: Boolean) {

                            // Adds one to the follow count stored in UserInfoCache, so 5 becomes
                            // 6.
                            val focusNum = UserInfoCache.getFollow(context) + 1
                            UserInfoCache.saveFollow(context, focusNum)
                            // Writing isFollow back to the item makes later rebinds of this row
                            // show the followed style.
                            searchAttention.isFollow = true
                            userAttentionBtn?.text = "已关注"
                            userAttentionBtn?.setTextColor(Color.parseColor("#999999"))
                            userAttentionBtn?.backgroundTintList =
                                ColorStateList.valueOf(Color.parseColor("#999999"))
                        }

                        override fun finish() {

                        }

                    })

                }
            } else {
                // When the user is not logged in, the tap opens login and no follow request is
                // made.
                BaseJumpUtil.login(context)
            }

        }

    }

}
