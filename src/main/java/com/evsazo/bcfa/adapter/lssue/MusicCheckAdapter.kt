/*
 * Lists music tracks to choose from, with each row showing a title, a time and a play/pause status
 * icon. The icon's selected state mirrors the bean's isPlay flag. The time shows what is left once
 * playback has started and the full duration before that. Taps on the status icon and on the play
 * text send the row's bean to the listener through separate callbacks.
 */
package com.evsazo.bcfa.adapter.lssue

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.lssue.IssueMusicBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

/**
 * 音乐选择adapter
 */
class MusicCheckAdapter(context: Context?) : ListBaseAdapter<IssueMusicBean>(context) {

    /**
     * Receives status and play taps; while it is null, both taps are ignored.
     */
    var listener: OnMusicActionListener? = null

    override fun getLayoutIdForViewType(type: Int): Int {
        return R.layout.item_music_check
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val item = items[position]!!
        //标题
        val title: TextView = holder.findView<View>(R.id.music_name) as MediumBoldTextView
        //时长
        val time: TextView = holder.findView<View>(R.id.music_time) as TextView
        //播放名字
        val play: TextView = holder.findView<View>(R.id.music_play) as TextView
        //暂停/播放 状态
        val status: AppCompatImageView = holder.findView<View>(R.id.music_status) as AppCompatImageView

        // The selected state follows isPlay, so the icon only changes when the row is bound again
        // after the flag changes.
        status.isSelected = item.isPlay
        // Once playback has moved, the remaining time is shown. For example, musicDuration 180000
        // with currentPosition 60000 formats 120000 through DateUtils.getMSTime. Otherwise the
        // full duration is shown.
        if (item.currentPosition > 0){
            time.text = DateUtils.getMSTime(item.musicDuration-item.currentPosition)
        }else{
            time.text = DateUtils.getMSTime(item.musicDuration)
        }

        title.text = item.title
        status.setOnClickListener {
            listener?.onStatusClick(item)
        }
        play.setOnClickListener {
            listener?.onPlayClick(item)
        }

    }

    interface OnMusicActionListener{

        fun onStatusClick(music: IssueMusicBean)

        fun onPlayClick(music: IssueMusicBean)

    }
}
