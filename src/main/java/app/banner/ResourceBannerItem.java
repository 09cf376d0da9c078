/*
 * Banner item whose URL is a drawable resource id, boxed as Integer; its title comes back null.
 */
package app.banner;

import androidx.annotation.DrawableRes;

public class ResourceBannerItem extends AbstractBannerItem {

    @DrawableRes
    private int drawableRes;

    public ResourceBannerItem(@DrawableRes int res) {
        this.drawableRes = res;
    }

    @Override
    public Integer getXBannerUrl() {
        return drawableRes;
    }
}
