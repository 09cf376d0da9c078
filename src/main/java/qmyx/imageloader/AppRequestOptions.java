package qmyx.imageloader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of the app's Glide API: {@link AppRequestManager} keeps its default options
 * in this type, so that options taken from it keep the app's type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
}
