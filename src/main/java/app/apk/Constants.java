package app.apk;

/**
 * The apps whose launches count as coming from a shared link: chat apps first, then social apps.
 */
public final class Constants {
    public static final String PRIMARY_REFERRER = "com.tencent.mm";
    public static final String PRIMARY_REFERRER_ALT = "com.tencent.mobileqq";
    public static final String PRIMARY_REFERRER_EXTRA = "com.tencent.tim";
    public static final String SECONDARY_REFERRER = "com.sina.weibo";
    public static final String SECONDARY_REFERRER_ALT = "com.ss.android.ugc.aweme";
    public static final String SECONDARY_REFERRER_EXTRA = "com.smile.gifmaker";

    private Constants() {
    }
}
