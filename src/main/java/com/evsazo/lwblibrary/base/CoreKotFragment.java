/*
 * Base fragment that wraps each page's own layout in a shared frame with a status panel and retry
 * button, and runs its loading dialog and first-show data loading. onAttach keeps the host
 * activity and onCreate builds the dialog from it. onCreateView inflates the frame once and places
 * the page view inside it, taken from createBinding or from getLayoutId. onViewCreated then runs
 * initView and initData. loadData is called by setUserVisibleHint according to loadState, and
 * again by the retry button; showStatusLayout and showContentView switch between the panel and the
 * page view.
 */
package com.evsazo.lwblibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.base.frg.LifecycleFragment;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.StatusBarUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.invite.DialogUtils;

/**
 * 公共Fragment，负责加载网络等View情况
 */
public abstract class CoreKotFragment extends LifecycleFragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach; the dialog and status-bar helpers read it.
     */
    protected Activity activity;

    /** The same host activity under the name the app's fragments read it by. */
    protected Activity getMActivity() {
        return activity;
    }
    /**
     * Set by setUserVisibleHint: true from a visible hint until the next hidden hint, even while
     * the view does not exist yet.
     */
    protected boolean visibleToUser = false;
    protected boolean hasLoaded = false;
    protected int loadState = 0;  //fragment 是否加载完成,0未加载, 1加载中，2加载完毕
    /**
     * Remembers a visible hint that came before the view existed, so onViewCreated can replay it;
     * a hidden hint clears it.
     */
    private boolean pendingVisibleHint = false;

    /**
     * The shared frame from fragment_base, inflated once and returned again on later onCreateView
     * calls, so its children and the page view survive view recreation.
     */
    protected View rootView;
    /**
     * The page's own view inside the content container: the binding root, or the getLayoutId
     * layout when createBinding returns null.
     */
    protected View stateView;
    private ViewDataBinding binding;
    protected LinearLayout statusLayout;
    /**
     * The empty-state views are looked up only in the getLayoutId path; with a binding they stay
     * null.
     */
    protected LinearLayout emptyLayout;
    protected AppCompatImageView emptyImage;
    protected TextView emptyText;
    protected TextView tipText;
    protected ConnectivityManager connectivityManager;
    private FrameLayout contentContainer;
    private TextView retryView;

    /**
     * Created in onCreate; when it is null, showLoading and dismissLoading do nothing.
     */
    public Dialog loadingDialog;


    /**
     * Runs from onCreate, after onAttach has set activity, so the dialog is built on the host
     * activity.
     */
    private void createLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = DialogUtils.createLoadingDialog(activity, "加载中...");
        }
    }

    /**
     * Must run after contentContainer and retryView are found, because it adds the page view to
     * the first and wires the second. Without a binding the layout is inflated with no parent, so
     * the layout_ attributes on its XML root are not applied and addView gives it default params.
     */
    private void setupView(LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = createBinding(inflater, container);
        if (binding != null) {
            binding.setLifecycleOwner(getViewLifecycleOwner());
            stateView = binding.getRoot();
        } else {
            stateView = inflater.inflate(getLayoutId(), null);
            emptyLayout = stateView.findViewById(R.id.empty_layout);
            tipText = stateView.findViewById(R.id.tip_text);
            emptyImage = stateView.findViewById(R.id.empty_image);
            emptyText = stateView.findViewById(R.id.empty_text);
        }
        contentContainer.addView(stateView);
        retryView.setOnClickListener(this::retryLoad);
    }

    /**
     * Retry handler: shows the dialog, calls loadData again, and hides the dialog one second later
     * through a post on statusLayout, whether or not the load has finished. The status panel
     * itself stays up until showContentView is called.
     */
    private void retryLoad(View view) {
        hasLoaded = true;
        showLoading();
        loadData();
        statusLayout.postDelayed(this::dismissDelayed, 1000);
    }

    /**
     * Skips while the host is finishing. If dismiss throws, the reference is dropped, so later
     * showLoading calls find no dialog.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && (activity != null && !activity.isFinishing())) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog = null;
        }
    }

    /**
     * Hides the status panel and shows the page view; does nothing before onCreateView has found
     * statusLayout.
     */
    protected void showContentView() {
        if (statusLayout != null) {
            ViewExtKt.gone(statusLayout);
            ViewExtKt.visible(stateView);
        }
    }


    /**
     * Makes the status bar transparent and moves the header content below it; a null header is
     * ignored. The first block reaches a vendor-specific window class by reflection. Where that
     * class is absent, the exception is printed and ignored. Its dark-mode flag is applied only
     * when the header background is a ColorDrawable.
     */
    protected void applyStatusBarPadding(View mHeaderView) {
        if (mHeaderView == null) {
            return;
        }
        try {
            final Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);

            final Class<?> clazz = window.getClass();
            final Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            final int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            final Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            if (mHeaderView.getBackground() instanceof ColorDrawable) {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }


        // This runs whatever the block above did. setSystemUiVisibility replaces the whole flag
        // set, so other system UI flags on the decor view are cleared and only the light status
        // bar flag remains.
        Window window = getActivity().getWindow();
        int version = Build.VERSION.SDK_INT;
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);


        // From API 24 the decor view's semi-transparent status bar colour field is set to
        // transparent by reflection; if the class or field is absent, the error is printed and
        // skipped.
        if (version >= 24) {
            try {
                Class<?> decorviewCls = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorviewCls.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);    //设置mSemiTransparentStatusBarColor可访问
                field.setInt(window.getDecorView(), Color.TRANSPARENT); // 改为透明
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // Replaces the header's layout params with fresh MATCH_PARENT by WRAP_CONTENT params of
        // the matching class, so margins, weights, rules or constraints set earlier are lost. The
        // first matching branch wins, and null or any other type falls to plain ViewGroup params.
        if (mHeaderView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (mHeaderView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            mHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else if (mHeaderView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            mHeaderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else if (mHeaderView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            mHeaderView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        } else if (mHeaderView.getLayoutParams() instanceof AbsListView.LayoutParams) {
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else if (mHeaderView.getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams) {
            mHeaderView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The top padding becomes the status bar height and the other three sides become 0,
        // replacing padding from XML; for example, a 72 px status bar gives padding (0, 72, 0, 0).
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity().getBaseContext());
        mHeaderView.setPadding(0, statusBarHeight, 0, 0);
    }


    /**
     * Picks the status bar mode from the colour before applying it: white and #f5f5f5 call
     * setDarkMode, and every other colour calls setLightMode.
     */
    protected void setStatusBarColor(int color) {
        if (color == Color.WHITE || color == Color.parseColor("#f5f5f5")) {
            StatusBarUtil.setDarkMode(activity);
        } else {
            StatusBarUtil.setLightMode(activity);
        }
        StatusBarUtil.setColor(activity, color);
    }


    /**
     * Shows the status panel and hides the page view; does nothing before statusLayout is found.
     */
    protected void showStatusLayout() {
        if (statusLayout != null) {
            ViewExtKt.visible(statusLayout);
            ViewExtKt.gone(stateView);
        }
    }

    /**
     * Shows only when a dialog exists, the host is not finishing and the dialog is not already up;
     * exceptions from show are printed and swallowed.
     */
    public void showLoading() {
        try {
            if (loadingDialog != null && (activity != null && !activity.isFinishing()) && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //判断View是否为空，只让rootView 加载一次
        if (rootView == null) {
            //创建fragment容器
            rootView = inflater.inflate(R.layout.fragment_base, null);
            //创建子view容器
            contentContainer = rootView.findViewById(R.id.content_container);
            //创建错误状态内容容器
            statusLayout = rootView.findViewById(R.id.status_layout);
            //创建点击重试按钮
            retryView = rootView.findViewById(R.id.retry_view);
            //设置错误内容，实际内容等
            setupView(inflater, container);
        } else if (binding != null) {
            binding.setLifecycleOwner(getViewLifecycleOwner());
        }
        // The cached rootView is returned on every later call. So setupView and the binding run
        // only once per fragment instance; the binding follows each new view lifecycle owner.
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Closes a dialog that is still showing, so it does not outlive the view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView receives the shared root view and initData runs right after it. A visible hint
        // that came too early is then replayed, so loadData runs against a ready view.
        hasLoaded = true;
        initView(view);
        initData();
        if (pendingVisibleHint) {
            pendingVisibleHint = false;
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.Companion.d("CoreKotFragment", "onResume, " + this);
        // refresh does nothing here; an override runs on every resume, the first one included.
        refresh();
    }


    @Override
    public void onClick(View v) {

    }

    protected abstract void initData();

    /**
     * Returning a binding makes the fragment use its root as the page view and skip getLayoutId.
     */
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void refresh() {

    }

    public abstract @LayoutRes
    int getLayoutId();

    public boolean isUserVisible() {
        return visibleToUser;
    }

    /**
     * The lazy pages' name for isUserVisible.
     */
    public boolean isFragmentVisible() {
        return visibleToUser;
    }

    /**
     * Called each time the page becomes visible to the user, before lazyLoad.
     */
    protected void onVisible() {
    }

    /**
     * Called each time the page becomes visible to the user; a lazy page loads its data here.
     */
    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.Companion.d("CoreKotFragment", "setUserVisibleHint, isVisibleToUser=" + isVisibleToUser + ", " + this);
        // On a visible hint, loadData runs when loadState is 0 (not loaded) or 2 (finished), after
        // first setting it to 1; while it is 1, a repeat hint does not reload. This class sets 2
        // only when a page is hidden before any load, so a page hidden first and shown later still
        // loads once. onVisible and lazyLoad run on every visible hint once the view exists.
        if (isVisibleToUser) {
            visibleToUser = true;
            // With no view yet, the hint is parked and replayed from onViewCreated.
            if (getView() == null) {
                pendingVisibleHint = true;
                return;
            }
            if (loadState == 0) { //加载未开始
                loadState = 1;//加载中
                loadData();
            } else if (loadState == 2) { //加载结束
                loadState = 1;//加载中
                loadData();
            }
            onVisible();
            lazyLoad();
        } else {
            if (loadState == 0) {
                loadState = 2;
            }
            pendingVisibleHint = false;
            visibleToUser = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void postRunnable(final Runnable run) {
    }

    /**
     * A page's reload on its host's request (the scenario mall's scene pages reload their data here).
     */
    public void refreshData(Runnable runnable) {
    }


    /**
     * Posted one second after a retry to hide the loading dialog.
     */
    private void dismissDelayed() {
        dismissLoading();
    }

    /**
     * 加载数据，也用于网络等出错后重试
     */
    protected abstract void loadData();

    /**
     * 初始化View
     */
    protected abstract void initView(View view);
}
