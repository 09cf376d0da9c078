/*
 * Binds one MeasurementBean into a video row. A bean reporting isEmpty() leaves the row invisible.
 * Otherwise the row's IjkVideoView is pointed at the bean's video and given a freshly built
 * TikTokController carrying a new TikTokView component, then the title and author fields are
 * filled and the row is tagged with the bean. Because rows are recycled, every bind replaces the
 * controller and overlay and rewrites both text fields.
 */
package com.evsazo.bcfa.adapter.measurement.holder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.NewVideoListFragment
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.controller.TikTokController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.video.view.TikTokView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import app.video.render.TextureRenderViewFactory

class NewVideoHolder(private val fragment: NewVideoListFragment, private val rootView: View)
    : SuperViewHolder(rootView) {

    fun bind(measurementBean: MeasurementBean) {
        // invisible keeps the row's space, and the early return leaves the other views holding
        // whatever they showed before.
        if(measurementBean.isEmpty()){
            itemView.invisible()
            return
        }
        itemView.visible()
        var time: Long = 0
        var start = System.currentTimeMillis()
        // requireActivity throws IllegalStateException when the fragment is not attached, which
        // stops the bind before any view work. The returned activity is not used.
        fragment.requireActivity()
        val mContainer = findView<FrameLayout>(R.id.container)
        val title = findView<TextView>(R.id.title)
        val name = findView<MediumBoldTextView>(R.id.name)
        val videoView = findView<IjkVideoView>(R.id.tiktok_View)
        videoView.setUrl(measurementBean.video)
        val mTikTokView = TikTokView(rootView.context)
        mTikTokView.setData(measurementBean, false)
        val mController = TikTokController(rootView.context, measurementBean)
        // Looping, MediaCodec decoding, accurate seek and the texture render view are set again on
        // every bind, along with the new controller.
        videoView.setLooping(true)

        videoView.setEnableMediaCodec(true)
        videoView.setEnableAccurateSeek (true)
        val factory = TextureRenderViewFactory.create()
        videoView.setRenderViewFactory(factory)
        videoView.setVideoController(mController)
        videoView.postDelayed(this::doNothing, 100)
        mController.addControlComponent(mTikTokView, true)
        val currentVideoSize = videoView.getVideoSize()
        // The elapsed time covers view lookup and player setup since start. It is logged together
        // with the title and the first entry of getVideoSize.
        time = System.currentTimeMillis() - start
        LogUtil.d("##NewVideoAdapter controllerThumb2:" + time + " " + measurementBean.title + " " + currentVideoSize[0])

        // The title is set when non-empty and cleared otherwise.
        if(!TextUtils.isEmpty(measurementBean?.title)){
            title.text = measurementBean?.title
        }else{
            title.text = ""
        }
        // userName takes priority, then name, and otherwise the field is cleared.
        if(!TextUtils.isEmpty(measurementBean?.userName)){
            name.text = measurementBean?.userName
        }else if(!TextUtils.isEmpty(measurementBean?.name)){
            name.text = measurementBean?.name
        }else{
            name.text = ""
        }

        // The tag holds the bound bean, so code that only holds the row view can reach it.
        rootView.tag = measurementBean
    }

    private fun doNothing() {
    }
}
