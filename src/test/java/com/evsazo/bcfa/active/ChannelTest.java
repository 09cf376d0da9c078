package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The channel page: the hot words in its search bar and a row per channel banner of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void theChannelPageListsTheChannelsUnderItsHead() {
        App app = new App().route("/qmyx/channel/activity");
        assertTrue(app.top() instanceof ChannelActivity);
        RecyclerView list = (RecyclerView) app.find("rv");
        ViewFlipper words = (ViewFlipper) app.find("search_flipper");
        for (int i = 0; i < 300 && (list.getAdapter().getItemCount() < 3 || words.getChildCount() < 2); i++) {
            app.waitMs(100);
        }
        // the head row, one channel row, the footer
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // the hot words replace the placeholder, and a word is what the search opens with
        assertEquals("蓝牙耳机", words.getChildAt(0).getTag());
    }
}
