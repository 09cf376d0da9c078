package com.evsazo.bcfa.publish;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;

import start.App;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    /** The shown view of that id on the top screen (pages kept alive by a pager hold views of the same ids). */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(App app, String idName) {
        int id = app.top().getResources().getIdentifier(idName, "id", app.top().getPackageName());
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
        throw new IllegalStateException("no shown view " + idName + " on " + app.top());
    }

    /** The row at that position of a list, after the screen is laid out. */
    static View row(App app, RecyclerView list, int position) {
        app.settle();
        View w = app.topWindow();
        w.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickTwoImagesTopicAndProductThenPublish() throws Exception {
        Album.withPhotos(2);
        App app = new App();
        UserInfoCache.saveToken("tk-seed-user-1");
        app.route("/qmyx/video/record");
        System.out.println("TOP " + app.top());
        System.out.println(app.dump());
        app.pick("album_viewpager", 1);
        RecyclerView grid = shown(app, "recyclerView");
        row(app, grid, 0).performClick();
        row(app, grid, 1).performClick();
        app.settle();
        System.out.println(app.dump());
        shown(app, "nextText").performClick();
        app.settle();
        System.out.println("TOP " + app.top());
        System.out.println(app.dump());
    }
}
