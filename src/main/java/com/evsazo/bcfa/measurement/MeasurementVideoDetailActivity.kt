/*
 * Shows one measurement post built around a video. initData first asks for the rating tags and
 * banners, then loads the post detail. Only when that detail request finishes does it build the
 * comment list and the related-posts grid. The detail response fills in the follow and like state,
 * the product card, the author, the topics and the video, and a frame read from the video then
 * sizes the player area. Collapsing the app bar shrinks the video through scaleImage, and drags
 * reported by the video controller are fed back into the app bar behavior unless scrollLocked is
 * set. A rating is sent only after both a star row and a tag are chosen, and comments or replies
 * are posted from an input row whose visibility follows the keyboard.
 */
package com.evsazo.bcfa.measurement

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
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
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.controller.MeasureAController
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.layout.UnevenLayout
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import app.api.ApiEndpoints
import app.callback.home.DualBooleanCallback
import app.callback.comment.MeasurementCommentCallback
import qmyx.dialog.RatingThanksDialog
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.video.measure.MeasurementRepository
import com.alibaba.android.arouter.launcher.ARouter
import app.invite.DialogUtils
import xyz.doikki.videoplayer.player.VideoView

/**
 * Plays three listener roles. ResizeListener receives keyboard pop and hide events from root_view.
 * ScrollListener receives drag events from the MeasureAController attached to the video.
 * ReplyCommentListener receives reply taps from the comments adapter, which registers it in
 * initCommentList.
 */
class MeasurementVideoDetailActivity : BaseActivity(), CustomRelativeLayout.ResizeListener, MeasureAController.ScrollListener,
    MeasurementReplyListAdapter.ReplyCommentListener {

    companion object

    /**
     * Comment total shown in comment_total and measurement_detail_message. It is set from the
     * server total on the first page load, then raised by one locally for each comment or reply
     * that is sent.
     */
    private var commentCount: Int = 0//评价总数
    /**
     * Last comment page that loaded successfully. It starts at 1 and moves forward only when a
     * load-more result arrives, so a failed request asks for the same page again next time.
     */
    private var page: Int = 1
    /**
     * Rating tags filled by loadTags; the isCheck flag on each marks the single tag the user
     * picked.
     */
    private var tagList: MutableList<CommonTagBean>? = null
    private var tagAdapter: MeasurementTagAdapter? = null
    private var commentList: MutableList<MeasurementCommentBean>? = null
    private var commentsAdapter: MeasurementCommentsListAdapter? = null
    private var commentWrapperAdapter: LRecyclerViewAdapter? = null
    private var loadingHelper: RatingThanksDialog? = null
    private var tagWrapperAdapter: LRecyclerViewAdapter? = null
    private var bannerList: MutableList<CommonBannerBean>? = null
    /**
     * Declared for ARouter injection under the key "id". It is sent as the dynamicId in the
     * detail, comment, rating and like requests and passed to the repository loads.
     */
    @Autowired(name = "id")
    @JvmField
    var measureId: String? = null
    private var location = IntArray(2)
    private var replyListAdapter: MeasurementReplyListAdapter? = null
    /**
     * Current video height in pixels. resizeVideoToFrame seeds it from the frame height and
     * scaleImage recomputes it. The app bar offset listener compares it with 200dp to decide
     * whether every offset rescales the video.
     */
    private var videoHeight = 0f
    /**
     * Last app bar vertical offset the listener acted on. AppBarLayout reports 0 when fully
     * expanded and negative values as it collapses.
     */
    private var lastDy = 0        //垂直位移
    /**
     * Set when the app bar moves further toward collapse while the video is 200dp or shorter.
     * While it is set, onScrollChange stops forwarding direction-1 drags.
     */
    private var scrollLocked = false
    /**
     * Star count picked in the rating row, from 1 to 5. 0 means nothing has been picked yet, which
     * stops a tag tap from submitting.
     */
    private var starLevel = 0      //评分等级
    /**
     * Label for the picked star level; submitRating shows it after a successful submit.
     */
    private var ratingText: String? = ""
    /**
     * Post author's user id, taken from evaluationDynamic.userId. It is used for the profile link,
     * follow, and the self-follow and self-chat checks. initCommentList does nothing while it is
     * null or empty.
     */
    private var authorId: String? = ""
    private var authorName: String? = ""
    private var chatEnabledFlag: String? = ""
    /**
     * Filled from the detail's top-level authorId and passed as the chat receiverId.
     */
    private var ownerId: String? = ""
    private var dynamicType: String? = ""
    private var activityType: String? = ""
    private var productId: String? = ""
    private var productName: String? = ""
    private var productPrice: String? = ""
    private var productImg: String? = ""
    /**
     * Reply target. A non-empty replyUserId makes sendComment post to the reply endpoint with
     * these values. The open_reply buttons clear replyUserId, and a successful reply clears all
     * four fields.
     */
    private var replyCommentId: String? = ""//要回复的评论id
    private var replyUserId: String? = "" //要回复的用户id
    private var replyIsReply: String? = ""
    private var replyUserName: String? = ""//要回复的用户d
    /**
     * Tag chosen in the tag grid. It must be non-null before submitRating runs, because
     * submitRating sends its id as flag.
     */
    private var selectedTag: CommonTagBean? = null //用户选择的评价标签
    private var replyResponses: MutableList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>? =
        null//回复评论的集合
    private var measurementList: MutableList<BaseMeasurementBean>? = null
    private var dynamicId: String = ""
    /**
     * Height of the frame read by the retriever. It stays 0 until that frame arrives, and while it
     * is 0 the offset listener does not skip repeated offsets.
     */
    private var videoFrameHeight = 0
    /**
     * Taken from appbar_layout's layout params in initView. onScrollChange drives it directly
     * through onNestedPreScroll.
     */
    private var appBarBehavior: AppBarLayout.Behavior? = null
    /**
     * Guard for the load-more button: it is set before a page request and cleared in that
     * request's finish callback, so taps in between are dropped.
     */
    var loading = false

    /**
     * Inflates one topic chip and appends it to topic_View. The chip's text is a "#" coloured
     * through TCTextUtil's HTML string, followed by a space and the title. Each call adds a new
     * chip, so the same topic passed twice shows twice.
     */
    private fun addTopicView(topicId: String?, topicTitle: String?) {
        val relativeLayout =
            LayoutInflater.from(this).inflate(R.layout.item_topic_mea_tag, null)
        val tag = relativeLayout.findViewById<TextView>(R.id.tag)
        val keyWords = "#"
        tag.text = Html.fromHtml(
            TCTextUtil.getHtmlTextString(
                keyWords,
                "#DD1A21"
            ) + " " + topicTitle
        )
        // A tap opens the H5 topic page with topicId in the hash-route query. Navigation runs only
        // when isFastClick returns true.
        relativeLayout.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, relativeLayout)) {
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString(
                        "url",
                        UrlConfig.getH5HashPagesUrl() + "userTopic/index?topicId=" + topicId
                    )
                    .navigation()
            }
        }
        findViewById<UnevenLayout>(R.id.topic_View)?.addView(relativeLayout)
    }

    //按视频首帧尺寸调整视频区域
    private fun resizeVideoToFrame(videoUrl: String) {
        // Reading video metadata over the network blocks, so it runs on a plain thread. Views are
        // touched only inside runOnUiThread, because Android views must be changed on the main
        // thread.
        Thread {
            val retriever = MediaMetadataRetriever()
            try {
                // The setDataSource overload that takes a header map is the one that accepts a
                // network URL; the empty map adds no extra headers.
                retriever.setDataSource(videoUrl, HashMap<String, String>())
                // getFrameAtTime with no time argument returns a representative frame, or null. A
                // null result makes the !! throw, the catch below swallows it, and the views keep
                // their layout sizes.
                val frameAtTime: Bitmap = retriever.frameAtTime!!
                runOnUiThread {
                    // Storing a non-zero height here turns on the repeated-offset skip in the app
                    // bar listener.
                    videoFrameHeight = frameAtTime.height
                    videoHeight = videoFrameHeight.toFloat()
                    // Each of the three views, video_image, video_thumb and video_view2, gets
                    // layout params that TCLayoutParamsUtil builds from the screen width and the
                    // frame's width and height. The first gets LinearLayout params and the other
                    // two get RelativeLayout params.
                    findViewById<View>(R.id.video_image)?.layoutParams = TCLayoutParamsUtil.getInstance(this)
                        .getLLLayoutParams(ScreenUtil.getScreenWidth(this), frameAtTime.width, frameAtTime.height)
                    findViewById<CustomImageView>(R.id.video_thumb)?.layoutParams = TCLayoutParamsUtil.getInstance(this)
                        .getRLLayoutParams(ScreenUtil.getScreenWidth(this), frameAtTime.width, frameAtTime.height)
                    findViewById<RelativeLayout>(R.id.video_view2)?.layoutParams = TCLayoutParamsUtil.getInstance(this)
                        .getRLLayoutParams(ScreenUtil.getScreenWidth(this), frameAtTime.width, frameAtTime.height)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // release is wrapped in runCatching so that a failure while freeing the retriever
                // cannot escape the thread after the work is done.
                runCatching { retriever.release() }
            }
        }.start()
    }

    /**
     * Builds the two-column related-posts grid in measure_list and fills it with a single
     * MeasurementRepository.loadDynamicDetail call for measureId. Pull-refresh is off and
     * load-more is disabled once data arrives.
     */
    private fun initMeasureList() {
        val layoutManager = CustomStaggerGridLayoutManager(this, 2, StaggeredGridLayoutManager.VERTICAL)
        // Scrolling is disabled on this layout manager, so the grid does not scroll on its own.
        layoutManager.setScrollEnabled(false)
        findViewById<LRecyclerView>(R.id.measure_list)?.setPullRefreshEnabled(false)
        val decoration = GridItemDecoration(
            ScreenUtil.dp2px(this, 6f), 3,
            ScreenUtil.dp2px(this, 5f), ScreenUtil.dp2px(this, 5f)
        )
        findViewById<LRecyclerView>(R.id.measure_list)?.addItemDecoration(decoration)
        findViewById<LRecyclerView>(R.id.measure_list)?.layoutManager = layoutManager
        val mAdapter = MeasurementAdapter(this)
        val adapter = LRecyclerViewAdapter(mAdapter)
        findViewById<LRecyclerView>(R.id.measure_list)?.adapter = adapter
        measurementList = arrayListOf()
        MeasurementRepository.loadDynamicDetail(this, measureId, object : MeasurementRepository.ListLoadCallback() {
                override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                    // measurementList is kept as a copy of the adapter's data so that the click
                    // handler below can look items up by position.
                    measurementList?.clear()
                    measurementList?.addAll(measurementListBean.data)

                    mAdapter.replaceAll(measurementListBean.data)
                    findViewById<LRecyclerView>(R.id.measure_list)?.setNoMore(true)
                    findViewById<LRecyclerView>(R.id.measure_list)?.setLoadMoreEnabled(false)
                    // An empty result hides both the section title and the grid; a non-empty one
                    // shows both.
                    if (measurementListBean.data.isNotEmpty()) {
                        findViewById<TextView>(R.id.measure_title)?.visibility = View.VISIBLE
                        findViewById<LRecyclerView>(R.id.measure_list)?.visibility = View.VISIBLE

                    } else {
                        findViewById<TextView>(R.id.measure_title)?.visibility = View.GONE
                        findViewById<LRecyclerView>(R.id.measure_list)?.visibility = View.GONE
                    }
                }

                // Load failures and completion are not handled, so the section stays as it was.
                override fun onError(error: String) {

                }

                override fun onComplete() {

                }
            })
        // Positions index into measurementList, which matches the adapter after a load. Each item
        // is cast to MeasurementBean and opened by its dynamicType and id.
        adapter.setOnItemClickListener { _, position ->
            val measurementBean = measurementList!![position] as MeasurementBean
            BaseJumpUtil.startMeasure(
                this,
                measurementBean.dynamicType,
                measurementBean.id.toString(),
                ""
            )
        }
    }


    /**
     * Wires every click handler and the app bar offset listener. tagWrapperAdapter is null until
     * initView creates it, and the safe call then registers nothing, so this must run after
     * initView.
     */
    override fun addListener() {

        findViewById<CustomImageView>(R.id.top_back)?.setOnClickListener { finish() }
        // Example, taking 200dp as 600px. If videoHeight is 900, every new offset rescales the
        // video. If videoHeight is 400, moving from -100 to -50 rescales it, but moving from -50
        // to -100 only sets scrollLocked and leaves lastDy at -50.
        findViewById<CustomAppbarLayout>(R.id.appbar_layout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (lastDy == verticalOffset && videoFrameHeight != 0) return@OnOffsetChangedListener
                if (videoHeight > ScreenUtil.dp2px(this, 200f)) {
                    lastDy = verticalOffset
                    scrollLocked = false
                    // The offset is negative as the bar collapses, so negating it gives scaleImage
                    // the collapsed distance in pixels.
                    scaleImage(-verticalOffset.toFloat())
                } else if (lastDy < verticalOffset) {
                    scrollLocked = false
                    lastDy = verticalOffset
                    scaleImage(-verticalOffset.toFloat())
                } else {
                    // Locking stops onScrollChange from forwarding direction-1 drags to the app
                    // bar; direction-2 drags still pass through.
                    scrollLocked = true
                }


            })

        //顶部评价标签
        tagWrapperAdapter?.setOnItemClickListener { view: View, position: Int ->
            selectedTag = tagList!![position]
            // Checks only tags whose id equals the tapped tag's id and clears all others, so
            // exactly one id stays checked.
            for (i in tagList!!.indices) {
                tagList!![i].isCheck = selectedTag!!.id == tagList!![i].id
            }
            // Either choice can come second. A tag tap submits when stars are already set, and
            // updateRatingUi submits when a tag is already set, so every later change sends the
            // rating again.
            if (starLevel > 0) {
                //提交评价信息
                submitRating()
            }
            tagAdapter?.notifyDataSetChanged()
        }


        //5 星评价
        findViewById<LinearLayout>(R.id.rating_5_view)?.setOnClickListener {
            //非常好
            starLevel = 5
            ratingText = "非常好"
            // updateRatingUi takes the row index counted from the top, which is 6 minus the star
            // level: 5 stars is index 1 and 1 star, below, is index 5.
            updateRatingUi(1)
        }

        //4星 评价
        findViewById<LinearLayout>(R.id.rating_4_view)?.setOnClickListener {
            //还可以
            starLevel = 4
            ratingText = "还可以"
            updateRatingUi(2)
        }

        //3星 评价
        findViewById<LinearLayout>(R.id.rating_3_view)?.setOnClickListener {
            starLevel = 3
            ratingText = "一般"
            updateRatingUi(3)
        }

        //2星 评价
        findViewById<LinearLayout>(R.id.rating_2_view)?.setOnClickListener {
            starLevel = 2
            ratingText = "差"
            updateRatingUi(4)
        }

        //1星 评价
        findViewById<LinearLayout>(R.id.rating_1_view)?.setOnClickListener {
            starLevel = 1
            ratingText = "非常差"
            updateRatingUi(5)
        }

        //点击跳到达人详情
        findViewById<CircleImageView>(R.id.user_pic)?.setOnClickListener {
            // Opens the author's H5 profile with authorId as fuserid, only when isFastClick
            // returns true. The bottom_user_view handler below opens the same page.
            if (!BtnClickUtil.isFastClick(this, findViewById<CircleImageView>(R.id.user_pic))) return@setOnClickListener
            ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "choiceOfficer/he_index?fuserid=$authorId")
                    .navigation()
        }

        findViewById<LinearLayout>(R.id.bottom_user_view)?.setOnClickListener {
            if (!BtnClickUtil.isFastClick(this, findViewById<LinearLayout>(R.id.bottom_user_view))) return@setOnClickListener
            ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "choiceOfficer/he_index?fuserid=$authorId")
                    .navigation()
        }

        //关注次达人
        findViewById<TextView>(R.id.top_add_iv)?.setOnClickListener {
            // Following yourself is refused by comparing authorId with the cached user id
            // converted to a string.
            if (authorId == UserInfoCache.getUserId(this).toString()) {
                TCToastUtils.showToast(this, "不能关注自己！")
                return@setOnClickListener
            }
            // The callback's isReply and success flags are not read; the button's current text
            // alone decides which way the follow state flips.
            MeasurementRepository.followUser(this, authorId!!, "", object : DualBooleanCallback {
                    override fun onResult(isReply: Boolean, success: Boolean) {
                        // If the label reads "+ 关注", the tap counts as a follow: the cached follow
                        // count goes up by one, the label switches, and the event value is "1".
                        // Any other label counts as an unfollow, with -1 and "0".
                        val isAttention: String = if (findViewById<TextView>(R.id.top_add_iv).text == "+ 关注") {
                            UserInfoCache.saveFollow(this@MeasurementVideoDetailActivity, UserInfoCache.getFollow(this@MeasurementVideoDetailActivity) + 1)
                            findViewById<TextView>(R.id.top_add_iv)?.text = "已关注"
                            "1"
                        } else {
                            UserInfoCache.saveFollow(this@MeasurementVideoDetailActivity, UserInfoCache.getFollow(this@MeasurementVideoDetailActivity) - 1)
                            findViewById<TextView>(R.id.top_add_iv)?.text = "+ 关注"
                            "0"
                        }
                        // Posts a VideoUserStatusEvent with authorId and the new follow value on
                        // the default EventBus, so other screens holding this author can update.
                        EventBus.getDefault()
                            .post(VideoUserStatusEvent(authorId.toString(), null, isAttention, null, null))
                    }

                    override fun finish() {}
                })
        }

        findViewById<TextView>(R.id.open_reply)?.setOnClickListener {
            // An empty token means the user is not logged in, so the login screen opens instead of
            // the input.
            if (UserInfoCache.getToken(this) == "") {
                BaseJumpUtil.startLogin(this)
                return@setOnClickListener
            }
            // Clearing replyUserId makes the next send a top-level comment instead of a reply to
            // whatever was tapped before.
            replyResponses = null
            replyUserId = ""
            //展示键盘
            findViewById<LinearLayout>(R.id.bottom_reply_view)?.visibility = View.GONE
            KeyboardUtil(this).keyboard()
        }
        // Second entry point to the comment input, with the same login check and reply reset as
        // open_reply.
        findViewById<TextView>(R.id.open_reply1)?.setOnClickListener {
            if (UserInfoCache.getToken(this) == "") {
                BaseJumpUtil.startLogin(this)
                return@setOnClickListener
            }
            replyResponses = null
            replyUserId = ""

            //展示键盘
            findViewById<LinearLayout>(R.id.bottom_reply_view)?.visibility = View.GONE
            KeyboardUtil(this).keyboard()
        }
        //聊天
        findViewById<TextView>(R.id.chat)?.setOnClickListener {
            //聊天
            if (UserInfoCache.getToken(this) == "") {
                BaseJumpUtil.startLogin(this)
                return@setOnClickListener
            }
            if (authorId == UserInfoCache.getUserId(this).toString()) {
                TCToastUtils.showToast(this, "不能跟自己聊天！")
                return@setOnClickListener
            }

            // Chat opens only when chatEnabledFlag, read from the detail's disableFlag field,
            // equals "1". The chat page gets ownerId as the receiver and the product fields as
            // context.
            if (chatEnabledFlag == "1") {
                ARouter.getInstance()
                    .build("/qmyx/chatDetail/Activity")
                    .withString("receiverId", ownerId)
                    .withString("receiverName", authorName)
                    .withString("shoppingId", productId)
                    .withString("shoppingType", activityType)
                    .withString("shoppingName", productName)
                    .withString("shoppingThumb", productImg)
                    .withString("shoppingPrice", productPrice)
                    .navigation()
            } else TCToastUtils.showToast(this, "禁止聊天！")
        }

        findViewById<CustomImageView>(R.id.measurement_detail_praise)?.setOnClickListener {
            //点赞
            if (!findViewById<CustomImageView>(R.id.measurement_detail_praise).isSelected) {

                // Liking runs only while the icon is unselected. It passes the current state,
                // which is false here, and selects the icon when the callback returns; a second
                // tap shows a toast instead.
                MeasurementRepository.toggleLike(
                        this,
                        measureId.toString(),
                        findViewById<CustomImageView>(R.id.measurement_detail_praise).isSelected,
                        object : DualBooleanCallback {
                            override fun onResult(isReply: Boolean, success: Boolean) {
                                findViewById<CustomImageView>(R.id.measurement_detail_praise).isSelected =
                                    true
                            }

                            override fun finish() {}
                        })
            } else {
                TCToastUtils.showToast(this, "请忽重复点赞！")
            }
        }

        findViewById<TextView>(R.id.source_btn)?.setOnClickListener {

            // Proceeds only when isFastClick returns true; after that, a login token is required
            // before the points page opens.
            if (!BtnClickUtil.isFastClick(this, findViewById<TextView>(R.id.source_btn))) return@setOnClickListener
            if (UserInfoCache.getToken(this) != "") {
                ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "integralCenter/index")
                    .navigation()
            } else {
                BaseJumpUtil.startLogin(this)
                return@setOnClickListener
            }
        }

        // Both the product card and the buy button open the product page with activityType and
        // productId from the detail response.
        findViewById<CardView>(R.id.shopping_view)?.setOnClickListener {
            //跳转到商品界面
            BaseJumpUtil.startShopDetail(this, it, null, activityType!!, productId!!, "", "", null, null, "")
        }

        findViewById<TextView>(R.id.bottom_buy)?.setOnClickListener {
            //跳转到商品详情界面
            BaseJumpUtil.startShopDetail(this, it, null, activityType!!, productId!!, "", "", null, null, "")
        }

        findViewById<LinearLayout>(R.id.comment_view)?.setOnClickListener {
            //点击评论输入框
        }

        findViewById<TextView>(R.id.send)?.setOnClickListener {
            // Empty input shows a toast. Non-empty input needs a login token before sendComment is
            // called, and otherwise opens the login screen.
            if (findViewById<EditText>(R.id.edittext_comment).getText().toString().length > 0) {
                if (UserInfoCache.getToken(this) != "") {
                    sendComment(findViewById<EditText>(R.id.edittext_comment).getText().toString())
                } else {
                    BaseJumpUtil.startLogin(this)
                }
            } else {
                TCToastUtils.showToast(this, "请输入评论内容！")
            }
        }

    }


    //发送评论
    private fun sendComment(content: String) {
        // Posts either a new comment or, when replyUserId is set, a reply to replyCommentId. It
        // then updates the local lists from the object the server echoes back instead of reloading
        // the comments.
        val httpApiClient = HttpApiClient.getInstance(this)
        var url = ApiEndpoints.BCFA_DYNAMIC_COMMENT
        val params = JSONObject()
        // Reply mode adds commentId, replyUserId and isReplyForComment on top of the shared fields
        // set below.
        if (replyUserId != null && "" != replyUserId) {
            url = ApiEndpoints.BCFA_DYNAMIC_COMMENT_RELPY//测量回复评论
            params.put("commentId", replyCommentId)
            params.put("replyUserId", replyUserId)
            params.put("isReplyForComment", replyIsReply)
        }
        params.put("dynamicId", measureId)
        params.put("content", content)
        params.put("dynamicAuthorId", authorId)
        params.put("userId", UserInfoCache.getUserId(this))
        httpApiClient.postObject(url, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                TCToastUtils.showToast(this@MeasurementVideoDetailActivity, "评论成功")
                KeyboardUtil(this@MeasurementVideoDetailActivity).keyboard()
                if (replyUserId != null && "" != replyUserId) {

                    // The response is parsed as a reply bean and appended to the replies of every
                    // comment in commentList whose id string equals replyCommentId.
                    val replyBean: MeasurementCommentBean.DynamicCommentReplyResponsesBean =
                        JSON.parseObject(
                            data!!.toJSONString(),
                            MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java
                        )
                    for (i in commentList!!.indices) {
                        if (commentList!![i].id.toString() == replyCommentId) {
                            commentList!![i].dynamicCommentReplyResponses.add(replyBean)
                        }
                    }
                    // The reply target is cleared after success so that the next send defaults to
                    // a top-level comment.
                    commentsAdapter?.replaceAll(commentList)
                    replyUserId = ""//要回复的用户id
                    replyUserName = ""//要回复的用户d
                    replyCommentId = ""//要回复的评论id
                    replyIsReply = ""
                } else {
                    val measurementCommentBean: MeasurementCommentBean = JSON.parseObject(
                        data!!.toJSONString(),
                        MeasurementCommentBean::class.java
                    )
                    commentList?.add(measurementCommentBean)
                    // The first comment on a post with no comments switches the view from the
                    // no_comment hint to the list.
                    if (!findViewById<LRecyclerView>(R.id.reply_listView).isShown) {
                        findViewById<LRecyclerView>(R.id.reply_listView)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.no_comment)?.visibility = View.GONE
                    }
                    commentsAdapter?.replaceAll(commentList)
                }

                // Example: with 9 comments the count becomes 10, shown as "(10)" in the header and
                // " 10" beside the message icon.
                commentCount += 1
                findViewById<TextView>(R.id.comment_total)?.text = "($commentCount)"
                findViewById<TextView>(R.id.measurement_detail_message)?.text = " $commentCount"
            }

            // On failure the server message is shown as a toast; the input text, reply target and
            // count are left unchanged.
            override fun onFail(errorMsg: String?) {
                TCToastUtils.showToast(this@MeasurementVideoDetailActivity, errorMsg)
            }

            override fun onFinish() {

            }
        })

    }

    /**
     * Starts the tag and banner requests, then fetches the detail for measureId while the loading
     * dialog is shown. The later list setup depends on fields this response fills in.
     */
    override fun initData() {
        loadTags()
        loadBanners()
        //获取测量详情
        val request = SimpleRequest()
        request.put("dynamicId", measureId)
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.evaluationDetailsApi, request, object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    // The user counts as following only when isAttention is present and equals 1;
                    // a missing or different value shows "+ 关注".
                    val isAttention: Int? = data?.getInteger("isAttention")
                    val attention = data != null && data.getInteger("isAttention") != null && isAttention == 1
                    if (!attention) {
                        findViewById<TextView>(R.id.top_add_iv)?.text = "+ 关注"
                    } else {
                        findViewById<TextView>(R.id.top_add_iv)?.text = "已关注"
                    }

                    // ownerId comes from the top-level authorId and serves as the chat receiver.
                    // authorId itself is filled further down from evaluationDynamic.userId.
                    ownerId = data?.getString("authorId")
                    chatEnabledFlag = data?.getString("disableFlag")

                    val isLike: Int? = data?.getInteger("isLike")

                    // The praise icon starts selected only when isLike is present and equals 1.
                    findViewById<CustomImageView>(R.id.measurement_detail_praise)?.isSelected =
                        data != null && data.getInteger("isLike") != null && isLike == 1

                    // When whetherCommnetFlag is 1, the saved label, score and star icons are
                    // shown and both rating prompts are hidden. Otherwise both prompts are shown
                    // so the user can rate.
                    val whetherCommnetFlag: Int? = data?.getInteger("whetherCommnetFlag")
                    //检查是否已经评价
                    if (whetherCommnetFlag != null && whetherCommnetFlag == 1) {
                        val starLevel: Int? = data?.getInteger("starLevel")
                        val score = data?.getInteger("score")
                        findViewById<TextView>(R.id.satisfaction_value)?.text =
                            when (starLevel) { 5 -> "非常好"; 4 -> "还可以"; 3 -> "一般"; 2 -> "差"; 1 -> "非常差"; else -> "" }
                        // The score is shown followed by "个"; a missing score is printed as "null"
                        // by the string template.
                        findViewById<TextView>(R.id.source_value)?.text = "$score"+"个"
                        //显示评价
                        if (starLevel!! >= 0) {
                            // One 18dp icon with a 12dp start margin is added per star, so
                            // starLevel 3 adds three icons. Nothing is removed first, so this
                            // relies on rating_layout_view starting empty.
                            for (i in starLevel downTo 1) {
                                val imageView = ImageView(this@MeasurementVideoDetailActivity)
                                imageView.setImageResource(R.drawable.icon_true_level)
                                val lineParams = LinearLayout.LayoutParams(
                                    ScreenUtil.dp2px(this@MeasurementVideoDetailActivity, 18f),
                                    ScreenUtil.dp2px(this@MeasurementVideoDetailActivity, 18f)
                                )
                                lineParams.marginStart = ScreenUtil.dp2px(this@MeasurementVideoDetailActivity, 12f)
                                imageView.layoutParams = lineParams
                                findViewById<LinearLayout>(R.id.rating_layout_view).addView(imageView)  //添加级别
                            }
                        }
                        findViewById<LinearLayout>(R.id.none_rating_view)?.visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rating_view)?.visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.rating_view)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.none_rating_view)?.visibility = View.VISIBLE
                    }




                    // The like count falls back to "0" when countLike is missing.
                    if (data?.getInteger("countLike") != null) {
                        findViewById<TextView>(R.id.measurement_detail_praise_value)?.text =
                            "${data.getInteger("countLike")}"
                    } else findViewById<TextView>(R.id.measurement_detail_praise_value)?.text = "0"

                    //申请的商品信息
                    val producObject: JSONObject? = data?.getJSONObject("evaluationProduct")

                    // The product block runs only when evaluationProduct is present; otherwise the
                    // product fields keep their empty defaults.
                    if (producObject != null) {

                        // These fields feed the chat extras and the product-page jumps.
                        activityType = producObject.getString("activityType")//测量商品类型
                        productId = producObject.getString("id")
                        productName = producObject.getString("productName")
                        productPrice = producObject.getString("price")
                        productImg = producObject.getString("productImg")


                        findViewById<MediumBoldTextView>(R.id.shopping_title)?.text =
                            producObject.getString("productName")
                        findViewById<TextView>(R.id.shopping_content)?.text =
                            producObject.getString("descr")
                        // The price is read as a double for display, while productPrice keeps the
                        // string form that goes to chat.
                        findViewById<MediumBoldTextView>(R.id.shopping_price)?.text =
                            "¥" + producObject.getDouble("price") //产品价格
                        findViewById<TextView>(R.id.shopping_oprice)?.text =
                            "¥" + producObject.getString("originalPrice") //产品原价
                        // Strike-through marks the original price. ANTI_ALIAS_FLAG is set again
                        // because assigning flags replaces all existing paint flags.
                        findViewById<TextView>(R.id.shopping_oprice)?.paint!!.flags =
                            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        BitmapUtil.displayImage(
                            producObject.getString("productImg"),
                            findViewById<CustomRoundImageView>(R.id.shopping_thumb),
                            this@MeasurementVideoDetailActivity
                        )
                    }

                    //发起评价的用户信息
                    val commentObject: JSONObject? = data?.getJSONObject("evaluationDynamic")

                    // The author block fills the avatars, name, ids, title and content, then
                    // starts the video and adds the topic chips.
                    if (commentObject != null) {
                        dynamicId = commentObject.getString("id")
                        BitmapUtil.displayImage(
                            commentObject.getString("headImg"),
                            findViewById<CircleImageView>(R.id.user_pic),
                            this@MeasurementVideoDetailActivity
                        )

                        BitmapUtil.displayImage(
                            commentObject.getString("headImg"),
                            findViewById<CircleImageView>(R.id.bottom_user_icon),
                            this@MeasurementVideoDetailActivity
                        )
                        authorName = commentObject.getString("userName")
                        authorId = commentObject.getString("userId")

                        findViewById<TextView>(R.id.mea_title)?.text =
                            commentObject.getString("title")

                        findViewById<TextView>(R.id.mea_content)?.text =
                            commentObject.getString("content")

                        dynamicType = commentObject.getString("dynamicType")

                        val videoOrImg: JSONArray = commentObject.getJSONArray("videoOrImg")

                            // The first entry of videoOrImg is played as the video URL. The
                            // controller gets this activity as its scroll listener, which is how
                            // onScrollChange receives drag events.
                            findViewById<RelativeLayout>(R.id.video_view2).visibility = View.VISIBLE
                            findViewById<VideoView>(R.id.video2).setUrl(videoOrImg.getString(0))
                            val controller =
                                MeasureAController(this@MeasurementVideoDetailActivity)
                            controller.setOnScrollChange(this@MeasurementVideoDetailActivity)
                            findViewById<VideoView>(R.id.video2).setVideoController(controller)
                            findViewById<VideoView>(R.id.video2).start()
                            // resizeVideoToFrame reads the same URL on a background thread to size
                            // the player area.
                            resizeVideoToFrame(videoOrImg.getString(0))

                        // Adds one chip per topic and shows topic_View; a missing or empty array
                        // hides it.
                        val topicList = commentObject.getJSONArray("dynamicTopics")
                        if (topicList != null && topicList.size > 0) {
                            for (i in 0 until topicList.size) {
                                val jsonObject = topicList.getJSONObject(i)
                                addTopicView(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("title")
                                )
                            }
                            findViewById<UnevenLayout>(R.id.topic_View).visibility = View.VISIBLE
                        } else findViewById<UnevenLayout>(R.id.topic_View).visibility = View.GONE
                    }

                }

                // Detail failures are not shown to the user.
                override fun onFail(errorMsg: String?) {
                }

                override fun onFinish() {
                    // Reveals the page, closes the dialog, then builds the comment list and the
                    // grid. initCommentList reads the authorId that onSuccess filled in and does
                    // nothing while it is empty.
                    findViewById<CoordinatorLayout>(R.id.coordinator)?.visibility = View.VISIBLE
                    DialogUtils.dismissSafely(loadingDialog)
                    initCommentList()
                    initMeasureList()
                }

            })
    }

    /**
     * Prepares the empty tag and banner lists, registers the keyboard resize listener, builds the
     * tag grid with its wrapper adapter and captures the app bar behavior that onScrollChange
     * uses.
     */
    override fun initView() {
        bannerList = arrayListOf()
        tagList = arrayListOf()
        findViewById<CustomRelativeLayout>(R.id.root_view)?.setResizeListener(this)
        loadingHelper = RatingThanksDialog(this){}
        //标签
        val tagLayoutManger = CustomGridLayoutManager(this, 3)
        tagLayoutManger.setScrollEnabled(true)
        findViewById<LRecyclerView>(R.id.tag_recycle)?.layoutManager = tagLayoutManger
        tagAdapter = MeasurementTagAdapter(this)
        tagWrapperAdapter = LRecyclerViewAdapter(tagAdapter)
        findViewById<LRecyclerView>(R.id.tag_recycle)?.adapter = tagWrapperAdapter
        findViewById<LRecyclerView>(R.id.tag_recycle)?.setNoMore(true)
        findViewById<LRecyclerView>(R.id.tag_recycle)?.setLoadMoreEnabled(false)

        // The behavior is read from the app bar's CoordinatorLayout params; it can be null, in
        // which case the drag callback and onScrollChange do nothing.
        val params = findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.layoutParams as CoordinatorLayout.LayoutParams
        appBarBehavior = params.behavior as AppBarLayout.Behavior?
        appBarBehavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // Returning true lets the user drag the app bar directly, whatever the state of the
            // content below it.
            override fun canDrag(p0: AppBarLayout): Boolean {
                return true
            }
        })
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_measurement_video_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Result code 2 only redraws the comments from the current list; other codes are ignored.
        when (resultCode) {
            2 -> {
                commentsAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (findViewById<VideoView>(R.id.video2).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the base class's onDestroy; the pause and resume below
        // follow the activity lifecycle.
        findViewById<VideoView>(R.id.video2).release()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.video2).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.video2).resume()
    }

    override fun onClick(v: View) {}

    private fun loadBanners() {
        val httpApiClient = HttpApiClient.getInstance(this)
        // Sends a GET with no parameters to playVideoCouponScoreApi and hands the response to
        // BannerCallback.
        val url = ApiEndpoints.playVideoCouponScoreApi
        httpApiClient.getWithoutParams(url, BannerCallback())
    }

    /**
     * 加载评论标签
     */
    private fun loadTags() {
        // Appends each entry of the response's types array to tagList as a CommonTagBean and shows
        // the tag grid; an empty or missing array hides it. tagList is never cleared, so a second
        // call would duplicate the tags.
        val httpApiClient = HttpApiClient.getInstance(this)
        val url =  ApiEndpoints.commentTypeApi
        httpApiClient.getWithoutParams(url, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val types: JSONArray? = data!!.getJSONArray("types")
                if (types != null && types.size > 0) {
                    for (i in 0 until types.size) {
                        val tag = JSON.parseObject(
                            types.getString(i),
                            CommonTagBean::class.java
                        )
                        tagList?.add(tag)
                    }
                    tagAdapter?.replaceAll(tagList)
                    findViewById<LRecyclerView>(R.id.tag_recycle).visibility = View.VISIBLE
                } else findViewById<LRecyclerView>(R.id.tag_recycle).visibility = View.GONE
            }

            override fun onFail(errorMsg: String?) {}

            override fun onFinish() {}
        })
    }


    /**
     * Controller callback that fully expands the app bar.
     */
    override fun scrollToBottom() {
        findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.setExpanded(true)
    }

    override fun scrollToTop() {
        // Controller callback that scrolls the coordinator to a y offset of 100 pixels.
        findViewById<CoordinatorLayout>(R.id.coordinator)?.scrollTo(0, 100);
    }

    override fun inputMethodHide() {

        // Runs 100ms after the keyboard hides. It clears the input and resets the hint, then swaps
        // comment_view back for bottom_reply_view. Any text that was not sent is lost, while the
        // reply target fields are kept.
        findViewById<LinearLayout>(R.id.comment_view)?.postDelayed({
            //改变UI
            findViewById<EditText>(R.id.edittext_comment)?.setText("")
            findViewById<EditText>(R.id.edittext_comment)?.hint = "来说点什么吧..."
            findViewById<LinearLayout>(R.id.bottom_reply_view)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.comment_view)?.visibility = View.GONE
        }, 100)

    }

    override fun inputMethodPop() {
        // Runs 100ms after the keyboard opens. It hides the bottom bar, shows the input row and
        // requests focus for it.
        findViewById<LinearLayout>(R.id.comment_view)?.postDelayed({
            findViewById<LinearLayout>(R.id.bottom_reply_view)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.comment_view)?.run {
                requestFocus()
                visibility = View.VISIBLE
            }
        }, 100)


    }

    private fun initCommentList() {
        // Runs once after the detail load. It is skipped entirely when authorId is null or empty,
        // which leaves commentList and commentsAdapter null.
        if (authorId != null && authorId != "") {
            commentList = arrayListOf()
            findViewById<LRecyclerView>(R.id.reply_listView)?.setPullRefreshEnabled(false)
            val customLinearLayoutManager = CustomLinearLayoutManager(this)
            customLinearLayoutManager.setScrollEnabled(false)
            findViewById<LRecyclerView>(R.id.reply_listView)?.layoutManager =
                customLinearLayoutManager
            commentsAdapter = MeasurementCommentsListAdapter(this)
            commentsAdapter?.setReplyListener(this)
            commentsAdapter?.setDynamicId(authorId)
            commentWrapperAdapter = LRecyclerViewAdapter(commentsAdapter)
            findViewById<LRecyclerView>(R.id.reply_listView)?.adapter = commentWrapperAdapter
            findViewById<LRecyclerView>(R.id.reply_listView)?.setLoadMoreEnabled(false)
            // The first load replaces the list with page 1 and sets commentCount to the server
            // total, not to the number of items received.
            MeasurementRepository.loadCommentList(this, measureId, authorId, page, object :
                    MeasurementCommentCallback {
                    override fun onResult(
                        total: Int,
                        commentBeans: List<MeasurementCommentBean>
                    ) {
                        commentCount = total
                        commentList?.clear()
                        commentList?.addAll(commentBeans)
                        findViewById<TextView>(R.id.comment_total)?.text = "($commentCount)"
                        findViewById<TextView>(R.id.measurement_detail_message)?.text =
                            " $commentCount"
                        commentsAdapter?.replaceAll(commentList)
                        // A page of ten or more items shows the load-more button and fewer hides
                        // it: 10 items show it, 7 hide it.
                        if (commentBeans.size >= 10) findViewById<LinearLayout>(R.id.load_reply_btn)?.visibility = View.VISIBLE
                        else findViewById<LinearLayout>(R.id.load_reply_btn)?.visibility =
                            View.GONE
                        // With no comments, the no_comment hint is shown instead of the list.
                        if (commentBeans.isNotEmpty()) {
                            findViewById<LRecyclerView>(R.id.reply_listView)?.visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.no_comment)?.visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.no_comment)?.visibility = View.VISIBLE
                            findViewById<LRecyclerView>(R.id.reply_listView)?.visibility =
                        View.GONE
                        }
                    }

                    // Errors on the first load are ignored, so the list area stays as it was.
                    override fun error(error: String) {

                    }

                    override fun finish() {
                    }
                })
            //加载更多评论列表
            findViewById<LinearLayout>(R.id.load_reply_btn)?.setOnClickListener { v: View ->
                if (!BtnClickUtil.isFastClick(this, v)) return@setOnClickListener
                //加载更多回复列表
                if (loading) return@setOnClickListener
                loading = true
                // Example: page 1 returned 10 items, so a tap requests page 2. If 4 items come
                // back, page becomes 2, the list grows to 14 and the button hides. If the request
                // fails, page stays 1, so the next tap asks for page 2 again.
                MeasurementRepository.loadCommentList(this, measureId, authorId, page + 1, object :
                        MeasurementCommentCallback {
                        override fun onResult(
                            total: Int,
                            commentBeans: List<MeasurementCommentBean>
                        ) {
                            page += 1
                            commentList?.addAll(commentBeans)
                            commentsAdapter?.replaceAll(commentList)

                            if (commentBeans.size >= 10) findViewById<LinearLayout>(R.id.load_reply_btn)?.visibility = View.VISIBLE
                            else findViewById<LinearLayout>(R.id.load_reply_btn)?.visibility =
                                        View.GONE
                        }

                        override fun error(error: String) {
                            TCToastUtils.showToast(this@MeasurementVideoDetailActivity, error)
                        }

                        override fun finish() {
                            // loading is cleared in finish so that both a success and an error
                            // allow another tap.
                            loading = false
                        }
                    })
            }
        }
    }

    /**
     * Shrinks the video by the collapsed distance. With a measured height of 600 and a height of
     * 150, videoHeight becomes 450 and the scale 0.75. At a height of 450 the scale would be 0.25,
     * which is below 0.3, so the views keep their last scale while videoHeight still drops to 150.
     */
    fun scaleImage(height: Float) {
        videoHeight =
            findViewById<RelativeLayout>(R.id.video_view2).measuredHeight - 1.0f * height
        val scale: Float = videoHeight / findViewById<RelativeLayout>(R.id.video_view2).measuredHeight
        //当视频缩小到目标大小时，就不再进行缩小
        if (scale >= 0.3) {
            // scaleX goes on the VideoView and scaleY on its container, and both get pivotY 0 so
            // the shrink keeps the top edge in place.
            findViewById<VideoView>(R.id.video2).scaleX = scale
            findViewById<RelativeLayout>(R.id.video_view2).scaleY = scale
            findViewById<RelativeLayout>(R.id.video_view2).pivotY = 0F
            findViewById<VideoView>(R.id.video2).pivotY = 0F
        }
    }

    override fun onScrollChange(distanceX: Float, distanceY: Float, direction: Int, startY: Float, endY: Float) {

        // distanceY is capped at ±45 and small moves are pushed away from zero to ±1. So 60
        // becomes 45, 0.4 becomes 1, exactly 0 becomes 1, -0.3 becomes -1 and -80 becomes -45,
        // while values in between such as 12.7 are cut to 12.
        var y = distanceY.toInt()
        if (distanceY > 45) {
            y = 45
        } else if (distanceY >= 0 && distanceY < 1) {
            y = 1
        } else if (distanceY >= -1 && distanceY < 0) {
            y = -1
        } else if (distanceY < -45) {
            y = -45
        }
        // Direction 1 is forwarded only while scrollLocked is false, direction 2 is always
        // forwarded, and any other direction does nothing. The last argument, 1, is
        // ViewCompat.TYPE_NON_TOUCH, and the consumed array is discarded.
        if (!scrollLocked && direction == 1) {
            LogUtil.getInstance().d("==lastDy:$lastDy distanceY:$distanceY y:$y")
            appBarBehavior?.onNestedPreScroll(
                findViewById<CoordinatorLayout>(R.id.coordinator),
                findViewById<CustomAppbarLayout>(R.id.appbar_layout),
                findViewById<CustomRelativeLayout>(R.id.root_view), 0, y, intArrayOf(0, 0), 1
            )
        } else if (direction == 2) {
            LogUtil.getInstance().d("==lastDy2:$lastDy distanceY:$distanceY y:$y")
            appBarBehavior?.onNestedPreScroll(
                findViewById<CoordinatorLayout>(R.id.coordinator),
                findViewById<CustomAppbarLayout>(R.id.appbar_layout),
                findViewById<CustomRelativeLayout>(R.id.root_view), 0, y, intArrayOf(0, 0), 1
            )
        }

    }

    override fun rePlyComment(
        replyListAdapter: MeasurementReplyListAdapter,
        replyResponsesBeanList: MutableList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>,
        userName: String?,
        userId: String?,
        commentId: String,
        isReply: String
    ) {
        // Records the tapped comment as the reply target so that sendComment switches to the reply
        // endpoint, sets the input hint, then calls KeyboardUtil. A user who is not logged in is
        // sent to login and nothing is stored.
        if (UserInfoCache.getToken(this) == "") {
            BaseJumpUtil.startLogin(this)
            return
        }
        this.replyUserId = userId//要回复的用户id
        this.replyListAdapter = replyListAdapter
        this.replyCommentId = commentId//要回复的评论id
        this.replyIsReply = isReply
        replyResponses = replyResponsesBeanList
        this.replyUserName = userName

        // An empty name falls back to the default hint; a null name is not equal to "" and so
        // produces "回复 null".
        if (userName != "") {
            findViewById<EditText>(R.id.edittext_comment)?.hint = "回复 $userName"
        } else findViewById<EditText>(R.id.edittext_comment)?.hint = "来说点什么吧..."

        //展示键盘
        KeyboardUtil(this).keyboard()
    }


    /**
     * 提交用户评分
     */
    private fun submitRating() {

        // Sends the star level and the selected tag id as flag. Both callers run this only after a
        // tag is set, which the !! on selectedTag depends on.
        val params = JSONObject()
        params.put("dynamicId", measureId)
        params.put("starLevel", starLevel)
        params.put("flag", selectedTag!!.id)
        HttpApiClient.getInstance(this@MeasurementVideoDetailActivity).postObject(
            ApiEndpoints.evaluateStarApi,
            params,
            object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    // On success both rating prompts are hidden and the result row shows the local
                    // ratingText together with the score and star count the server returns.
                    findViewById<RelativeLayout>(R.id.rating_view)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.none_rating_view)?.visibility = View.GONE
                    val score = data!!.getString("score")
                    val starLevel = data.getInteger("starLevel")
                    findViewById<TextView>(R.id.satisfaction_value)?.text = ratingText.toString()
                    findViewById<TextView>(R.id.source_value)?.text = "$score"+"个"
                    // Existing icons are removed first so that a resubmit replaces them instead of
                    // adding more; a server starLevel of 4 draws four icons.
                    findViewById<LinearLayout>(R.id.rating_layout_view).removeAllViews()
                    //显示评价
                    if (starLevel!! >= 0) {
                        for (i in starLevel downTo 1) {
                            val imageView = ImageView(this@MeasurementVideoDetailActivity)
                            imageView.setImageResource(R.drawable.icon_true_level)
                            val lineParams = LinearLayout.LayoutParams(
                                ScreenUtil.dp2px(this@MeasurementVideoDetailActivity, 18f),
                                ScreenUtil.dp2px(this@MeasurementVideoDetailActivity, 18f)
                            )
                            lineParams.marginStart = ScreenUtil.dp2px(this@MeasurementVideoDetailActivity, 12f)
                            imageView.layoutParams = lineParams
                            findViewById<LinearLayout>(R.id.rating_layout_view).addView(imageView)  //添加级别
                        }
                    }
                }

                override fun onFail(errorMsg: String?) {
                    // On failure the server message is shown as a toast and the rating prompts
                    // stay visible for another try.
                    TCToastUtils.showToast(this@MeasurementVideoDetailActivity, errorMsg)
                }

                override fun onFinish() {}
            })
    }

    /**
     * 根据用户选择的星星显示不同颜色
     */
    private fun updateRatingUi(index: Int) {
        // Selects the picked row's label and stars and deselects every other row; index 2, for
        // example, selects rating_4_content and rating_4_1 to rating_4_4 only. An index outside 1
        // to 5 changes nothing but still reaches the submit check below.
        when (index) {
            1 -> {
                //非常好
                findViewById<TextView>(R.id.rating_5_content).isSelected = true
                findViewById<CustomImageView>(R.id.rating_5_1).isSelected = true
                findViewById<CustomImageView>(R.id.rating_5_2).isSelected = true
                findViewById<CustomImageView>(R.id.rating_5_3).isSelected = true
                findViewById<CustomImageView>(R.id.rating_5_4).isSelected = true
                findViewById<CustomImageView>(R.id.rating_5_5).isSelected = true

                findViewById<TextView>(R.id.rating_4_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_4).isSelected = false

                findViewById<TextView>(R.id.rating_3_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_3).isSelected = false

                findViewById<TextView>(R.id.rating_2_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_2).isSelected = false

                findViewById<TextView>(R.id.rating_1_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_1_1).isSelected = false

            }
            2 -> {
                //还可以
                findViewById<TextView>(R.id.rating_5_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_4).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_5).isSelected = false

                findViewById<TextView>(R.id.rating_4_content).isSelected = true
                findViewById<CustomImageView>(R.id.rating_4_1).isSelected = true
                findViewById<CustomImageView>(R.id.rating_4_2).isSelected = true
                findViewById<CustomImageView>(R.id.rating_4_3).isSelected = true
                findViewById<CustomImageView>(R.id.rating_4_4).isSelected = true

                findViewById<TextView>(R.id.rating_3_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_3).isSelected = false

                findViewById<TextView>(R.id.rating_2_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_2).isSelected = false

                findViewById<TextView>(R.id.rating_1_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_1_1).isSelected = false
            }
            3 -> {

                //一般
                findViewById<TextView>(R.id.rating_5_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_4).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_5).isSelected = false

                findViewById<TextView>(R.id.rating_4_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_4).isSelected = false

                findViewById<TextView>(R.id.rating_3_content).isSelected = true
                findViewById<CustomImageView>(R.id.rating_3_1).isSelected = true
                findViewById<CustomImageView>(R.id.rating_3_2).isSelected = true
                findViewById<CustomImageView>(R.id.rating_3_3).isSelected = true

                findViewById<TextView>(R.id.rating_2_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_2).isSelected = false

                findViewById<TextView>(R.id.rating_1_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_1_1).isSelected = false

            }
            4 -> {

                //差
                findViewById<TextView>(R.id.rating_5_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_4).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_5).isSelected = false

                findViewById<TextView>(R.id.rating_4_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_4).isSelected = false

                findViewById<TextView>(R.id.rating_3_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_3).isSelected = false

                findViewById<TextView>(R.id.rating_2_content).isSelected = true
                findViewById<CustomImageView>(R.id.rating_2_1).isSelected = true
                findViewById<CustomImageView>(R.id.rating_2_2).isSelected = true

                findViewById<TextView>(R.id.rating_1_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_1_1).isSelected = false
            }
            5 -> {
                //非常差
                findViewById<TextView>(R.id.rating_5_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_4).isSelected = false
                findViewById<CustomImageView>(R.id.rating_5_5).isSelected = false

                findViewById<TextView>(R.id.rating_4_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_3).isSelected = false
                findViewById<CustomImageView>(R.id.rating_4_4).isSelected = false

                findViewById<TextView>(R.id.rating_3_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_2).isSelected = false
                findViewById<CustomImageView>(R.id.rating_3_3).isSelected = false

                findViewById<TextView>(R.id.rating_2_content).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_1).isSelected = false
                findViewById<CustomImageView>(R.id.rating_2_2).isSelected = false

                findViewById<TextView>(R.id.rating_1_content).isSelected = true
                findViewById<CustomImageView>(R.id.rating_1_1).isSelected = true
            }
        }
        // Submits here only once a tag has been chosen; otherwise the tag click submits later,
        // when starLevel is already above 0.
        if (selectedTag != null) {
            //提交评价信息
            submitRating()
        }
    }

    private class BannerCallback : Callback {
        override fun onFinish() {

        }

        override fun onSuccess(data: JSONObject?) {
        }


        override fun onFail(errorMsg: String?) {}


    }

}
