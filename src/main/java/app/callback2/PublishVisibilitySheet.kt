/*
 * Drives a bottom sheet for choosing who can see a post, with three options. The constructor
 * configures the sheet and hides the layout again whenever it is dismissed. showPublishOptions
 * inflates fresh content on each call, wires the row clicks and marks the starting choice. Every
 * selection, including the starting one, goes through updateTabSelection, which reports the index
 * to the listener and restyles the tabs. Tapping outside the inner panel closes the sheet, and
 * dismissIfShown lets callers close it and learn whether anything was open.
 */
package app.callback2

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

class PublishVisibilitySheet(
    private val activity: BaseActivity,
    private val bottomSheetSettings: BottomSheetLayout,
    private val listener: ItemClickListener
) {

    init {
        // The peek translation is the screen height plus the status bar height.
        bottomSheetSettings.setPeekSheetTranslation(
            ScreenUtil.getScreenHeight(activity).toFloat() + StatusBarUtil.getStatusBarHeight(activity)
        )
        bottomSheetSettings.setShouldDimContentView(false)
        // Dismissal hides the whole layout with gone(), undoing the visible() call made in
        // showPublishOptions.
        bottomSheetSettings.addOnSheetDismissedListener { hideSheetContent(it) }
    }

    private fun hideSheetContent(sheetLayout: BottomSheetLayout) {
        bottomSheetSettings.gone()
    }

    fun showPublishOptions(type: Int) {
        // Returns early when isFastClick reports false for the sheet view, so no content is
        // inflated.
        if (!BtnClickUtil.isFastClick(activity, bottomSheetSettings)) return

        activity.lifecycleScope.launch {
            lateinit var contentView: View
            // Inflated with a null parent on every call, so each showing gets a new content view
            // that showWithSheetView then displays.
            contentView = LayoutInflater.from(activity)
                .inflate(R.layout.drawer_bottom_publish_settings, null)

            val ll_child = contentView.findViewById<View>(R.id.ll_child)

            // A tap on the root, outside ll_child, reaches onRootClick and dismisses the sheet.
            contentView.setOnClickListener {
                onRootClick(contentView, it)
            }

            ll_child.setOnClickListener {
                onChildClick(it)
            }

            val ll_all = contentView.findViewById<View>(R.id.ll_all)
            ll_all.setOnClickListener {
                onAllClick(contentView, it)
            }

            val ll_friends = contentView.findViewById<View>(R.id.ll_friends)
            ll_friends.setOnClickListener {
                onFriendsClick(contentView, it)
            }

            val ll_self = contentView.findViewById<View>(R.id.ll_self)
            ll_self.setOnClickListener {
                onSelfClick(contentView, it)
            }

            // This also calls the listener, so the listener receives the starting index before the
            // user taps anything.
            updateTabSelection(contentView, type)

            // invisible() keeps ll_child's layout space, and the panel stays hidden until about
            // 100 ms after the sheet starts showing.
            ll_child.invisible()
            bottomSheetSettings.visible()
            bottomSheetSettings.showWithSheetView(contentView)

            // Keep the content hidden briefly while the sheet starts showing
            withContext(Dispatchers.Main) {
                delay(100)
            }

            ll_child.visible()
        }
    }

    /**
     * Returns true only when a showing sheet was dismissed, and false otherwise.
     */
    fun dismissIfShown(): Boolean {
        if (bottomSheetSettings.isSheetShowing()) {
            bottomSheetSettings.dismissSheet()
            return true
        }
        return false
    }

    private fun onRootClick(contentView: View, v: View) {
        if (!BtnClickUtil.isFastClick(activity, contentView)) return
        if (bottomSheetSettings.isSheetShowing()) {
            bottomSheetSettings.dismissSheet()
        }
    }

    // Consumes clicks on the content so they do not reach the root and dismiss the sheet
    private fun onChildClick(v: View) {
    }

    private fun onAllClick(contentView: View, v: View) {
        updateTabSelection(contentView, 0)
    }

    private fun onFriendsClick(contentView: View, v: View) {
        updateTabSelection(contentView, 1)
    }

    private fun onSelfClick(contentView: View, v: View) {
        updateTabSelection(contentView, 2)
    }

    /**
     * Index 0 maps to tv_all and iv_all, 1 to the friends pair and 2 to the self pair. For
     * example, 1 colors tv_friends #CB342E and shows iv_friends, while the other two tabs become
     * #333333 with their indicators gone. Any index outside 0 to 2 still reaches the listener but
     * leaves every tab grey with no indicator.
     */
    private fun updateTabSelection(contentView: View, selectedIndex: Int) {
        listener.onClick(selectedIndex)

        val tabs = arrayOf(
            contentView.findViewById<TextView>(R.id.tv_all),
            contentView.findViewById<TextView>(R.id.tv_friends),
            contentView.findViewById<TextView>(R.id.tv_self)
        )

        val indicators = arrayOf(
            contentView.findViewById<View>(R.id.iv_all),
            contentView.findViewById<View>(R.id.iv_friends),
            contentView.findViewById<View>(R.id.iv_self)
        )

        for (i in tabs.indices) {
            if (i == selectedIndex) {
                tabs[i].setTextColor(Color.parseColor("#CB342E"))
                indicators[i].visible()
            } else {
                tabs[i].setTextColor(Color.parseColor("#333333"))
                indicators[i].gone()
            }
        }
    }
}
