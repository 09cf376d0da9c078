/*
 * Backs a RecyclerView of goods that starts looping once it holds maxCount items: getItemCount
 * then reports Integer.MAX_VALUE, and onBindViewHolder wraps each position with a modulo.
 * replaceData, appendData and clear change the shared goods list under a lock on the adapter and
 * post a full refresh to the main looper. appendData sends a range insert only while the list
 * stays below maxCount. Each row is a ScrollProductHolder that also receives the newer flag.
 */
package com.soltalia.loginmodule.userCenter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.soltalia.loginmodule.databinding.ItemScrollProductBinding

class ScrollProductAdapter(private val activity: Activity) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * This flag is passed unchanged to every bind; setting it does not trigger a refresh.
     */
    var newer = false
    private var goods: MutableList<MallGoodsBean>? = null
    /**
     * This is the looping threshold. With 4, three goods show as three rows and four goods show as
     * Integer.MAX_VALUE rows.
     */
    var maxCount = 4

    /**
     * The refresh is posted rather than run inline, so it happens on the main thread after the
     * lock has been released.
     */
    private fun scheduleNotify() {
        // 在主线程执行刷新
        Handler(Looper.getMainLooper()).post { notifyDataSetChangedSafely() }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataSetChangedSafely() {
        try {
            notifyDataSetChanged()
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun replaceData(data: MutableList<MallGoodsBean>?) {
        synchronized(this) {
            // Null or empty input is ignored, so this cannot empty the list; clear() does that.
            if (data.isNullOrEmpty()) return
            if (goods == null) {
                goods = mutableListOf()
            } else {
                goods!!.clear()
            }
            goods!!.addAll(data)
            scheduleNotify()
        }
    }

    /** 追加数据，使用范围性通知减少整体刷新 */
    fun appendData(data: MutableList<MallGoodsBean>?) {
        synchronized(this) {
            if (data.isNullOrEmpty()) return
            if (goods == null) {
                // On the first append, goods keeps a reference to the caller's list, so later
                // changes to that list also change goods.
                goods = data
                scheduleNotify()
                return
            }
            // start is the old size. For example, 1 existing item plus 2 new gives an insert at
            // index 1 with count 2. With maxCount 4, reaching 4 switches to a full refresh.
            val start = goods!!.size
            goods!!.addAll(data)
            if (goods!!.size >= maxCount) {
                // The item count becomes endless at maxCount, so a full refresh is used.
                scheduleNotify()
                return
            }
            try {
                // This range notification runs on the caller's thread, and if it throws, a posted
                // full refresh is used instead.
                notifyItemRangeInserted(start, data.size)
            } catch (e: Exception) {
                scheduleNotify()
            }
        }
    }

    fun clear() {
        synchronized(this) {
            // Nothing happens if goods was never set.
            goods?.let {
                it.clear()
                scheduleNotify()
            }
        }
    }

    override fun getItemCount(): Int {
        val size = if (goods != null) goods!!.size else 0

        // 数量达到 maxCount 时循环展示
        return if (size >= maxCount) {
            Integer.MAX_VALUE;
        } else {
            size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ScrollProductHolder) {
            // The modulo maps looping positions back into range; for example, position 9 with 4
            // goods binds goods[1].
            holder.bind(goods!![position % goods!!.size], newer)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemScrollProductBinding.inflate(
            LayoutInflater.from(activity),
            parent,
            false
        )
        return ScrollProductHolder(activity, binding)
    }

    fun isListEmpty(): Boolean {
        // This is true both before any load and after clear().
        return goods?.isEmpty() ?: true
    }

}
