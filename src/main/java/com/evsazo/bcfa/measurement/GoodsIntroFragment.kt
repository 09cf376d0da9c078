package com.evsazo.bcfa.measurement

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.DetailImageAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import kotlinx.android.synthetic.main.frag_goods_intro.*

/**
 * 商品简介
 */
class GoodsIntroFragment : CoreKotFragment() {

    private var images: List<String>? = null

    // Built on first use, by initView or by setImages once attached; mActivity is a BaseActivity
    // by then.
    private val adapter by lazy { DetailImageAdapter(mActivity as BaseActivity) }

    override fun getLayoutId(): Int {
        return R.layout.frag_goods_intro
    }

    // 在布局文件加载完成后用到
    override fun initView(view: View?) {
        rv_detail_images.layoutManager = LinearLayoutManager(mActivity).apply { orientation = LinearLayoutManager.VERTICAL }
        rv_detail_images.itemAnimator = null
        rv_detail_images.adapter = adapter
        images?.let {
            adapter.clear()
            adapter.appendImages(it.toMutableList())
        }
    }

    // 监听返回的图片并传递给Images变量
    fun setImages(images: List<String>?) {
        // A null or empty list is ignored and the images already shown stay; any other list
        // replaces them.
        if(images != null && images.isNotEmpty()){
            this.images = images
            // Before the pager has attached this page there is no activity for the adapter yet:
            // initView shows the kept images then.
            if (mActivity == null) return
            adapter.clear()
            adapter.appendImages(images.toMutableList())
        }
    }

    override fun initData() {}
    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
