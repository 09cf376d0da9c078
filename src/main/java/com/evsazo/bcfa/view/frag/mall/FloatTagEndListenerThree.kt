/*
 * On animation end, hides the inner float tag if the outer tag is gone, otherwise starts on it the
 * rotation currently held in the shared ref.
 */
package com.evsazo.bcfa.view.frag.mall

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.gone
import kotlin.jvm.internal.Ref

class FloatTagEndListenerThree(private val fragment: NewMall1Fragment, private val rotateRef: Ref.ObjectRef<RotateAnimation>) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // A null result from any missing view is not GONE, so the rotation branch runs; with no
        // fragment view neither branch has any effect.
        if(fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.visibility == View.GONE){
            fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.gone()
        }else{
            // The rotation is read from the ref only now, at the end of the animation.
            fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.startAnimation(rotateRef.element)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

}
