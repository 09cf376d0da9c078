/*
 * Shared base for MIUI custom-layout notifications. The constructor picks a layout name, inflates
 * it into RemoteViews and asks the subclass through isSupported whether custom rendering is
 * enabled. The Notification.Builder setter overrides only record title, text, large icon, actions
 * and extra params. A subclass onBuild either fills the RemoteViews and calls super.onBuild(),
 * which packs the MIUI push extras, or calls applyDefaultContent to pass the recorded values to
 * the plain builder. The copy-layout choice depends on an already-posted notification with the
 * same id, so consecutive posts switch between the two layouts.
 */
package qmyx.stats;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.xiaomi.push.service.OooOO0;
import com.xiaomi.push.service.OooOO0O;
import com.xiaomi.push.service.o00000O0;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log.LogUtil2;

public abstract class BaseStyleBuilder extends NotificationBuilder {

    /**
     * Set once in inflateLayout; stays false when the layout resource is missing, which also
     * leaves remoteViews null.
     */
    private boolean customLayout;
    /**
     * Layout choice made at construction; onBuild writes it into the extras so the next post with
     * the same id can pick the other layout.
     */
    private boolean copyLayout;
    private RemoteViews remoteViews;
    private String notifyKey;
    /**
     * Holds the constructor's appIconId and is matched against the ids of posted
     * StatusBarNotifications.
     */
    private int notifyId;
    private ArrayList<Notification.Action> actions = new ArrayList<Notification.Action>();
    /**
     * Counts every addActionInternal call, null actions included, so it can run ahead of
     * actions.size().
     */
    private int actionCount = 0;

    protected CharSequence contentTitle;
    protected CharSequence contentText;
    protected Bitmap largeIcon;
    protected Map<String, String> customParams;


    public BaseStyleBuilder(Context ctx, String notifyKey) {
        this(ctx, 0, notifyKey);
    }

    private Bitmap loadIconBitmap() {
        return o00000O0.OooOOO(AppInfoUtils.getAppIcon(getContext(), this.notifyKey));
    }

    public BaseStyleBuilder(Context ctx, int appIconId, String notifyKey) {
        super(ctx);
        this.notifyKey = notifyKey;
        this.notifyId = appIconId;
        // Runs inside the constructor, so the subclass's getLayoutName, getCopyLayoutName and
        // isSupported are called before that subclass's own fields are initialized.
        inflateLayout();
    }

    protected abstract String getLayoutName();

    protected abstract String getCopyLayoutName();

    private String chooseLayoutName() {
        // Side effect: copyLayout is stored here and reused by onBuild.
        copyLayout = isCustomCopyLayout();
        return copyLayout ? getCopyLayoutName() : getLayoutName();
    }

    private void inflateLayout() {
        final int layoutId = getResourceId(getContext().getResources(), chooseLayoutName(), "layout", getContext().getPackageName());

        // getResourceId returning 0 means no layout of that name exists, and the custom layout
        // stays disabled.
        if (layoutId != 0) {
            remoteViews = new RemoteViews(getContext().getPackageName(), layoutId);
            customLayout = isSupported();
        } else {
            LogUtil2.logError("create RemoteViews failed, no such layout resource was found");
        }
    }

    protected abstract boolean isSupported();

    protected final boolean isCustomLayoutEnabled() {
        return customLayout;
    }


    public BaseStyleBuilder setContentTitleText(CharSequence title) {
        contentTitle = title;
        return this;
    }

    /**
     * These overrides only record values; nothing reaches the underlying builder until onBuild.
     */
    @Override
    public Notification.Builder setContentTitle(CharSequence title) {
        return setContentTitleText(title);
    }

    public BaseStyleBuilder setContentTextInternal(CharSequence text) {
        contentText = text;
        return this;
    }


    @Override
    public Notification.Builder setContentText(CharSequence text) {
        return setContentTextInternal(text);
    }

    public BaseStyleBuilder setLargeIconImage(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    @Override
    public Notification.Builder setLargeIcon(Bitmap icon) {
        return setLargeIconImage(icon);
    }

    /**
     * Fallback when custom layout is off: passes the recorded title, text and any large icon to
     * the plain Notification.Builder methods, bypassing this class's overrides.
     */
    protected final void applyDefaultContent() {
        super.setContentTitle(contentTitle);
        super.setContentText(contentText);

        if (largeIcon != null) {
            super.setLargeIcon(largeIcon);
        }
    }

    private void applyTitleAndContent() {
        super.setContentTitle(contentTitle);
        super.setContentText(contentText);
    }

    private boolean hasCustomTitle() {
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing key gives
        // false.
        return customParams != null && Boolean.parseBoolean(customParams.get("custom_builder_set_title"));
    }

    private boolean canCopyLayout() {
        // Copying needs both a copy layout name and a notify key; a null copy name, as in the
        // banner builder, rules it out.
        return !TextUtils.isEmpty(getCopyLayoutName()) && !TextUtils.isEmpty(notifyKey);
    }

    private boolean isCustomCopyLayout() {
        return canCopyLayout() && hasCustomLayoutNotification();
    }

    /**
     * The first posted notification with this id decides, and the copy layout is chosen only if
     * its mipush.customCopyLayout extra is explicitly false. Trace: the first post finds none and
     * uses the normal layout with the flag false. The second sees false and uses the copy layout
     * with the flag true, and the third sees true and goes back.
     */
    private boolean hasCustomLayoutNotification() {
        List<StatusBarNotification> list = OooOO0.OooO0o0(getContext(), notifyKey).OooOoO();
        if (list != null && !list.isEmpty()) {
            for (StatusBarNotification sbn : list) {
                if (sbn.getId() == notifyId) {
                    Notification nc = sbn.getNotification();
                    return nc != null && !nc.extras.getBoolean("mipush.customCopyLayout", true);
                }
            }
        }
        return false;
    }

    @Override
    protected void onBuild() {
        // Lets NotificationBuilder run its own build step before these extras are added.
        super.onBuild();

        Bundle bundle = new Bundle();
        // Records which layout this post used, for hasCustomLayoutNotification to read on the next
        // post with the same id.
        if (canCopyLayout()) {
            bundle.putBoolean("mipush.customCopyLayout", copyLayout);
        } else {
            bundle.putBoolean("mipush.customCopyLayout", false);
        }
        // Default false; subclasses wanting the taller view add a second bundle setting it true
        // after calling this.
        bundle.putBoolean("miui.customHeight", false);
        bundle.putBoolean("mipush.customNotification", true);
        bundle.putInt("mipush.customLargeIconId", getIdResource("large_icon"));
        // Actions go into the extras only when at least one non-null action was added.
        if (actions.size() > 0) {
            Notification.Action[] actionArray = new Notification.Action[actions.size()];
            bundle.putParcelableArray("mipush.customActions", actions.toArray(actionArray));
        }

        // Title and text go straight to the builder when custom_builder_set_title is "true" or
        // OooOO0O.OooOOo returns false for the content resolver; otherwise they travel only in the
        // mipush extras.
        if (hasCustomTitle() || !OooOO0O.OooOOo(getContext().getContentResolver())) {
            applyTitleAndContent();
        } else {
            bundle.putCharSequence("mipush.customTitle", contentTitle);
            bundle.putCharSequence("mipush.customContent", contentText);
        }

        addExtrasCompat(bundle);
    }

    public final RemoteViews getRemoteViews() {
        return remoteViews;
    }

    /**
     * Prefers the bitmap from loadIconBitmap; if that is null it falls back to the app icon
     * resource id, and leaves the view untouched when that id is 0.
     */
    protected void setIconView(int res) {
        Bitmap icon = loadIconBitmap();
        if (icon != null) {
            getRemoteViews().setImageViewBitmap(res, icon);
        } else {
            int iconId = AppInfoUtils.getAppIconId(getContext(), notifyKey);
            if (iconId != 0) {
                getRemoteViews().setImageViewResource(res, iconId);
            }
        }
    }

    /**
     * 生成圆角图片，并回收原图
     */
    protected Bitmap roundBitmapCorners(Bitmap source, float pixels) {
        // The output has the source's size in ARGB_8888, so the pixels outside the rounded
        // rectangle stay transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, cutting the
        // corners off the copy.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        // The source is recycled, so the caller gives up the bitmap passed in and must use the
        // returned one.
        if (!source.isRecycled()) {
            source.recycle();
        }

        return output;
    }

    protected int dpToPx(float dip) {
        final Resources res = getContext().getResources();
        float scale = res.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 6dp gives
        // 16.5 + 0.5 = 17.
        return (int) (dip * scale + 0.5f);
    }

    protected final boolean isDarkColor(int color) {
        // Weighted luma with 192 as the cut-off: white gives 255 and is light, while 0x808080
        // gives 128 and counts as dark.
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 < 192.0;
    }

    @Override
    public Notification.Builder addAction(Notification.Action action) {
        return addActionInternal(action);
    }

    public BaseStyleBuilder addActionWithIntent(int icon, CharSequence title, PendingIntent intent) {
        addActionInternal(new Notification.Action(icon, title, intent));
        return this;
    }

    public BaseStyleBuilder addActionInternal(Notification.Action action) {
        if (action != null) {
            actions.add(action);
        }
        // The index is the call count, not the list position: adding null and then an action gives
        // that action index 1, although it sits at position 0.
        onActionAdded(actionCount++, action);
        return this;
    }

    protected void onActionAdded(int index, Notification.Action action) {
    }

    @Override
    public NotificationBuilder setExtraMap(Map<String, String> params) {
        // Keeps the caller's map itself, so later changes to it are seen in onBuild.
        customParams = params;
        return this;
    }

    @Override
    public Notification.Builder addAction(int icon, CharSequence title, PendingIntent intent) {
        return addActionWithIntent(icon, title, intent);
    }
}
