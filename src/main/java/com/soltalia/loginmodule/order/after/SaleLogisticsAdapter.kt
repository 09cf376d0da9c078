/*
 * Binds logistics entries to timeline rows: each row shows the entry's time and, when present, its
 * text, and every row but the first shows its connecting line. `getItemCount` can limit how many
 * entries appear through `count`.
 */
package com.soltalia.loginmodule.order.after

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.soltalia.loginmodule.LoginResources
import com.soltalia.loginmodule.bean.order.LogisticsBean

class SaleLogisticsAdapter(contxt: Context?) : ListBaseAdapter<LogisticsBean>(contxt) {
    // Item count override; -1 or 0 means the full list size is used
    var count = 0

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return LoginResources.LayoutIds.itemSaleLogistics
    }
    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean: LogisticsBean = items[position]
        val titleText: MediumBoldTextView = holder.findView(LoginResources.LoginIds.logisticsTitle)
        val contentText: TextView = holder.findView(LoginResources.LoginIds.logisticsContent)
        val timeText: TextView = holder.findView(LoginResources.LoginIds.logisticsTime)
        val dotImage: AppCompatImageView = holder.findView(LoginResources.LoginIds.logisticsDot)
        val lineView: View = holder.findView(LoginResources.LoginIds.logisticsLine)
        // `INVISIBLE` keeps the line's space on the first row, so rows stay aligned.
        if (position == 0) {
            lineView.setVisibility(View.INVISIBLE)
        } else {
            lineView.setVisibility(View.VISIBLE)
        }
        // `TextUtils.isEmpty` treats both null and "" as empty, so either hides the content view
        // entirely.
        if (!TextUtils.isEmpty(bean.context)) {
            contentText.text = bean.context
            contentText.setVisibility(View.VISIBLE)
        } else {
            contentText.setVisibility(View.GONE)
        }
        // The time is set on every row, whether or not the content is shown.
        timeText.text = bean.time
    }

    /**
     * Any other value caps the list size. For example, with 8 items and count = 3, only the
     * first 3 rows are shown.
     */
    override fun getItemCount(): Int {
        if (count == -1 || count == 0) {
            return items.size
        }
        return minOf(count, items.size)
    }
}
