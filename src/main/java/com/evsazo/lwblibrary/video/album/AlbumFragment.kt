/*
 * Shows the device's images, or its videos when mediaType is 2, in a three-column grid and lets
 * the user pick items in order. initView builds the grid and wraps PhotoAlbumAdapter in an
 * LRecyclerViewAdapter. initData hooks clicks on that wrapper and needs initView to have run
 * first, because of the !! on wrapperAdapter. loadData reads MediaStore rows into albumList and
 * hands the list to the adapter. Each click toggles one AlbumBean and renumbers the selection
 * order kept in the beans.
 */
package com.evsazo.lwblibrary.video.album

import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.AlbumBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class AlbumFragment : CoreKotFragment() {

    private var photoAdapter: PhotoAlbumAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    private var albumList: MutableList<AlbumBean>? = null
    /**
     * Count of currently checked items. A newly checked item takes the incremented count as its
     * 1-based order number.
     */
    private var selectedCount = 0
    /**
     * 2 selects videos and any other value selects images. It is read in loadData, so set it
     * before that runs.
     */
    var mediaType = 1

    override fun initView(rootView: View?) {
        view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)?.setPullRefreshEnabled(false)
        val mGridLayoutManager = GridLayoutManager(mActivity, 3)
        // 关闭条目变更动画
        view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)?.itemAnimator?.changeDuration = 0
        view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)?.layoutManager = mGridLayoutManager
        val spacing = ScreenUtil.dp2px(mActivity, 10f)//间距
        view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)?.addItemDecoration(CustomGridItemDecoration(spacing, 3, resources.getDimensionPixelSize(ResourceIds.DimenIds.gridSpacing), resources.getDimensionPixelSize(ResourceIds.DimenIds.gridSpacing)))
        photoAdapter = PhotoAlbumAdapter(mActivity)
        wrapperAdapter = LRecyclerViewAdapter(photoAdapter!!)
        view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)?.adapter = wrapperAdapter
        StatusBarUtil.setColor(mActivity, Color.parseColor("#ffffff"))
    }

    override fun initData() {
        wrapperAdapter!!.setOnItemClickListener { view, position -> onAlbumItemClick(view, position) }
    }

    override fun loadData() {
        val contentResolver = mActivity.contentResolver
        // Null selection, arguments and sort order ask for every row in the provider's default
        // order. Only the video query includes DURATION.
        val cursor = if (mediaType == 2) {
            contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID), null, null, null)
        } else {
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.MediaColumns._ID), null, null, null)
        }
        albumList = ArrayList()
        // A null or empty cursor leaves albumList empty, and that empty list is still passed to
        // the adapter below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val bean = AlbumBean()
                if (mediaType == 2) {
                    bean.photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    bean.photoName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                    bean.photoTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                    bean.photoSize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                    bean.photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    // Images keep whatever duration AlbumBean defaults to, since their query has
                    // no such column.
                    bean.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                } else {
                    bean.photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    bean.photoName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                    bean.photoTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE))
                    bean.photoSize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                    bean.photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                }
                albumList?.add(bean)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        LogUtil.d("==albums:" + albumList?.size)
        // onAlbumItemClick looks up albumList by click position, so the adapter must show items in
        // this list's order.
        photoAdapter?.replaceAll(albumList)
        view?.findViewById<LRecyclerView>(ResourceIds.ViewIds.recyclerView)?.setLoadMoreEnabled(false)
    }

    override fun refresh() {}
    private fun onAlbumItemClick(view: View, position: Int) {
        // Throws if loadData has not filled albumList yet.
        val bean = albumList!![position]
        bean.isCheck = !bean.isCheck
        if (bean.isCheck) {
            bean.currentIndex = ++selectedCount
        } else {
            val oldIndex = bean.currentIndex
            --selectedCount
            bean.currentIndex = 0
            // 同步选中序号
            for (i in albumList!!.indices) {
                val check = albumList!![i]
                // Example: with A=1, B=2 and C=3, unchecking B clears it to 0, drops selectedCount
                // to 2 and moves C to 2. Items at index 0 are unchecked and skipped, and an old
                // index of -1 stops any shift.
                if (check.currentIndex != 0 && oldIndex != -1 && check.currentIndex > oldIndex) {
                    check.currentIndex = check.currentIndex - 1
                }
            }
        }
        // Any number of indices may change in one click, so the whole list is redrawn rather than
        // one item.
        photoAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.albumLayout
    }

}
