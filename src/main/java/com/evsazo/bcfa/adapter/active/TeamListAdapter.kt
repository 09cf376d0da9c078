/*
 * Binds each team-purchase order into a list row whose look depends on the order status: 1 shows a
 * live countdown and how many members are still missing, 2 shows a completed team with a button to
 * buy again, and 3 shows a failed team with a button to retry. bindItem reads the views from the
 * holder, applies the status branch, then fills the product image, name and price that every row
 * shares. Both button handlers open the product detail page through BaseJumpUtil with the same
 * arguments.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.active.TeamOrderBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import qmyx.util.StringUtils

class TeamListAdapter(context: Context?): ListBaseAdapter<TeamOrderBean>(context){

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_activity_team_list
    }


    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // The item at this position is asserted non-null, so a null entry throws here.
        val bean = items[position]!!
        val productImg = holder.findView<CustomImageView>(R.id.product_img)
        val productName = holder.findView<TextView>(R.id.product_info_name)
        val productClass = holder.findView<TextView>(R.id.product_info_class)
        val productPrice = holder.findView<TextView>(R.id.product_o_price)
        val leftTimeTxt = holder.findView<TextView>(R.id.time_text)
        val teamNumTime = holder.findView<TextView>(R.id.team_time_text)
        val teamNum = holder.findView<TextView>(R.id.team_num)
        val hintText = holder.findView<TextView>(R.id.hint_text)
        val actionBtn = holder.findView<TextView>(R.id.action_btn)

        // Each handled branch sets the label texts, colours, countdown visibility and button
        // state, so a recycled row does not keep values from another status; a status outside 1 to
        // 3 leaves these views as they were last bound.
        when(bean.status){
            1->{
                // Remaining time is expireTime minus the current clock in milliseconds; the
                // formatted result is split on colons, and the four fields are read as days,
                // hours, minutes and seconds.
                val leftTime = DateUtils.getDHMSTime(bean.expireTime-System.currentTimeMillis())
                var timeSplit:List<String>? = null;
                if(leftTime !=null) timeSplit = leftTime.split(":")
                teamNumTime?.text = "${timeSplit!![0]}天${timeSplit[1]}时${timeSplit[2]}分${timeSplit[3]}秒 后结束"
                // The missing count assumes a team of five: with 3 users the row shows 2 people
                // still needed.
                teamNum?.text = "待分享，差${5-bean.users.size}人"
                teamNum?.setTextColor(Color.parseColor("#EE2532"))
                teamNumTime?.setTextColor(Color.parseColor("#EE2532"))
                leftTimeTxt?.visible()
                hintText?.text = "还差${5-bean.users.size}人拼满成团，成团后预计2天内发货"
                actionBtn?.text = "再邀请${5-bean.users.size}人拼单"
                // Clearing the listener and clickability removes any handler left on a recycled
                // button from a status 2 or 3 row.
                actionBtn?.setOnClickListener(null)
                actionBtn?.isClickable = false
            }
            2-> {
                teamNum?.text = "拼团成功"
                teamNum?.setTextColor(Color.parseColor("#0F0D0D"))
                teamNumTime?.text = bean.openTime
                teamNumTime?.setTextColor(Color.parseColor("#666666"))
                leftTimeTxt?.gone()
                hintText?.text = "拼团成功，商品正在发货中"
                actionBtn?.text = "再拼一单"

                // Setting a click listener makes the button clickable again after a status 1 bind
                // turned it off.
                actionBtn?.setOnClickListener {
                    openShopDetailAgain(bean, it)
                }
            }
            3->{
                teamNum?.text = "拼团失败"
                teamNum?.setTextColor(Color.parseColor("#0F0D0D"))
                teamNumTime?.setTextColor(Color.parseColor("#666666"))
                teamNumTime?.text = bean.openTime
                hintText?.text = "拼团失败，请重新拼团"
                actionBtn?.text = "请重新拼团"
                leftTimeTxt?.gone()

                actionBtn?.setOnClickListener {
                    openShopDetail(bean, it)
                }
            }
        }

        // When the image string is empty, setImage is not called.
        if(!StringUtils.isEmpty(bean.productImg)){
            productImg?.setImage(bean.productImg)
        }
        // The name falls back to an empty string, so a recycled row does not show the previous
        // product's name.
        if(!StringUtils.isEmpty(bean.productName)) productName?.text = bean.productName else productName?.text =""

        // originalPrice is turned into a string, formatted by MoneyUtil and prefixed with the yuan
        // sign.
        productPrice?.text = "¥${MoneyUtil.moneyPrice(bean.originalPrice.toString())}"

    }

    /**
     * 跳转到商品详情
     */
    private fun openShopDetail(bean: TeamOrderBean, view: View?){
        // Passes the product id, shelves id and image as strings, plus an empty string and false.
        BaseJumpUtil.startShopDetail(view, bean.productId.toString(), "${bean.shelvesId}", "${bean.productImg}", "", false)
    }

    /**
     * 跳转到商品详情 再拼一单
     */
    private fun openShopDetailAgain(bean: TeamOrderBean, view: View?){
        // Makes the same navigation call as openShopDetail and is used by the buy-again button of
        // successful teams.
        BaseJumpUtil.startShopDetail(view, bean.productId.toString(), "${bean.shelvesId}", "${bean.productImg}", "", false)
    }

}
