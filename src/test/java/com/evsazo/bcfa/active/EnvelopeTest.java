package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.App;
import start.SignedIn;

/** The daily red envelope opens with the day's count from the stand-in and starts its round; swipes before the countdown ends grab nothing. */
@RunWith(RobolectricTestRunner.class)
// by name: the stand-in keeps the day's envelope as taken once a round has ended, so the round that ends comes last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnvelopeTest extends SignedIn {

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
    public void theEnvelopePageShowsTheDaysCount() {
        App app = new App().route("/qmyx/envelopeActive/activity");
        assertTrue(app.top() instanceof EnvelopeActivity);
        for (int i = 0; i < 300 && text(app, "total_num").isEmpty(); i++) {
            app.waitMs(100);
        }
        assertEquals("今日已抢300/1000", text(app, "total_num"));

        // swipes before the countdown ends grab nothing
        swipeUp(app.find("envelope_bottom_view"));
        assertEquals("0.0", text(app, "total_price"));

        // the round starts: its 3-2-1 countdown shows (with its sound), then the 15 s round counts down
        assertEquals(View.VISIBLE, app.find("start_time").getVisibility());
        app.waitMs(5000);
        assertEquals(View.GONE, app.find("start_time").getVisibility());
        assertTrue(text(app, "end_time"), text(app, "end_time").matches("1[0-4]s"));
    }

    @Test
    public void theRoundEndsAndItsResultShows() {
        App app = new App().route("/qmyx/envelopeActive/activity");
        for (int i = 0; i < 300 && text(app, "total_num").isEmpty(); i++) {
            app.waitMs(100);
        }
        // the 3-2-1 countdown, then the 15 s round, on Robolectric's clock: each tick comes on its time, none under its
        // second (as on a phone whose ticks are not late); at the round's end the money won (the starting 1.0) shows
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        app.settle();
        assertEquals("1.0", text(app, "priceView"));
        assertEquals("今日已抢301/1000", text(app, "total_num"));
    }
}
