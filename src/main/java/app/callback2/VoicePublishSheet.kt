/*
 * Shows a bottom sheet with two vertical seek bars for left and right values and sends both
 * current values to the callback whenever either bar changes. show inflates a fresh layout on each
 * call and seeds the bars from its arguments. While a bar is pressed, sheet dragging is turned
 * off. The content is revealed a short moment after the sheet opens. The sheet closes on a tap
 * outside the content, on the back view, or through dismissIfShown, and the dismissed listener
 * then hides the whole sheet view.
 */
package app.callback2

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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers

class VoicePublishSheet(
    private val activity: BaseActivity,
    private val bottomSheetVoice: BottomSheetLayout,
    private val listener: PositionCallback
) {

    /**
     * Latest left and right values. Each bar change sends both, so the side that did not change is
     * read from here.
     */
    private var leftProgress = 100
    private var rightProgress = 100

    init {
        bottomSheetVoice.setPeekSheetTranslation(ScreenUtil.getScreenHeight(activity) + StatusBarUtil.getStatusBarHeight(activity).toFloat())
        bottomSheetVoice.setShouldDimContentView(false)
        // After any dismissal the whole sheet layout is hidden, not only its content.
        bottomSheetVoice.addOnSheetDismissedListener {
            hideBottomSheet(it)
        }
    }

    private fun hideBottomSheet(layout: BottomSheetLayout) {
        bottomSheetVoice.gone()
    }

    fun show(leftProgress: Int, rightProgress: Int) {
        // Runs only when isFastClick returns true for the sheet view, which stops rapid taps from
        // stacking several launches.
        if (BtnClickUtil.isFastClick(this.activity, this.bottomSheetVoice)) {
            activity.lifecycleScope.launch {
                this@VoicePublishSheet.leftProgress = leftProgress
                this@VoicePublishSheet.rightProgress = rightProgress
                // A new layout is inflated on every call, so the listeners below are attached to
                // fresh views each time.
                val mLayout = LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_voice, null)
                val mContainer = mLayout.findViewById<View>(R.id.ll_child)
                val pbLeft = mLayout.findViewById<CustomVerticalSeekBar>(R.id.pb_left)
                val pbRight = mLayout.findViewById<CustomVerticalSeekBar>(R.id.pb_right)

                // Taps that land on the outer layout outside the content close the sheet. The
                // container below consumes its own taps.
                mLayout.setOnClickListener {
                    if (BtnClickUtil.isFastClick(activity, it)) {
                        if (bottomSheetVoice.isSheetShowing()) {
                            bottomSheetVoice.dismissSheet()
                        }
                    }
                }

                mLayout.findViewById<View>(R.id.ll_back).setOnClickListener {
                    bottomSheetVoice.dismissSheet()
                }

                mContainer.setOnClickListener {
                    // consumes the click so it does not reach the outer layout
                }

                // While a bar is pressed the sheet ignores touches, so dragging the bar does not
                // drag the sheet. Release restores touch.
                pbLeft.setOnPressListener {
                    bottomSheetVoice.setTouchable(false)
                }

                pbLeft.setOnReleaseListener {
                    bottomSheetVoice.setTouchable(true)
                }

                pbRight.setOnPressListener {
                    bottomSheetVoice.setTouchable(false)
                }

                pbRight.setOnReleaseListener {
                    bottomSheetVoice.setTouchable(true)
                }

                // Progress is seeded before the change listeners are attached, so these starting
                // values are not reported back to the callback.
                pbLeft.progress = this@VoicePublishSheet.leftProgress
                pbRight.progress = this@VoicePublishSheet.rightProgress
                pbLeft.setOnProgressChangeListener {
                    this@VoicePublishSheet.leftProgress = it
                    listener.onPositionSelected(this@VoicePublishSheet.leftProgress, this@VoicePublishSheet.rightProgress)
                }
                pbRight.setOnProgressChangeListener {
                    this@VoicePublishSheet.rightProgress = it
                    listener.onPositionSelected(this@VoicePublishSheet.leftProgress, this@VoicePublishSheet.rightProgress)
                }
                // The content starts invisible and is shown after the 100 ms delay below, once the
                // sheet view is in place.
                mContainer.invisible()
                bottomSheetVoice.visible()
                bottomSheetVoice.showWithSheetView(mLayout)
                // short delay before the content becomes visible
                withContext(Dispatchers.IO) {
                    delay(100L)
                }
                // After the delay, execution returns to the lifecycle scope's main dispatcher, so
                // the view is changed on the main thread.
                mContainer.visible()
            }
        }
    }

    /**
     * Returns true only when a showing sheet was dismissed, and false when nothing was open.
     */
    fun dismissIfShown(): Boolean {
        if (bottomSheetVoice.isSheetShowing()) {
            bottomSheetVoice.dismissSheet()
            return true
        }
        return false
    }

}
