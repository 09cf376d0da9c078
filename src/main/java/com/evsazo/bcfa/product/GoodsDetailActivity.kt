/*
 * Shows one product full screen in a single GoodsDetailView, using route parameters that ARouter
 * injects into the annotated fields. initView registers a receiver for the WeChat payment action
 * and makes the status bar transparent. initData passes every injected value to the view, along
 * with a back callback that finishes the activity. The receiver refreshes the view after a
 * successful payment, and onDestroy unregisters it. Activity results are re-posted on EventBus so
 * that subscribers elsewhere can react to them.
 */
package com.evsazo.bcfa.product

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.GoodsDetailResult
import com.evsazo.lwblibrary.bean.event.LiveStatus
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import app.api.ApiEndpoints
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.statistics.CachedValues
import app.network.WeChatApiHolder

@Route(path = "/qmyx/productDetail/activity")
class GoodsDetailActivity : BaseActivity() {
    /**
     * The route key is "id", not "goodsId", so callers must use that key for the value to arrive.
     */
    @JvmField
    @Autowired(name = "id")
    var goodsId: String = ""

    @JvmField
    @Autowired(name = "shelvesId")
    var shelvesId: String = ""

    @JvmField
    @Autowired(name = "type")
    var type: String = ""

    @JvmField
    @Autowired(name = "thumb")
    var thumb: String = ""

    @JvmField
    @Autowired(name = "fromVideoId")
    var fromVideoId: String = ""

    @JvmField
    @Autowired(name = "subjectId")
    var subjectId: Int = 0

    @JvmField
    @Autowired(name = "plateId")
    var plateId: Int = 0

    @JvmField
    @Autowired(name = "isInvite")
    var isInvite: String = ""

    @JvmField
    @Autowired(name = "uniqueId")
    var uniqueId: String = ""

    @JvmField
    @Autowired(name = "hotCount")
    var hotCount: String = ""

    @JvmField
    @Autowired(name = "fromLiveId")
    var fromLiveId: String? = ""

    /**
     * Besides going to the view, this value is stored in CachedValues by initData.
     */
    @JvmField
    @Autowired(name = "fromSubjectId")
    var fromSubjectId: String? = ""

    override fun getLayoutView(): Int = R.layout.activity_goods_detail

    override fun initView() {
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        // Property initializers run during construction, so wxCodeReceiver is already non-null
        // when this registration happens.
        registerReceiver(wxCodeReceiver, filter)

        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun addListener() {
    }

    override fun initData() {
        val productDetailView =
            findViewById<GoodsDetailView>(R.id.goods_detail_view)
        // The ninth argument is false here, while the drawer page passes true in the same
        // position.
        productDetailView.showDetail(
            goodsId, shelvesId, type, thumb,
            fromVideoId, subjectId, plateId, isInvite, false, uniqueId, hotCount,
            fromLiveId, fromSubjectId,
            object : GoodsDetailView.BackPressListener {
                override fun onBackPressed() {
                    finish()
                }
            }
        )

        // Overwrites the cached value each time initData runs, even when fromSubjectId is null.
        CachedValues.INSTANCE.firstValue = fromSubjectId
    }


    //注册微信回调广播
    var wxCodeReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action = intent.action
            // -2 is the fallback when the broadcast has no status extra, so only an explicit 0
            // counts as success below.
            val status = intent.getIntExtra("status", -2)

            LogUtil.d("==WX_LOGIN_CODE WX_PLAY status:$status")
            if (action == WeChatApiHolder.PLAY_PACKAGE && status == 0) {
                val productDetailView = findViewById<GoodsDetailView>(R.id.goods_detail_view)
                // The ?. call skips the refresh if findViewById finds no such view in the current
                // layout.
                productDetailView?.refreshFragment()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity does not handle results itself; subscribers get the request code, result
        // code and data wrapped in GoodsDetailResult.
        EventBus.getDefault().post(GoodsDetailResult(requestCode, resultCode, data))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped if the field has been set to null, because unregistering needs the same instance
        // that was registered.
        wxCodeReceiver?.let {
            unregisterReceiver(it)
        }
    }

    /**
     * Fetches the current user by id, parses the JSON into UserInfo and caches it. It then re-runs
     * initData, posts LiveStatus(true) and opens the main route at index 0 with the new-task and
     * single-top flags. The fail and finish callbacks are empty, so an error changes nothing on
     * screen.
     */
    private fun loadUserInfo() {
        val params = SimpleRequest()
        params.put("userId", UserInfoCache.getUserId(this))
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.getUsersApi, params, object : Callback {
                override fun onSuccess(userOb: JSONObject) {
                    //保存用户信息
                    val mUserInfo = JSON.parseObject(userOb.toJSONString(), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@GoodsDetailActivity, mUserInfo)

                    initData()
                    EventBus.getDefault().post(LiveStatus(true))
                    ARouter.getInstance()
                        .build("/qmyx/main/activity")
                        .withFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        .withInt("index", 0)
                        .withInt("from", 0)
                        .navigation()
                }

                override fun onFail(error: String) {

                }

                override fun onFinish() {
                }
            })
    }
}
