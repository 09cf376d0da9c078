package qmyx.preload

import android.app.Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.evsazo.lwblibrary.bean.video.MeasurementBean

/**
 * The covers Glide loads ahead of a video list's scroll (NewVideoListFragment's RecyclerViewPreloader): the item at a
 * position, and its cover image.
 */
class PreloadModelProvider(private val activity: Activity, private val items: List<MeasurementBean>) :
    ListPreloader.PreloadModelProvider<MeasurementBean> {

    override fun getPreloadItems(position: Int): List<MeasurementBean> =
        if (position in items.indices) listOf(items[position]) else emptyList()

    override fun getPreloadRequestBuilder(item: MeasurementBean): RequestBuilder<*> = Glide.with(activity).load(item.img)
}
