/*
 * Forwards a double tap on a TikTokView to EntertainmentAdapter.autoLikeFromDoubleClick, passing
 * the adapter, context, list position, video bean and view holder captured when the callback was
 * built.
 */
package app.entertainment;

import android.content.Context;

import com.evsazo.bcfa.adapter.main.EntertainmentAdapter;
import com.evsazo.lwblibrary.bean.video.MeasurementBean;
import com.evsazo.lwblibrary.video.view.TikTokView;

public final class EntertainmentAdapterCallback implements TikTokView.DoubleClickListener {
    public final EntertainmentAdapter adapter;
    public final Context context;
    /**
     * Fixed at construction, so it holds the position at bind time even if the list later shifts.
     */
    public final int position;
    public final MeasurementBean bean;
    public final EntertainmentAdapter.VideoViewHolder callback;

    public EntertainmentAdapterCallback(EntertainmentAdapter adapter, Context context, int position, MeasurementBean bean, EntertainmentAdapter.VideoViewHolder callback) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public final void onDoubleClick() {
        EntertainmentAdapter.autoLikeFromDoubleClick(adapter, context, position, bean, callback);
    }
}
