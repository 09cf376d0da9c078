/*
 * Binds GoodsBannerBean items to rows of a single photo layout. A bean with an image URL shows
 * that image scaled to the screen width inside a RadiusCardView and hides the empty view. A bean
 * with no URL and an id of -1 instead becomes a blank spacer whose height is the bean's height in
 * dp.
 */
package com.evsazo.bcfa.adapter.production

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.card.RadiusCardView
import com.evsazo.lwblibrary.widget.image.CustomImageView

class GoodsDetailInfoPhotoAdapter(context: Context?) : ListBaseAdapter<GoodsBannerBean>(context) {

    var mode = 0
        private set
    val itemType = 0x01

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_goods_detail_info_photo
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean = items.get(position)
        val nub = holder.findView<RadiusCardView>(R.id.cardView)
        val image = holder.findView<CustomImageView>(R.id.img)
        val emptyLayout = holder.findView<View>(R.id.empty_view)
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            image.setUseDefaultPlaceholder(true)
            image.setImageMaxWidth(bean.imgUrl, ScreenUtil.getScreenWidth(context))
            image.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE

            // this particular image gets rounded bottom corners
            if("https://img.shop.example/other/e7701fddd8d34ad581ac928f149e4609.png" == bean.imgUrl) {
                // The dimension is read from the card's own resources and converted to a float
                // pixel value for setRadius.
                val dp12 = nub.context.resources.getDimensionPixelSize(R.dimen.dp_12).toFloat()
                nub.setRadius(0f, 0f,
                    dp12, dp12
                )
            } else {
                // Every other image resets all four radii, so a recycled card does not keep the
                // rounded corners of an earlier item.
                nub.setRadius(0f, 0f, 0f, 0f)
            }

        } else {
            // A bean with no URL and any id other than -1 changes no views, so the row keeps
            // whatever visibility it already had.
            if (bean.id == -1) {
                emptyLayout.minimumHeight = ScreenUtil.dp2px(context, bean.height)
                image.visibility = View.GONE
                emptyLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder from one
     * position for another, even though every type inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
