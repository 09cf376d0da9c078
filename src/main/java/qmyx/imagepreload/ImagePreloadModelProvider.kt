package qmyx.imagepreload

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder

/**
 * Gives Glide's list preloader the image URL of each list position; an empty URL (a row that is
 * not a goods item) preloads nothing.
 */
class ImagePreloadModelProvider(private val context: Context, private val urls: List<String>) :
    ListPreloader.PreloadModelProvider<String> {

    override fun getPreloadItems(position: Int): MutableList<String> {
        val url = urls.getOrNull(position)
        return if (url.isNullOrEmpty()) mutableListOf() else mutableListOf(url)
    }

    override fun getPreloadRequestBuilder(item: String): RequestBuilder<*> {
        return Glide.with(context).load(item)
    }
}
