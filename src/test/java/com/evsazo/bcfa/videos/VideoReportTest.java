package com.evsazo.bcfa.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsazo.bcfa.measurement.VideoReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** A report is sent only once a reason is picked; without one the screen stays and says so. */
@RunWith(RobolectricTestRunner.class)
public class VideoReportTest {

    @Test
    public void reportNeedsAReason() {
        App app = new App().route("/qmyx/measurement/videoReport/Activity");
        Activity report = app.top();
        assertTrue(report instanceof VideoReportActivity);

        app.tap("tv_submit");
        assertEquals("请选择举报类型", App.lastToast());
        assertFalse(report.isFinishing());

        app.tap("tv3").tap("tv_submit");
        // the screen waits two seconds on a real background thread before it thanks and closes
        for (int i = 0; i < 150 && !report.isFinishing(); i++) {
            app.waitMs(200);
        }
        assertEquals("举报成功", App.lastToast());
        assertTrue(report.isFinishing());
    }
}
