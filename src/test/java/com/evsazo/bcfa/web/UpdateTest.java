package com.evsazo.bcfa.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evsazo.bcfa.member.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import start.App;

/** The settings' update check: the stand-in offers a newer version, the dialog shows it, the APK downloads. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionShowsTheDialogAndDownloadsTheApk() throws InterruptedException {
        App app = new App().route("/qmyx/main/activity");
        context.startActivity(new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        app.tap("user_update_view");
        for (int i = 0; i < 600 && !app.dump().contains("7.0.0"); i++) {
            app.waitMs(50);
        }
        assertTrue(app.dump(), ((TextView) app.find("update_version")).getText().toString().contains("7.0.0"));
        assertTrue(((TextView) app.find("update_content")).getText().toString().contains("新增视频合集"));
        // the dialog is wide enough for its button's label on one line
        assertEquals(1, ((TextView) app.find("update_confirm")).getLineCount());

        // tapped without the driver's settle, which would drop the installer's intent as unresolved (no installer here)
        app.find("update_confirm").performClick();
        File apk = new File(context.getFilesDir(), "app.apk");
        Intent install = null;
        for (int i = 0; i < 1500 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(context).peekNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the installer was asked to open the APK; toast " + App.lastToast(), install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(apk.isFile() && apk.length() > 0);
    }
}
