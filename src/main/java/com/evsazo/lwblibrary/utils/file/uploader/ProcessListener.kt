package com.evsazo.lwblibrary.utils.file.uploader

/**
 * Told of one upload: progress in percent, then either the uploaded file's url or an error.
 */
interface ProcessListener {
    fun onResult(fileUrl: String)
    fun onProgress(progress: Int)
    fun onError()
}
