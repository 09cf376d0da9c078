/*
 * Builds a row of avatar images inside a PileView that the layout inflates into this LinearLayout.
 * Each list entry becomes one inflated avatar whose picture comes from an Int resource, a String
 * URL or, in the two count-based methods, a UserIconBean. addAvatars appends to the existing
 * avatars. setImagesWithCount and setImagesWithResId first copy the single flag onto the PileView,
 * trim the list to count entries and remove all children.
 */
package com.evsazo.lwblibrary.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.setImage
import de.hdodenhof.circleimageview.CircleImageView

class PileAvertView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var pileView: PileView? = null

    private fun initPileView() {
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this layout and findViewById searches its children for the pile.
        pileView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_pile_avert, this)
            .findViewById(ResourceIds.ViewIds.pile_view)
    }

    fun addAvatars(imageList: List<Any?>, size: Int) {
        for (i in imageList.indices) {
            val headView =
                LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.item_pile_avatar, pileView, false) as CircleImageView
            if (size != NO_SIZE) {
                headView.layoutParams = LayoutParams(
                    size,
                    size
                )
            } else {
                headView.layoutParams = LayoutParams(
                    resources.getDimensionPixelOffset(ResourceIds.DimenIds.pile_avatar_size),
                    resources.getDimensionPixelOffset(ResourceIds.DimenIds.pile_avatar_size)
                )
            }
            if (imageList[i] != null) {
                if (imageList[i] is Int) { //本地默认图片
                    headView.setImage(imageList[i] as Int)
                } else { // url
                    // Any non-null entry that is not an Int must be a String, or the cast throws
                    // ClassCastException; null entries keep the layout's own image.
                    headView.setImage(imageList[i] as String)
                }
            }
            // Shrinks each new avatar from 120% to normal size over 2000 ms, scaling about the
            // view's top-left corner because no pivot is given.
            val scaleAnimation = ScaleAnimation(
                1.2f, 1.0f,
                1.2f, 1.0f
            )
            scaleAnimation.duration = 2000
            headView.startAnimation(scaleAnimation)
            // Appends without removing earlier children, so repeated calls keep growing the pile.
            pileView!!.addView(headView)
        }
    }

    fun setImages(imageList: List<Any?>, size: Int) {
        setImagesWithCount(imageList, -1, size)
    }

    //count -1 means all of them
    var single = false
    fun setImagesWithCount(imageList: List<Any?>, count: Int, size: Int) {
        pileView?.let {
            it.setSingle(single)
        }
        val realList = mutableListOf<Any?>()
        // Keeps only the first count entries when the list is longer, e.g. count 3 with 5 images
        // keeps indices 0 to 2. A count of -1, or a list no longer than count, keeps every entry.
        if (count != -1 && imageList.size > count) {
            for (i in 0 until count) {
                realList.add(imageList[i])
            }
        } else {
            for (element in imageList) {
                realList.add(element)
            }
        }
        pileView!!.removeAllViews()
        for (i in realList.indices) {
            val headViewBg =
                LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.item_pile_avatar, pileView, false)
            // Unlike addAvatars, the inflated root is kept as a wrapper and the picture goes into
            // its iv_avatar child.
            val headView = headViewBg.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_avatar)
            // the params are built but never applied to the avatar
            if (size != NO_SIZE) {
                RelativeLayout.LayoutParams(
                    size,
                    size
                )
            } else {
                RelativeLayout.LayoutParams(
                    resources.getDimensionPixelOffset(ResourceIds.DimenIds.pile_avatar_size),
                    resources.getDimensionPixelOffset(ResourceIds.DimenIds.pile_avatar_size)
                )
            }
            if (realList[i] != null) {
                if (realList[i] is Int) { //本地默认图片
                    headView.setImage(realList[i] as Int)
                } else if (realList[i] is String) {
                    headView.setImage(realList[i].toString())
                } else { // UserIconBean
                    // Entries that are neither Int nor String are cast to UserIconBean and show
                    // its headImg; any other type throws.
                    headView.setImage((realList[i] as UserIconBean).headImg)
                }
            }
            LogUtil.d("==pileView:$pileView")
            pileView!!.addView(headViewBg)
        }
    }

    fun setImagesWithResId(imageList: List<Any?>, count: Int, resId: Int) {
        pileView?.let {
            it.setSingle(single)
        }
        val realList = mutableListOf<Any?>()
        if (count != -1 && imageList.size > count) {
            for (i in 0 until count) {
                realList.add(imageList[i])
            }
        } else {
            for (element in imageList) {
                realList.add(element)
            }
        }
        pileView!!.removeAllViews()
        for (i in realList.indices) {
            // The caller's layout must contain a CircleImageView with the iv_avatar id, and no
            // size override is applied here.
            val headViewBg = LayoutInflater.from(context).inflate(resId, pileView, false)
            val headView = headViewBg.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_avatar)
            if (realList[i] != null) {
                if (realList[i] is Int) { //本地默认图片
                    headView.setImage(realList[i] as Int)
                } else if (realList[i] is String) {
                    headView.setImage(realList[i].toString())
                } else {
                    headView.setImage((realList[i] as UserIconBean).headImg)
                }
            }
            LogUtil.d("==pileView:$pileView")
            pileView!!.addView(headViewBg)
        }
    }

    init {
        // Runs after pileView's null initializer, so the assigned pile survives. Placed above that
        // field, the initializer would reset it to null.
        initPileView()
    }

    companion object {
        const val NO_SIZE = -1
    }
}
