/*
 * Shows a MeasurementBean taken from the launching Intent as a cover image and title, and lets the
 * user share it. initData reads the bean from the extra stored under the key that
 * getMeasurementBeanKey returns, so callers must put it under that same key. addListener wires the
 * share button to onShareClick, which reports the bean and then shares it. If the extra is
 * missing, the cover and title get no bean data and the share button does nothing.
 */
package com.evsazo.bcfa.view.frag.member

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityVideoToHotBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.resize
import app.analytics.DynamicReporter
import app.network.ShareUtil

@Route(path = "/qmyx/video/hot")
class ToHotActivity : BaseDataBindingActivity<ActivityVideoToHotBinding>() {

    private var measurementBean: MeasurementBean? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_video_to_hot
    }

    private fun onShareClick(view: View) {
        // With no bean passed in, the click neither reports nor shares.
        val bean = measurementBean ?: return
        DynamicReporter.report(this, bean.id.toString(), "4", "0")
        // The id and userId are handed over as strings, and the last two arguments are always null
        // here.
        ShareUtil.shareDynamic(
            (bean.id).toString(),
            (bean.userId).toString(),
            bean.title,
            bean.img,
            null,
            null
        )
    }

    override fun initData() {
        // This is null when the Intent carries no bean under the companion key.
        measurementBean = intent.getParcelableExtra(getMeasurementBeanKey())
        // The scale type is set before setImage is called.
        binding.coverImage.setLoadedScaleType(ImageView.ScaleType.CENTER_CROP)
        binding.coverImage.setImage(
            measurementBean?.img?.resize("").toString()
        )
        binding.titleText.text = measurementBean?.title
    }

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("全民上热搜")
        titleBar?.let { setStatusBarColorFromView(it) }
    }

    override fun addListener() {
        binding.shareButton.setOnClickListener(this::onShareClick)
    }

    companion object {
        private const val MEASUREMENT_BEAN_KEY = "measurementBean"

        /**
         * Code that builds the Intent for this route uses this key, so initData finds the bean
         * under the same name.
         */
        fun getMeasurementBeanKey(): String {
            return MEASUREMENT_BEAN_KEY
        }

    }

}
