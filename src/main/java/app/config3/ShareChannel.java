/*
 * Lists share platforms as enum constants, some with Chinese glosses. OpenInstall.reportShare
 * passes a constant's name() as the platform string, so each constant's exact spelling and case is
 * what gets reported. Renaming or recasing a constant changes the reported value.
 */
package app.config3;

/**
 * ShareChannel
 * Share platform
 */
public enum ShareChannel {
    WechatSession,
    WechatTimeline,
    WechatFavorite,
    WeCom,
    QQ,
    Qzone,
    /**
     * 新浪 weibo
     */
    Sina,
    /**
     * 腾讯微博
     */
    TencentWb,
    TencentTim,
    APSession,
    DingDing,
    /**
     * 抖音
     */
    DouYin,
    TikTok,
    /**
     * 快手
     */
    Kuaishou,
    Kwai,
    /**
     * 西瓜视频
     */
    WatermelonVideo,
    BuzzVideo,
    Renren,
    Douban,
    Email,
    Sms,
    Facebook,
    FacebookMessenger,
    FacebookAccount,
    Twitter,
    Instagram,
    Whatsapp,
    SnapChat,
    Youtube,
    YXSession,
    YXTimeline,
    YXFavorite,
    MingDao,
    LWSession,
    LWTimeline,
    Line,
    Linkedin,
    Reddit,
    Tumblr,
    Pinterest,
    KakaoTalk,
    KakaoStory,
    Flickr,
    /**
     * 有道云笔记
     */
    YouDaoNote,
    YinxiangNote,
    EverNote,
    /**
     * name() keeps this lower-case initial, so the reported string starts lower-case.
     */
    googlePlus,
    Pocket,
    dropbox,
    vkontakte,
    Instapaper,
    Oasis,
    AppleAccount,
    Copy,
    /**
     * Platforms not listed can use the String overload of reportShare instead.
     */
    Other;

}
