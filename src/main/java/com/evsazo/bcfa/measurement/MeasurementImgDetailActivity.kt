/*
 * Shows one evaluation post with its author, images or video, linked product, star rating, topics,
 * related posts and comments, and lets the viewer follow, like, chat, rate, buy and comment.
 * initView sets up the tag grid and the app bar, addListener wires the buttons, and initData
 * fetches the tag list and then the post detail. Only when the detail request finishes are the
 * comment list and the related-posts grid built, since loadComments needs the authorId read from
 * the detail. State passes between steps through fields: product fields gate the buy buttons,
 * starLevel and selectedTag together trigger a rating submission, and the reply fields set in
 * rePlyComment decide where submitComment posts. onResume and onPause time each visit and report
 * it together with the play-completed flag.
 */
package com.evsazo.bcfa.measurement

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.bcfa.adapter.measurement.MeasurementCommentsListAdapter
import com.evsazo.bcfa.adapter.measurement.MeasurementReplyListAdapter
import com.evsazo.bcfa.adapter.measurement.MeasurementTagAdapter
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.bcfa.bean.common.CommonTagBean
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.app.UrlConfig
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.android.synthetic.main.activity_measurement_detail.*

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import qmyx.dialog.RatingThanksDialog
import app.invite.DialogUtils
import app.callback.comment.MeasurementCommentCallback
import app.callback.home.DualBooleanCallback
import app.video.measure.MeasurementRepository
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import app.network.ShareUtil

import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * Receives keyboard show and hide events through ResizeListener, registered on root_view in
 * initView. Receives reply taps from the comment list through ReplyCommentListener, registered
 * with commentAdapter in loadComments.
 */
class MeasurementImgDetailActivity : BaseActivity(), CustomRelativeLayout.ResizeListener,
        MeasurementReplyListAdapter.ReplyCommentListener {

    //等级文案
    private val ratingLabels = arrayOf("非常差", "差", "一般", "还可以", "非常好")
    /**
     * Star count the viewer picked, from 1 to 5, or 0 while none is picked; the tag click handler
     * submits only when this is above 0. ratingLabels is read at index starLevel - 1, so 4 stars
     * use index 3.
     */
    private var starLevel = 0
    /**
     * Label for the picked star count; submitRating shows it in satisfaction_value once the server
     * accepts the rating.
     */
    private var ratingText: String? = ""
    private var tagAdapter: MeasurementTagAdapter? = null
    /**
     * Filled only by loadTags. Each tag click sets isCheck on every entry whose id equals the
     * tapped entry's id and clears it on all others.
     */
    private var tagList: MutableList<CommonTagBean>? = null
    private var tagRecyclerAdapter: LRecyclerViewAdapter? = null

    /**
     * Marked for ARouter to fill from the route's "id" parameter. It is sent as dynamicId in the
     * detail, comment, rating and related-post requests, and is also used in the share path, the
     * like toggle and the statistics events.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String? = null

    private var loadingHelper: RatingThanksDialog? = null
    /**
     * Banner image entries, appended in initData for "img" posts, one per URL in videoOrImg.
     */
    private var bannerList: MutableList<CommonBannerBean?>? = null
    /**
     * Stays null until a tag is tapped. submitRating reads its id with !!, so selectRating checks
     * it before submitting, and the tag click handler sets it before submitting.
     */
    private var selectedTag: CommonTagBean? = null

    //测评列表
    private var measurementList: MutableList<BaseMeasurementBean>? = null
    /**
     * Set to true when the player reports play state 5 and never set back to false here; onPause
     * sends it with each browse report.
     */
    private var playCompleted = false
    /**
     * Last vertical offset from the app bar listener: 0 when the app bar is fully expanded and
     * negative once it has scrolled up.
     */
    private var appBarOffset = 0
    /**
     * Pixel height of the first video frame read in initData.
     */
    private var videoHeight = 0
    private val location = IntArray(2)
    /**
     * Time in milliseconds of the last onResume. It stays 0 until the first resume, so onPause
     * sends no browse report before then.
     */
    private var lastResumeTime = 0L

    //评论相关
    private var authorId: String? = ""
    /**
     * Taken from the detail's top-level "authorId" and passed to the chat screen. authorId is
     * filled separately from evaluationDynamic.userId and is used for follow, the profile link and
     * comments.
     */
    private var receiverId: String? = ""
    /**
     * The chat button opens the chat screen only when this is "1"; any other value, including
     * null, shows the no-chat toast.
     */
    private var disableFlag: String? = ""
    private var userName: String? = ""
    /**
     * "img" makes initData show the image banner; any other value, including null, takes the video
     * path. It is also sent in the view and browse statistics.
     */
    private var dynamicType: String? = ""
    /**
     * From evaluationProduct. The product card is shown only when this is non-null, and both buy
     * handlers pass it with !!.
     */
    private var activityType: String? = ""
    /**
     * evaluationDynamic.id from the detail; the product card click passes it to the shop detail
     * screen.
     */
    private var dynamicId: String = ""
    /**
     * Only the value 1 lets shopping_view and bottom_buy open the shop detail; null or any other
     * value shows the off-shelf toast.
     */
    private var productStatus: Int? = 0
    private var productId: String? = ""
    private var productName: String? = ""
    private var productImg: String? = ""
    private var productPrice: String? = ""
    /**
     * Last comment page loaded. It starts at 1 for the first request, and load-more asks for
     * replyPage + 1.
     */
    private var replyPage = 1
    /**
     * True while a load-more request is in flight, so repeated taps send no second request; the
     * request's finish callback clears it.
     */
    var loading = false
    /**
     * A non-empty value makes the next submitComment a reply. rePlyComment sets it; the open_reply
     * buttons and a successful reply clear it.
     */
    private var replyUserId: String? = ""
    private var replyUserName: String? = ""
    /**
     * Id of the top-level comment a reply belongs to. After a reply is posted it is compared, as a
     * string, with each comment's id in commentList.
     */
    private var commentId: String? = ""
    /**
     * Sent unchanged as isReplyForComment in reply requests.
     */
    private var isReply: String? = ""
    private var replyListAdapter: MeasurementReplyListAdapter? = null
    /**
     * Reply list handed over by rePlyComment; the open_reply buttons set it back to null.
     */
    private var replyResponses: List<MeasurementCommentBean.DynamicCommentReplyResponsesBean>? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_measurement_detail
    }

    /**
     * The lists are created before any request can append to them. The tag grid has three columns
     * and load-more is turned off, because loadTags fetches every tag in one request.
     */
    override fun initView() {
        bannerList = ArrayList()
        tagList = ArrayList()
        // Keyboard changes on root_view call inputMethodPop and inputMethodHide, which switch
        // between the reply bar and the comment input.
        root_view?.setResizeListener(this)
        loadingHelper = RatingThanksDialog(this) { }
        val gridLayoutManager = CustomGridLayoutManager(this, 3)
        gridLayoutManager.setScrollEnabled(true)
        tag_recycle?.layoutManager = gridLayoutManager
        tagAdapter = MeasurementTagAdapter(this)
        tagRecyclerAdapter = LRecyclerViewAdapter(tagAdapter)
        tag_recycle?.adapter = tagRecyclerAdapter
        tag_recycle?.setNoMore(true)
        tag_recycle?.setLoadMoreEnabled(false)
        // This cast works only while appbar_layout sits directly in a CoordinatorLayout with an
        // AppBarLayout.Behavior. The drag callback returns true in every case, so drags that start
        // on the app bar itself are always allowed.
        val p = appbar_layout?.layoutParams as CoordinatorLayout.LayoutParams
        appBarBehavior = p.behavior as AppBarLayout.Behavior?
        appBarBehavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        StatusBarUtil.setTransparentForWindow(this)
    }

    private var appBarBehavior: AppBarLayout.Behavior? = null
    override fun addListener() {
        top_back?.setOnClickListener { finish() }
        share_btn?.setOnClickListener {
            // The shared mini-program path carries the route id as its dynamicId parameter.
            ShareUtil.shareMiniProgramDefault(this, "/packageA/pages/appraisalProduct/appraisalProduct?dynamicId=" + id)
        }
        // Any offset other than 0, even one pixel, switches to the scrolled look: white bar, dark
        // icons and text, the left-aligned author row and the share button. Offset 0, when the app
        // bar is fully expanded, brings back the transparent bar with white icons and the floating
        // user_view.
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            appBarOffset = verticalOffset
            if (dynamicType == "video") {
                val height = video_view2.measuredHeight
                val height2 = ScreenUtil.dp2px(this, 200F)
            }
            val i = Math.abs(verticalOffset)
            val i1: Int = video_view2?.measuredHeight!!
            if (verticalOffset != 0) {
                top_back.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                share_btn?.setImageResource(R.drawable.icon_3f_share2)
                mea_title_layout?.setBackgroundColor(Color.WHITE)
                top_add_iv.setTextColor(Color.BLACK)
                user_view?.setBackgroundColor(Color.TRANSPARENT)
                user_view?.setVisibility(View.GONE)
                user_left_view?.setVisibility(View.VISIBLE)
                share_btn?.setVisibility(View.VISIBLE)
                StatusBarUtil.setTextDark(this, true)
                top_add_iv2?.setVisibility(View.VISIBLE)
            } else {
                top_add_iv2?.setVisibility(View.GONE)
                top_back.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                share_btn?.setImageResource(R.drawable.icon_white_share2)
                top_add_iv.setTextColor(Color.WHITE)
                mea_title_layout.setBackgroundColor(Color.TRANSPARENT)
                user_view.setBackgroundResource(R.drawable.bg_0000_50corner)
                user_view?.setVisibility(View.VISIBLE)
                share_btn?.setVisibility(View.GONE)
                user_left_view?.setVisibility(View.GONE)
                StatusBarUtil.setTextDark(this, false)
            }
        })
        // Tapping a tag marks it as the only checked tag. If a star count is already set, the
        // rating is sent right away, so either the tag or the stars can be picked first and the
        // second pick submits.
        tagRecyclerAdapter?.setOnItemClickListener { view, position ->
            selectedTag = tagList!![position]
            for (i in tagList!!.indices) {
                tagList!![i].isCheck =
                    (selectedTag!!.id == tagList!![i].id)
            }
            if (starLevel > 0) {
                submitRating()
            }
            tagAdapter?.notifyDataSetChanged()
        }

        //评分
        rating_5_view?.setOnClickListener {
            // Each star row sets starLevel, takes the label at index size - (6 - starLevel), which
            // equals starLevel - 1, and passes 6 - starLevel to selectRating. For example, row 3
            // gives index 5 - 3 = 2 and selectRating(3), and row 5 gives index 4 and
            // selectRating(1).
            starLevel = 5
            ratingText = ratingLabels[ratingLabels.size - 1]
            selectRating(1)
        }
        rating_4_view?.setOnClickListener {
            starLevel = 4
            ratingText = ratingLabels[ratingLabels.size - 2]
            selectRating(2)
        }
        rating_3_view?.setOnClickListener {
            starLevel = 3
            ratingText = ratingLabels[ratingLabels.size - 3]
            selectRating(3)
        }
        rating_2_view?.setOnClickListener {
            starLevel = 2
            ratingText = ratingLabels[ratingLabels.size - 4]
            selectRating(4)
        }
        rating_1_view?.setOnClickListener {
            starLevel = 1
            ratingText = ratingLabels[ratingLabels.size - 5]
            selectRating(5)
        }

        //头像点击
        val userpic_click =
            View.OnClickListener { view8: View? ->
                if (BtnClickUtil.isFastClick(this, user_pic)) {
                    // isFastClick filters out repeated taps before the profile page opens with
                    // authorId as fuserid. The click event is sent only when that page opens.
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "choiceOfficer/he_index?fuserid=" + authorId)
                        .navigation()
                    val params1 = JSONObject()
                    params1.put("eventName", "用户头像")
                    StatisticsUtil.sendPageEvent(
                        this,
                        StatisticsUtil.TYPE_CLICK,
                        "model_main_page",
                        "EVALUATE_DETAIL",
                        params1
                    )
                }
            }
        // Both the header avatar and the bottom author row use this one listener.
        user_pic?.setOnClickListener(userpic_click)
        bottom_user_view?.setOnClickListener(userpic_click)
        // Following yourself is blocked by comparing authorId with the cached user id as strings.
        // The result flags are not read. The UI is flipped from top_add_iv2's selected state:
        // selected means not yet followed, so a success from that state shows the followed text
        // and adds 1 to the cached follow count.
        top_add_iv?.setOnClickListener {
            if (authorId == UserInfoCache.getUserId(this).toString()) {
                TCToastUtils.showToast(this, "不能关注自己！")
                return@setOnClickListener
            }
            MeasurementRepository.followUser(this, authorId!!, "", object: DualBooleanCallback {
                override fun onResult(change: Boolean, isUntie: Boolean) {
                    if (top_add_iv2.isSelected) {
                        val follow = UserInfoCache.getFollow(this@MeasurementImgDetailActivity)
                        UserInfoCache.saveFollow(this@MeasurementImgDetailActivity, follow + 1)
                        top_add_iv?.setText("已关注")
                        top_add_iv2.setText("已关注")
                        top_add_iv2?.setSelected(false)
                    } else {
                        val follow = UserInfoCache.getFollow(this@MeasurementImgDetailActivity)
                        UserInfoCache.saveFollow(this@MeasurementImgDetailActivity, follow - 1)
                        top_add_iv?.setText("+ 关注")
                        top_add_iv2.setText("关注")
                        top_add_iv2?.setSelected(true)
                    }
                }

                override fun finish() {
                }
            })
        }
        // Same follow toggle, started from the second follow button; both handlers update both
        // buttons' text so they stay in step.
        top_add_iv2?.setOnClickListener {
            if (authorId == UserInfoCache.getUserId(this).toString()) {
                TCToastUtils.showToast(this, "不能关注自己！")
                return@setOnClickListener
            }
            MeasurementRepository.followUser(this, authorId!!, "", object: DualBooleanCallback {
                override fun onResult(change: Boolean, isUntie: Boolean) {
                    if (top_add_iv2.isSelected) {
                        val follow = UserInfoCache.getFollow(this@MeasurementImgDetailActivity)
                        UserInfoCache.saveFollow(this@MeasurementImgDetailActivity, follow + 1)
                        top_add_iv2.setText("已关注")
                        top_add_iv?.setText("已关注")
                        top_add_iv2?.setSelected(false)
                    } else {
                        val follow = UserInfoCache.getFollow(this@MeasurementImgDetailActivity)
                        UserInfoCache.saveFollow(this@MeasurementImgDetailActivity, follow - 1)
                        top_add_iv2.setText("关注")
                        top_add_iv?.setText("+ 关注")
                        top_add_iv2?.setSelected(true)
                    }
                }

                override fun finish() {
                }
            })
        }
        // The checks run in order. An empty token opens login, chatting with yourself shows a
        // toast, disableFlag "1" opens the chat screen with the product fields as shopping
        // context, and any other flag shows the no-chat toast.
        chat?.setOnClickListener {
            if (UserInfoCache.getToken(this@MeasurementImgDetailActivity) == "") {
                BaseJumpUtil.startLogin(this@MeasurementImgDetailActivity)
                return@setOnClickListener
            } else if (authorId == UserInfoCache.getUserId(this@MeasurementImgDetailActivity).toString()) {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, "不能跟自己聊天！")
            } else if (disableFlag == "1") {
                ARouter.getInstance()
                    .build("/qmyx/chatDetail/Activity")
                    .withString("receiverId", receiverId)
                    .withString("receiverName", userName)
                    .withString("shoppingId", productId)
                    .withString("shoppingType", activityType)
                    .withString("shoppingName", productName)
                    .withString("shoppingThumb", productImg)
                    .withString("shoppingPrice", productPrice)
                    .navigation()
            } else {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, "禁止聊天！")
            }
        }
        measurement_detail_praise?.setOnClickListener {
            // The current selected state is passed to the repository. On a result, the count
            // changes locally rather than being re-read: 10 likes with the button not selected
            // becomes 11 and selected, and a second tap takes it back to 10.
            MeasurementRepository.toggleLike(this, id.toString(), measurement_detail_praise.isSelected, object: DualBooleanCallback {
                override fun onResult(change: Boolean, isUntie: Boolean) {
                    if (measurement_detail_praise.isSelected) {
                        praiseCount--
                        measurement_detail_praise_value.setText(praiseCount.toString())
                        measurement_detail_praise.isSelected = false
                    } else {
                        praiseCount++
                        measurement_detail_praise_value.setText(praiseCount.toString())
                        measurement_detail_praise.isSelected = true
                    }
                }

                override fun finish() {
                }
            })
        }
        source_btn?.setOnClickListener(View.OnClickListener { view: View? ->
            if (BtnClickUtil.isFastClick(this, source_btn)) {
                // The points page opens only for a logged-in user, detected by a non-empty token;
                // otherwise the login screen opens.
                if (UserInfoCache.getToken(this@MeasurementImgDetailActivity) != "") {
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "integralCenter/index")
                        .navigation()
                } else {
                    BaseJumpUtil.startLogin(this@MeasurementImgDetailActivity)
                }
            }
        })
        shopping_view?.setOnClickListener(View.OnClickListener { view: View ->
            if (productStatus == null || productStatus != 1 || productId == null) {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, "商品已下架")
            } else {
                BaseJumpUtil.startShopDetail(
                    this@MeasurementImgDetailActivity,
                    view,
                    null,
                    activityType!!,
                    productId!!,
                    dynamicId,
                    "",
                    null,
                    null,
                    ""
                )
            }
            val params = JSONObject()
            params.put("eventName", "测评页商品点击")
            params.put("id", id)
            StatisticsUtil.sendPageEvent(
                this,
                StatisticsUtil.TYPE_CLICK,
                "model_main_page",
                "EVALUATE_DETAIL",
                params
            )
        })
        bottom_buy?.setOnClickListener(View.OnClickListener { view: View ->
            val params = JSONObject()
            params.put("eventName", "我想要")
            params.put("id", id)
            StatisticsUtil.sendPageEvent(
                this@MeasurementImgDetailActivity,
                StatisticsUtil.TYPE_CLICK,
                "model_main_page",
                "EVALUATE_DETAIL",
                params
            )
            // The "want it" event is sent before the same availability check as the product card,
            // so it is recorded even for an off-shelf product.
            if (productStatus == null || productStatus != 1 || productId == null) {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, "商品已下架")
            } else {
                BaseJumpUtil.startShopDetail(
                    this@MeasurementImgDetailActivity,
                    view,
                    null,
                    activityType!!,
                    productId!!,
                    productImg,
                    "",
                    null,
                    null,
                    ""
                )
            }
        })
        comment_view?.setOnClickListener { KeyboardUtil(this).keyboard() }
        send?.setOnClickListener {
            // An empty input shows a toast. A non-empty input without a login token opens login
            // and keeps the text. Otherwise submitComment decides between a comment and a reply
            // from replyUserId.
            if (edittext_comment.text.toString().length > 0) {
                if (UserInfoCache.getToken(this@MeasurementImgDetailActivity) != "") {
                    submitComment(edittext_comment.text.toString())
                } else {
                    BaseJumpUtil.startLogin(this@MeasurementImgDetailActivity)
                }
            } else {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, "请输入评论内容！")
            }
        }

        //监听播放完毕
        video2?.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                // 5：播放完成
                if (playState == 5) {
                    // The flag is set and the completion is reported every time state 5 arrives,
                    // so each replay sends reportPlayComplete again.
                    playCompleted = true
                    reportPlayComplete()
                }
            }
        })
        // Opens the keyboard for a new top-level comment after checking for a login token. It
        // clears replyResponses and the reply target user.
        val rePlyListener = View.OnClickListener { view12: View? ->
            if (UserInfoCache.getToken(this) == "") {
                BaseJumpUtil.startLogin(this)
                return@OnClickListener
            }
            replyResponses = null
            replyUserId = ""
            // The reply bar is hidden here, and inputMethodPop hides it again once the keyboard is
            // up.
            bottom_reply_view?.setVisibility(View.GONE)
            KeyboardUtil(this).keyboard()
        }
        open_reply?.setOnClickListener(rePlyListener)
        open_reply1?.setOnClickListener(rePlyListener)
        measurement_detail_message_view?.setOnClickListener(View.OnClickListener { view: View? ->
            LogUtil.getInstance().d("==h1:" + bottom_view.measuredHeight + " h2:" + reply_listView.measuredHeight + " h3:" + measure_view.measuredHeight + " h4:" + header_coolapsing.measuredHeight + " h5:" + (bottom_view.measuredHeight - reply_listView.measuredHeight - load_reply_btn.measuredHeight - measure_view.measuredHeight - ScreenUtil.dp2px(this, 80f) + header_coolapsing.measuredHeight))
            // The app bar is collapsed first. The scroll is posted 100 ms later instead of run at
            // once, so it starts after the collapse request. The target is bottom_view's height
            // minus the comment list, the load button, the related-posts block and 165 dp, which
            // brings the comment header into view. For example, 3000 - 1200 - 100 - 800 - 495 (165
            // dp at 3x density) gives 405 px.
            appbar_layout.setExpanded(false)
            nestedScroll?.postDelayed(Runnable {
                nestedScroll.smoothScrollTo(
                    0,
                    bottom_view.measuredHeight - reply_listView.measuredHeight - load_reply_btn.measuredHeight - measure_view.measuredHeight - ScreenUtil.dp2px(
                        this,
                        165f
                    )
                )
            }, 100)
        })
    }

    /**
     * i is 6 - starLevel, so i = 1 is the five-star row. Each branch selects one row's content
     * view and all of that row's star icons (five for row 5, down to one for row 1) and deselects
     * every other row, so exactly one row is highlighted.
     */
    private fun selectRating(i: Int) {
        when (i) {
            1 -> {
                rating_5_content.isSelected = true
                rating_5_1.isSelected = true
                rating_5_2.isSelected = true
                rating_5_3.isSelected = true
                rating_5_4.isSelected = true
                rating_5_5.isSelected = true
                rating_4_content.isSelected = false
                rating_4_1.isSelected = false
                rating_4_2.isSelected = false
                rating_4_3.isSelected = false
                rating_4_4.isSelected = false
                rating_3_content.isSelected = false
                rating_3_1.isSelected = false
                rating_3_2.isSelected = false
                rating_3_3.isSelected = false
                rating_2_content.isSelected = false
                rating_2_1.isSelected = false
                rating_2_2.isSelected = false
                rating_1_content.isSelected = false
                rating_1_1.isSelected = false
            }
            2 -> {
                rating_5_content.isSelected = false
                rating_4_content.isSelected = true
                rating_3_content.isSelected = false
                rating_2_content.isSelected = false
                rating_1_content.isSelected = false
                rating_5_1.isSelected = false
                rating_5_2.isSelected = false
                rating_5_3.isSelected = false
                rating_5_4.isSelected = false
                rating_5_5.isSelected = false
                rating_4_1.isSelected = true
                rating_4_2.isSelected = true
                rating_4_3.isSelected = true
                rating_4_4.isSelected = true
                rating_3_1.isSelected = false
                rating_3_2.isSelected = false
                rating_3_3.isSelected = false
                rating_2_1.isSelected = false
                rating_2_2.isSelected = false
                rating_1_1.isSelected = false
            }
            3 -> {
                rating_5_content.isSelected = false
                rating_4_content.isSelected = false
                rating_3_content.isSelected = true
                rating_2_content.isSelected = false
                rating_1_content.isSelected = false
                rating_5_1.isSelected = false
                rating_5_2.isSelected = false
                rating_5_3.isSelected = false
                rating_5_4.isSelected = false
                rating_5_5.isSelected = false
                rating_4_1.isSelected = false
                rating_4_2.isSelected = false
                rating_4_3.isSelected = false
                rating_4_4.isSelected = false
                rating_3_1.isSelected = true
                rating_3_2.isSelected = true
                rating_3_3.isSelected = true
                rating_2_1.isSelected = false
                rating_2_2.isSelected = false
                rating_1_1.isSelected = false
            }
            4 -> {
                rating_5_content.isSelected = false
                rating_4_content.isSelected = false
                rating_3_content.isSelected = false
                rating_2_content.isSelected = true
                rating_1_content.isSelected = false
                rating_5_1.isSelected = false
                rating_5_2.isSelected = false
                rating_5_3.isSelected = false
                rating_5_4.isSelected = false
                rating_5_5.isSelected = false
                rating_4_1.isSelected = false
                rating_4_2.isSelected = false
                rating_4_3.isSelected = false
                rating_4_4.isSelected = false
                rating_3_1.isSelected = false
                rating_3_2.isSelected = false
                rating_3_3.isSelected = false
                rating_2_1.isSelected = true
                rating_2_2.isSelected = true
                rating_1_1.isSelected = false
            }
            5 -> {
                rating_5_content.isSelected = false
                rating_4_content.isSelected = false
                rating_3_content.isSelected = false
                rating_2_content.isSelected = false
                rating_1_content.isSelected = true
                rating_5_1.isSelected = false
                rating_5_2.isSelected = false
                rating_5_3.isSelected = false
                rating_5_4.isSelected = false
                rating_5_5.isSelected = false
                rating_4_1.isSelected = false
                rating_4_2.isSelected = false
                rating_4_3.isSelected = false
                rating_4_4.isSelected = false
                rating_3_1.isSelected = false
                rating_3_2.isSelected = false
                rating_3_3.isSelected = false
                rating_2_1.isSelected = false
                rating_2_2.isSelected = false
                rating_1_1.isSelected = true
            }
        }
        // A tag has to be picked as well before the rating is sent; if none is picked yet, the
        // later tag tap sends it.
        if (selectedTag != null) {
            submitRating()
        }
    }

    private fun submitRating() {
        // The body carries dynamicId, the chosen starLevel and the picked tag's id as flag.
        val start_param = JSONObject()
        start_param.put("dynamicId", id)
        start_param.put("starLevel", starLevel)
        start_param.put("flag", selectedTag!!.id)
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.evaluateStarApi, start_param, object: Callback {
            override fun onFinish() {
            }

            override fun onSuccess(json: JSONObject?) {
                // On success, both rating prompts are hidden, and the summary is built from the
                // response rather than from local state. The response's starLevel shadows the
                // field here, so the number of icons drawn follows the server's value.
                rating_view?.visibility = View.GONE
                none_rating_view?.visibility = View.GONE
                val score = json!!.getString("score")
                val starLevel = json.getInteger("starLevel")
                satisfaction_value?.setText(ratingText.toString())
                source_value?.setText(score + "积分")
                rating_layout_view.removeAllViews()
                // Draws one 18 dp icon per star with a 12 dp start margin. For example, a
                // starLevel of 3 gives three icons on a 90 dp wide row: 3 × 18 + 3 × 12.
                for (m in 0 until starLevel!!) {
                    val iv = ImageView(this@MeasurementImgDetailActivity)
                    iv.setImageResource(R.drawable.icon_true_level)
                    val lp = LinearLayout.LayoutParams(
                        ScreenUtil.dp2px(
                            this@MeasurementImgDetailActivity,
                            18F
                        ), ScreenUtil.dp2px(this@MeasurementImgDetailActivity, 18F)
                    )
                    lp.setMarginStart(ScreenUtil.dp2px(this@MeasurementImgDetailActivity, 12F))
                    iv.layoutParams = lp
                    rating_layout_view.addView(iv)
                }
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, error)
            }
        })
    }

    /**
     * Each entry of "types" is parsed into a CommonTagBean and appended to tagList, which is not
     * cleared first; initData calls this once. A missing or empty array hides the tag grid.
     */
    private fun loadTags() {
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.commentTypeApi, object: Callback {
            override fun onSuccess(json: JSONObject?) {
                val jaList = json!!.getJSONArray("types")
                if (jaList != null && jaList.size > 0) {
                    for (i in 0 until jaList.size) {
                        val commonTagBean = JSON.parseObject(jaList.getString(i), CommonTagBean::class.java)
                        tagList?.add(commonTagBean)
                    }
                    tagAdapter?.replaceAll(tagList)
                    tag_recycle.visibility = View.VISIBLE
                } else {
                    tag_recycle.visibility = View.GONE
                }
            }

            override fun onFail(error: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    private fun initMeasureList() {
        // Two staggered columns with scrolling turned off, so the grid lays out all its items
        // inside the page's own scroll. Pull-to-refresh is off, and load-more is turned off once
        // the data arrives, because the list comes in one request.
        val gridLayoutManager = CustomStaggerGridLayoutManager(this, 2, StaggeredGridLayoutManager.VERTICAL)
        gridLayoutManager.setScrollEnabled(false)
        measure_list?.setPullRefreshEnabled(false)
        val mDividerDecoration = GridItemDecoration(
            ScreenUtil.dp2px(this, 6F), 3, ScreenUtil.dp2px(this, 5F),
            ScreenUtil.dp2px(this, 5F)
        )
        measure_list?.addItemDecoration(mDividerDecoration)
        measure_list?.layoutManager = gridLayoutManager
        measure_list?.isNestedScrollingEnabled = true
        val mMeasurementAdapter = MeasurementAdapter(this)
        val mMeasurementRecycleAdapter = LRecyclerViewAdapter(mMeasurementAdapter)
        measure_list?.adapter = mMeasurementRecycleAdapter
        measurementList = ArrayList()
        
        // 使用 Repository 加载数据
        MeasurementRepository.loadDynamicDetail(this, id, object : MeasurementRepository.ListLoadCallback() {
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                measurementList?.clear()
                measurementList?.addAll(measurementListBean.data)
                mMeasurementAdapter.replaceAll(measurementList)
                measure_list?.setNoMore(true)
                measure_list?.setLoadMoreEnabled(false)
                if (measurementListBean.data.isNotEmpty()) {
                    measure_title?.visibility = View.VISIBLE
                    measure_list?.visibility = View.VISIBLE
                } else {
                    measure_title?.visibility = View.GONE
                    measure_list?.visibility = View.GONE
                }
            }

            override fun onError(error: String) {
            }

            override fun onComplete() {
            }
        })

        //测评点击
        mMeasurementRecycleAdapter.setOnItemClickListener { view, position ->
            val item = measurementList!![position] as MeasurementBean
            // Each item is cast to MeasurementBean, so the repository's items must be of that type
            // for a tap to work. The tapped post opens by its own type and id.
            BaseJumpUtil.startMeasure(
                this@MeasurementImgDetailActivity,
                item.dynamicType,
                item.id.toString(),
                ""
            )
        }
    }

    /**
     * The parameter id shadows the activity's id field and is the topic's id. The title goes
     * through Html.fromHtml, so markup in it is rendered. Views are inflated without a parent and
     * added to topic_View in call order.
     */
    private fun addTopicView(id: String?, title: String?) {
        val tagView: View = LayoutInflater.from(this).inflate(R.layout.item_topic_mea_tag, null)
        (tagView.findViewById<View>(R.id.tag) as TextView).text = Html.fromHtml(title.toString())
        tagView.setOnClickListener { v: View? ->
            if (BtnClickUtil.isFastClick(this@MeasurementImgDetailActivity, tagView)) {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString(
                        "url",
                        UrlConfig.getH5HashPagesUrl() + "userTopic/index?topicId=" + id
                    )
                    .navigation()
            }
        }
        topic_View?.addView(tagView)
    }

    private var commentList: MutableList<MeasurementCommentBean>? = null
    private var commentAdapter: MeasurementCommentsListAdapter? = null
    private var commentRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Returns without building anything when authorId is still empty, which is the case until the
     * detail response has filled it. Otherwise it creates a fresh list and adapter, registers this
     * activity for reply taps, and hands authorId to the adapter through setDynamicId.
     */
    private fun loadComments() {
        if (authorId == null || authorId == "") {
            return
        }
        commentList = ArrayList()
        reply_listView?.setPullRefreshEnabled(false)
        val linearLayoutManager = CustomLinearLayoutManager(this)
        linearLayoutManager.setScrollEnabled(false)
        reply_listView?.setLayoutManager(linearLayoutManager)
        commentAdapter = MeasurementCommentsListAdapter(this)
        commentAdapter!!.setReplyListener(this)
        commentAdapter?.setDynamicId(authorId)
        commentRecyclerAdapter = LRecyclerViewAdapter(commentAdapter)
        reply_listView?.setAdapter(commentRecyclerAdapter)
        reply_listView?.setLoadMoreEnabled(false)
        
        // 使用 Repository 加载评论
        MeasurementRepository.loadCommentList(this, id, authorId, replyPage, object : MeasurementCommentCallback {
            override fun onResult(totalCount: Int, commentBeans: List<MeasurementCommentBean>) {
                commentTotalCount = totalCount
                commentList?.clear()
                commentList?.addAll(commentBeans)
                comment_total_label?.text = "${commentTotalCount}条评论"
                measurement_detail_message?.text = " $commentTotalCount"
                commentAdapter?.replaceAll(commentList)
                // A page of 10 or more items counts as possibly not the last, so the load button
                // is shown. With 7 items it is hidden. With exactly 10 on the last page, the next
                // tap returns 0 items and hides it.
                if (commentBeans.size >= 10) {
                    load_reply_btn?.visibility = View.VISIBLE
                } else {
                    load_reply_btn?.visibility = View.GONE
                }
                if (commentBeans.isNotEmpty()) {
                    reply_listView?.visibility = View.VISIBLE
                    no_comment?.visibility = View.GONE
                } else {
                    no_comment?.visibility = View.VISIBLE
                    reply_listView?.visibility = View.GONE
                }
            }

            override fun error(error: String) {
            }

            override fun finish() {
            }
        })
        
        // 加载更多按钮点击事件
        load_reply_btn?.setOnClickListener { v: View? ->
            if (BtnClickUtil.isFastClick(this, v)) {
                if (loading) {
                    return@setOnClickListener
                }
                // The page number is advanced once the next page has come, so a failed page is
                // asked for again on the next tap.
                loading = true
                // A next page is appended to the end of commentList, and the whole list is handed
                // back to the adapter.
                MeasurementRepository.loadCommentList(this, id, authorId, replyPage + 1, object : MeasurementCommentCallback {
                    override fun onResult(totalCount: Int, commentBeans: List<MeasurementCommentBean>) {
                        replyPage = replyPage + 1
                        commentList?.addAll(commentBeans)
                        commentAdapter?.replaceAll(commentList)
                        if (commentBeans.size >= 10) {
                            load_reply_btn?.visibility = View.VISIBLE
                        } else {
                            load_reply_btn?.visibility = View.GONE
                        }
                    }

                    override fun error(error: String) {
                        TCToastUtils.showToast(this@MeasurementImgDetailActivity, error)
                    }

                    override fun finish() {
                        loading = false
                    }
                })
            }
        }
    }

    /**
     * Set from the server on the first comment page; afterwards it only grows by 1 for each
     * comment or reply posted here.
     */
    private var commentTotalCount: Int = 0
    /**
     * Filled from countLike in the detail, or 0 when that is missing, and then changed locally by
     * the like button.
     */
    private var praiseCount: Int = 0

    private fun submitComment(content: String) {
        val apiUrl: String
        val commentParams = JSONObject()
        // An empty replyUserId selects the top-level comment endpoint. Otherwise the reply
        // endpoint is used with the comment id, the target user and isReply.
        if (replyUserId == null || replyUserId == "") {
            apiUrl = ApiEndpoints.BCFA_DYNAMIC_COMMENT
        } else {
            apiUrl = ApiEndpoints.BCFA_DYNAMIC_COMMENT_RELPY
            commentParams.put("commentId", commentId)
            commentParams.put("replyUserId", replyUserId)
            commentParams.put("isReplyForComment", isReply)
        }
        // Every request, comment or reply, carries the post id, the text, the post author's id and
        // the current user's id.
        commentParams.put("dynamicId", id)
        commentParams.put("content", content)
        commentParams.put("dynamicAuthorId", authorId)
        commentParams.put("userId", UserInfoCache.getUserId(this))
        
        HttpApiClient.getInstance(this).postObject(apiUrl, commentParams, object : Callback {
            override fun onSuccess(json: JSONObject?) {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, "评论成功")
                KeyboardUtil(this@MeasurementImgDetailActivity).keyboard()
                if (replyUserId != null && replyUserId != "") {
                    // The response is parsed as a reply and added to the reply list of each
                    // comment whose id string equals commentId. The reply fields are then cleared,
                    // so the next send is a top-level comment.
                    var item = JSON.parseObject(json!!.toJSONString(), MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java)
                    for (i in commentList!!.indices) {
                        if (commentList!![i].id.toString() == commentId) {
                            commentList!![i].dynamicCommentReplyResponses.add(item)
                        }
                    }
                    commentAdapter?.replaceAll(commentList)
                    replyUserId = ""
                    replyUserName = ""
                    commentId = ""
                    isReply = ""
                } else {
                    // A new top-level comment is added at the end of the list. If the empty state
                    // was showing, the list is made visible in its place.
                    var responsesBean = JSON.parseObject(json!!.toJSONString(), MeasurementCommentBean::class.java)
                    commentList?.add(responsesBean)
                    if (!reply_listView.isShown) {
                        reply_listView?.visibility = View.VISIBLE
                        no_comment?.visibility = View.GONE
                    }
                    commentAdapter?.replaceAll(commentList)
                }
                // The counter is updated locally instead of re-read, in both the comment and the
                // reply cases.
                commentTotalCount++
                comment_total_label?.text = "${commentTotalCount}条评论"
                measurement_detail_message?.text = " $commentTotalCount"
            }
            
            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@MeasurementImgDetailActivity, error)
            }

            override fun onFinish() {
            }
        })
    }

    private fun reportPlayComplete() {
        // Sends a parameterless GET when playback completes; every callback is empty, so the
        // result and any error are ignored.
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.playVideoCouponScoreApi, object : Callback {
            override fun onFinish() {
            }

            override fun onSuccess(json: JSONObject?) {
            }

            override fun onFail(error: String?) {
            }
        })
    }

    /**
     * Tags are requested first, independent of the detail. The detail request then fills the
     * header, product, rating, author and media from the response.
     */
    override fun initData() {
        //加载评分标签
        loadTags()
        //加载测评详情
        val params = SimpleRequest()
        params.put("dynamicId", id)
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).get(ApiEndpoints.evaluationDetailsApi, params, object: Callback {
            // Runs whether the request succeeded or failed. loadComments depends on authorId from
            // onSuccess; if the detail failed, authorId is still empty and loadComments builds
            // nothing, while the related-posts grid is still set up.
            override fun onFinish() {
                coordinator?.setVisibility(View.VISIBLE)
                DialogUtils.dismissSafely(loadingDialog)
                loadComments()
                initMeasureList()
            }

            override fun onSuccess(json: JSONObject?) {
                // Any isAttention other than 1, including a missing one, shows the not-followed
                // text and selects top_add_iv2. The follow handlers read that selected state as
                // "not followed".
                val isFollow : Int? = json?.getInteger("isAttention")
                if (isFollow != 1) {
                    top_add_iv?.setText("+ 关注")
                    top_add_iv2?.setText("关注")
                    top_add_iv2?.setSelected(true)
                } else {
                    top_add_iv?.setSelected(false)
                    top_add_iv2?.setText("已关注")
                    top_add_iv?.setText("已关注")
                }
                receiverId = json?.getString("authorId")
                disableFlag = json?.getString("disableFlag")
                // The like button starts selected only when isLike is 1.
                measurement_detail_praise?.setSelected(json != null && json.getInteger("isLike") == 1)
                val whetherCommnetFlag = json?.getInteger("whetherCommnetFlag")
                // whetherCommnetFlag 1 means the viewer has already rated. The stored stars and
                // score are then shown and the rating prompt is hidden; otherwise the prompt is
                // shown.
                if (whetherCommnetFlag != null && whetherCommnetFlag == 1) {
                    val starLevel = json?.getInteger("starLevel")
                    val score = json?.getInteger("score")
                    // starLevel must be 1 to 5 here. For example, 2 reads label index 1 and draws
                    // two icons.
                    ratingText = ratingLabels[starLevel!! - 1]
                    satisfaction_value?.setText(ratingText.toString())
                    source_value?.setText(score.toString() + "积分")
                    rating_layout_view?.removeAllViews()
                    for (i in 0 until starLevel) {
                        LogUtil.getInstance().d("==i:$i")
                        val iv = ImageView(this@MeasurementImgDetailActivity)
                        iv.setImageResource(R.drawable.icon_true_level)
                        val lp = LinearLayout.LayoutParams(
                            ScreenUtil.dp2px(
                                this@MeasurementImgDetailActivity,
                                18F
                            ), ScreenUtil.dp2px(this@MeasurementImgDetailActivity, 18F)
                        )
                        lp.setMarginStart(ScreenUtil.dp2px(this@MeasurementImgDetailActivity, 12F))
                        iv.layoutParams = lp
                        rating_layout_view!!.addView(iv)
                    }
                    none_rating_view?.visibility = View.GONE
                    rating_view?.visibility = View.GONE
                } else {
                    rating_view?.visibility = View.VISIBLE
                    none_rating_view?.visibility = View.GONE
                }
                // countLike is checked for null first, so a missing field shows 0 instead of
                // failing.
                if (json?.getInteger("countLike") != null) {
                    praiseCount = json!!.getIntValue("countLike")
                    measurement_detail_praise_value?.setText(praiseCount.toString())
                } else {
                    praiseCount = 0
                    measurement_detail_praise_value?.setText(praiseCount.toString())
                }
                var evaluationProduct: JSONObject?
                evaluationProduct = json?.getJSONObject("evaluationProduct")
                // Both fields are read before the null check and become null when the product is
                // missing, so the buy buttons then show the off-shelf toast.
                activityType = evaluationProduct?.getString("activityType")
                productStatus = evaluationProduct?.getInteger("status")
                if (evaluationProduct != null && activityType != null) {
                    activityType = evaluationProduct!!.getString("activityType")
                    productId = evaluationProduct!!.getString("id")
                    productName = evaluationProduct!!.getString("productName")
                    productPrice = evaluationProduct!!.getString("price")
                    productImg = evaluationProduct!!.getString("productImg")
                    shopping_title?.setText(evaluationProduct!!.getString("productName"))
                    shopping_content?.setText(evaluationProduct!!.getString("descr"))
                    // The price is read as a BigDecimal and the original price as a string, each
                    // with a "¥" prefix.
                    shopping_price?.setText("¥" + evaluationProduct!!.getBigDecimal("price"))
                    shopping_oprice?.setText("¥" + evaluationProduct!!.getString("originalPrice"))
                    // Assigning flags replaces the paint's other flags with just strike-through
                    // and anti-aliasing.
                    shopping_oprice?.getPaint()!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    BitmapUtil.displayImage(
                        evaluationProduct!!.getString("productImg"),
                        shopping_thumb,
                        this@MeasurementImgDetailActivity
                    )
                    shopping_view?.visibility = View.VISIBLE
                } else {
                    shopping_view?.visibility = View.GONE
                }
                val dynamicObj: JSONObject?
                dynamicObj = json?.getJSONObject("evaluationDynamic")
                if (dynamicObj != null) {
                    // evaluationDynamic must carry an id, or !! throws.
                    dynamicId = dynamicObj.getString("id")!!
                    BitmapUtil.displayImage(
                        dynamicObj.getString("headImg"),
                        user_pic,
                        this@MeasurementImgDetailActivity
                    )
                    BitmapUtil.displayImage(
                        dynamicObj.getString("headImg"),
                        user_left_pic,
                        this@MeasurementImgDetailActivity
                    )
                    userName = dynamicObj.getString("userName")
                    user_left_name?.setText(userName)
                    val date = Date()
                    // createTime is read as epoch milliseconds and shown as a year-month-day date.
                    val createtime: Number? = dynamicObj!!.getLong("createTime")
                    date.setTime(createtime!!.toLong())
                    user_left_create_time?.setText(
                        DateUtils.getTimeYMD(
                            date
                        )
                    )
                    BitmapUtil.displayImage(
                        dynamicObj.getString("headImg"),
                        bottom_user_icon,
                        this@MeasurementImgDetailActivity
                    )
                    BitmapUtil.displayImage(
                        dynamicObj.getString("headImg"),
                        open_reply1_thumb,
                        this@MeasurementImgDetailActivity
                    )
                    // From here on, authorId identifies the post author for follow, profile, chat
                    // checks and comment loading.
                    authorId = dynamicObj.getString("userId")
                    mea_title?.setText(dynamicObj.getString("title"))
                    mea_content?.setText(dynamicObj.getString("content"))
                    dynamicType = dynamicObj.getString("dynamicType")
                    var imgArr: JSONArray? = dynamicObj.getJSONArray("videoOrImg")
                    // For "img" posts each URL in videoOrImg becomes one banner page, and the
                    // video area is hidden.
                    if (dynamicType == "img") {
                        for (i in 0 until imgArr!!.size) {
                            val banner = CommonBannerBean()
                            banner.setImgUrl(imgArr!!.getString(i))
                            bannerList?.add(banner)
                        }
                        image_banner.loadImage { _, item, view, _ -> (view as CustomImageView).setImage((item as CommonBannerBean).imgUrl) }
                        image_banner.setBannerData(R.layout.item_measu_image, bannerList)
                        image_banner.visibility = View.VISIBLE
                        video_view2.setVisibility(View.GONE)
                    } else {
                        // Any other type plays the first entry of videoOrImg as the video URL,
                        // with a standard controller attached.
                        video_view2.setVisibility(View.VISIBLE)
                        video2.setUrl(imgArr!!.getString(0))
                        val controller = StandardVideoController(this@MeasurementImgDetailActivity)
                        controller.addDefaultControlComponent("custom ijk", false)
                        video2.setVideoController(controller)
                        // The frame is read off the main thread, as it fetches the remote video. The
                        // rest waits while the screen is not in front and is dropped when it closes.
                        lifecycleScope.launchWhenResumed {
                            // The outer try covers reading the data source and applying the
                            // layout; any failure is printed and the video does not start.
                            try {
                                val retriever = MediaMetadataRetriever()
                                withContext(Dispatchers.IO) {
                                    retriever.setDataSource(
                                        imgArr!!.getString(0),
                                        HashMap<String, String>()
                                    )
                                }
                                var bitmap: Bitmap? = null
                                try {
                                    bitmap = withContext(Dispatchers.IO) { retriever.frameAtTime }
                                    // The frame's height is stored, and the frame becomes the
                                    // controller's thumbnail. A failed read is printed and leaves
                                    // bitmap null.
                                    videoHeight = bitmap!!.height
                                    controller.findViewById<CustomImageView>(R.id.thumb)
                                        .setImageBitmap(bitmap)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                                // The retriever is released once, after the single frame read.
                                retriever.release()
                                // The player is sized from the screen width and the frame's width
                                // and height. If no frame was read, bitmap!! throws into the outer
                                // catch, so neither the layout nor start() runs.
                                video2.setLayoutParams(
                                    TCLayoutParamsUtil.getInstance(this@MeasurementImgDetailActivity)
                                        .getRLLayoutParams(
                                            ScreenUtil.getScreenWidth(this@MeasurementImgDetailActivity),
                                            bitmap!!.width,
                                            bitmap.height
                                        )
                                )
                                video2.start()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // Each topic with an id and title is added as a tappable tag. When dynamicTopics
                // is missing or empty, the topic row is hidden.
                val topicArr : JSONArray? = dynamicObj?.getJSONArray("dynamicTopics")
                if (topicArr != null && topicArr.size > 0) {
                    for (i in 0 until topicArr!!.size) {
                        val obj: JSONObject = topicArr!!.getJSONObject(i)
                        addTopicView(obj!!.getString("id"), obj!!.getString("title"))
                    }
                    topic_View.visibility = View.VISIBLE
                } else {
                    topic_View.visibility = View.GONE
                }
            }
            
            override fun onFail(error: String?) {
            }
        })
    }

    override fun onClick(v: View) {
        
    }

    /**
     * A result code of 2 redraws the comment list from the same data without reloading it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            commentAdapter?.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (video2!!.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released when the screen is destroyed.
        video2!!.release()
    }

    override fun onPause() {
        super.onPause()
        // The player is paused first. The browse report follows only after a resume has been
        // recorded.
        video2!!.pause()
        if (lastResumeTime > 0) {
            // Whole seconds since the last resume, with integer division; for example, 65,400 ms
            // is reported as 65.
            val duration = System.currentTimeMillis() - lastResumeTime
            val params = JSONObject()
            params.put("duration", duration / 1000)
            params.put("id", id)
            params.put("userId", authorId)
            params.put("type", dynamicType)
            params.put("playCompleted", playCompleted)
            StatisticsUtil.sendPageEventWithType(
                this@MeasurementImgDetailActivity,
                "BROWSE",
                "model_main_page",
                "EVALUATE_DETAIL",
                params
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The player resumes, and the resume time is recorded for the next onPause. A view event
        // is sent on every resume; dynamicType holds whatever the detail has filled so far, empty
        // before it arrives.
        video2!!.resume()
        lastResumeTime = System.currentTimeMillis()
        // 页面浏览统计
        val params = JSONObject()
        params.put("id", id)
        params.put("type", dynamicType)
        StatisticsUtil.sendPageEventWithItem(this@MeasurementImgDetailActivity, StatisticsUtil.TYPE_VIEW, "测评详情页", params)
    }

    override fun rePlyComment(
        replyListAdapter: MeasurementReplyListAdapter,
        replyResponsesBeanList: List<MeasurementCommentBean.DynamicCommentReplyResponsesBean>,
        userName: String?,
        userId: String?,
        commentId: String,
        isReply: String
    ) {
        // Without a login token the login screen opens and no reply state changes.
        if (UserInfoCache.getToken(this) == "") {
            BaseJumpUtil.startLogin(this)
            return
        }
        // These fields hold the reply target until submitComment posts it or an open_reply button
        // clears it. replyUserId is what makes the next send a reply.
        replyUserId = userId
        this.replyListAdapter = replyListAdapter
        this.commentId = commentId
        this.isReply = isReply
        replyResponses = replyResponsesBeanList
        replyUserName = userName
        // Only an exact empty string uses the default hint; a null userName still takes the "回复"
        // branch.
        if (userName != "") {
            edittext_comment?.setHint("回复 $userName")
        } else {
            edittext_comment?.setHint("来说点什么吧...")
        }
        KeyboardUtil(this).keyboard()
    }

    /**
     * Does nothing when scrollY is 0, when title_top_view has not been measured, or when the video
     * area is under 200 dp tall.
     */
    fun scaleImage(scrollY: Float) {
        if (scrollY != 0.0f) {
            if (title_top_view.measuredHeight != 0) {
                if (video_view2.measuredHeight >= ScreenUtil.dp2px(
                        this,
                        200F
                    )
                ) {
                    // The ratio is the share of title_top_view still visible. For example, a
                    // height of 500 px and scrollY 200 gives 0.6. Values under 0.4 leave the last
                    // scale in place. The scale is pinned to the top edge through pivotY 0.
                    val ratio =
                        (title_top_view.measuredHeight - scrollY * 1.0f) / title_top_view.height
                    if (ratio >= 0.4) {
                        video2.scaleX = ratio.toFloat()
                        video_view2.scaleY = ratio.toFloat()
                        video_view2.pivotY = 0f
                        video2.pivotY = 0f
                    }
                }
            }
        }
    }

    /**
     * Runs 100 ms after the keyboard closes. It clears the text and hint and shows the reply bar
     * again. replyUserId and commentId keep their values until a comment is sent or an open_reply
     * button is tapped.
     */
    override fun inputMethodHide() {
        comment_view?.postDelayed({
            edittext_comment?.setText("")
            edittext_comment?.hint = "来说点什么吧..."
            bottom_reply_view?.visibility = View.VISIBLE
            comment_view.visibility = View.GONE
        }, 100)
    }

    /**
     * Runs 100 ms after the keyboard opens. It hides the reply bar, then focuses and shows the
     * comment input.
     */
    override fun inputMethodPop() {
        comment_view?.postDelayed({
            bottom_reply_view?.visibility = View.GONE
            comment_view.requestFocus()
            comment_view.visibility = View.VISIBLE
        }, 100)
    }

    /**
     * Always returns false, whatever view or event is passed.
     */
    override fun isShoulHideInput(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    companion object
}
