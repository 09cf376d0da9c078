package com.evsazo.bcfa.view.frag.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.callback.home.DualBooleanCallback
import app.http.Callback
import app.http.HttpApiClient
import app.http.RequestParams
import app.video.measure.MeasurementRepository
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import qmyx.dialog.UserMenuDialog
import org.greenrobot.eventbus.EventBus
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Another user's home: who they are, their likes / follows / fans, a follow button, their videos. It is a page of the
 * video pagers (beside the feed and the video detail, showing the author of the video on screen) and the content of
 * UserCenterActivity. The user is set by setUserId (the page is shown) or refreshUserInfo (the video on screen changed).
 */
class UserCenterFragment : CoreKotFragment() {

    private var userId = ""
    private var loadedUserId: String? = null
    private var isAttention = false
    private var parent: Fragment? = null
    private var homeTabChangeListener: TabChangeListener? = null
    private val videos = mutableListOf<MeasurementBean>()

    override fun getLayoutId(): Int = R.layout.frag_user_center

    override fun initView(view: View?) {
        rootView.findViewById<RecyclerView>(R.id.user_videos).apply {
            layoutManager = GridLayoutManager(mActivity, 3)
            adapter = VideoAdapter()
        }
    }

    override fun initData() {
        rootView.findViewById<View>(R.id.user_back).setOnClickListener {
            // In a pager the listener turns back to the video; as a screen of its own, back closes it.
            homeTabChangeListener?.onTabChange(0, 0, "") ?: mActivity?.finish()
        }
        rootView.findViewById<View>(R.id.user_more).setOnClickListener {
            if (userId.isNotEmpty()) UserMenuDialog.show(this, mActivity, userId)
        }
        rootView.findViewById<View>(R.id.user_attention).setOnClickListener { follow() }
        if (arguments?.getBoolean(MINE_KEY) == true && userId.isEmpty()) {
            userId = UserInfoCache.getUserId(mActivity).toString()
        }
        loadUser()
    }

    override fun loadData() {}

    fun setParentFragment(fragment: Fragment) {
        parent = fragment
    }

    fun setHomeTabChangeListener(listener: TabChangeListener?) {
        homeTabChangeListener = listener
    }

    /** Shows this user (the page comes into view): loads only when the user changed. */
    fun setUserId(userId: String?) {
        if (userId.isNullOrEmpty()) return
        this.userId = userId
        if (loadedUserId != userId) loadUser()
    }

    /** The older video tab hands the author's id under this name. */
    fun setAttentionCountText(userId: String?) = setUserId(userId)

    /** The video on screen changed: its author's home is made ready behind it. */
    fun refreshUserInfo(userId: String?) = setUserId(userId)

    /** Loads the shown user again (after a comment or publish changed their counts). */
    fun refreshData() {
        loadedUserId = null
        loadUser()
    }

    /** The menu's "home page": this user's home as a screen of its own. */
    fun openHomePage() {
        ARouter.getInstance().build("/qmyx/main/user/userHome").withString("userId", userId).navigation(mActivity)
    }

    private fun loadUser() {
        if (userId.isEmpty() || rootView == null) return
        val requested = userId
        val params = RequestParams()
        params.putString("userId", requested)
        HttpApiClient.getInstance(mActivity).requestForm(ApiEndpoints.USER_INFO, params, object : Callback {
            // The client hands on the answer's data object itself.
            override fun onSuccess(jsonObject: JSONObject?) {
                val data = jsonObject ?: return
                if (requested != userId || rootView == null) return
                loadedUserId = requested
                showUser(data)
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onFinish() {}
        })
    }

    private fun showUser(data: JSONObject) {
        BitmapUtil.displayImage(data.getString("headImg"), rootView.findViewById(R.id.user_pic), mActivity)
        rootView.findViewById<TextView>(R.id.user_name).text = data.getString("nickname") ?: data.getString("nickName")
        rootView.findViewById<TextView>(R.id.user_desc).text = data.getString("userSignature") ?: ""
        rootView.findViewById<TextView>(R.id.user_likes).text = "${data.getIntValue("praise")} 获赞"
        rootView.findViewById<TextView>(R.id.user_attentions).text = "${data.getIntValue("follow")} 关注"
        rootView.findViewById<TextView>(R.id.user_fans).text = "${data.getIntValue("fans")} 粉丝"
        isAttention = data.getIntValue("isAttention") == 1
        val self = UserInfoCache.getUserId(mActivity).toString() == userId
        rootView.findViewById<View>(R.id.user_attention).visibility = if (self) View.GONE else View.VISIBLE
        showAttention()
        videos.clear()
        data.getJSONArray("list")?.let { videos.addAll(it.toJavaList(MeasurementBean::class.java)) }
        rootView.findViewById<RecyclerView>(R.id.user_videos).adapter?.notifyDataSetChanged()
    }

    private fun showAttention() {
        rootView.findViewById<TextView>(R.id.user_attention).text = if (isAttention) "已关注" else "关注"
    }

    // The server toggles the follow; the other pages hear of it on the bus, as the feed's follow tells them.
    private fun follow() {
        MeasurementRepository.followUser(mActivity, userId, "", object : DualBooleanCallback {
            override fun onResult(show1: Boolean, show2: Boolean) {
                if (!show1) return
                isAttention = !isAttention
                showAttention()
                EventBus.getDefault().post(VideoUserStatusEvent(userId, null, if (isAttention) "1" else "", null))
                refreshData()
            }

            override fun finish() {}
        })
    }

    private class VideoHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class VideoAdapter : RecyclerView.Adapter<VideoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_center_video, parent, false))

        override fun getItemCount() = videos.size

        override fun onBindViewHolder(holder: VideoHolder, position: Int) {
            val bean = videos[position]
            BitmapUtil.displayImage(bean.img, holder.itemView.findViewById<ImageView>(R.id.video_cover), mActivity)
            holder.itemView.findViewById<TextView>(R.id.video_title).text = bean.title
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", bean)
                    .withString("from", "我的发布")
                    .withString("userId", userId)
                    .navigation(mActivity)
            }
        }
    }

    companion object {
        private const val MINE_KEY = "mine"
        private const val MAIN_TAB_KEY = "mainTab"

        /** mine: the signed-in user's own home; mainTab: a page of the main screen's video tab. */
        @JvmStatic
        fun newInstance(mine: Boolean, mainTab: Boolean): UserCenterFragment {
            val fragment = UserCenterFragment()
            fragment.arguments = android.os.Bundle().apply {
                putBoolean(MINE_KEY, mine)
                putBoolean(MAIN_TAB_KEY, mainTab)
            }
            return fragment
        }

        @JvmStatic
        fun getInstance(mine: Boolean, mainTab: Boolean) = newInstance(mine, mainTab)
    }
}
