/*
 * Shows released measurements from a list of BaseMeasurementBean. Only entries whose viewType is 1
 * are filled in, as MeasurementBean rows. Each such row shows a half-screen-wide thumbnail, title,
 * author, price and a media-type icon. It also shows a like icon that sends a like request through
 * MeasurementRepository, and a share button that opens a mini-program share. The click handlers
 * cast context to Activity, so the adapter needs an Activity context. The private helpers also
 * cover following a user, opening a user page and filling a row with child thumbnails.
 */
package com.evsazo.bcfa.adapter.main

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.resize

import de.hdodenhof.circleimageview.CircleImageView

import com.alibaba.android.arouter.launcher.ARouter
import app.video.measure.MeasurementRepository
import app.callback.home.DualBooleanCallback
import app.network.ShareUtil

class ReleaseMeasurementAdapter(context: Context?) :
    ListBaseAdapter<BaseMeasurementBean?>(context) {
    /**
     * Both view types inflate the same item_release_measurement layout.
     */
    val measurementViewType = 1
    val plainViewType = 0
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_release_measurement
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // A bean viewType of 1 maps to measurementViewType, and any other value maps to
        // plainViewType.
        val viewType = if ((items[position] as BaseMeasurementBean).viewType == 1) {
            measurementViewType
        } else plainViewType
        return viewType
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean: BaseMeasurementBean = items[position] as BaseMeasurementBean
        val mViewType = getItemViewType(position)
        // Plain rows get no binding here.
        if (mViewType == measurementViewType) {
            val dataBean: MeasurementBean = bean as MeasurementBean
            val img: ImageView = holder.findView(R.id.thumb)
            val title: TextView = holder.findView(R.id.title)
            val headImg: CircleImageView = holder.findView(R.id.head_img)
            val name: TextView = holder.findView(R.id.user_name)
            val praiseIcon: AppCompatImageView = holder.findView(R.id.praise_icon)
            val priase: TextView = holder.findView(R.id.praise)
            val des: TextView = holder.findView(R.id.des)
            val state: AppCompatImageView = holder.findView(R.id.state)
            val appraisal: TextView = holder.findView(R.id.appraisal)
            des.text = Html.fromHtml(
                "分享最高可获得收益" +
                        TCTextUtil.getHtmlTextString("¥" + dataBean.incomeAmount, "#DD1A21")
            )
            // The cast of context to Activity throws a ClassCastException if the adapter was built
            // with any other context.
            appraisal.setOnClickListener {
                val activity: Activity = context as Activity
                val path =
                    "/packageA/pages/appraisalProduct/appraisalProduct?dynamicId=" + dataBean.id
                val shareTitle: String? = dataBean.title
                // The share image is the measurement image with an OSS resize suffix added by
                // resize. It stays null when there is no image.
                val shareImg: String? =
                    dataBean.img?.resize("?x-oss-process=image/resize,h_200,m_lfit")
                ShareUtil.shareMiniProgram(
                    activity, path,
                    shareTitle, shareImg, -1
                )
            }
            // With no head image URL, nothing is loaded and the view is left as it is.
            if (!TextUtils.isEmpty(dataBean.headImg)) {
                BitmapUtil.displayImage(dataBean.headImg, headImg, context)
            }
            // Width is half of the screen minus 16dp. For example, a 1080px screen at density 3
            // gives (1080 - 48) / 2 = 516px.
            val lParams = TCLayoutParamsUtil.getInstance().getRLLayoutParams(
                (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 16f)) / 2,
                1, 1
            )
            img.layoutParams = lParams
            if (!TextUtils.isEmpty(dataBean.img)) {
                val url: String? = dataBean.img?.resize("")
                BitmapUtil.displayImage(url, img, context)
            }
            if (!TextUtils.isEmpty(dataBean.title)) {
                title.text = dataBean.title
            } else {
                title.text = ""
            }
            // userName wins over name. If both are empty, the text is cleared.
            if (!TextUtils.isEmpty(dataBean.userName)) {
                name.text = dataBean.userName
            } else if (!TextUtils.isEmpty(dataBean.name)) {
                name.text = dataBean.name
            } else {
                name.text = ""
            }
            // The price is shown with a leading space and a yuan sign, even when the price is
            // null.
            priase.text = " ¥" + dataBean.prodcutPrice
            // Any dynamicType other than "video", including null, shows the image icon.
            if (dataBean.dynamicType == "video") {
                state.setImageResource(R.drawable.icon_video2)
            } else {
                state.setImageResource(R.drawable.icon_image2)
            }
            if (dataBean.isLike == 1) praiseIcon.setImageResource(R.drawable.icon_red_praise) else praiseIcon.setImageResource(
                R.drawable.icon_99_praise
            )
            // Tapping sends a request only for an entry that is not yet liked. The result is
            // handled by MeasurementLikeCallback.
            praiseIcon.setOnClickListener { likeMeasurement(dataBean) }
        }
    }

    /**
     * This expects view to be a TextView. The cached follow count goes up by one on every
     * callback, whatever the result, while isFollow takes the result value.
     */
    private fun followUser(view: View, bean: TalentBean) {
        val measurementRepository = MeasurementRepository
        measurementRepository.followUser(
            context as Activity,
            bean.id.toString(),
                    "", object : DualBooleanCallback {
                override fun onResult(result: Boolean, msg: Boolean) {
                    var follow: Int = UserInfoCache.getFollow(context)
                    UserInfoCache.saveFollow(context, ++follow)
                    bean.isFollow = result
                    view.isSelected = false
                    (view as TextView).text = "已关注"
                }

                override fun finish() {}
            })
    }

    private fun likeMeasurement(measurementBean: MeasurementBean) {
        // Entries that are already liked are skipped, so the third argument passed to toggleLike
        // is always false here.
        if (measurementBean.isLike != 1) {
            val measurementRepository = MeasurementRepository
            measurementRepository.toggleLike(
                context as Activity,
                measurementBean.id.toString(),
                measurementBean.isLike == 1,
                MeasurementLikeCallback(measurementBean, this)
            )
        }
    }

    /**
     * 打开用户主页
     */
    private fun openUserPage(view: View, measurementBean: TalentBean) {
        // Navigation runs only when BtnClickUtil.isFastClick returns true for this view.
        if (BtnClickUtil.isFastClick(context, view)) {
            // Opens the web-view route with an H5 page URL that carries the entry's id as fuserid.
            ARouter.getInstance().build("/qmyx/webview/activity")
                .withString(
                    "url",
                    UrlConfig.H5HashPagesUrl + "choiceOfficer/he_index?fuserid=" + measurementBean.id
                )
                .navigation()
        }
    }

    /**
     * Adds one child view per dynamic entry to itemLayout, with thumbnail and title, in list
     * order. An empty list adds nothing.
     */
    private fun addChildViews(
        itemLayout: LinearLayout?,
        dynamicListBeans: List<TalentBean.DynamicListBean>
    ) {
        val size: Int = dynamicListBeans.size
        for (i in 0 until size) {
            // The view is inflated with no parent, so its layout params are set explicitly below.
            val childView: View =
                inflater.inflate(R.layout.item_measurement_child, null)
            val prentView: LinearLayout = childView.findViewById(R.id.prent_view)
            val img: AppCompatImageView = childView.findViewById(R.id.thumb)
            val title: TextView? = childView.findViewById(R.id.title)
            if (title != null) {
                title.text = dynamicListBeans[i].title
            }
            BitmapUtil.displayImage(dynamicListBeans[i].img, img, context)
            // Width is a third of the screen plus a twenty-fourth. For example, 1080px gives 360 +
            // 45 = 405px, and the same width is used for the image.
            val lParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
                ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 24,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            img.layoutParams = TCLayoutParamsUtil.getInstance().getLLLayoutParams(
                ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(
                    context
                ) / 24, 1, 1
            )
            // Only the first child gets a 10dp left margin, and every child gets a 5dp right
            // margin.
            if (i == 0) lParams.setMargins(
                ScreenUtil.dp2px(context, 10f),
                0, ScreenUtil.dp2px(context, 5f), 0
            ) else lParams.setMargins(0, 0, ScreenUtil.dp2px(context, 5f), 0)
            prentView.layoutParams = lParams
            // When itemLayout is null, the children are built but never attached.
            itemLayout?.addView(childView)
        }
    }
}
