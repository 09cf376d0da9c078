/*
 * Builds a mall banner card from a single layout: a background image on top and a row of
 * related-item images below it. setMallBean fills the card. It sizes and loads the background from
 * either a single background bean or the first entry of a background list, then rebuilds the
 * related-item row from the relation list. Each tap on the background or on an item goes through
 * BaseJumpUtil.openUrl with the bean behind that view. The constructors only inflate and bind the
 * views, so setMallBean must be called before anything is shown.
 */
package com.evsazo.lwblibrary.banner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter;
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean;
import com.evsazo.lwblibrary.bean.banner.MallBannerBean;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;

import java.util.List;

public class BannerEighteenView extends LinearLayout {

    /**
     * Sized and reloaded on every setMallBean call that has a background bean; its click listener
     * is replaced each time.
     */
    private AppCompatImageView backgroundImage;
    /**
     * Holds one inflated relation-item view per entry of the last relation list passed in.
     */
    private LinearLayout relationContainer;
    /**
     * Set only through setOnBottomBannerCallBack.
     */
    private MallBottomBannerAdapter.VideoCallback bottomBannerCallBack;

    public BannerEighteenView(Context context) {
        super(context);
        initView(context);
    }

    public BannerEighteenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerEighteenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BannerEighteenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the layout root's XML layout params, so addView gives
        // it default LinearLayout params instead.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.bannerEighteen,null, false);
        backgroundImage = view.findViewById(ResourceIds.ViewIds.backgroundImage);
        relationContainer = view.findViewById(ResourceIds.ViewIds.relationContainer);
        addView(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Handles a tap on the background when it came from the list variant; it passes the first list
     * entry to the jump utility.
     */
    private void onListBannerClick(CommonBannerBean item, View view) {
        BaseJumpUtil.INSTANCE.openUrl(getContext(), view, item);
    }

    private void onBackgroundImageClick(CommonBannerBean item, View view) {
        BaseJumpUtil.INSTANCE.openUrl(getContext(), view, item);
    }

    /**
     * The bean handed to openUrl is the relation item tied to the tapped image.
     */
    private void onRelationItemClick(AdvertHomePageRelationResponseBean item, View view) {
        LogUtil.Companion.getInstance().d("==22");
        BaseJumpUtil.INSTANCE.openUrl(getContext(), view, item);
    }

    public void setMallBean(MallBannerBean item) {
        // Without a relation list the call returns before touching anything, so the background
        // also keeps its old state; item itself must be non-null.
        if(item.getAdvertHomePageRelationResponse() == null) return;
        LogUtil.Companion.getInstance().d("==getBackgroundImg:"+item.getAdvertBackImgVO()+"/s:"+item.getAdvertBackImgVOS());
        if(item.getAdvertBackImgVO() != null){
            CommonBannerBean videoCallBack = item.getAdvertBackImgVO();
            // Width is the screen width less 20dp. For example, a 1080px screen at 3x density
            // gives 1080 - 60 = 1020.
            int bannerWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(),20);
            int bannerHeight;
            if(item.getBannerHeight() != null && item.getBannerHeight() > 0) {
                // A positive banner height is scaled from a 710-wide design to the real width,
                // e.g. 300 * 1020 / 710 = 430 after integer division.
                int customHeight = item.getBannerHeight() * bannerWidth / 710;
                bannerHeight = customHeight;
            } else {
                // Without a positive banner height, this branch sizes the image at a 710:538 ratio.
                // For example, 1020 * 538 / 710 = 772 after integer division.
                bannerHeight = bannerWidth * 538 / 710;
            }
            // h2 uses the 355:278 ratio of the list branch and appears only in the log line below.
            int h2 = bannerWidth * 278 / 355;
            LogUtil.Companion.getInstance().d("==getBackgroundImg:"+item.getAdvertBackImgVO().getBackgroundImg()+"/height:"+bannerHeight+"/h2:"+h2);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            backgroundImage.setLayoutParams(layoutParams);
            // An empty URL skips loading, so the image keeps whatever was shown before, yet the
            // click listener below is still replaced.
            if(!TextUtils.isEmpty(videoCallBack.getBackgroundImg()))
                BitmapUtil.displayImage(videoCallBack.getBackgroundImg(),backgroundImage, getContext());
            backgroundImage.setOnClickListener(v -> onBackgroundImageClick(videoCallBack, v));
        }else if(item.getAdvertBackImgVOS() != null && item.getAdvertBackImgVOS().size() > 0){
            CommonBannerBean videoCallBack = item.getAdvertBackImgVOS().get(0);
            int bannerWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(),20);
            int bannerHeight = 0;
            // Only a missing or non-positive banner height gets a computed height, e.g. 1020 * 278
            // / 355 = 798.
            if(item.getBannerHeight() == null || item.getBannerHeight() <= 0)
                bannerHeight = bannerWidth * 278 / 355;
            // With a positive banner height, bannerHeight stays 0 and the image keeps its current
            // layout params.
            if(bannerHeight != 0){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
                backgroundImage.setLayoutParams(layoutParams);
            }
            LogUtil.Companion.getInstance().d("==getBackgroundImg:"+videoCallBack.getBackgroundImg()+"/thumbCover:"+backgroundImage);
            if(!TextUtils.isEmpty(videoCallBack.getBackgroundImg()))
                BitmapUtil.displayImage(videoCallBack.getBackgroundImg(),backgroundImage, getContext());
            backgroundImage.setOnClickListener(v -> onListBannerClick(videoCallBack, v));
        }
        List<AdvertHomePageRelationResponseBean> relateImg = item.getAdvertHomePageRelationResponse();
        // Clearing first stops repeated calls from stacking rows.
        relationContainer.removeAllViews();
        for (int i=0; i<relateImg.size(); i++){
            AdvertHomePageRelationResponseBean image = relateImg.get(i);
            // The cast below needs the image's parent in the item layout to be a LinearLayout, or
            // it throws ClassCastException.
            View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.relationItem,null);
            AppCompatImageView relateImage = view.findViewById(ResourceIds.ViewIds.relationImage);
            // Only the first item gets a 10dp left margin, which offsets the start of the row.
            if(i == 0){
                LinearLayout.LayoutParams relateImageParams = (LinearLayout.LayoutParams) relateImage.getLayoutParams();
                relateImageParams.leftMargin = ScreenUtil.dp2px(getContext(),10);
                relateImage.setLayoutParams(relateImageParams);
            }
            // Unlike the background, the item image is loaded without an empty check.
            BitmapUtil.displayImage(image.getImg(),relateImage, getContext());
            LogUtil.Companion.getInstance().d("==11");
            relateImage.setOnClickListener(v -> onRelationItemClick(image, v));
            // Items are appended after earlier ones are removed, so each call shows one full set.
            relationContainer.addView(view);
        }
    }

    public void setOnBottomBannerCallBack(MallBottomBannerAdapter.VideoCallback onBottomBannerCallBack) {
        this.bottomBannerCallBack = onBottomBannerCallBack;
    }
}
