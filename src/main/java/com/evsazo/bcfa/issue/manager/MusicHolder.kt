/*
 * Binds one music row: the title colour and the right panel show whether the item is playing, and
 * the length is shown as two zero-padded numbers. Clicking the row makes it the only playing item
 * through the adapter and reports it to the listener with the sheet. The cancel view clears
 * playing for all items and reports null.
 */
package com.evsazo.bcfa.issue.manager

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback2.MusicCallback
import app.callback2.MusicSheetController
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.video.Music
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView

class MusicHolder(val adapter: MusicAdapter, val bottomSheet: MusicSheetController, view: View, val listener: MusicCallback) : RecyclerView.ViewHolder(view) {

    // Declare variables
    private val titleView: TextView = view.findViewById(cn.jiguang.imui.R.id.tv_title)
    private val timeView: TextView = view.findViewById(cn.jiguang.imui.R.id.tv_time)
    private val playIcon : CustomImageView = view.findViewById(R.id.iv_pp)
    private val rightLayout: View = view.findViewById(R.id.ll_right)
    private val cancelView: TextView = view.findViewById(R.id.tv_cancel)


    /**
     * Listeners are set again on every bind, so a recycled holder always acts on the item it last
     * bound.
     */
    fun bind(music: Music) {

        titleView.text = music.title

        if(music.isPlaying){
            titleView.setTextColor(Color.parseColor("#E8392F"))
            rightLayout.visible()
            playIcon.setImage(R.drawable.ic_camera_voice_dancing)
        }else{
            titleView.setTextColor(Color.parseColor("#333333"))
            rightLayout.gone()
        }


        // A null time or one of zero or less shows --:-- instead.
        music.time?.let {
            if(it > 0){
                // For a time of 125, it / 60 gives 2 and it % 60 gives 5, so the text reads 02:05.
                val second = (it / 60).toInt()
                val minute = (it % 60).toInt()
                var secondStr = second.toString()
                var minuteStr = minute.toString()
                // Only one-digit values get a leading zero; a value of 100 or more keeps all its
                // digits.
                if(secondStr.length == 1){
                    secondStr = "0$secondStr"
                }
                if(minuteStr.length == 1){
                    minuteStr = "0$minuteStr"
                }
                timeView.text = "$secondStr:$minuteStr"
            }else{
                timeView.text = "--:--"
            }
        } ?: let {
            timeView.text = "--:--"
        }

        itemView.setOnClickListener {
            // Every flag is reset first so that only this item is playing; the redraw then shows
            // the flag set on the next line.
            adapter.clearPlaying()
            music.isPlaying = true
            adapter.notifyDataSetChanged()
            listener.onMusicChanged(bottomSheet, music)
        }

        cancelView.setOnClickListener {
            adapter.clearPlaying()
            music.isPlaying = false
            adapter.notifyDataSetChanged()
            listener.onMusicChanged(bottomSheet, null)
        }
    }

}
