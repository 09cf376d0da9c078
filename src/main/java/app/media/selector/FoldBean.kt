/*
 * Folder entry: label text, one AlbumFile, a count and an isAll flag.
 */
package app.media.selector

import com.evsazo.lwblibrary.imageselector.AlbumFile

data class FoldBean(
    var foldText: String,
    var firstFileAlias: AlbumFile,
    var count: Int,
    var isAll: Boolean = false
)
