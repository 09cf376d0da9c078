/*
 * Shows a bottom sheet for choosing one of three share scopes (all, friends, self), highlights the
 * chosen row and passes its index to a ShareScopeListener. The constructor configures the sheet
 * once. Each show call inflates a fresh layout, wires each row to select and applies the scope
 * passed in. A tap on the backdrop or a call to dismiss closes the sheet, and once it is dismissed
 * its view is set to gone.
 */
package com.evsazo.bcfa.issue.manager

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomSheetSettings(private val activity: BaseActivity, bottomSheetSettings: BottomSheetLayout, private val listener: ShareScopeListener) {

    private val bottomSheet: BottomSheetLayout = bottomSheetSettings

    init {
        // The peek translation is the screen height plus the status bar height.
        bottomSheet.setPeekSheetTranslation((ScreenUtil.getScreenHeight(activity) + StatusBarUtil.getStatusBarHeight(activity)).toFloat())
        bottomSheet.setShouldDimContentView(false)
        bottomSheet.addOnSheetDismissedListener {
            bottomSheet.gone()
        }
    }

    private fun select(root: View, position: Int) {
        // The listener is called before the colors change. Because show also calls select, the
        // listener receives the preselected scope every time the sheet opens.
        listener.onClick(position)
        val tvs = arrayOf<TextView>(
            root.findViewById(R.id.tv_all),
            root.findViewById(R.id.tv_friends),
            root.findViewById(R.id.tv_self)
        )
        val ivs = arrayOf<View>(
            root.findViewById(R.id.iv_all),
            root.findViewById(R.id.iv_friends),
            root.findViewById(R.id.iv_self)
        )
        // Positions map to the array order: 0 is all, 1 is friends, 2 is self. Any value outside
        // 0..2 leaves every row gray with its icon gone, but the listener is still called.
        for (i in 0..2) {
            if (i == position) {
                tvs[i].setTextColor(Color.parseColor("#CB342E"))
                ivs[i].visible()
            } else {
                tvs[i].setTextColor(Color.parseColor("#333333"))
                ivs[i].gone()
            }
        }
    }

    fun show(shareAstrict: Int) {
        // The call is dropped unless isFastClick returns true for this sheet.
        if (!BtnClickUtil.isFastClick(activity, bottomSheet)) {
            return
        }
        activity.lifecycleScope.launch {
            val root = LayoutInflater.from(activity).inflate(R.layout.drawer_bottom_publish_settings, null)
            val child: View
            child = root.findViewById(R.id.ll_child)
            root.setOnClickListener {
                if (!BtnClickUtil.isFastClick(activity, root)) {
                    return@setOnClickListener
                }
                if (bottomSheet.isSheetShowing()) {
                    bottomSheet.dismissSheet()
                }
            }
            // Consume clicks on the content so they don't reach the root's dismiss listener
            child.setOnClickListener {
            }
            root.findViewById<View>(R.id.ll_all).setOnClickListener {
                select(root, 0)
            }
            root.findViewById<View>(R.id.ll_friends).setOnClickListener {
                select(root, 1)
            }
            root.findViewById<View>(R.id.ll_self).setOnClickListener {
                select(root, 2)
            }
            select(root, shareAstrict)
            // The content stays invisible while the sheet is shown and appears only after the 100
            // ms delay.
            child.invisible()
            bottomSheet.visible()
            bottomSheet.showWithSheetView(root)
            withContext(Dispatchers.Main) {
                delay(100L)
            }
            child.visible()
        }
    }

    /**
     * Returns true only when a sheet that was showing has been closed.
     */
    fun dismiss(): Boolean {
        if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet()
            return true
        }
        return false
    }
}
