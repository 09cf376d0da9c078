/*
 * Adds the next avatar from headImgs to the top pile, cycling the list through avatarCount. The
 * pile is trimmed to five children, the first child animates out and is removed once its animation
 * ends, the second child's left margin becomes dp_0, and the new avatar animates in at the end.
 */
package com.evsazo.bcfa.member

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.setRoundImage

private val FriendInvitationActivity.top_pile_avert_view: LinearLayout?
    get() = findViewById<LinearLayout>(R.id.top_pile_avert_view)

fun FriendInvitationActivity.addTopPileIcon() {
    val avatars = headImgs
    if (avatars.isNullOrEmpty()) return

    // Example: with three avatars and avatarCount 2, the increment gives 3, which wraps to 0, so
    // the index stays in range.
    avatarCount++
    if (avatarCount >= avatars!!.size) avatarCount = 0
    // Trim the pile before the next avatar is added
    while ((top_pile_avert_view?.childCount ?: 0) > 5) {
        top_pile_avert_view?.removeViewAt(0)
    }
    val view = layoutInflater.inflate(R.layout.item_bigbox_users, null)
    val userIcon: ImageView = view.findViewById(R.id.iv_user_icon)
    userIcon.setRoundImage(avatars[avatarCount])
    val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_m_5)
    view.layoutParams = layoutParams
    val inAnim = AnimationUtils.loadAnimation(this, R.anim.anim_friend_icon_out_trans)
    inAnim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            // Removes whichever view is first when the runnable runs, which can differ from the
            // animated view if the pile changed meanwhile.
            top_pile_avert_view?.post(Runnable {
                if ((top_pile_avert_view?.childCount ?: 0) > 0) top_pile_avert_view?.removeViewAt(0)
            })
        }
    })
    // With an empty pile nothing animates out, and the new view simply becomes the only child.
    if ((top_pile_avert_view?.childCount ?: 0) > 0) top_pile_avert_view?.getChildAt(0)?.startAnimation(inAnim)
    val secondParam = top_pile_avert_view?.getChildAt(1)?.layoutParams as LinearLayout.LayoutParams?
    secondParam?.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_0)
    top_pile_avert_view?.getChildAt(1)?.setLayoutParams(secondParam)
    val anim = AnimationUtils.loadAnimation(this, R.anim.anim_friend_icon_in_trans)
    view.startAnimation(anim)
    top_pile_avert_view?.getChildAt(0)?.gone()
    top_pile_avert_view?.addView(view)
}
