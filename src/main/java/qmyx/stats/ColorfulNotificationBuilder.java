/*
 * Builds a MIUI notification with an icon, a title, text, an optional clickable button and a
 * background. The background is a solid color, a bitmap, or neither. The setters store values only
 * when the base class enabled the custom layout. onBuild fills the inflated RemoteViews and picks
 * the background by precedence: color first, then image, else the decorated system style on API 24
 * and up. Text colors follow the background's darkness through isDarkColor. With the custom layout
 * off, onBuild hands title, text and large icon to the plain builder.
 */
package qmyx.stats;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.xiaomi.push.service.o00000O0;

import java.lang.reflect.Constructor;

import app.log.LogUtil2;

/**
 * 实现一个增强型通知
 * 包含一个背景（颜色或图片），一个按钮，一个ICON，包含标题、文案
 * <p/>
 * 1. 具有一个按钮，支持点击动作，可以自定义其背景颜色，按钮文字颜色根据背景颜色深浅调整；
 * 2. 如果设置背景颜色，文字颜色根据背景颜色深浅自动调整；
 * 3. 背景图片宽度为984，高度数值位[177,207]；
 * 4. 具有主标题和副标题；
 * 5. 具有一个ICON
 *
 */
public class ColorfulNotificationBuilder extends BaseStyleBuilder {
    private Bitmap bgImage;
    private CharSequence buttonText;
    /**
     * 16777216 marks each of these three colors as not set; onBuild checks for it before using
     * them.
     */
    private int imageTextColor = 16777216;
    private int bgColor = 16777216;
    private int buttonBgColor = 16777216;
    private PendingIntent buttonIntent;

    public ColorfulNotificationBuilder(Context ctx, int appIconId, String notifyKey) {
        super(ctx, appIconId, notifyKey);
    }

    @Override
    protected String getLayoutName() {
        return "notification_colorful";
    }

    @Override
    protected String getCopyLayoutName() {
        return "notification_colorful_copy";
    }

    /**
     * 设置按钮文案和动作
     *
     * @param buttonText   文案
     * @param buttonIntent 点击动作
     * @return builder
     */
    public ColorfulNotificationBuilder setButton(CharSequence buttonText, PendingIntent buttonIntent) {
        if (isCustomLayoutEnabled()) {
            // The button is also registered as a regular action with icon 0, so it goes into the
            // mipush.customActions extras; a second call adds a second action while the fields
            // keep the latest.
            super.addActionWithIntent(0, buttonText, buttonIntent);
            this.buttonText = buttonText;
            this.buttonIntent = buttonIntent;
        }
        return this;
    }

    /**
     * 设置背景图片
     *
     * @param image 图片宽度必需为984，高度在[177,207]之间，否则视为不合法
     * @return builder
     */
    public ColorfulNotificationBuilder setBgImage(Bitmap image) {
        if (isCustomLayoutEnabled() && null != image) {
            // Width exactly 984 and height 177 to 207 inclusive: 984x192 is kept, while 984x220 is
            // logged and ignored.
            if (image.getWidth() == 984 && image.getHeight() >= 177 && image.getHeight() <= 207) {
                bgImage = image;
            } else {
                LogUtil2.logError("colorful notification bg image resolution error, must [984*177, 984*207]");
            }
        }
        return this;
    }

    public ColorfulNotificationBuilder setButtonBgColor(String color) {
        if (isCustomLayoutEnabled() && !TextUtils.isEmpty(color)) {
            // An unparseable string is logged and the previous value, possibly the unset marker,
            // is kept; the same holds for the two color setters below.
            try {
                buttonBgColor = Color.parseColor(color);
            } catch (Exception e) {
                LogUtil2.logError("parse colorful notification button bg color error");
            }
        }
        return this;
    }

    public ColorfulNotificationBuilder setImageTextColor(String color) {
        if (isCustomLayoutEnabled() && !TextUtils.isEmpty(color)) {
            try {
                imageTextColor = Color.parseColor(color);
            } catch (Exception e) {
                LogUtil2.logError("parse colorful notification image text color error");
            }
        }
        return this;
    }

    public ColorfulNotificationBuilder setBgColor(String color) {
        if (isCustomLayoutEnabled() && !TextUtils.isEmpty(color)) {
            try {
                bgColor = Color.parseColor(color);
            } catch (Exception e) {
                LogUtil2.logError("parse colorful notification bg color error");
            }
        }
        return this;
    }

    private Drawable createRoundRectDrawable(int color, int width, int height, float radius) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // Eight values give the x and y radius of each of the four corners; null inset and inner
        // radii make a filled rounded rectangle.
        shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        // Fixes the drawable's reported intrinsic size to the pixel values given.
        shapeDrawable.setIntrinsicWidth(width);
        shapeDrawable.setIntrinsicHeight(height);
        return shapeDrawable;
    }

    private void applyPaddingAndTextColor(RemoteViews remoteViews, int container, int title, int content, boolean isdark) {
        // Horizontal padding of 6dp, e.g. 18 px at density 3, insets the text from the background
        // edges.
        int padding = dpToPx(6.0f);
        remoteViews.setViewPadding(container, padding, 0, padding, 0);
        // True means white text; each caller passes its own darkness result, and the color and
        // image branches compute it differently.
        if (isdark) {
            remoteViews.setTextColor(title, Color.WHITE);
            remoteViews.setTextColor(content, Color.WHITE);
        } else {
            remoteViews.setTextColor(title, Color.BLACK);
            remoteViews.setTextColor(content, Color.BLACK);
        }
    }

    @Override
    public void onBuild() {
        // Everything below writes into the RemoteViews, which exists only when the custom layout
        // was enabled.
        if (isCustomLayoutEnabled()) {
            super.onBuild();
            Resources res = getContext().getResources();
            String pkg = getContext().getPackageName();

            // icon
            int icon = getResourceId(res, "icon", "id", pkg);
            // A large icon given through setLargeIcon takes the icon view; otherwise the app icon
            // is loaded.
            if (null == largeIcon) {
                setIconView(icon);
            } else {
                getRemoteViews().setImageViewBitmap(icon, largeIcon);
            }

            // title & content
            int title = getResourceId(res, "title", "id", pkg);
            int content = getResourceId(res, "content", "id", pkg);
            getRemoteViews().setTextViewText(title, contentTitle);
            getRemoteViews().setTextViewText(content, contentText);

            // button
            if (!TextUtils.isEmpty(buttonText)) {
                // The button shows only with non-empty text; its container is made visible and
                // gets the click intent.
                int buttonContainer = getResourceId(res, "buttonContainer", "id", pkg);
                int button = getResourceId(res, "button", "id", pkg);
                int buttonBg = getResourceId(res, "buttonBg", "id", pkg);
                getRemoteViews().setViewVisibility(buttonContainer, View.VISIBLE);
                getRemoteViews().setTextViewText(button, buttonText);
                getRemoteViews().setOnClickPendingIntent(buttonContainer, buttonIntent);
                // Without a button color, the layout's own button background and text color
                // remain.
                if (buttonBgColor != 16777216) {
                    // Pill shape of 70dp by 29dp with a radius of half the height; at density 3
                    // that is 210x87 px with radius 43.5.
                    int width = dpToPx(70.0f), height = dpToPx(29.0f);
                    Drawable shapeDrawable = createRoundRectDrawable(buttonBgColor, width, height, (float) (height / 2.0));
                    getRemoteViews().setImageViewBitmap(buttonBg, o00000O0.OooOOO(shapeDrawable));
                    getRemoteViews().setTextColor(button, isDarkColor(buttonBgColor) ? Color.WHITE : Color.BLACK);
                }
            }

            // bg
            int bg = getResourceId(res, "bg", "id", pkg);
            int container = getResourceId(res, "container", "id", pkg);
            // A set bgColor wins even when a background image was also accepted.
            if (bgColor != 16777216) {
                // Fixed 984x192 background, rounded with radius 30 on MIUI 10 and later and square
                // before that.
                if (DeviceUtils.getMiuiVersionCode(getContext()) >= 10) {
                    Drawable shapeDrawable = createRoundRectDrawable(bgColor, 984, 192, (float) 30.0);
                    getRemoteViews().setImageViewBitmap(bg, o00000O0.OooOOO(shapeDrawable));
                } else {
                    Drawable shapeDrawable = createRoundRectDrawable(bgColor, 984, 192, (float) 0.0);
                    getRemoteViews().setImageViewBitmap(bg, o00000O0.OooOOO(shapeDrawable));
                }
                // Dark backgrounds get white text, light ones black.
                applyPaddingAndTextColor(getRemoteViews(), container, title, content, isDarkColor(bgColor));

            } else if (null != bgImage) {
                // Rounding on MIUI 10 and later recycles bgImage, as roundBitmapCorners does with
                // any source.
                if (DeviceUtils.getMiuiVersionCode(getContext()) >= 10) {
                    getRemoteViews().setImageViewBitmap(bg, roundBitmapCorners(this.bgImage, 30f));
                } else {
                    getRemoteViews().setImageViewBitmap(bg, this.bgImage);
                }
                // The customParams color is used only when none was set directly; an empty value
                // leaves the marker.
                if (null != customParams && imageTextColor == 16777216) {
                    String textColor = customParams.get("notification_image_text_color");
                    setImageTextColor(textColor);
                }

                // Unset or light gives white text, and a dark color gives black: #000000 has luma
                // 0, so isDarkColor is true, isDark false, and the text is black.
                boolean isDark = imageTextColor == 16777216 || !isDarkColor(imageTextColor);
                applyPaddingAndTextColor(getRemoteViews(), container, title, content, isDark);

            } else {
                // Below API 24 nothing is hidden, and the layout shows as inflated with no
                // background set.
                if (Build.VERSION.SDK_INT >= 24) {
                    // hide icon and bg
                    getRemoteViews().setViewVisibility(icon, View.GONE);
                    getRemoteViews().setViewVisibility(bg, View.GONE);

                    // api >= 24, use DecoratedCustomViewStyle
                    String className = "android.app.Notification$DecoratedCustomViewStyle";
                    try {
                        Class<?> clazz = ClassLoaderHelper.loadClass(getContext(), className);
                        Constructor<?> decoratedCtor = clazz.getConstructor();
                        // Calls setStyle on this builder reflectively with a new
                        // DecoratedCustomViewStyle; any failure is only logged and the build goes
                        // on without a style.
                        Reflect.invokeMethod(this, "setStyle", decoratedCtor.newInstance());
                    } catch (Exception e) {
                        LogUtil2.logError("load class " + className + " failed");
                    }
                }
            }

            // super.onBuild() put false under miui.customHeight; this later bundle sets it to
            // true.
            Bundle extras = new Bundle();
            extras.putBoolean("miui.customHeight", true);
            addExtrasCompat(extras);
            setCustomContent(getRemoteViews());
        } else {
            applyDefaultContent();
        }
    }

    @Override
    protected boolean isSupported() {
        // Runs from the base constructor; it needs MIUI and the icon, title and content ids, with
        // no MIUI version check.
        if (!DeviceUtils.isMiui()) {
            return false;
        }
        Resources res = getContext().getResources();
        String pkg = getContext().getPackageName();
        int icon = getResourceId(res, "icon", "id", pkg);
        int title = getResourceId(res, "title", "id", pkg);
        int content = getResourceId(res, "content", "id", pkg);

        return icon != 0 && title != 0 && content != 0;
    }
}
