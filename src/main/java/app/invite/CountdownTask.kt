/*
 * Each timer tick launches a coroutine that invokes CountdownTextLambda on the given TextView.
 */
package app.invite

import android.widget.TextView
import kotlinx.coroutines.launch
import qmyx.coroutines.ScopeProvider
import java.util.TimerTask

class CountdownTask(
  private val textView: TextView
) : TimerTask() {
  override fun run() {
    ScopeProvider.getScope().launch {
      CountdownTextLambda(textView).invoke()
    }
  }
}
