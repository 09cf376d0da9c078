/*
 * Scan result: every AlbumFile in one list, plus the same files grouped by folder name.
 */
package app.media.selector

import com.evsazo.lwblibrary.imageselector.AlbumFile

data class SelectorData(
    var allList: MutableList<AlbumFile>,
    var folderMap: MutableMap<String, MutableList<AlbumFile>>
)
