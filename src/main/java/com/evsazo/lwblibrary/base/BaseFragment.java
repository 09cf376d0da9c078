/*
 * Gives fragments a shared setup. onCreateView inflates the layout that getLayoutId returns, then
 * initCommonViews builds the loading dialog and finds the header views in that layout, and then
 * the subclass hooks run in the order initViews, addListener, initData. onAttach stores the host
 * as a BaseActivity, and the status bar helpers act on that activity's window. Most lifecycle
 * overrides only call super; some also write a debug log line.
 */
package com.evsazo.lwblibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.StatusBarUtil;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.invite.DialogUtils;

/**
 * The type app base fragment.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until onAttach sets it; setStatusBarPadding, setStatusBarColor and the loading dialog
     * all use it, so they must only run while the fragment is attached.
     */
    protected BaseActivity activity;
    /**
     * Set only in onCreateView, so initCommonViews must run after inflation or its lookups fail on
     * null.
     */
    private View rootView;

    // header
    protected LinearLayout headerLayout;
    /**
     * Each of these is found by id in the fragment's own layout, and is null when that layout
     * lacks the id.
     */
    protected TextView titleView;
    protected AppCompatImageView backImageView;
    protected TextView titleTextView;

    // 加载动画
    protected Dialog loadingDialog;

    /**
     * On attach.
     *
     * @param activity the activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity is not a BaseActivity, so
        // every host must extend it.
        this.activity = (BaseActivity) activity;
    }

    /**
     * Get status bar height int.
     *
     * @param ct the ct
     * @return the int
     */
    public int getStatusBarHeight(Context ct) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the method then returns
        // 0.
        int resourceId = ct.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ct.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Init common views.
     */
    protected void initCommonViews() {
        // 初始化loading
        loadingDialog  = DialogUtils.createLoadingDialog(activity,"加载中...");
        // The lookup runs on rootView rather than the activity, so a header in the host activity's
        // layout is not found here.
        headerLayout = rootView.findViewById(ResourceIds.ViewIds.header_layout);
        titleView =rootView.findViewById(ResourceIds.ViewIds.header_title);
        backImageView = rootView.findViewById(ResourceIds.ViewIds.header_image);
        titleTextView = rootView.findViewById(ResourceIds.ViewIds.header_text);
    }

    /**
     * Init views.
     *
     * @param view the view
     */
    protected abstract void initViews(View view);

    /**
     * Init data.
     */
    protected abstract void initData();

    /**
     * Add listener.
     */
    protected abstract void addListener();

    /**
     * Sets status bar padding.
     *
     * @param view the view
     */
    protected void setStatusBarPadding(View view) {
        if (null != view) {
            // The translucent flag lets content draw under the status bar, and the top padding of
            // the status bar height then pushes the view's content below it; the flag affects the
            // whole activity window, not just this fragment.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.setPadding(0, ScreenUtil.getStatusBarHeight(getActivity().getBaseContext()), 0, 0);
            // The old params are replaced with new ones of the same parent type, at MATCH_PARENT
            // width and WRAP_CONTENT height, so margins, weight, gravity and constraints set on
            // the view are lost.
            if(view.getLayoutParams() instanceof LinearLayout.LayoutParams){
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            else if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams){
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            else if(view.getLayoutParams() instanceof ConstraintLayout.LayoutParams){
                view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            else if(view.getLayoutParams() instanceof AbsListView.LayoutParams){
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }else if(view.getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams){
                view.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            else{
                // Also reached when the view has no layout params yet, since instanceof is false
                // for null.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    protected abstract int getLayoutId();

    /**
     * On create view.
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params; the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Common views come first so subclasses can use the header fields and loadingDialog in
        // initViews; initData runs last, after views and listeners are ready.
        initCommonViews();
        initViews(rootView);
        addListener();
        initData();
        LogUtil.Companion.d("==onCreateView:"+this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * On stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * On resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On hidden changed.
     *
     * @param hidden the hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.Companion.d("==onHiddenChanged:"+this+", hidden="+hidden);
    }

    /**
     * Sets user visible hint.
     *
     * @param isVisibleToUser the is visible to user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.Companion.d("==setUserVisibleHint:"+this+", isVisibleToUser="+isVisibleToUser);
    }

    /**
     * On pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.Companion.d("==onPause:"+this);
    }

    /**
     * Set status bar color
     *
     * @param color the color
     */
    protected void setStatusBarColor(int color) {
        // Sets only the colour; unlike BaseActivity.setStatusBarColor, it does not switch the
        // status bar icons between dark and light mode.
        StatusBarUtil.setColor(activity, color);
    }

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * On destroy view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.Companion.d("==onDestroyView:"+this);
    }
}
