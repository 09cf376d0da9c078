/*
 * Holds the text, local file paths, video size, visibility value, linked product, category, music,
 * image list and two volume levels for a post, and turns them into an Android Parcel and back.
 * writeToParcel and createFromParcel must visit the fields in the same order, and an int flag
 * comes before each nullable non-string value. The four properties declared in the class body are
 * not written, so an instance rebuilt from a Parcel has them all null.
 */
package com.evsazo.lwblibrary.bean.video

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

/**
 * orderId has no default, so every caller must pass it, even as null; the other constructor fields
 * default to null, 0 or 100.
 */
@Keep
data class PublishParam(
    //内容
    var content: String? = null,
    //原始文件
    var withVideoFilePath: String? = null,
    //宽高
    var videoWidth: Int = 0,
    var videoHeight: Int = 0,
    //封面文件
    var withCoverFilePath: String? = null,
    //谁可以看
    var shareAstrict: Int? = null,
    var orderId: String?,
    //topic
    var withTopicId: String? = null,
    //关联商品
    var withProduct: Product? = null,
    //关联分类
    var withCategory: DynamicCategory? = null,
    //原始音乐
    var withMusic: Music? = null,
    //多图
    var withImages: ArrayList<ImageBean>? = null,
    //视频音量
    var volumeVideo: Int = 100,
    //音乐音量
    var volumeMusic: Int = 100

) : Parcelable {
    //封面上传后的地址
    var uploadedCoverUrl: String? = null

    //视频上传后的地址
    var uploadedVideoUrl: String? = null

    //音乐文件
    var withMusicFilePath: String? = null

    //进行视频和图片处理以后的文件
    var muxerVideoFilePath: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly because writeString accepts null; a field added here needs a
     * matching read at the same position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(withVideoFilePath)
        parcel.writeInt(videoWidth)
        parcel.writeInt(videoHeight)
        parcel.writeString(withCoverFilePath)
        // Presence flag: null writes just 0, otherwise 1 then the value, so a shareAstrict of 2
        // becomes 1, 2.
        if (shareAstrict == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(shareAstrict as Int)
        }
        parcel.writeString(orderId)
        parcel.writeString(withTopicId)
        if (withProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its fields inline into the same parcel, so its CREATOR must
            // read back exactly that much or every later read shifts.
            withProduct!!.writeToParcel(parcel, flags)
        }
        if (withCategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            withCategory!!.writeToParcel(parcel, flags)
        }

        if (withMusic == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            withMusic!!.writeToParcel(parcel, flags)
        }

        // Writes the flag, the count, then the items: three images give 1, 3 and three item
        // blocks, while an empty list gives 1, 0 and reads back as empty rather than null.
        if (withImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(withImages!!.size)
            withImages!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(volumeVideo)
        parcel.writeInt(volumeMusic)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the framework
     * looks up when rebuilding it from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PublishParam> {
        override fun createFromParcel(parcel: Parcel): PublishParam {
            var content: String? = parcel.readString()
            var withVideoFilePath: String? = parcel.readString()
            var videoWidth: Int = parcel.readInt()
            var videoHeight: Int = parcel.readInt()
            var withCoverFilePath: String? = parcel.readString()
            var haveShareAstrict: Int = parcel.readInt()
            // A zero flag yields null without reading further; any other flag reads the int that
            // follows it.
            var shareAstrict: Int? = if (haveShareAstrict == 0) null else parcel.readInt()
            var orderId: String? = parcel.readString()
            var withTopicId: String? = parcel.readString()
            var haveWithProduct: Int = parcel.readInt()
            var withProduct: Product? =
                if (haveWithProduct == 0) null else Product.CREATOR.createFromParcel(parcel)
            var haveWithCategory: Int = parcel.readInt()
            var withCategory: DynamicCategory? =
                if (haveWithCategory == 0) null else DynamicCategory.CREATOR.createFromParcel(parcel)

            var haveWithMusic: Int = parcel.readInt()
            var withMusic: Music? =
                if (haveWithMusic == 0) null else Music.CREATOR.createFromParcel(parcel)

            var withImages: ArrayList<ImageBean>? = null
            var haveWithImages = parcel.readInt()
            if (haveWithImages != 0) {
                var size = parcel.readInt()
                withImages = ArrayList<ImageBean>(size)
                // 0..size - 1 is an empty range when size is 0, so no item is read for an empty
                // list.
                for (i in 0..size - 1) {
                    withImages.add(ImageBean.CREATOR.createFromParcel(parcel))
                }
            }

            var volumeVideo: Int = parcel.readInt()
            var volumeMusic: Int = parcel.readInt()
            return PublishParam(
                content,
                withVideoFilePath,
                videoWidth,
                videoHeight,
                withCoverFilePath,
                shareAstrict,
                orderId,
                withTopicId,
                withProduct,
                withCategory,
                withMusic,
                withImages,
                volumeVideo,
                volumeMusic
            )
        }

        override fun newArray(size: Int): Array<PublishParam?> {
            return arrayOfNulls(size)
        }

    }
}
