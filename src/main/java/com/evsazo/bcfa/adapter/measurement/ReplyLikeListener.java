/*
 * Applies the result of a like request to one reply. When the first flag is true, it flips the
 * reply's liked flag, changes its count by one, and updates the icon and count text to match.
 */
package com.evsazo.bcfa.adapter.measurement;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean;

import app.callback.home.DualBooleanCallback;

class ReplyLikeListener implements DualBooleanCallback {
    final AppCompatImageView icon;
    final MeasurementCommentBean.DynamicCommentReplyResponsesBean comment;
    final TextView countView;

    @Override
    public void onResult(boolean z, boolean z1) {
        if(z){
            // The direction follows the icon's selected state, which bindItem sets from the
            // reply's flag.
            if(icon.isSelected() == false){
                comment.setIsLikeComment(1);
                comment.setLikeNum((comment.getLikeNum() == null ? 0 : comment.getLikeNum())+1);
                countView.setText(comment.getLikeNum().toString());
                icon.setSelected(true);
                countView.setSelected(true);
            }else{
                comment.setIsLikeComment(0);
                // A null count counts as 0, so unliking a reply with count 3 gives 2, and one with
                // null gives -1.
                comment.setLikeNum((comment.getLikeNum() == null ? 0 : comment.getLikeNum())-1);
                countView.setText(comment.getLikeNum().toString());
                icon.setSelected(false);
                countView.setSelected(false);
            }
        }
    }

    ReplyLikeListener(AppCompatImageView imageView, MeasurementCommentBean.DynamicCommentReplyResponsesBean comment, TextView textView) {
        this.icon = imageView;
        this.comment = comment;
        this.countView = textView;
    }

    @Override
    public void finish() {

    }
}
