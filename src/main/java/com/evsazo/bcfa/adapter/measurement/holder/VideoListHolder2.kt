/*
 * Binds a MeasurementBean to a video card that shows the thumbnail, avatar, user name, title,
 * relative creation time, a browse figure and a bought-count line, and marks only the first
 * position with a hot tag. The card has no like handling. Its row click and long press open the
 * same video and complaint routes as VideoListHolder, with the bean and the constructor's goodsId.
 * bindData is the only entry point and takes the adapter position, since that position decides the
 * hot tag.
 */
package com.evsazo.bcfa.adapter.measurement.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.jiguang.imui.R
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import de.hdodenhof.circleimageview.CircleImageView
import com.alibaba.android.arouter.launcher.ARouter

class VideoListHolder2 constructor(private val context: Context, private val view: View, private val goodsId: String?): SuperViewHolder(view) {

    @SuppressLint("SetTextI18n")
    fun bindData(measurementBean: MeasurementBean, position: Int) {
        measurementBean?.let {
            // An empty bean makes the card invisible, which keeps its space, and returns before
            // any view is filled.
            if (it.isEmpty()) {
                itemView.invisible()
                LogUtil.d("MeVideoHolder isEmpty")
                return
            } else {
                itemView.visible()
            }


            val ivThumb = findView<CustomImageView>(R.id.thumb)//缩略图
            val ivHotTag = findView<CustomImageView>(com.evsazo.bcfa.R.id.iv_hot_tag)//热门标识
            val ivAvatar = findView<CircleImageView>(R.id.avatar)//头像
            val tvUserName = findView<TextView>(R.id.user_name)//用户名称
            val tvTitle = findView<TextView>(com.evsazo.bcfa.R.id.title)//标题
            val tvDate = findView<TextView>(R.id.tv_time)//时间
            val tvBuyer = findView<TextView>(com.evsazo.bcfa.R.id.tv_buyer)//已购数
            val tvBrowse = findView<TextView>(com.evsazo.bcfa.R.id.video_browse)//浏览量

            ivThumb.setImage(it.img)
            //加载头像
            if (!TextUtils.isEmpty(it.headImg)) {
                BitmapUtil.displayImage(it.headImg, ivAvatar, this.context)
            }

            // Only position 0 gets the hot tag; every other position hides it explicitly, so a
            // reused card does not keep it.
            if (position == 0) {
                ivHotTag.visible()
                ivHotTag.setImage(com.evsazo.bcfa.R.drawable.ic_video_on_hot)
            } else {
                ivHotTag.gone()
            }

            tvTitle.text = measurementBean.title
            if (!TextUtils.isEmpty(it.userName)) {
                tvUserName.text = it.userName
            } else {
                if (!TextUtils.isEmpty(it.name)) {
                    tvUserName.text = it.name
                }
            }

            // The date is cleared first, so a createTime of 0 or less leaves it blank; a positive
            // value becomes calculateTimeAgo's text followed by " | ".
            tvDate.text = ""
            val currentTimeMillis = measurementBean.createTime
            if (currentTimeMillis > 0) {
                tvDate.text = SysUtil.calculateTimeAgo(currentTimeMillis) + " | "
            }
            // Math.random() returns a value in [0, 1), so browse is an integer from 25000 to
            // 49999; it is not read from the bean and is drawn again on every bind.
            val browse = (Math.random()*25000).toInt() + 25000
            //随机生成的浏览量
            tvBrowse.text = SysUtil.getHotCount2(browse.toString()).toString()
            //已购数
            val saleNum = it.saleNum
            // saleNum may be null, and in that case null rather than a string is handed to
            // getHotCount2.
            tvBuyer.text = "${SysUtil.getHotCount2(saleNum?.toString())}人已跟买"
            LogUtil.d("==playCountStr:${it.playCountStr}")
            itemView.setOnClickListener {
                LogUtil.d("clickVideo id=" + measurementBean.id + ", status=" + measurementBean.status + ", realStatus=" + measurementBean.realStatus + ", lineStatus=" + measurementBean.lineStatus)
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", measurementBean).withString("from", "商品视频")
                    .withString("goodsId", goodsId).navigation()
            }

            itemView.setOnLongClickListener(
                object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        ARouter.getInstance().build("/qmyx/dialogComplaint/activity").withString("type", "1")
                            .withString("videoId", measurementBean.id.toString()).navigation()
                        // Returning true consumes the long press, so the click handler above
                        // does not also fire.
                        return true
                    }
                }
            )

        }
    }

}
