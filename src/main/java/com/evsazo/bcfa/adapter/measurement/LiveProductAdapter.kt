/*
 * Binds each live-stream list row as either an activity entry or a product entry, chosen by the
 * item's isActivity flag. ListBaseAdapter supplies the items, the context and view lookup, and
 * this class only maps one LiveProductBean onto the single item_live_product layout.
 */
package com.evsazo.bcfa.adapter.measurement

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.video.LiveProductBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView

class LiveProductAdapter(context: Context?) : ListBaseAdapter<LiveProductBean>(context) {

    override fun getLayoutIdForViewType(viewType: Int): Int = R.layout.item_live_product

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // The !! throws if the list holds null at this position.
        val item = items[position]!!
        val mIvCover = holder.findView<CustomImageView>(R.id.item_live_cover_iv)
        val mIvExplain = holder.findView<CustomImageView>(R.id.product_explaining)
        val mTvName = holder.findView<TextView>(R.id.item_live_name_tv)
        val mTvIndex = holder.findView<TextView>(R.id.index)
        val mTvCount = holder.findView<TextView>(R.id.item_live_count_tv)
        val mTvPrice = holder.findView<TextView>(R.id.item_live_price_tv)
        val mTvButtonText = holder.findView<TextView>(R.id.item_live_button_tv)
        // The dp_4 dimension is converted to whole pixels and applied again on every bind.
        mIvCover?.setRoundingRadius(context.resources.getDimensionPixelOffset(R.dimen.dp_4))

        // The index is 1-based, so position 0 shows "1".
        mTvIndex?.text = "${position + 1}"
        // The explaining badge uses gone rather than invisible, so a row with isShowing false
        // keeps no space for it.
        if (item.isShowing) {
            mIvExplain?.visible()
        } else {
            mIvExplain?.gone()
        }

        // Only isActivity == 1 takes the activity branch, and every other value falls to the
        // product branch. Each branch sets its own price text size because recycled rows keep
        // whatever size the other branch last set.
        if(item.isActivity == 1){
            if(!TextUtils.isEmpty(item.name)){
                mTvName.text = item.name
            }else{
                mTvName.text = ""
            }
            mIvCover?.setImage(item.coverUrl)
            mTvCount.text = ""
            mTvPrice?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            // The participant count comes from SysUtil.getHotCount on nums, followed by a fixed
            // suffix. The count label is emptied above, since that label is only used in the
            // product branch.
            mTvPrice.text = "${SysUtil.getHotCount(item.nums)}人已参与"

            // A null or empty buttonName falls back to this branch's fixed default label.
            if(item.buttonName.isNullOrEmpty()){
                mTvButtonText?.text = "去参加"
            }else{
                mTvButtonText?.text = item.buttonName
            }
        }else{
            mTvPrice?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            if(!TextUtils.isEmpty(item.productName)){
                mTvName.text = item.productName
            }else{
                mTvName.text = ""
            }
            mIvCover?.setImage(item.productImg)
            mTvCount.text = "秒杀价¥"

            // livePrice is used first, then price, and otherwise the text is emptied. For example,
            // an empty livePrice with a non-empty price shows MoneyUtil.moneyPrice of price.
            if(!TextUtils.isEmpty(item.livePrice)){
                mTvPrice.text = MoneyUtil.moneyPrice(item?.livePrice).toString()
            }else if(!TextUtils.isEmpty(item.price)){
                mTvPrice.text = MoneyUtil.moneyPrice(item?.price).toString()
            }else{
                mTvPrice.text = ""
            }
            if(item.buttonName.isNullOrEmpty()){
                mTvButtonText?.text = "去抢购"
            }else{
                mTvButtonText?.text = item.buttonName
            }
        }
    }

}
