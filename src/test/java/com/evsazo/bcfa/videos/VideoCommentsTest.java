package com.evsazo.bcfa.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.adapter.measurement.MeasurementCommentsListAdapter;
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.callback.comment.MeasurementCommentCallback;
import app.video.measure.MeasurementRepository;
import start.App;

/**
 * A video's comments: they come from the server with their first reply nested under them, the rest of the replies
 * load after it on "展开N条回复", a reply to a reply names whom it answers; a like on a comment changes its count text
 * and what the server holds, and a second tap takes it back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentsTest {

    private App app;
    private Activity activity;

    @Test
    public void repliesNestUnderTheirCommentAndLoadAfterTheFirst() {
        app = new App();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MeasurementCommentBean> comments = loadComments();
        MeasurementCommentBean first = comments.get(0);
        assertEquals("音质确实好", first.getContent());
        assertEquals(1, first.getDynamicCommentReplyResponses().size());

        RecyclerView list = show(comments);
        View row = list.getChildAt(0);
        TextView more = row.findViewById(R.id.load_more);
        assertEquals(View.VISIBLE, row.findViewById(R.id.child_comment_list).getVisibility());
        assertTrue(texts(row).contains("谢谢支持"));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("展开2条回复", more.getText().toString());

        more.performClick();
        for (int i = 0; i < 300 && first.getDynamicCommentReplyResponses().size() < 3; i++) {
            app.waitMs(100);
        }
        layout(list);
        assertEquals(3, first.getDynamicCommentReplyResponses().size());
        assertEquals(View.GONE, more.getVisibility());
        String shown = texts(list.getChildAt(0));
        assertTrue(shown, shown.contains("同感"));
        assertTrue(shown, shown.contains("回复 旅行家阿杰 链接在商品卡里"));
    }

    @Test
    public void aLikeChangesTheCountTextAndTheServer() {
        app = new App();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        RecyclerView list = show(loadComments());
        View row = list.getChildAt(0);
        View praise = own(row, R.id.measurement_detail_praise_view);
        TextView count = (TextView) own(row, R.id.measurement_detail_praise_text);
        View icon = own(row, R.id.measurement_detail_praise_icon);
        assertEquals("1", count.getText().toString());
        assertFalse(icon.isSelected());

        praise.performClick();
        for (int i = 0; i < 300 && !"2".equals(count.getText().toString()); i++) {
            app.waitMs(100);
        }
        assertEquals("2", count.getText().toString());
        assertTrue(icon.isSelected());
        MeasurementCommentBean held = loadComments().get(0);
        assertEquals(Integer.valueOf(2), held.getLikeNum());
        assertEquals(Integer.valueOf(1), held.getIsLikeComment());

        app.waitMs(600);
        praise.performClick();
        for (int i = 0; i < 300 && !"1".equals(count.getText().toString()); i++) {
            app.waitMs(100);
        }
        assertEquals("1", count.getText().toString());
        assertFalse(icon.isSelected());
        assertEquals(Integer.valueOf(1), loadComments().get(0).getLikeNum());
    }

    /** Video 1's first page of comments, as the app asks the server for them. */
    private List<MeasurementCommentBean> loadComments() {
        List<MeasurementCommentBean> comments = new ArrayList<>();
        boolean[] done = {false};
        MeasurementRepository.INSTANCE.loadCommentList(activity, "1", "1", 1, new MeasurementCommentCallback() {
            @Override
            public void onResult(int total, @NotNull List<? extends MeasurementCommentBean> data) {
                comments.addAll(data);
            }

            @Override
            public void error(@NotNull String err) {
            }

            @Override
            public void finish() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 300 && !done[0]; i++) {
            app.waitMs(100);
        }
        return comments;
    }

    /** The comments in the app's comment list, laid out on a phone-sized screen. */
    private RecyclerView show(List<MeasurementCommentBean> comments) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MeasurementCommentsListAdapter adapter = new MeasurementCommentsListAdapter(activity);
        adapter.setDynamicId("1");
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        adapter.replaceAll(comments);
        layout(list);
        return list;
    }

    /** The comment row's own view with that id, not one of its nested replies'. */
    private static View own(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && v.getId() != R.id.child_comment_list) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = own(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
