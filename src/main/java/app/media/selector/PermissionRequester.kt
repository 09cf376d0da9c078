/*
 * Checks and requests the media read permissions needed to list local files, and calls listener
 * once they are held. The host activity must forward its onRequestPermissionsResult here for the
 * answer to be handled. A denial shows a dialog offering this app's system settings page, and
 * isDialogShowing tracks whether that dialog is on screen.
 */
package app.media.selector

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.invite.BaseDialog
import app.invite.MessageDialog
import com.evsazo.lwblibrary.utils.ActivityUtil

class PermissionRequester(
    val activity: Activity,
    val listener: () -> Unit
) {
    /**
     * Only results carrying this code are handled; results with other codes are ignored.
     */
    private val requestCode: Int = 7251645
    var isDialogShowing: Boolean = false

    /**
     * Below API 33 the external storage pair is required; from 33 on, the separate image and video
     * media permissions are required instead.
     */
    private fun requiredPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT < 33) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        }
    }

    fun hasPermissions(): Boolean {
        for (permission in requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun requestPermissions() {
        if (hasPermissions()) {
            listener()
        } else {
            ActivityCompat.requestPermissions(activity, requiredPermissions(), requestCode)
        }
    }

    /**
     * Listener is not re-run after the user returns from settings, so the caller must call
     * requestPermissions again to recheck.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == this.requestCode) {
            if (allGranted(grantResults)) {
                listener()
            } else {
                showSettingsDialog()
            }
        }
    }

    private fun allGranted(grantResults: IntArray): Boolean {
        // An empty result array, which the system may deliver when the request is interrupted,
        // counts as a denial.
        if (grantResults.isEmpty()) {
            return false
        }
        for (result in grantResults) {
            if (result == android.content.pm.PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    private fun showSettingsDialog() {
        // Uses whatever activity ActivityUtil reports as top, not necessarily the constructor's;
        // with none, nothing is shown and isDialogShowing stays false.
        val topActivity = ActivityUtil.getTopActivity() ?: return
        val text = if (Build.VERSION.SDK_INT >= 33) {
            "请在权限设置中允许“图片和视频”权限才能选择本地文件"
        } else {
            "请在权限设置中允许“媒体和文件”权限才能选择本地文件"
        }
        val dialog = MessageDialog(
            topActivity,
            object : BaseDialog.ConfirmCallback {
                // Confirm opens this app's details page in system settings; a launch failure is
                // only printed.
                override fun confrim() {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${topActivity.packageName}")
                    )
                    try {
                        topActivity.startActivity(intent)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }

                override fun clearn() {
                }
            },
            text
        )
        // Registered before show, so any dismissal resets isDialogShowing.
        dialog.setOnDismissListener { onSettingsDialogDismissed(it) }
        dialog.show()
        dialog.setTitleText("温馨提示")
        isDialogShowing = true
    }

    private fun onSettingsDialogDismissed(dialogInterface: DialogInterface) {
        isDialogShowing = false
    }
}
