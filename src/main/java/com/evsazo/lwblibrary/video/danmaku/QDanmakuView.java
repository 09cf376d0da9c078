/*
 * Shows bullet-comment (danmaku) items over a video as a player control component, and the player
 * drives it through play-state callbacks. Every constructor runs setupDanmaku, which builds the
 * shared context, a parser and the touch handler. onPlayStateChanged and restartDanmaku then
 * prepare, resume, pause, clear or release the view with them. Each add method takes an item from
 * the context's pool, fills it, sets the context's cache stuffer, and hands the item to
 * addDanmaku. User items that carry an image URL are finished and added on a new thread once the
 * avatar has loaded.
 */
package com.evsazo.lwblibrary.video.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.bean.danmaku.BuyUserBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.Recycler;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import master.flame.danmaku.ui.widget.DanmakuView;

import qmyx.drawable.DanmakuImageSpan;
import qmyx.danmaku.render.DanmakuPlayer;
import qmyx.model.DanmakuTimer;
import qmyx.model.DanmakuItem;
import qmyx.model.DanmakuHit;
import qmyx.core.DanmakuContext;
import qmyx.core.TaskResult;
import qmyx.core.ArrayDanmakuList;
import qmyx.parser.DanmakuBuilder;
import qmyx.touch.DanmakuHandler;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Inherits drawing and timing from the library's DanmakuView and implements IControlComponent, so
 * a player controller can host it and forward play states to it.
 */
public class QDanmakuView extends DanmakuView implements IControlComponent {

    /**
     * Shared by every add method and by each prepare call. Its pool creates all items, and each
     * add method replaces its cache stuffer.
     */
    private DanmakuContext config;
    /**
     * Passed with config to every prepare call, from both restartDanmaku and play state 1.
     */
    private DanmakuBuilder parser;
    /**
     * A field initializer runs after the View superclass constructor, so getContext() is already
     * valid here. Only a single tap up is acted on; the other callbacks return false or do
     * nothing.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) { return false; }

        @Override
        public void onShowPress(MotionEvent e) { }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean consumed = false;
            // danmakuHandler is created in setupDanmaku, which every constructor calls, so it
            // exists before any touch arrives.
            DanmakuHit result = danmakuHandler.findDanmakusAt(e.getX(), e.getY());
            if (result == null || result.isEmpty()) {
                // The logged flag is still false here, because it is read before the blank-click
                // result is assigned.
                Log.e("TAG", "onSingleTapUp clickDanmakus:" + (result == null ? 0 : result.size()) + "/isEventConsumed:" + consumed);
                consumed = danmakuHandler.consumeBlankClick();
            } else {
                // The hit list and the still-false flag go to the handler, which decides whether
                // the tap is consumed.
                consumed = danmakuHandler.consumeClick(result, consumed);
            }
            return consumed;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }
    });
    /**
     * setupDanmaku reads this field to choose between a supplied callback and the default one.
     * setCallback keeps it equal to whatever was last installed.
     */
    private DanmakuPlayer.Callback callback;
    private DanmakuHandler danmakuHandler;

    /**
     * The callback is stored before setupDanmaku runs, so the caller's callback replaces the
     * default one. Three lines is the default maximum.
     */
    public QDanmakuView(@NonNull Context context, DanmakuPlayer.Callback callback) {
        super(context);
        this.callback = callback;
        setupDanmaku(3);
    }

    /**
     * The line value becomes the entry stored under key 1 of the maximum-lines map.
     */
    public QDanmakuView(@NonNull Context context, int line, DanmakuPlayer.Callback callback) {
        super(context);
        this.callback = callback;
        setupDanmaku(line);
    }

    /**
     * The callback is null on this path, so the default callback is installed, and it starts
     * playback once preparation finishes.
     */
    public QDanmakuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDanmaku(3);
    }

    public QDanmakuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDanmaku(3);
    }

    /**
     * 图片转drawable
     */
    private BitmapDrawable loadImageDrawable(String imageUrl) {
        BitmapDrawable drawable = null;
        // Opens and reads the URL stream on the calling thread, so on Android it cannot run on the
        // main thread. An IOException is logged and null is returned.
        try {
            drawable = (BitmapDrawable) Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawable;
    }

    /**
     * config, parser and the handler are all created here, so this must run before any add method
     * or prepare call.
     */
    private void setupDanmaku(int line) {
        danmakuHandler = DanmakuHandler.create(this);
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, line); // 滚动弹幕最大显示行数
        config = DanmakuContext.create();
        // The TaskResult stuffer is only the starting value. addTextDanmaku and addUserDanmaku
        // switch it to StyledDanmakuDrawer and addSystemDanmaku switches it back, so the most
        // recent add call decides the stuffer in use.
        config.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new TaskResult(), null).setMaximumLines(maxLinesPair)
                .preventOverlapping(null).setDanmakuMargin(40);

        // Each parse returns a new ArrayDanmakuList, so the displayed items come from the add
        // methods rather than from parsed input.
        parser = new DanmakuBuilder() {
            @Override
            protected DanmakuHit parse() {
                return new ArrayDanmakuList();
            }
        };

        // callback is non-null here only when one of the two callback constructors stored it
        // first.
        if (callback != null) {
            setCallback(callback);
        } else {
            setCallback(new DanmakuPlayer.Callback() {
                @Override
                public void prepared() {
                    LogUtil.Companion.d("##prepared");
                    // Starting inside prepared() means restartDanmaku and play state 1 lead to
                    // playback without any further call from outside.
                    QDanmakuView.this.start();
                }

                @Override
                public void danmakuShown(DanmakuItem danmaku) {}

                @Override
                public void updateTimer(DanmakuTimer timer) {}

                @Override
                public void drawingFinished() {
                    LogUtil.Companion.d("##drawingFinished");
                }
            });
        }
        LogUtil.Companion.d("==BuildConfig.DEBUG:" + false);
        // Turns off the frame-rate overlay that DanmakuView can draw.
        showFPS(false);
    }

    private SpannableStringBuilder buildContentText(Drawable drawable, String content, boolean isSelf) {
        // The six placeholder characters of "bitmap" are covered by the image span (range 0 to 6),
        // and two tabs separate the image from the content. For content "hi" the text becomes
        // "bitmap\t\thi", and its first six characters are drawn as the image. With a null
        // drawable neither the placeholder nor the tabs are added, and only the content is shown.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (drawable != null) {
            ssb.append("bitmap"); // 占位内容
            DanmakuImageSpan span = new DanmakuImageSpan(drawable); // 图片Span
            ssb.append("\t\t"); // 添加占位符
            ssb.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 设置Span
        }
        ssb.append(content); // 添加内容文本
        return ssb;
    }

    /**
     * 获取到bitmap
     */
    private void decorateWithAvatar(BuyUserBean bean, DanmakuItem item) {
        // Runs on the worker thread started by addUserDanmaku, so a blocking image fetch here does
        // not stall the caller.
        Bitmap bitmap = BitmapUtil.getBitmap(bean.getImg());
        // If Recycler reports the bitmap as recycled, the item falls back to text only, but it is
        // still added.
        if(!Recycler.isRecycled(bitmap)){
            //加载用户头像图片,设置缩放
            Bitmap oldBitmap = BitmapUtil.transform(bitmap);
            Drawable bitmapDrawable = new BitmapDrawable(oldBitmap);
            // The avatar is a square 17 dp on each side; for example, about 34 px at density 2.0.
            int size = PlayerUtils.dp2px(getContext(),17f);
            bitmapDrawable.setBounds(0,0,size,size);
            // Because the drawable is non-null, the first six characters of the text are drawn as
            // the avatar image.
            item.text = buildContentText(bitmapDrawable,bean.getInfo(),bean.isSelf());
            item.padding = getResources().getDimensionPixelOffset(ResourceIds.DimenIds.danmaku_padding);
        }else{
            item.text = buildContentText(null,bean.getInfo(),bean.isSelf());
            item.padding = getResources().getDimensionPixelOffset(ResourceIds.DimenIds.danmaku_padding);
        }
        // Both branches reach this call, and it is made on the worker thread, not the UI thread.
        addDanmaku(item);
    }

    /**
     * 添加文字弹幕
     * @param id 弹幕标识
     * @param text 弹幕内容
     * @param time 显示时间，为0时在当前时间后显示
     * @param isSelf 是否自己发送
     */
    public void addTextDanmaku(String id,String text,long time,boolean isSelf) {
        // Null or empty text returns before an item is taken from the pool.
        if (text == null || text.equals("")) {
            return;
        }
        //设置绘制器
        config.setCacheStuffer(new StyledDanmakuDrawer(),null);
        DanmakuItem item = config.danmakuPool.createDanmaku(1);
        if (item == null) {
            return;
        }
        //图标
        Drawable bitmapDrawable = ContextCompat.getDrawable(getContext(), ResourceIds.DrawableIds.danmaku_icon);
        int size = PlayerUtils.dp2px(getContext(),24f);
        bitmapDrawable.setBounds(0,0,size,size);
        //设置
        item.text = "\t" + text + "\t";
        item.textSize = PlayerUtils.dp2px(getContext(), 13);
        item.tag = id;
        // With position -1, StyledDanmakuDrawer always takes its plain rounded-rectangle branch,
        // never the gradient branch.
        item.position = -1;
        item.priority = 0;
        item.isLive = false;
        // A time of 0 schedules the item just after the current time. For example, a current time
        // of 5000 gives 6200.
        if(time == 0){
            item.setTime(getCurrentTime() + 1200);
        }else{
            item.setTime(time);
        }
        item.textColor = Color.WHITE;
        item.textShadowColor = Color.WHITE;
        // StyledDanmakuDrawer reads userId: 1 selects the red-tinted background and 0 selects the
        // grey one.
        item.userId = (isSelf?1:0);
        addDanmaku(item);
    }

    /**
     * 重启弹幕
     */
    public void restartDanmaku(){
        // The view is stopped only if it was prepared. It is then prepared again with the same
        // parser and config, and the default callback restarts it.
        if(isPrepared()){
            stop();
        }
        LogUtil.Companion.d("==mParser:" + parser + "/mContext:" + config);
        prepare(parser, config);
    }

    /**
     * 添加系统弹幕
     * @param text 弹幕内容
     * @param isSelf 是否自己发送
     */
    public void addSystemDanmaku(String text, boolean isSelf) {
        // The plain TaskResult stuffer means StyledDanmakuDrawer backgrounds are not drawn for
        // items shown after this call.
        config.setCacheStuffer(new TaskResult(),null);
        DanmakuItem item = config.danmakuPool.createDanmaku(1);
        if (item == null) {
            return;
        }
        item.text = text;
        item.priority = 0;
        item.isLive = false;
        // There is no caller-supplied time; a system item is always scheduled 1800 after the
        // current time.
        item.setTime(getCurrentTime() + 1800);
        item.textSize = PlayerUtils.sp2px(getContext(), isSelf ? 12 : 12);
        item.textColor = Color.WHITE;
        item.textShadowColor = Color.GRAY;
        item.position = -1;
        // Your own system message gets a red border, and any other gets a transparent one.
        item.borderColor = isSelf ? Color.RED:Color.TRANSPARENT;
        addDanmaku(item);
    }

    /**
     * 添加用户付费弹幕
     *
     */
    public void addUserDanmaku(BuyUserBean userBean) {
        // Returns before a pool item is taken when the bean is null or its info text is empty.
        if (userBean == null || userBean.getInfo().equals("")) {
            return;
        }
        //设置绘制器
        config.setCacheStuffer(new StyledDanmakuDrawer(),null);
        DanmakuItem item = config.danmakuPool.createDanmaku(1);
        if (item == null) {
            return;
        }
        item.textSize = PlayerUtils.dp2px(getContext(), 12);
        item.tag = userBean.getId();
        item.priority = 0;
        item.isLive = false;
        // The bean's time is used as it is, with no fallback for 0, unlike addTextDanmaku.
        item.setTime(userBean.getTime());
        item.textColor = Color.WHITE;
        item.textShadowColor = Color.WHITE;
        item.userId = (userBean.isSelf()?1:0);
        // Any position other than -1, together with an int[] background, sends the item down
        // StyledDanmakuDrawer's gradient branch.
        item.position = userBean.getIndex();
        item.padding = PlayerUtils.dp2px(getContext(),1f);
        // backGround is set only when colours are present. Without them the drawer uses the plain
        // grey or red branch.
        if(userBean.getColors() != null){
            item.backGround = userBean.getColors();
        }
        // With an image URL, the item's text is set and the item is added only after
        // decorateWithAvatar finishes on the new thread.
        if(!TextUtils.isEmpty(userBean.getImg()) && !userBean.getImg().equals("")){
            //开启线程获取图片
            new Thread(() -> decorateWithAvatar(userBean,item)).start();
        }else{
            // With no image, the info text wrapped in tabs is added at once on the caller's
            // thread.
            item.text = "\t" + userBean.getInfo() + "\t";
            addDanmaku(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector for tap lookup, but its result is ignored; the method
        // returns what DanmakuView's handling returns.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Whether the items given so far have all been drawn; the older video detail sets it when its
     * callback hears drawingFinished and clears it when it changes video.
     */
    private boolean drawingFinished;

    /**
     * Only stores the flag; no drawing logic shown here reads it.
     */
    public void setDrawingFinished(boolean drawingFinished) {
        this.drawingFinished = drawingFinished;
    }

    @Override
    public void setCallback(DanmakuPlayer.Callback callback) {
        // The superclass installs the callback first, and the field is then updated to match it.
        super.setCallback(callback);
        this.callback = callback;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The pause and resume cases are guarded by isPrepared, so those states are ignored before
        // a prepare. State 5 clears the items and pauses without that guard. Values not listed do
        // nothing.
        switch (playState) {
            case 0:
                release();
                break;
            // Does the same as restartDanmaku: stops if prepared, then prepares again.
            case 1:
                if(isPrepared()){
                    stop();
                }
                prepare(parser, config);
                break;
            case 3:
                if (isPrepared()) {
                    resume();
                }
                break;
            case 4:
                if (isPrepared()) {
                    pause();
                }
                break;
            case 5:
                clear();
                pause();
                break;
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {

    }

    @Override
    public View getView() {
        // The controller adds this view itself as the component's view.
        return this;
    }

    /**
     * A new instance is made on each addTextDanmaku or addUserDanmaku call, so index and
     * lastPosition start fresh each time. Its one Paint is reused across draws, so each branch
     * sets the shader and colour it needs.
     */
    private class StyledDanmakuDrawer extends TaskResult {
        final Paint paint = new Paint();
        /**
         * Counts the gradient backgrounds drawn by this instance. Its parity picks the colour
         * pair.
         */
        private int index = 0; // 记录已经处理的弹幕数量
        /**
         * The position of the last item drawn with a gradient. A later item with the same position
         * is drawn with no background.
         */
        private int lastPosition;

       StyledDanmakuDrawer(){
            super();
            lastPosition = -1;
        }

        @Override
        public void drawStroke(DanmakuItem danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }
        @Override
        public void drawBackground(DanmakuItem danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            // Clearing the shader stops a gradient from the previous draw leaking into the plain
            // branches.
            paint.setShader(null);
            //处理监听绘制
            if(danmaku.isClick){
                RectF rectF = new RectF(0, 0, 0, 0);
                canvas.drawRoundRect(rectF, 0, 0, paint);
                return;
            }
            // instanceof is also false for null, so only an int[] background can reach the
            // gradient branch.
            if (danmaku.backGround != null && danmaku.backGround instanceof int[]) {
                if(danmaku.position != -1){
                    // The rectangle extends danmaku_padding past the text on the left and on the
                    // right.
                    RectF rectF = new RectF(
                            left - getResources().getDimensionPixelOffset(ResourceIds.DimenIds.danmaku_padding),
                            top ,
                            left +  danmaku.paintWidth + getResources().getDimensionPixelOffset(ResourceIds.DimenIds.danmaku_padding),
                            top + danmaku.paintHeight
                    );
                    // Successive items that share a position get one gradient. For example,
                    // positions 2, 2, 3: the first and third get a gradient and the second gets
                    // nothing.
                    if(lastPosition == danmaku.position){
                        return;
                    }else{
                        // The first colour fills up to the midpoint, then blends into the second
                        // colour by the end.
                        float[] positions = new float[] { 0.5f,1.0f };
                        // An even index selects the first pair and an odd index the second. The
                        // first gradient uses index 0, the next uses 1, and so on alternately.
                        int[] colors = index % 2 == 0 ?
                                new int[]{ Color.parseColor("#D53FFA"), Color.parseColor("#17D53FFA") } :
                                new int[]{ Color.parseColor("#FF9737"), Color.parseColor("#FF9737") };
                        lastPosition = danmaku.position; // 更新为当前的 position
                        index++; // 切换到下一组渐变色
                        // 设置渐变背景
                        LinearGradient gradient = new LinearGradient(rectF.left, 0,
                                rectF.left + danmaku.paintWidth, rectF.top + danmaku.paintHeight,
                                colors, positions, Shader.TileMode.CLAMP);
                        paint.setShader(gradient);
                        canvas.drawRoundRect(rectF, PlayerUtils.dp2px(getContext(), 20), PlayerUtils.dp2px(getContext(), 20), paint);
                    }
                }else{
                    // 设置文字为加粗
                    if(danmaku.userId != 0){
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                        paint.setColor(Color.parseColor("#65DD1A21"));
                    }else{
                        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        paint.setColor(Color.parseColor("#65777777"));
                    }
                    int radiusDp = PlayerUtils.dp2px(getContext(), 20);
                    RectF rectF = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
                    canvas.drawRoundRect(rectF, radiusDp, radiusDp, paint);
                }
            }else{
                // 设置文字为加粗
                if(danmaku.userId != 0){
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    paint.setColor(Color.parseColor("#65DD1A21"));
                }else{
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    paint.setColor(Color.parseColor("#65777777"));
                }
                int radiusDp = PlayerUtils.dp2px(getContext(), 20);
                RectF rectF = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
                canvas.drawRoundRect(rectF, radiusDp, radiusDp, paint);
            }
        }

        @Override
        public void measure(DanmakuItem danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Clicked items are not measured at all. Others get 4 dp padding first, which replaces
            // any padding the add methods set.
            if(!danmaku.isClick){
                danmaku.padding = PlayerUtils.dp2px(getContext(), 4);
                super.measure(danmaku, paint, fromWorkerThread);
            }
        }
    }

    /**
     * Draws the same grey rounded rectangle behind every item, whatever the item's fields hold.
     */
    private class BackgroundDanmakuDrawer extends TaskResult {
        final Paint paint = new Paint();
        private boolean isUser;

        public BackgroundDanmakuDrawer(boolean isUser) {
            super();
            this.isUser = isUser;
        }
        @Override
        public void drawStroke(DanmakuItem danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }

        @Override
        public void drawBackground(DanmakuItem danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#65777777"));
            int radiusDp = PlayerUtils.dp2px(getContext(), 20);
            RectF rectF = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
            canvas.drawRoundRect(rectF, radiusDp, radiusDp, paint);
        }

        @Override
        public void measure(DanmakuItem danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Padding is forced to 4 dp before the superclass measures, so the background fits the
            // padded text.
            danmaku.padding = PlayerUtils.dp2px(getContext(), 4);
            super.measure(danmaku, paint, fromWorkerThread);
        }
    }
}
