// Stand-in for MagicIndicator (...commonnavigator.abs.CommonNavigatorAdapter): makes the tab titles
// and the indicator of a CommonNavigator. It is the project's app.ui.tab.TabAdapter under the
// library's method names.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import app.ui.tab.IndicatorListener;
import app.ui.tab.SelectionListener;
import app.ui.tab.TabAdapter;

public abstract class CommonNavigatorAdapter extends TabAdapter {

    public abstract SelectionListener getTitleView(Context context, int index);

    public abstract IndicatorListener getIndicator(Context context);

    @Override
    public SelectionListener createItem(Context context, int position) {
        return getTitleView(context, position);
    }

    @Override
    public IndicatorListener createIndicator(Context context) {
        return getIndicator(context);
    }
}
