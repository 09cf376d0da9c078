/*
 * Builds a banner view for a home-page banner bean by switching on the bean's integer view type,
 * from 1 to 17. Each case does three things: it constructs the matching banner view with the given
 * context, casts the bean to the concrete bean class that view accepts, and hands the bean over
 * through a setter. The view is then returned. Most types take a MallBannerBean. Types 5, 6, 9, 11
 * and 12 take their own bean classes, and types 13 and 17 take a MallSingleProductBean. Only type
 * 12 receives the video callback.
 */
package com.evsazo.lwblibrary.banner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evsazo.lwblibrary.banner.view.BannerEightView;
import com.evsazo.lwblibrary.banner.view.BannerElevenView;
import com.evsazo.lwblibrary.banner.view.BannerFifView;
import com.evsazo.lwblibrary.banner.view.BannerFifteenView;
import com.evsazo.lwblibrary.banner.view.BannerFourView;
import com.evsazo.lwblibrary.banner.view.BannerFourteenView;
import com.evsazo.lwblibrary.banner.view.BannerNineView;
import com.evsazo.lwblibrary.banner.view.BannerOneView;
import com.evsazo.lwblibrary.banner.view.BannerSevenView;
import com.evsazo.lwblibrary.banner.view.BannerSeventeenView;
import com.evsazo.lwblibrary.banner.view.BannerSixView;
import com.evsazo.lwblibrary.banner.view.BannerSixteenView;
import com.evsazo.lwblibrary.banner.view.BannerTenView;
import com.evsazo.lwblibrary.banner.view.BannerThirteenView;
import com.evsazo.lwblibrary.banner.view.BannerThreeView;
import com.evsazo.lwblibrary.banner.view.BannerTwelveView;
import com.evsazo.lwblibrary.banner.view.BannerTwoView;
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner;
import com.evsazo.lwblibrary.bean.banner.MallBannerBean;
import com.evsazo.lwblibrary.bean.banner.MallElevenBean;
import com.evsazo.lwblibrary.bean.banner.MallNineBean;
import com.evsazo.lwblibrary.bean.banner.MallOperationBean;
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean;
import com.evsazo.lwblibrary.bean.banner.MallSixBean;
import com.evsazo.lwblibrary.bean.banner.ScenarioHeadBanner;

/**
 * 生成视图
 */
public class BannerViewFactory {

    /**
     * Returns a new view filled from bean, or null when the view type matches no case. bean must
     * not be null, since getViewType is called on it at once. Each case casts without checking, so
     * the bean's runtime class must fit its view type. For example, a bean reporting type 9 must
     * be a MallNineBean, or the cast throws ClassCastException. bottomBannerCallBack is read only
     * for type 12, so for other types its value is never used.
     */
    public static View createBannerView(Context context, BaseHomeBanner bean, MallBottomBannerAdapter.VideoCallback bottomBannerCallBack) {
        // Held as a LinearLayout, so every banner view class assigned below has to extend
        // LinearLayout for this to compile. It stays null if no case matches.
        LinearLayout view = null;
        // There is no default branch: a view type of 0, 18 or any other value outside 1 to 17
        // falls through and leaves view null.
        switch (bean.getViewType()) {
            case 1:
                BannerOneView bannerOneView = new BannerOneView(context);
                bannerOneView.setMallFiveBean((MallBannerBean) bean);
                view = bannerOneView;
                break;
            case 2:
                BannerTwoView bannerTwoView = new BannerTwoView(context);
                bannerTwoView.setMallFiveBean((MallBannerBean) bean);
                view = bannerTwoView;
                break;
            case 3:
                BannerThreeView bannerThreeView = new BannerThreeView(context);
                bannerThreeView.setMallFiveBean((MallBannerBean) bean);
                view = bannerThreeView;
                break;
            case 4:
                BannerFourView bannerFourView = new BannerFourView(context);
                bannerFourView.setMallFiveBean((MallBannerBean) bean);
                view = bannerFourView;
                break;
            case 5:
                BannerFifView bannerFifView = new BannerFifView(context);
                // Type 5 is the only case that expects a MallOperationBean, although its setter
                // has the same name as the MallBannerBean cases above.
                bannerFifView.setMallFiveBean((MallOperationBean) bean);
                view = bannerFifView;
                break;
            case 6:
                BannerSixView bannerSixView = new BannerSixView(context);
                bannerSixView.setMallBean((MallSixBean) bean);
                view = bannerSixView;
                break;
            case 7:
                BannerSevenView bannerSevenView = new BannerSevenView(context);
                bannerSevenView.setMallBean((MallBannerBean) bean);
                view = bannerSevenView;
                break;
            case 8:
                BannerEightView bannerEightView = new BannerEightView(context);
                bannerEightView.setMallBean((MallBannerBean) bean);
                view = bannerEightView;
                break;
            case 9:
                BannerNineView bannerNineView = new BannerNineView(context);
                bannerNineView.setMallBean((MallNineBean) bean);
                view = bannerNineView;
                break;
            case 10:
                BannerTenView bannerTenView = new BannerTenView(context);
                bannerTenView.setMallBean((MallBannerBean) bean);
                view = bannerTenView;
                break;
            case 11:
                BannerElevenView bannerElevenView = new BannerElevenView(context);
                bannerElevenView.setMallElevenBean((MallElevenBean) bean);
                view = bannerElevenView;
                break;
            case 12:
                BannerTwelveView bannerTwelveView = new BannerTwelveView(context);
                // This is the only case that wires up the video callback, and it attaches the
                // callback before the bean is set on the view.
                ScenarioHeadBanner scenarioHeadBanner = (ScenarioHeadBanner) bean;
                bannerTwelveView.setOnBottomBannerCallBack(bottomBannerCallBack);
                bannerTwelveView.setMallBean(scenarioHeadBanner);
                view = bannerTwelveView;
                break;
            case 13:
                BannerThirteenView bannerThirteenView = new BannerThirteenView(context);
                // Types 13 and 17 both take a MallSingleProductBean but pass it to differently
                // named setters on different views.
                bannerThirteenView.setMallThirteenBean((MallSingleProductBean)bean);
                view = bannerThirteenView;
                break;
            case 14:
                BannerFourteenView bannerFourteenView = new BannerFourteenView(context);
                bannerFourteenView.setMallFourteenBean((MallBannerBean)bean);
                view = bannerFourteenView;
                break;
            case 15:
                BannerFifteenView bannerFifteenView = new BannerFifteenView(context);
                bannerFifteenView.setMallElevenBean((MallBannerBean)bean);
                view = bannerFifteenView;
                break;
            case 16:
                BannerSixteenView bannerSixteenView = new BannerSixteenView(context);
                bannerSixteenView.setMallBannerBean((MallBannerBean)bean);
                view = bannerSixteenView;
                break;
            case 17:
                BannerSeventeenView bannerSeventeenView = new BannerSeventeenView(context);
                bannerSeventeenView.setMallSingleBean((MallSingleProductBean)bean);
                view = bannerSeventeenView;
                break;
        }
        // May be null, so a caller adding the result to a layout has to handle an unknown view
        // type.
        return view;
    }
}
