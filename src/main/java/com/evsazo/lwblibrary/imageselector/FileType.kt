/*
 * Gives each media kind a fixed integer code: 0 for images and 1 for videos.
 */
package com.evsazo.lwblibrary.imageselector

enum class FileType(val value: Int) {

    TYPE_IMAGE(0),
    TYPE_VIDEO(1)

}
