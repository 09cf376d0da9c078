/*
 * Holds one feed item's video, author, product and music fields as a mutable data class and
 * carries it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor work as a pair: each property is written and read back in one fixed sequence, with
 * nullable Int and Long values behind a 0/1 presence flag, Booleans as 0/1 ints and the barrage
 * list as flag, size and elements. equals, hashCode and toString are written out by hand over all
 * 75 constructor properties in declaration order. The body property isPublishingVideo is left out
 * of all of these, so it is not compared and comes back false after a parcel round trip.
 */
package com.evsazo.lwblibrary.bean.video

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep
import kotlin.math.max

/**
 * Description: 视频预览的字段集合
 *
 */
@Keep
data class MeasurementBean  (
    var id: Int = 0,
    var userId: Int = 0,
    var userName: String? = null,
    var name: String? = null,
    var headImg: String? = null,
    var userSignature: String? = null,
    var isAttention: String? = null,         // 是否关注
    var isCollect: Int = 0,            // 是否收藏 1为已收藏
    var title: String? = null,               // 视频标题
    var categoryId: String? = null,     // 视频分类ID
    var content: String? = null,           // 视频内容
    var isReason: Int? = null,
    var orderInfoId: String? = null,     // 订单ID
    var shareNum: Int? = null,      // 分享个数
    var commentNum: Int? = null,        // 视频评论个数
    var praiseNum: Int = 0,    // 点赞个数
    var topVideo: Int = 0,   // 是否置顶
    var collectNum: Int = 0,
    var isLike: Int = 0,          // 是否点赞
    var status: Int = 0,          // 视频状态
    var playNum: Int = 0,
    var follow: Int? = null,  // 是否关注
    var saleNum: Int? = null,    // 商品销量
    var img: String? = null, //封面图
    var width:Int = 0,
    var height:Int = 0,
    var imgWidth:Float  = 0f,
    var imgHeight:Float = 0f,
    var coverWidth:Int = 0,
    var coverHeight:Int = 0,
    var video: String? = null,   // 视频存储地址
    var realStatus: Int? = null,
    var lineStatus: Int? = null,
    var reason: String? = null,
    var isZombie: Long? = null,
    var isActivity: String? = null,
    var activityType: String? = null,
    var productId: Int? = null,
    var sameProductVideoCount: Int? = null,
    var productImg:String? = null,  // 商品图
    var productName: String? = null,
    var categoryName: String? = null,
    var prodcutPrice: String? = null,              // 商品价格
    var originalPrice: Float = 0.0f,       // 商品原价
    var volumeStr: String? = null,
    var volumeStrNew: String? = null,
    var playCountStr: String? = null,
    var virtualStock: Int? = null,        // 虚拟库存
    var createTime: Long = 0L,
    var updateTime: Long = 0L,
    var productStatus: String? = null,
    var publishFlag: String? = null,
    var dynamicType: String? = null,
    var dynamicText: String? = null,
    var videoOrImg: String? = null,      // 图片或视频类型
    var similaritySum: String? = null,  //相似款数
    var isOneself: Boolean = false, //是否是自己
    var buySum: String? = null,
    var productInfo: String? = null,
    var isZeroEvaluation: Boolean = false,
    var productType: String? = null,
    var incomeAmount: String? = null,//收益
    var barrages: ArrayList<BarragesBean>? = null,//弹幕
    var isUpdate: Boolean = false,      //是否是更新
    var isSelect: Boolean = false,      //是否选中
    var shelvesId: String? = null,
    var countdownTime: Int = 0,//倒计时
    var musicUrl:String? = null,//音乐链接地址
    var musicId:Int = 0,
    var dynamicDistinction:Int =  0,
    var musicTitle:String? = null,
    var musicDuration: String? = null,
    var isCheck: String? = null,
    var waterfallTemplateType:String? = null,//通过这个进行模板区分
    var maxLines:Int  = 0
): Parcelable,BaseMeasurementBean() {
    //视频发布中
    var isPublishingVideo:Boolean = false

    // Collect count for display, clamped so it is never negative and is at least 1 while isCollect
    // is 1. Example: isCollect 1 with collectNum 0 gives 1; isCollect 0 with collectNum -2 gives
    // 0; collectNum 7 gives 7 either way.
    val fixedCollectNum: Int
        get() {
        // Only the exact value 1 counts as collected; any other isCollect, such as 2, takes the
        // lower bound of 0.
        return if (isCollect == 1) {
            max(1, collectNum)
        } else {
            // max with 0 lifts a negative count to zero and leaves every other count unchanged.
            max(0, collectNum)
        }
    }

    // An item counts as empty when id is still 0, which is also its default, so a bean built with
    // no arguments is empty; no other field is checked.
    fun isEmpty():Boolean{
        return id == 0
    }


    // Equality is by value across every constructor property; the reference check returns early,
    // and anything that is not a MeasurementBean, including null, is unequal. super.equals is not
    // called and isPublishingVideo takes no part, so two beans differing only there are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeasurementBean) return false

        // Checks run in declaration order and return at the first mismatch, so two items with
        // different ids are settled after one comparison.
        if (id != other.id) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (name != other.name) return false
        if (headImg != other.headImg) return false
        if (userSignature != other.userSignature) return false
        if (isAttention != other.isAttention) return false
        if (isCollect != other.isCollect) return false
        if (title != other.title) return false
        if (categoryId != other.categoryId) return false
        if (content != other.content) return false
        if (isReason != other.isReason) return false
        if (orderInfoId != other.orderInfoId) return false
        if (shareNum != other.shareNum) return false
        if (commentNum != other.commentNum) return false
        if (praiseNum != other.praiseNum) return false
        if (topVideo != other.topVideo) return false
        if (collectNum != other.collectNum) return false
        if (isLike != other.isLike) return false
        if (status != other.status) return false
        if (playNum != other.playNum) return false
        if (follow != other.follow) return false
        if (saleNum != other.saleNum) return false
        if (img != other.img) return false
        if (width != other.width) return false
        if (height != other.height) return false
        // Float fields count as equal only when compareTo returns 0.
        if (imgWidth.compareTo(other.imgWidth) != 0) return false
        if (imgHeight.compareTo(other.imgHeight) != 0) return false
        if (coverWidth != other.coverWidth) return false
        if (coverHeight != other.coverHeight) return false
        if (video != other.video) return false
        if (realStatus != other.realStatus) return false
        if (lineStatus != other.lineStatus) return false
        if (reason != other.reason) return false
        if (isZombie != other.isZombie) return false
        if (isActivity != other.isActivity) return false
        if (activityType != other.activityType) return false
        if (productId != other.productId) return false
        if (sameProductVideoCount != other.sameProductVideoCount) return false
        if (productImg != other.productImg) return false
        if (productName != other.productName) return false
        if (categoryName != other.categoryName) return false
        if (prodcutPrice != other.prodcutPrice) return false
        if (originalPrice.compareTo(other.originalPrice) != 0) return false
        if (volumeStr != other.volumeStr) return false
        if (volumeStrNew != other.volumeStrNew) return false
        if (playCountStr != other.playCountStr) return false
        if (virtualStock != other.virtualStock) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (productStatus != other.productStatus) return false
        if (publishFlag != other.publishFlag) return false
        if (dynamicType != other.dynamicType) return false
        if (dynamicText != other.dynamicText) return false
        if (videoOrImg != other.videoOrImg) return false
        if (similaritySum != other.similaritySum) return false
        if (isOneself != other.isOneself) return false
        if (buySum != other.buySum) return false
        if (productInfo != other.productInfo) return false
        if (isZeroEvaluation != other.isZeroEvaluation) return false
        if (productType != other.productType) return false
        if (incomeAmount != other.incomeAmount) return false
        // Barrage lists use the list's own equals, so they match only when both are null or hold
        // equal elements in the same order.
        if (barrages != other.barrages) return false
        if (isUpdate != other.isUpdate) return false
        if (isSelect != other.isSelect) return false
        if (shelvesId != other.shelvesId) return false
        if (countdownTime != other.countdownTime) return false
        if (musicUrl != other.musicUrl) return false
        if (musicId != other.musicId) return false
        if (dynamicDistinction != other.dynamicDistinction) return false
        if (musicTitle != other.musicTitle) return false
        if (musicDuration != other.musicDuration) return false
        if (isCheck != other.isCheck) return false
        if (waterfallTemplateType != other.waterfallTemplateType) return false
        if (maxLines != other.maxLines) return false

        return true
    }

    // Folds each property into result with the multiply-by-31 step, in the same order equals
    // checks them, so beans that are equal always get equal hashes. Int overflow wraps. Every
    // field is a mutable var, so changing one after the bean is placed in a HashSet or used as a
    // HashMap key leaves it filed under its old hash.
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + userId
        // Null references add 0, so a null userName and one whose hashCode is 0 hash alike; equals
        // still tells them apart.
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (headImg?.hashCode() ?: 0)
        result = 31 * result + (userSignature?.hashCode() ?: 0)
        result = 31 * result + (isAttention?.hashCode() ?: 0)
        result = 31 * result + isCollect
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (isReason?.hashCode() ?: 0)
        result = 31 * result + (orderInfoId?.hashCode() ?: 0)
        result = 31 * result + (shareNum?.hashCode() ?: 0)
        result = 31 * result + (commentNum?.hashCode() ?: 0)
        result = 31 * result + praiseNum
        result = 31 * result + topVideo
        result = 31 * result + collectNum
        result = 31 * result + isLike
        result = 31 * result + status
        result = 31 * result + playNum
        result = 31 * result + (follow?.hashCode() ?: 0)
        result = 31 * result + (saleNum?.hashCode() ?: 0)
        result = 31 * result + (img?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + imgWidth.hashCode()
        result = 31 * result + imgHeight.hashCode()
        result = 31 * result + coverWidth
        result = 31 * result + coverHeight
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (realStatus?.hashCode() ?: 0)
        result = 31 * result + (lineStatus?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (isZombie?.hashCode() ?: 0)
        result = 31 * result + (isActivity?.hashCode() ?: 0)
        result = 31 * result + (activityType?.hashCode() ?: 0)
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (sameProductVideoCount?.hashCode() ?: 0)
        result = 31 * result + (productImg?.hashCode() ?: 0)
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + (prodcutPrice?.hashCode() ?: 0)
        result = 31 * result + originalPrice.hashCode()
        result = 31 * result + (volumeStr?.hashCode() ?: 0)
        result = 31 * result + (volumeStrNew?.hashCode() ?: 0)
        result = 31 * result + (playCountStr?.hashCode() ?: 0)
        result = 31 * result + (virtualStock?.hashCode() ?: 0)
        // Long timestamps contribute Long.hashCode, which XORs the high and low 32 bits, so values
        // differing only in upper bits can still collide.
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (productStatus?.hashCode() ?: 0)
        result = 31 * result + (publishFlag?.hashCode() ?: 0)
        result = 31 * result + (dynamicType?.hashCode() ?: 0)
        result = 31 * result + (dynamicText?.hashCode() ?: 0)
        result = 31 * result + (videoOrImg?.hashCode() ?: 0)
        result = 31 * result + (similaritySum?.hashCode() ?: 0)
        // Booleans add 1 or 0, the same encoding writeToParcel uses for them.
        result = 31 * result + (if (isOneself) 1 else 0)
        result = 31 * result + (buySum?.hashCode() ?: 0)
        result = 31 * result + (productInfo?.hashCode() ?: 0)
        result = 31 * result + (if (isZeroEvaluation) 1 else 0)
        result = 31 * result + (productType?.hashCode() ?: 0)
        result = 31 * result + (incomeAmount?.hashCode() ?: 0)
        result = 31 * result + (barrages?.hashCode() ?: 0)
        result = 31 * result + (if (isUpdate) 1 else 0)
        result = 31 * result + (if (isSelect) 1 else 0)
        result = 31 * result + (shelvesId?.hashCode() ?: 0)
        result = 31 * result + countdownTime
        result = 31 * result + (musicUrl?.hashCode() ?: 0)
        result = 31 * result + musicId
        result = 31 * result + dynamicDistinction
        result = 31 * result + (musicTitle?.hashCode() ?: 0)
        result = 31 * result + (musicDuration?.hashCode() ?: 0)
        result = 31 * result + (isCheck?.hashCode() ?: 0)
        result = 31 * result + (waterfallTemplateType?.hashCode() ?: 0)
        result = 31 * result + maxLines
        return result
    }

    // Lists every constructor property in declaration order; barrages prints through the list's
    // own toString, and isPublishingVideo is not shown.
    override fun toString(): String {
        return "MeasurementBean(id=$id, userId=$userId, userName=$userName, name=$name, headImg=$headImg, userSignature=$userSignature, isAttention=$isAttention, isCollect=$isCollect, title=$title, categoryId=$categoryId, content=$content, isReason=$isReason, orderInfoId=$orderInfoId, shareNum=$shareNum, commentNum=$commentNum, praiseNum=$praiseNum, topVideo=$topVideo, collectNum=$collectNum, isLike=$isLike, status=$status, playNum=$playNum, follow=$follow, saleNum=$saleNum, img=$img, width=$width, height=$height, imgWidth=$imgWidth, imgHeight=$imgHeight, coverWidth=$coverWidth, coverHeight=$coverHeight, video=$video, realStatus=$realStatus, lineStatus=$lineStatus, reason=$reason, isZombie=$isZombie, isActivity=$isActivity, activityType=$activityType, productId=$productId, sameProductVideoCount=$sameProductVideoCount, productImg=$productImg, productName=$productName, categoryName=$categoryName, prodcutPrice=$prodcutPrice, originalPrice=$originalPrice, volumeStr=$volumeStr, volumeStrNew=$volumeStrNew, playCountStr=$playCountStr, virtualStock=$virtualStock, createTime=$createTime, updateTime=$updateTime, productStatus=$productStatus, publishFlag=$publishFlag, dynamicType=$dynamicType, dynamicText=$dynamicText, videoOrImg=$videoOrImg, similaritySum=$similaritySum, isOneself=$isOneself, buySum=$buySum, productInfo=$productInfo, isZeroEvaluation=$isZeroEvaluation, productType=$productType, incomeAmount=$incomeAmount, barrages=$barrages, isUpdate=$isUpdate, isSelect=$isSelect, shelvesId=$shelvesId, countdownTime=$countdownTime, musicUrl=$musicUrl, musicId=$musicId, dynamicDistinction=$dynamicDistinction, musicTitle=$musicTitle, musicDuration=$musicDuration, isCheck=$isCheck, waterfallTemplateType=$waterfallTemplateType, maxLines=$maxLines)"
    }

    // Rebuilds a bean by passing parcel reads straight into the primary constructor in declaration
    // order. Each read must match the type and position of the matching write in writeToParcel,
    // because a Parcel carries no field names and one extra or missing read shifts every value
    // after it. For a nullable Int, a leading 0 means null and no value follows; otherwise the
    // value follows, so shareNum 5 arrives as 1 then 5 and a null shareNum as a lone 0. Booleans
    // come back true for any nonzero int.
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // The size is read after the presence flag and sets both the list's initial capacity
            // and how many readParcelable calls follow.
            val size = parcel.readInt()
            // entries read as null stay in the list
            ArrayList<BarragesBean?>(size).apply {
                // Reads exactly size entries, so the parcel position lands on the isUpdate flag
                // next; reading fewer or more would misalign every remaining field.
                for (i in 0 until size) {
                    // The class loader that loaded MeasurementBean is used to resolve each
                    // element's class. The cast below is unchecked because generic types are
                    // erased, so it does not inspect the elements.
                    add(parcel.readParcelable<BarragesBean>(MeasurementBean::class.java.classLoader))
                }
            } as ArrayList<BarragesBean>
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    // Writes fields in exactly the order the private constructor reads them, so any new property
    // must be added at the same position in both. Non-null Ints, Longs and Floats are written raw;
    // Strings go through writeString, which also accepts null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeString(userName)
        parcel.writeString(name)
        parcel.writeString(headImg)
        parcel.writeString(userSignature)
        parcel.writeString(isAttention)
        parcel.writeInt(isCollect)
        parcel.writeString(title)
        parcel.writeString(categoryId)
        parcel.writeString(content)

        // Nullable Int pattern: a lone 0 for null, else 1 followed by the value. The !! is needed
        // because a var property is not smart-cast after a null check; it is reached only in the
        // non-null branch.
        if (isReason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isReason!!)
        }

        parcel.writeString(orderInfoId)

        if (shareNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(shareNum!!)
        }

        if (commentNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commentNum!!)
        }

        parcel.writeInt(praiseNum)
        parcel.writeInt(topVideo)
        parcel.writeInt(collectNum)
        parcel.writeInt(isLike)
        parcel.writeInt(status)
        parcel.writeInt(playNum)

        if (follow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(follow!!)
        }

        if (saleNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(saleNum!!)
        }

        parcel.writeString(img)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeFloat(imgWidth)
        parcel.writeFloat(imgHeight)
        parcel.writeInt(coverWidth)
        parcel.writeInt(coverHeight)
        parcel.writeString(video)

        if (realStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(realStatus!!)
        }

        if (lineStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lineStatus!!)
        }

        parcel.writeString(reason)

        // isZombie uses the same flag pattern but writes a Long after the flag, matching readLong
        // on the read side.
        if (isZombie == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(isZombie!!)
        }

        parcel.writeString(isActivity)
        parcel.writeString(activityType)

        if (productId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productId!!)
        }

        if (sameProductVideoCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sameProductVideoCount!!)
        }

        parcel.writeString(productImg)
        parcel.writeString(productName)
        parcel.writeString(categoryName)
        parcel.writeString(prodcutPrice)
        parcel.writeFloat(originalPrice)
        parcel.writeString(volumeStr)
        parcel.writeString(volumeStrNew)
        parcel.writeString(playCountStr)

        if (virtualStock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(virtualStock!!)
        }

        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeString(productStatus)
        parcel.writeString(publishFlag)
        parcel.writeString(dynamicType)
        parcel.writeString(dynamicText)
        parcel.writeString(videoOrImg)
        parcel.writeString(similaritySum)
        // Booleans are stored as 1 or 0 ints; the constructor turns them back with a nonzero test.
        parcel.writeInt(if (isOneself) 1 else 0)
        parcel.writeString(buySum)
        parcel.writeString(productInfo)
        parcel.writeInt(if (isZeroEvaluation) 1 else 0)
        parcel.writeString(productType)
        parcel.writeString(incomeAmount)
        // Barrage layout: a 0 for null; otherwise 1, the element count, then each element through
        // writeParcelable, which stores the element's class name before its data so readParcelable
        // can find its creator. An empty list writes 1 and 0 and reads back as an empty list, not
        // null.
        if (barrages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(barrages!!.size)
            for (barrage in barrages!!) {
                // flags is passed through so nested elements are written with the same write flags
                // as this bean.
                parcel.writeParcelable(barrage, flags)
            }
        }
        parcel.writeInt(if (isUpdate) 1 else 0)
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeString(shelvesId)
        parcel.writeInt(countdownTime)
        parcel.writeString(musicUrl)
        parcel.writeInt(musicId)
        parcel.writeInt(dynamicDistinction)
        parcel.writeString(musicTitle)
        parcel.writeString(musicDuration)
        parcel.writeString(isCheck)
        parcel.writeString(waterfallTemplateType)
        // maxLines is the last value written and must stay the last value read.
        parcel.writeInt(maxLines)
    }


    // The Android framework uses this Creator to rebuild beans; createFromParcel gives it access
    // to the private Parcel constructor.
    class Creator : Parcelable.Creator<MeasurementBean> {
        override fun createFromParcel(parcel: Parcel): MeasurementBean {
            return MeasurementBean(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for callers that then fill it
         * with createFromParcel results.
         */
        override fun newArray(size: Int): Array<MeasurementBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeasurementBean> = Creator()
    }


}
