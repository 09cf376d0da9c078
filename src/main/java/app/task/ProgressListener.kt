/*
 * Receives a queried task's status and confidence score, plus a completion signal.
 */
package app.task

interface ProgressListener {

    fun onResult(status: Int, confScore: Double)

    fun onFinish()
}
