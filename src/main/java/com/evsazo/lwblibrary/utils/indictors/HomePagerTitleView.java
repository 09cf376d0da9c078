package com.evsazo.lwblibrary.utils.indictors;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * A tab title of the review home pages: it shows the content view the page gives it; the page restyles the titles
 * itself when a tab is picked.
 */
public class HomePagerTitleView extends CommonPagerTitleView {

    public HomePagerTitleView(Context context) {
        super(context);
    }
}
