/*
 * Runs a media picker screen: a three-column grid of device images or videos, chosen by the
 * MediaType passed under ARG_TYPE, with a horizontal, drag-reorderable bar of the current picks.
 * initView sets up both lists, and initData registers for events, wires the next button and starts
 * loading through MediaLoader in a coroutine. Selection changes arrive through the public on*
 * callbacks. They copy the isSelected flag into every loaded list and refresh the bar, while
 * tabFragment receives the chosen files.
 */
package com.evsazo.lwblibrary.imageselector

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.RefreshImageSelector
import com.evsazo.lwblibrary.databinding.FragImageSelectorBinding
import com.evsazo.lwblibrary.utils.ImageDragHelper
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.MyItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.media.selector.AppConfig
import app.media.selector.FoldBean
import app.media.selector.MediaLoader
import app.media.selector.MediaType
import app.media.selector.SelectorData

/**
 * 图片选择Fragment
 */
class ImageSelectorFragment : CoreKotFragment() {

    companion object {
        /**
         * Bundle key whose value must be a MediaType; initView casts it without a null check.
         */
        const val ARG_TYPE = "type"
    }

    private lateinit var binding: FragImageSelectorBinding

    /**
     * Assigned once in initView; TYPE_VIDEO switches loading and the empty text, TYPE_IMAGE
     * enables selection syncing.
     */
    var fileType: MediaType? = null
        private set

    /**
     * Holds both the full list and the per-folder lists; stays null until the first load finishes.
     */
    var albumData: SelectorData? = null
        private set
    /**
     * Must be assigned before initData runs, or the image load gets null selectedUris; while null,
     * the next button and the add/remove callbacks do nothing.
     */
    var tabFragment: ImageSelectorTabFragment? = null

    private val imageAdapter: ImageAdapter by lazy {
        ImageAdapter(this)
    }

    private val selectedAdapter: ImageSelectedDragAdapter by lazy {
        // Removing a file from the bar clears it in the grid adapter too, so both lists agree.
        ImageSelectedDragAdapter(mActivity) { image ->
            imageAdapter.deselect(image)
        }
    }

    private val showAnim: Animation by lazy {
        // The show animation is forced to 250 ms; the hide animation keeps the duration set in its
        // resource.
        AnimationUtils.loadAnimation(mActivity, R.anim.lwb_show_pic).apply {
            duration = 250
        }
    }

    private val hideAnim: Animation by lazy {
        AnimationUtils.loadAnimation(mActivity, R.anim.lwb_hide_pic)
    }

    override fun getLayoutId(): Int {
        // Returns 0; the view is inflated through createBinding instead.
        return 0
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        binding = FragImageSelectorBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initView(view: View?) {
        // ARG_TYPE must hold a MediaType; a missing argument makes this cast throw before any view
        // setup.
        fileType = arguments?.getSerializable(ARG_TYPE) as MediaType
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // Item animations are turned off for the grid.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            MyItemDecoration(resources.getDimensionPixelSize(R.dimen.lwb_circleImgMarginSize))
        )
        binding.recyclerView.adapter = imageAdapter

        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.selectedRecyclerView.layoutManager = layoutManager
        binding.selectedRecyclerView.adapter = selectedAdapter

        // Binds drag-reordering to the grid adapter's own selectedFiles list; after each drag,
        // renumber is asked to refresh the numbering.
        ImageDragHelper.bind(
            imageAdapter.selectedFiles,
            selectedAdapter,
            binding.selectedRecyclerView
        ) {
            imageAdapter.renumber()
        }
    }

    override fun loadData() {
    }

    override fun initData() {
        // Registered here and unregistered in onDestroyView; the two calls must stay paired.
        EventBus.getDefault().register(this)

        binding.nextText.setOnClickListener {
            val selectedList = imageAdapter.selectedFiles
            // Despite the getter's name, this is the least number of picks the button accepts. For
            // example, with AppConfig.minCount = 3 and two picks, the toast appears and nothing is
            // forwarded.
            val minCount = getMaxSelectCount()
            if (selectedList.size < minCount) {
                TCToastUtils.showToast("至少选择${minCount}张图片")
            } else {
                tabFragment?.onFilesSelected(selectedList)
            }
        }

        loadAlbums()
    }

    override fun refresh() {
    }

    private fun loadAlbums() {
        lifecycleScope.launch {
            // Any non-video type loads images. Only images receive the tab's already-chosen URIs.
            albumData = if (fileType == MediaType.TYPE_VIDEO) {
                MediaLoader().loadVideos(mActivity)
            } else {
                MediaLoader().loadImages(mActivity, tabFragment?.selectedUris)
            }
            setList(albumData?.allList)
        }
    }

    fun onFileSelected(file: AlbumFile) {
        syncSelection(file, true)
    }

    /**
     * Returns 1 when isTabEmpty is true, otherwise AppConfig.minCount; a null tabFragment gives
     * AppConfig.minCount.
     */
    fun getMaxSelectCount(): Int {
        return if (isTabEmpty()) {
            1
        } else {
            AppConfig.minCount
        }
    }

    fun onFileRemoved(file: AlbumFile) {
        tabFragment?.selectSingleFile(file)
    }

    fun onBucketSelected(bean: FoldBean) {
        // A folder name not in folderMap yields null, which setList shows as the empty view.
        val data = if (bean.isAll) {
            albumData?.allList
        } else {
            val folderData = albumData?.folderMap?.get(bean.foldText)
            folderData
        }
        setList(data)
    }

    fun onFileAdded(file: AlbumFile) {
        tabFragment?.onFilesSelected(arrayListOf(file))
    }

    fun onFileDeselected(file: AlbumFile) {
        syncSelection(file, false)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshImageSelector) {
        // Reloads only when nothing has been loaded yet, so a list already on screen is not
        // replaced.
        if (albumData?.allList.isNullOrEmpty()) {
            loadAlbums()
        }
    }

    fun hasSelectableItems(): Boolean {
        return tabFragment?.isVideoMode() ?: false
    }

    fun isTabEmpty(): Boolean {
        return tabFragment?.isSingleMode() ?: false
    }

    /**
     * Walks allList and each folder list because the same file can appear in several of them.
     * Matching is by fileId. For video this does nothing.
     */
    private fun syncSelection(file: AlbumFile, selected: Boolean) {
        if (fileType == MediaType.TYPE_IMAGE) {
            albumData?.allList?.forEach {
                if (it.fileId == file.fileId) {
                    it.isSelected = selected
                }
            }
            albumData?.folderMap?.values?.forEach {
                it.forEach {
                    if (it.fileId == file.fileId) {
                        it.isSelected = selected
                    }
                }
            }
            if (!isTabEmpty()) {
                updateSelectedBar()
            }
        }
    }

    private fun setList(data: List<AlbumFile>?) {
        // setData receives a copy; the empty check reads itemCount after setData, so a null list
        // also shows the empty view.
        imageAdapter.setData(data?.toMutableList())
        if (imageAdapter.itemCount == 0) {
            showEmptyView()
        } else {
            showList()
        }
    }

    private fun showList() {
        binding.recyclerView.visible()
        binding.emptyText.gone()
    }

    private fun showEmptyView() {
        binding.recyclerView.gone()
        binding.emptyText.visible()
        if (fileType == MediaType.TYPE_VIDEO) {
            binding.emptyText.text = "目录中没有视频"
        } else {
            binding.emptyText.text = "目录中没有图片"
        }
    }

    private fun updateSelectedBar() {
        val selectedList = imageAdapter.selectedFiles
        selectedAdapter.images = selectedList
        if (selectedList.isEmpty()) {
            // isShown guards keep repeated selections from restarting the animation. The bar is
            // hidden first, then the hide animation plays.
            if (binding.selectedLayout.isShown) {
                binding.selectedLayout.gone()
                binding.selectedLayout.clearAnimation()
                binding.selectedLayout.startAnimation(hideAnim)
            }
        } else {
            if (!binding.selectedLayout.isShown) {
                // The parent turns black when the bar appears; hiding the bar does not reset it.
                binding.parentLayout.setBackgroundColor(Color.BLACK)
                binding.selectedLayout.visible()
                binding.selectedLayout.setBackgroundColor(Color.BLACK)
                binding.selectedLayout.clearAnimation()
                binding.selectedLayout.startAnimation(showAnim)
            }
        }
    }

}
