/*
 * Supplies a youth banner with MallGoodsBean pages. Each page inflates item_home_bt from the
 * stored context and shows the product image and a yen-prefixed price.
 */
package com.evsazo.bcfa.adapter.active

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.imui.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.youth.banner.adapter.BannerAdapter

class BannerPageAdapter(var context: Context?, datas: List<MallGoodsBean>?) : BannerAdapter<MallGoodsBean, BannerPageAdapter.BannerViewHolder>(datas) {

    /**
     * Holds only the inflated page. Its views are looked up again on each bind rather than cached.
     */
    class BannerViewHolder(var view:View): RecyclerView.ViewHolder(view) {
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // context must be non-null here, because the non-null assertion throws otherwise.
        val view = LayoutInflater.from(context!!).inflate(com.evsazo.bcfa.R.layout.item_home_bt, parent, false);
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, itemBean: MallGoodsBean?, position: Int, size: Int) {
        val layout = holder?.itemView?.findViewById<LinearLayout>(R.id.prent_view)
        val cover = holder?.itemView?.findViewById<CustomImageView>(com.evsazo.bcfa.R.id.cover)
        val price = holder?.itemView?.findViewById<TextView>(R.id.price)
        // Both fields require a non-null itemBean. The price passes through MoneyUtil.moneyPrice
        // before the yen sign is added.
        cover?.setImage(itemBean!!.getProductImg())
        price?.text = "¥" + MoneyUtil.moneyPrice(itemBean!!.getPrice())
    }

}
