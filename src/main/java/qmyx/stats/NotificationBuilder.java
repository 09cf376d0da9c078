package qmyx.stats;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Map;

import app.log.LogUtil2;

/**
 * 将Builder中的部分对外接口重载，指向本类的实现，
 * 通过本类的onBuild方法进行个性化实现
 */
@SuppressLint("NewApi")
public class NotificationBuilder extends Notification.Builder {
    private Context context;

    protected Context getContext() {
        return context;
    }

    public NotificationBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 按名字获得自定义样式中view的id资源
     */
    public final int getIdResource(String idName) {
        return getResourceId(getContext().getResources(), idName, "id", getContext().getPackageName());
    }

    /**
     * 通过名字、类型和包名获得资源id，名字为空时返回0
     */
    public int getResourceId(Resources res, String name, String type, String packageName) {
        // Returns 0 for an empty name, which is also what getIdentifier returns when nothing
        // matches.
        int resId = 0;
        if (!TextUtils.isEmpty(name)) {
            resId = res.getIdentifier(name, type, packageName);
        }
        return resId;
    }

    public NotificationBuilder setColorString(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // setColor is invoked by reflection. A bad color string or a failed call is logged
                // and ignored, and the builder is still returned.
                Reflect.invoke(this, "setColor", Color.parseColor(color));
            } catch (Exception e) {
                LogUtil2.error("fail to set color. " + e);
            }
        }
        return this;
    }

    public NotificationBuilder addExtrasCompat(Bundle extras) {
        super.addExtras(extras);
        return this;
    }

    public NotificationBuilder setCustomContent(RemoteViews contentView) {
        // API 24 and later use setCustomContentView; older versions use setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Calls super because this class overrides setCustomContentView to route here, so
            // calling this.setCustomContentView would loop. The same holds for addExtras.
            super.setCustomContentView(contentView);
        } else {
            super.setContent(contentView);
        }
        return this;
    }

    public NotificationBuilder setExtraMap(Map<String,String> map){
        return this;
    }


    protected void onBuild() {

    }

    @Override
    public Notification build() {
        // The onBuild hook runs before super.build so that a subclass's changes reach the built
        // notification.
        onBuild();
        return super.build();
    }

    @Override
    public Notification.Builder addExtras(Bundle extras) {
        return addExtrasCompat(extras);
    }

    @Override
    public Notification.Builder setCustomContentView(RemoteViews contentView) {
        return setCustomContent(contentView);
    }
}
