/*
 * Shows a mixed list of measurement entries. Each BaseMeasurementBean's own viewType code picks a
 * layout, and bindItem casts the bean to the class that layout expects. The bindMeasurement,
 * bindGoodsVideo and bindProduct helpers bind several of these types, and taps go to the listener
 * fields, the jump utilities, MeasurementRepository or a lazily created MyViewModel. A successful
 * like goes through PraiseCallback, which updates the bean and posts EventBus events.
 * onVideoUserStatusChanged applies such events back onto matching rows and refreshes the list. The
 * caller-set fields onItemClickListener, onItemLongClickListener and currentVideoId affect what
 * every later bind shows.
 */
package com.evsazo.bcfa.adapter.main

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.home.MeaBannerBean
import com.evsazo.bcfa.bean.home.MeaVideoBannerBean
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.bean.video.MeaProductBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.view.MeaPrepareView
import com.evsazo.lwblibrary.video.view.VideoLiveView
import com.evsazo.lwblibrary.vm.mine.MyViewModel
import com.evsazo.lwblibrary.widget.card.RadiusCardView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.PileAvertView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.stx.xhb.xbanner.XBanner

import de.hdodenhof.circleimageview.CircleImageView

import app.transformer.TransformerType
import org.greenrobot.eventbus.EventBus
import app.callback.home.DualBooleanCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.alibaba.fastjson.JSONObject
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import app.video.measure.MeasurementRepository
import app.result.ApiResult
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil
import app.factory.MyViewModelFactoryProvider

/**
 * 测评列表
 * */
class MeasurementAdapter(context: Context?) :
    ListBaseAdapter<BaseMeasurementBean>(context) {

		
	/**
	 * Handed to the embedded players in bindMeasurement, bindGoodsVideo and the live branch, and
	 * called by onItemClick and onLiveItemClick with the bound position; while it is null, those
	 * taps do nothing.
	 */
	var onItemClickListener: OnItemClickListener? =
        null
    /**
     * Only handed on to the MeaPrepareView and VideoLiveView players; no code in this adapter
     * calls it directly.
     */
    var onItemLongClickListener: OnItemLongClickListener? =
        null


    var selectedIndex = 0
    /**
     * Stays null until obtainViewModel builds it on the first collect tap in bindProduct; every
     * later tap reuses that same instance.
     */
    private var viewModel: MyViewModel? = null

    /**
     * Only this class can change it, and nothing here does, so it stays 0. getItemViewType returns
     * it for any unknown bean code, and getLayoutIdForViewType maps it to view_not_data.
     */
    var notDataViewType = 0
        private set

    /**
     * Each constant equals the bean viewType code that getItemViewType matches, so codes 1 to 10
     * pass through unchanged. Adding a type means adding it to both when blocks and to bindItem.
     */
    val viewTypeMeasurement = 1
    val viewTypeTalent = 2
    val viewTypeHeaderTalent = 3
    val viewTypeVideoBanner = 4
    val viewTypeVideoBanner2 = 5
    val viewTypeVideoProduct = 6
    val viewTypeEmployTalent = 7
    val viewTypeMeasurementTalent = 8 //评测用户
    val viewTypeMeasurementVideo = 9
    val viewTypeMeasurement2 = 10

    /**
     * Set once in init: half the screen width minus dp_16. For example, a 1080 px screen with
     * dp_16 at 48 px gives (1080 - 48) / 2 = 516.
     */
    var itemWidth = 0

    /**
     * "-1" is the value bindProduct checks. Any other value makes product cards dp_220 tall and
     * shows their state icon. Nothing in this adapter changes it, so callers must set it before
     * the rows bind.
     */
    var currentVideoId = "-1"

    /**
     * Maps a view type to its item layout. Any value outside 1 to 10, including notDataViewType 0,
     * inflates view_not_data.
     */
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return when (viewType) {
            viewTypeMeasurement -> {
                R.layout.item_measurement
            }
            viewTypeTalent -> {
                R.layout.item_talent
            }
            viewTypeHeaderTalent -> {
                R.layout.header_talent
            }
            viewTypeVideoBanner -> {
                R.layout.item_video_baner
            }
            viewTypeVideoBanner2 -> {
                R.layout.item_video_baner2
            }
            viewTypeVideoProduct -> {
                R.layout.item_video_product
            }
            viewTypeEmployTalent -> {
                R.layout.item_employ_talent
            }
            viewTypeMeasurementTalent -> {
                R.layout.item_measurement_talent
            }
            viewTypeMeasurementVideo -> {
                R.layout.item_measurement_video
            }
            viewTypeMeasurement2 -> {
                R.layout.item_measurement2
            }
            else -> R.layout.view_not_data
        }
    }

    /**
     * Reads the bean's own viewType, so the list's content and not its position decides the
     * layout. For example, a bean with code 7 gets viewTypeEmployTalent, and a bean with code 0 or
     * 11 gets notDataViewType. Throws if position is outside items.
     */
    override fun getItemViewType(position: Int): Int {
        // This starting value is what the else branch returns for unknown codes.
        var viewType = notDataViewType
        val any = items[position]
        viewType = when (any.viewType) {
            1 -> {
                this.viewTypeMeasurement
            }
            2 -> {
                this.viewTypeTalent
            }
            3 -> {
                this.viewTypeHeaderTalent
            }
            4 -> {
                this.viewTypeVideoBanner
            }
            5 -> {
                this.viewTypeVideoBanner2
            }
            6 -> {
                this.viewTypeVideoProduct
            }
            7 -> {
                this.viewTypeEmployTalent
            }
            8 -> {
                this.viewTypeMeasurementTalent
            }
            9 -> {
                this.viewTypeMeasurementVideo
            }
            10 -> {
                this.viewTypeMeasurement2
            }
            else -> return viewType
        }
        return viewType
    }

    /**
     * Computes the view type again for each comparison and then casts the bean to the class that
     * type needs. A bean whose viewType code does not match its class fails the cast here. Type 7
     * has no branch, so its layout is inflated but left unbound.
     */
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val any = items[position]
        LogUtil.d("##MeasurementAdapter onBindItemHolder: type=" + getItemViewType(position))
        if (getItemViewType(position) == this.viewTypeMeasurement) {
            // Type 1: the full video card with its praise and review-status controls.
            bindMeasurement(holder, position, any as MeasurementBean)
        } else if (getItemViewType(position) == this.viewTypeMeasurement2) {
            // Type 10 uses the same MeasurementBean class as type 1 but binds the goods-price
            // layout.
            bindGoodsVideo(holder, position, any as MeasurementBean)
        }  else if (getItemViewType(position) == this.viewTypeTalent) {
            val talentBean = any as TalentBean
            val ivHead: CircleImageView? = holder.findView(R.id.user_pic)
            val tvName: TextView = holder.findView(R.id.user_name)
            val tvDes: TextView? = holder.findView(R.id.user_tag)
            val talentLayout: LinearLayout = holder.findView(R.id.measurement_layout)
            val tvFollowTag: TextView = holder.findView(R.id.attention)
            // An empty head image leaves the image view as it is; the name below is cleared to ""
            // instead.
            if (!TextUtils.isEmpty(talentBean.headImg)) {
                BitmapUtil.displayImage(talentBean.headImg, ivHead, context)
            }
            if (!TextUtils.isEmpty(talentBean.nickname)) {
                tvName.text = talentBean.nickname
            } else {
                tvName.text = ""
            }
            if (!TextUtils.isEmpty(talentBean.userSignature)) {
                tvDes?.text = talentBean.userSignature
            }
            // Rebuilds the horizontal strip of the talent's dynamics from scratch on every bind.
            bindTalentChildren(talentLayout, talentBean.dynamicList)
            // Selected means "not yet followed". The follow click below only calls followTalent
            // while the button is selected, so a followed row ignores further taps.
            tvFollowTag.isSelected = !talentBean.isFollow
            if (!talentBean.isFollow) {
                tvFollowTag.text = "关注"
            } else {
                tvFollowTag.text = "已关注"
            }

            talentLayout.setOnClickListener { view: View ->
                if (BtnClickUtil.isFastClick(context, view) && talentBean.dynamicList.isNotEmpty()) {
                    // The tap opens the talent's first dynamic and reports that one's user and
                    // type. It reads dynamicList[0], so an empty list makes the tap do nothing.
                    BaseJumpUtil.startMeasure(context as Activity, talentBean.dynamicList[0].dynamicType, talentBean.dynamicList[0].id.toString(), "attention")
                    val jsonObject = JSONObject()
                    jsonObject.put("eventName", "关注列表测评点击")
                    jsonObject.put("userId", talentBean.dynamicList[0].userId)
                    jsonObject.put("type",  talentBean.dynamicList[0].dynamicType)
                    StatisticsUtil.sendPageEvent(
                        context as Activity,
                        StatisticsUtil.TYPE_CLICK,
                        "model_main_page",
                        "EVALUATE_DETAIL",
                        jsonObject
                    )
                }
            }

            // An empty token counts as logged out and sends the user to login. For a logged-in
            // user, taps on an already followed button do nothing, so this button only follows and
            // never unfollows.
            tvFollowTag.setOnClickListener {
                if (!UserInfoCache.getToken(context).equals("")) {
                    if (tvFollowTag.isSelected) {
                        followTalent(tvFollowTag, talentBean)
                    }
                } else {
                    BaseJumpUtil.startLogin(context as Activity?)
                }
            }
            // The head, name and signature all open the same talent page. The head view is passed
            // for the fast-click check even when the name or signature was tapped.
            ivHead?.setOnClickListener {
                openTalentPage(ivHead, talentBean)
            }
            tvName.setOnClickListener {
                openTalentPage(ivHead, talentBean)
            }
            tvDes?.setOnClickListener {
                openTalentPage(ivHead, talentBean)
            }

        } else if (getItemViewType(position) == this.viewTypeHeaderTalent) {

        } else if (getItemViewType(position) == notDataViewType) {
            // The empty-state view is made visible again on each bind.
            val notLayout: LinearLayout = holder.findView(R.id.not_data_view)
            notLayout.visibility = View.VISIBLE
        }else if (getItemViewType(position) == this.viewTypeVideoBanner) {
            LogUtil.d("==M_TRY_4")
            // Type 4: a single ad image with an optional caption taken from videoLanguage.
            val videoBannerBean = any as MeaVideoBannerBean
            val videoBanner: CustomImageView = holder.findView(R.id.banner_thumb)
            val tvContent: TextView = holder.findView(R.id.banner_title)
            // The caption is shown only when it has text, and is hidden otherwise.
            if (!TextUtils.isEmpty(videoBannerBean.videoLanguage)) {
                tvContent.text = videoBannerBean.videoLanguage
                tvContent.visibility = View.VISIBLE
            }else{
                tvContent.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(videoBannerBean.advertHomePageRelationResponse.img)) {
                // -1 until the first image size is reported
                var height = -1
                // The corner rounding is set before the size listener and the image load.
                videoBanner.setRoundingRadius(context.resources.getDimensionPixelSize(R.dimen.dp_6))
                // The first reported size fixes the item height. The first callback stores its
                // height and writes it into the FrameLayout params, and later callbacks see height
                // != -1 and change nothing. The counter is local to this bind, so each rebind
                // measures again.
                videoBanner.setSizeChangeListener { i: Int, i1: Int ->
                    LogUtil.d("==height0:" + height + " " + i1)
                    if (height == -1) {
                        height = i1
                        val layoutParams =
                            videoBanner?.layoutParams as FrameLayout.LayoutParams?
                        if (layoutParams != null) {
                            layoutParams.height = height
                        }
                        videoBanner.layoutParams = layoutParams
                        LogUtil.d("==height:" + height)
                    }
                }
                // The image width is capped at half the screen minus dp_28. For example, a 1080 px
                // screen with dp_28 at 84 px gives (1080 - 84) / 2 = 498 px.
                val itemWidthHalf =
                    (ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelOffset(
                        R.dimen.dp_28
                    )) / 2
                videoBanner.setImageMaxWidth(
                    videoBannerBean.advertHomePageRelationResponse.img,
                    itemWidthHalf
                )
            }
        }else if (getItemViewType(position) == viewTypeVideoBanner2) {
            // Type 5: a carousel of ad banners.
            val videoBannerBean =
                any as MeaBannerBean
            val vpHomeBanner: XBanner = holder.findView(R.id.vp_home_banner)
            vpHomeBanner.setPageTransformer(TransformerType.Default)
            // -1 until the first image size is reported
            var height = -1
            // Runs once for each page. The model is cast to AdvertHomePageRelationResponseBean, so
            // every entry in the banner data must be of that type.
            vpHomeBanner.loadImage { banner: XBanner, model: Any, view: View, i: Int ->
                val imageView = view.findViewById<CustomImageView>(R.id.thumb)
                val bannerBean = model as AdvertHomePageRelationResponseBean
                imageView?.setSizeChangeListener { width, height2 ->
                    if (height == -1) {
                        height = height2
                        // The banner's params are cast to RecyclerView.LayoutParams, so the
                        // carousel must be the item's root view.
                        val layoutParams =
                            vpHomeBanner?.layoutParams as RecyclerView.LayoutParams?
                        if (layoutParams != null) {
                            layoutParams.height = height
                        }
                        vpHomeBanner.layoutParams = layoutParams
                    }
                }
                val itemWidthHalf =
                    (ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelOffset(
                        R.dimen.dp_28
                    )) / 2
                imageView.setImageMaxWidth(bannerBean.img, itemWidthHalf)
            }
            // A page tap goes to onBannerClick, which records a statistics event and opens the
            // banner's target.
            vpHomeBanner.setOnItemClickListener { banner, model, view, i ->
                onBannerClick(
                    this,
                    banner,
                    model,
                    view,
                    i
                )
            }
            // The bean's advertHomePageRelationResponse field is the carousel data, and each entry
            // reaches loadImage above as its model.
            val bannerList = videoBannerBean.advertHomePageRelationResponse
            vpHomeBanner.setBannerData(
                R.layout.item_video_banner_image,
                bannerList
            )
        }  else if (getItemViewType(position) == viewTypeVideoProduct) {
            val mes = any as MeaProductBean
            bindProduct(holder, position, mes)
        }else if (getItemViewType(position) == viewTypeMeasurementTalent) {
            // Type 8: a measurement card showing the author, the praise state and sales counts.
            val measurementBean = any as MeasurementBean

            val cover: CustomImageView? = holder.findView(R.id.thumb)
            val title: TextView? = holder.findView(R.id.title)
            val headUrl: CircleImageView? = holder.findView(R.id.user_pic)
            val userName: TextView? = holder.findView(R.id.user_name)
            val explain: TextView? = holder.findView(R.id.user_signature)
            val packIcon: AppCompatImageView = holder.findView(R.id.praise_icon)
            val packTv: TextView? = holder.findView(R.id.praise)
            val tv_cart_num: TextView? = holder.findView(R.id.cart_num)
            val tv_visit_num: TextView? = holder.findView(R.id.vis_num)


            cover?.setImage(measurementBean.img)
            headUrl?.setImage(measurementBean.headImg)
            // Each text field is set to "" when the bean value is empty, so a recycled row shows
            // no leftover text.
            if (!measurementBean.title.isNullOrEmpty()) title?.text = measurementBean.title else title?.text = ""
            if (!measurementBean.userName.isNullOrEmpty()) userName?.text = measurementBean.userName else userName?.text = ""
            if (!measurementBean.userSignature.isNullOrEmpty()) explain?.text = measurementBean.userSignature else explain?.text = ""
            LogUtil.d("==praise:${packTv}")
            if (!measurementBean.praiseNum.toString().isNullOrEmpty())
                packTv?.text = " " + measurementBean.praiseNum
            // isLike 1 means liked, shown by the red icon and selected text. Any other value shows
            // the unliked icon.
            if (measurementBean.isLike == 1) {
                packTv?.isSelected = true
                packIcon.setImageResource(R.drawable.icon_red_praise)
            } else {
                packTv?.isSelected = false
                packIcon.setImageResource(R.drawable.icon_99_praise)
            }
            // Both the icon and the count call togglePraise. packTv!! requires the layout to
            // contain R.id.praise.
            packIcon.setOnClickListener {
                togglePraise(measurementBean, packIcon, packTv!!)
            }
            packTv?.setOnClickListener {
                togglePraise(measurementBean, packIcon, packTv!!)
            }
            // The cart count prefers volumeStrNew, then volumeStr, then " 0". For example, a null
            // volumeStrNew and volumeStr "12" show " 12".
            tv_cart_num?.text = if (!measurementBean.volumeStrNew.isNullOrEmpty()) " " + measurementBean.volumeStrNew else if (!measurementBean.volumeStr.isNullOrEmpty()) " " + measurementBean.volumeStr else " 0"
            tv_visit_num?.text = if (!measurementBean.buySum.isNullOrEmpty()) " " + measurementBean.buySum else " 0"

            // The position is captured at bind time and reported to onItemClickListener through
            // onItemClick.
            holder.itemView.setOnClickListener { view: View ->
                onItemClick(this, position, view)
            }

            // The avatar opens the user detail page for the bean's userId.
            headUrl?.setOnClickListener { view: View ->
                onUserDetailClick(this, measurementBean, view)
            }
        }else if (getItemViewType(position) ==  viewTypeMeasurementVideo)  {

            // Type 9: a live-stream row whose playback is handled by VideoLiveView.
            val prentView: RelativeLayout? = holder.findView(R.id.prent_view)
            val playerContainer: FrameLayout = holder.findView(R.id.player_container)
            val avatar: CircleImageView = holder.findView(R.id.user_pic)
            val tv_title: TextView = holder.findView(R.id.user_name)
            val tv_content: TextView = holder.findView(R.id.user_tag)
            val live_icon: CustomImageView? = holder.findView(R.id.liveing_icon)
            val live_status: TextView? = holder.findView(R.id.yuyue_btn)
            val immersivePlayer: VideoLiveView? = holder.findView(R.id.video)

            // Reads items[position] again rather than using the bean cast above, so the item must
            // be a MeaLiveBean.
            val liveBean: MeaLiveBean = items[position] as MeaLiveBean
            if (!liveBean.headImg.isNullOrEmpty()) avatar.setImage(liveBean.headImg)

            if (!liveBean.nickname.isNullOrEmpty()) tv_title.text = liveBean.nickname else tv_title.text = ""
            if (!liveBean.title.isNullOrEmpty()) tv_content.text = liveBean.title else tv_content.text = ""
            // The live icon and label are fixed for this type and do not depend on the bean.
            live_icon?.setImage(R.drawable.icon_liveing)
            live_status?.text = "直播中"

            // The player gets the adapter's listeners together with the bean and its position.
            immersivePlayer?.setOnItemClickListener( onItemClickListener)
            immersivePlayer?.setOnItemLongClickListener(onItemLongClickListener)
            immersivePlayer?.bindData(liveBean,position)
            // Taps on prent_view go through onLiveItemClick to the same onItemClickListener used
            // by the other rows.
            prentView?.setOnClickListener { view: View ->
                onLiveItemClick(this, position, view)
            }
        }

    }

    /**
     * Binds type 10. Goods info appears only for product items, the cover and state views are
     * hidden, and the embedded MeaPrepareView is given the container, the bean and the index to
     * render the video.
     */
    private fun bindGoodsVideo(holder: SuperViewHolder, index: Int, bean: MeasurementBean) {
        val  playerContainer: FrameLayout = holder.findView(R.id.player_container)
        val cover: CustomImageView = holder.findView(R.id.thumb)
        val title: TextView = holder.findView(R.id.title)
        val headUrl: CircleImageView = holder.findView(R.id.user_pic)
        val userName: TextView = holder.findView(R.id.user_name)
        val goodsPrice: TextView? = holder.findView(R.id.tv_price)
        val goodsOPrice: TextView? = holder.findView(R.id.j_price)
        val goodsSold: TextView? = holder.findView(R.id.tv_sale)
        val goodsInfoView:View = holder.findView(R.id.rl_goods_info)
        val status: AppCompatImageView = holder.findView(R.id.state)
        val immersivePlayer: MeaPrepareView? = holder.findView(R.id.video)

           // Goods info appears only when productId is non-null and its integer value is not 0.
           // Otherwise the whole info block is hidden.
           if (bean.productId != null && bean.productId!!.toInt() != 0) {
                goodsInfoView.visible()
                // The views count uses volumeStrNew unless it is empty or "0", and otherwise uses
                // volumeStr. Either value is formatted by SysUtil.getHotCount and given the views
                // suffix. For example, volumeStrNew "0" and volumeStr "25" use "25".
                goodsSold?.text =
                    if (!bean.volumeStrNew.isNullOrEmpty() && bean.volumeStrNew != "0") SysUtil.getHotCount(
                        bean.volumeStrNew
                    ) + "浏览" else SysUtil.getHotCount(
                        bean.volumeStr
                    ) + "浏览"
                goodsPrice?.text = MoneyUtil.moneyPrice(bean.prodcutPrice)
                // The original price view is hidden on every bind of this layout.
                goodsOPrice?.gone()
           } else {
               goodsInfoView.gone()
           }

            if (!bean.headImg.isNullOrEmpty()) BitmapUtil.displayImage(
                bean.headImg,
                headUrl,
                context
            )
            if (!bean.title.isNullOrEmpty()) {
                // maxLines 0 means no line count has been chosen yet. A random 1 or 2 is stored on
                // the bean, so the same bean keeps its choice across rebinds.
                if (bean.maxLines == 0) {
                    bean.maxLines = if (Math.random() > 0.5) 2 else 1
                }
                title.text = bean.title
            }
            // The code uses userName first and name second. If both are empty, the view keeps
            // whatever text it had.
            if (!bean.userName.isNullOrEmpty()) userName.text = bean.userName else if (!bean.name.isNullOrEmpty()) userName.text =
                bean.name

                status.visibility = View.GONE
                cover.visibility = View.GONE

            immersivePlayer?.setOnItemClickListener(
                onItemClickListener
            )
            immersivePlayer?.setOnItemLongClickListener(onItemLongClickListener)
            // From here on the player owns the visuals inside playerContainer for this index.
            immersivePlayer?.bind(playerContainer, bean, index)


                // The state view gets the play icon background only for product items and none
                // otherwise, so a recycled view does not keep the icon.
                if (bean.productId != null && bean.productId!!.toInt() != 0) {
                    status.setBackgroundDrawable(context.getDrawable(R.drawable.icon_play))
                } else {
                    status.setBackgroundDrawable(null)
                }
    }


    /**
     * bindMeasurement 视频列表
     */
        private fun bindMeasurement(holder: SuperViewHolder, index: Int, bean: MeasurementBean) {
            // Binds type 1. It sets praise, author and title, shows the review-status strip from
            // bean.status, hides the cover and state icon, and passes playback to MeaPrepareView.
            val playerContainer: FrameLayout = holder.findView(R.id.player_container)
            val cover: CustomImageView = holder.findView(R.id.thumb)
            val title: MediumBoldTextView = holder.findView(R.id.title)
            val headUrl: CircleImageView = holder.findView(R.id.user_pic)
            val userName: TextView = holder.findView(R.id.user_name)
            val packIcon: AppCompatImageView = holder.findView(R.id.praise_icon)
            val packTv: TextView? = holder.findView(R.id.praise)
            val status: AppCompatImageView = holder.findView(R.id.state)
            val statusLayout: LinearLayout? = holder.findView(R.id.state_layout)
            val  statusContent:TextView? = holder.findView(R.id.status_content)
            val immersivePlayer: MeaPrepareView? = holder.findView(R.id.video)
            val buyNum: TextView? = holder.findView(R.id.buy_num)
            // The count is always written with a leading space, the same format PraiseCallback
            // uses when it updates it.
            packTv?.text = " " + bean.praiseNum


            if (!bean.headImg.isNullOrEmpty()) BitmapUtil.displayImage(
                bean.headImg,
                headUrl,
                context
            )

            if (!bean.title.isNullOrEmpty()) {
                // The same one-time random choice of 1 or 2 lines as in bindGoodsVideo, here
                // applied to the title.
                if (bean.maxLines == 0) {
                    bean.maxLines = if (Math.random() > 0.5) 2 else 1
                }
                title.maxLines = bean.maxLines
                title.text = bean.title

            }
            if (!bean.userName.isNullOrEmpty()) userName.text = bean.userName else if (!bean.name.isNullOrEmpty()) userName.text =
                bean.name


            // Status 0 and 1 hide the status strip. Status 2 shows it with its existing text.
            // Status 3 shows it with bean.reason when present and makes it clickable. Any other
            // value leaves the strip's visibility as the recycled view had it.
            val statusNew = bean.status

            if(statusNew == 0){
                statusLayout?.visibility = View.GONE
            }else if(statusNew == 1){
                statusLayout?.visibility = View.GONE
            }else if(statusNew == 2){
                statusLayout?.visibility = View.VISIBLE
                statusContent?.visibility = View.VISIBLE
            }else if(statusNew == 3){
                // An empty reason leaves the previous status text in place.
                if(!bean.reason.isNullOrEmpty()){
                    statusContent?.text = bean.reason.toString()
                }
                statusLayout?.visibility = View.VISIBLE
                statusContent?.visibility = View.VISIBLE
                statusLayout?.setOnClickListener(View.OnClickListener {
                    onStatusClick(it);
                })
            }

                // The state icon and cover are hidden on every bind; the player container carries
                // the video.
                status.setVisibility(View.GONE)

            cover.setVisibility(View.GONE)
            immersivePlayer?.setOnItemClickListener(
                onItemClickListener
            )
            immersivePlayer?.setOnItemLongClickListener(onItemLongClickListener)
            immersivePlayer?.bind(playerContainer, bean, index)
            // The play icon background is set only for a non-zero productId and cleared otherwise,
            // so recycled views do not keep it.
            if (bean.productId != null && bean.productId!!.toInt() != 0) {
                status.setBackgroundDrawable(context.getDrawable(R.drawable.icon_play))
            } else {
                status.setBackgroundDrawable(null)
            }
            // isLike 1 gives the red icon and selected text; any other value gives the unliked
            // look.
            if (bean.isLike == 1) {
                if(packTv != null){
                    packTv.isSelected = true
                }
                packIcon.setImageResource(R.drawable.icon_red_praise)
            } else {
                if(packTv != null){
                    packTv.isSelected = false
                }
                packIcon.setImageResource(R.drawable.icon_99_praise)
            }
            packIcon.setOnClickListener(View.OnClickListener {
                togglePraise(bean, packIcon, packTv!!)
            })

        // The praise icon is made visible on every bind.
        packIcon.visible();

        // packTv!! requires R.id.praise in the layout. Both the icon and the text send the same
        // toggle request.
        packTv!!.setOnClickListener(View.OnClickListener {
            togglePraise(bean, packIcon, packTv)
        })
        }



    /**
     * Clears the container and inflates one item_measurement_child per dynamic, in list order. An
     * empty list leaves the strip empty. A null container still inflates each child but adds none
     * of them.
     */
    private fun bindTalentChildren(itemLayout: LinearLayout?, childList: List<TalentBean.DynamicListBean>) {

        itemLayout?.removeAllViews()

        for (index in childList.indices) {
            // Inflated without a parent, so the layout params set below are the only ones the
            // child gets.
            val item =
                inflater.inflate(R.layout.item_measurement_child, null)
            val prentView: LinearLayout = item.findViewById(R.id.prent_view)
            val ivThumb: AppCompatImageView = item.findViewById(R.id.thumb)
            val tvTitle: TextView? = item.findViewById(R.id.title)
            if (tvTitle != null) {
                tvTitle.text = (childList[index].title)
            }
            BitmapUtil.displayImage(childList[index].img, ivThumb, context)

            // The child width is a third plus a twenty-fourth of the screen. For example, on a
            // 1080 px screen that is 360 + 45 = 405 px, with wrap_content height.
            val thumbLp =  LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 24, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The thumbnail gets the same width through TCLayoutParamsUtil.
            ivThumb.setLayoutParams(
                TCLayoutParamsUtil.getInstance().
                getLLLayoutParams(ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 24, 1, 1))
            // The first child has a 10 dp margin on both sides and later children only on the
            // right, so there is a 10 dp gap before the first thumbnail and between each pair.
            if (index == 0) {
                thumbLp.setMargins(ScreenUtil.dp2px(context,10f),0,ScreenUtil.dp2px(context,10f),0)
            }else{
                thumbLp.setMargins(0,0, ScreenUtil.dp2px(context,10f),0)
            }

            // The params go on prent_view inside the inflated child, not on the inflated root
            // itself.
            prentView.setLayoutParams(thumbLp)
            itemLayout?.addView(item)
        }
    }


    /**
     * Binds type 6, a product card. It builds the title with an optional nickname prefix, sizes
     * the card from currentVideoId, and shows prices, the heat count and a pile of buyer avatars.
     * The collect button updates the bean first and then sends the new state through the view
     * model.
     */
    private  fun bindProduct(
        holder: SuperViewHolder,
        index: Int,
        bean: MeaProductBean
    ) {
        val cover: RadiusCardView = holder.findView(R.id.rv_thumb)
        val cvLogo: ImageView? = holder.findView(R.id.thumb)
        val userAvater: CustomImageView? = holder.findView(R.id.user_pic)
        val packIcon: CustomImageView = holder.findView(R.id.iv_like)
        val userName: TextView = holder.findView(R.id.user_name)
        val tvGoodsPrice: TextView = holder.findView(R.id.tv_price)
        val tv_offprice: TextView = holder.findView(R.id.tv_o_price)
        val packTv: TextView = holder.findView(R.id.tv_like)
        val title: TextView? = holder.findView(R.id.title)
        val tvPrice: TextView? = holder.findView(R.id.price)
        val tvPrice2: TextView? = holder.findView(R.id.heatNum)
        val tvLike: TextView  = holder.findView(R.id.tv_rate_count)
        val tvTitleUser: TextView = holder.findView(R.id.tv_video_title)
        val users: PileAvertView = holder.findView(R.id.user_pics)
        val ll_like:View = holder.findView(R.id.ll_like)
        val state: ImageView? = holder.findView(R.id.state)
        // The praise count is formatted by SysUtil.getPraiseCount.
        tvLike.text = SysUtil.getPraiseCount(bean.praiseNum)

        // Without a nickname only the dynamic title shows. With one, the nickname and a full-width
        // colon go inside a font tag and are parsed by Html.fromHtml, so only the name is colored.
        if (bean.user?.nickname.isNullOrEmpty()) {
            tvTitleUser.text = bean.dynamicTitle
        }else{
            tvTitleUser.text = Html.fromHtml("<font color='#EA3340'>" + bean.user?.nickname + "：</font>" + bean.dynamicTitle);
        }

        // The cast requires the card's parent to be a RelativeLayout.
        val videoLp = cover.layoutParams as RelativeLayout.LayoutParams
        // Any currentVideoId other than "-1" gives a dp_220 card with its state icon; otherwise
        // the card is dp_170 with the icon hidden.
        if (currentVideoId != "-1") {
            videoLp.height = context.resources.getDimensionPixelSize(R.dimen.dp_220)
            state?.visible();
        } else {
            state?.gone();
            videoLp.height = context.resources.getDimensionPixelSize(R.dimen.dp_170)
        }
        cover.layoutParams = videoLp
        cvLogo?.setImage(bean.productImg)
        userAvater?.disableDefaultPlaceholder()
        // The avatar pile is filled only when headImgs is non-empty, using 2 and the
        // item_group_round_avert2 layout.
        if (!bean.headImgs.isNullOrEmpty()) {
            LogUtil.d("==headImgs2:" + bean.headImgs)
            users.single = true
            users.setImagesWithResId(
                bean.headImgs, 2,
                R.layout.item_group_round_avert2
            )
        }
        if (!bean.productName.isNullOrEmpty()) title?.text = bean.productName
        else title?.text = ""
        // An empty price clears the field; otherwise it is formatted by MoneyUtil.moneyPrice.
        if (!bean.price.isNullOrEmpty()) tvPrice?.text = MoneyUtil.moneyPrice(bean.price).toString()
        else tvPrice?.text = ""

        // The heat text uses volumeStrNew unless it is empty or "0", then volumeStr under the same
        // rule, and is blank otherwise. For example, "0" and "0" show nothing.
        if (!bean.volumeStrNew.isNullOrEmpty() && bean.volumeStrNew != "0") tvPrice2?.text = SysUtil.getHotCount2(
            bean.volumeStrNew
        ) + "人已亲测" else if (!bean.volumeStr.isNullOrEmpty() && bean.volumeStr != "0") tvPrice2?.text = SysUtil.getHotCount2(
            bean.volumeStr
        ) + "人已亲测" else tvPrice2?.text = ""
        tvGoodsPrice.text = MoneyUtil.moneyPrice(bean.price)
        // The original price gets a ¥ prefix and is struck through by the paint flags below.
        tv_offprice.text = "¥" + MoneyUtil.moneyPrice(bean.originalPrice.toString())
        tv_offprice.paint?.apply {
            // Assigning flags replaces every existing paint flag, which is why anti-aliasing is
            // turned back on right after.
            this.flags = Paint.STRIKE_THRU_TEXT_FLAG
            this.isAntiAlias = true
        }
        packTv.text = bean.collectCount.toString()
        if (bean.isCollected == 1) {
            packIcon.setImageResource(R.drawable.bg_video_list_liked)
        } else {
            packIcon.setImageResource(R.drawable.bg_video_list_un_liked)
        }

        // The bean and icon change before any request is sent. Uncollecting never drops the count
        // below 0. For example, isCollected 1 with collectCount 0 becomes isCollected 0 with
        // collectCount 0, and isCollected 0 with count 4 becomes 1 with 5.
        ll_like.setOnClickListener {
            if (bean.isCollected == 1) {
                bean.isCollected = 0
                bean.collectCount = bean.collectCount - 1
                if (bean.collectCount < 0) {
                    bean.collectCount = 0
                }
                packIcon.setImageResource(R.drawable.bg_video_list_un_liked)
            } else {
                bean.isCollected = 1
                bean.collectCount = bean.collectCount + 1
                packIcon.setImageResource(R.drawable.bg_video_list_liked)
            }
            packTv.text = bean.collectCount.toString()
            // Each tap starts a new MainScope coroutine, which sends the already updated state,
            // count and item id through the view model.
            MainScope().launch {
                obtainViewModel().updateCollectState(
                    bean.isCollected,
                    bean.collectCount,
                    bean.id.toString()
                )
            }
        }
    }

    /**
     * Creates the view model on first use.
     */
    @Synchronized
    private fun obtainViewModel(): MyViewModel {
        // @Synchronized locks on the adapter, so callers on other threads cannot build two models.
        // The model is made straight from the factory using the application instance.
        if (viewModel == null) {
            viewModel = MyViewModelFactoryProvider
                .provideViewModelFactory(BaseApplication.getInstance())
                .create(MyViewModel::class.java)
        }
        return viewModel!!
    }

    private fun followTalent(tvFollow: TextView, talentBean: TalentBean) {
        // The follow request uses the talent's id with an empty third argument, and the cast
        // requires the adapter's context to be an Activity.
        MeasurementRepository.followUser(
            context as Activity, talentBean.id.toString(), "",
            object : DualBooleanCallback {
                // The cached follow count goes up by one on every successful result, and isFollow
                // takes the reported result. The button is then shown as followed.
                override fun onResult(result: Boolean, msg: Boolean) {
                    if (!result) return
                    UserInfoCache.saveFollow(context, UserInfoCache.getFollow(context) + 1)
                    talentBean.isFollow = result
                    tvFollow.isSelected = false
                    tvFollow.text = "已关注"
                }

                // Nothing extra happens when the request finishes, whether it succeeded or failed.
                override fun finish() {

                }
            })
    }

    private fun openTalentPage(view: View?, talentBean: TalentBean) {
        // Fast clicks are dropped. Otherwise the web view route opens the talent's H5 page, with
        // fuserid set to the talent id; for example, id 42 gives "...he_index?fuserid=42".
        if (BtnClickUtil.isFastClick(context, view)) {
            ARouter.getInstance()
                .build("/qmyx/webview/activity")
                .withString(
                    "url",
                    UrlConfig.getH5HashPagesUrl() + "choiceOfficer/he_index?fuserid=" + talentBean.id
                )
                .navigation()
        }
    }


    private fun onBannerClick(
        adapter: MeasurementAdapter,
        banner: XBanner, any: Any?, view: View, index: Int
    ) {
        // The model must be an AdvertHomePageRelationResponseBean. The click statistic is sent
        // before BaseJumpUtil.openUrl opens the banner's target.
        val bean = any as AdvertHomePageRelationResponseBean
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "点击banner")
        StatisticsUtil.sendPageEvent(
            adapter.context as Activity,
            StatisticsUtil.TYPE_CLICK,
            "model_life",
            "shopping_entrance",
            jsonObject
        )
        BaseJumpUtil.openUrl(adapter.context, view, bean)
    }


    private fun onItemClick(adapter: MeasurementAdapter,index: Int,view: View) {
        // With no listener set, the tap is ignored.
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener!!.onItemClick(view, index)
        }
    }

    /**
     *  状态回调
     */
    private fun onStatusClick(view: View) {

    }

    private fun onLiveItemClick(adapter: MeasurementAdapter, index: Int, view: View) {
        // Logs the tap, then reports it the same way as onItemClick.
        LogUtil.d("==setOnClickListener")
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener!!.onItemClick(view, index)
        }
    }


    private fun onUserDetailClick(adapter: MeasurementAdapter, measurementBean: MeasurementBean, view: View){
        // Opens the author's detail page using the bean's userId, with the tapped view passed
        // along.
        BaseJumpUtil.startUserDetail(adapter.context,view,measurementBean.userId)
    }

    private fun togglePraise(measurementBean: MeasurementBean,praiseIcon: AppCompatImageView,praiseNum: TextView) {
        // The request carries the current liked state (isLike == 1), so the bean must not change
        // before the reply arrives. PraiseCallback keeps the bean and views so it can update them
        // once the request succeeds.
        MeasurementRepository.toggleLike(
            context as Activity,
            measurementBean.id.toString(),
            measurementBean.isLike == 1,
            PraiseCallback(measurementBean, praiseIcon, praiseNum)
        )
    }

    /**
     * Runs after the like request reports back. On a successful `result` it flips the local state
     * from the bean's current isLike value, so isLike must still match what was sent in
     * togglePraise. Example: isLike 0 and praiseNum 7 become isLike 1 and praiseNum 8.
     */
    private class PraiseCallback(
        private val measurementBean: MeasurementBean,
        private val praiseIcon: AppCompatImageView,
        private val praiseNum: TextView,
    ) : DualBooleanCallback {
        override fun onResult(
            result: Boolean,
            msg: Boolean
        ) {
            // A failed result changes nothing, either locally or on the event bus.
            if (!result) return
            // The FocusBean status mirrors the new like state: 0 after an unlike and 1 after a
            // like.
            val bean = FocusBean()
            if (measurementBean.isLike == 1) {
                measurementBean.isLike = 0
                measurementBean.praiseNum = measurementBean.praiseNum - 1
                bean.status = 0
                praiseIcon.setImageResource(R.drawable.icon_99_praise)
            } else {
                measurementBean.praiseNum = measurementBean.praiseNum + 1
                praiseIcon.setImageResource(R.drawable.icon_red_praise)
                measurementBean.isLike = 1
                bean.status = 1
            }
            praiseNum.text = " " + measurementBean.praiseNum
            // The like change is posted as an ApiResult with code 2. Its FocusBean userId field
            // holds the video id, not the author's id.
            val result2 = ApiResult<FocusBean>()
            result2.setCode(2)
            bean.userId = measurementBean.id.toString()
            result2.setData(bean)
            EventBus.getDefault().post(result2)
            // The event carries the author id, the video id, the new isLike and the new praiseNum,
            // and leaves the other fields null. onVideoUserStatusChanged uses it to update
            // matching rows.
            val event = VideoUserStatusEvent(
                measurementBean.userId.toString(),
                measurementBean.id,
                null,
                measurementBean.isLike,
                null,
                measurementBean.praiseNum,
                null
            )
            EventBus.getDefault().post(event)
        }

        override fun finish() {
        }

    }

    /**
     * Applies a status event to the items, holding the adapter's lock. A non-null videoId updates
     * the first MeasurementBean whose id matches, and a non-null userId updates isAttention on the
     * first bean by that author. The list refreshes only when some field actually changed.
     */
    fun onVideoUserStatusChanged(event: VideoUserStatusEvent) {
        val list = items
        synchronized(this) {
            val videoId = event.videoId
            var hasUpdate = false
            if (videoId != null) { //针对点赞 同步多个列表数据
                if (list != null && !list.isEmpty()) {
                    var i = 0
                    val len = list.size
                    while (i < len) {
                        val allItem = list[i]
                        if (allItem is MeasurementBean) {
                            val bean = allItem
                            val id = bean.id
                            // The event's videoId is compared with the bean id as an integer.
                            if (event.videoId!=null && id == event.videoId!!.toInt()) {
                                val isAttention = event.isAttention
                                if (isAttention != null) {
                                    // Attention is set whenever the event carries it, even in the
                                    // video-id pass.
                                    bean.isAttention = isAttention
                                    hasUpdate = true
                                }
                                val isLike = event.isLike
                                if (isLike != null) {
                                    // The praise count is applied only together with a like value,
                                    // and only when the event carries one.
                                    bean.isLike = isLike.toInt()
                                    val praiseNum = event.praiseNum
                                    if (praiseNum != null) {
                                        bean.praiseNum = praiseNum.toInt()
                                    }
                                    hasUpdate = true
                                }
                                val isCollect = event.isCollect
                                if (isCollect != null) {
                                    // The collect state and count follow the same rule as likes:
                                    // the count is updated only when both values are present.
                                    bean.isCollect = isCollect.toInt()
                                    val collectNum = event.collectNum
                                    if (collectNum != null) {
                                        bean.collectNum = collectNum.toInt()
                                    }
                                    hasUpdate = true
                                }
                                // The search stops at the first match, so a later duplicate of the
                                // same video keeps its old values.
                                break
                            }
                        }
                        i++
                    }
                }
            }
            if (event.userId != null) { //针对关注
                if (list != null && !list.isEmpty()) {
                    var i = 0
                    val len = list.size
                    while (i < len) {
                        val allItem = list[i]
                        if (allItem is MeasurementBean) {
                            // Author ids are compared as strings. Only the first bean by that
                            // author is updated, because of the break below.
                            if (allItem.userId.toString() == event.userId) {
                                val isAttention = event.isAttention
                                if (isAttention != null) {
                                    allItem.isAttention = isAttention
                                    hasUpdate = true
                                }
                                break
                            }
                        }
                        i++
                    }
                }
            }
            // Nothing is redrawn when the event matched no row or carried no values.
            if (hasUpdate) {
                notifyDataSetChanged()
            }
        }
    }


    init {
        // Runs once per adapter and fixes itemWidth at the screen width that applies when the
        // adapter is built.
        this.itemWidth = (ScreenUtil.getScreenWidth(this.context) - this.context.resources.getDimensionPixelOffset(R.dimen.dp_16)) / 2
    }

}
