// Stand-in for the IMUI message list (cn.jiguang.imui.commons.ImageLoader): the app loads the
// pictures the list shows.
package cn.jiguang.imui.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadImage(ImageView imageView, String string);

    void loadVideo(ImageView imageCover, String uri);
}
