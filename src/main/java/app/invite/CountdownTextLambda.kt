package app.invite

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 倒计时文本更新 Lambda
 */

class CountdownTextLambda(
    private val textView: TextView
) {
    
     suspend fun show() {
        val time = withContext(Dispatchers.IO) { MidnightTimeLambda().remainingUntilMidnight() }
        // This expects at least three colon-separated parts; fewer throws on indexing.
        val timeParts = time.split(":")
        textView.text = timeParts[0] + ":" + timeParts[1] + ":" + timeParts[2] + "后失效"
    }
}
