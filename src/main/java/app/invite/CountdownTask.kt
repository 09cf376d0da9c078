package app.invite

import android.widget.TextView
import qmyx.coroutines.CoroutineLauncher
import qmyx.coroutines.ScopeProvider
import java.util.TimerTask

class CountdownTask(
  private val textView: TextView
) : TimerTask() {
  /**
   * This runs on the Timer's thread, so the text update is launched as a coroutine.
   */
  override fun run() {
    CoroutineLauncher.launch(ScopeProvider.getScope()) {
      CountdownTextLambda(textView).invoke()
    }
  }
}
