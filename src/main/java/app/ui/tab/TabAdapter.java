/*
 * Abstract source of tabs: subclasses supply the count, a SelectionListener per position and an
 * IndicatorListener, while change and invalidation notices reach registered DataSetObservers.
 */
package app.ui.tab;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class TabAdapter {
    /**
     * The final notify and register methods only forward here, so subclasses cannot change how
     * observers are reached.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract SelectionListener createItem(Context context, int position);

    public abstract IndicatorListener createIndicator(Context context);

    /**
     * Returns 1 for every position unless a subclass overrides it.
     */
    public float getPageWidth(Context context, int position) {
        return 1.f;
    }

    public final void notifyInvalidated() {
        dataSetObservable.notifyInvalidated();
    }

    public final void notifyChanged() {
        dataSetObservable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
