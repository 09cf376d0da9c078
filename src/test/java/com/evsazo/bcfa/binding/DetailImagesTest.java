package com.evsazo.bcfa.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.active.BigBoxDetailActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** A super box's detail lists its main goods' detail images in rows bound through ItemDetailImagesBinding. */
@RunWith(RobolectricTestRunner.class)
public class DetailImagesTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void theBoxDetailListsTheGoodsDetailImagesAndTheTailImage() {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/qmyx/bigbox/activity");
        RecyclerView boxes = (RecyclerView) app.find("rv");
        for (int i = 0; i < 300 && boxes.getAdapter().getItemCount() < 3; i++) {
            app.waitMs(100);
        }
        app.pick("rv", 0);
        assertTrue(app.top() instanceof BigBoxDetailActivity);
        RecyclerView images = (RecyclerView) app.find("rv_detail_images");
        for (int i = 0; i < 300 && images.getAdapter().getItemCount() < 2; i++) {
            app.waitMs(100);
        }
        // the goods' one detail image, then the page's own tail image
        assertEquals(2, images.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = images.getAdapter().createViewHolder(images, 0);
        images.getAdapter().bindViewHolder(row, 0);
        assertTrue(row.itemView.findViewById(R.id.iv_detail_img) instanceof CustomImageView);
    }
}
