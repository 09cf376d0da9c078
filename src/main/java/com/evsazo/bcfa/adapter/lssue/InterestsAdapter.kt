/*
 * Builds a mixed list of four row kinds from BaseInterests items: a vertically scrolling
 * strict-list row, a subsidies banner row, a horizontal row of zero-price product cards, and a
 * title row that works as a clickable section header. getItemViewType maps each item's viewType to
 * a type that getLayoutIdForViewType turns into a layout. bindItem then casts the item to the bean
 * class matching that viewType before filling its views. The listener and lifecycleOwner fields
 * are read only when a banner row is bound. Zero-price cards are inflated fresh on each bind by
 * createZeroItemView, which reads zeroChildCount set just before its loop.
 */
package com.evsazo.bcfa.adapter.lssue

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.lssue.BaseInterests
import com.evsazo.bcfa.bean.lssue.InterestsStrictBean
import com.evsazo.bcfa.bean.lssue.InterestsSubsidiesBean
import com.evsazo.bcfa.bean.lssue.InterestsTitleBean
import com.evsazo.bcfa.bean.lssue.InterestsZeroBean
import com.evsazo.bcfa.bean.lssue.InterestsZeroItemBean
import com.evsazo.bcfa.view.frag.lssue.MyInterestsFragment
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.layout.VerticalScrollLayout
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.youth.banner.Banner

import de.hdodenhof.circleimageview.CircleImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import qmyx.adapter.InterestsStrictAdapter
import app.analytics.StatisticsUtil

class InterestsAdapter(context: Context?) : ListBaseAdapter<BaseInterests?>(
    context
) {
    /**
     * Copied into each new InterestsSubsidiesAdapter at bind time, so a banner that is already
     * bound keeps the listener it was given.
     */
    var listener: MyInterestsFragment.OnActionListener? = null
    /**
     * Registered with each subsidies banner through addBannerLifecycleObserver when that row is
     * bound.
     */
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * These type codes equal the raw viewType values 1 to 3 that getItemViewType and
     * getLayoutIdForViewType match on.
     */
    val typeStrict = 1
    val typeSubsidies = 2
    val typeZero = 3
    /**
     * Returned as the view type for any item whose viewType is not 1, 2 or 3. With the default 0,
     * getLayoutIdForViewType maps such items to the title layout.
     */
    var selectedIndex = 0
    /**
     * Card count of the zero-price row being bound. It is set in bindItem before any card is
     * built, so createZeroItemView can spot the last card.
     */
    private var zeroChildCount = 0

    /**
     * Items are dereferenced with !!, so the list must hold no null entries.
     */
    override fun getItemViewType(position: Int): Int {
        val baseInterests = items[position]!!
        return when (baseInterests.viewType) {
            1 -> typeStrict
            2 -> typeSubsidies
            3 -> typeZero
            else -> selectedIndex
        }
    }

    /**
     * Example: type 2 inflates item_interests_subsidies, while type 0 or any other value outside 1
     * to 3 inflates the title layout.
     */
    override fun getLayoutIdForViewType(type: Int): Int {
        return when (type) {
            1 -> R.layout.item_interests_strict
            2 -> R.layout.item_interests_subsidies
            3 -> R.layout.item_interests_zero
            else -> R.layout.item_interests_title
        }
    }

    /**
     * The position serves as the id, so an item's id changes whenever rows before it are inserted
     * or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Dispatches on the item's raw viewType. Each cast assumes that items with that viewType are
     * of the matching bean class, and any viewType other than 1 to 3 is handled as an
     * InterestsTitleBean.
     */
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val baseInterests = items[position]!!
        val viewType = baseInterests.viewType
        if (viewType == typeStrict) {
            val strictBean = baseInterests as InterestsStrictBean
            val verticalScrollLayout =
                holder.findView<VerticalScrollLayout>(R.id.vertical_scroll)
            // A new InterestsStrictAdapter is created on every bind from the strict item list.
            verticalScrollLayout.setAdapter(
                InterestsStrictAdapter(
                    context,
                    strictBean.itemBeans
                )
            )
        } else if (viewType == typeSubsidies) {
            val subsidiesBean = baseInterests as InterestsSubsidiesBean
            val subsidiesBanner = holder.findView<Banner<InterestsZeroItemBean, InterestsSubsidiesAdapter>>(R.id.banner2)
            // Banner height follows the user's quality flag: 325dp when getIsQuality returns 1,
            // otherwise 345dp. InterestsSubsidiesAdapter switches its page content on the same
            // flag.
            if (UserInfoCache.getIsQuality(context) == 1) {
                subsidiesBanner.layoutParams.height = ScreenUtil.dp2px(context, 325f)
            } else {
                subsidiesBanner.layoutParams.height = ScreenUtil.dp2px(context, 345f)
            }
            // A fresh adapter is built on every bind and carries the current listener.
            val subsidiesAdapter = InterestsSubsidiesAdapter(
                context,
                subsidiesBean.itemBeans
            )
            subsidiesAdapter.listener = listener
            subsidiesBanner.setAdapter(subsidiesAdapter).addBannerLifecycleObserver(
                lifecycleOwner
            )
        } else if (viewType == typeZero) {
            val zeroBean = baseInterests as InterestsZeroBean
            val zeroContainer =
                holder.findView<LinearLayout>(R.id.horizontal_child)
            // The holder may be reused, so old cards are removed first; otherwise addView would
            // append to them.
            zeroContainer.removeAllViews()
            // Must be set before the loop, because createZeroItemView compares each index with
            // zeroChildCount - 1. With three items, index 2 gets the 20dp end margin and indexes 0
            // and 1 get 8dp.
            zeroChildCount = zeroBean.itemBeans.size
            for (i in zeroBean.itemBeans.indices) {
                val itemBean = zeroBean.itemBeans[i]
                val itemView = createZeroItemView(
                    itemBean,
                    i
                )
                zeroContainer.addView(itemView)
            }
        } else {
            val titleBean = baseInterests as InterestsTitleBean
            val itemView = holder.findView<RelativeLayout>(R.id.item_view)
            val clickView = holder.findView<AppCompatImageView>(R.id.click)
            val titleTv = holder.findView<MediumBoldTextView>(
                cn.jiguang.imui.R.id.label
            )
            val contentTv =
                holder.findView<MediumBoldTextView>(cn.jiguang.imui.R.id.content)
            val actionBtn =
                holder.findView<MediumBoldTextView>(cn.jiguang.imui.R.id.btn)
            // Title and content are set only when non-empty; otherwise the view keeps whatever
            // text it already had.
            if (!TextUtils.isEmpty(titleBean.title)) {
                titleTv.text = titleBean.title
            }
            if (!TextUtils.isEmpty(titleBean.content)) {
                contentTv.text = titleBean.content
            }
            // The button shows only when btnTxt is non-empty. Otherwise it is set to GONE so it
            // takes no space.
            if (!TextUtils.isEmpty(titleBean.btnTxt) && !titleBean.btnTxt.equals("")) {
                actionBtn.text = titleBean.btnTxt
                actionBtn.visibility = View.VISIBLE
            } else {
                actionBtn.visibility = View.GONE
            }
            // Navigation runs only when BtnClickUtil.isFastClick returns true. Types 1 and 2 open
            // the same hot goods page, and type 3 opens the zero-evaluation index. Each then sends
            // a click event with its own event name, and any other type does nothing.
            itemView?.setOnClickListener { view ->
                if (BtnClickUtil.isFastClick(context, view)) {
                    if (titleBean.type == 1) {
                        ARouter.getInstance().build("/qmyx/webview/activity")
                            .withString(
                                "url",
                                UrlConfig.getH5HashPagesUrl() + "discover/hotGoodsList"
                            )
                            .navigation()
                        val param = JSONObject()
                        param.put("eventName", "严选官")
                        // context is cast to Activity here, so the adapter must be built with an
                        // Activity context for these clicks.
                        StatisticsUtil.sendPageEvent(
                            context as Activity,
                            StatisticsUtil.TYPE_CLICK,
                            "model_main_page",
                            "main_recommend",
                            param
                        )
                    } else if (titleBean.type == 2) {
                        ARouter.getInstance().build("/qmyx/webview/activity")
                            .withString(
                                "url",
                                UrlConfig.getH5HashPagesUrl() + "discover/hotGoodsList"
                            )
                            .navigation()
                        val param = JSONObject()
                        param.put("eventName", "现金补贴")
                        StatisticsUtil.sendPageEvent(
                            context as Activity,
                            StatisticsUtil.TYPE_CLICK,
                            "model_main_page",
                            "main_recommend",
                            param
                        )
                    } else if (titleBean.type == 3) {
                        ARouter.getInstance().build("/qmyx/webview/activity")
                            .withString(
                                "url",
                                UrlConfig.getH5HashPagesUrl() + "zeroEvaluation/index"
                            )
                            .navigation()
                        val param = JSONObject()
                        param.put("eventName", "0元测评")
                        StatisticsUtil.sendPageEvent(
                            context as Activity,
                            StatisticsUtil.TYPE_CLICK,
                            "model_main_page",
                            "main_recommend",
                            param
                        )
                    }
                }
            }
        }
    }

    /**
     * Inflates one card with no parent and gives it wrap-content LinearLayout params, since
     * bindItem adds it to a horizontal LinearLayout.
     */
    private fun createZeroItemView(itemBean: InterestsZeroItemBean, position: Int): View {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.item_interests_zero_child, null)
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (position == zeroChildCount - 1) {
            layoutParams.marginEnd = ScreenUtil.dp2px(context, 20f)
        } else {
            layoutParams.marginEnd = ScreenUtil.dp2px(context, 8f)
        }
        itemView.setLayoutParams(layoutParams)
        val thumb =
            itemView.findViewById<CustomRoundImageView>(cn.jiguang.imui.R.id.thumb)
        val userPic =
            itemView.findViewById<CircleImageView>(cn.jiguang.imui.R.id.user_pic)
        val userName =
            itemView.findViewById<MediumBoldTextView>(cn.jiguang.imui.R.id.user_name)
        val content =
            itemView.findViewById<TextView>(cn.jiguang.imui.R.id.content)
        val price = itemView.findViewById<TextView>(cn.jiguang.imui.R.id.price)
        val btnTv = itemView.findViewById<TextView>(R.id.zero_btn)
        // The view is freshly inflated, so empty image, name or description fields fall back to
        // the layout defaults.
        if (!TextUtils.isEmpty(itemBean.productImg)) {
            BitmapUtil.displayImage(itemBean.productImg, thumb, context)
        }
        if (!TextUtils.isEmpty(itemBean.productName)) {
            userName.text = itemBean.productName
        }
        if (!TextUtils.isEmpty(itemBean.recDescr)) {
            content.text = itemBean.recDescr
        }
        // Example: an originalPrice of 99 is shown as ¥99.
        price.text = "¥" + itemBean.originalPrice
        // original price shown struck through
        price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Tapping a card opens the product detail for this item's activityType and id, passing the
        // card view along; no fast-click check is made here.
        itemView.setOnClickListener { view ->
            BaseJumpUtil.startShopDetail(
                context as Activity,
                itemView,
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
        return itemView
    }
}
