/*
 * Contract for a banner entry: an image source object and a title.
 */
package app.banner;

public interface BannerItem {
    Object getXBannerUrl();
    String getXBannerTitle();
}
