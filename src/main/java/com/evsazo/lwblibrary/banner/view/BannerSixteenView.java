package com.evsazo.lwblibrary.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean;
import com.evsazo.lwblibrary.bean.banner.MallBannerBean;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

import java.util.List;

/**
 * The showcase B block (advertType MULTI_SHOWCASE_B, viewType 16): the block's background over one row of its
 * adverts, each opening its own page.
 */
public class BannerSixteenView extends LinearLayout {

    public BannerSixteenView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BannerSixteenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMallBannerBean(MallBannerBean bean) {
        removeAllViews();
        int gap = ScreenUtil.dp2px(getContext(), 10);
        List<CommonBannerBean> backs = bean.getAdvertBackImgVOS();
        if (backs != null && !backs.isEmpty()) {
            CommonBannerBean back = backs.get(0);
            CustomRoundImageView backView = new CustomRoundImageView(getContext());
            backView.setAdjustViewBounds(true);
            backView.setScaleType(ImageView.ScaleType.FIT_XY);
            BitmapUtil.displayImage(back.getBackgroundImg(), backView, getContext());
            backView.setOnClickListener(v -> BaseJumpUtil.INSTANCE.openUrl(getContext(), v, back));
            addView(backView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        List<AdvertHomePageRelationResponseBean> adverts = bean.getAdvertHomePageRelationResponse();
        if (adverts == null || adverts.isEmpty()) return;
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(gap, gap, gap, gap);
        for (AdvertHomePageRelationResponseBean advert : adverts) {
            CustomRoundImageView image = new CustomRoundImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BitmapUtil.displayImage(advert.getImg(), image, getContext());
            image.setOnClickListener(v -> BaseJumpUtil.INSTANCE.openUrl(getContext(), v, advert));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap / 2, 0, gap / 2, 0);
            row.addView(image, params);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
