package qmyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.evsazo.lwblibrary.bean.product.UserIconBean;
import com.evsazo.lwblibrary.dialog.PickerDialogActivity;
import com.soltalia.loginmodule.subscribe.SubscribePeopleListActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;
import start.App;

/** The four core layers as the app's code joins them: router, JSON, event bus, coroutines. */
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
    public void beanParsesFromAndWritesToJson() {
        JSONObject response = JSON.parseObject("{\"data\":{\"list\":[{\"id\":\"7\",\"nickname\":\"Ann\",\"createTime\":12}]}}");
        assertTrue(response.get("data") instanceof JSONObject);
        UserIconBean bean = JSON.toJavaObject(response.getJSONObject("data").getJSONArray("list").getJSONObject(0), UserIconBean.class);
        assertEquals("Ann", bean.getNickname());
        assertEquals(12L, bean.getCreateTime());
        JSONObject written = JSON.parseObject(JSON.toJSONString(bean));
        assertEquals("7", written.getString("id"));
        assertEquals("Ann", JSON.parseObject(written.toJSONString(), UserIconBean.class).getNickname());
    }

    public static class Ping {
        final String text;

        Ping(String text) {
            this.text = text;
        }
    }

    public static class OwnSubscriber {
        String got;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPing(Ping ping) {
            got = ping.text;
        }
    }

    public static class LibrarySubscriber {
        String got;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPing(Ping ping) {
            got = ping.text;
        }
    }

    @Test
    public void eventPostedOnTheBusReachesEachSubscriber() {
        OwnSubscriber own = new OwnSubscriber();
        LibrarySubscriber library = new LibrarySubscriber();
        EventBus.getDefault().register(own);
        EventBus.getDefault().register(library);
        try {
            EventBus.getDefault().post(new Ping("one"));
            assertEquals("one", own.got);
            assertEquals("one", library.got);
            EventBus.getDefault().post(new Ping("two"));
            assertEquals("two", own.got);
        } finally {
            EventBus.getDefault().unregister(own);
            EventBus.getDefault().unregister(library);
        }
    }

    @Test
    public void coroutineLaunchedFromAWorkerThreadRunsOnTheMainThread() throws Exception {
        Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> {
            ranOn[0] = Thread.currentThread();
            return Unit.INSTANCE;
        }));
        worker.start();
        worker.join();
        long end = System.currentTimeMillis() + 5000;
        while (ranOn[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
