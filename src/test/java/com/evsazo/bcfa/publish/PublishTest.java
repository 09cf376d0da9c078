package com.evsazo.bcfa.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.bean.event.MainTabVLOG;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.bean.video.PublishParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;

import start.App;

/**
 * Publishing from the phone's album: tab 1's 发买家秀 opens the recording screen with the goods of a received order,
 * two photos of the gallery are picked there, the edit screen sets who may see the post, the compose screen gets the
 * text, a topic and a product, and publish returns to the main screen, whose video tab publishes it: it then leads
 * the user's own list on the mine tab and its topic's feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** Catches what the compose screen hands on when it publishes. */
    public static class Handed {
        PublishParam param;

        @Subscribe
        public void on(MainTabVLOG event) {
            param = event.getPublishParam();
        }
    }

    private final Handed handed = new Handed();

    private Object[] routerBefore;

    @Before
    public void listen() throws Exception {
        routerBefore = routerToThisApp();
        EventBus.getDefault().register(handed);
    }

    /**
     * ARouter keeps the application and main-thread handler of the test that first started it; screens that
     * navigate without a context of their own go through those, so they are pointed at this test's, and given
     * back afterwards (the tests after these find the router as they left it).
     */
    static Object[] routerToThisApp() throws Exception {
        return router(new Object[]{org.robolectric.RuntimeEnvironment.getApplication(),
                new android.os.Handler(android.os.Looper.getMainLooper())});
    }

    /** Sets ARouter's application and handler, and returns those it had. */
    static Object[] router(Object[] contextAndHandler) throws Exception {
        Class<?> r = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Object[] before = new Object[2];
        String[] names = {"mContext", "mHandler"};
        for (int i = 0; i < 2; i++) {
            java.lang.reflect.Field f = r.getDeclaredField(names[i]);
            f.setAccessible(true);
            before[i] = f.get(null);
            f.set(null, contextAndHandler[i]);
        }
        return before;
    }

    @Test
    public void fromTheVideoTabsBuyerShowPickTwoPhotosATopicAndProductThenPublish() throws Exception {
        App app = new App();
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.route("/qmyx/main/activity");
        // tab 1's 发买家秀 lists the goods of received orders; reviewing one opens the recording screen with it
        app.pick("main_bottom_navigation", 1);
        app.tap("iv_search");
        for (int i = 0; i < 300 && !app.settle().dump().contains("有机五常大米5kg"); i++) {
            app.waitMs(100);
        }
        app.tap("confirm").waitMs(1000);
        assertTrue(app.dump(), app.top() instanceof com.evsazo.bcfa.issue.VideoRecordActivity);
        com.evsazo.lwblibrary.bean.video.Product goods = app.top().getIntent().getParcelableExtra("withProduct");
        assertEquals("有机五常大米5kg", goods.getTitle());
        assertEquals("40", app.top().getIntent().getStringExtra("orderInfoId"));
        // its 拍摄 tab opens on CameraX (the phone presents no camera), and its music sheet opens there
        app.pick("viewpager", 1).tap("ll_chose_music");
        assertTrue(((com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout) shown(app, "bottom_sheet_music_kind")).isSheetShowing());
        app.back().pick("viewpager", 0);
        // the album is the phone's gallery
        composeWithTwoPhotos(app, 1);
        app.tap("product_label").waitMs(1500);
        row(app, shown(app, "rv"), 0).performClick();
        app.tap("product_btn").waitMs(1500);
        shown(app, "tv_status").performClick();
        app.tap("tv_publish").waitMs(300);

        PublishParam p = handed.param;
        assertNotNull("publish hands the post on", p);
        assertEquals("两件好物推荐", p.getContent());
        assertEquals(2, p.getWithImages().size());
        assertEquals("content://media/external/images/media/1", p.getWithImages().get(0).getUri().toString()); // the gallery's first
        assertEquals("1", p.getWithTopicId());
        assertEquals("4", p.getWithProduct().getId());
        assertEquals(Integer.valueOf(1), p.getShareAstrict());

        // back on the main screen, its video tab uploads and publishes the post; then it leads the user's own list
        // and its topic's feed
        assertEquals(com.evsazo.bcfa.MainActivity.class, app.top().getClass());
        for (int i = 0; i < 300 && !PublishRulesTest.get("mallv2/evaluation/getUserDynamicList?userId=1").contains("两件好物推荐"); i++) {
            app.waitMs(100);
        }
        // its cover is the picture picked first (the gallery's red one), as the server got it
        String cover = PublishRulesTest.get("mallv2/evaluation/getUserDynamicList?userId=1")
                .replaceAll("(?s).*?\"coverImg\":\"([^\"]+)\".*", "$1");
        try (java.io.InputStream in = new java.net.URL(cover).openStream()) {
            int rgb = javax.imageio.ImageIO.read(in).getRGB(0, 0);
            assertTrue(cover, (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60 && (rgb & 0xff) < 60);
        }
        app.pick("main_bottom_navigation", 4);
        RecyclerView mine = null;
        for (int i = 0; i < 300 && (mine == null || mine.getAdapter().getItemCount() == 0); i++) {
            app.waitMs(100);
            mine = mineList(app);
        }
        row(app, mine, 0).performClick();
        app.settle();
        com.evsazo.lwblibrary.bean.video.MeasurementBean first = app.top().getIntent().getParcelableExtra("measurementBean");
        assertEquals("两件好物推荐", first.getTitle());

        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/main/topic/detail").withString("topicId", "1")
                .navigation(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300 && !app.settle().dump().contains("两件好物推荐"); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), app.top() instanceof com.evsazo.bcfa.topic.TopicSingleListActivity
                && app.dump().contains("两件好物推荐"));
    }

    @Test
    public void theGoodsSheetOpenedAgainRightAfterBackStaysShown() throws Exception {
        App app = new App();
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.route("/qmyx/main/activity");
        app.pick("main_bottom_navigation", 1);
        app.tap("iv_search");
        for (int i = 0; i < 300 && !app.settle().dump().contains("有机五常大米5kg"); i++) {
            app.waitMs(100);
        }
        app.tap("confirm").waitMs(1000);
        // on the 拍摄 tab the goods sheet is opened, closed with back, and opened again while it still slides away
        app.pick("viewpager", 1).tap("ll_goods_icon").waitMs(1000);
        app.top().onBackPressed();
        app.find("ll_goods_icon").performClick();
        app.waitMs(1000);
        com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout sheet =
                (com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout) app.find("bottom_sheet_product");
        assertTrue(app.dump(), sheet.isShown() && sheet.isSheetShowing() && sheet.getSheetView().isShown());
    }

    /** The list of the user's own posts on the mine tab. */
    private static RecyclerView mineList(App app) {
        for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.evsazo.bcfa.view.frag.MemberFragment) {
                for (androidx.fragment.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof com.evsazo.bcfa.view.frag.member.MeVideoFragment
                            && ((com.evsazo.bcfa.view.frag.member.MeVideoFragment) page).isMineTab() && page.getView() != null) {
                        return page.getView().findViewById(com.evsazo.bcfa.R.id.rv);
                    }
                }
            }
        }
        return null;
    }

    /** From the recording screen's album to the compose screen, with the visibility the index names. */
    private static void composeWithTwoPhotos(App app, int visibility) {
        app.pick("album_viewpager", 1);
        RecyclerView grid = (RecyclerView) app.find("recyclerView"); // the pictures' grid, not the videos' beside it
        row(app, grid, 0).performClick();
        row(app, grid, 1).performClick();
        shown(app, "nextText").performClick();
        app.settle();
        app.tap("iv_camera_settings");
        shown(app, visibility == 0 ? "ll_all" : visibility == 1 ? "ll_friends" : "ll_self").performClick();
        app.back();
        app.tap("tv_next");
        shown(app, "et_images"); // the compose screen opens once the photos are read on another thread
        app.type("et_images", "两件好物推荐");
    }

    /** The shown view of that id on the top window (pages kept alive by a pager hold views of the same ids), once it shows. */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(App app, String idName) {
        int id = app.top().getResources().getIdentifier(idName, "id", app.top().getPackageName());
        for (int wait = 0; wait < 300; wait++, app.waitMs(100)) { // it may show only with the server's answer
            ArrayDeque<View> todo = new ArrayDeque<>();
            todo.add(app.topWindow());
            while (!todo.isEmpty()) {
                View v = todo.poll();
                if (v.getId() == id && v.isShown()) {
                    return (T) v;
                }
                if (v instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                        todo.add(((ViewGroup) v).getChildAt(i));
                    }
                }
            }
        }
        throw new IllegalStateException("no shown view " + idName + " on " + app.top());
    }

    /** The row at that position of a list, once the server's rows are in and the screen is laid out. */
    static View row(App app, RecyclerView list, int position) {
        app.settle();
        for (int i = 0; i < 300 && rows(list) <= position; i++) {
            app.waitMs(100); // the rows come from the server
        }
        View w = app.topWindow();
        w.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 480, 800);
        // an LRecyclerView's rows sit under its refresh header
        int header = list.getAdapter() instanceof com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter ? 1 : 0;
        return list.findViewHolderForAdapterPosition(position + header).itemView;
    }

    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        return a instanceof com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
                ? ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) a).getInnerAdapter().getItemCount()
                : a == null ? 0 : a.getItemCount();
    }
}
