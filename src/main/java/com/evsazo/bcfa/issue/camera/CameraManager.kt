package com.evsazo.bcfa.issue.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.LogUtil
import qmyx.camera.CameraListener
import qmyx.camera.CaptureListener

/**
 * The recorder page's camera (CameraX): preview, photo and video into the media store, flash and
 * front/back switch. Where the device has no camera, binding fails and every capture ends with no
 * uri, which the page reports as a failed shot.
 */
class CameraManager(private val activity: BaseActivity) {

    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    private var flashMode = ImageCapture.FLASH_MODE_OFF
    private var previewView: PreviewView? = null
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null

    private fun hasPermissions(): Boolean = PERMISSIONS.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun startPreview(previewView: PreviewView) {
        this.previewView = previewView
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
            return
        }
        val future = ProcessCameraProvider.getInstance(activity)
        future.addListener({
            try {
                val provider = future.get()
                provider.unbindAll()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val capture = ImageCapture.Builder().setFlashMode(flashMode).build()
                val video = VideoCapture.withOutput(Recorder.Builder().build())
                provider.bindToLifecycle(activity, cameraSelector, preview, capture, video)
                imageCapture = capture
                videoCapture = video
            } catch (e: Exception) {
                LogUtil.d("CameraManager", "no camera: ${e.message}")
                imageCapture = null
                videoCapture = null
            }
        }, ContextCompat.getMainExecutor(activity))
    }

    fun resume() {
        previewView?.let { if (imageCapture == null && hasPermissions()) startPreview(it) }
    }

    fun setCameraSelector(selector: CameraSelector) {
        cameraSelector = selector
        previewView?.let { startPreview(it) }
    }

    fun setFlashMode2(mode: Int) {
        flashMode = mode
        imageCapture?.flashMode = mode
    }

    fun takePhoto(listener: CaptureListener) {
        listener.onStart()
        val capture = imageCapture
        if (capture == null) {
            listener.onResult(null)
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }
        val options = ImageCapture.OutputFileOptions.Builder(
            activity.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
        ).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(activity), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                listener.onResult(output.savedUri)
            }

            override fun onError(exception: ImageCaptureException) {
                listener.onResult(null)
            }
        })
    }

    @SuppressLint("MissingPermission")
    fun startRecording(listener: CameraListener) {
        listener.onPrepare()
        val video = videoCapture
        if (video == null) {
            listener.onResult(null, VideoRecordEvent.Finalize.ERROR_UNKNOWN)
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "VID_${System.currentTimeMillis()}")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        }
        val options = MediaStoreOutputOptions.Builder(
            activity.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        ).setContentValues(values).build()
        recording = video.output.prepareRecording(activity, options).withAudioEnabled()
            .start(ContextCompat.getMainExecutor(activity)) { event ->
                when (event) {
                    is VideoRecordEvent.Start -> listener.onStart()
                    is VideoRecordEvent.Finalize -> {
                        recording = null
                        listener.onStop()
                        if (event.hasError()) {
                            listener.onResult(null, event.error)
                        } else {
                            listener.onResult(event.outputResults.outputUri, event.error)
                        }
                    }
                }
            }
    }

    fun stopRecording() {
        recording?.stop()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            previewView?.let { startPreview(it) }
        }
    }

    companion object {
        private const val REQUEST_CODE = 7251646
        private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
