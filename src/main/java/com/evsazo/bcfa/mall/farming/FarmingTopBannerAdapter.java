/*
 * Builds one image page per FarmingBannerBean for a paged banner and turns a tap on the image into
 * navigation. createItemView loads the banner image and wires its click to routeBannerClick, which
 * chooses a destination from the URL prefix.
 */
package com.evsazo.bcfa.mall.farming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.mall.FarmingBannerBean;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

public class FarmingTopBannerAdapter extends BasePVAdapter<FarmingBannerBean> {
    public FarmingTopBannerAdapter(Context context, List<FarmingBannerBean> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup container, FarmingBannerBean item, int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_farming_img, null);
        CustomRoundImageView imageView = rootView.findViewById(R.id.photo_view);
        // The bean is read from dataList by position rather than taken from the item parameter;
        // the click listener captures this bean.
        FarmingBannerBean bannerBean = dataList.get(position);
        BitmapUtil.displayImage(bannerBean.getImage(), imageView, context);
        imageView.setOnClickListener(v -> {
            routeBannerClick(bannerBean, v);
        });
        return rootView;
    }

    /**
     * 点击跳转
     */
    private void routeBannerClick(FarmingBannerBean bannerBean, View v) {
        // Navigation happens only when isFastClick returns true; otherwise the tap does nothing.
        if (BtnClickUtil.isFastClick(context, v)) {
            // Prefixes are tested in order: /qmyx and /memberCenter paths go straight to ARouter
            // as native routes.
            if (bannerBean.getUrl().startsWith("/qmyx") || bannerBean.getUrl().startsWith("/memberCenter")) {
                ARouter.getInstance().build(bannerBean.getUrl()).navigation();
            } else if (bannerBean.getUrl().startsWith("/pages")) {
                // Web-page paths open in the web view. Every "/pages/" is removed from the H5 base
                // before the banner path is appended, so a base of "X/pages/" plus "/pages/a"
                // yields "X/pages/a".
                ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl().replace("/pages/", "") + bannerBean.getUrl())
                        .navigation();
            } else {
                // Any other URL is passed to the web view unchanged.
                ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", bannerBean.getUrl())
                        .navigation();
            }
        }
    }
}
