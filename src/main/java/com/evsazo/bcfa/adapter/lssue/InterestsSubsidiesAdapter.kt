/*
 * Binds the pages of the subsidies banner, each showing one InterestsZeroItemBean as a title,
 * three cover images, a price figure and an action button. onCreateHolder inflates the page layout
 * and onBindView fills it. Both text and clicks switch on UserInfoCache.getIsQuality. With 1, the
 * page shows the income amount and the button shares a mini-program link. Otherwise it shows the
 * cost price, and both the button and the page open the product detail. The stored context is used
 * for inflation, image loading and the Activity casts in the click handlers.
 */
package com.evsazo.bcfa.adapter.lssue

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.lssue.InterestsZeroItemBean
import com.evsazo.bcfa.view.frag.lssue.MyInterestsFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.youth.banner.adapter.BannerAdapter

import app.network.ShareUtil as WeChatShare

class InterestsSubsidiesAdapter(context: Context?, datas: List<InterestsZeroItemBean>?) :
    BannerAdapter<InterestsZeroItemBean, InterestsSubsidiesAdapter.BannerViewHolder>(datas) {
    /**
     * Assigned in the init block from the constructor argument. The click handlers cast it to
     * Activity, so it must be an Activity context.
     */
    var context: Context?
    var listener: MyInterestsFragment.OnActionListener? = null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_interests_subsidies_child, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(
        holder: BannerViewHolder?, itemBean: InterestsZeroItemBean?, position: Int,
        size: Int
    ) {
        // Both holder and itemBean are asserted non-null, so a null from the banner throws here.
        holder!!
        val cover1 = holder.itemView.findViewById<CustomRoundImageView>(R.id.cover_1)
        val cover2 = holder.itemView.findViewById<CustomRoundImageView>(R.id.cover_2)
        val cover3 = holder.itemView.findViewById<CustomRoundImageView>(R.id.cover_3)
        val titleTv = holder.itemView.findViewById<MediumBoldTextView>(R.id.title)
        val labelTv = holder.itemView.findViewById<TextView>(R.id.title_label)
        val priceLabelTv = holder.itemView.findViewById<TextView>(cn.jiguang.imui.R.id.price_label)
        val priceLabelNumTv =
            holder.itemView.findViewById<MediumBoldTextView>(R.id.price_label_value)
        val actionBtn =
            holder.itemView.findViewById<MediumBoldTextView>(R.id.shoppingBtn)
        itemBean!!
        if (!TextUtils.isEmpty(itemBean.productName)) {
            titleTv.text = itemBean.productName
        }
        // Covers load only with three or more images. With fewer, the covers are cleared so a
        // reused page does not keep its previous covers.
        if (itemBean.imgs.size > 2) {
            BitmapUtil.displayImage(itemBean.imgs[0], cover1, context)
            BitmapUtil.displayImage(itemBean.imgs[1], cover2, context)
            BitmapUtil.displayImage(itemBean.imgs[2], cover3, context)
        } else {
            cover1.setImageDrawable(null)
            cover2.setImageDrawable(null)
            cover3.setImageDrawable(null)
        }
        // Quality flag 1 hides the label and shows incomeAmount, with the price label at 0 top
        // margin, 2dp bottom padding and 12sp text. Otherwise the label shows, costPrice is used
        // and the text is 14sp.
        if (UserInfoCache.getIsQuality(context) == 1) {
            actionBtn.text = "立即分享"
            labelTv.visibility = View.GONE
            if (!TextUtils.isEmpty(itemBean.incomeAmount)) {
                priceLabelNumTv.text = itemBean.incomeAmount
            }
            // The params are cast to RelativeLayout.LayoutParams, so the price label must sit in a
            // RelativeLayout. Assigning them back makes the margin change apply.
            var layoutParams = priceLabelTv.layoutParams
            val mlp = layoutParams as RelativeLayout.LayoutParams
            mlp.topMargin = ScreenUtil.dp2px(context, 0f)
            priceLabelTv.layoutParams = layoutParams
            priceLabelTv.setPadding(0, 0, 0, ScreenUtil.dp2px(context, 2f))
            priceLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        } else {
            labelTv.visibility = View.VISIBLE
            // costPrice is checked only for null, so any non-null value, including zero, is shown
            // through toString.
            if (itemBean.costPrice != null) {
                priceLabelNumTv.text = itemBean.costPrice.toString()
            }
            priceLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            actionBtn.text = "立即享有"
        }
        // The quality flag is read again at click time, so its value at the moment of the tap
        // decides between sharing and opening the product detail.
        actionBtn.setOnClickListener { view ->
            if (UserInfoCache.getIsQuality(context) == 1) {
                // The mini-program share uses imgs[0] as its thumbnail, or none when there is no
                // image. The thumbnail is requested resized to height 200 with m_lfit.
                val path = "/packageA/pages/appraisalProduct/appraisalProduct?dynamicId=" + itemBean.id
                WeChatShare.shareMiniProgram(
                    context as Activity,
                    path,
                    itemBean.productName,
                    itemBean.imgs.getOrNull(0)?.resize("?x-oss-process=image/resize,h_200,m_lfit"),
                    -1
                )
            } else {
                BaseJumpUtil.startShopDetail(
                    context as Activity,
                    holder.itemView,
                    null,
                    itemBean.activityType,
                    itemBean.id.toString(),
                    "",
                    "",
                    null,
                    null,
                    ""
                )
            }
        }
        // With flag 1, a page tap opens the measure screen for dynamicType and dynamicId, guarded
        // by isFastClick. Otherwise it opens the product detail the same way the button does,
        // without that guard.
        holder.itemView.setOnClickListener { view ->
            if (UserInfoCache.getIsQuality(context) == 1) {
                if (BtnClickUtil.isFastClick(context, view)) {
                    BaseJumpUtil.startMeasure(
                        context as Activity,
                        itemBean.dynamicType,
                        itemBean.dynamicId,
                        ""
                    )
                }
            } else {
                BaseJumpUtil.startShopDetail(
                    context as Activity,
                    holder.itemView,
                    null,
                    itemBean.activityType,
                    itemBean.id.toString(),
                    "",
                    "",
                    null,
                    null,
                    ""
                )
            }
        }
    }

    /**
     * Keeps the page view in view as well as in the inherited itemView; onBindView reads only
     * itemView.
     */
    class BannerViewHolder(@NonNull view: View) :
        RecyclerView.ViewHolder(view) {
        var view: View

        init {
            this.view = view
        }
    }

    init {
        this.context = context
    }
}
