/*
 * Lists music items, creating MusicHolder rows that get this adapter, the sheet and the callback
 * so each row can change the playing state itself. The playing flag lives on each Music item.
 * clearPlaying and updatePlaying rewrite that flag across the whole list and redraw.
 */
package com.evsazo.bcfa.issue.manager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback2.MusicCallback
import app.callback2.MusicSheetController
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.video.Music

class MusicAdapter(val activity: BaseActivity,
                   val bottomSheet: MusicSheetController,
                   val listener: MusicCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setData, so the count is 0 until then; binding reads it with !! and relies
     * on that order.
     */
    private var musics: List<Music>? = null

    fun setData(list: List<Music>) {
        musics = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MusicHolder).bind(musics!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_publish_music, parent, false)
        return MusicHolder(this, bottomSheet, view, listener)
    }

    override fun getItemCount(): Int = musics?.size ?: 0

    fun clearPlaying(){
        musics?.forEach { it.isPlaying = false }
        notifyDataSetChanged()
    }
    fun updatePlaying(music : Music?){
        // The one item whose id equals the given id is marked playing. With null, only items whose
        // own id is null would match.
        musics?.forEach { it.isPlaying = it.id == music?.id}
        notifyDataSetChanged()
    }
}
