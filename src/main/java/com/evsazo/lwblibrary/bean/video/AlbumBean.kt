/*
 * Plain mutable holder for one album or media entry, with no logic; every field has a default so
 * callers can fill it piecemeal.
 */
package com.evsazo.lwblibrary.bean.video

import android.graphics.Bitmap

class AlbumBean {
    var photoId: Int? = 0 //封面ID
    var photoName //文件夹全称
            : String? = null
    var photoPath: String? = null
    var photoTitle //文件夹名称
            : String? = null
    var photoSize: Int? = 0 //文件夹下图片数量
    var isCheck = false
    var currentIndex = 0
    var bitmap: Bitmap? = null
    var duration: Long = 0
}
