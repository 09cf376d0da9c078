/*
 * Shows a bottom sheet with two vertical seek bars, the left for music volume and the right for
 * video volume. display builds a fresh sheet view on each call, seeds both bars from its arguments
 * and hands every bar change to the listener as the current pair of values. The two volume fields
 * hold that pair between changes. Once the sheet is dismissed, its layout is set to gone.
 */
package com.evsazo.bcfa.issue.manager

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomVerticalSeekBar
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomSheetVoice(
    private val activity: BaseActivity,
    private val sheet: BottomSheetLayout,
    private val listener: VolumeChangeListener
) {
    /**
     * Start at 100 and are overwritten by each display call before any bar is shown.
     */
    private var volumeMusic = 100
    private var volumeVideo = 100

    init {
        val peekHeightPlus = StatusBarUtil.getStatusBarHeight(activity)
        // The peek translation is the screen height plus the status bar height, e.g. 1920 + 60 =
        // 1980.
        val peekHeight = ScreenUtil.getScreenHeight(activity) + peekHeightPlus
        sheet.apply {
            setPeekSheetTranslation(peekHeight.toFloat())
            setShouldDimContentView(false)
            addOnSheetDismissedListener { hideSheetView(sheet) }
        }
    }

    private fun hideSheetView(it: BottomSheetLayout) {
        sheet.gone()
    }

    fun display(musicVolume: Int, videoVolume: Int) {
        // Goes on only when isFastClick returns true; otherwise nothing is shown.
        if (BtnClickUtil.isFastClick(activity, sheet)) {}else{return}
        activity.lifecycleScope.launch {
            volumeMusic = musicVolume
            volumeVideo = videoVolume
            val ll = LayoutInflater.from(activity)
                .inflate(R.layout.drawer_bottom_publish_voice, null)
            val llChild = ll.findViewById<View>(R.id.ll_child)
            val pbLeft: CustomVerticalSeekBar = ll.findViewById(R.id.pb_left)
            val pbRight: CustomVerticalSeekBar = ll.findViewById(R.id.pb_right)

            ll.setOnClickListener {
                //防止连击
                if (BtnClickUtil.isFastClick(activity, ll)) {
                    if (sheet.isSheetShowing())
                        sheet.dismissSheet()
                    else return@setOnClickListener
                } else return@setOnClickListener
            }
            ll.findViewById<View>(R.id.ll_back).setOnClickListener { sheet.dismissSheet() }
            // An empty listener still takes taps inside the child, so they don't reach the root's
            // dismiss handler.
            llChild.setOnClickListener { }

            // While either bar is pressed the sheet ignores touches, so a drag moves the bar
            // rather than the sheet.
            pbLeft.setOnPressListener { sheet.setTouchable(false) }
            pbLeft.setOnReleaseListener { sheet.setTouchable(true) }
            pbRight.setOnPressListener { sheet.setTouchable(false) }
            pbRight.setOnReleaseListener { sheet.setTouchable(true) }

            // Seeded before the change listeners are attached, so these values are not reported
            // through them.
            pbLeft.setProgress(volumeMusic)
            pbRight.setProgress(volumeVideo)

            // Each change reports both volumes, with the other bar's value unchanged.
            pbLeft.setOnProgressChangeListener {
                volumeMusic = it
                listener.onVolumeChanged(volumeMusic, volumeVideo)
            }
            pbRight.setOnProgressChangeListener {
                volumeVideo = it
                listener.onVolumeChanged(volumeMusic, volumeVideo)
            }

            // The child stays hidden until the sheet is showing, then appears after a 100 ms
            // delay.
            llChild.invisible()

            sheet.visible()
            sheet.showWithSheetView(ll)

            withContext(Dispatchers.Main) { delay(100) }
            llChild.visible()
        }
    }

    /**
     * Returns true only when it closed a showing sheet.
     */
    fun dismiss(): Boolean {
        if (sheet.isSheetShowing()) {
            sheet.dismissSheet()
            return true
        }
        return false
    }
}
