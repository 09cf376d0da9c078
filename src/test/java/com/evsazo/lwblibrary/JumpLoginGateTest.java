package com.evsazo.lwblibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** An advert that needs a signed-in user opens the sign-in screen for a guest and its target for a user. */
@RunWith(RobolectricTestRunner.class)
public class JumpLoginGateTest {

    public static class LoginScreen extends Activity {
    }

    public static class TargetScreen extends Activity {
    }

    private static final String LOGIN = "/memberCenter/loginDialogPhone/Activity";
    private static final String TARGET = "/qmyx/gateTarget/activity";

    private Activity activity;
    private Map<String, RouteMeta> table;
    private RouteMeta realLogin;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the two screens stand in the router's table as its generated group tables would put them
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        table = (Map<String, RouteMeta>) routes.get(null);
        realLogin = table.get(LOGIN);
        table.put(LOGIN, RouteMeta.build(RouteType.ACTIVITY, LoginScreen.class, LOGIN, "memberCenter", -1, Integer.MIN_VALUE));
        table.put(TARGET, RouteMeta.build(RouteType.ACTIVITY, TargetScreen.class, TARGET, "qmyx", -1, Integer.MIN_VALUE));
    }

    /** The router's table lives as long as the JVM: the real sign-in entry goes back for the tests after this one. */
    @After
    public void tearDown() {
        table.remove(TARGET);
        if (realLogin != null) {
            table.put(LOGIN, realLogin);
        } else {
            table.remove(LOGIN);
        }
    }

    private String openAdvert() {
        AdvertHomePageImageBean advert = new AdvertHomePageImageBean();
        advert.setIsLogin(2);
        advert.setType(3);
        advert.setAndroidPath(TARGET);
        BaseJumpUtil.INSTANCE.openUrl(activity, new View(activity), advert);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void guestGoesToSignInAndUserToTheTarget() {
        UserInfoCache.removeUserInfo(activity);
        assertEquals(LoginScreen.class.getName(), openAdvert());
        UserInfoCache.saveToken("token-1");
        assertEquals(TargetScreen.class.getName(), openAdvert());
    }
}
