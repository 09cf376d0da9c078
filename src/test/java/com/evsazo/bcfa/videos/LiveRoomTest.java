package com.evsazo.bcfa.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.measurement.LiveVideoDetailActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import start.App;

/**
 * The live room from the home feed's live entry: it shows the anchor and the room's chat; what the user says goes to
 * the server and into the chat; subscribing follows the anchor; the goods panel lists the room's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private App app;

    @Test
    public void theLiveEntryOpensTheRoomWhereTheUserChatsAndSubscribes() {
        app = new App();
        app.route("/qmyx/main/activity");
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        VideoTabTest.served("users/users/attention?toUserId=2&type=0"); // user 1 does not follow the anchor (测评君) yet
        // the home feed looks for a live room each time it comes back into view
        app.tap("search_view").back();
        waitFor(() -> app.find("live_view").isShown());
        app.tap("live_view");
        assertTrue(app.top() instanceof LiveVideoDetailActivity);
        waitFor(() -> app.dump().contains("主播好"));
        String room = app.dump();
        assertTrue(room, room.contains("#user_name \"测评君\""));
        assertTrue(room, room.contains("#user_des \"好物直播间\""));

        app.type("edittext_comment", "来了来了").tap("send");
        waitFor(() -> app.dump().contains("来了来了"));
        // the room shows it before the server has it; the server gives it to the others in the room
        waitFor(() -> VideoTabTest.served("mallv2/live/message?liveId=1", "").contains("来了来了"));
        app.waitMs(3500); // the room's next poll of the chat brings it no second time
        assertEquals(app.dump(), 1, app.dump().split("来了来了", -1).length - 1);

        assertTrue(room, room.contains("#user_btn \"订阅\""));
        app.tap("user_btn");
        waitFor(() -> !app.find("user_btn").isShown());
        assertTrue(VideoTabTest.served("users/users/isAttention?byUserId=2").contains("\"data\":1"));

        app.tap("cart_btn");
        waitFor(() -> app.dump().contains("#item_live_name_tv \"纯棉圆领T恤\""));
        app.back(); // back closes the goods panel first; the room stays
        assertFalse(app.find("live_product_list_view").isShown());
        assertTrue(app.top() instanceof LiveVideoDetailActivity);
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }
}
