package com.evsazo.bcfa.active

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.widget.danmu.CustomDanmuView
import kotlinx.coroutines.delay
import app.danmu.DanmuItem

/**
 * Fills danmu_view1 from items1, waits 100 ms, then shows items2 in danmu_view2, scrolling every
 * 5 ms; a missing view is skipped.
 */
class ActiveMemberDanmuLoader(
    private val activity: ActiveMemberActivity,
    private val items1: MutableList<DanmuItem>?,
    private val items2: MutableList<DanmuItem>?
) {

    suspend fun run() {
        activity.findViewById<CustomDanmuView>(R.id.danmu_view1)?.setItems(items1)
        delay(100)
        activity.findViewById<CustomDanmuView>(R.id.danmu_view2)?.setItems(items2, 5)
    }
}
