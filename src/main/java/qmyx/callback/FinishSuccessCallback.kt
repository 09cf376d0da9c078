package qmyx.callback

/** Told when a red packet or coupon was received, then when the request has finished either way. */
interface FinishSuccessCallback {
    fun onSuccess()

    fun finish()
}
