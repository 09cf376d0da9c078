/*
 * Supplies banner goods to a RecyclerView as ScrollBannerHolder rows and loops them once there are
 * countLimit or more. setBanners copies incoming data into the adapter's own list, appendBanners
 * adds to it and clear empties it, all under the adapter's lock. Most refreshes are posted to the
 * main looper, so the list changes at once but the view learns of the change on a later
 * main-thread pass. Each bind passes the current playing flag to the holder.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.active.holder.ScrollBannerHolder
import com.evsazo.bcfa.databinding.ItemScrollBannerBinding
import com.evsazo.lwblibrary.bean.product.MallGoodsBean

class ScrollBannerAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With the default of 4, three banners show once and four or more repeat without end.
     */
    var countLimit = 4
    /**
     * This flag is read only while binding, so a change reaches a row only when that row is next
     * bound.
     */
    var playing = false

    private var banners: MutableList<MallGoodsBean>? = null

    // Refresh on the main thread
    @SuppressLint("NotifyDataSetChanged")
    private fun postNotifyDataSetChanged() {
        Handler(Looper.getMainLooper()).post(Runnable {
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setBanners(data: MutableList<MallGoodsBean>?) {
        synchronized(this@ScrollBannerAdapter) {
            if (data != null && data.isNotEmpty()) {
                if (banners == null) {
                    // The contents are copied, so the caller's list is not shared; null or empty
                    // input leaves the current banners untouched.
                    banners = mutableListOf()
                } else {
                    banners!!.clear()
                }
                banners?.addAll(data)

                postNotifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun appendBanners(data: MutableList<MallGoodsBean>?) {
        synchronized(this@ScrollBannerAdapter) {
            if (data != null && data.isNotEmpty()) {
                if (banners == null) {
                    banners = data
                    postNotifyDataSetChanged()
                } else {
                    val positionStart = banners!!.size
                    banners!!.addAll(data)
                    try {
                        // This ranged notify runs on the calling thread, and only the fallback is
                        // posted.
                        notifyItemRangeInserted(positionStart, data.size)
                    } catch (e: Exception) {
                        postNotifyDataSetChanged()
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        synchronized(this@ScrollBannerAdapter) {
            if (banners != null) {
                banners!!.clear()
                postNotifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        var size = banners?.size ?: 0

        // Enough items: report an endless count so the banner loops
        return if (size >= countLimit) {
            Int.MAX_VALUE
        } else {
            size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ScrollBannerHolder) {
            val list = banners
            // An emptied list would make the modulo divide by zero, so binding stops here;
            // otherwise, position 9 with 4 banners binds index 1.
            if (list.isNullOrEmpty()) return
            val mallGoodsBean = list[position % list.size]
            holder.bindBanner(mallGoodsBean, playing)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemScrollBannerBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ScrollBannerHolder(activity, binding)
    }

    fun isBannersEmpty(): Boolean = banners.isNullOrEmpty()
}
