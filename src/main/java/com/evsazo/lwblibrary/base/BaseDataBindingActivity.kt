/*
 * Base activity that inflates a data-binding layout and, by default, places it inside a shared
 * title bar container. onCreate then runs the subclass hooks initView, initData and addListener in
 * that order. While it lives, the activity finishes itself on an app-wide exit broadcast and holds
 * font scale at the default by resetting configuration in getResources and
 * createConfigurationContext. A touch outside a focused EditText hides the keyboard, and pause and
 * resume are reported to the analytics agents. The title bar helpers look views up by id and
 * return early when no title bar view is present.
 */
package com.evsazo.lwblibrary.base

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.kwai.monitor.log.TurboAgent
import com.umeng.analytics.MobclickAgent
import com.alibaba.android.arouter.launcher.ARouter
import qmyx.imageloader.BroadcastActions
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrPosition
import app.invite.DialogUtils
import app.invite.InviteDialogs

/**
 * T is the generated binding class; binding is assigned in onCreate before init runs, so reading
 * it earlier throws because it is lateinit.
 */
abstract class BaseDataBindingActivity<T : ViewDataBinding> : AppCompatActivity() {
    /**
     * Set only when useDeclaredTitleBar returns true; it stays null otherwise, and contentLayout
     * and getTitleLayout then return null.
     */
    private var titleBarLayout: LinearLayout? = null
    /**
     * Created in init, so it is null until onCreate finishes; showDialog, cleanDialog and
     * isDialogShowing all check for null first.
     */
    protected var loadingDialog: Dialog? = null
    protected var titleBar: RelativeLayout? = null
    protected lateinit var binding: T

    /**
     * Registered in onCreate and unregistered in onDestroy, so one exitAppAction broadcast
     * finishes every live activity of this base that registered it.
     */
    protected var finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BroadcastActions.exitAppAction == intent.action) {
                finish()
            }
        }
    }

    /**
     * The dialog is created before the hooks so initView and initData can already call showDialog;
     * views are set up before data, and listeners come last.
     */
    private fun init() {
        loadingDialog = DialogUtils.createLoadingDialog(this, "数据加载中...")
        initView()
        initData()
        addListener()
    }

    /**
     * A null token does nothing; HIDE_NOT_ALWAYS leaves a keyboard that was opened with
     * SHOW_FORCED on screen.
     */
    protected open fun hideKeyboard(windowToken: IBinder?) {
        if (windowToken != null) {
            val inputManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A subclass that overrides this without registering leaves onDestroy's unregisterReceiver to
     * throw, and that exception is caught and printed there.
     */
    protected open fun registerFinishReceiver() {
        if (finishReceiver != null) {
            val filter = IntentFilter()
            filter.addAction(BroadcastActions.exitAppAction)
            registerReceiver(finishReceiver, filter)
        }
    }

    /**
     * 左滑退出当前Activity，需要使用者手动调用
     * @param isSlidr 是否允许左滑退出当前Activity
     */
    protected open fun setSlideBackEnabled(isSlidr: Boolean) {
        // With edge(false) the drag can start anywhere on the screen, and the activity finishes
        // only after the drag passes half the screen width.
        if (isSlidr) {
            Slidr.attach(this, SlidrConfig.Builder().position(SlidrPosition.LEFT)
                .edge(false)
                .distanceThreshold(0.5f).build())
        }
    }

    /**
     * 根据View的背景色设置状态栏颜色，取不到时使用白色
     */
    protected open fun setStatusBarColorFromView(view: View) {
        StatusBarUtil.setDarkMode(this);
        try {
            // Only a solid ColorDrawable has a colour to read; gradients, images or a null
            // background fall back to white.
            if (view.background is ColorDrawable) {
                val viewColor = (view.background as ColorDrawable).color
                if (viewColor == Color.parseColor("#FFFFFF")) {
                    StatusBarUtil.setColor(this, Color.WHITE);
                } else {
                    StatusBarUtil.setColor(this, viewColor);
                }
            } else {
                StatusBarUtil.setColor(this, Color.WHITE);
            }
        } catch (e: Exception) {
            e.printStackTrace();
            StatusBarUtil.setColor(this, Color.WHITE);
        }
    }

    /**
     * 左滑退出当前Activity，需要使用者手动调用
     * @param isSlidr 是否允许左滑退出当前Activity
     */
    protected open fun setSlideBackEnabledWithRatio(isSlidr: Boolean, ratio: Float) {
        // Same as setSlideBackEnabled, but the finish threshold is the given fraction of the
        // width; for example, 0.3f finishes after a drag of 30%.
        if (isSlidr) {
            Slidr.attach(this, SlidrConfig.Builder().position(SlidrPosition.LEFT)
                .edge(false)
                .primaryColor(Color.RED)
                .distanceThreshold(ratio).build())
        }
    }

    /**
     * Dismissing is skipped once the activity is finishing, and any exception from dismiss is
     * printed and swallowed rather than crashing.
     */
    open fun cleanDialog() {
        try {
            if (!isFinishing && loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        // setToDefaults clears every field of the requested override, not only fontScale, so
        // contexts built from this activity use a default configuration.
        overrideConfiguration.setToDefaults()
        return super.createConfigurationContext(overrideConfiguration)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The check runs only on ACTION_DOWN, so the keyboard is hidden once per gesture and
        // before the touch reaches the views.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShoulHideInput(v, ev)) {
                // v is not null here because isShoulHideInput returns true only when v is an
                // EditText.
                hideKeyboard(v!!.windowToken)
            }
        }
        // An exception thrown while dispatching to the views is shown as a toast, and the event is
        // reported as consumed.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: java.lang.Exception) {
            TCToastUtils.showToast(this, e.message)
            true
        }
    }

    override fun getResources(): Resources {
        return try {
            val res = super.getResources()
            // When the system font scale is not 1.0, the whole configuration is replaced with
            // defaults, so sp text renders as at scale 1; every later call finds scale 1.0 and
            // skips this.
            if (res != null && res.configuration.fontScale != 1.0f) {
                val newConfig = Configuration()
                newConfig.setToDefaults()
                res.updateConfiguration(newConfig, res.displayMetrics)
            }
            res
        } catch (e: Exception) {
            e.printStackTrace()
            super.getResources()
        }
    }

    /**
     * The bounds test is exclusive at every edge; for example, an EditText at (100,200) of size
     * 300x80 spans x 100–400 and y 200–280, so a touch at (150,250) returns false, while (100,250)
     * or (50,250) returns true; a null focus or any non-EditText view returns false.
     */
    open fun isShoulHideInput(v: View?, ev: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            val editText = v
            editText.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + editText.height
            val right = left + editText.width
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f) {
            // Reading resources calls the overridden getResources, which resets font scale before
            // super handles the change.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On Android 8.0 a fixed orientation can throw for translucent activities, so on that
        // level the declared orientation is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        LogUtil.getInstance().d("==onCreate:$this")
        // Fills the ARouter-injected fields from the intent before the layout and the init hooks
        // read them.
        ARouter.getInstance().inject(this)
        registerFinishReceiver()
        binding = DataBindingUtil.setContentView(this, getLayoutView())
        if (useDeclaredTitleBar()) {
            // Replacing the content view detaches binding.root from the window, which is what lets
            // it be added into titleBarLayout below.
            setContentView(ResourceIds.LayoutIds.titleBarContainer)
            titleBarLayout = findViewById(ResourceIds.ViewIds.titleBarLayout)
            if (titleBarLayout != null) {
                titleBar = titleBarLayout!!.findViewById<View>(ResourceIds.ViewIds.titleBar) as RelativeLayout?
            }
            titleBarLayout?.addView(binding.root)
        } else {
            // Without the shared title bar, the layout is drawn under a transparent status bar.
            setTransparentForWindow()
        }
        init()
    }

    /**
     * Layout resource id handed to DataBindingUtil.setContentView in onCreate.
     */
    abstract fun getLayoutView(): Int

    /**
     * 初始化View
     */
    abstract fun initView()

    abstract fun initData()
    abstract fun addListener()

    open fun destoryBimap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap!!.isRecycled) {

        }
    }

    open fun setTransparentForWindow() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun onDestroy() {
        LogUtil.getInstance().d("==onDestroy:$this")
        // Unregistering a receiver that was never registered throws; that exception is caught and
        // printed so onDestroy still reaches super.
        try {
            if (finishReceiver != null) {
                unregisterReceiver(finishReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.getInstance().d("==onPause:$this")
        // Both analytics agents get a page pause here that pairs with the resume calls in
        // onResume.
        TurboAgent.onPagePause(this)
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        TurboAgent.onPageResume(this)
        // The invite check runs on every resume, including a return from another screen.
        InviteDialogs.checkAndShowInviteTask(this)
        MobclickAgent.onResume(this);
    }

    /**
     * The titleBar lookup returns early when useDeclaredTitleBar is false, unless the screen's own
     * layout has a view with that id.
     */
    open fun showBack() {
        if (findViewById<View>(ResourceIds.ViewIds.titleBar) == null) {
            return;
        }
        findViewById<View>(ResourceIds.ViewIds.backImage)?.visibility = View.VISIBLE
        // The click goes through finishSelf so that subclasses can change what back does.
        findViewById<View>(ResourceIds.ViewIds.backImage)?.setOnClickListener { finishSelf() }
    }

    open fun showDialog() {
        if (!isFinishing && loadingDialog != null) {
            loadingDialog!!.show()
        }
    }

    open fun isDialogShowing(): Boolean {
        return if (loadingDialog != null) {
            loadingDialog!!.isShowing()
        } else false
    }

    open fun showBack(res: Int) {
        if (findViewById<View?>(ResourceIds.ViewIds.titleBar) == null) {
            return
        }
        (findViewById<View>(ResourceIds.ViewIds.backImage) as CustomImageView?)?.setImageResource(res)
        findViewById<View>(ResourceIds.ViewIds.backImage)?.visibility = View.VISIBLE
        // New wrap-content params centered vertically replace any size or position rules the back
        // image had in XML.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        findViewById<View>(ResourceIds.ViewIds.backImage)?.layoutParams = params
        findViewById<View>(ResourceIds.ViewIds.backImage)?.setOnClickListener { finishSelf() }
    }

    /**
     * The runnable runs on each tap; the text may be null.
     */
    open fun showLeftText(str: String?, runnable: Runnable) {
        if (findViewById<View?>(ResourceIds.ViewIds.titleBar) == null) {
            return
        }
        (findViewById<View>(ResourceIds.ViewIds.leftText) as TextView?)?.text = str
        findViewById<View>(ResourceIds.ViewIds.leftText)?.visibility = View.VISIBLE
        findViewById<View>(ResourceIds.ViewIds.leftText)?.setOnClickListener { runnable.run() }
    }

    open fun showLeftText(str: Int, runnable: Runnable) {
        if (findViewById<View?>(ResourceIds.ViewIds.titleBar) == null) {
            return
        }
        (findViewById<View>(ResourceIds.ViewIds.leftText) as TextView?)?.setText(str)
        findViewById<View>(ResourceIds.ViewIds.leftText)?.visibility = View.VISIBLE
        findViewById<View>(ResourceIds.ViewIds.leftText)?.setOnClickListener { runnable.run() }
    }

    open fun showRightImage(res: Int, runnable: Runnable) {
        if (findViewById<View?>(ResourceIds.ViewIds.titleBar) == null) {
            return
        }
        // Passing -1 keeps the image from the layout while still showing the view and setting its
        // click handler.
        if (res != -1) {
            (findViewById<View>(ResourceIds.ViewIds.rightImage) as CustomImageView?)?.setImageResource(res)
        }
        findViewById<View>(ResourceIds.ViewIds.rightImage)?.visibility = View.VISIBLE
        findViewById<View>(ResourceIds.ViewIds.rightImage)?.setOnClickListener { runnable.run() }
    }

    /**
     * Shows the right-hand text and makes the runnable its click action.
     */
    open fun showRightText(res: String, runnable: Runnable) {
        if (findViewById<View?>(ResourceIds.ViewIds.titleBar) == null) {
            return
        }
        (findViewById<View>(ResourceIds.ViewIds.rightText) as TextView?)?.text = res
        findViewById<View>(ResourceIds.ViewIds.rightText)?.visibility = View.VISIBLE
        findViewById<View>(ResourceIds.ViewIds.rightText)?.setOnClickListener { runnable.run() }
    }

    /**
     * The title view is made visible as well, since the layout may declare it hidden.
     */
    open fun showTitle(title: String) {
        if (findViewById<View?>(ResourceIds.ViewIds.titleBar) == null) {
            return
        }
        (findViewById<View>(ResourceIds.ViewIds.title) as TextView?)?.text = title
        findViewById<View>(ResourceIds.ViewIds.title)?.visibility = View.VISIBLE
    }

    open fun showTitle(title: Int) {
        if (findViewById<View?>(ResourceIds.ViewIds.titleBar) == null) {
            return
        }
        (findViewById<View>(ResourceIds.ViewIds.title) as TextView?)?.setText(title)
        findViewById<View>(ResourceIds.ViewIds.title)?.visibility = View.VISIBLE
    }

    /**
     * Override to return false to skip the title bar container and have onCreate set a transparent
     * window instead.
     */
    open fun useDeclaredTitleBar(): Boolean {
        return true
    }

    protected open fun finishSelf() {
        finish()
    }

    /**
     * The layout holding the title bar and the screen's own layout; null when the screen declares
     * no title bar (the topic screens read it under either name).
     */
    val contentLayout: LinearLayout?
        get() = titleBarLayout

    /**
     * Same value as contentLayout, for callers that use the getter form.
     */
    fun getTitleLayout(): LinearLayout? = titleBarLayout

    /** Gives the status bar the colour of the title layout's background. */
    open fun setupTitleLayout(layout: View) {
        setStatusBarColorFromView(layout)
    }
}
