/*
 * Binds a list of HagglerBean entries into either an invited-user row or a placeholder layout,
 * chosen from each bean's viewType. For a row it fills the avatar, phone, registration time, a
 * contribution or registration text, and a coloured status badge chosen by the bean's status
 * string. The layout choice is split in two steps: getItemViewType maps beans to view types, and
 * getLayoutIdForViewType maps view types to layouts. bindItem fills views only for the row type.
 */
package com.evsazo.bcfa.adapter.member

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.widget.TextView
import cn.jiguang.imui.R
import com.evsazo.bcfa.bean.member.HagglerBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.date.DateUtils
import de.hdodenhof.circleimageview.CircleImageView

class HagglerAdapter(context: Context?) : ListBaseAdapter<HagglerBean>(context) {

    /**
     * getItemViewType returns this value for every bean whose viewType is not 1.
     * getLayoutIdForViewType gives the placeholder layout for any view type other than 1.
     */
    var emptyViewType = 0
    val hagglerViewType = 1

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val goods = items[position]
        // Placeholder items get no binding; their layout is shown as inflated.
        if (goods.viewType == hagglerViewType){
            // These two ids are resolved from cn.jiguang.imui.R, the other three from
            // com.evsazo.bcfa.R.
            val userPic = holder.findView<CircleImageView>(R.id.user_pic)
            val userName = holder.findView<TextView>(R.id.user_name)
            val registerTime = holder.findView<TextView>(com.evsazo.bcfa.R.id.register_time)
            val userPrice = holder.findView<TextView>(com.evsazo.bcfa.R.id.user_price)
            val status = holder.findView<TextView>(com.evsazo.bcfa.R.id.status)

            // An empty head image, an empty phone or a registerTime of 0 or less clears that
            // view's current content.
            if (!goods.invitedUserHeadimg.isNullOrEmpty()) {
                userPic.setImage(goods.invitedUserHeadimg!!)
            } else {
                userPic.setImageDrawable(null)
            }

            if (!goods.invitedPhone.isNullOrEmpty()) {
                userName.text = goods.invitedPhone
            } else {
                userName.text = ""
            }
            // Only a positive registerTime is passed to DateUtils.format, with a year-to-second
            // pattern.
            if (goods.registerTime>0){
                registerTime.text = DateUtils.format(goods.registerTime, "yyyy/MM/dd HH:mm:ss")
            } else {
                registerTime.text = ""
            }
            // Each branch sets the badge text colour and background tint to the same colour. A
            // status outside these five strings matches no branch, so the badge and price text
            // keep whatever a recycled view last showed.
            when (goods.status) {
                "1" -> {
                    // The amount is compared as text, so only "0.00" and "0.0" show the completed
                    // message, while "0" or "0.000" take the contribution branch. For "12.50", the
                    // amount and colour #DD1A21 go to TCTextUtil.getHtmlTextString, that result is
                    // wrapped in the prefix and the yuan suffix, and the string is parsed as HTML.
                    // A null or empty amount leaves userPrice unchanged.
                    if (!goods.helpAmount.isNullOrEmpty()) {
                        if (goods.helpAmount == "0.00" || goods.helpAmount == "0.0") {
                            userPrice.text = "助力已完成"
                        }else {
                            userPrice.text =Html.fromHtml( "好友贡献" + TCTextUtil.getHtmlTextString(
                                goods.helpAmount.toString(),
                                "#DD1A21"
                            ) + "元")
                        }
                    }
                    // Status "1" shows the same green badge text as "4", but its price text comes
                    // from helpAmount instead of the fixed registration text.
                    status.text = "下单已收货"
                    status.setTextColor(Color.parseColor("#37C536"))
                    status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#37C536"))
                }
                "2" -> {
                    status.text = "未下单"
                    status.setTextColor(Color.parseColor("#DD1A21"))
                    status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#DD1A21"))
                    userPrice.text = "注册成功"
                }
                "3" -> {
                    // Handles the amount the same way as status "1"; only the badge text differs.
                    if (!goods.helpAmount.isNullOrEmpty()) {
                        if (goods.helpAmount == "0.00" || goods.helpAmount == "0.0") {
                            userPrice.text = "助力已完成"
                        }else {
                            userPrice.text =Html.fromHtml( "好友贡献" + TCTextUtil.getHtmlTextString(
                                goods.helpAmount.toString(),
                                "#DD1A21"
                            ) + "元")
                        }
                    }
                    status.setTextColor(Color.parseColor("#37C536"))
                    status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#37C536"))
                    status.text = "下单未收货"
                }
                "4" -> {
                    status.setTextColor(Color.parseColor("#37C536"))
                    status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#37C536"))
                    status.text = "下单已收货"
                    userPrice.text = "注册成功"
                }
                "-1" -> {
                    status.setTextColor(Color.parseColor("#999999"))
                    status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#999999"))
                    status.text = "已失效"
                    userPrice.text = "注册成功"
                }
            }
        }
    }

    /**
     * Compares with the literal 1, which equals hagglerViewType.
     */
    override fun getItemViewType(position: Int): Int {
        val goods = items[position]
        return if (goods.viewType == 1) {
            hagglerViewType
        } else {
            emptyViewType
        }
    }

    /**
     * Any view type other than 1 inflates the placeholder layout.
     */
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return if (viewType == 1) {
            com.evsazo.bcfa.R.layout.item_haggler
        } else {
            com.evsazo.bcfa.R.layout.friend_empty
        }
    }

}
