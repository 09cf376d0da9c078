/*
 * Shows a paged list of friends, followed users or followers, either for the signed-in user or for
 * another user, with a nickname search over that list. initView reads the list type, target user
 * id and user number from the arguments and attaches the adapter to the RecyclerView. initData
 * then registers with EventBus, wires the search keys, the empty-state buttons and scroll-to-end
 * paging, and loads the first page. loadUsers does every fetch: it is guarded by isLoading,
 * requests one page, parses data.list into CareUser rows, appends them, and chooses the footer and
 * the content or empty view. pageNum, isEnd and nickname are shared by the search, the scroll
 * listener and the event handlers.
 */
package com.evsazo.bcfa.member.users

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.CareUsersAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.LoginEvent
import com.evsazo.lwblibrary.bean.event.MainTabSwitch
import com.evsazo.lwblibrary.bean.event.PublishVideo
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.CareUser
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.io.Serializable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest

class CareUserFragment : CoreKotFragment() {

    companion object{
        const val USER_ID_KEY = "userId"
        const val TYPE_KEY = "type"
        const val USER_NUM_KEY = "userNum"
    }

    /**
     * Serializable so it can be stored in and read back from the arguments bundle; it picks both
     * the endpoint and the empty-state message.
     */
    enum class TYPE : Serializable {
        FRIENDS,CARE,FANS
    }

    private var type: TYPE? = null
    private var targetUserId: String? = null
    private var userNum: String? = null
    /**
     * Set true at the start of the loadUsers coroutine and false at its end; any loadUsers call
     * made while it is true returns without requesting.
     */
    private var isLoading = false
    private val adapter: CareUsersAdapter by lazy {
        CareUsersAdapter(this)
    }
    /**
     * Becomes true once a page returns fewer than pageSize users; the scroll listener then shows
     * the no-more footer instead of requesting again.
     */
    private var isEnd = false
    /**
     * The last page that came back full; a next-page request asks for pageNum + 1 and only stores
     * it when that page is also full, e.g. after two full pages pageNum is 2 and the next request
     * asks for 3.
     */
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Sent as "nickname" only when non-empty, so an empty keyword loads the unfiltered list.
     */
    private var nickname = ""

    /**
     * Always restarts from page one; the keyword is not replaced while a load is running, so the
     * request in flight and the stored keyword stay in step.
     */
    private fun submitSearch() {
        val keyword = requireView().findViewById<EditText>(R.id.et_search).text.toString().trim()
        if (isLoading) {
            return
        }
        nickname = keyword
        loadUsers(false)
    }

    /**
     * showContent, showEmpty and showLoading2 each leave exactly one of the list, loading and
     * empty layouts visible.
     */
    private fun showContent() {
        requireView().findViewById<RecyclerView>(R.id.rv).visible()
        requireView().findViewById<LinearLayout>(R.id.layout_loading).gone()
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_empty).gone()
    }

    private fun showEmpty() {
        requireView().findViewById<RecyclerView>(R.id.rv).gone()
        requireView().findViewById<LinearLayout>(R.id.layout_loading).gone()
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_empty).visible()
        LogUtil.d("showEmpty", "isSelf="+isSelf()+", type="+type)
        // An empty keyword means the whole list is empty, so the message depends on whose list it
        // is; otherwise only the search found nothing.
        if (nickname.isEmpty()) {
            // The publish and browse buttons are offered only on the user's own lists.
            if (isSelf()) {
                requireView().findViewById<LinearLayout>(R.id.error_actions).visible()

                when (type) {
                    TYPE.FRIENDS -> {
                        requireView().findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_f_friend)
                        requireView().findViewById<AppCompatTextView>(R.id.error_text).setText("还没有朋友，快去发布作品或逛逛自己感兴趣的内容吧")
                        requireView().findViewById<TextView>(R.id.error_action1).visible()
                    }
                    TYPE.CARE -> {
                        requireView().findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_f_search)
                        requireView().findViewById<AppCompatTextView>(R.id.error_text).setText("还没有你感兴趣的人，快去逛逛吧")
                        requireView().findViewById<TextView>(R.id.error_action1).gone()
                    }
                    TYPE.FANS -> {
                        requireView().findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_f_fans)
                        requireView().findViewById<AppCompatTextView>(R.id.error_text).setText("还没有人关注你，快去发布作品吧！")
                        requireView().findViewById<TextView>(R.id.error_action1).gone()
                    }
                    else -> {}
                }

            } else {
                requireView().findViewById<LinearLayout>(R.id.error_actions).gone()
                // FRIENDS has no branch here, so for another user's empty friend list the icon and
                // text are left as they already were.
                when (type) {
                    TYPE.CARE -> {
                        requireView().findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_f_search)
                        requireView().findViewById<AppCompatTextView>(R.id.error_text).setText("Ta还没有感兴趣的人")
                    }
                    TYPE.FANS -> {
                        requireView().findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_f_fans)
                        requireView().findViewById<AppCompatTextView>(R.id.error_text).setText("还没有人关注Ta")
                    }
                    else -> {}
                }
            }
        } else { // 搜索时为空
            requireView().findViewById<LinearLayout>(R.id.error_actions).gone()
            requireView().findViewById<CustomImageView>(R.id.error_icon).setImage(R.drawable.ic_user_center_v_pub)
            requireView().findViewById<AppCompatTextView>(R.id.error_text).setText("未找到你搜索的用户信息，请换个名字/ID试试吧")
        }
    }

    private fun showLoading2() {
        requireView().findViewById<RecyclerView>(R.id.rv).gone()
        requireView().findViewById<LinearLayout>(R.id.layout_loading).visible()
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_empty).gone()
    }

    private fun isSelf(): Boolean {
        // True when no target user was given or the target equals the cached signed-in id,
        // compared as strings.
        return targetUserId.isNullOrEmpty() || UserInfoCache.getUserId(activity).toString() == targetUserId
    }

    /**
     * isNext true appends the page after pageNum; false clears the adapter, resets paging and
     * shows the loading layout before requesting page one.
     */
    private fun loadUsers(isNext: Boolean) {
        lifecycleScope.launch {
            // The check and the assignment below run together before the request is made, so a
            // second call that arrives while a load is running returns here.
            if (isLoading) {
                return@launch
            }
            isLoading = true
            // For a next page pageNum is not advanced yet; it changes only after the page proves
            // full.
            val pageNo: Int = if (isNext) {
                // 获取下一页
                adapter.setFootState(loading = true, noMore = false)
                pageNum + 1
            } else {
                // 清空数据，加载第一页
                adapter.clear()
                pageNum = 1
                isEnd = false
                showLoading2()
                pageNum
            }

            val userList = ArrayList<CareUser>()

            var url = ""
            // If type is null the url stays empty.
            when (type) {
                TYPE.FRIENDS -> {
                    url = ApiEndpoints.friendsApi
                }
                TYPE.CARE -> {
                    url = ApiEndpoints.attentionsApi
                }
                TYPE.FANS -> {
                    url = ApiEndpoints.fansApi
                }
                else -> {}
            }

            val params = JSONObject().apply {
                // With no target id the request falls back to the signed-in user's id.
                put("userId", if (targetUserId.isNullOrEmpty())UserInfoCache.getUserId(activity).toString() else targetUserId)
                if (!userNum.isNullOrEmpty()) {
                    put("userNum", userNum)
                }
                if(nickname.isNotEmpty()) {
                    put("nickname", nickname)
                }
                put("pageSize", pageSize)
                put("pageNum", pageNo)
            }

            // 发送请求

            val client = HttpClient.getInstance(activity)

            val jsonObject = client.postForObject(
                url,
                params,
                JSONObject::class.java
            )

            // A null response or a missing data or list field leaves userList empty, which is then
            // handled as the last page.
            val jsonArray = jsonObject?.getJSONObject("data")?.getJSONArray("list")
            if (jsonArray != null && !jsonArray.isEmpty()) {
                for (i in 0 until jsonArray.size) {
                    userList.add(
                        JSON.parseObject(
                            jsonArray.getJSONObject(
                                i
                            ).toJSONString(), CareUser::class.java
                        )
                    )
                }
            }

            requireView().findViewById<RecyclerView>(R.id.rv).stopScroll()

            adapter.addUsers(userList)
            // With pageSize 20, a page of 7 users ends paging; if nothing at all is shown the
            // footer is reset, otherwise it shows the no-more state. A last page of exactly 20
            // leaves isEnd false, so one more request returning 0 is needed to end paging.
            if (userList.size < pageSize) {
                isEnd = true
                if (adapter.isEmpty()) {
                    adapter.resetFootState()
                } else {
                    adapter.setFootState(false, true)
                }
            } else {
                // A full page moves pageNum forward so the next scroll request asks for the
                // following page.
                pageNum = pageNo
                adapter.resetFootState()
            }
            // The adapter's total decides the view, so an empty later page keeps the earlier rows
            // on screen.
            if (adapter.isEmpty()) showEmpty() else showContent()

            // The keyword is kept while more pages of the search remain. Once the last page has
            // arrived, later reloads are sent without "nickname".
            if (isEnd) nickname = ""
            // Cleared last, after the views and footer are updated, so no other load can start in
            // between.
            isLoading = false
        }
    }

    /**
     * Loading is started from initData instead.
     */
    override fun loadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.frag_care_users
    }

    override fun initData() {
        // 注册EventBus
        EventBus.getDefault().register(this)
        // 处理搜索事件
        requireView().findViewById<EditText>(R.id.et_search).setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                // 回车键 和 搜索键(keyCode=84)
                KeyEvent.KEYCODE_ENTER, 84 -> {
                    // 提交搜索
                    submitSearch()
                    true
                }
                else -> false
            }
        }

        requireView().findViewById<TextView>(R.id.error_action1).setOnClickListener {
            EventBus.getDefault().post(PublishVideo()) // 发布视频
        }

        // Posts a tab switch to the browse tab and then closes the activities above the main one.
        requireView().findViewById<TextView>(R.id.error_action2).setOnClickListener {
            EventBus.getDefault().post(
                MainTabSwitch(
                    1,
                    2,
                    "逛逛"
                )
            )
            ActivityUtil.finishWithoutMainActivity()
        }

        requireView().findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Checked only when the scroll state changes, not on every scrolled pixel.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // 滑到最后一项且已满一页时加载下一页
                if (lastVisibleItem == adapter.itemCount - 1 && adapter.itemCount >= pageSize) {
                    if (!isEnd) {
                        loadUsers(true)
                    } else {
                        adapter.setFootState(false, true)
                    }
                }
            }
        })

        loadUsers(false)
    }

    override fun initView(rootView: View?) {
        // The arguments must contain TYPE_KEY; casting a missing value to the non-null TYPE
        // throws.
        type = arguments?.getSerializable(TYPE_KEY) as TYPE
        // A missing id becomes "", which isSelf treats as the signed-in user's own list.
        targetUserId = arguments?.getString(USER_ID_KEY, "")?: ""
        userNum = arguments?.getString(USER_NUM_KEY, "")?: ""

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun onDestroyView() {
        // Unregistered here to pair with the EventBus registration in initData, which runs for each new view.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 登陆之后获取信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // 登陆完成之后需要重新加载数据
        loadUsers(false)
    }

    /**
     * 视频关注/取消关注状态更新时刷新该用户的关注关系
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent( event: VideoUserStatusEvent) {
        // Events without a user id are ignored.
        val userId: String? = event.userId
        if (userId != null){

            val req = SimpleRequest()
            req.put("userId", userId)

            // Fetches that user's current isAttention value and passes it to the adapter so the
            // matching row shows the new follow state; on failure the row is left unchanged.
            HttpApiClient.getInstance(activity).get(ApiEndpoints.expertInfoByUserIdApi, req, object : Callback {
                override fun onSuccess(dataObj: JSONObject) {
                    val isAttention = dataObj.getIntValue("isAttention")
                    adapter.updateFriendRelation(userId, isAttention)
                }

                override fun onFail(err: String?) {

                }

                override fun onFinish() {
                }
            })
        }

    }

}
