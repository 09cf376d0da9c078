/*
 * Shows a camera preview on a SurfaceView and saves a JPEG to external storage when the button is
 * tapped. The camera field is shared by openCamera, which opens a device only while the field is
 * null, and releaseCamera, which releases it and sets it to null. Both initData and the
 * surfaceCreated callback open the camera and start the preview. Both surfaceDestroyed and
 * onDestroy release it. A capture goes through the takePicture callback, which restarts the
 * preview, decodes the bytes, writes them to a timestamped file and recycles the bitmap.
 */
package com.evsazo.bcfa.member

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.os.Environment
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.Recycler
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

@Route(path = "/qmyx/camera/activity")
class CameraActivity:BaseActivity() {

    override fun getLayoutView() = R.layout.activity_camera

    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Null when no camera is open or opening failed. Every use goes through ?., so with no camera
     * those calls do nothing.
     */
    private var camera: Camera? = null

    /**
     * Returns the camera that is already open, so repeated calls do not reopen the device. If
     * Camera.open throws, the field stays null and null is returned.
     */
    private fun openCamera(): Camera? {
        if(camera == null){
            try {
                camera = Camera.open()
            }catch (e:Exception){
                return null
            }
        }
        return camera
    }

    private fun takePicture(view: View) {
        camera?.takePicture(null,null,object : Camera.PictureCallback{
            override fun onPictureTaken(bs: ByteArray?, camera: Camera?) {
                // The preview stops after a capture, so it is restarted before the image is saved.
                camera?.startPreview()
                val bitmap = BitmapFactory.decodeByteArray(bs!!,0,bs.size)
                var bos: OutputStream? = null
                try {
                    // The name includes the current time in milliseconds, so each capture gets a
                    // new file unless two captures fall in the same millisecond.
                    val file = File(Environment.getExternalStorageDirectory(), "bcfa_" + System.currentTimeMillis() + ".jpg")
                    bos = BufferedOutputStream(FileOutputStream(file))
                    // Quality 100 is the top of the 0–100 range that compress accepts.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos)
                }catch (e:FileNotFoundException) {
                    e.printStackTrace()
                    Toast.makeText(this@CameraActivity, "保存失败", Toast.LENGTH_SHORT).show()
                } finally {
                    try {
                        bos?.close()
                    }catch (e:IOException){
                        e.printStackTrace()
                    }
                    Recycler.recycle(bitmap)
                }
            }

        })
    }

    private fun releaseCamera() {
        if(camera!=null){
            camera?.release()
            // Setting the field to null lets a later openCamera call open the device again.
            camera = null
        }
    }

    override fun initView() {
        initTitleBar(true)
        showBack()
        showTitle("拍照")
        showRightImage(-1)
    }

    override fun initData() {
        surfaceHolder = findViewById<SurfaceView>(R.id.surface).holder
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback{
            // When the surface comes back after surfaceDestroyed released the camera, this reopens
            // it and restarts the preview.
            override fun surfaceCreated(holder: SurfaceHolder) {
                camera = openCamera()
                try {
                    camera?.run {
                        setPreviewDisplay(surfaceHolder)
                        // Camera.setDisplayOrientation takes clockwise degrees, so the preview is
                        // turned 90 degrees.
                        setDisplayOrientation(90)
                        startPreview()
                    }
                }catch (e:IOException){
                    e.printStackTrace()
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releaseCamera()
            }
        })
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE)
        camera = openCamera()
        camera?.run {
            try {
                setPreviewDisplay(surfaceHolder)
                setDisplayOrientation(90)
                // Smooth zoom starts only when the device supports it and maxZoom is at least 100,
                // so the target of 100 stays in range.
                parameters.let { if (it.isSmoothZoomSupported && it.maxZoom >= 100) startSmoothZoom(100) }
                parameters?.run {
                    setPreviewSize(400,400)
                }
                startPreview()
            }catch (e:IOException){
                e.printStackTrace()
            }
        }
    }

    private fun handlePath(path: String) {

    }

    /**
     * releaseCamera does nothing once the field is null, so calling it here after surfaceDestroyed
     * has already run does not release the camera twice.
     */
    override fun onDestroy() {
        releaseCamera()
        super.onDestroy()
    }


    companion object{

    }

    override fun addListener() {
        // The clicked view is passed to takePicture, which does not use it.
        findViewById<Button>(R.id.cameraBtn)?.setOnClickListener {
            takePicture(it)
        }
    }
}
