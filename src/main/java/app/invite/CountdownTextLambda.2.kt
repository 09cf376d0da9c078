package app.invite

import android.widget.TextView
import qmyx.coroutines.CoroutineLauncher
import qmyx.coroutines.DispatcherProvider

internal class CountdownTextLambda(
  private val textView: TextView
) {
  suspend operator fun invoke() {
    val `data` = CoroutineLauncher.withDispatcher(
        DispatcherProvider.ioDispatcher()) {
          CountdownEndTimeLambda().invoke()
    }
    // Only the first three colon-separated fields are shown; fewer than three throws
    // IndexOutOfBoundsException.
    val splits = data.split(":")
    textView.text = splits[0] + ":" + splits[1] + ":" + splits[2] + "后失效"
  }
}
