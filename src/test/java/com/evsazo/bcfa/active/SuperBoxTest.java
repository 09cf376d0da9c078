package com.evsazo.bcfa.active;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The super box: the list of boxes from the stand-in, each with its goods and how much of it is sold. */
@RunWith(RobolectricTestRunner.class)
public class SuperBoxTest {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void theSuperBoxListShowsEachBoxWithItsGoods() {
        App app = new App().route("/qmyx/bigbox/activity");
        assertTrue(app.top() instanceof BigBoxActivity);
        RecyclerView list = (RecyclerView) app.find("rv");
        for (int i = 0; i < 50 && (list.getAdapter().getItemCount() < 3 || !app.dump().contains("（3件）")); i++) {
            app.waitMs(100);
        }
        // two boxes and the loading footer; the first box has three goods besides its main one, 200 sold and 500 left
        assertTrue(list.getAdapter().getItemCount() == 3);
        String shown = app.dump();
        assertTrue(shown, shown.contains("（3件）") && shown.contains("已抢28%"));
    }
}
