/*
 * Lets the user finish a video or image post before publishing. Media, product, music, volumes and
 * re-edit data arrive as routed extras. The screen shows an image strip when withImages is
 * non-empty, and otherwise a video description and cover. initData restores a draft held in
 * companion-object statics, chooses a cover, and launches category or product-earnings loading in
 * lifecycleScope. The picker launcher and the two bottom sheets write their results back into the
 * same fields; publish validates those fields and passes a PublishParam to VideoPublisher, and
 * back navigation stores them as the draft.
 */
package com.evsazo.bcfa.issue

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.bcfa.databinding.ActivityIssueEditBinding
import com.evsazo.bcfa.issue.manager.ImageDragAdapter
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.bean.video.DynamicCategory
import com.evsazo.lwblibrary.bean.video.ImageBean
import com.evsazo.lwblibrary.bean.video.Music
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.bean.video.ReEditParams
import com.evsazo.lwblibrary.imageselector.ResultData
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ImageDragHelper
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.Recycler
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.callback2.ProductPickerPresenter
import app.callback2.ProductSelectListener
import app.callback2.TopicSelectListener
import app.callback2.TopicSheetPresenter
import app.http.HttpClient
import app.http.SimpleRequest
import app.media.selector.AppConfig
import app.media.selector.PermissionRequester
import app.media.selector.UriFileResolver
import app.video.measure.PublishTaskStatus
import com.alibaba.fastjson.JSONObject
import qmyx.profile.VideoPublisher
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

@Route(path = "/qmyx/issue/newEdit/Activity")
class IssueEditActivity : BaseDataBindingActivity<ActivityIssueEditBinding>() {
    @JvmField
    @Autowired(name = "reEditParams")
    var reEditParams: ReEditParams? = null

    @JvmField
    @Autowired(name = "shareAstrict")
    var shareAstrict: Int = 0

    @JvmField
    @Autowired(name = "orderId")
    var orderId: String? = null

    @JvmField
    @Autowired(name = "withProduct")
    var withProduct: Product? = null

    @JvmField
    @Autowired(name = "videoFilePath")
    var withVideoFilePath: String? = null

    @JvmField
    @Autowired(name = "videoWidth")
    var videoWidth: Int = 0
    @JvmField
    @Autowired(name = "videoHeight")
    var videoHeight: Int = 0

    @JvmField
    @Autowired(name = "withMusic")
    var withMusic: Music? = null

    @JvmField
    @Autowired(name = "imageFilePaths")
    var withImages: ArrayList<ImageBean>? = null

    /**
     * Both volumes start at 100 and keep that value when the launching intent has no matching
     * extra.
     */
    @JvmField
    @Autowired(name = "volumeVideo")
    var volumeVideo = 100

    @JvmField
    @Autowired(name = "volumeMusic")
    var volumeMusic = 100

    /**
     * topic, category and coverPath are set only inside this screen, by the sheets, category
     * views, picker or draft, and are read by publish and onBackPressed.
     */
    private var topic: TopicBean? = null

    private var category: DynamicCategory? = null

    private var coverPath: String? = null

    /**
     * Created lazily on first use, so findViewById runs only after the layout is set. Selecting a
     * product replaces withProduct, redraws the product row and dismisses the sheet.
     */
    private val productSheet by lazy {
        val host = findViewById<BottomSheetLayout>(R.id.bottom_sheet_product)
        ProductPickerPresenter(this, host, true, object : ProductSelectListener {
            override fun onProductSelected(product: Product) {
                this@IssueEditActivity.withProduct = product
                updateProductView()
                findViewById<BottomSheetLayout>(R.id.bottom_sheet_product).dismissSheet()
            }
        })
    }

    /**
     * Created lazily like productSheet; a selected topic replaces the field, is redrawn through
     * updateTopicView, and the sheet closes.
     */
    private val topicSheet by lazy {
        val host = findViewById<BottomSheetLayout>(R.id.bottom_sheet_topic)
        TopicSheetPresenter(this, host, true, object : TopicSelectListener {
            override fun onTopicSelected(topic: TopicBean) {
                this@IssueEditActivity.topic = topic
                updateTopicView()
                findViewById<BottomSheetLayout>(R.id.bottom_sheet_topic).dismissSheet()
            }
        })
    }

    /**
     * The adapter's add-item callback opens the picker in multi-image mode, not cover mode.
     */
    private val imageAdapter by lazy {
        ImageDragAdapter(this) { pickMedia(false) }
    }

    /**
     * Filled by loadCategories; publish demands a selected category only when this list is
     * non-empty.
     */
    private var categories = ArrayList<DynamicCategory>()
    /**
     * Chooses how imagePickerLauncher handles its result: true replaces the cover, false appends
     * to withImages.
     */
    private var setCoverMode = false
    /**
     * Built once on first pickMedia and reused; permission results are forwarded to it from
     * onRequestPermissionsResult.
     */
    private var imageSourceDialog: PermissionRequester? = null

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts. Cancelled results are ignored.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // The picker returns either a list of selected files or a single selectedUri. The when
            // below tries the list first and falls back to the URI.
            val resultData = data?.getParcelableExtra<ResultData>("data")
            val albumFiles = resultData?.selectedFiles
            val uri = resultData?.selectedUri
            when {
                !albumFiles.isNullOrEmpty() -> {
                    // In cover mode only the first selected file is used. The cover changes only
                    // when its content URI resolves to a non-empty file path.
                    if (setCoverMode) {
                        val contentUri = albumFiles[0].contentUri
                        if (contentUri != null) {
                            val sourcePath = UriFileResolver.resolveFile(this, contentUri)?.absolutePath
                            if (!sourcePath.isNullOrEmpty()) {
                                this.coverPath = sourcePath
                                val cover: CustomImageView = findViewById(R.id.iv_cover)
                                cover.setImage(this.coverPath)
                            }
                        }
                    } else {
                        // Files whose URI is null or does not resolve to a file are skipped. If
                        // withImages is null, the safe call adds nothing.
                        albumFiles.forEach { file ->
                            val contentUri = file.contentUri
                            val path = contentUri?.let { UriFileResolver.resolveFile(this, it)?.absolutePath }
                            if (contentUri != null && path != null) {
                                withImages?.add(ImageBean(path, contentUri))
                            }
                        }
                        // The list is refreshed first so the adapter count includes the new
                        // images. Then the strip scrolls to the last item; with three images it
                        // goes to position 2.
                        refreshImageList()
                        val count = findViewById<RecyclerView>(R.id.rv_images)?.adapter?.itemCount ?: 0
                        if (count > 0) {
                            findViewById<RecyclerView>(R.id.rv_images)?.scrollToPosition(count - 1)
                        }
                    }
                }
                // This single-URI branch mirrors the list branch: it sets the cover or appends one
                // image and scrolls to the end.
                uri != null -> {
                    if (setCoverMode) {
                        val sourcePath = UriFileResolver.resolveFile(this, uri)?.absolutePath
                        if (!sourcePath.isNullOrEmpty()) {
                            this.coverPath = sourcePath
                            val cover: CustomImageView = findViewById(R.id.iv_cover)
                            cover.setImage(this.coverPath)
                        }
                    } else {
                        val sourcePath = UriFileResolver.resolveFile(this, uri)?.absolutePath
                        if (sourcePath != null) {
                            withImages?.add(ImageBean(sourcePath, uri))
                        }
                        refreshImageList()
                        val count = findViewById<RecyclerView>(R.id.rv_images)?.adapter?.itemCount ?: 0
                        if (count > 0) {
                            findViewById<RecyclerView>(R.id.rv_images)?.scrollToPosition(count - 1)
                        }
                    }
                }
            }
        }
    }

    override fun useDeclaredTitleBar(): Boolean {
        return false
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_issue_edit
    }

    /**
     * setCoverMode is written before the requester runs. The requester's lambda reads that field
     * when it fires, not when it is created, so the cached requester still follows the latest
     * mode.
     */
    private fun pickMedia(isSetCover: Boolean) {
        setCoverMode = isSetCover
        if (imageSourceDialog == null) {
            imageSourceDialog = PermissionRequester(this) {
                val intent = Intent(this@IssueEditActivity, ImageSourceActivity::class.java)
                if (setCoverMode) {
                    intent.putExtra("singleImage", "1")
                } else {
                    // In multi-image mode, the URIs of images already held are passed to
                    // ImageSourceActivity under "withoutImages", alongside the "multiImage" flag.
                    val withoutImages = ArrayList<Uri?>()
                    withImages?.forEach {
                        withoutImages.add(it.uri)
                    }
                    intent.putExtra("multiImage", "1")
                    intent.putParcelableArrayListExtra("withoutImages", withoutImages)
                }
                imagePickerLauncher.launch(intent)
            }
        }
        // Asks for permissions every time; the lambda above launches the picker once the requester
        // proceeds.
        imageSourceDialog?.requestPermissions()
    }

    override fun addListener() {
        findViewById<LinearLayout>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }

        // Both the product_label text and the topic row open the topic sheet.
        findViewById<TextView>(R.id.product_label).setOnClickListener {
            topicSheet.showTopicSheet()
        }
        findViewById<RelativeLayout>(R.id.huati_view).setOnClickListener {
            topicSheet.showTopicSheet()
        }

        // Closing the topic hides its row and clears topic, so neither publish nor the saved draft
        // carries it.
        findViewById<RelativeLayout>(R.id.huati_close).setOnClickListener {
            findViewById<RelativeLayout>(R.id.huati_view).gone()
            topic = null
        }
        findViewById<RelativeLayout>(R.id.check_cover).setOnClickListener {
            pickMedia(true)
        }

        findViewById<TextView>(R.id.tv_add_images).setOnClickListener {
            pickMedia(false)
        }

        findViewById<MediumBoldTextView>(R.id.product_btn).setOnClickListener {
            productSheet.showProductPicker()
        }

        // BtnClickUtil.isFastClick gates publish, so publish runs only when that call returns
        // true.
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                publish()
            }
        }
    }

    override fun initView() {
    }

    /**
     * Restores what the screen shows in a fixed order: description, then cover, then product, then
     * topic, then either categories or product earnings, and finally the media section.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        LogUtil.d("videoFilePath", withVideoFilePath)

        // A cached draft description wins over the re-edit title. Both edit texts get the text,
        // because either one may be shown depending on hasImages.
        if (!cachedDescription.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_video).setText(cachedDescription)
            findViewById<EditText>(R.id.et_images).setText(cachedDescription)
        } else if (!reEditParams?.title.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_video).setText(reEditParams?.title)
            findViewById<EditText>(R.id.et_images).setText(reEditParams?.title)
        }

        // A cached cover skips frame extraction. Without one, loadVideoCover picks the first image
        // or a video frame.
        if (!cachedCoverPath.isNullOrEmpty()) {
            coverPath = cachedCoverPath
            findViewById<CustomImageView>(R.id.iv_cover).setImage(coverPath)
        } else {
            loadVideoCover()
        }


        // The cached product replaces withProduct only when both are non-null; a launch without a
        // product never picks up the cached one.
        if (withProduct != null && cachedProduct != null) {
            withProduct = cachedProduct
        }

        if (cachedTopic != null) {
            topic = cachedTopic
            updateTopicView()
        }

        // With no product the category section is shown and categories load; with a product the
        // product section is shown and its earnings load. Each load runs as a coroutine tied to
        // this activity's lifecycle.
        if (withProduct == null) {
            findViewById<RelativeLayout>(R.id.vlog_view).visible()
            findViewById<RelativeLayout>(R.id.product_view).gone()
            lifecycleScope.launch {
                loadCategories()
            }
        } else {
            productSheet.setSelectedProduct(withProduct)
            //有下单商品时才更新商品收益
            findViewById<RelativeLayout>(R.id.vlog_view).gone()
            findViewById<RelativeLayout>(R.id.product_view).visible()
            lifecycleScope.launch {
                loadProductEarnings()
            }
        }

        // Runs after the text is restored, so hiding one edit text does not lose the description.
        updateMediaSection()
    }

    /**
     * Fetches categories with dynamicDistinction = 1 and inflates one selectable view for each
     * into vlog_category_list. Entries are built from num, name and code; an empty or missing data
     * array leaves the list empty.
     */
    @SuppressLint("SetTextI18n")
    private suspend fun loadCategories() {
        categories.clear()
        val user = SimpleRequest()
        user.put("dynamicDistinction", 1)
        val ret = HttpClient.getInstance(this@IssueEditActivity)
            .request(ApiEndpoints.BCFA_MEASUREMENT_NEW_CATEGORY, user, JSONObject::class.java)
        val data = ret?.getJSONArray("data")
        if (data != null && !data.isEmpty()) {
            for (i in 0 until data.size) {
                val obj = data.getJSONObject(i)
                val num = obj.getIntValue("num")
                val name = obj.getString("name")
                val code = obj.getString("code")
                categories.add(DynamicCategory(num, name, code))
            }
        }
        // A click makes that category the only one selected: it clears the isSelected flags of all
        // data entries and child views, then bolds the clicked one.
        for (cat in categories) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_issue_category, null)
            val textView: TextView = view.findViewById(R.id.name)
            textView.text = cat.name
            view.setOnClickListener {
                category = cat
                for (c in categories) {
                    c.isSelected = false
                }
                val list = findViewById<LinearLayout>(R.id.vlog_category_list)
                for (i in 0 until list.childCount) {
                    val txtName: TextView = list.getChildAt(i).findViewById(R.id.name)
                    txtName.isSelected = false
                    txtName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                cat.isSelected = true
                textView.isSelected = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            findViewById<LinearLayout>(R.id.vlog_category_list).addView(view)
            // Initial selection priority: first a category whose num equals the cached draft
            // number, then one whose num as text equals reEditParams.categoryId. With neither
            // source present, the first category is chosen, because category stops being null
            // after it.
            if (cachedCategoryNum != null && cat.num == cachedCategoryNum) {
                cat.isSelected = true
                category = cat
                textView.isSelected = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else if (!reEditParams?.categoryId.isNullOrEmpty() && cat.num.toString() == reEditParams?.categoryId) {
                cat.isSelected = true
                category = cat
                textView.isSelected = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else if (cachedCategoryNum == null && category == null && reEditParams?.categoryId == null) {
                cat.isSelected = true
                category = cat
                textView.isSelected = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * In image mode the cover is the first image's filePath. In video mode a frame is read from
     * the video file with MediaMetadataRetriever.
     */
    private fun loadVideoCover() {
        if (withVideoFilePath.isNullOrEmpty()) {
            if (!withImages.isNullOrEmpty()) {
                coverPath = withImages!![0].filePath
                val cover: CustomImageView = findViewById(R.id.iv_cover)
                cover.setImage(coverPath)
            }
        } else {
            try {
                val retriever = MediaMetadataRetriever()
                // The retriever is released in finally, even when setDataSource or frame
                // extraction throws.
                val bitmap = try {
                    retriever.setDataSource(withVideoFilePath)
                    retriever.frameAtTime
                } finally {
                    retriever.release()
                }

                // A frame that Recycler reports as recycled ends the method with coverPath
                // unchanged, so publish will refuse to proceed.
                if (Recycler.isRecycled(bitmap)) return

                val appCacheDir = UriFileResolver.getUriCacheDir()
                // The millisecond timestamp gives each saved frame its own JPEG name in the cache
                // directory.
                val coverFile = File(appCacheDir, "${System.currentTimeMillis()}.jpg")

                BitmapUtil.save(bitmap, Bitmap.CompressFormat.JPEG, coverFile.absolutePath)

                // The bitmap is recycled once it has been written, because only the file path is
                // kept.
                Recycler.recycle(bitmap)

                // The cover is used only if the JPEG file has content; an empty or missing file
                // leaves coverPath as it was.
                if (coverFile.length() > 0) {
                    coverPath = coverFile.absolutePath
                    val cover: CustomImageView = findViewById(R.id.iv_cover)
                    cover.setImage(coverPath)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Makes sure withProduct.earnAmount is filled before the product row is drawn. Every path ends
     * in updateProductView.
     */
    private suspend fun loadProductEarnings() {
        if (withProduct == null) {
            updateProductView()
            return
        }
        // An earnAmount already present, for example from the launching intent or the cached
        // product, skips the network request.
        if (!withProduct?.earnAmount.isNullOrEmpty()) {
            updateProductView()
            return
        }
        // Requests orders with orderStatus 3 and scans usableProducts. The first entry with
        // orderinfoStatus 3 and a productId equal to withProduct.id has its "brokerage" string
        // copied into earnAmount. With no match, earnAmount stays empty.
        val user = SimpleRequest()
        user.put("orderStatus", 3)
        val ret = HttpClient.getInstance(this@IssueEditActivity)
            .request(ApiEndpoints.BCFA_FIND_EVALUATION_LIST, user, JSONObject::class.java)
        val list = ret?.getJSONObject("data")?.getJSONArray("usableProducts")
        if (list != null && !list.isEmpty()) {
            loop@ for (i in 0 until list.size) {
                val obj = list.getJSONObject(i)
                if (obj.getIntValue("orderinfoStatus") == 3) {
                    if (obj.getString("productId") == withProduct?.id) {
                        val earnAmount = obj.getString("brokerage")
                        withProduct?.earnAmount = earnAmount
                        break@loop
                    }
                }
            }
        }
        updateProductView()
    }

    /**
     * Checks run in order and each failure shows a toast and stops: no media, empty trimmed
     * description, no cover, categories loaded but none chosen, another publish running. Only
     * after all pass are the loading dialog and VideoPublisher.postPublishParam called.
     */
    private fun publish() {
        if (withVideoFilePath.isNullOrEmpty()) {
            if (withImages.isNullOrEmpty()) {
                TCToastUtils.showToast("未读取到图片或视频文件")
                return
            }
        }
        // The description comes from the same edit text that updateMediaSection shows: et_images
        // in image mode, et_video otherwise.
        val desc = if (hasImages()) {
            findViewById<EditText>(R.id.et_images).text.toString().trim()
        } else {
            findViewById<EditText>(R.id.et_video).text.toString().trim()
        }
        if (desc.isEmpty()) {
            TCToastUtils.showToast("请填写作品描述")
            return
        }
        if (coverPath.isNullOrEmpty()) {
            TCToastUtils.showToast("请选择视频封面")
            return
        }
        // When categories are empty, for example on the product path where they are never loaded,
        // the post can go out without a category.
        if (categories.isNotEmpty() && category == null) {
            TCToastUtils.showToast("请选择vlog分类")
            return
        }
        if (PublishTaskStatus.isPublishing()) {
            TCToastUtils.showToast("正在发布上一个视频，请稍后再试")
            return
        }
        // PublishParam is built by position, so this argument order must match its constructor.
        // topic contributes only its id.
        val params = PublishParam(
            desc,
            withVideoFilePath,
            videoWidth,
            videoHeight,
            coverPath,
            shareAstrict,
            orderId,
            topic?.id,
            withProduct,
            category,
            withMusic,
            withImages,
            volumeVideo,
            volumeMusic
        )
        showDialog()
        VideoPublisher.postPublishParam(this, params)
    }

    /**
     * An open product or topic sheet takes the back press and is dismissed first. Only a later
     * press saves the draft and leaves the screen.
     */
    override fun onBackPressed() {
        if (productSheet.dismissIfShowing()) {
            return
        }
        if (topicSheet.dismissIfShowing()) {
            return
        }
        val desc = if (hasImages()) {
            findViewById<EditText>(R.id.et_images).text.toString().trim()
        } else {
            findViewById<EditText>(R.id.et_video).text.toString().trim()
        }
        // The draft is kept in companion statics, so it is shared by every instance of this
        // activity and exists only in memory. It holds the category num, not the category object.
        saveDraft(
            desc,
            coverPath,
            category?.num,
            topic,
            withProduct
        )
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.d("PermissionsResult", "requestCode=$requestCode")
        // The requester created in pickMedia receives the permission result; before any pickMedia
        // call it is null and nothing is forwarded.
        imageSourceDialog?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * Image mode shows the horizontal image strip and its own edit text, and hides the video text
     * and cover card. Video mode does the reverse and also hides the add button and the delete
     * tip.
     */
    private fun updateMediaSection() {
        if (hasImages()) {
            findViewById<RecyclerView>(R.id.rv_images).visible()
            findViewById<EditText>(R.id.et_images).visible()
            findViewById<EditText>(R.id.et_video).gone()
            findViewById<CardView>(R.id.cv_cover).gone()

            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_images).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rv_images).adapter = imageAdapter
            refreshImageList()
            val images = imageAdapter.images
            //设置拖拽
            val inAnim = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in2)
            val outAnim = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out2)
            // The delete zone starts dp_90 below the screen's bottom edge height: a 2000 px screen
            // with dp_90 = 270 px gives bottom = 1730.
            val bottom = ScreenUtil.getScreenHeight(this) - resources.getDimensionPixelSize(R.dimen.dp_90)
            // ImageDragHelper calls back with the holder, the drag y and whether an item is still
            // held. While an item is held, the tip bar slides in once and its text shows one of
            // three states: single image, beyond bottom, or above it.
            ImageDragHelper.bind(images, imageAdapter, findViewById<RecyclerView>(R.id.rv_images), { vh, y, isSelected ->
                if (isSelected) {
                    //拖拽图片时，显示取消移除范围工具栏
                    if (!findViewById<LinearLayoutCompat>(R.id.rl_del_tip).isShown) {
                        findViewById<LinearLayoutCompat>(R.id.rl_del_tip).visible()
                        findViewById<LinearLayoutCompat>(R.id.rl_del_tip).clearAnimation()
                        findViewById<LinearLayoutCompat>(R.id.rl_del_tip).startAnimation(inAnim)
                    }
                    if (images?.size == 1) {
                        findViewById<TextView>(R.id.tv_del_tip).text = "最后一张不可删除"
                    } else {
                        //拖拽范围，当Y轴超出拖拽到删除范围
                        if (y > bottom) {
                            findViewById<TextView>(R.id.tv_del_tip).text = "松手即可删除"
                        } else {
                            findViewById<TextView>(R.id.tv_del_tip).text = "移动到此处删除"
                        }
                    }
                } else {
                    //如果不拖拽图片了，隐藏删除提示栏
                    if (findViewById<LinearLayoutCompat>(R.id.rl_del_tip).isShown) {
                        findViewById<LinearLayoutCompat>(R.id.rl_del_tip).gone()
                        findViewById<LinearLayoutCompat>(R.id.rl_del_tip).clearAnimation()
                        findViewById<LinearLayoutCompat>(R.id.rl_del_tip).startAnimation(outAnim)
                    }
                    //删除逻辑
                    if (y > bottom) {
                        // Dropping below bottom removes the item only when more than one image
                        // remains, so the strip never becomes empty. The item is removed from the
                        // adapter's images at the holder's adapterPosition, and the add button's
                        // visibility is recomputed.
                        if ((images?.size ?: 0) > 1) {
                            vh.itemView.visibility = View.INVISIBLE
                            val removePosition = vh.adapterPosition
                            images?.removeAt(removePosition)
                            imageAdapter.notifyItemRemoved(removePosition)
                            updateAddImagesVisibility()
                        }
                    }
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_add_images).gone()
            findViewById<RecyclerView>(R.id.rv_images).gone()
            findViewById<EditText>(R.id.et_images).gone()
            findViewById<LinearLayoutCompat>(R.id.rl_del_tip).gone()
            findViewById<EditText>(R.id.et_video).visible()
            findViewById<CardView>(R.id.cv_cover).visible()
        }

    }

    /**
     * The add button shows only when the count lies strictly between AppConfig.minCount and
     * AppConfig.maxCount; a count equal to either bound hides it.
     */
    private fun updateAddImagesVisibility() {
        val count = withImages?.size ?: 0
        if (count > AppConfig.minCount && count < AppConfig.maxCount) {
            findViewById<TextView>(R.id.tv_add_images)?.visible()
        } else {
            findViewById<TextView>(R.id.tv_add_images)?.gone()
        }
    }

    /**
     * Points the adapter at withImages and then updates the add button. The picker result handler
     * calls this after each append.
     */
    private fun refreshImageList() {
        imageAdapter.images = withImages
        updateAddImagesVisibility()
    }

    /**
     * Image mode is chosen whenever withImages is non-empty, even if a video path was also passed.
     */
    private fun hasImages(): Boolean {
        return !withImages.isNullOrEmpty()
    }

    /**
     * With no topic the row is hidden. Otherwise the row shows the name, the content (hidden when
     * empty, without collapsing the layout), the participation count and the thumbnail.
     */
    @SuppressLint("SetTextI18n")
    fun updateTopicView() {
        if (topic == null) {
            findViewById<RelativeLayout>(R.id.huati_view).gone()
            return
        }
        topic?.let { topic ->
            findViewById<RelativeLayout>(R.id.huati_view).visible()
            if (!TextUtils.isEmpty(topic.labelUrl)) {
                // When a label image URL exists, the name is built as HTML with an img tag before
                // "#title". EasyImageGetter loads that image, scaled by the display's scaled
                // density divided by 3, and shows icon_red_error if loading fails.
                val imgString = "<img src=\"" + topic.labelUrl?.resize("") + "\"> #"
                val name = imgString + topic.title
                EasyImageGetter.create(this).setScale(TCSystemUtil.getScaleDensity(this) / 3).setError(R.drawable.icon_red_error).loadHtml(name, findViewById<CustomTextView>(R.id.huati_name))
            } else {
                findViewById<CustomTextView>(R.id.huati_name).text = "#" + topic.title
            }
            val content = topic.content
            if (content.isNullOrEmpty()) {
                findViewById<TextView>(R.id.huati_content).invisible()
            } else {
                findViewById<TextView>(R.id.huati_content).visible()
                findViewById<TextView>(R.id.huati_content).text = topic.content
            }
            // num keeps the raw totalPv text unless it parses above 10000. For example "123456"
            // becomes 12.3456 and rounds half-up to one decimal as "12.3万+". A value of exactly
            // 10000 stays "10000".
            var num = topic?.totalPv
            try {
                val pv = topic.totalPv
                var pvf = pv!!.toDouble()
                if (pvf > 10000) {
                    //bigdecimal小数点后1位
                    pvf /= 10000
                    val bg = BigDecimal(pvf)
                    val f1 = bg.setScale(1, RoundingMode.HALF_UP).toDouble()
                    num = f1.toString() + "万+"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<TextView>(R.id.huati_num).text = "参与次数" + num + "次"
            findViewById<CustomRoundImageView>(R.id.huati_thumb).setImage(topic?.topicImgUrl)
        }
    }

    /**
     * Draws the product row from withProduct. A null product leaves the image URL and title null.
     */
    @SuppressLint("SetTextI18n")
    fun updateProductView() {
        findViewById<CustomRoundImageView>(R.id.product_thumb).setImage(withProduct?.imgUrl)
        findViewById<TextView>(R.id.product_name).text = withProduct?.title
        findViewById<TextView>(R.id.product_name).text = withProduct?.title
        // The displayed amount is earnAmount times 30, cut to an integer before formatting. For
        // example "1.55" gives 46.5 and shows 46. A null earnAmount throws at the !!, and the
        // empty catch leaves the price at 0.
        var price = 0.00
        try {
            if (withProduct?.earnAmount!!.isNotEmpty()) price = withProduct?.earnAmount!!.toDouble()
            price *= 30
        } catch (e: Exception) {
        }
        findViewById<MediumBoldTextView>(R.id.price).text = "¥" + MoneyUtil.moneyPrice(price.toInt().toString())
    }

    /**
     * The draft lives in these statics rather than in the instance, so it outlives the activity
     * that saved it. A new instance reads it back in initData and loadCategories.
     */
    companion object {
        private var cachedDescription: String? = null
        private var cachedCoverPath: String? = null
        private var cachedCategoryNum: Int? = null
        private var cachedTopic: TopicBean? = null
        private var cachedProduct: Product? = null

        /**
         * Resets all five draft fields to null, so a later screen restores nothing and falls back
         * to the intent and re-edit values.
         */
        fun clearDraft() {
            saveDraft(null, null, null, null, null)
        }

        fun saveDraft(
            description: String?,
            coverPath: String?,
            categoryNum: Int?,
            topic: TopicBean?,
            product: Product?
        ) {
            cachedDescription = description
            cachedCoverPath = coverPath
            cachedCategoryNum = categoryNum
            cachedTopic = topic
            cachedProduct = product
        }
    }

}
