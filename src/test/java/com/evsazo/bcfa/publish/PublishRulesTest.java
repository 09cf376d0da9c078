package com.evsazo.bcfa.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.issue.IssueEditActivity;
import com.evsazo.lwblibrary.base.CoreKotFragment;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.bean.video.ImageBean;
import com.evsazo.lwblibrary.bean.video.Product;
import com.evsazo.lwblibrary.bean.video.PublishParam;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.video.measure.VideoPublisher;
import start.Album;
import start.App;
import start.StandIn;

/** What the compose screen refuses, and what a publish sends to the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

    /** A page to host the publisher, as the video tab does. */
    public static class Host extends CoreKotFragment {
        @Override
        public int getLayoutId() {
            return com.evsazo.bcfa.R.layout.item_publish_topic;
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void loadData() {
        }

        @Override
        protected void initView(View view) {
        }
    }

    private Object[] routerBefore;

    @After
    public void signOut() throws Exception {
        UserInfoCache.saveToken("");
        if (routerBefore != null) {
            PublishTest.router(routerBefore);
        }
    }

    /** The first photos of the phone's gallery. */
    private static ArrayList<ImageBean> photos(int count) throws Exception {
        ArrayList<ImageBean> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(new ImageBean(Album.photo(i).getAbsolutePath(),
                    Uri.parse("content://media/external/images/media/" + i)));
        }
        return list;
    }

    private App compose(ArrayList<ImageBean> images) throws Exception {
        App app = new App();
        UserInfoCache.saveToken("tk-seed-user-1");
        IssueEditActivity.Companion.clearDraft();
        if (routerBefore == null) {
            routerBefore = PublishTest.routerToThisApp();
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/issue/newEdit/Activity")
                .withParcelableArrayList("imageFilePaths", images)
                .navigation(org.robolectric.RuntimeEnvironment.getApplication());
        return app.settle();
    }

    @Test
    public void publishRefusedWithoutContent() throws Exception {
        App app = compose(null);
        app.tap("tv_publish");
        assertEquals("未读取到图片或视频文件", App.lastToast());

        app = compose(photos(1));
        app.type("et_images", "   ");
        app.tap("tv_publish");
        assertEquals("请填写作品描述", App.lastToast());
    }

    @Test
    public void withTheMostPhotosPickedThereIsNoAddSlot() throws Exception {
        App app = compose(photos(2));
        RecyclerView images = (RecyclerView) app.find("rv_images");
        // the add slot after the two photos opens the picker, where the gallery's next photo is picked
        PublishTest.row(app, images, 2).findViewById(com.evsazo.bcfa.R.id.ll_img_sort).performClick();
        PublishTest.row(app, PublishTest.shown(app, "recyclerView"), 2).performClick();
        PublishTest.shown(app, "nextText").performClick();
        app.settle();
        assertTrue(app.dump(), app.top() instanceof IssueEditActivity);
        // three photos, the most the list takes: three photo rows and no add slot after them
        assertEquals(3, images.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(app.dump(), PublishTest.row(app, images, i).findViewById(com.evsazo.bcfa.R.id.ll_img_sort).isShown());
        }
    }

    @Test
    public void visibilityTopicAndImagesReachTheServer() throws Exception {
        ArrayList<ImageBean> images = photos(2);
        new App();
        UserInfoCache.saveToken("tk-seed-user-1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        // as the compose screen makes it: text, no video, cover, who may see it (2: only me), no order, topic,
        // a product, no category or music, the images, both volumes full
        Product rice = new Product("4", "104", "有机五常大米5kg", null, "5.99", "59.9");
        PublishParam param = new PublishParam("仅自己可见的一条", null, 0, 0, images.get(0).getFilePath(), 2, null, "2",
                rice, null, null, images, 100, 100);
        VideoPublisher publisher = new VideoPublisher(host, new CardView(activity), new CustomImageView(activity),
                new TextView(activity), new TextView(activity), new TextView(activity), new TextView(activity), param, null);
        publisher.publish();
        String mine = null;
        for (int i = 0; i < 300 && VideoPublisher.Companion.isPublishing(); i++) {
            new App().waitMs(100);
            mine = get("mallv2/evaluation/getUserDynamicList?userId=1");
        }
        assertFalse("the publish finishes", VideoPublisher.Companion.isPublishing());
        assertTrue(mine, mine.contains("仅自己可见的一条"));
        assertTrue(mine, mine.contains("\"shareAstrict\":2") || mine.contains("\"shareAstrict\":\"2\""));
        String topic = get("mallv2/dynamicTopicController/getDynamicsByTopic?id=2");
        assertTrue(topic, topic.contains("仅自己可见的一条"));
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL(StandIn.start() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
