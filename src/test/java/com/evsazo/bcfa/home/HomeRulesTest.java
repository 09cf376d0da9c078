package com.evsazo.bcfa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.invite.CountdownTextLambda;
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner;
import com.evsazo.lwblibrary.bean.banner.MallBannerBean;
import com.evsazo.lwblibrary.bean.banner.MallElevenBean;
import java.util.ArrayList;
import java.util.List;
import qmyx.banner.AdvertRelationHelper;
import com.alibaba.fastjson.JSON;
import app.invite.NewcomerDialogs;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Dispatchers;
import start.App;

/** The rules the home's countdowns and its newcomer dialogs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /** Runs a suspending call on the main thread, as the screens do, turning the main looper until it ends. */
    private static Object onMain(Function<Continuation<Object>, Object> call) {
        final Object[] box = new Object[1];
        Continuation<Object> done = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object result) {
                box[0] = result == null ? Boolean.FALSE : result;
            }
        };
        Object now = call.apply(done);
        if (now != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            box[0] = now == null ? Boolean.FALSE : now;
        }
        long end = System.currentTimeMillis() + 10_000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (box[0] instanceof kotlin.Result.Failure) {
            throw new AssertionError(((kotlin.Result.Failure) box[0]).exception);
        }
        return box[0];
    }

    private static long secondsShown(CharSequence text) {
        Matcher m = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})后失效").matcher(text);
        assertTrue("countdown text: " + text, m.matches());
        return Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
    }

    @Test
    public void countdownShowsTheTimeLeftUntilMidnight() {
        TextView text = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        LocalDateTime midnight = LocalDate.now().plusDays(1).atStartOfDay();
        // Both forms the invite timers use: show() (midnight by the Calendar) and invoke() (the end-of-day lambda).
        for (int form = 0; form < 2; form++) {
            text.setText("");
            long left = Duration.between(LocalDateTime.now(), midnight).getSeconds();
            CountdownTextLambda countdown = new CountdownTextLambda(text);
            onMain(form == 0 ? countdown::show : countdown::invoke);
            long shown = secondsShown(text.getText());
            assertTrue(shown + " s shown, " + left + " s left", shown >= left - 2 && shown <= left);
        }
    }

    @Test
    public void aNewcomerIsAUserWithoutAPaidOrder() {
        new App();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoCache.saveToken("");
        assertFalse((Boolean) onMain(c -> NewcomerDialogs.INSTANCE.hasPayOrderCheck(activity, c)));
        // The stand-in's seed user has paid orders.
        UserInfoCache.saveToken("tk-seed-user-1");
        try {
            assertTrue((Boolean) onMain(c -> NewcomerDialogs.INSTANCE.hasPayOrderCheck(activity, c)));
        } finally {
            UserInfoCache.saveToken("");
        }
    }

    /**
     * The home's banner blocks take their view from the advert type's text: the first branch whose text it holds wins
     * (the "_B" showcase before the plain one), some types must match whole (any case), the four-picture banner needs four
     * adverts, an unknown type is skipped, and the blocks are added after those already there.
     */
    @Test
    public void bannerBlocksTakeTheirViewFromTheAdvertType() {
        List<BaseHomeBanner> banners = new ArrayList<>();
        banners.add(new MallBannerBean());
        String three = "\"advertHomePageRelationResponse\":[{\"id\":1},{\"id\":2},{\"id\":3}]";
        String four = "\"advertHomePageRelationResponse\":[{\"id\":1},{\"id\":2},{\"id\":3},{\"id\":4}]";
        AdvertRelationHelper.INSTANCE.parseBanners(banners, JSON.parseArray("[{\"advertType\":\"MULTI_SHOWCASE_B\"},"
                + "{\"advertType\":\"MULTI_SHOWCASE\"},{\"advertType\":\"banner_four\"},{\"advertType\":\"BANNER_FOUR2\"," + three + "},"
                + "{\"advertType\":\"BANNER_FOUR2\"," + four + "},{\"advertType\":\"VIDEO_WALL\"},{\"advertType\":\"HOME_BANNER_ONE\"}]"));
        assertEquals(6, banners.size());
        int[] viewTypes = {16, 11, 4, 20, 1};
        for (int i = 0; i < viewTypes.length; i++) {
            assertEquals(viewTypes[i], banners.get(i + 1).getViewType());
        }
        assertTrue(banners.get(2) instanceof MallElevenBean);
    }
}
