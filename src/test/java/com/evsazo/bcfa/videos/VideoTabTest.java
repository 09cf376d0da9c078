package com.evsazo.bcfa.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.complaint.ComplaintDialogActivity;
import com.evsazo.bcfa.measurement.NewVideoDetailV2Activity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import start.App;

/**
 * Tab 1 from the main screen: the recommended feed shows the server's videos; the follow page lists the videos of the
 * users one follows, and a tap on the second opens that video's detail, where a like goes to the server and shows and
 * 问问 asks about its goods; back from the detail, the follow page is still there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private App app;

    @Test
    public void theFeedShowsAndAVideosDetailTakesALike() {
        app = new App();
        app.route("/qmyx/main/activity");
        signIn();
        app.pick("main_bottom_navigation", 1);
        waitFor(() -> closeMemberDialog() && app.dump().contains("无线蓝牙耳机"));
        String feed = app.dump();
        assertTrue(feed, feed.contains("#nav_title \"推荐\""));
        assertTrue(feed, feed.contains("纯棉圆领T恤"));

        // 关注: user 1 follows user 2, whose videos are 2 (T恤上身效果) and 5 (跑鞋十公里体验); the second opens itself
        app.pick("video_viewpager", 0);
        waitFor(() -> app.dump().contains("T恤上身效果"));
        // as a user sees the first row start playing (its player in the row)
        waitFor(() -> app.dump().matches("(?s).*#thumb_view\\n\\s*IjkVideoView.*"));
        app.pick("recyclerview", 1);
        assertTrue(app.top() instanceof NewVideoDetailV2Activity);
        waitFor(() -> app.dump().contains("#user_top_name \"测评君\"") && app.dump().contains("#goods_name \"运动跑步鞋\""));
        assertEquals("运动跑步鞋", ((TextView) app.find("goods_name")).getText().toString());
        // its title shows under the goods card, a line of its text high
        android.view.View title = app.find("title");
        assertTrue(String.valueOf(title.getHeight()), title.getHeight() >= 14 * title.getResources().getDisplayMetrics().scaledDensity);
        TextView count = (TextView) app.find("praise_btn_total");
        assertEquals("50", count.getText().toString());

        app.tap("praise_btn_view");
        waitFor(() -> "51".equals(count.getText().toString()));
        String liked = served("mallv2/evaluation/getMyDynamicLike");
        assertTrue(liked, liked.contains("跑鞋十公里体验") && !liked.contains("T恤上身效果"));

        // 问问 asks its author about its goods
        app.tap("comment_btn_view");
        assertEquals(com.evsazo.bcfa.chat.ChatActivity.class, app.top().getClass());
        assertEquals("运动跑步鞋", app.top().getIntent().getStringExtra("shoppingName"));
        app.back();

        // back on the follow page, the player goes back onto the row that was opened
        app.back().waitMs(800);
        assertEquals(com.evsazo.bcfa.MainActivity.class, app.top().getClass());
        closeMemberDialog();
        String page = app.dump();
        assertTrue(page, page.contains("跑鞋十公里体验"));
    }

    /** The recommended feed pages up and down: on the second video, the first stands above it, not beside it. */
    @Test
    public void theFeedsVideosStandOneAboveTheOther() {
        app = new App();
        app.route("/qmyx/main/activity");
        signIn();
        app.pick("main_bottom_navigation", 1);
        waitFor(() -> closeMemberDialog() && app.dump().contains("无线蓝牙耳机"));
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.find("viewpager");
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        app.pick("viewpager", 1);
        View first = pager.getChildAt(0);
        for (int i = 1; i < pager.getChildCount(); i++) {
            first = pager.getChildAt(i).getLeft() < first.getLeft() ? pager.getChildAt(i) : first;
        }
        assertEquals(0, first.getLeft() + first.getTranslationX() - pager.getScrollX(), 0);
        assertEquals(-pager.getHeight(), first.getTop() + first.getTranslationY() - pager.getScrollY(), 0);
    }

    /** The watch-video task's ring beside the feed fills in a colour one sees as the task's countdown runs. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen, where the ring lies inside its 64dp view
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn to real pixels
    public void theFeedsTaskRingShowsItsProgress() {
        app = new App();
        app.route("/qmyx/main/activity");
        signIn();
        app.pick("main_bottom_navigation", 1);
        waitFor(() -> closeMemberDialog() && app.dump().contains("#score_view"));
        CircleProgressBar2 ring = (CircleProgressBar2) app.find("progress_view2");
        waitFor(() -> ring.getProgress() > 100);
        Bitmap drawn = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));
        int seen = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                seen += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue("no pixel of the ring shows at progress " + ring.getProgress(), seen > 0);
    }

    @Test
    public void anotherUsersHomeShowsThemAndTheFollowToggles() {
        app = new App();
        app.route("/qmyx/main/activity");
        signIn();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/main/user/userHome").withString("userId", "3").navigation(app.top());
        app.settle();
        // their name, then their videos, which load on their own
        waitFor(() -> app.dump().contains("#user_name \"旅行家阿杰\"") && app.dump().contains("#video_title \"水杯保温实测12小时\""));
        String home = app.dump();
        assertTrue(home, home.contains("#user_attention \"关注\""));
        String fans = ((TextView) app.find("user_fans")).getText().toString();

        app.tap("user_attention");
        waitFor(() -> app.dump().contains("#user_attention \"已关注\""));
        waitFor(() -> !fans.equals(((TextView) app.find("user_fans")).getText().toString()));
        assertEquals("1", served("users/users/getUsers?userId=3").replaceAll(".*\"isAttention\":(\\d).*", "$1"));

        app.tap("user_attention");
        waitFor(() -> app.dump().contains("#user_attention \"关注\""));
        waitFor(() -> fans.equals(((TextView) app.find("user_fans")).getText().toString()));
        assertEquals("0", served("users/users/getUsers?userId=3").replaceAll(".*\"isAttention\":(\\d).*", "$1"));

        // their video, which has goods, offers the follow button on its author's bar
        app.pick("user_videos", 0);
        waitFor(() -> app.dump().contains("#follow_hint \"关注\""));
    }

    @Test
    public void aLongPressOnAReviewListRowOpensTheComplaintAlone() {
        app = new App();
        signIn();
        app.route("/qmyx/zhongCao/list");
        waitFor(() -> app.dump().contains("\"这款耳机音质真不错\""));
        RecyclerView list = (RecyclerView) app.find("mea_recyclerview");
        View video = list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.evsazo.bcfa.R.id.video);
        // the finger rests on the first row's video past the long-press time, then lifts
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.waitMs(800);
        video.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        app.settle();
        // the complaint screen is on top; the video page did not open over it
        assertTrue(String.valueOf(app.top()), app.top() instanceof ComplaintDialogActivity);
    }

    /** Closes the member dialog that tab 0 shows a signed-in user (on resume, once its data is in), if it is up. */
    private boolean closeMemberDialog() {
        if (app.dump().contains("#iv_close")) {
            app.tap("iv_close");
        }
        return true;
    }

    /** User 1 signs in once the main screen is up. */
    private static void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
    }

    /** What the stand-in server answers user 1 on that path. */
    static String served(String path) {
        return served(path, "tk-seed-user-1");
    }

    /** What the stand-in server answers on that path to the user of that token ("" for no one signed in). */
    static String served(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bcfa.server") + path).openConnection();
            c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { // up to 30 s: on a loaded machine the server answers in seconds
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }
}
