/*
 * Hosts an album picker screen that shows image and, in mixed mode, video grids in a ViewPager,
 * plus a folder list that can replace the grids. initView and initData wire up the folder list,
 * the title bar and the pages from the public flags, so those flags must be set before the view is
 * created. showFoldList builds folder rows from each page's albumData, and onFolderSelected sends
 * the chosen folder back to every page. Pages report picks through onFilesSelected or
 * selectSingleFile, which end in returnFiles: an Activity result when eventTag is empty, otherwise
 * an EventBus post.
 */
package com.evsazo.lwblibrary.imageselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.media.selector.FoldBean
import app.media.selector.MediaType
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.ImageSelector
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import qmyx.indicator.MagicIndicatorBinder
import org.greenrobot.eventbus.EventBus

class ImageSelectorTabFragment : CoreKotFragment() {
    /**
     * Tab captions in page order, shared by the pager adapter and the indicator's TabAdapter,
     * which reads its count and labels from this list.
     */
    private var titles: MutableList<CharSequence> = ArrayList()

    /**
     * Pages in tab order; a non-empty list makes initFragments return early, so pages are built
     * only once.
     */
    private var fragments: MutableList<CoreKotFragment>? = null

    private var pagerAdapter: LTPagerAdapter? = null

    private var navigator: CommonNavigator? = null
    /**
     * Created on first access, which is the adapter assignment in initView; its itemCount of zero
     * tells showFoldList the rows still need building.
     */
    private val foldAdapter: FoldAdapter by lazy { FoldAdapter(this) }
    /**
     * Set only in mixed mode; stays null when either selectMode or mediaMode is "1", so callers go
     * through ?. to reach it.
     */
    private var videoFragment: ImageSelectorFragment? = null
    private var imageFragment: ImageSelectorFragment? = null

    /**
     * "1" makes isSingleMode true, which drops the video tab and limits the folder list to image
     * folders.
     */
    var selectMode: String = "0"

    /**
     * Read once in initView, so it must be set before the view is created.
     */
    var hideHeader: Boolean = false
    /**
     * "1" makes isVideoMode true, with the same single-tab effect as selectMode "1".
     */
    var mediaMode: String = "0"

    var selectedUris: ArrayList<Uri>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_album
    }

    /**
     * Empty sends the result back through the host Activity; any other value is posted on EventBus
     * with this tag instead.
     */
    var eventTag = ""

    /**
     * The RecyclerView is looked up three times, once for each property set on it.
     */
    override fun initView(view: View?) {
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        R.id.rv_folds.let {
            requireView().findViewById<RecyclerView>(it).layoutManager = linearLayoutManager
        }
        R.id.rv_folds.let {
            // With no item animator, rows change without animation.
            requireView().findViewById<RecyclerView>(it).itemAnimator = null
        }
        R.id.rv_folds.let {
            requireView().findViewById<RecyclerView>(it).adapter = foldAdapter
        }
        // Only hides the title bar; the bar's click listeners are still attached in initData.
        if (hideHeader) {
            requireView().findViewById<View>(R.id.album_title_bar)?.gone()
        }

    }

    override fun initData() {
        // Back first closes an open folder list through onBackPressed; only when nothing was
        // closed does it finish the Activity.
        requireView().findViewById<CustomImageView>(R.id.album_title_back).setOnClickListener {
            if (!onBackPressed()) {
                mActivity.finish()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.album_title_more).setOnClickListener{
            // The toggle runs only when BtnClickUtil.isFastClick returns true for this view.
            if (BtnClickUtil.isFastClick(mActivity,it)) {
                // isShown tells whether the folder list is on screen, so each accepted click flips
                // between the list and the grids.
                if (requireView().findViewById<RecyclerView>(R.id.rv_folds).isShown) {
                    hideFoldList()
                } else {
                    showFoldList()
                }
            }
        }
        initFragments()
    }

    override fun loadData() {
    }

    private fun showFoldList() {
        // Rows are built only while the adapter is empty, so the first build that yields folders
        // is reused on every later open.
        if (foldAdapter.itemCount == 0) {
            val videoData = videoFragment?.albumData
            val imageData = imageFragment?.albumData
            val list: MutableList<FoldBean> = ArrayList()
            var totalCount = 0
            var allFirstFile: AlbumFile? = null
            // With a single tab only image data exists, so only imageFolder entries are counted; a
            // null albumData means the page has not loaded yet, and the method returns without
            // showing the list.
            if (isSingleMode() || isVideoMode()) {
                if (imageData == null) {
                    TCToastUtils.showToast("数据加载中，请稍后再试")
                    return
                }
                val keyList = imageData.folderMap.keys
                for (key in keyList) {
                    val files = imageData.folderMap[key]
                    // Empty folders get no row and add nothing to totalCount.
                    if (!files.isNullOrEmpty()) {
                        totalCount += files.size
                        if (allFirstFile == null) {
                            allFirstFile = files[0]
                        }
                        list.add(FoldBean(key, files[0], files.size))
                    }
                }
            } else {
                // Mixed mode needs both pages loaded before merging.
                if (videoData == null || imageData == null) {
                    TCToastUtils.showToast("数据加载中，请稍后再试")
                    return
                }

                val keyList = imageData.folderMap.keys
                for (key in keyList) {
                    val files = imageData.folderMap[key]
                    if (!files.isNullOrEmpty()) {
                        totalCount += files.size
                        if (allFirstFile == null) {
                            allFirstFile = files[0]
                        }
                        list.add(FoldBean(key, files[0], files.size))
                    }
                }
                // Video folders whose name matches an image folder add their count to that row and
                // keep its cover. Example: images Camera 3 and Shots 2, videos Camera 1 and Movies
                // 4, give Camera 4, Shots 2 and Movies 4, with totalCount 10.
                val keyList2 = videoData.folderMap.keys
                for (key in keyList2) {
                    // 已经存在相同的了就合并文件夹
                    var exist = false
                    for (index in list.indices) {
                        val temp = list[index]
                        if (temp.foldText == key) {
                            val files = videoData.folderMap[key]
                            // A merged video folder that is null or empty adds 0.
                            temp.count += files?.size ?: 0
                            exist = true
                            break
                        }
                    }
                    if (!exist) {
                        val files = videoData.folderMap[key]
                        if (!files.isNullOrEmpty()) {
                            list.add(FoldBean(key, files[0], files.size))
                        }
                    }
                    // Every non-empty video folder adds to the overall total, whether it merged or
                    // got its own row.
                    val videoList = videoData.folderMap[key]
                    if (!videoList.isNullOrEmpty()) {
                        totalCount += videoList.size
                        if (allFirstFile == null) {
                            allFirstFile = videoList[0]
                        }
                    }
                }
            }
            // Returns before the list is shown, so the adapter stays empty and the next open tries
            // again.
            if (list.isEmpty()) {
                TCToastUtils.showToast("暂无其他图片目录")
                return
            }
            // The all-items row goes first, with the cover from the first non-empty folder visited
            // (image folders are visited first) and the sum of all folder counts.
            if (allFirstFile != null) {
                list.add(
                    0,
                    FoldBean("所有照片", allFirstFile, totalCount, isAll = true)
                )
            }
            foldAdapter.appendData(list)
        }
        // The grids and the folder list are shown one at a time; hideFoldList reverses these three
        // steps.
        requireView().findViewById<LinearLayout>(R.id.ll_content).gone()
        requireView().findViewById<RecyclerView>(R.id.rv_folds).visible()
        requireView().findViewById<CustomImageView>(R.id.album_title_more_btn).setImage(R.drawable.img_camera_shutter_up_black)
    }

    private fun initFragments() {
        // Skips rebuilding when pages already exist, for example when initData runs again.
        if (!fragments.isNullOrEmpty()) {
            return
        }
        fragments = ArrayList()
        titles.clear()
        // In mixed mode the video page takes index 0 and the image page comes last; with a single
        // page the tab strip is hidden.
        if (!isSingleMode() && !isVideoMode()) {
            titles.add("视频")
            val imageSelectorFragment = ImageSelectorFragment()
            imageSelectorFragment.tabFragment = this@ImageSelectorTabFragment
            val bundle = Bundle()
            bundle.putSerializable("type", MediaType.TYPE_VIDEO)
            imageSelectorFragment.setArguments(bundle)
            videoFragment = imageSelectorFragment
            fragments?.add(imageSelectorFragment)
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator_bt).visible()
        } else {
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator_bt).gone()
        }
        titles.add("图片")
        val imageFragment = ImageSelectorFragment()
        imageFragment.tabFragment = this@ImageSelectorTabFragment
        val bundle = Bundle()
        bundle.putSerializable("type", MediaType.TYPE_IMAGE)
        imageFragment.setArguments(bundle)
        this.imageFragment = imageFragment
        fragments?.add(imageFragment)
        // Clears child views left from an earlier adapter before the new one is set.
        requireView().findViewById<ViewPager>(R.id.album_viewpager)?.removeAllViews()
        pagerAdapter = LTPagerAdapter(
            (mActivity as BaseActivity).supportFragmentManager,
            fragments,
            titles
        )
        // Setting the limit to the page count keeps every page alive, so each keeps its albumData
        // for showFoldList.
        requireView().findViewById<ViewPager>(R.id.album_viewpager)
            ?.offscreenPageLimit = titles.size
        requireView().findViewById<ViewPager>(R.id.album_viewpager)?.adapter =
            pagerAdapter

        // Must run after titles is filled, because the navigator's getCount and labels read it.
        setupMagicIndicator()
    }

    private fun setupMagicIndicator() {
        navigator = CommonNavigator(mActivity)
        navigator!!.isAdjustMode = true
        // isAdjustMode set on the line above lets tabs share the strip's width; the indicator and
        // the tab items come from this adapter.
        navigator!!.adapter = object : TabAdapter() {
            var indicator: LinePagerIndicator? = null
            override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context)
                indicator!!.mode = LinePagerIndicator.MODE_EXACTLY
                indicator!!.setColors(Color.parseColor("#DD1A21"))
                indicator!!.lineHeight = resources.getDimension(R.dimen.common_line_width)
                indicator!!.roundRadius = resources.getDimension(R.dimen.common_round_radius)
                indicator!!.lineWidth = resources.getDimension(R.dimen.line_width)
                indicator!!.startInterpolator = AccelerateInterpolator()
                return indicator!!
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val linePagerTitleView = CommonPagerTitleView(context)
                linePagerTitleView.setContentView(R.layout.simple_pageritem)
                val textView =
                    linePagerTitleView.findViewById<View>(R.id.tv_title) as TextView
                textView.text = titles[index]
                // Tab 0 starts in the selected color because the pager opens on page 0; later
                // changes come from onSelected and onDeselected.
                if (index == 0) {
                    textView.setTextColor(Color.parseColor("#333333"))
                } else {
                    textView.setTextColor(Color.parseColor("#666666"))
                }
                linePagerTitleView.setPadding(
                    resources.getDimensionPixelSize(R.dimen.common_spinner_item_padding),
                    0,
                    resources.getDimensionPixelSize(R.dimen.common_spinner_item_padding),
                    0
                )
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.common_text_top).toFloat()
                )
                // Calls the companion helper with this fragment passed in, so a click moves the
                // pager to the tapped tab.
                linePagerTitleView.setOnClickListener { onTitleClicked(this@ImageSelectorTabFragment, index, it) }
                linePagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Selected and deselected tabs differ only in text color; scale is reset to 1
                    // in both.
                    override fun onSelected(index: Int, totalCount: Int) {
                        textView.setTextColor(Color.parseColor("#333333"))
                        textView.scaleX = 1f
                        textView.scaleY = 1f
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        textView.setTextColor(Color.parseColor("#666666"))
                        textView.scaleX = 1f
                        textView.scaleY = 1f
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                })
                return linePagerTitleView
            }

            // Reads titles on each call, so the tab count follows that list.
            override fun getCount(): Int {
                return titles.size
            }
        }
        // The navigator is set on the indicator before the indicator is bound to the ViewPager.
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator_bt)?.navigator = navigator
        MagicIndicatorBinder.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator_bt),
            requireView().findViewById<ViewPager>(R.id.album_viewpager)
        )
    }

    fun isSingleMode(): Boolean {
        return "1".equals(selectMode)
    }

    fun isVideoMode(): Boolean {
        return "1".equals(mediaMode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passes a multi-pick result on to returnFiles.
     */
    fun onFilesSelected(result: List<AlbumFile>) {
        returnFiles(result)
    }

    /**
     * Wraps one file in a one-item list, so callers of returnFiles always get a list.
     */
    fun selectSingleFile(file: AlbumFile) {
        val result = ArrayList<AlbumFile>()
        result.add(file)
        returnFiles(result)
    }

    /**
     * The title shows the chosen folder name, the grids return, and each existing page is told
     * which folder to show.
     */
    fun onFolderSelected(folder: FoldBean) {
        LogUtil.d("onFoldSelected", folder.foldText)
        requireView().findViewById<MediumBoldTextView>(R.id.album_title_text).setText(folder.foldText)
        hideFoldList()
        videoFragment?.onBucketSelected(folder)
        imageFragment?.onBucketSelected(folder)
    }

    private fun hideFoldList() {
        requireView().findViewById<LinearLayout>(R.id.ll_content).visible()
        requireView().findViewById<RecyclerView>(R.id.rv_folds).gone()
        requireView().findViewById<CustomImageView>(R.id.album_title_more_btn).setImage(R.drawable.img_camera_shutter_down)
    }

    /**
     * Returns true only when it closed the folder list, so the host can skip its own back
     * handling.
     */
    fun onBackPressed(): Boolean {
        return if (requireView().findViewById<RecyclerView>(R.id.rv_folds).isShown) {
            hideFoldList()
            true
        } else {
            false
        }
    }

    /**
     * Both paths send the same ResultData, but only the empty-tag path finishes the Activity; a
     * posted event leaves the screen open.
     */
    private fun returnFiles(files: List<AlbumFile>) {
        LogUtil.d("eventCallTag", "$eventTag")

        val result = ResultData(files)
        if (eventTag.isEmpty()) {
            val intent = Intent()
            // The receiver reads the picked files from the "data" extra.
            intent.putExtra("data", result)
            mActivity.setResult(Activity.RESULT_OK, intent)
            mActivity.finish()
        } else {
            EventBus.getDefault().post(ImageSelector(eventTag, data = result))
        }
    }

    companion object {

        /**
         * Takes the fragment explicitly because a companion function has no instance of its own;
         * index is the tab position, which matches the page position.
         */
        private fun onTitleClicked(fragment: ImageSelectorTabFragment, index: Int, view: View) {
            if (fragment.requireView().findViewById<ViewPager>(R.id.album_viewpager) != null) {
                fragment.requireView().findViewById<ViewPager>(R.id.album_viewpager).setCurrentItem(index)
            }
        }
    }
}
