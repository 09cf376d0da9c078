/*
 * Hosts the album selector. It reads the launch options and hands them to a single
 * ImageSelectorTabFragment, which gets back presses first. singleImage and multiImage become the
 * fragment's selectMode and mediaMode, and withoutImages becomes its selectedUris.
 */
package com.evsazo.lwblibrary.imageselector

import android.net.Uri

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil

@Route(path = "/base/album/Activity")
class ImageSelectorActivity: BaseActivity() {

    @JvmField @Autowired(name = "withoutImages")
    var withoutImages: ArrayList<Uri>? = null

    @JvmField @Autowired(name = "singleImage")
    var singleImage: String = "0"

    @JvmField @Autowired(name = "multiImage")
    var multiImage: String = "0"

    private var tabFragment: ImageSelectorTabFragment? = null

    /**
     * Values still missing after autowiring are read again from the intent, with withoutImages
     * taken as a parcelable list. Both mode strings fall back to "0", including when the extra is
     * present but empty.
     */
    override fun initData() {
        if (withoutImages.isNullOrEmpty()) {
            withoutImages = intent.getParcelableArrayListExtra("withoutImages")
        }
        if (singleImage.isNullOrEmpty()) {
            singleImage = intent.getStringExtra("singleImage") ?: "0"
        }
        if (singleImage.isNullOrEmpty()) {
            singleImage = "0"
        }

        if (multiImage.isNullOrEmpty()) {
            multiImage = intent.getStringExtra("multiImage") ?: "0"
        }
        if (multiImage.isNullOrEmpty()) {
            multiImage = "0"
        }


        // With commitAllowingStateLoss, a commit after state is saved does not throw, but the
        // fragment may be lost on restore.
        // A tab fragment restored with the activity does not keep these fields, so they are set again.
        tabFragment = (supportFragmentManager.findFragmentByTag(ImageSelectorTabFragment::class.simpleName) as? ImageSelectorTabFragment)?.apply {
            selectMode = singleImage
            mediaMode = multiImage
            selectedUris = withoutImages
        }
        // The tag is the class simple name, the same one looked up above. A later restore
        // therefore finds this fragment instead of adding a second one.
        if (tabFragment == null) supportFragmentManager.beginTransaction().apply {
            tabFragment = ImageSelectorTabFragment().apply {
                selectMode = singleImage
                mediaMode = multiImage
                selectedUris = withoutImages
            }
            add(ResourceIds.ViewIds.fragment_container, tabFragment!!, tabFragment!!::class.simpleName)
        }.commitAllowingStateLoss()
    }

    /**
     * The fragment gets the back press first. If it returns true, it has handled the press and the
     * activity stays open.
     */
    override fun onBackPressed() {
        tabFragment?.let {
            if (it.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Dark status bar mode is applied again on every resume.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setDarkMode(this)
    }

    override fun addListener() {
    }

    override fun getLayoutView(): Int {
        return ResourceIds.LayoutIds.activity_image_selector
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)

    }



}
