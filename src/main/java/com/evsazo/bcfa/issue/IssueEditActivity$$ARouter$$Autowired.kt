/*
 * Copies launch extras from an IssueEditActivity's intent into its @Autowired fields. It does this
 * as an ARouter ISyringe whose inject receives the target activity. Each Int and String field is
 * read with its current value as the default, so a missing extra keeps the field's initial value.
 * Parcelable and Serializable fields are read without a default and become null when their extra
 * is absent.
 */
package com.evsazo.bcfa.issue

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.lwblibrary.bean.video.ImageBean
import com.alibaba.android.arouter.launcher.ARouter

class `IssueEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed anything other than an
        // IssueEditActivity.
        val substitute = target as IssueEditActivity
        substitute.shareAstrict = substitute.intent.getIntExtra("shareAstrict", substitute.shareAstrict)
        substitute.orderId = substitute.intent.extras?.getString("orderId", substitute.orderId) ?: substitute.orderId
        substitute.withProduct = substitute.intent.getParcelableExtra("withProduct")
        // The intent key here is "videoFilePath", while the field is withVideoFilePath.
        substitute.withVideoFilePath = substitute.intent.extras?.getString("videoFilePath", substitute.withVideoFilePath) ?: substitute.withVideoFilePath
        substitute.videoWidth = substitute.intent.getIntExtra("videoWidth", substitute.videoWidth)
        substitute.videoHeight = substitute.intent.getIntExtra("videoHeight", substitute.videoHeight)
        substitute.withMusic = substitute.intent.getParcelableExtra("withMusic")
        // The "imageFilePaths" key fills withImages; the cast to ArrayList<ImageBean>? is
        // unchecked, so element types are not verified here.
        substitute.withImages = substitute.intent.getSerializableExtra("imageFilePaths") as ArrayList<ImageBean>?
        substitute.volumeVideo = substitute.intent.getIntExtra("volumeVideo", substitute.volumeVideo)
        substitute.volumeMusic = substitute.intent.getIntExtra("volumeMusic", substitute.volumeMusic)
        substitute.reEditParams = substitute.intent.getParcelableExtra("reEditParams")
    }

}
