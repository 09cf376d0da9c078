/*
 * Builds a banner-style notification on MIUI with a full-width background bitmap, a small icon and
 * a title, drawn into the RemoteViews that BaseStyleBuilder inflates. The setters take effect only
 * when the base class has enabled the custom layout, and isSupported settles that once, from the
 * base constructor. onBuild then fills the views. It falls back to plain title and text when the
 * custom layout is off or no valid banner was accepted.
 */
package qmyx.stats;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.LogUtil2;

/**
 * 实现一个增强型Banner
 * 包含一个自定义背景图，一个小ICON，一个标题
 *
 */
public class BannerNotificationBuilder extends BaseStyleBuilder {
    /**
     * 16777216 marks "no color set"; onBuild compares against it to decide whether to read the
     * color from customParams and whether to fall back to a white title.
     */
    private int textColor = 16777216;
    private Bitmap bannerBitmap, iconBitmap;

    public BannerNotificationBuilder(Context ctx, String notifyKey) {
        super(ctx, notifyKey);
    }

    @Override
    protected String getLayoutName() {
        return "notification_banner";
    }

    @Override
    protected String getCopyLayoutName() {
        return null;
    }

    @Override
    public void onBuild() {
        // A null banner means setBannerImage never kept one (wrong size, null, or custom layout
        // off), so the default system content is used instead.
        if (isCustomLayoutEnabled() && null != bannerBitmap) {
            super.onBuild();
            Resources res = getContext().getResources();
            String pkg = getContext().getPackageName();


            // 大图
            int bg = getResourceId(res, "bg", "id", pkg);
            // On MIUI 10 and later the banner gets rounded corners of radius 30;
            // roundBitmapCorners recycles the original, so the bitmap handed to setBannerImage
            // must not be reused after building.
            if (DeviceUtils.getMiuiVersionCode(getContext()) >= 10) {
                getRemoteViews().setImageViewBitmap(bg, roundBitmapCorners(this.bannerBitmap, 30f));
            } else {
                getRemoteViews().setImageViewBitmap(bg, this.bannerBitmap);
            }

            // 小图
            int icon = getResourceId(res, "icon", "id", pkg);
            // Without an explicit icon, setIconView loads the app icon for the notify key.
            if (null != iconBitmap) {
                getRemoteViews().setImageViewBitmap(icon, iconBitmap);
            } else {
                setIconView(icon);
            }

            // 标题
            int title = getResourceId(res, "title", "id", pkg);
            getRemoteViews().setTextViewText(title, contentTitle);
            // The customParams color is read only when no color was set directly, so setTextColor
            // wins; an empty or unparseable value leaves the unset marker in place.
            if (null != customParams && textColor == 16777216) {
                String colorString = customParams.get("notification_image_text_color");
                setTextColor(colorString);
            }
            // Unset gives white; otherwise a color that isDarkColor counts as dark (e.g. 0x336699
            // has luma about 93, under 192) makes the title black, and a light one makes it white.
            getRemoteViews().setTextColor(title, textColor == 16777216 ? Color.WHITE : (isDarkColor(textColor) ? Color.BLACK : Color.WHITE));
            setCustomContent(getRemoteViews());

            // super.onBuild() already put false under miui.customHeight; this later bundle sets it
            // to true for the banner.
            Bundle extras = new Bundle();
            extras.putBoolean("miui.customHeight", true);
            addExtrasCompat(extras);
        } else {
            applyDefaultContent();
        }
    }

    @Override
    protected boolean isSupported() {
        // Called from the base constructor before this class's field initializers run, so it may
        // check only the device and resources, not fields.
        if (!DeviceUtils.isMiui()) {
            return false;
        }

        Resources res = getContext().getResources();
        String pkg = getContext().getPackageName();
        int bg = getResourceId(getContext().getResources(), "bg", "id", getContext().getPackageName());
        int icon = getResourceId(res, "icon", "id", pkg);
        int title = getResourceId(res, "title", "id", pkg);

        // All three view ids must exist in the app's resources and MIUI must be version 9 or
        // later, or the builder stays on default content.
        return bg != 0 && icon != 0 && title != 0 && (DeviceUtils.getMiuiVersionCode(getContext()) >= 9);
    }

    /**
     * The banner layout has no large icon, so the image is dropped and applyDefaultContent later
     * finds largeIcon null.
     */
    @Override
    public BaseStyleBuilder setLargeIconImage(Bitmap image) {
        // 不使用大图标
        return this;
    }

    @Override
    public Notification.Builder setLargeIcon(Bitmap image) {
        return setLargeIconImage(image);
    }


    /**
     * 设置大图
     *
     * @param image 必填 图片的BitMap分辨率须为：984*184 ~ 984*1678，否则忽略
     */
    public BannerNotificationBuilder setBannerImage(Bitmap image) {
        if (isCustomLayoutEnabled() && null != image) {
            // Width must be exactly 984 and height 184 to 1678 inclusive: 984x600 is kept, while
            // 1080x600 is logged and ignored, leaving any earlier banner in place.
            if (image.getWidth() == 984 && 184 <= image.getHeight() && image.getHeight() <= 1678) {
                this.bannerBitmap = image;
            } else {
                LogUtil2.logError("colorful notification banner image resolution error, must belong to [984*184, 984*1678]");
            }
        }
        return this;
    }

    /**
     * 设置小图（选填），未设置时调用setIconView()方法加载应用图标
     *
     * @param image 图片
     * @return builder
     */
    public BannerNotificationBuilder setIconImage(Bitmap image) {
        // Ignored unless custom layout is enabled; with no icon kept, onBuild uses the app-icon
        // fallback.
        if (isCustomLayoutEnabled() && null != image) {
            this.iconBitmap = image;
        }
        return this;
    }

    /**
     * 设置标题颜色
     *
     * @param colorString 自定义标题颜色 （选填）
     */
    public BannerNotificationBuilder setTextColor(String colorString) {
        if (isCustomLayoutEnabled() && !TextUtils.isEmpty(colorString)) {
            try {
                // Color.parseColor throws on an unknown format; the error is logged and the
                // previous color kept.
                this.textColor = Color.parseColor(colorString);
            } catch (Exception e) {
                LogUtil2.logError("parse banner notification image text color error");
            }
        }
        return this;
    }
}
