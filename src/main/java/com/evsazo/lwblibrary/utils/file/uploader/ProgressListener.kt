package com.evsazo.lwblibrary.utils.file.uploader

/**
 * Told how many bytes of a request body have been written.
 */
interface ProgressListener {
    fun onProgress(currentBytes: Long, contentLength: Long)
}
