/*
 * Completes a like request started by toggleLike. On success it flips the bean's like flag and
 * praise count, repaints the holder's icon and count, and notifies the adapter's fragment, action
 * listener and EventBus; on failure it only hides the animation started before the request.
 */
package com.evsazo.bcfa.adapter.main;

import android.view.View;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent;
import com.evsazo.lwblibrary.bean.video.MeasurementBean;

import app.callback.home.DualBooleanCallback;
import org.greenrobot.eventbus.EventBus;

class PraiseCallback implements DualBooleanCallback {
    private EntertainmentAdapter.VideoViewHolder holder;
    private MeasurementBean measurement;

    /**
     * The adapter's package-visible videoFragment and actionListener are read when the result
     * arrives, not when the request is made.
     */
    final EntertainmentAdapter adapter;

    PraiseCallback(EntertainmentAdapter entertainmentAdapter, MeasurementBean measurement, EntertainmentAdapter.VideoViewHolder holder) {
        this.adapter = entertainmentAdapter;
        this.measurement = measurement;
        this.holder = holder;
    }

    @Override
    public void finish() {

    }

    @Override
    public void onResult(boolean isSuccess, boolean isCache) {
        // A failed request only takes back the like animation that toggleLike started.
        if (!isSuccess) {
            holder.praiseAnimation.setVisibility(View.INVISIBLE);
            holder.praiseIcon.setVisibility(View.VISIBLE);
            return;
        }
        // The state before the flip decides the direction: liked with 8 praises becomes unliked
        // with 7, and unliked with 8 becomes liked with 9.
        if (measurement.isLike() == 1) {
            measurement.setPraiseNum(measurement.getPraiseNum() - 1);
            measurement.setLike(0);
            holder.praiseAnimation.setVisibility(View.INVISIBLE);
            holder.praiseIcon.setImageResource(R.drawable.icon_praise_white);
        } else {
            holder.praiseIcon.setVisibility(View.VISIBLE);
            holder.praiseIcon.setImageResource(R.drawable.icon_praise_2);
            measurement.setPraiseNum(measurement.getPraiseNum() + 1);
            measurement.setLike(1);
        }
        if(adapter.videoFragment!=null)
            adapter.videoFragment.updateMeasurement(measurement);
        if(adapter.actionListener!=null) adapter.actionListener.onVideoChanged();
        // Attention and collect are null, so receivers change only like state and praise count.
        EventBus.getDefault().post(new VideoUserStatusEvent(measurement.getUserId()+"",measurement.getId(),null,measurement.isLike(),null,measurement.getPraiseNum(),null));

        holder.praiseTotal.setText(measurement.getPraiseNum() + "");

    }
}
