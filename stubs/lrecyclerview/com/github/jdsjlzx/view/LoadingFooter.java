// Stand-in for LRecyclerView (com.github.jdsjlzx.view.LoadingFooter): the row under a list that
// says whether the next page is loading, there is no more, or loading failed. Normal shows nothing.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, Loading, NoMore, NetWorkError
    }

    private final ProgressBar progressBar;
    private final TextView hintView;
    private State state = State.Normal;
    private String loadingHint = "Loading...";
    private String noMoreHint = "No more";
    private String noNetWorkHint = "Loading failed";

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = dp(50);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setMinimumHeight(height);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(dp(20), dp(20)));
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(Color.GRAY);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(8);
        addView(hintView, hintParams);
        setState(State.Normal);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                showHint(true, loadingHint);
                break;
            case NoMore:
                showHint(false, noMoreHint);
                break;
            case NetWorkError:
                showHint(false, noNetWorkHint);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    private void showHint(boolean progress, String hint) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(hint);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
        setState(state);
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        setState(state);
    }

    public void setNoNetWorkHint(String hint) {
        noNetWorkHint = hint;
        setState(state);
    }

    /** colorRes: a colour resource id. */
    public void setHintTextColor(int colorRes) {
        hintView.setTextColor(getContext().getColor(colorRes));
    }

    /** colorRes: a colour resource id. */
    public void setIndicatorColor(int colorRes) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorRes)));
    }

    /** colorRes: a colour resource id. */
    public void setViewBackgroundColor(int colorRes) {
        setBackgroundColor(getContext().getColor(colorRes));
    }
}
