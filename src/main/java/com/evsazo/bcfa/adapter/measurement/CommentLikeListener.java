/*
 * Applies the result of a like request to one top-level comment. When the first flag is true, it
 * flips the comment's liked flag, changes its count by one, and updates the icon and count text to
 * match; otherwise nothing changes.
 */
package com.evsazo.bcfa.adapter.measurement;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean;

import app.callback.home.DualBooleanCallback;

class CommentLikeListener implements DualBooleanCallback {
    final AppCompatImageView icon;
    final MeasurementCommentBean comment;
    final TextView countView;
    @Override
    public void onResult(boolean z, boolean z1) {
        if(z){
            // The direction follows the icon's selected state, not the bean's flag, so the icon's
            // state must match the flag when the row is bound.
            if(icon.isSelected() == false){
                comment.setIsLikeComment(1);
                // A null count counts as 0, so 5 becomes 6 and null becomes 1.
                comment.setLikeNum((comment.getLikeNum() == null ? 0 : comment.getLikeNum())+1);
                countView.setText(comment.getLikeNum().toString());
                icon.setSelected(true);
                countView.setSelected(true);
            }else{
                comment.setIsLikeComment(0);
                comment.setLikeNum((comment.getLikeNum() == null ? 0 : comment.getLikeNum())-1);
                countView.setText(comment.getLikeNum().toString());
                icon.setSelected(false);
                countView.setSelected(false);
            }
        }
    }

    CommentLikeListener(AppCompatImageView imageView, MeasurementCommentBean comment, TextView textView) {
        this.icon = imageView;
        this.comment = comment;
        this.countView = textView;
    }

    @Override
    public void finish() {

    }
}
