package app.callback2

import app.banner.o00O0O

class BannerImageItem(var imgUrl:String): o00O0O(){

    /**
     * The banner gets imgUrl as is.
     */
    override fun getXBannerUrl(): Any {
        return imgUrl
    }
}
