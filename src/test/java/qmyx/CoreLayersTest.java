package qmyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.evsazo.lwblibrary.dialog.PickerDialogActivity;
import com.soltalia.loginmodule.subscribe.SubscribePeopleListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import app.log.core.AdSdkConfig;
import app.log.core.AppLog;
import app.log.core.EventCallback2;
import app.log.core.ListenerManager;
import start.App;

/** The route tables as the app's code joins them with ARouter, and the ad-attribution SDK's facade. */
@RunWith(RobolectricTestRunner.class)
public class CoreLayersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens a route through the app's router as the app does and returns the screen it started. */
    private Activity open(String path, String key, String value) {
        App phone = new App();
        ARouter.getInstance().build(path).withString(key, value).navigation(app);
        return phone.settle().top();
    }

    @Test
    public void routeOfEachGroupOpensItsScreenWithItsExtrasInjected() {
        assertEquals("7", ((SubscribePeopleListActivity) open("/memberCenter/subscribeList/Activity", "id", "7")).id);
        assertEquals("广东", ((PickerDialogActivity) open("/appbase/pickerDialog/Activity", "provinceStr", "广东")).provinceStr);
    }

    @Test
    public void unknownPathTakesTheLostPath() {
        String[] lost = new String[1];
        ARouter.getInstance().build("/qmyx/no/such/Activity").navigation(app, new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                lost[0] = postcard.getPath();
            }

            @Override
            public void onArrival(Postcard postcard) {
            }
        });
        assertEquals("/qmyx/no/such/Activity", lost[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clearingTheAbCacheDropsTheExperimentsAndKeepsTheEventListeners() {
        app.getSharedPreferences("applog_stats", Context.MODE_PRIVATE).edit()
                .putString("ab_configure", "{\"color\":{\"vid\":\"7\",\"val\":\"red\"}}").commit();
        AppLog.init(app, new AdSdkConfig("1", "test"));
        EventCallback2 listener = new EventCallback2() {
            public void onEvent(String first, String second, String third) {
            }

            public void onError(String code, String message) {
            }

            public void onResult(boolean success, JSONObject data) {
            }

            public void onSend(boolean success, String first, String second, String third, String fourth, String fifth, String sixth) {
            }

            public void onConfig(boolean success, JSONObject config) {
            }
        };
        AppLog.registerListener(listener);
        assertEquals("red", AppLog.getAbValue("color", "blue"));
        AppLog.clearAbCache();
        assertEquals("blue", AppLog.getAbValue("color", "blue"));
        assertTrue(ListenerManager.getInstance().listeners.contains(listener));
    }
}
