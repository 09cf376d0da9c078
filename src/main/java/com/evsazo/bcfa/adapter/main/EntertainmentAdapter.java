/*
 * Backs a ViewPager of full-screen posts, each either a video in a TikTokView or a comma-separated
 * set of images in a banner, with like, collect, follow, share and goods-card controls.
 * instantiateItem binds a MeasurementBean from the shared list into a VideoViewHolder, reusing
 * detached pages from a pool, and records the holder both by pager position and by video id.
 * Button handlers resolve the current bean through getVideoAt and call MeasurementRepository or an
 * HTTP endpoint. On success they change the bean, repaint the holder and post a
 * VideoUserStatusEvent through EventBus. onUserStatusChanged applies such events back onto the
 * list, and getItemPosition decides which pages rebuild after notifyDataSetChanged.
 */
package com.evsazo.bcfa.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.measurement.MeasuPicBean;
import com.evsazo.bcfa.measurement.VideoEntertainmentFragment;
import com.evsazo.bcfa.view.frag.main.EntertainmentFragment;
import com.evsazo.lwblibrary.app.GlideConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.bean.video.MeasurementBean;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.Md5;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.Recycler;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.utils.cache.PreloadManager;
import com.evsazo.lwblibrary.utils.system.SysUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.video.view.TikTokView;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout;
import com.evsazo.lwblibrary.widget.textview.EndTagTextView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.analytics.DynamicReporter;
import app.analytics.StatisticsUtil;
import app.api.ApiEndpoints;
import app.callback.home.DualBooleanCallback;
import qmyx.dialog.VideoDetailMenu;
import app.entertainment.EntertainmentAdapterCallback;
import app.entertainment.UserAnimController;
import org.greenrobot.eventbus.EventBus;
import app.http.Callback;
import app.http.HttpApiClient;
import qmyx.http.RequestParams;
import com.alibaba.fastjson.JSONObject;
import app.video.measure.MeasurementRepository;
import app.task.PlayStateListener;
import com.alibaba.android.arouter.launcher.ARouter;
import app.network.ShareUtil;

/**
 * The ViewPager creates and tears down pages by calling instantiateItem and destroyItem. The play
 * listeners and hideUserInfo are read while a page is bound, so setting them later affects only
 * pages bound afterwards.
 */
public class EntertainmentAdapter extends PagerAdapter {

    
    /**
     * The same list object the constructor received, not a copy; callers that change it must call
     * notifyDataSetChanged so getCount and page binding agree with it.
     */
    private List<MeasurementBean> videos;

    /**
     * Pool of page views detached in destroyItem; instantiateItem takes the first one and recovers
     * its VideoViewHolder from the view tag instead of inflating a new layout.
     */
    private List<View> recycledViews = new ArrayList<>();

    /**
     * Handed to every page's TikTokView in instantiateItem, together with videoPlayStateListener
     * below.
     */
    private PlayStateListener appPlayListener;
    private TikTokView.VideoPlayStateListener videoPlayStateListener;

    /**
     * View tag key under which instantiateItem stores the page's list position, read back in
     * getItemPosition; the plain tag of the same view holds the VideoViewHolder.
     */
    private static final int tagPositionKey = R.id.tag_position_key;

    /**
     * Holders of currently instantiated pages keyed by pager position; playAt walks this map to
     * start one page and stop the rest, and destroyItem removes entries.
     */
    private HashMap<Integer,VideoViewHolder> holdersByPosition = new HashMap<>();
    /**
     * Holders keyed by video id. Async callbacks compare the entry for their video with the holder
     * they captured and skip view updates when that entry has been replaced by another holder.
     */
    private HashMap<Integer,VideoViewHolder> holdersByVideoId = new HashMap<>();

    /**
     * When true, pages hide the top user bar and camera button, and shares pass a hide-user flag
     * of "1".
     */
    private boolean hideUserInfo = false;
    /**
     * Passed to the shop detail screen only from the page at position 0.
     */
    private String sourceTag = "";
    
    // 标记是否需要强制刷新所有视图
    private boolean forceRefresh = false;

    public EntertainmentAdapter(Context context, List<MeasurementBean> list) {
        this.videos = list;
    }

    /**
     * Only its presence is checked: when set, the review hint stays hidden on pages with status 2
     * or 3.
     */
    private EntertainmentFragment entertainmentFragment;
    
    public void setEntertainmentFragment(EntertainmentFragment fragment) {
        this.entertainmentFragment = fragment;
    }

    public void setActionListener(VideoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setVideoPlayStateListener(TikTokView.VideoPlayStateListener videoPlayStateListener){
        this.videoPlayStateListener = videoPlayStateListener;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    VideoActionListener actionListener;
    /**
     * When set, receives updateMeasurement after successful like, collect, follow and unfollow
     * results.
     */
    VideoEntertainmentFragment videoFragment;

    /**
     * ViewPager queries getItemPosition for every page inside notifyDataSetChanged, so with
     * forceRefresh set each page answers POSITION_NONE and is destroyed and rebuilt. The
     * overridden notifyDataSetChanged already clears the flag after super returns.
     */
    public void refreshAll(){
        forceRefresh = true;

        notifyDataSetChanged();

        forceRefresh = false;
    }

    /**
     * Hides the goods card of the page showing this video id; does nothing if that video has no
     * instantiated page.
     */
    public void hideGoodsView(Integer id) {

        VideoViewHolder viewHolder = holdersByVideoId.get(id);
        LogUtil.Companion.d("videoGoodsId","viewHolder="+viewHolder);
        if(viewHolder!=null){
            LogUtil.Companion.d("videoGoodsId","hideFirstGoodsView");
            viewHolder.goodsView.setVisibility(View.GONE);
        }
    }

    /**
     * Calls bindVideo with its bean on the holder at the given position and stopVideo on every
     * other instantiated holder. Any exception, such as a position past the end of the list, is
     * printed and ends the loop, so holders not yet visited are left as they were.
     */
    public void playAt(int position){
try
{        for(Integer index:this.holdersByPosition.keySet()){
            VideoViewHolder holder = this.holdersByPosition.get(index);
            if(index==position){
                holder.bindVideo(videos.get(position));
            }else{
                holder.stopVideo();
            }
        }

}catch (Exception ex){
ex.printStackTrace();}
    }


    /**
     * Applies a VideoUserStatusEvent to the first bean whose id matches, under the adapter's
     * monitor. Each non-null part of the event (attention, like, collect) updates its fields, and
     * counts are copied only when the event carries them. notifyDataSetChanged runs only if some
     * field changed, and getItemPosition then decides which pages rebuild.
     */
    public void onUserStatusChanged(VideoUserStatusEvent videoUserStatusEvent) {
        boolean changed = false;
        synchronized (this){

            List<MeasurementBean> videos = this.videos;

            if (videoUserStatusEvent.getVideoId()!=null&&videos != null) {
                for (int i = 0; i < videos.size(); i++) {
                    MeasurementBean bean = videos.get(i);
                    if (videoUserStatusEvent.getVideoId().equals(bean.getId())) {
                        if (videoUserStatusEvent.isAttention() != null) {
                            // Attention "1" adds one follower and any other value removes one,
                            // e.g. follow 5 with attention "0" becomes 4. A null follow count
                            // becomes 1 on follow or 0 on unfollow instead of going negative.
                            int followDelta = "1".equals(videoUserStatusEvent.isAttention()) ? 1 : -1;
                            if (bean.getFollow() != null)
                                bean.setFollow(bean.getFollow() + followDelta);
                            else
                                bean.setFollow(followDelta > 0 ? 1 : 0);

                            bean.setAttention(videoUserStatusEvent.isAttention());
                            changed = true;

                        }
                        if (videoUserStatusEvent.isLike() != null) {
                            bean.setLike(videoUserStatusEvent.isLike());

                            if (videoUserStatusEvent.getPraiseNum() != null) {
                                bean.setPraiseNum(videoUserStatusEvent.getPraiseNum());
                            }

                            changed = true;

                        }
                        if (videoUserStatusEvent.isCollect() != null) {
                            bean.setCollect(videoUserStatusEvent.isCollect());

                            if (videoUserStatusEvent.getCollectNum() != null) {
                                bean.setCollectNum(videoUserStatusEvent.getCollectNum());
                            }
                            changed = true;
                        }
                        // Stops at the first matching id, so a later duplicate of the same video
                        // in the list is not changed.
                        break;
                    }
                }
            }

            if (changed) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies like state, attention and praise count onto every bean with the same id;
     * Objects.equals also matches two null ids. It does not call notifyDataSetChanged, so visible
     * pages keep their old values until they are rebound.
     */
    public void updateVideo(MeasurementBean video) {
        if (videos != null) {
            for (MeasurementBean item : videos) {
                if (Objects.equals(item.getId(), video.getId())) {
                    item.setLike(video.isLike());
                    item.setAttention(video.isAttention());
                    item.setPraiseNum(video.getPraiseNum());
                    LogUtil.Companion.d("MeasurementBean update title= " + item.getTitle() + ", isLike = " + item.isLike() + ", item = " + item);
                }
            }
        }
    }

    /**
     * Requires a non-empty login token, otherwise opens login. It first loads the video detail
     * through MeasurementRepository and, on success, flips the collect state of the current bean:
     * e.g. collected with 10 collects becomes uncollected with 9. The fragment, action listener
     * and EventBus are told, and the count label is rewritten last from the updated bean.
     */
    private void toggleCollect(Context context, View v, VideoViewHolder holder, MeasurementBean measurement, int position) {
        String str_token = UserInfoCache.getToken(context);
        if(str_token.equals("")){
            BaseJumpUtil.INSTANCE.startLogin((Activity) context);
            return;
        }
        // getVideoAt prefers the list item at this position over the bean captured at bind time,
        // so a bean replaced in the list after binding is the one changed.
        MeasurementBean current = getVideoAt(position,measurement);
        MeasurementRepository.INSTANCE.loadMeasurementDetail((Activity) context, current.getId()+"", new DualBooleanCallback() {
            @Override
            public void onResult(boolean isSuccess, boolean isCache) {
                if (!isSuccess) return;
                if(current.isCollect()==1){
                    current.setCollectNum(current.getFixedCollectNum()-1);
                    current.setCollect(0);
                    holder.collectIcon.setImageResource(R.drawable.ic_member_center_collect);
                }else{
                    holder.collectIcon.setImageResource(R.drawable.ic_member_center_collected);
                    current.setCollectNum(current.getFixedCollectNum()+1);
                    current.setCollect(1);
                }
                if(videoFragment!=null)
                    videoFragment.updateMeasurement(current);

                if(actionListener!=null) actionListener.onVideoChanged();


                // Attention is null, so receivers such as onUserStatusChanged leave follow state
                // alone; like, collect and both counts are sent.
                EventBus.getDefault().post(new VideoUserStatusEvent(current.getUserId()+"",current.getId(),null,current.isLike(),current.isCollect(),current.getPraiseNum(),current.getFixedCollectNum()));

                holder.collectTotal.setText(current.getFixedCollectNum()+"");
            }

            @Override
            public void finish() {

            }
        });


    }

    /**
     * Clears forceRefresh only after super has run, because ViewPager reads getItemPosition during
     * that call; any later notify, including the one in onUserStatusChanged, then keeps unchanged
     * pages in place.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        forceRefresh = false;
    }

    /**
     * Chooses by the bean's current attention string: "1" runs unfollow, anything else, including
     * null, runs follow.
     */
    private void toggleFollow(Context context, View v, VideoViewHolder holder, MeasurementBean measurement) {
        if("1".equals(measurement.isAttention())) {
            unfollow(context, v,holder,measurement);
        } else {
            follow(context, v,holder,measurement);
        }
    }

    /**
     * Proceeds only when BtnClickUtil.isFastClick returns true for this view, and sends users who
     * are not logged in to WeChat login. On success it raises the locally stored follow count by
     * one, marks the bean "1", hides the follow icon and hint, restyles the attention button, and
     * notifies listener, fragment and EventBus with only the attention field set.
     */
    private void follow(Context context, View v, VideoViewHolder holder, MeasurementBean measurement){
        if (BtnClickUtil.isFastClick(context,v)) {

            if(!UserInfoCache.isLogin(context)){
                BaseJumpUtil.INSTANCE.onlyWeChatLogin((Activity) context);
                return;
            }

            MeasurementRepository.INSTANCE.followUser((Activity) context,measurement.getUserId()+"","", new DualBooleanCallback() {
                @Override
                public void onResult(boolean isSuccess, boolean isCache) {
                    if (!isSuccess) return;
                    int followNum = UserInfoCache.getFollow(context) + 1;
                    UserInfoCache.saveFollow(context, followNum);
                    measurement.setAttention("1");
                    holder.followIcon.setVisibility(View.GONE);
                    holder.followHint.setVisibility(View.GONE);
                    holder.attentionBtn.setText("已关注");
                    holder.attentionBtn.setBackgroundResource(R.drawable.bg_true_attention);
                    if (actionListener != null) {
                        actionListener.onAttentionChanged(measurement.getUserId() + "");
                    }
                    if (videoFragment != null) {
                        videoFragment.updateMeasurement(measurement);
                    }
                    LogUtil.Companion.d("===event1");
                    EventBus.getDefault().post(new VideoUserStatusEvent(measurement.getUserId()+"", measurement.getId(),measurement.isAttention(), null,null,null,null));
                }

                @Override
                public void finish() {

                }
            });
        }
    }

    /**
     * Counterpart of follow for an already-followed author: on success it lowers the stored follow
     * count by one, marks the bean "0", shows the follow hint and restores the unfollowed button
     * text and background, then sends the same notifications.
     */
    private void unfollow(Context context, View v, VideoViewHolder holder, MeasurementBean measurement) {
        if (BtnClickUtil.isFastClick(context,v)) {

            if(!UserInfoCache.isLogin(context)){
                BaseJumpUtil.INSTANCE.onlyWeChatLogin((Activity) context);
                return;
            }

            MeasurementRepository.INSTANCE.followUser((Activity) context,measurement.getUserId()+"","", new DualBooleanCallback() {
                @Override
                public void onResult(boolean isSuccess, boolean isCache) {
                    if (!isSuccess) return;
                    int followNum = UserInfoCache.getFollow(context) - 1;
                    UserInfoCache.saveFollow(context, followNum);
                    measurement.setAttention("0");
                    holder.followIcon.setVisibility(View.INVISIBLE);
                    holder.followHint.setVisibility(View.VISIBLE);
                    holder.attentionBtn.setText("关注");
                    holder.attentionBtn.setBackgroundResource(R.drawable.bg_ea3340_11corners);
                    if (actionListener != null) {
                        actionListener.onAttentionChanged(measurement.getUserId() + "");
                    }
                    if (videoFragment != null) {
                        videoFragment.updateMeasurement(measurement);
                    }
                    LogUtil.Companion.d("===event1");
                    EventBus.getDefault().post(new VideoUserStatusEvent(measurement.getUserId()+"", measurement.getId(),measurement.isAttention(), null,null,null,null));
                }

                @Override
                public void finish() {

                }
            });

        }
    }


    /**
     * Used for double-tap likes: when logged in and the current bean is not yet liked, it
     * simulates a tap on the praise button so toggleLike runs with its animation; an already-liked
     * video stays liked.
     */
    private void autoLike(Context context, int position, MeasurementBean measurement, VideoViewHolder holder) {
        String str_token = UserInfoCache.getToken(context);
        if(str_token.equals("")){
            BaseJumpUtil.INSTANCE.startLogin((Activity) context);
            return;
        }
        MeasurementBean current = getVideoAt(position,measurement);
        if(current.isLike()==0) holder.praiseBtnView.performClick();
    }

    /**
     * Static entry that lets code holding an adapter reach the private autoLike.
     */
    public static void autoLikeFromDoubleClick(EntertainmentAdapter adapter, Context context, int position, MeasurementBean measurement, VideoViewHolder holder) {
        adapter.autoLike(context, position, measurement, holder);
    }

    /**
     * Reports an analytics event and calls onAskProduct only when a listener is set and the
     * current bean has a product id whose string form is non-empty.
     */
    private void askProduct(int position, MeasurementBean measurement, Context context, View v) {
        MeasurementBean current = getVideoAt(position,measurement);

        if(actionListener!=null && current.getProductId()!=null&&!current.getProductId().toString().equals("")) {

            StatisticsUtil.reportUmengEvent(context, "qmyx_event_GGVideoDetailAsk");

            actionListener.onAskProduct();
        }
    }

    /**
     * 点赞视频
     */
    private void toggleLike(Context context, int position, MeasurementBean measurement, VideoViewHolder holder, View v) {
        String str_token = UserInfoCache.getToken(context);
        if(str_token.equals("")){
            BaseJumpUtil.INSTANCE.startLogin((Activity) context);
            return;
        }
        MeasurementBean current = getVideoAt(position,measurement);

        // The animation starts before the request only when liking, and PraiseCallback hides it
        // again if the request fails. The request gets true when the video is currently liked, and
        // PraiseCallback flips the bean from that same state.
        if(current.isLike()==0) {
            holder.praiseAnimation.playAnimation();
            holder.praiseAnimation.setVisibility(View.VISIBLE);
            holder.praiseIcon.setVisibility(View.INVISIBLE);
        }
        MeasurementRepository.INSTANCE.toggleLike((Activity) context, current.getId() + "",current.isLike()==1?true:false, new PraiseCallback(this,current,holder));

    }

    /**
     * Bound to the top user bar; openAuthorProfile does the same for the avatar overlay. Both pass
     * the current bean's user id as a string to onAuthorClick after the fast-click check.
     */
    private void openAuthorFromName(Context context, int position, MeasurementBean measurement, View v) {
        if (BtnClickUtil.isFastClick(context,v)) {
            MeasurementBean current = getVideoAt(position,measurement);
            if(actionListener!=null)actionListener.onAuthorClick(current.getUserId()+"");
        }
    }

    private void openAuthorProfile(Context context, int position, MeasurementBean measurement, View v) {
        if (BtnClickUtil.isFastClick(context,v)) {
            MeasurementBean current = getVideoAt(position,measurement);
            if(actionListener!=null)actionListener.onAuthorClick(current.getUserId()+"");
        }
    }

    /**
     * Forwards player-container taps to the listener's play callback; the tapped view itself is
     * not used.
     */
    private void playVideo(View v) {
        if(actionListener!=null)actionListener.play();
    }

    /**
     * Shows the detail menu for the bean captured at bind time, not the current list item.
     */
    private static void openMeasurementDetail(Context context, MeasurementBean measurement, View v) {
        if (BtnClickUtil.isFastClick(context,v))
        {
            VideoDetailMenu.INSTANCE.showMenu(context,measurement);
        }
    }

    /**
     * Banner item binder: each item is a MeasuPicBean built in instantiateItem, and its URL goes
     * into the thumb image of the item layout.
     */
    private static void bindBannerImage(CustomXBanner banner, Object item, View view, int i) {
        CustomImageView customImageView = (CustomImageView) view.findViewById(cn.jiguang.imui.R.id.thumb);
        customImageView.setImage(((MeasuPicBean)item).getImg());
    }

    /**
     * Logged-in users open the measure list route with request code 1, so the result comes back to
     * the activity's onActivityResult; others are sent to login.
     */
    private static void openMeasureList(Context context, View v) {
        if(UserInfoCache.isLogin(context)){
            ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation((Activity) context, 1);
        }else{
            BaseJumpUtil.INSTANCE.login(context);
        }
    }

    /**
     * Returns the list item at position, or the given fallback bean when the list is null or the
     * index is out of range, since any exception is swallowed.
     */
    private MeasurementBean getVideoAt(int position,MeasurementBean measurement){
        try
        {

            return videos.get(position);

        }catch (Exception ex){}
        return measurement;

    }

    /**
     * Called back from TikTokView.setLikeState; copies the view's like flag into the bean as 1 or
     * 0.
     */
    private static void syncLikeStateBean(MeasurementBean measurement, VideoViewHolder videoViewHolder) {
        measurement.setLike(videoViewHolder.tikTokView.getLike() ? 1 : 0);
    }

    /**
     * Decides in instantiateItem whether the follow controls are hidden and the attention lookup
     * skipped.
     */
    private boolean isOwnVideo(Context context, MeasurementBean measurement) {
        return UserInfoCache.getUserId(context) == measurement.getUserId();
    }

    /**
     * Status 2 shows an under-review toast and status 3 a review-failed toast. Any other status
     * reports a click event and opens the shop detail when a product id exists. sourceTag is
     * forwarded only for position 0, and the new volume string is preferred over the old one when
     * set.
     */
    private void onGoodsClick(int position, MeasurementBean measurement, Context context, View v) {
        MeasurementBean current = getVideoAt(position, measurement);
        if(current.getStatus()==2){
            TCToastUtils.showToast("视频审核中");

        } else if(current.getStatus()==3){

            TCToastUtils.showToast("视频审核失败");
        }else
        {
            StatisticsUtil.reportUmengEvent(context,"qmyx_event_UserTest_GoodsCardClick");
            String attId = "";

            Integer videoId = current.getId();
            Integer goodsId = current.getProductId();
            String productId =  goodsId == null ? "" : current.getProductId().toString();

            String image = current.getProductImg() == null ? "" : current.getProductImg();
            String id = videoId == null ? "" : videoId.toString();
            String shelvesId = current.getShelvesId() == null ? "" : current.getShelvesId();

            if(!TextUtils.isEmpty(productId))
                BaseJumpUtil.INSTANCE.startShopDetail((Activity)context, v,null,  attId, productId,image,shelvesId,null,null, id,true,
                        null,null,position == 0? sourceTag : "" ,measurement.getVolumeStrNew()!=null?measurement.getVolumeStrNew():measurement.getVolumeStr(),null,null);


        }
    }

    /**
     * Detaches the page, drops its preload task, returns the view to the pool and removes both
     * holder map entries. The bean is looked up by position after removeView, so if the list no
     * longer has that position the exception is printed and the view is neither pooled nor removed
     * from the maps.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try
        {
            View view = (View) object;
            container.removeView(view);

            MeasurementBean measurement = videos.get(position);

            PreloadManager.getInstance(container.getContext()).removePreloadTask(measurement.getVideo());
            recycledViews.add(view);
            holdersByVideoId.remove(measurement.getId());
            holdersByPosition.remove(position);

        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    /**
     * Caches every view of the item layout once per inflated page; the instance is stored as the
     * root's tag and travels with the view through the recycle pool.
     */
    public static class VideoViewHolder {
        /**
         * Last position this holder was bound to, set at the end of instantiateItem.
         */
        public int position;
        
        public RelativeLayout praiseBtnView;
        

        public LottieAnimationView praiseAnimation;
        public CustomXBanner imageBanner;
        
        public FrameLayout playerContainer;
        public AppCompatImageView statusIcon;
        
        public LinearLayout reviewHintView;
        public MediumBoldTextView userName;
        public TextView attentionBtn;
        public CustomImageView thumbImage;
        public TextView titleText;
        public View profileEntryView;
        
        public TextView userTopDesc;
        public AppCompatImageView followIcon;
        public CustomImageView collectIcon;
        public RelativeLayout userTopView;
        public FrameLayout overlayContainer;
        public CircleImageView userTopAvatar;
        public CustomRoundImageView goodsImage;
        public AppCompatImageView commentIcon;
        public LinearLayout commentBtnView;
        public CustomRelativeLayout userLayout;
        public TextView commentTotal;
        public TextView followHint;
        public CircleImageView userAvatar;
        public LinearLayout rightView;
        public TikTokView tikTokView;
        public LRecyclerView commentList;
        public RelativeLayout goodsView;
        public AppCompatImageView praiseIcon;
        public LinearLayout shareView;
        public View collectBtnView;
        public LinearLayout cameraBtnView;
        public LinearLayout userNameView;
        public EndTagTextView videoTitle;
        public TextView originalPrice;
        public TextView goodsPrice;
        public TextView statusText;
        public TextView praiseTotal;
        public TextView collectTotal;
        public TextView goodsName;
        public TextView userTopName;
        public TextView incomeText;
        /**
         * Created lazily by bindVideo on userLayout.
         */
        public UserAnimController videoController;
        public RelativeLayout incomeView;

        /**
         * Some ids come from another module's R class, and titleText and thumbImage are searched
         * inside tikTokView; findViewById returns null for an id the layout lacks, which leaves
         * that field null.
         */
        VideoViewHolder(View root){
            tikTokView = root.findViewById(R.id.tiktok_View);
            userLayout = root.findViewById(R.id.rl_users);
            collectBtnView  = root.findViewById(R.id.collect_btn_view);
            collectIcon = root.findViewById(R.id.collect_icon);
            collectTotal =  root.findViewById(R.id.collect_btn_total);
            titleText = (TextView) tikTokView.findViewById(cn.jiguang.imui.R.id.tv_title);
            titleText = (TextView) tikTokView.findViewById(cn.jiguang.imui.R.id.tv_title);

            thumbImage = tikTokView.findViewById(R.id.iv_thumb);

            reviewHintView =  root.findViewById(R.id.review_hint_view);
            statusIcon = root.findViewById(R.id.status_icon);

            statusText = root.findViewById(R.id.status_text);

            profileEntryView = root.findViewById(R.id.profile_entry_view);

            imageBanner = root.findViewById(R.id.image_banner);
            rightView = root.findViewById(cn.jiguang.imui.R.id.right_view);
            playerContainer = root.findViewById(R.id.container);
            commentList =  root.findViewById(R.id.comment_lv);
            videoTitle =  root.findViewById(R.id.title);
            userNameView =  root.findViewById(R.id.user_name_view);
            userName =  root.findViewById(R.id.name);
            attentionBtn =  root.findViewById(R.id.name_attention);
            goodsView =  root.findViewById(R.id.goods_view);
            goodsImage = root.findViewById(R.id.goods_image);
            goodsName = root.findViewById(R.id.goods_name);
            goodsPrice =  root.findViewById(cn.jiguang.imui.R.id.tv_price);
            originalPrice = root.findViewById(R.id.tv_o_price);
            incomeView = root.findViewById(R.id.goods_income_amount_view);
            incomeText = root.findViewById(R.id.goods_income_amount);
            shareView = root.findViewById(R.id.share_view);
            commentBtnView = root.findViewById(R.id.comment_btn_view);
            commentTotal = root.findViewById(R.id.comment_btn_total);
            commentIcon =  root.findViewById(R.id.comment_icon);
            cameraBtnView = root.findViewById(R.id.camera_btn_view);
            praiseBtnView  = (RelativeLayout)root.findViewById(R.id.praise_btn_view);
            praiseIcon =  root.findViewById(R.id.praise_btn_icon);
            praiseAnimation = root.findViewById(R.id.animationView);
            praiseTotal = root.findViewById(R.id.praise_btn_total);
            overlayContainer =  root.findViewById(R.id.overlay_container);
            userAvatar = (CircleImageView) root.findViewById(cn.jiguang.imui.R.id.user_pic);
            followIcon = root.findViewById(R.id.follow_icon);
            userTopView =  root.findViewById(R.id.user_top_view);
            userTopAvatar  = (CircleImageView)root.findViewById(R.id.user_top_pic);
            userTopName = root.findViewById(R.id.user_top_name);
            userTopDesc = root.findViewById(R.id.user_top_des);
            followHint = root.findViewById(R.id.follow_hint);

            // Lets instantiateItem recover this holder from a pooled view through getTag().
            root.setTag(this);
        }

        /**
         * Stops the animation controller only if bindVideo has created one for this holder.
         */
        public void stopVideo() {
            if(videoController!=null)
                videoController.stop();
        }

        /**
         * Creates the controller on first use and reloads it with the bean each time; playAt calls
         * this for the selected page.
         */
        public void bindVideo(MeasurementBean measurementBean) {
            if(videoController==null)
                videoController = new UserAnimController(userLayout);

            videoController.loadUsers(measurementBean);
        }
    }


    /**
     * A page is rebuilt (POSITION_NONE) when forceRefresh is set or when the bean at the page's
     * stored position reports isUpdate; otherwise PagerAdapter's default of POSITION_UNCHANGED
     * keeps it. A missing tag or a position past the list end throws inside the try and also falls
     * back to the default.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (forceRefresh) {
            return POSITION_NONE;
        }
        if (object != null && object instanceof View) {
            try
            {
                View view = (View)object;
                int position = (int) view.getTag(tagPositionKey);

                MeasurementBean measurementBean = videos.get(position);

                boolean isUpdate = measurementBean.isUpdate();

                LogUtil.Companion.d("==getItemPosition:"+isUpdate);

                if (isUpdate) {
                    return POSITION_NONE;
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }


        }

        return super.getItemPosition(object);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Binds one page: counts, follow state, goods card or user name, like and collect icons,
     * review status, and either the image banner or the video thumbnail. Click handlers capture
     * position and bean, and most resolve the current list item through getVideoAt when tapped.
     * The view is added to the container and returned as its own key, matching isViewFromObject.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {

        Context context = container.getContext();
        View view = null;
        // A pooled view's holder still shows the previous video until the fields below are
        // rewritten.
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            recycledViews.remove(0);
        }

        VideoViewHolder videoViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_entertainment, container, false);
            videoViewHolder = new VideoViewHolder(view);
        } else {
            videoViewHolder = (VideoViewHolder)view.getTag();
        }

        // The holder is registered by position before the bean lookup; if the position is past the
        // list end, the view is returned without being bound, added to the container or registered
        // by video id.
        holdersByPosition.put(position, videoViewHolder);

        view.setTag(tagPositionKey, position);

        MeasurementBean measurement;
        try
        {
            measurement = videos.get(position);

        }catch (IndexOutOfBoundsException ie){
            ie.printStackTrace();
            return view;
        }

        LogUtil.Companion.d("VideoDetailDialog","a id="+measurement.getId()+", status="+measurement.getStatus()+", title="+measurement.getTitle());

        // Replaces any earlier holder for this id, so pending callbacks that captured the earlier
        // holder stop writing into views.
        holdersByVideoId.put(measurement.getId(), videoViewHolder);

        String productId = measurement.getProductId() == null ? "" : measurement.getProductId().toString();

        videoViewHolder.videoTitle.setTitle(measurement.getTitle(),false);

        if(!TextUtils.isEmpty(productId) && context instanceof Activity){
            Integer sameProductVideoCount = measurement.getSameProductVideoCount();
            if(sameProductVideoCount==null)
                LogUtil.Companion.d("sameProductVideoCount","null");
            else {
                sameProductVideoCount.intValue();
            }
        }

        LogUtil.Companion.d("==getPraiseNum:"+measurement.getPraiseNum()+"/"+videoViewHolder.praiseTotal);
        videoViewHolder.praiseTotal.setText(measurement.getPraiseNum() + "");
        videoViewHolder.collectTotal.setText(measurement.getFixedCollectNum() + "");
        // The comment counter slot shows a fixed label rather than a count.
        videoViewHolder.commentTotal.setText("问问");

        BitmapUtil.displayImage(measurement.getHeadImg(), videoViewHolder.userAvatar,context);

        videoViewHolder.overlayContainer.setOnClickListener(v -> openAuthorProfile(context,position,measurement,v));
        videoViewHolder.followIcon.setOnClickListener(v -> onFollowIconClick(context,videoViewHolder,measurement,v));

        // Own videos hide all follow controls. Other users' follow icon and hint start hidden and are shown
        // once the attention lookup returns.
        if (isOwnVideo(context,measurement))
        {
            videoViewHolder.attentionBtn.setVisibility(View.GONE);
            videoViewHolder.followHint.setVisibility(View.GONE);
            videoViewHolder.followIcon.setVisibility(View.INVISIBLE);
        }else {

            videoViewHolder.followIcon.setVisibility(View.INVISIBLE);
            videoViewHolder.followHint.setVisibility(View.GONE);
            videoViewHolder.attentionBtn.setVisibility(View.VISIBLE);

            RequestParams params = new RequestParams();
            params.put("userId", measurement.getUserId());
            // The attention state is fetched on every bind. The bean is updated whenever the
            // request succeeds, but the views are touched only if this holder is still the one
            // registered for the video.
            HttpApiClient.getInstance((Activity) context).get(ApiEndpoints.EXPERT_INFO_BY_USER_ID, params, new Callback() {

                @Override
                public void onSuccess(JSONObject o3) {
                    // Values 1 and 3 both count as followed and map to "1"; every other value,
                    // including a missing field, which fastjson's getIntValue reads as 0, maps to
                    // "0".
                    int isAttention = o3.getIntValue("isAttention");
                    if (isAttention == 1 || isAttention == 3) {
                        measurement.setAttention("1");
                    } else {
                        measurement.setAttention("0");
                    }

                    if (holdersByVideoId.get(measurement.getId()) != videoViewHolder) return;

                    if (measurement.isAttention() != null && measurement.isAttention().equals("1")) {
                        videoViewHolder.followIcon.setVisibility(View.INVISIBLE);
                        videoViewHolder.followHint.setVisibility(View.GONE);
                        videoViewHolder.attentionBtn.setText("已关注");
                        videoViewHolder.attentionBtn.setBackgroundResource(R.drawable.bg_true_attention2);
                    } else {
                        videoViewHolder.followIcon.setVisibility(View.INVISIBLE);
                        videoViewHolder.followHint.setVisibility(View.VISIBLE);
                        videoViewHolder.attentionBtn.setText("关注");
                        videoViewHolder.attentionBtn.setBackgroundResource(R.drawable.bg_ea3340_11corners);
                    }
                }

                @Override
                public void onFail(String msg) {
                }

                @Override
                public void onFinish() {

                }
            });

        }

        // Double taps are handled by EntertainmentAdapterCallback with this adapter, context,
        // position, bean and holder.
        videoViewHolder.tikTokView.setOnDoubleClickListener(new EntertainmentAdapterCallback(this,context,position,measurement,videoViewHolder));

        videoViewHolder.tikTokView.setOnVideoPlayState(videoPlayStateListener);

        videoViewHolder.praiseBtnView.setOnClickListener(v -> toggleLike(context,position,measurement,videoViewHolder,v));

        videoViewHolder.collectBtnView.setOnClickListener(v -> onCollectClick(context,videoViewHolder,measurement,position,v));

        videoViewHolder.shareView.setOnClickListener(v -> shareVideo(context,position,measurement,v));

        try
        {
            if(measurement.getIncomeAmount()!=null)
            {
                String incomeStr = measurement.getIncomeAmount();
                Double.valueOf(incomeStr).doubleValue();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // With hideUserInfo the top bar and camera button are hidden and their listeners left as
        // before. Otherwise the top bar shows avatar and name and its taps open the author. The
        // camera button is hidden in both cases.
        if(hideUserInfo) {
            videoViewHolder.cameraBtnView.setVisibility(View.GONE);
            videoViewHolder.userTopView.setVisibility(View.GONE);
        } else {
            ViewExtKt.setImage(videoViewHolder.userTopAvatar, measurement.getHeadImg());
            videoViewHolder.userTopName.setText(measurement.getUserName());
            videoViewHolder.userTopView.setVisibility(View.VISIBLE);
            videoViewHolder.cameraBtnView.setVisibility(View.GONE);
            videoViewHolder.followHint.setOnClickListener(v -> onFollowTopClick(context,videoViewHolder,measurement,v));
            videoViewHolder.userTopView.setOnClickListener(v -> openAuthorFromName(context,position,measurement,v));
        }

        // A null product id stays null here, and the literal string "null" is also treated as
        // having no product.
        String goodsId = measurement.getProductId() == null?null : measurement.getProductId().toString();

        LogUtil.Companion.d("videoGoodsId" , goodsId + ", ProductName=" + measurement.getProductName());

        // No product: show the @user name line, hide the goods card, let the attention button
        // toggle follow, and dim the comment label with a different icon.
        if(TextUtils.isEmpty(goodsId) || "null".equals(goodsId)){
            videoViewHolder.userName.setText("@"+measurement.getUserName());
            videoViewHolder.userNameView.setVisibility(View.VISIBLE);
            videoViewHolder.goodsView.setVisibility(View.GONE);
            videoViewHolder.userName.setOnClickListener(v -> onMentionClick(v));
            videoViewHolder.attentionBtn.setOnClickListener((v -> onFollowTextClick(context,videoViewHolder,measurement,v)));
            videoViewHolder.commentTotal.setAlpha(0.6f);
            videoViewHolder.commentIcon.setImageResource(R.drawable.icon_new_99message);

        }else{

            // With a product the title is set again with true as second argument. The goods card
            // shows image, name, price and an optional struck-through original price, and taps on
            // the card or its image go to onGoodsClick.
            videoViewHolder.videoTitle.setTitle(measurement.getTitle(),true);

            String ossImageUrl = ViewExtKt.resize(measurement.getProductImg(),"");

            videoViewHolder.goodsImage.setImage(ossImageUrl);
            videoViewHolder.goodsName.setText(measurement.getProductName());
            videoViewHolder.goodsPrice.setText("¥"+ MoneyUtil.moneyPrice(measurement.getProdcutPrice()+""));

            // The original price shows only when above zero; setFlags replaces the paint's flags
            // with strike-through plus anti-aliasing.
            if(measurement.getOriginalPrice()>0) {
                videoViewHolder.originalPrice.setVisibility(View.VISIBLE);
                videoViewHolder.originalPrice.setText("¥" + MoneyUtil.moneyPrice(measurement.getOriginalPrice() + ""));

                videoViewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }else videoViewHolder.originalPrice.setVisibility(View.GONE);

            // The added-to-cart line appears only when the old volume string is non-empty, and
            // then takes its number from the new volume string if that one is set.
            if(!TextUtils.isEmpty(measurement.getVolumeStr())){

                if(!TextUtils.isEmpty(measurement.getVolumeStrNew())){
                    videoViewHolder.incomeText.setText(SysUtil.INSTANCE.getHotCount(measurement.getVolumeStrNew())+"人已加购");

                }else{

                    videoViewHolder.incomeText.setText(SysUtil.INSTANCE.getHotCount(measurement.getVolumeStr()) +"人已加购");

                }
                videoViewHolder.incomeText.setVisibility(View.VISIBLE);
            }
            else
                videoViewHolder.incomeText.setVisibility(View.GONE);

            videoViewHolder.goodsView.setVisibility(View.VISIBLE);
            videoViewHolder.userNameView.setVisibility(View.GONE);

            View.OnClickListener goodsClickListener = v -> onGoodsClick(position, measurement, context, v);

            videoViewHolder.goodsView.setOnClickListener(goodsClickListener);
            videoViewHolder.goodsImage.setOnClickListener(goodsClickListener);

            videoViewHolder.commentIcon.setImageResource(R.drawable.icon_new_message);
            videoViewHolder.commentTotal.setAlpha(1f);

        }

        videoViewHolder.commentBtnView.setOnClickListener(v-> askProduct(position,measurement,context,v));

        LogUtil.Companion.d("==like:"+measurement.getTitle()+"/"+measurement.isLike());

        // Both branches hide the Lottie animation, so a recycled page never shows a leftover like
        // animation; only the icon differs.
        if(measurement.isLike()==1) {

            videoViewHolder.praiseIcon.setImageResource(R.drawable.icon_praise_2);
            videoViewHolder.praiseAnimation.setVisibility(View.INVISIBLE);
        }
        else
        {
            videoViewHolder.praiseIcon.setImageResource(R.drawable.icon_praise_white);
            videoViewHolder.praiseAnimation.setVisibility(View.INVISIBLE);

        }

        if (measurement.isCollect() == 1)
            videoViewHolder.collectIcon.setImageResource(R.drawable.ic_member_center_collected);
        else
            videoViewHolder.collectIcon.setImageResource(R.drawable.ic_member_center_collect);

        videoViewHolder.playerContainer.setOnClickListener(v -> playVideo(v));

        videoViewHolder.tikTokView.setAppPlayListener(appPlayListener);

        // Gives the TikTokView the initial like state and a callback that writes its later like
        // state back into the bean.
        videoViewHolder.tikTokView.setLikeState(measurement.isLike()==1,() -> syncLikeStateBean(measurement, videoViewHolder));

        LogUtil.Companion.d("videoStatus="+measurement.getStatus());
        // Status 2 (under review) and 3 (review failed) hide the right-hand action column; the
        // review hint is hidden when an EntertainmentFragment is set or the bean is still
        // publishing, and shown otherwise. Status 1 and any other value hide the hint and show the
        // column.
        switch (measurement.getStatus()){
            // 审核中
            case 2:
                if ("img".equals(measurement.getDynamicType())){
                    videoViewHolder.statusText.setText("审核中");
                }else{
                    videoViewHolder.statusText.setText("审核中");
                }

                videoViewHolder.statusIcon.setImageResource(R.drawable.icon_mea_shz);
                videoViewHolder.rightView.setVisibility(View.GONE);
                if(entertainmentFragment!=null){

                    videoViewHolder.reviewHintView.setVisibility(View.GONE);
                } else {
                    if(measurement.isPublishingVideo()){
                        videoViewHolder.reviewHintView.setVisibility(View.GONE);

                    }else{
                        videoViewHolder.reviewHintView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //审核失败
            case 3:
                // A reason such as "模糊" yields "审核失败，模糊"; an empty or null reason leaves just
                // "审核失败".
                String reason = !TextUtils.isEmpty(measurement.getReason())?"审核失败，" + measurement.getReason():"审核失败";
                videoViewHolder.statusText.setText(reason);
                videoViewHolder.statusIcon.setImageResource(R.drawable.icon_mea_shsb);
                if(entertainmentFragment!=null){

                    videoViewHolder.reviewHintView.setVisibility(View.GONE);
                } else {

                    if (measurement.isPublishingVideo()) {
                        videoViewHolder.reviewHintView.setVisibility(View.GONE);
                    } else {
                        videoViewHolder.reviewHintView.setVisibility(View.VISIBLE);
                    }
                }
                videoViewHolder.rightView.setVisibility(View.GONE);
                videoViewHolder.reviewHintView.setOnClickListener(v->onReviewHintClick(v));
                break;
            case 1:
                videoViewHolder.reviewHintView.setVisibility(View.GONE);
                videoViewHolder.rightView.setVisibility(View.VISIBLE);
                break;
            default:

                videoViewHolder.reviewHintView.setVisibility(View.GONE);
                videoViewHolder.rightView.setVisibility(View.VISIBLE);
        }
        videoViewHolder.profileEntryView.setOnClickListener(v -> openMeasurementDetail(context,measurement,v));

        // Queues the video URL for preloading at this position; destroyItem removes the task for
        // the same URL.
        PreloadManager.getInstance(context).addPreloadTask(measurement.getVideo(), position);

        if ("img".equals(measurement.getDynamicType())){ //轮播图片

            videoViewHolder.imageBanner.setAutoPalyTime(1500);
            videoViewHolder.imageBanner.loadImage((banner, item, view1, i) -> bindBannerImage((CustomXBanner) banner, item, view1, i));
            int start=0;
            // For image posts the video field holds comma-separated image URLs, e.g. "a.jpg,b.jpg"
            // gives two banner items, and the banner is shown in place of the TikTokView.
            String[] data = measurement.getVideo().split(",");
            List<MeasuPicBean>videoList=new ArrayList<>();
            for(int i=start;i<data.length;i++){
                MeasuPicBean video=new MeasuPicBean();
                video.setImg(data[i]);
                videoList.add(video);
            }
            videoViewHolder.imageBanner.setBannerData(R.layout.item_measu_image,videoList);

            videoViewHolder.tikTokView.setVisibility(View.GONE);
            videoViewHolder.imageBanner.setVisibility(View.VISIBLE);
        }else {

            videoViewHolder.titleText.setText("");

            videoViewHolder.thumbImage.setUseDefaultPlaceholder(false);
            // Skips the thumbnail work when the view's tag already holds this video URL; the tag
            // is set only after the Glide listener below has saved and shown a snapshot.
            if (videoViewHolder.thumbImage.getTag() == null || measurement.getVideo() != videoViewHolder.thumbImage.getTag()) {

                // Appends an OSS video-snapshot query to the video URL; the MD5 string of that URL
                // plus ".jpg" names a file in Glide's disk cache directory, so the same URL maps
                // to the same file on later binds.
                String videoSnapshotUrl = measurement.getVideo() + "?x-oss-process=video/snapshot,t_100,m_fast,w_0,h_600";

                String imageFileName = Md5.getStr32(videoSnapshotUrl)+".jpg";

                File cacheImageFile = new File(GlideConfig.getDiskCachePath(context), imageFileName);

                // A missing or empty file triggers a Glide preload whose listener saves the
                // decoded bitmap as JPEG to that file, then shows it only if the file was written
                // and this holder still belongs to the video. Returning false lets Glide finish
                // its normal handling.
                if (!cacheImageFile.exists() || cacheImageFile.length() == 0L) {
                    Glide.with(context).load(videoSnapshotUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (resource != null && resource instanceof BitmapDrawable) {

                                        try
                                        {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                                            if (!Recycler.isRecycled(bitmap)) { //判断是还为回收
                                                scaleImageView(videoViewHolder.thumbImage, bitmap.getWidth(), bitmap.getHeight(),position);

                                                BitmapUtil.save(bitmap, Bitmap.CompressFormat.JPEG, cacheImageFile.getAbsolutePath());

                                                if (cacheImageFile.exists() && cacheImageFile.length() > 0L && holdersByVideoId.get(measurement.getId()) == videoViewHolder) {
                                                    LogUtil.Companion.d("preload", "save image cache: " + measurement.getTitle());
                                                    videoViewHolder.thumbImage.setImage(cacheImageFile);
                                                    videoViewHolder.thumbImage.setTag(measurement.getVideo());
                                                }
                                            }
                                        }catch (Throwable ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException loadException, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            }).preload();

                } else {
                    // An existing file is shown at once, without scaling or setting the tag.
                    LogUtil.Companion.d("preload", "use cache: " + measurement.getTitle());
                    videoViewHolder.thumbImage.setImage(cacheImageFile);
                }
            }
            videoViewHolder.tikTokView.setVisibility(View.VISIBLE);
            videoViewHolder.imageBanner.setVisibility(View.GONE);
        }

        videoViewHolder.cameraBtnView.setOnClickListener(v -> openMeasureList(context,v));

        // The holder's position is recorded only once all binding above has finished.
        videoViewHolder.position = position;

        container.addView(view);

        return view;
    }

    private static void onReviewHintClick(View v) {
    }

    /**
     * Picks the thumbnail's scale type from the image size; the width and height computed here
     * only reach the log. scale comes from MoneyUtil.floatTomoney with height, width and the
     * pattern "#.#". Cross products compare aspect ratios without division: a 1000x1500 image on a
     * 1080x2340 screen gives newWidth 2,340,000 and newHeight 1,620,000.
     */
    private void scaleImageView(CustomImageView thumbnail,int intrinsicWidth,int intrinsicHeight,int position){

        Float scale = MoneyUtil.floatTomoney(intrinsicHeight,intrinsicWidth,"#.#");

        int width = ScreenUtil.getScreenWidth(thumbnail.getContext());

        int height = ScreenUtil.getScreenHeight(thumbnail.getContext());

        LogUtil.Companion.d("==intrinsicWidth:"+intrinsicWidth+"/intrinsicHeight:"+intrinsicHeight+"/width:"+width+"/height:"+height+"/position:"+position+"/scale:"+scale);

        // 按图片比例选择缩放方式
        if(scale>=1.1 && scale<1.76)
        {
            // In this scale range the image is always fit centered; with the example numbers
            // height would become 1,620,000 / 1000 = 1620.
            int newWidth = intrinsicWidth * height;
            int newHeight = width * intrinsicHeight;

            if(newWidth<newHeight){
                width = newWidth / intrinsicHeight;
            }else if(newWidth>newHeight){
                height = newHeight / intrinsicWidth;
            }
            thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);

        }
        else
        {
            // Outside that range the larger product decides: with the example, width becomes
            // 2,340,000 / 1500 = 1560. Images wider than tall are fit centered and all others
            // center-cropped.
            int newWidth = intrinsicWidth * height;
            int newHeight = width * intrinsicHeight;

            if(newWidth>newHeight){
                width = newWidth / intrinsicHeight;
            }else {
                height = newHeight / intrinsicWidth;
            }

            if(intrinsicWidth>intrinsicHeight){
                thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }else
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        LogUtil.Companion.d("==in width:"+width+"/height:"+height+"/position:"+position+"/scale:"+scale);
    }

    /**
     * Pages are keyed by their own root view, as returned from instantiateItem.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private static void onMentionClick(View v) {
    }

    /**
     * After the fast-click check, reports an analytics event and a dynamic report for the current
     * bean, then shares it with its distinction type as a string and a hide-user flag of "1" when
     * hideUserInfo is set, otherwise an empty string.
     */
    private void shareVideo(Context context, int position, MeasurementBean measurement, View v) {
        if (BtnClickUtil.isFastClick(context,v)){
            StatisticsUtil.reportUmengEvent(context, "qmyx_event_GGVideoDetailShare");
            MeasurementBean current = getVideoAt(position,measurement);

            DynamicReporter.INSTANCE.report((Activity)context,current.getId()+"","4","0");

            String distinctionType = current.getDynamicDistinction()+"";
            String hideUser = "";
            if(hideUserInfo) hideUser = "1";
            ShareUtil.shareDynamic(""+current.getId(), current.getUserId()+"", current.getTitle(), current.getImg() ,distinctionType,hideUser);
        }
    }

    /**
     * The attention button, follow icon and top-bar follow hint all route to toggleFollow.
     */
    private void onFollowTextClick(Context context, VideoViewHolder videoViewHolder, MeasurementBean measurement, View v) {
        toggleFollow(context,v,videoViewHolder,measurement);
    }

    private void onFollowIconClick(Context context, VideoViewHolder videoViewHolder, MeasurementBean measurement, View v) {
        toggleFollow(context,v,videoViewHolder,measurement);
    }

    private void onFollowTopClick(Context context, VideoViewHolder videoViewHolder, MeasurementBean measurement, View v) {
        toggleFollow(context,v,videoViewHolder,measurement);
    }

    /**
     * Collect taps go through toggleCollect with the position bound at instantiation.
     */
    private void onCollectClick(Context context, VideoViewHolder videoViewHolder, MeasurementBean measurement, int position, View v) {
        toggleCollect(context,v,videoViewHolder,measurement,position);
    }

    public List<MeasurementBean> getVideos() {
        return videos;
    }

    /**
     * Returns null when no instantiated page shows this video id.
     */
    public VideoViewHolder getHolder(int videoId){
        return  holdersByVideoId.get(videoId);
    }

    public void setAppPlayListener(PlayStateListener appPlayListener) {
        this.appPlayListener = appPlayListener;
    }

    public void setHideUserInfo(boolean hideUserInfo) {
        this.hideUserInfo = hideUserInfo;
    }

    public void setVideoFragment(VideoEntertainmentFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    public VideoActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Callbacks the hosting screen supplies for author taps, play requests, follow and video state
     * changes, and product questions raised by the pages.
     */
    public interface VideoActionListener {
        void onAuthorClick(String userId);
        void play();
        void onAttentionChanged(String userId);
        void onVideoChanged();
        void onAskProduct();

        void onRetry();
    }
}
