/*
 * Shows a paged list of MyWalletTiXianBean rows for MyWalletTiXianFragment, with a loading footer
 * that exists only while items do. Pages are appended through addData, which keeps one backing
 * list and picks between a range insert and a full refresh. setLoading rebinds the footer to its
 * loading view or to a hidden container. The footer position is always itemCount minus one, which
 * getItemViewType relies on. addData and clear lock on the adapter.
 */
package com.evsazo.bcfa.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.adapter.wallet.holder.MyWalletTiXianHolder
import com.evsazo.bcfa.bean.wallet.MyWalletTiXianBean
import com.evsazo.bcfa.databinding.ItemMyWalletTixianBinding
import com.evsazo.bcfa.view.frag.wallet.MyWalletTiXianFragment
import com.evsazo.lwblibrary.base.adapter.holder.FootHolder
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBinding

class MyWalletTiXianAdapter(private val fragment: MyWalletTiXianFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val itemViewType = 0
    private val footViewType = 1
    private var loading = false
    /**
     * Null until the first non-empty page. That page's own list object is kept, so later addAll
     * calls grow the caller's list.
     */
    private var beans: MutableList<MyWalletTiXianBean>? = null

    fun addData(data: MutableList<MyWalletTiXianBean>?) {
        synchronized(this) {
            // A null or empty page returns early without a notice.
            if (data.isNullOrEmpty()) return
            if (beans == null) {
                beans = data
                notifyDataSetChanged()
            } else {
                val lastPosition = beans!!.size
                beans!!.addAll(data)
                try {
                    // Coming from an empty list, the footer row appears as well, so everything is
                    // refreshed. Otherwise, with 10 rows a page of 5 inserts positions 10 to 14,
                    // and the footer shifts from 10 to 15.
                    if (lastPosition == 0) notifyDataSetChanged()
                    else notifyItemRangeInserted(lastPosition, data.size)
                } catch (e: Exception) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun setLoading(showLoading: Boolean) {
        this.loading = showLoading
        // Full refresh so that the footer row is bound again with the new loading flag.
        notifyDataSetChanged()
    }

    fun clear() {
        synchronized(this) {
            if (beans != null) {
                // Empties the list in place, so itemCount becomes 0 and no footer row remains.
                beans!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 4 items itemCount is 5, and position 4 is the footer.
        return if (position == itemCount - 1) footViewType else itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyWalletTiXianHolder -> { holder.bind(beans!![position]) }
            is FootHolder -> {
                if (loading) holder.showLoading()
                else holder.hideContainer()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = fragment.requireContext()
        val layoutInflater = LayoutInflater.from(context)
        when (viewType) {
            itemViewType -> {
                val binding = ItemMyWalletTixianBinding.inflate(layoutInflater, parent, false)
                return MyWalletTiXianHolder(binding)
            }
            footViewType -> {
                val binding = ItemFootLoadingBinding.inflate(layoutInflater, parent, false)
                return FootHolder(binding)
            }
        }
        // Reached for any view type other than item or footer.
        throw NullPointerException()
    }

    fun isEmpty(): Boolean = beans.isNullOrEmpty()

    // One extra row for the footer, only when there are items
    override fun getItemCount(): Int {
        val size = beans?.size ?: 0
        return if (size > 0) size + 1 else size
    }

}
