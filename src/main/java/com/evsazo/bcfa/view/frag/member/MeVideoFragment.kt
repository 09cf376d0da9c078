/*
 * Shows one user's videos for one of three tabs (published, liked or collected) in a three-column
 * staggered grid, fetched page by page from MeasurementRepository. The arguments read in initView
 * fix the tab, the target user and whether this is the viewer's own profile. initData then wires
 * the empty-state and login buttons and the scroll paging, and starts the first load. Every load
 * runs loadData, then loadByType, then one repository call, and the shared callback fills the
 * adapter and switches among the loading, empty, login and grid layouts. isLoading, pageNumber and
 * noMoreData hold the paging state shared by the scroll listener, reloadPage and that callback.
 */
package com.evsazo.bcfa.view.frag.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.MeVideoAdapter
import com.evsazo.bcfa.databinding.FragMeVideoBinding
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.MainTabSwitch
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.MyItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.io.Serializable
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import qmyx.dialog.PublishChoiceDialog
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject
import app.video.measure.MeasurementRepository

class MeVideoFragment : CoreKotFragment() {

    /**
     * Target user taken from the arguments; it is only used when isSelf is false, because
     * getTargetUserId otherwise returns the cached logged-in id.
     */
    private var userId: String? = null
    private var type: TYPE? = null
    private var isSelf = false
    /**
     * Passed only to loadMineList; reloadPage is the only place that changes it.
     */
    private var sortMode = 0
    /**
     * Stops loadData from starting a second request; it is set before a request and cleared only
     * in the callback's onComplete.
     */
    private var isLoading = false
    /**
     * Last page accepted as full; a load-more request asks for pageNumber + 1, and the value only
     * advances when that page returns 20 or more items.
     */
    private var pageNumber = 1
    private val adapter: MeVideoAdapter by lazy { MeVideoAdapter(this) }
    /**
     * Becomes true once a page returns fewer than 20 items; a reset load sets it back to false.
     */
    private var noMoreData = false
    private var presenter: PublishChoiceDialog? = null
    private lateinit var binding: FragMeVideoBinding

    companion object {
        const val ARG_TYPE = "type"
        const val ARG_USER_ID = "userId"
        const val ARG_IS_SELF = "isSelf"
    }

    /**
     * Serializable so the tab can be read from the arguments Bundle with getSerializable.
     */
    enum class TYPE : Serializable {
        MINE,
        LIKE,
        COLLECT
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        this.binding = FragMeVideoBinding.inflate(inflater, container, false)
        return this.binding
    }

    override fun initView(rootView: View?) {
        // This non-null cast throws if the fragment was created without a TYPE under ARG_TYPE, so
        // callers must always supply it.
        type = arguments?.getSerializable(ARG_TYPE) as TYPE
        userId = arguments?.getString(ARG_USER_ID)
        isSelf = arguments?.getBoolean(ARG_IS_SELF) ?: false
        binding.rv.apply {
            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            setLayoutManager(layoutManager)
            // With no item animator, adapter changes appear at once instead of animating.
            setItemAnimator(null as RecyclerView.ItemAnimator?)
            addItemDecoration(MyItemDecoration(ScreenUtil.dp2px(mActivity, 2f)))
            setAdapter(this@MeVideoFragment.adapter)
        }
    }

    override fun initData() {
        binding.layoutEmpty.findViewById<View>(R.id.error_action).setOnClickListener { v -> onErrorActionClick(v) }
        binding.layoutUnlogin.findViewById<View>(R.id.unlogin_action).setOnClickListener { v -> onUnloginClick(v) }
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // findLastVisibleItemPositions returns one position per span (three here), and
                // only index 0 (the first column) is checked, so paging starts when that column's
                // last visible item is the adapter's last position, and only when the scroll state
                // changes.
                val lastVisiblePosition = (recyclerView.getLayoutManager() as StaggeredGridLayoutManager).findLastVisibleItemPositions(
                    null as IntArray?
                )[0]
                if (lastVisiblePosition == adapter.getItemCount() - 1) {
                    if (!noMoreData) {
                        LogUtil.d("_loadData", "a type=$type")
                        // Load-more request: no tip, no progress dialog, no reset; loadData asks
                        // for pageNumber + 1.
                        loadData(false, false, false, true)
                    } else {
                        // With nothing left to fetch, this just turns off the adapter's loading
                        // footer.
                        adapter.setLoading(false)
                    }
                }
            }
        })
        LogUtil.d("_loadData", "b type=$type")
        // First load: shows the in-layout loading view and resets paging to page 1.
        loadData(true, false, true, false)
    }

    private fun onUnloginClick(view: View) {
        // The login button only acts on the viewer's own profile when no user id is available.
        if (!hasUserId() && isSelf) {
            BaseJumpUtil.startLogin(mActivity)
        }
    }

    private fun onErrorActionClick(view: View) {
        // The handler only proceeds when BtnClickUtil.isFastClick returns true.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            // Own MINE tab opens login or the measure list, and own COLLECT or LIKE tabs post
            // MainTabSwitch(1, 2, …). Another user's MINE tab sends a nudge, and another user's
            // COLLECT or LIKE tab does nothing, since showEmpty hides the button there.
            if (isSelf) {
                if (type == TYPE.MINE) {
                    if (!hasUserId()) {
                        BaseJumpUtil.startLogin(mActivity)
                        return
                    }
                    openMeasureList()
                } else if (type == TYPE.COLLECT) {
                    EventBus.getDefault().post(MainTabSwitch(1, 2, "逛逛"))
                    // 去逛逛
                } else if (type == TYPE.LIKE) {
                    EventBus.getDefault().post(MainTabSwitch(1, 2, "逛逛"))
                }
            } else if (type == TYPE.MINE) {
                sendUrgeMessage()
            }
        }
    }

    fun openMeasureList() {
        // Checks login through UserInfoCache.isLogin rather than hasUserId, then routes by ARouter
        // path or falls back to the login screen.
        if (UserInfoCache.isLogin(mActivity)) {
            ARouter.getInstance().build("/qmyx/issue/measureList/Activity")
                .navigation()
            return
        }
        BaseJumpUtil.startLogin(mActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive for
        // the fragment's whole life, not just its view's; onEvent only touches the lazy adapter.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        // Delivered on the main thread, so the adapter can be changed directly.
        adapter.updateUserStatus(event)
    }

    /**
     * If type is null, no request is made and the callback gets no calls.
     */
    private fun loadByType(pageNow: Int, callback: MeasurementRepository.ListLoadCallback) {
        if (type == TYPE.MINE) {
            loadMineList(pageNow, callback)
        } else if (type == TYPE.COLLECT) {
            loadCollectList(pageNow, callback)
        } else if (type == TYPE.LIKE) {
            loadLikeList(pageNow, callback)
        }
    }

    /**
     * Hides every overlay (empty, login, loading) and shows the grid.
     */
    private fun showContent() {
        binding.layoutEmpty.gone()
        binding.layoutUnlogin.gone()
        binding.layoutLoading.root.gone()
        binding.rv.visible()
    }

    /**
     * Clears the adapter, then shows the login layout when the viewer's own profile has no id, or
     * else the empty layout with a per-tab icon and text. The action button shows on all own tabs
     * but, for other users, only on MINE.
     */
    private fun showEmpty() {
        LogUtil.d("showEmpty", "isSelf=$isSelf, hasUserId()=" + hasUserId())
        adapter.clear()
        binding.layoutLoading.root.gone()
        if (!hasUserId() && isSelf) {
            binding.layoutUnlogin.visible()
            binding.layoutUnlogin.findViewById<View>(R.id.unlogin_action).visible()
            binding.layoutEmpty.gone()
        } else {
            binding.layoutUnlogin.gone()
            binding.layoutEmpty.visible()
            if (isSelf) {
                binding.layoutEmpty.findViewById<View>(R.id.error_action).visible()
                if (type == TYPE.MINE) {
                    binding.layoutEmpty.findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_v_pub)
                    binding.layoutEmpty.findViewById<AppCompatTextView>(R.id.error_text).text = "还没有发布视频，快去发布吧"
                    binding.layoutEmpty.findViewById<TextView>(R.id.error_action).text = "去发布"
                } else if (type == TYPE.COLLECT) {
                    binding.layoutEmpty.findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_v_store)
                    binding.layoutEmpty.findViewById<AppCompatTextView>(R.id.error_text).text = "还没有收藏的视频，快去逛逛吧"
                    binding.layoutEmpty.findViewById<TextView>(R.id.error_action).text = "去逛逛"
                } else if (type == TYPE.LIKE) {
                    binding.layoutEmpty.findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_v_like)
                    binding.layoutEmpty.findViewById<AppCompatTextView>(R.id.error_text).text = "还没有点赞的视频，快去逛逛吧"
                    binding.layoutEmpty.findViewById<TextView>(R.id.error_action).text = "去逛逛"
                }
            } else {
                if (type == TYPE.MINE) {
                    binding.layoutEmpty.findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_v_pub)
                    binding.layoutEmpty.findViewById<AppCompatTextView>(R.id.error_text).text = "Ta还有没发布过内容，快来鼓励鼓励，提醒Ta更新视频吧"
                    binding.layoutEmpty.findViewById<TextView>(R.id.error_action).visible()
                    binding.layoutEmpty.findViewById<TextView>(R.id.error_action).text = "求更新"
                } else if (type == TYPE.COLLECT) {
                    binding.layoutEmpty.findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_v_store)
                    binding.layoutEmpty.findViewById<AppCompatTextView>(R.id.error_text).text = "还没有收藏的内容"
                    binding.layoutEmpty.findViewById<TextView>(R.id.error_action).gone()
                } else if (type == TYPE.LIKE) {
                    binding.layoutEmpty.findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_v_like)
                    binding.layoutEmpty.findViewById<AppCompatTextView>(R.id.error_text).text = "还没有点赞的视频"
                    binding.layoutEmpty.findViewById<TextView>(R.id.error_action).gone()
                }
            }
        }
    }

    /**
     * Full-area loading view that replaces the grid; it is separate from the base class's
     * showLoading.
     */
    private fun showLoading3() {
        binding.layoutEmpty.gone()
        binding.layoutUnlogin.gone()
        binding.layoutLoading.root.visible()
        binding.rv.gone()
    }

    /**
     * showLoadingProgress uses the base showLoading and wins over showTip, which uses
     * showLoading3; reset restarts from page 1; loadMore asks for the next page.
     */
    private fun loadData(
        showTip: Boolean,
        showLoadingProgress: Boolean,
        reset: Boolean,
        loadMore: Boolean
    ) {
        var loadMore = loadMore
        // Without an activity or network, this returns quietly and leaves the layout as it is;
        // without a target id, it shows the empty state instead.
        if (mActivity == null) return
        if (!SysUtil.isNetworkConnected(mActivity)) return
        if (!hasUserId()) {
            showEmpty()
            return
        }
        if (isLoading) return
        isLoading = true
        if (showLoadingProgress) showLoading()
        else if (showTip) showLoading3()
        // Reset forces loadMore to false and clears noMoreData, so page 1 is requested even if the
        // caller passed loadMore = true.
        if (reset) {
            pageNumber = 1
            loadMore = false
            noMoreData = loadMore
        }
        if (loadMore) {
            adapter.setLoading(true)
        }
        // Example: with pageNumber 2, a load-more request asks for page 3 and a reset asks for
        // page 1.
        var page = pageNumber
        if (loadMore) {
            page += 1
        }
        loadByType(page, object : MeasurementRepository.ListLoadCallback() {
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                // Only MeasurementBean entries from the response data are kept; other
                // BaseMeasurementBean subtypes are dropped.
                val mList: MutableList<MeasurementBean> = ArrayList()
                for (bean in measurementListBean.data) {
                    if (bean is MeasurementBean) {
                        mList.add(bean)
                    }
                }
                // Stops any fling before the adapter contents change.
                binding.rv.stopScroll()
                // Page 1 replaces the existing items; later pages are appended.
                if (page == 1) {
                    adapter.clear()
                }
                val size = mList.size
                // 20 is treated as a full page. Example: if page 3 returns 12 items, noMoreData
                // becomes true, pageNumber stays 2 and the 12 items are still added; if it returns
                // 20, pageNumber becomes 3.
                if (size < 20) {
                    noMoreData = true
                } else {
                    pageNumber = page
                }
                adapter.addMeasurements(mList)
            }

            override fun onError(error: String) {
                // Only shows a toast; the layout, loading indicators and isLoading are handled in
                // onComplete.
                TCToastUtils.showToast(mActivity, error)
            }

            // Picks the final layout from adapter.hasMeasurements(), then removes the footer and
            // loading indicators and clears isLoading so the next request can start.
            override fun onComplete() {
                adapter.setLoading(false)
                showContent()
                if (adapter.hasMeasurements()) {
                    showEmpty()
                } else {
                    showContent()
                }
                this@MeVideoFragment.dismissLoading()
                isLoading = false
            }
        })
    }

    private fun loadLikeList(
        pageNow: Int,
        callback: MeasurementRepository.ListLoadCallback
    ) {
        // Liked tab: the target user's dynamics filtered by "VIDEO", with a false flag.
        MeasurementRepository
            .loadUserDynamics(mActivity, getTargetUserId(), "VIDEO", false, pageNow, callback)
    }

    private fun loadMineList(
        pageNow: Int,
        callback: MeasurementRepository.ListLoadCallback
    ) {
        // Published tab: the only request that passes the current sortMode, together with an empty
        // string and the true and false flags.
        MeasurementRepository
            .loadTopicDynamics(
                mActivity,
                getTargetUserId(),
                "VIDEO",
                "",
                pageNow,
                sortMode,
                true,
                false,
                callback
            )
    }

    private fun loadCollectList(
        pageNow: Int,
        callback: MeasurementRepository.ListLoadCallback
    ) {
        // Collected tab: only the user id and page are passed, with no content-type filter or
        // sort.
        MeasurementRepository
            .loadUserMeasurements(mActivity, getTargetUserId(), pageNow, callback)
    }

    /**
     * Left empty; loading goes through the private four-flag loadData.
     */
    override fun loadData() {}

    /**
     * Returns 0 because the view comes from createBinding.
     */
    override fun getLayoutId(): Int = 0

    fun initListener() {}

    fun postRun(run: Runnable?) {
        // Hands the runnable to the base class's postRunnable.
        postRunnable(run)
    }

    fun getTabType(): TYPE? = type

    fun isCollectTab(): Boolean = type == TYPE.COLLECT

    fun isLikeTab(): Boolean = type == TYPE.LIKE

    fun isLoadingNow(): Boolean = isLoading

    fun isMineTab(): Boolean = type == TYPE.MINE

    /**
     * For another user's profile, compares the userId argument with the cached logged-in id as
     * text.
     */
    fun isSelfOrSameUser(): Boolean = isSelf || userId == UserInfoCache.getUserId(mActivity).toString()

    fun reloadPage(showTip: Boolean, sort: Int) {
        // launchWhenResumed waits until the fragment is resumed. Here showTip is passed as
        // showLoadingProgress, so the base loading dialog is used, and sortMode is set before the
        // reset load so loadMineList picks it up.
        lifecycleScope.launchWhenResumed {
            sortMode = sort
            if (!hasUserId()) {
                showEmpty()
            } else {
                LogUtil.d("_loadData", "c type=$type")
                loadData(false, showTip, true, false)
            }
        }
    }

    fun getTargetUserId(): String? {
        return if (isSelf) {
            // On the viewer's own profile, the cached logged-in id is converted with toString, so
            // it follows whoever is logged in now.
            UserInfoCache.getUserId(mActivity).toString()
        } else userId
    }

    private fun hasUserId(): Boolean {
        val userId = getTargetUserId()
        // A null id, an empty id and "0" all count as no user, which sends loadData and reloadPage
        // to showEmpty.
        return !(userId == null || userId.isEmpty() || userId == "0")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 催更
     */

    fun sendUrgeMessage() {
        // Posts a JSON message with the logged-in id as sender, the userId argument as receiver
        // and msgType 4 to REQUEST_DYNAMIC_UPDATE. The toast only appears when the response's code
        // is 200; a null response or any other code gives no feedback.
        lifecycleScope.launch {
            val jsonObject = JSONObject()
            jsonObject.put("senderIds", UserInfoCache.getUserId(mActivity))
            jsonObject.put("receiverId", userId)
            jsonObject.put("msgType", 4)
            jsonObject.put("msgBody", "催你更新视频")
            val data = HttpClient.getInstance(mActivity).post(
                ApiEndpoints.REQUEST_DYNAMIC_UPDATE,
                jsonObject,
                JSONObject::class.java,
            )
            if (data?.getIntValue("code") == 200) {
                TCToastUtils.showToast("已发送催更信息")
            }
        }
    }
}
