package com.evsazo.bcfa.issue

import android.content.Context
import android.net.Uri
import app.media.selector.UriFileResolver
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * The edit screen's background steps, run on the io dispatcher: a picked image becomes a file the
 * publish can upload; a picked or recorded video becomes the file that is published (there is no
 * clip editing on the device here, so preparing and exporting both hand on the video's file).
 */
class ConvertImageTask(private val context: Context, private val uri: Uri) : suspend CoroutineScope.() -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? = UriFileResolver.resolveFile(context, uri)
}

class PrepareVideoTask(private val context: VideoEditActivity) : suspend CoroutineScope.() -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? =
        context.video?.let { UriFileResolver.resolveFile(context, it)?.absolutePath }
}

class ExportVideoTask(private val context: VideoEditActivity) : suspend CoroutineScope.() -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? =
        context.video?.let { UriFileResolver.resolveFile(context, it)?.absolutePath }
}
