/*
 * Base banner item that supplies no title; subclasses provide the URL.
 */
package app.banner;

public abstract class AbstractBannerItem implements BannerItem {

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
