/*
 * Gets the countdown on the IO dispatcher, then writes it to the TextView in the caller's context.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateExpireTime(tv_time: TextView) {
    val time = withContext(Dispatchers.IO) {
        expireTime()
    }
    // The string needs at least three colon-separated parts, or the indexing below throws.
    val sb = time.split(":")
    tv_time.text = "${sb[0]}:${sb[1]}:${sb[2]}后失效"
}
