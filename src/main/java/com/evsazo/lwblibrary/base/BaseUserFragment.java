/*
 * Base fragment that inflates a subclass's layout once, runs shared and subclass setup, and
 * triggers lazy loading when the fragment becomes visible. onAttach stores the activity.
 * onCreateView inflates getLayoutId(), calls initViews, initView and initData in that order, and
 * keeps the root view so later calls return it without repeating setup. hasCreatedView and
 * isVisibleToUser, set by onCreateView and setUserVisibleHint, decide which of those two methods
 * calls onLazyLoad. applyImmersiveStatusBar is a helper that subclasses can call to make the
 * status bar transparent and pad a view below it.
 */
package com.evsazo.lwblibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

import com.alibaba.android.arouter.launcher.ARouter;
import app.invite.DialogUtils;

/**
 * Fragment基类
 */
public abstract class BaseUserFragment extends Fragment implements View.OnClickListener {
    protected Activity attachedActivity;    //上下文
    protected Dialog loadingDialog;          //Dialog加载Window
    protected boolean hasCreatedView = false;       //boolean类型的变量判定是否初始化过界面，UI绘制完成
    protected boolean isVisibleToUser = false;      //用来判定该页面是否已经显示
    protected LinearLayout loadingLayout;
    protected ImageView imageBack;
    protected TextView textTitle;
    protected Button loadingButton;
    private View rootView = null;     //全局布局文件对象

    public int getStatusBarHeightPx(Context context) {        //获取系统状态栏高度的代码
        // Looks up the framework dimen status_bar_height; getIdentifier returns 0 when it is
        // absent, so the method then returns 0 instead of throwing.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Runs before the subclass initView so these fields are ready there; the dialog uses
     * attachedActivity, so onAttach must have run, and any of the four ids missing from the layout
     * leaves its field null.
     */
    protected void initViews(View rootView) {
        loadingDialog = DialogUtils.createLoadingDialog(attachedActivity,"数据加载中...");
        loadingLayout = rootView.findViewById(ResourceIds.ViewIds.loading_layout);
        imageBack = rootView.findViewById(ResourceIds.ViewIds.image_back);
        textTitle = rootView.findViewById(ResourceIds.ViewIds.text_title);
        loadingButton = rootView.findViewById(ResourceIds.ViewIds.loading_button);
    }

    /**
     * 支持沉浸状态栏的兼容方案
     */
    protected void applyImmersiveStatusBar(View rootView) {
        if (rootView == null) {
            return;
        }
        // The statements before Class.forName take effect on every device; where the MIUI class is
        // absent, forName throws, the catch prints it, and the method carries on past the try.
        try {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // MIUI 专用的状态栏深色模式标志
        Class clazz = window.getClass();
        Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        int darkModeFlag = field.getInt(layoutParams);
        Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{int.class, int.class});
            if (rootView.getBackground() instanceof ColorDrawable) {
        extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
        e.printStackTrace();
        }
        Window window = getActivity().getWindow();
        int android_build_version = Build.VERSION.SDK_INT;
        window.setStatusBarColor(Color.TRANSPARENT);
        // setSystemUiVisibility replaces the decor view's visibility flags with this single flag,
        // so flags set earlier through it are cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (android_build_version >= Build.VERSION_CODES.N) {
            try {
                // Reflection on a framework-internal DecorView field, tried only from Android N; a
                // missing class or field, or denied access, is printed and skipped.
                Class clazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = clazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(window.getDecorView(), Color.TRANSPARENT);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Replaces all four paddings: the top becomes the status bar height from ScreenUtil, and
        // left, right and bottom become 0, so content starts below the transparent status bar.
        rootView.setPadding(0, ScreenUtil.getStatusBarHeight(getActivity().getBaseContext()), 0, 0);
        // Each branch builds fresh params of the type the parent already used, with width
        // MATCH_PARENT and height WRAP_CONTENT. Settings on the old params, such as margins, are
        // not carried over, and any other type, or none, falls to plain ViewGroup.LayoutParams.
        if (rootView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (rootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (rootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (rootView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            rootView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (rootView.getLayoutParams() instanceof AbsListView.LayoutParams) {
            rootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (rootView.getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams) {
            rootView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for initViews, which creates the loading dialog with it, and for subclasses.
        attachedActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hasCreatedView = true;
        // Injection runs on every view creation, even when the cached root view is returned.
        ARouter.getInstance().inject(this);
        // The root view survives onDestroyView in this field, so a recreated view reuses it and
        // setup runs only on the first inflation; attachToRoot is false because the fragment
        // manager adds the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(rootView);
            initView(rootView);
            initData();
            // Covers a fragment made visible before its view existed, when setUserVisibleHint
            // could not load yet.
            if (isVisibleToUser) {
                onLazyLoad();
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view,
            @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag follows every change. onLazyLoad runs on a switch to visible once the view
        // exists; otherwise onCreateView runs it after the first initialisation.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && hasCreatedView) {     //切换Fragment显示的代码区
            onLazyLoad();
        }
    }

    //初始化View
    protected abstract void initView(View rootView);

    //初始化数据
    protected abstract void initData();

    //懒加载
    protected abstract void onLazyLoad();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //获取当前Fragment布局文件
    protected abstract int getLayoutId();


}
