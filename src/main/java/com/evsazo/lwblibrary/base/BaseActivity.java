package com.evsazo.lwblibrary.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.StatusBarUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.kwai.monitor.log.TurboAgent;
import com.umeng.analytics.MobclickAgent;

import app.invite.DialogUtils;
import app.invite.InviteDialogs;
import qmyx.imageloader.BroadcastActions;
import app.permission.PermissionChecker;
import com.alibaba.android.arouter.launcher.ARouter;
import app.statistics.ActivityCollector;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Base activity. Extends {@link AppCompatActivity}.
 * The type Base activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected LinearLayout titleBar;
    public Dialog loadingDialog;
    // header
    protected LinearLayout headerLayout;
    protected PermissionChecker helper;
    protected View contentView;
    protected ImageView emptyImageView;
    protected TextView emptyText;
    protected TextView emptyTitleText;
    private FrameLayout contentContainer;
    private LinearLayout emptyLayout;
    private TextView retryButton;
    protected ImageView leftImageView;
    protected ImageView rightImageView;
    protected TextView titleText;
    protected TextView leftText;
    protected TextView rightText;
    protected BroadcastReceiver finishReceiver = new  BroadcastReceiver(){
        public void onReceive(Context context,Intent intent){
            if( BroadcastActions.exitAppAction.equals(intent.getAction()) ){
                finish();
            }
        }
    };
    //是否是新用户  0 -非新用户 1-新用户
    private int newUserFlag = 0;

    /**
     * Attach base context.
     * 固定字体大小
     * @param newBase the new base
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(applyDefaultFontScale(newBase));
    }

    private Context applyDefaultFontScale(Context base) {
        if (base == null) {
            return null;
        }
        // The configuration read from the base context is set to scale 1.0, and the returned
        // context is derived from it. The system font-size setting then no longer changes text
        // size in this activity.
        Configuration config = base.getResources().getConfiguration();
        config.fontScale = 1.0f;
        return base.createConfigurationContext(config);
    }

    /**
     * Add listener.
     * 添加监听
     */
    protected abstract void addListener();

    /**
     * Gets the content layout id.
     * 设置布局
     */
    public abstract int getLayoutView();

    /**
     * Init data.
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 当重试按钮被点击的时候
     *
     * @param view view you want to click
     */
    private void onRetryClicked(View view) {
        initData();
    }

    /**
     * Init view.
     * 初始化视图
     */
    protected abstract void initView();

    private void init() {
        loadingDialog = DialogUtils.createLoadingDialog(this,"数据加载中...");
        contentContainer = findViewById(ResourceIds.ViewIds.content_container);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // With a null parent, the root layout_* attributes of the subclass layout are ignored, and
        // addView gives it the container's default params.
        contentView = mInflater.inflate(getLayoutView(), null);
        contentContainer.addView(contentView);
        emptyLayout = findViewById(ResourceIds.ViewIds.empty_layout);
        retryButton = findViewById(ResourceIds.ViewIds.retry_button);
        // titleBar
        titleBar = findViewById(ResourceIds.ViewIds.title_bar);
        leftImageView = findViewById(ResourceIds.ViewIds.left_image);
        rightImageView = findViewById(ResourceIds.ViewIds.right_image);
        leftText = findViewById(ResourceIds.ViewIds.left_text);
        titleText = findViewById(ResourceIds.ViewIds.title_text);
        rightText = findViewById(ResourceIds.ViewIds.right_text);
        headerLayout = findViewById(ResourceIds.ViewIds.header_layout);
        emptyImageView = findViewById(ResourceIds.ViewIds.header_image);
        emptyText = findViewById(ResourceIds.ViewIds.header_title);
        emptyTitleText = findViewById(ResourceIds.ViewIds.header_text);

        // Created before initView so subclasses can request permissions from their view setup.
        helper = new PermissionChecker(this);
        // Fixed order: views are bound before data loads, and listeners are added last. Subclasses
        // that touch views in initData rely on initView having run.
        initView();
        initData();
        addListener();
        // A retry calls initData again without initView, so initData must cope with being run more
        // than once.
        retryButton.setOnClickListener(this::onRetryClicked);
    }

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every release except API 26, where requesting a fixed orientation
        // for a translucent activity throws. Skipping the call when portrait is already requested
        // avoids a redundant request.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try{
            // Must run before setContentView. After content is set this throws; the exception is
            // caught so the activity still starts.
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        ARouter.getInstance().inject(this);
        //设置布局
        setContentView(ResourceIds.LayoutIds.activity_base);

        // Read once per creation. A stored value of 1 turns on the page analytics in onPause and
        // onResume, and a later change is only seen by newly created activities.
        newUserFlag = MySharedPrences.getInt(this , "bcfa_is_new_user_pri" , 0);
        //注册退出广播监听
        registerFinishReceiver();
        // 初始化
        init();
    }

    /**
     * 自定义的 点击返回 执行自定义的事件
     *
     * @param view the view
     */
    private void onBackClicked(View view) {
        goBack();
    }

    /**
     * 如果只是实现返回事件的话可以直接重写 goBack()方法
     */
    protected void goBack() {
        finish();
    }

    /**
     * Register finish receiver.
     */
    protected void registerFinishReceiver(){
        if( null != finishReceiver ){
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.exitAppAction );
            registerReceiver(finishReceiver, filter);
        }
    }

    /**
     * Set status bar color.
     *
     * @param color the color
     */
    protected void setStatusBarColor(int color){
        // Only exact white and #f5f5f5 select setDarkMode. Any other color, including other light
        // shades, selects setLightMode.
        if(color == Color.WHITE || color == Color.parseColor("#f5f5f5")) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
        StatusBarUtil.setColor(this, color);
    }

    /**
     * Set status bar color from view.
     *
     * @param v the view
     */
    protected void setStatusBarColorFromView(View v) {
        // Dark mode is set unconditionally here, whatever the background color turns out to be.
        StatusBarUtil.setDarkMode(this);
        try {
            if (v.getBackground() instanceof ColorDrawable) {
                int color = ((ColorDrawable) (v.getBackground())).getColor();
                if (color == Color.parseColor("#FFFFFF")) {
                    StatusBarUtil.setColor(this, Color.WHITE);
                } else {
                    StatusBarUtil.setColor(this, color);
                }
            } else {
                // Non-solid backgrounds such as gradients, images or none fall back to white. A
                // null view lands in the catch and also gets white.
                StatusBarUtil.setColor(this, Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StatusBarUtil.setColor(this, Color.WHITE);
        }
    }

    /**
     * Sets swipe back.
     *
     * @param isSlidr  the is slidr
     * @param position the position
     */
    protected void setSwipeBack(boolean isSlidr ,float position){
        if(isSlidr) {
            // position is passed through as the swipe ratio. Only this variant sets a primary
            // color.
            Slidr.attach(this, new SlidrConfig.Builder().position( SlidrPosition.LEFT)
                    .edge( false)
                    .primaryColor(Color.RED)
                    .distanceThreshold(position)
                    .build());
        }
    }

    /**
     * Sets swipe back default.
     *
     * @param isSlidr the is slidr
     */
    protected void setSwipeBackDefault(boolean isSlidr ){
        if(isSlidr) {
            Slidr.attach(this, new SlidrConfig.Builder().position( SlidrPosition.LEFT)
                    .edge( false)
                    .distanceThreshold(0.5f)
                    .build());
        }
    }

    /**
     * 展示出了一个缺省
     */
    protected void showEmptyView() {
        // Does nothing when the base layout has no empty layout, so the content stays visible.
        if (emptyLayout != null) {
            ViewExtKt.visible(emptyLayout);
            ViewExtKt.gone(contentView);
        }
    }

    /** The view a screen shows while its data loads; null where the screen has none. */
    protected View loadingView;

    /** Shows a screen's loading view, where it has one. */
    protected void showLoadingView(View view) {
        if (view != null) {
            ViewExtKt.visible(view);
        }
    }

    /**
     * 数据填充
     */
    protected void showContentView() {
        if (emptyLayout != null) {
            ViewExtKt.gone(emptyLayout);
            ViewExtKt.visible(contentView);
        }
    }

    /**
     * 取消加载dialog
     */
    public void cleanDialog(){
        try{
            // Dialogs are not dismissed or shown for a finishing activity, since its window may
            // already be gone. Any remaining exception is swallowed.
            if( null != loadingDialog &&  !isFinishing() ){
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Create configuration context context.
     *
     * @param overrideConfiguration the override configuration
     * @return the context
     */
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        // Every caller's override is discarded: setToDefaults resets all fields, including font
        // scale, locale and orientation, before the context is built. applyDefaultFontScale does
        // not go through this override because it calls createConfigurationContext on the base
        // context.
        overrideConfiguration.setToDefaults();
        return super.createConfigurationContext(overrideConfiguration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides once per gesture. Moves and ups are
        // not evaluated.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShoulHideInput(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            TCToastUtils.showToast(this, e.getMessage());
        }
        return true;
    }

    /**
     * 为activity 点击键盘以外区域 缩起键盘
     */
    public boolean isShoulHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding. With any other or no focus, the keyboard is
        // left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside. An EditText at
            // (100,200) sized 300x50 keeps the keyboard for a touch at (250,220), and hides it for
            // (250,250) or (100,220).
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Hide keyboard.
     *
     * @param windowToken the window token
     */
    protected void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays up.
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Gets resources.
     *
     * @return the resources
     */
    @Override
    public Resources getResources() {
        try{
            Resources resources = super.getResources();
            // A font scale other than 1.0 resets the shared Resources to a default configuration,
            // and every later lookup sees that reset. If anything throws, the unmodified super
            // result is returned instead.
            if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
                android.content.res.Configuration newConfig = new android.content.res.Configuration();
                newConfig.setToDefaults();
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            }
            return resources;
        }catch (Exception e){
            e.printStackTrace();
        }
       return super.getResources();
    }

    /**
     * Get status bar height int.
     *
     * @param ct the ct
     * @return the int
     */
    public int getStatusBarHeight(Context ct) {
        int result = 0;
        int resourceId = ct.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension is not found.
        if (resourceId > 0) {
            result = ct.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Destory bimap.
     *
     * @param bp the bp
     */
    public void destoryBimap(Bitmap bp) {
        if (null != bp) {
            bp.recycle();
        }
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * In right image.
     */
    public void inRightImage() {
        rightImageView.setVisibility(View.GONE);
    }

    /**
     * On configuration changed.
     *
     * @param newConfig the new config
     */
    @Override
    public void onConfigurationChanged(@NonNull  Configuration newConfig) {
        if(null != newConfig && newConfig.fontScale != 1.0f ){
            // Called only for its side effect of resetting the font scale before the framework
            // handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set title center.
     *
     * @param centent the centent
     */
    public void setTitleCenter(int centent ){
        // Guards only on titleBar. The other title views are assumed present whenever the bar
        // exists.
        if(null == titleBar){
            return;
        }
        // centent is used as the layout weight. This only takes effect if titleText sits in a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,centent);
        titleText.setLayoutParams(layoutParams);
        inRightImage();
    }

    /**
     * Show back.
     */
    public void showBack() {
        if(null == titleBar){
            return;
        }
        leftImageView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the right image's space in the row, unlike GONE.
        rightImageView.setVisibility(View.INVISIBLE);
        leftImageView.setOnClickListener(this::onBackClicked);
    }

    /**
     * 显示加载中的dialog
     */
    public void showDialog(){
        try{
            // The isShowing check makes repeated calls harmless.
            if( null != loadingDialog && !isFinishing()  && !loadingDialog.isShowing() ){
                loadingDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Show left image.
     *
     * @param leftImage the left image
     */
    public void showLeftImage(int leftImage) {
        if(null == titleBar){
            return;
        }
        // -1 keeps the current drawable and only changes visibility.
        if (leftImage != -1) {
            leftImageView.setImageResource(leftImage);
        }
        leftImageView.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        // Clicks go to onClick, which does nothing unless a subclass overrides it.
        leftImageView.setOnClickListener(this);
    }

    /**
     * Show left text.
     *
     * @param leftText the left text
     */
    public void showLeftText(String leftText) {
        if(null == titleBar){
            return;
        }
        this.leftText.setText(leftText);
        this.leftText.setVisibility(View.VISIBLE);
        this.leftText.setOnClickListener(this);
    }

    /**
     * Show right image.
     *
     * @param rightImage the right image
     */
    public void showRightImage(int rightImage) {
        if(null == titleBar){
            return;
        }
        if (rightImage != -1) {
            rightImageView.setImageResource(rightImage);
        }
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(this);
    }

    /**
     * Shows or hides the title bar's bottom line; this title bar is drawn without one, so there is
     * nothing to show.
     */
    public void enableLine(boolean enable) {
    }

    /**
     * Show right text.
     *
     * @param rightText the right text
     */
    public void showRightText(String rightText) {
        if(null == titleBar){
            return;
        }
        this.rightText.setText(rightText);
        this.rightText.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
        this.rightText.setOnClickListener(this);
    }

    /**
     * Show title.
     *
     * @param title the title
     */
    public void showTitle(int title) {
        if(null == titleBar){
            return;
        }
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Show title.
     *
     * @param title the title
     */
    public void showTitle(String title) {
        if(null == titleBar){
            return;
        }
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /** The title bar's colour: white unless a screen sets another. */
    protected int titleBarColor = Color.WHITE;

    /**
     * Shows the title bar painted with the colour, and the status bar in it.
     *
     * @param color the color
     */
    public void setTitleBarColor(int color) {
        titleBarColor = color;
        initTitleBar(true);
        if (null != titleBar) {
            titleBar.setBackgroundColor(color);
        }
        setStatusBarColor(color);
    }

    /** The title's text appearance (a style resource); 0 keeps the look that activity_base gives it. */
    protected int titleStyle;

    /**
     * Gives the title the text appearance style; 0 leaves it as it is.
     *
     * @param style the style resource
     */
    public void applyTitleStyle(int style) {
        titleStyle = style;
        if (null == titleBar || style == 0) {
            return;
        }
        androidx.core.widget.TextViewCompat.setTextAppearance(titleText, style);
    }

    /**
     * On new intent.
     *
     * @param intent the intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Sets transparent for window.
     */
    protected void setTransparentForWindow() {
        StatusBarUtil.setTransparentForWindow(this);
    }

    /**
     * On window focus changed.
     *
     * @param hasFocus the has focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * On destroy.
     */
    @Override
    protected void onDestroy() {
        try {
            LogUtil.Companion.d("==onDestroy exit:" +finishReceiver.isOrderedBroadcast());
            // A null receiver skips both registration and unregistration. Unregistering a receiver
            // that was never registered throws, which the catch absorbs.
            if(null != finishReceiver ){
                unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * On start.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * On pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The three trackers are paused only for new users, matching the condition in onResume.
        if(newUserFlag == 1) {
            ActivityCollector.onActivityPaused(this);
            TurboAgent.onPagePause(this);
            MobclickAgent.onPause(this);
        }
    }

    /**
     * On resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(newUserFlag == 1) {
            ActivityCollector.onActivityResumed(this);
            TurboAgent.onPageResume(this);
            MobclickAgent.onResume(this);
        }
        // Runs on every resume, regardless of the new-user flag.
        InviteDialogs.INSTANCE.readClipboardInviteCode(this, null);
    }

    /**
     * Gets the video view manager.
     *
     * @return the video view manager
     */
    protected VideoViewManager getVideoViewManager(){
        return VideoViewManager.instance();
    }

    /**
     * Shows a title bar: the base one or a page's own.
     *
     * @param bar the title bar to show
     */
    protected void initTitleBar(View bar) {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the base title bar.
     *
     * @param show whether it shows
     */
    protected void initTitleBar(boolean show) {
        if (titleBar != null) {
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The action that broadcastReceiver listens for once a page registers it: signing out. */
    protected String receiverAction = BroadcastActions.logoutAppAction;

    /** Closes the page when the action it was registered for arrives; the page unregisters it. */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected void registerBroadcastReceiver(String action) {
        registerReceiver(broadcastReceiver, new IntentFilter(action));
    }
}
