/*
 * Tracks how long each fragment is visible by combining lifecycle callbacks with visibility
 * reports from LifecycleFragment instances. Attach seeds a start time, an accumulated duration and
 * a visible flag for the fragment. Resume and pause turn into visible and not-visible events, and
 * each not-visible event adds the elapsed span to the total. Detach reads the total and drops all
 * three entries. The WeakHashMap keys let entries go once a fragment is no longer referenced.
 */
package com.evsazo.lwblibrary.base.frg

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evsazo.lwblibrary.utils.LogUtil
import qmyx.fragment.FragmentVisibilityListener
import java.util.WeakHashMap

class FragmentLifecycleListener : FragmentManager.FragmentLifecycleCallbacks(), FragmentVisibilityListener {

    private val visibleStartTimes: MutableMap<Fragment, Long> = WeakHashMap()
    private val visibleDurations: MutableMap<Fragment, Long> = WeakHashMap()
    private val visibleFlags: MutableMap<Fragment, Boolean> = WeakHashMap()
    private var firstResume = true

    override fun onVisibilityChanged(f: Fragment, visible: Boolean) {
        if (visible) {
            visibleStartTimes[f] = System.currentTimeMillis()
            if (!visibleFlags[f]!!) {
                visibleFlags[f] = true
            }
        } else if (visibleFlags[f] == true) {
            // Adds the span since the last visible event, e.g. start 1000 and now 4000 add 3000 ms
            // to the total.
            visibleDurations[f] = visibleDurations[f]!! + System.currentTimeMillis() - visibleStartTimes[f]!!
            visibleFlags[f] = false
        }
        LogUtil.getInstance().i("##Visible is $visible $f")
    }

    override fun onFragmentAttached(
        fm: FragmentManager, f: Fragment,
        context: Context
    ) {
        super.onFragmentAttached(fm, f, f.activity!!)
        visibleStartTimes[f] = 0L
        visibleDurations[f] = 0L
        visibleFlags[f] = false
        if (f is LifecycleFragment)
            f.visibilityListener = this

        LogUtil.getInstance().i("####onFragmentAttached is ${f.userVisibleHint} ${f.isHidden} ${f.isResumed} ")
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        super.onFragmentDetached(fm, f)
        val visibleMills = visibleDurations[f]!!.toLong()

        visibleStartTimes.remove(f)
        visibleDurations.remove(f)
        visibleFlags.remove(f)


    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)

        // firstResume stays true until some fragment first resumes visibly, so pauses before that
        // send no hidden event.
        if (!f.isHidden && f.userVisibleHint && !firstResume)
            onVisibilityChanged(f, false)

        // Clears the flag either way, so a later hidden report adds nothing.
        visibleFlags[f] = false
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)

        if (!f.isHidden && f.userVisibleHint) {
            onVisibilityChanged(f, true)
            firstResume = false
        }
        LogUtil.getInstance()
            .i("####onFragmentResumed is ${f.userVisibleHint} ${f.isHidden} ${f.isResumed} $f ")
    }
}
