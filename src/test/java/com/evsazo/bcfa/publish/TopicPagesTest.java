package com.evsazo.bcfa.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.topic.TopicCreateActivity;
import com.evsazo.bcfa.topic.TopicParticipateActivity;
import com.evsazo.bcfa.topic.TopicSingleListActivity;
import com.evsazo.bcfa.topic.TopicsRecordActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import start.App;

/**
 * The hot topics list opens a topic's feed with the topic's head and videos; taking part adds one of the user's own
 * videos to the topic, and its feed lists it. A topic applied for with a picture from the phone's gallery waits for
 * review in 我的话题.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    private static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { // up to 30 s: on a loaded machine the server answers in seconds
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    /** Whether a shown text view of the top window reads that text. */
    private static boolean showsText(App app, String text) {
        return app.dump().contains(text);
    }

    @Test
    public void hotTopicsOpenAFeedAndTakingPartAddsAVideo() {
        App app = new App();
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.route("/qmyx/main/topic/activity");
        until(app, () -> app.find("rv").isShown()); // the list shows once the server's topics are in
        RecyclerView topics = PublishTest.shown(app, "rv");
        until(app, () -> topics.getAdapter().getItemCount() >= 3); // with any topic applied for in this run

        // the first topic opens its feed: the topic's head, then its videos
        PublishTest.row(app, topics, 0).performClick();
        app.settle();
        assertTrue(app.top() instanceof TopicSingleListActivity);
        until(app, () -> "夏日好物".equals(((TextView) app.find("topic_name")).getText().toString()));
        assertEquals("1200次浏览", ((TextView) app.find("total")).getText().toString());
        until(app, () -> showsText(app, "这款耳机音质真不错") && showsText(app, "水杯保温实测12小时"));
        int videos = ((RecyclerView) app.find("recyclerview")).getAdapter().getItemCount();

        // taking part lists the user's own videos; one is picked and added to the topic
        app.tap("participate_topic");
        assertTrue(app.top() instanceof TopicParticipateActivity);
        assertEquals("# 夏日好物", ((TextView) app.find("titleTV")).getText().toString());
        until(app, () -> showsText(app, "大米煮饭香不香")); // the loading dialog is on top until the videos are in
        RecyclerView mine = PublishTest.shown(app, "recyclerview");
        PublishTest.row(app, mine, 1).performClick(); // 大米煮饭香不香, of another topic
        app.tap("confirm");
        until(app, () -> "参与成功".equals(App.lastToast()));

        // the topic's feed, opened again, lists the video taken part with
        app.route("/qmyx/main/topic/detail?topicId=1");
        until(app, () -> app.top() instanceof TopicSingleListActivity
                && ((RecyclerView) app.find("recyclerview")).getAdapter().getItemCount() == videos + 1);

        // the hot topics' record button lists the user's own topic applications with their date and audit state
        app.back().back();
        app.tap("tv_record");
        until(app, () -> app.top() instanceof TopicsRecordActivity && showsText(app, "夏日好物") && showsText(app, "审核中"));
        assertTrue(app.dump(), showsText(app, "2024-05-01") && !showsText(app, "开箱测评"));
    }

    @Test
    public void hotTopicsReloadedOnResultTenListEachTopicOnce() throws Exception {
        App app = new App();
        app.route("/qmyx/main/topic/activity");
        until(app, () -> app.find("rv").isShown());
        RecyclerView topics = (RecyclerView) app.find("rv");
        int count = topics.getAdapter().getItemCount();

        // a screen it opened answers result code 10, and the list loads again
        java.lang.reflect.Method result = android.app.Activity.class.getDeclaredMethod("onActivityResult",
                int.class, int.class, android.content.Intent.class);
        result.setAccessible(true);
        result.invoke(app.top(), 0, 10, null);
        until(app, () -> app.find("rv").isShown());
        assertEquals(count, topics.getAdapter().getItemCount());
    }

    @Test
    public void aTopicCreatedWithItsPictureShowsUnderReview() {
        App app = new App();
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.route("/qmyx/main/activity");
        app.pick("main_bottom_navigation", 1).pick("video_viewpager", 1); // the video tab's 话题 page
        app.tap("tv_create");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TopicCreateActivity);
        app.type("et_name", "露营装备").type("et_desc", "晒晒你的露营装备");

        // 添加话题图片 opens the phone's gallery, whose first picture is uploaded and shown on the form
        app.tap("rl_choose");
        until(app, () -> app.find("iv").getTag() != null && app.find("tv_img").getVisibility() == View.GONE);
        app.tap("btn_submit");
        until(app, () -> "申请已提交".equals(App.lastToast()) && !(app.top() instanceof TopicCreateActivity));

        // 我的话题 lists the application last, under review
        app.tap("tv_history");
        until(app, () -> app.top() instanceof TopicsRecordActivity && showsText(app, "露营装备"));
        RecyclerView records = (RecyclerView) app.find("rv");
        View last = null;
        for (int i = 0; i < records.getChildCount(); i++) {
            last = records.getChildAt(i).isShown() ? records.getChildAt(i) : last;
        }
        assertEquals("露营装备", ((TextView) last.findViewById(R.id.text_count)).getText().toString());
        assertEquals("审核中", ((TextView) last.findViewById(R.id.text_time)).getText().toString());
    }
}
