package app.media.selector

import com.evsazo.lwblibrary.imageselector.AlbumFile

/**
 * Summary of one folder: its name, one file to represent it, and its count.
 */
data class FoldBean(
    var fold: String,
    var firstFile: AlbumFile,
    var count: Int,
    var isTypeAll: Boolean = false
)
