package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen opens by its route with five tabs; tabs 0, 1, 3, 4 change the page, tab 2 keeps it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void mainRouteOpensFiveTabs() {
        App app = new App().route("/qmyx/main/activity");
        assertTrue(app.top() instanceof MainActivity);
        MainActivity main = (MainActivity) app.top();
        String dump = app.dump();
        for (String title : new String[]{"首页", "逛逛", "发布", "消息", "我的"}) {
            assertTrue(title, dump.contains("\"" + title + "\""));
        }
        app.pick("main_bottom_navigation", 3);
        assertEquals(3, main.getCurrentTabIndex());
        assertEquals(3, main.getCurrentIndex());
        app.pick("main_bottom_navigation", 4);
        assertEquals(4, main.getCurrentIndex());
        // publishing is an action (it opens the first measurement video once the list arrives): the page stays
        app.pick("main_bottom_navigation", 2);
        assertEquals(4, main.getCurrentIndex());
        for (int i = 0; i < 600 && !(app.top() instanceof com.evsazo.bcfa.measurement.NewVideoDetailV2Activity); i++) {
            app.waitMs(50);
        }
        assertTrue(app.top() instanceof com.evsazo.bcfa.measurement.NewVideoDetailV2Activity);
    }
}
