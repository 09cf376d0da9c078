package com.evsazo.lwblibrary.bean.banner;

/**
 * The mall tab's top banner block; the tab keeps one but reads no field of it.
 */
public class MainBannerBean extends BaseHomeBanner {
}
