/*
 * Shows the image at the launching intent's data URI in a square crop view and hands the crop back
 * to the caller. Both the save button and the back key run cropAndSave. It writes the cropped
 * bitmap as a PNG in the cache directory's crop folder, puts the file's absolute path in the
 * "path" extra with RESULT_OK, and then finishes. If any step throws, it sets RESULT_CANCELED
 * instead and still finishes.
 */
package com.evsazo.bcfa.member.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.Recycler
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

class SettingCropActivity : BaseActivity() {
    /**
     * Read from intent.data in initData; it is null if the caller set no data.
     */
    private var imageUri: Uri? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_setting_crop
    }

    override fun initView() {
        showBack()
        showTitle("裁剪")
        setTitleBarColor(titleBarColor)
    }

    override fun addListener() {
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener { view->
            onBackClick(view)
        }
    }

    override fun initData() {
        imageUri = intent.data
        findViewById<CropImageView>(R.id.cropImageView).apply {
            // A 1:1 ratio locks the crop frame to a square, so the saved image is square.
            setAspectRatio(1,1)
            setImageUriAsync(imageUri)
        }
    }

    /**
     * 裁剪
     */
    private fun cropAndSave(){
        val intent = Intent()
        try {
            val bitmap = findViewById<CropImageView>(R.id.cropImageView).croppedImage
            val file = File(cacheDir.toString() + File.separator + "crop")
            // The file is named by a millisecond timestamp, so successive crops get distinct names
            // unless two fall in the same millisecond.
            val cropFile = File(file,  "${System.currentTimeMillis()}.png")
            BitmapUtil.save(bitmap, Bitmap.CompressFormat.PNG, cropFile.absolutePath)
            // The bitmap is released only after it has been written to the file.
            Recycler.recycle(bitmap)
            intent.putExtra("path", cropFile.absolutePath)
            setResult(Activity.RESULT_OK, intent)
        }catch (t:Throwable){
            t.printStackTrace()
            // Returns the same empty intent, so the caller gets no path.
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    /**
     * The back key does not simply close: it crops, saves and sets the result first.
     */
    override fun onBackPressed() {
        cropAndSave()
    }

    private fun onBackClick(view: View){
        onBackPressed()
    }
}
