package com.evsazo.bcfa.videos;

import static org.junit.Assert.assertEquals;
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
 * A video's comments come from the server with their first reply nested under them; the rest of the replies load
 * after it on "展开N条回复", and a reply to a reply names whom it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {

    @Test
    public void repliesNestUnderTheirCommentAndLoadAfterTheFirst() {
        App app = new App();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MeasurementCommentBean> comments = new ArrayList<>();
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
            }
        });
        for (int i = 0; i < 50 && comments.isEmpty(); i++) {
            app.waitMs(100);
        }
        MeasurementCommentBean first = comments.get(0);
        assertEquals("音质确实好", first.getContent());
        assertEquals(1, first.getDynamicCommentReplyResponses().size());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MeasurementCommentsListAdapter adapter = new MeasurementCommentsListAdapter(activity);
        adapter.setDynamicId("1");
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        adapter.replaceAll(comments);
        layout(list);

        View row = list.getChildAt(0);
        TextView more = row.findViewById(R.id.load_more);
        assertEquals(View.VISIBLE, row.findViewById(R.id.child_comment_list).getVisibility());
        assertTrue(texts(row).contains("谢谢支持"));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("展开2条回复", more.getText().toString());

        more.performClick();
        for (int i = 0; i < 50 && first.getDynamicCommentReplyResponses().size() < 3; i++) {
            app.waitMs(100);
        }
        layout(list);
        assertEquals(3, first.getDynamicCommentReplyResponses().size());
        assertEquals(View.GONE, more.getVisibility());
        String shown = texts(list.getChildAt(0));
        assertTrue(shown, shown.contains("同感"));
        assertTrue(shown, shown.contains("回复 旅行家阿杰 链接在商品卡里"));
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
