/*
 * Launches the system picker for images with multiple selection allowed and returns the chosen
 * URIs as a list; the String input is ignored.
 */
package com.evsazo.lwblibrary.function.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** 单选时可有 [Intent.getData]，多选时主要在 [Intent.getClipData] 中。 */
class PickMultiplePhotoContract : ActivityResultContract<String?, List<Uri>>() {

    override fun createIntent(context: Context, input: String?): Intent =
        Intent(Intent.ACTION_PICK)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        // A cancelled pick or a missing result gives an empty list, never null.
        if (intent == null || resultCode != Activity.RESULT_OK) return emptyList()
        // The data URI and each clip item's URI are merged, and distinct drops repeats, so a photo
        // present in both appears once.
        return buildList {
            intent.data?.let { add(it) }
            intent.clipData?.let { clip ->
                for (i in 0 until clip.itemCount) {
                    clip.getItemAt(i).uri?.let { add(it) }
                }
            }
        }.distinct()
    }
}
