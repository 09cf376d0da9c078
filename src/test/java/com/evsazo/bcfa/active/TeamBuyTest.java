package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The group-buy list shows each of the user's teams by its state: open (time left, people missing), won, failed. */
@RunWith(RobolectricTestRunner.class)
public class TeamBuyTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<View> rows(LRecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(com.evsazo.bcfa.R.id.team_num) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void theTeamListShowsEachTeamByItsState() {
        App app = new App().route("/qmyx/teamList/activity");
        assertTrue(app.top() instanceof TeamListActivity);
        LRecyclerView list = (LRecyclerView) app.find("team_list_view");
        for (int i = 0; i < 300 && rows(list).size() < 2; i++) {
            app.waitMs(100);
        }
        View open = rows(list).get(0), won = rows(list).get(1);

        // two of five joined: three missing, ends within a day
        assertEquals("无线蓝牙耳机", text(open, com.evsazo.bcfa.R.id.product_info_name));
        assertEquals("待分享，差3人", text(open, com.evsazo.bcfa.R.id.team_num));
        assertTrue(text(open, com.evsazo.bcfa.R.id.team_time_text).matches("00天23时5\\d分\\d\\d秒 后结束"));
        assertEquals("再邀请3人拼单", text(open, com.evsazo.bcfa.R.id.action_btn));
        assertEquals(View.VISIBLE, open.findViewById(com.evsazo.bcfa.R.id.time_text).getVisibility());

        assertEquals("拼团成功", text(won, com.evsazo.bcfa.R.id.team_num));
        assertEquals("再拼一单", text(won, com.evsazo.bcfa.R.id.action_btn));
        assertEquals(View.GONE, won.findViewById(com.evsazo.bcfa.R.id.time_text).getVisibility());

        app.scroll("team_list_view", 2000);
        List<View> shown = rows(list);
        View failed = shown.get(shown.size() - 1);
        assertEquals("拼团失败", text(failed, com.evsazo.bcfa.R.id.team_num));
        assertEquals("请重新拼团", text(failed, com.evsazo.bcfa.R.id.action_btn));
    }
    @Test
    public void aTeamOfTheListOpensItsDetailWithTheMissingPeopleAndCountdown() {
        App app = new App().route("/qmyx/teamList/activity");
        LRecyclerView list = (LRecyclerView) app.find("team_list_view");
        for (int i = 0; i < 300 && rows(list).isEmpty(); i++) {
            app.waitMs(100);
        }
        app.pick("team_list_view", 0);
        assertTrue(app.top() instanceof TeamDetailActivity);
        View page = app.top().getWindow().getDecorView();
        for (int i = 0; i < 300 && text(page, com.evsazo.bcfa.R.id.team_time).isEmpty(); i++) {
            app.waitMs(100);
        }
        // two of five joined: the order waits for three more, within the day left
        assertEquals("订单尚不能发货，需邀3人成团", text(page, com.evsazo.bcfa.R.id.team_title));
        assertEquals("再邀3人拼单", text(page, com.evsazo.bcfa.R.id.go_join_num));
        assertEquals(View.VISIBLE, page.findViewById(com.evsazo.bcfa.R.id.go_join).getVisibility());
        assertTrue(text(page, com.evsazo.bcfa.R.id.team_time).matches("00天23时5\\d分\\d\\d秒 内未成团将将自动退款"));
    }

    @Test
    public void aWonTeamOffersItsOrderInsteadOfTheInvite() {
        App app = new App().route("/qmyx/activityTeamDetail/activity?groupId=2");
        View page = app.top().getWindow().getDecorView();
        for (int i = 0; i < 300 && text(page, com.evsazo.bcfa.R.id.team_status).isEmpty(); i++) {
            app.waitMs(100);
        }
        assertEquals("拼团成功", text(page, com.evsazo.bcfa.R.id.team_status));
        assertEquals(View.VISIBLE, page.findViewById(com.evsazo.bcfa.R.id.go_team_order).getVisibility());
        assertEquals(View.GONE, page.findViewById(com.evsazo.bcfa.R.id.go_join).getVisibility());
    }
}
