/*
 * Shows ReductionBean rows in a RecyclerView, one ReductionHolder per row, built with the
 * activity's layout inflater. The adapter keeps its own list, which setData fills and redraws in
 * full.
 */
package com.evsazo.bcfa.adapter.member

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.adapter.member.holder.ReductionHolder
import com.evsazo.bcfa.bean.member.ReductionBean
import com.evsazo.bcfa.databinding.ItemFriendReductionBinding
import com.evsazo.bcfa.member.FriendReductionActivity

class ReductionAdapter(private val activity: FriendReductionActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val data = mutableListOf<ReductionBean>()

    /**
     * Null or empty input is ignored and the current rows stay. This method can replace the list
     * but can never empty it.
     */
    fun setData(data: List<ReductionBean>?){
        if(null != data && data.isNotEmpty()){
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReductionHolder).bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFriendReductionBinding.inflate(LayoutInflater.from(activity),parent,false)
        return ReductionHolder(activity,binding)
    }

    override fun getItemCount() = data.size

}
