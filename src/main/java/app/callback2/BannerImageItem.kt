/*
 * Banner item whose banner URL is simply the stored image URL string.
 */
package app.callback2

import app.banner.AbstractBannerItem

class BannerImageItem(var imgUrl:String): AbstractBannerItem(){

    override fun getXBannerUrl(): Any {
        return imgUrl
    }
}
