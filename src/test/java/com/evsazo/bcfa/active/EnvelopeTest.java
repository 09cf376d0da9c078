package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import start.App;

/** The daily red envelope: after the countdown, swipes grab money for 15 s; the server keeps it and refuses a second grab. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
        // the phone's media player knows the page's four sounds
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (int raw : new int[]{R.raw.baoji, R.raw.daojishi, R.raw.huadong, R.raw.jiangli}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 190, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 190, 300, 0));
    }

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void aGrabEndsInTheEnvelopeAndOnlyOnceADay() {
        App app = new App().route("/qmyx/envelopeActive/activity");
        assertTrue(app.top() instanceof EnvelopeActivity);
        for (int i = 0; i < 50 && text(app, "total_num").isEmpty(); i++) {
            app.waitMs(100);
        }
        assertEquals("今日已抢300/1000", text(app, "total_num"));

        // swipes before the countdown ends grab nothing
        swipeUp(app.find("envelope_bottom_view"));
        assertEquals("0.0", text(app, "total_price"));

        app.waitMs(4200);
        for (int i = 0; i < 5; i++) {
            swipeUp(app.find("envelope_bottom_view"));
            app.waitMs(300);
        }
        double grabbed = Double.parseDouble(text(app, "total_price"));
        assertTrue(text(app, "total_price"), grabbed > 1.0);
        app.waitMs(14200);
        assertEquals("今日已抢301/1000", text(app, "total_num"));

        // then the red-pack shopping page; the next visit the same day shows the envelope already taken
        app.waitMs(3500);
        assertTrue(String.valueOf(app.top()), !(app.top() instanceof EnvelopeActivity));
        App again = new App().route("/qmyx/envelopeActive/activity");
        for (int i = 0; i < 50 && !"今日红包已领取，请使用后再来领取!".equals(App.lastToast()); i++) {
            again.waitMs(100);
        }
        assertEquals("今日红包已领取，请使用后再来领取!", App.lastToast());
    }
}
