package com.evsazo.lwblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.utils.ActivityUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.TCTextUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.TimeZone;

/** lwblibrary's rules that the screens rest on: money and dates as shown, the double-tap guard, settings, open screens. */
@RunWith(RobolectricTestRunner.class)
public class LwbUtilsTest {

    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void pricesShowAtMostTwoDecimalsWithoutTrailingZeros() {
        assertEquals("12.5", MoneyUtil.moneyPrice("12.50"));
        assertEquals("8", MoneyUtil.moneyPrice("8.00"));
        assertEquals("3.46", MoneyUtil.moneyPrice("3.456"));
        assertEquals("0", MoneyUtil.moneyPrice("0.001"));
        assertEquals("", MoneyUtil.moneyPrice(null));
        assertEquals("", MoneyUtil.moneyPrice("abc"));
        assertEquals(0.33f, MoneyUtil.floatTomoney(1, 3, "#.##"), 0f);
        assertEquals(0f, MoneyUtil.floatTomoney(5, 0, "#.#"), 0f);
        assertEquals(2.35, MoneyUtil.doubleTomoney(2.345, "#.##"), 0);
    }

    @Test
    public void aColourGivenAsANumberColoursTheText() {
        Spanned text = Html.fromHtml(TCTextUtil.getHtmlTextString("x", Color.WHITE));
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.WHITE, spans[0].getForegroundColor());
    }

    @Test
    public void countdownsAndDatesAreFormatted() {
        long day = 24 * 3600_000L;
        assertEquals("01:01:01:01", DateUtils.getDHMSTime(day + 3600_000L + 61_000L));
        assertEquals("00:00:00:00", DateUtils.getDHMSTime(-5000));
        assertEquals("01:01:01", DateUtils.getHMSTime(3661));
        assertEquals("01:02:03:4", DateUtils.getHMSmTime(3723_400L));
        assertEquals("14:59", DateUtils.getTimeMS(899_000L));
        // 2024-01-05 08:09:10 in Beijing time
        long time = 1704413350_000L;
        assertEquals("2024-01-05", DateUtils.getTimeYMD(time));
        assertEquals("2024-01-05 08:09:10", DateUtils.getTimeYMDHMS(time));
        assertEquals("01-05 08:09", DateUtils.getTimeMDHM(time));
        assertEquals(8, DateUtils.getCurrentHour(time));
        assertEquals("刚刚", DateUtils.getCommentTime(System.currentTimeMillis() - 5_000));
        assertEquals("3小时前", DateUtils.getCommentTime(System.currentTimeMillis() - 3 * 3600_000L - 1000));
    }

    @Test
    public void aSecondTapOnTheSameViewWithinTheIntervalIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(activity);
        View other = new View(activity);
        assertTrue(BtnClickUtil.isFastClick(activity, button));
        assertFalse(BtnClickUtil.isFastClick(activity, button));
        assertTrue(BtnClickUtil.isFastClick(activity, other));
        ShadowSystemClock.advanceBy(Duration.ofMillis(BtnClickUtil.MIN_INTERVAL));
        assertTrue(BtnClickUtil.isFastClick(activity, other));
        activity.finish();
        assertFalse(BtnClickUtil.isFastClick(activity, button));
    }

    @Test
    public void settingsKeepTheirTypeAndAreRemoved() {
        SharedPreUtil.set("count", 3);
        SharedPreUtil.set("flag", true);
        SharedPreUtil.set("name", "ann");
        SharedPreUtil.set("money", 1.5f);
        SharedPreUtil.set("time", 42L);
        assertEquals(Integer.valueOf(3), SharedPreUtil.get("count", 0));
        assertEquals(Boolean.TRUE, SharedPreUtil.get("flag", false));
        assertEquals(1.5f, (Float) SharedPreUtil.get("money", 0f), 0f);
        assertEquals(Long.valueOf(42L), SharedPreUtil.get("time", 0L));
        // the instance form reads the same store
        assertEquals("ann", SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).getSharedPreference("name", ""));
        SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).put("name", "bob");
        assertEquals("bob", SharedPreUtil.get("name", ""));
        SharedPreUtil.remove("count");
        assertEquals(Integer.valueOf(7), SharedPreUtil.get("count", 7));
        // a value read with a default of another type gives the default
        assertEquals("x", SharedPreUtil.get("flag", "x"));
    }

    @Test
    public void theApplicationTracksOpenScreens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), ActivityUtil.INSTANCE.getTopActivity());
        controller.pause().stop().destroy();
        assertFalse(ActivityUtil.INSTANCE.getActivities().contains(controller.get()));
    }
}
