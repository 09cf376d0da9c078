package com.evsazo.bcfa.res;

import com.evsazo.bcfa.R;

/**
 * View ids of the older mall tabs (view/frag MallFragment and NewMallFragment) under the names
 * those tabs use; each field is an alias of the R id of the same name.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int activityRecycler = R.id.activityRecycler;
    public static final int babyEntry = R.id.babyEntry;
    public static final int beautyEntry = R.id.beautyEntry;
    public static final int brandEntry = R.id.brandEntry;
    public static final int cartLayout = R.id.cartLayout;
    public static final int clothingEntry = R.id.clothingEntry;
    public static final int couponButton = R.id.couponButton;
    public static final int digitalEntry = R.id.digitalEntry;
    public static final int fifthBackground = R.id.fifthBackground;
    public static final int fifthButtonImage = R.id.fifthButtonImage;
    public static final int fifthImage1 = R.id.fifthImage1;
    public static final int fifthImage2 = R.id.fifthImage2;
    public static final int fifthImage3 = R.id.fifthImage3;
    public static final int fifthImage4 = R.id.fifthImage4;
    public static final int fifthLayout = R.id.fifthLayout;
    public static final int fifthMainImage = R.id.fifthMainImage;
    public static final int fifthPrice1 = R.id.fifthPrice1;
    public static final int fifthPrice2 = R.id.fifthPrice2;
    public static final int fifthPrice3 = R.id.fifthPrice3;
    public static final int fifthPrice4 = R.id.fifthPrice4;
    public static final int fifthProductImage1 = R.id.fifthProductImage1;
    public static final int fifthProductImage2 = R.id.fifthProductImage2;
    public static final int fifthProductImage3 = R.id.fifthProductImage3;
    public static final int fifthProductImage4 = R.id.fifthProductImage4;
    public static final int firstImage1 = R.id.firstImage1;
    public static final int firstImage2 = R.id.firstImage2;
    public static final int firstLayout = R.id.firstLayout;
    public static final int firstMainImage = R.id.firstMainImage;
    public static final int firstProductImage1 = R.id.firstProductImage1;
    public static final int firstProductImage2 = R.id.firstProductImage2;
    public static final int firstSubTitle = R.id.firstSubTitle;
    public static final int firstTitle = R.id.firstTitle;
    public static final int foodEntry = R.id.foodEntry;
    public static final int fourthImage1 = R.id.fourthImage1;
    public static final int fourthImage2 = R.id.fourthImage2;
    public static final int fourthLayout = R.id.fourthLayout;
    public static final int fourthMainImage = R.id.fourthMainImage;
    public static final int fourthProductImage1 = R.id.fourthProductImage1;
    public static final int fourthProductImage2 = R.id.fourthProductImage2;
    public static final int fourthSubTitle = R.id.fourthSubTitle;
    public static final int fourthTitle = R.id.fourthTitle;
    public static final int goodsListView = R.id.goodsListView;
    public static final int homeEntry = R.id.homeEntry;
    public static final int integralButton = R.id.integralButton;
    public static final int jewelryEntry = R.id.jewelryEntry;
    public static final int kitchenEntry = R.id.kitchenEntry;
    public static final int mallAppBar = R.id.mallAppBar;
    public static final int ms_bg_view = R.id.ms_bg_view;
    public static final int orderLayout = R.id.orderLayout;
    public static final int refreshView = R.id.refreshView;
    public static final int searchLayout = R.id.searchLayout;
    public static final int searchView = R.id.searchView;
    public static final int secondImage1 = R.id.secondImage1;
    public static final int secondImage2 = R.id.secondImage2;
    public static final int secondLayout = R.id.secondLayout;
    public static final int secondMainImage = R.id.secondMainImage;
    public static final int secondProductImage1 = R.id.secondProductImage1;
    public static final int secondProductImage2 = R.id.secondProductImage2;
    public static final int secondScore = R.id.secondScore;
    public static final int secondScoreBg = R.id.secondScoreBg;
    public static final int secondScoreLayout = R.id.secondScoreLayout;
    public static final int secondTitle = R.id.secondTitle;
    public static final int seventhImage1 = R.id.seventhImage1;
    public static final int seventhImage2 = R.id.seventhImage2;
    public static final int seventhLayout = R.id.seventhLayout;
    public static final int seventhPrice1 = R.id.seventhPrice1;
    public static final int seventhPrice2 = R.id.seventhPrice2;
    public static final int seventhSubTitle = R.id.seventhSubTitle;
    public static final int seventhTitle = R.id.seventhTitle;
    public static final int sixthImage1 = R.id.sixthImage1;
    public static final int sixthImage2 = R.id.sixthImage2;
    public static final int sixthLayout = R.id.sixthLayout;
    public static final int sixthPrice1 = R.id.sixthPrice1;
    public static final int sixthPrice2 = R.id.sixthPrice2;
    public static final int sixthSubTitle = R.id.sixthSubTitle;
    public static final int sixthTitle = R.id.sixthTitle;
    public static final int subsidyEntry = R.id.subsidyEntry;
    public static final int thirdImage1 = R.id.thirdImage1;
    public static final int thirdImage2 = R.id.thirdImage2;
    public static final int thirdLayout = R.id.thirdLayout;
    public static final int thirdMainImage = R.id.thirdMainImage;
    public static final int thirdProductImage1 = R.id.thirdProductImage1;
    public static final int thirdProductImage2 = R.id.thirdProductImage2;
    public static final int thirdSubTitle = R.id.thirdSubTitle;
    public static final int thirdTitle = R.id.thirdTitle;
    public static final int title = R.id.title;
    public static final int topAd = R.id.topAd;
    public static final int topBarLayout = R.id.topBarLayout;
    public static final int top_banner = R.id.top_banner;
}
