package com.evsazo.bcfa.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean;
import com.evsazo.bcfa.measurement.MeasurementImgDetailActivity;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.bean.video.MeasurementBean;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import start.App;

/**
 * An image review from the recommended grid of tab 1's follow page: its detail shows the post, its author, topic and product; a like
 * a comment and a follow go to the server and show on the page. Then the rules of its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageReviewTest {

    private App app;

    @Test
    public void anImageReviewOpensWithItsDataAndTakesALikeAndAComment() {
        app = new App();
        app.route("/qmyx/main/activity");
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        // user 1 follows no one: the follow page shows the recommended grid, where a tap opens a post by its kind
        VideoTabTest.served("users/users/attention?toUserId=2&type=0");
        app.pick("main_bottom_navigation", 1);
        app.pick("video_viewpager", 0);
        RecyclerView grid = (RecyclerView) app.find("recommend_recyclerview");
        waitFor(() -> grid.getAdapter() != null && indexOf(grid, 7) >= 0);
        int row = indexOf(grid, 7) + 1; // under the grid's "nothing followed" header
        app.pick("recommend_recyclerview", row);
        grid.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.video).performClick(); // the cell's picture
        app.settle();
        assertTrue(app.top() instanceof MeasurementImgDetailActivity);
        waitFor(() -> app.dump().contains("#mea_title \"保温杯细节图\""));
        String page = app.dump();
        assertTrue(page, page.contains("#top_add_iv \"+ 关注\""));
        assertTrue(page, page.contains("#tag \"居家生活\""));
        assertTrue(page, page.contains("#shopping_title \"保温不锈钢水杯\""));
        assertTrue(page, page.contains("#measurement_detail_praise_value \"3\""));
        assertEquals(2, ((com.stx.xhb.xbanner.XBanner) app.find("image_banner")).getRealCount()); // its two pictures

        app.tap("measurement_detail_praise");
        waitFor(() -> app.dump().contains("#measurement_detail_praise_value \"4\""));
        assertTrue(VideoTabTest.served("mallv2/evaluation/evaluationDetails?dynamicId=7").contains("\"countLike\":4"));

        app.tap("open_reply").type("edittext_comment", "杯盖很严实").tap("send");
        waitFor(() -> app.dump().contains("#comment_total_label \"2条评论\""));
        assertEquals("评论成功", App.lastToast());
        assertTrue(app.dump().contains("杯盖很严实"));
        assertTrue(VideoTabTest.served("mallv2/dynamic/getDynamicComments?dynamicId=7").contains("杯盖很严实"));

        app.tap("top_add_iv");
        waitFor(() -> app.dump().contains("#top_add_iv \"已关注\""));
        assertTrue(VideoTabTest.served("users/users/isAttention?byUserId=2").contains("\"data\":1"));
    }

    @Test
    public void aReplyNestsUnderItsCommentAndAnEmptyCommentIsRefused() {
        app = new App();
        app.route("/qmyx/main/activity");
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.route("/qmyx/measurement/img/Activity?id=7");
        waitFor(() -> app.dump().contains("盖子会漏水吗"));
        app.tap("send");
        assertEquals("请输入评论内容！", App.lastToast());
        assertTrue(app.dump().contains("#comment_total_label \"1条评论\""));

        // a tap on 旅行家阿杰's comment answers it: the reply goes under that comment and names whom it answers
        app.tap("user_content");
        assertEquals("回复 旅行家阿杰", ((TextView) app.find("edittext_comment")).getHint().toString());
        app.type("edittext_comment", "不会漏").tap("send");
        waitFor(() -> app.dump().contains("#comment_total_label \"2条评论\""));
        assertTrue(app.dump().contains("不会漏"));
        String replies = VideoTabTest.served("mallv2/dynamic/getDynamicCommentsReply?commentId=6");
        assertTrue(replies, replies.contains("不会漏") && replies.contains("\"replyNickname\":\"旅行家阿杰\""));
    }

    @Test
    public void aUserWhoHasNotRatedRatesWithAStarAndATag() {
        app = new App();
        app.route("/qmyx/main/activity");
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.route("/qmyx/measurement/img/Activity?id=7");
        waitFor(() -> app.dump().contains("盖子会漏水吗"));

        // user 1 has not rated review 7 (whetherCommnetFlag 0): the star panel is offered, and a star and a tag rate it
        assertTrue(app.dump(), app.find("rating_view").isShown());
        app.tap("rating_4_view").pick("tag_recycle", 0);
        waitFor(() -> !app.find("rating_view").isShown());
        String detail = VideoTabTest.served("mallv2/evaluation/evaluationDetails?dynamicId=7");
        assertTrue(detail, detail.contains("\"starLevel\":4"));
    }

    @Test
    public void aCommentAfterAnUnsentReplyIsANewComment() {
        app = new App();
        app.route("/qmyx/main/activity");
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.route("/qmyx/measurement/img/Activity?id=7");
        waitFor(() -> app.dump().contains("盖子会漏水吗"));
        String before = ((TextView) app.find("comment_total_label")).getText().toString();
        int count = Integer.parseInt(before.replace("条评论", ""));

        // a reply to 旅行家阿杰's comment is opened and left unsent; then the bar's comment box takes a plain comment
        shownComment("盖子会漏水吗").performClick();
        app.settle();
        assertEquals("回复 旅行家阿杰", ((TextView) app.find("edittext_comment")).getHint().toString());
        app.tap("open_reply").type("edittext_comment", "能保温多久").tap("send");
        waitFor(() -> app.dump().contains("#comment_total_label \"" + (count + 1) + "条评论\""));
        assertEquals("评论成功", App.lastToast());
        RecyclerView list = (RecyclerView) app.find("reply_listView");
        List<?> comments = ((ListBaseAdapter<?>) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getItems();
        assertTrue(app.dump(), comments.stream().anyMatch(c -> "能保温多久".equals(((MeasurementCommentBean) c).getContent())));
        assertTrue(VideoTabTest.served("mallv2/dynamic/getDynamicComments?dynamicId=7").contains("能保温多久"));
        String replies = VideoTabTest.served("mallv2/dynamic/getDynamicCommentsReply?commentId=6");
        assertFalse(replies, replies.contains("能保温多久"));
    }

    /** The text of a comment (not of a reply under it) in the page's comment list. */
    private View shownComment(String content) {
        ArrayList<View> found = new ArrayList<>();
        app.find("reply_listView").findViewsWithText(found, content, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == R.id.user_content && content.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no comment " + content + " in " + app.dump());
    }

    /** The row of a post (by id) among the grid's items. */
    private static int indexOf(RecyclerView grid, int id) {
        List<?> items = ((ListBaseAdapter<?>) ((LRecyclerViewAdapter) grid.getAdapter()).getInnerAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MeasurementBean && ((MeasurementBean) items.get(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }
}
