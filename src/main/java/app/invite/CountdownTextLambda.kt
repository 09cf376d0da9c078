/*
 * Fetches a colon-separated time string on the IO dispatcher and shows its first three parts on
 * the TextView with an expiry suffix; show() and invoke() differ only in where the time comes
 * from.
 */
package app.invite

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


class CountdownTextLambda(
    private val textView: TextView
) {
    
     suspend fun show() {
        val time = withContext(Dispatchers.IO) { MidnightTimeLambda().remainingUntilMidnight() }
        val timeParts = time.split(":")
        textView.text = timeParts[0] + ":" + timeParts[1] + ":" + timeParts[2] + "后失效"
    }

  suspend operator fun invoke() {
    val `data` = withContext(
        Dispatchers.IO) {
          CountdownEndTimeLambda().invoke()
    }
    val splits = data.split(":")
    textView.text = splits[0] + ":" + splits[1] + ":" + splits[2] + "后失效"
  }
}
