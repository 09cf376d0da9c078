package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.complaint.ComplaintDialogActivity;
import com.evsazo.bcfa.issue.ImageSourceActivity;
import com.evsazo.bcfa.member.setting.SettingCropActivity;
import com.evsazo.bcfa.member.setting.SettingNickActivity;
import com.evsazo.bcfa.member.setting.UserInfoActivity;
import com.evsazo.bcfa.member.users.CareUsersActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.soltalia.loginmodule.login.LoginPhoneActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/** Tab 4 of the main screen shows the signed-in user's profile, counts and wallet from the stand-in server; the profile is edited; its 积分 switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    /** The main screen opened straight at its tab 4 (as a link to it does), the seed user signed in. */
    static App mineTab() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        App app = new App();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/main/activity").withInt("index", 4).navigation(RuntimeEnvironment.getApplication());
        return app.settle();
    }

    @Test
    public void mineTabShowsTheSignedInProfile() {
        App app = mineTab();
        until(app, () -> text(app, "user_name").equals("好物达人小王") && text(app, "tv_new_wallet").equals("¥128.5"));
        // the counts count up to the user's own
        until(app, () -> text(app, "user_likes").equals("56") && text(app, "user_fans").equals("2"));
        // the first page lists the user's own videos
        until(app, () -> ((RecyclerView) app.find("rv")).getAdapter().getItemCount() > 0);

        // the name opens the profile page, whose nickname row edits it; saved, both pages show the new name
        app.tap("user_name");
        until(app, () -> app.top() instanceof UserInfoActivity && text(app, "tv_user_info_nick").equals("好物达人小王"));
        app.tap("rl_user_info_nick");
        assertTrue(app.top() instanceof SettingNickActivity);
        app.type("et", "小王爱测评").tap("tv_save");
        until(app, () -> app.top() instanceof UserInfoActivity && text(app, "tv_user_info_nick").equals("小王爱测评"));
        // its avatar row picks a photo of the phone's gallery in the app's picker, crops it and saves the upload
        app.tap("rl_user_info_head");
        until(app, () -> app.top() instanceof ImageSourceActivity && ((RecyclerView) app.find("recyclerView")).getAdapter().getItemCount() > 0);
        app.pick("recyclerView", 0);
        assertTrue(app.top() instanceof SettingCropActivity);
        // saved once the picture is read and shown under the crop window, as a user sees it
        until(app, () -> ((com.theartofdev.edmodo.cropper.CropImageView) app.find("cropImageView")).getCroppedImage() != null);
        app.tap("tv_save");
        until(app, () -> app.top() instanceof UserInfoActivity && UserInfoCache.getUserInfo(app.top()).getHeadImg().contains("img/upload"));
        app.back();
        until(app, () -> text(app, "user_name").equals("小王爱测评"));
        // its 积分 switches the main screen to tab 1
        app.tap("rl_integral");
        assertEquals(1, ((com.evsazo.bcfa.MainActivity) app.top()).getCurrentTabIndex());
    }

    @Test
    public void theFansCountOpensTheFansList() {
        App app = mineTab();
        until(app, () -> text(app, "user_fans").equals("2"));
        app.tap("ll_user_fans");
        until(app, () -> app.top() instanceof CareUsersActivity
                && ((ViewPager) app.find("viewpager")).getCurrentItem() == 2);
        ViewPager pager = (ViewPager) app.find("viewpager");
        // the fans page lists the users who follow the signed-in user, then its footer
        until(app, () -> ((RecyclerView) pager.getChildAt(2).findViewById(com.evsazo.bcfa.R.id.rv)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void aLongPressOnACollectedVideoOpensTheComplaintAlone() {
        App app = mineTab();
        // the member offer that comes up on the main screen is closed first
        until(app, () -> app.dump().contains("#iv_close"));
        app.tap("iv_close");
        // 收藏 lists the video the user collected (咖啡豆开箱, 6)
        app.pick("viewpager", 1);
        RecyclerView list = ((ViewPager) app.find("viewpager")).getChildAt(1).findViewById(com.evsazo.bcfa.R.id.rv);
        until(app, () -> list.getAdapter().getItemCount() > 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // the finger rests on the first video past the long-press time, then lifts
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.waitMs(800);
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        app.settle();
        // the complaint screen is on top; the video page did not open over it
        assertTrue(String.valueOf(app.top()), app.top() instanceof ComplaintDialogActivity);
        assertEquals("6", app.top().getIntent().getStringExtra("videoId"));
    }

    @Test
    public void signedOutTheTabOffersSignInAndTheWalletAsksForIt() {
        App app = new App().route("/qmyx/main/activity").pick("main_bottom_navigation", 4);
        assertEquals("立即登录", text(app, "user_name"));
        assertEquals("-", text(app, "user_fans"));
        app.tap("rl_new_wallet");
        assertTrue(app.top() instanceof LoginPhoneActivity);
    }
}
