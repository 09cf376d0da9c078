/*
 * Gathers string constants used as keys across the library, grouped loosely by feature: invites,
 * wallet, subsidy, user identity, push and video. The object holds no state or logic. Each
 * constant is a compile-time const, so its text is copied into every caller. Two constants must
 * never share a value, or they would address the same entry.
 */
package com.evsazo.lwblibrary.utils.shared

object SPKey {
    const val KEY_INVITE_MONEY_CHANGE = "key_invite_money_change"
    const val KEY_INVITE_SHARE_DAY = "key_invite_share_day"         //哪一天给Ta分享的红包
    /**
     * The value is key_invite_day, which does not follow the constant's name. Search by the string
     * rather than the name when tracing where it is read or written.
     */
    const val KEY_WALLET_INVITE_DAY = "key_invite_day"

    const val KEY_INVITE_DIALOG_DAY = "key_invite_dialog_day"
    const val KEY_INVITE_DIALOG_COUNT = "key_invite_dialog_count"
    const val KEY_INVITE_DIALOG_NEWER_DAY = "key_invite_dialog_newer_day"
    const val KEY_HOME_DIALOGS_INDEX = "key_home_dialogs_index"
    const val KEY_INVITE_DIALOG_NEWER_COUNT = "key_invite_dialog_newer_count"

    //一些活动
    const val KEY_BOX_DIALOG_TODAY = "key_box_dialog_day_"
    /**
     * This key and KEY_BOX_DIALOG_TODAY end in an underscore, unlike most keys here, so they read
     * as prefixes that callers complete before use. The wallet and subsidy TODAY keys below follow
     * the same pattern.
     */
    const val KEY_RED_PACK_DIALOG_TODAY = "key_red_pack_dialog_day_"

    //钱包相关
    const val KEY_WALLET_PUBLISH_COUNT_TODAY = "key_wallet_publish_count_today_"
    const val KEY_WALLET_ENTER_COUNT_TODAY = "key_wallet_enter_count_today_"
    const val KEY_LOGIN_TO_WALLET_DONE = "key_login_to_wallet_done"  //点击登录完成标记

    //补贴相关
    const val KEY_BUTIE_SHOWN_TODAY = "key_butie_shown_day_"
    /**
     * KEY_BUTIE_SHOWN_TODAY above and this key use text ending in day_, not today_, while the
     * wallet prefixes end in today_. Match the exact string when building a full key.
     */
    const val KEY_BUTIE_DIALOG_TODAY = "key_butie_dialog_day_" //补贴弹窗当天不显示
    const val KEY_BUTIE_AMOUNT_TODAY = "key_butie_day_" //当天补贴的金额
    const val KEY_WITHDRAWAL_BANK = "key_withdrawal_bank" //补贴发放银行名称
    const val KEY_WITHDRAWAL_ACCOUNT = "key_withdrawal_account" //补贴发放银行账号
    const val KEY_WITHDRAWAL_NAME = "key_withdrawal_name" //补贴发放姓名

    const val KEY_INVITE_GOODS_ID = "key_invite_goods_id"       //分享的超值单品/专题专区ID
    const val KEY_ANDROID_ID = "key_android_id"
    const val KEY_IMEI = "key_imei"
    const val KEY_AUTH_NAME = "key_auth_name"
    const val KEY_USER_INFO_APPOPENID = "key_user_info_appopenid"
    const val KEY_USER_INFO_OPENID = "key_user_info_openid"
    const val KEY_USER_ID_STR = "key_user_id_str"
    const val KEY_LIVE_ID = "key_live_id"
    const val KEY_USER_INFO_STR = "key_user_info_str"
    const val KEY_USER_TOKEN_STR = "key_user_token_str"
    const val KEY_INVITE_CODE = "key_invite_code"               // 自己的邀请码
    const val KEY_H5_CHANNEL_KEY_SENT = "key_h5_channel_key_sent"       // 是否存储渠道信息
    const val KEY_H5_CHANNEL_KEY = "key_h5_channel_key"       // 渠道信息
    /**
     * These two keys use the value prefix key_open_install and drop the newer part of their
     * constant names.
     */
    const val KEY_NEWER_OPEN_INSTALL = "key_open_install"       // OpenInstall 渠道信息
    const val KEY_NEWER_OPEN_INSTALL_PATH = "key_open_install_path"   // OpenInstall path
    const val KEY_NEWER_REG_AMOUNT = "key_newer_reg_amount"     // 新用户注册红包金额
    const val KEY_NEWER_PAGE_SHOWN = "key_newer_page_shown"
    const val KEY_NEWER_HOME_DIALOG_DAY = "key_newer_home_dialog_day" //首页弹窗表示
    const val KEY_NEWER_INVITE_DIALOG_DAY = "key_newer_invite_dialog_day" //邀请弹窗表示
    const val KEY_NEWER_INVITE_DIALOG_COUNT = "key_newer_invite_dialog_count"

    const val KEY_SEARCH_HISTORY_STR = "key_search_history_str"
    const val KEY_RECOMMEND_ENABLED = "key_recommend_enabled"
    const val KEY_PUSH_ENABLED = "key_push_enabled"
    const val KEY_PUSH_PUSH_ID = "key_push_push_id"                  //push_id
    const val KEY_PUSH_HMS_TOKEN = "key_push_hms_token"              //key_push_hms_token

    //是否已经显示了弹窗
    const val KEY_ZERO_FREE_DAY = "key_zero_free_day"//日期
    /**
     * Unlike the underscore-ended TODAY keys, these DAY keys are complete fixed strings that
     * callers use as they are.
     */
    const val KEY_ZERO_TIP_DAY = "key_zero_tip_day"//日期
    const val KEY_1POINT_TIP_DAY = "key_1point_tip_day"//日期
    const val KEY_IS_WELCOME_IMG_SHOWN = "key_is_welcome_img_shown"  //是否展示了欢迎图片

    const val KEY_IS_LOGIN_SHOWN = "key_is_login_shown"

    const val KEY_IS_ACTIVE99_SHOWN = "key_is_active99_shown"  //99活动弹框当天是否展示过
    const val KEY_IS_SECKILL_IMG_SHOWN = "key_is_seckill_img_shown"  //是否展示了秒杀图片
    const val KEY_IS_SECKILL_WEIXIN_LOGIN = "key_is_seckill_weixin_login"  //点击微信登录按钮
    const val KEY_IS_PUBLISH_DIALOG_SHOWN = "key_is_publish_dialog_shown"  //弹框是否显示过

    const val KEY_IS_MEMBER_SHOWN = "key_is_member_shown"
    const val KEY_CHAT_BOT_SHOW = "key_chat_bot_show"

    //--------------------------直播秒杀相关ID------------------------
    const val KEY_LIVE_SUB = "key_live_sub"  //是否订阅吗关注某个主播

    const val KEY_FIR_IM_UPDATE_AT = "key_fir_im_update_at"

    const val KEY_ISSUE_TIP_SHOWN = "key_issue_tip_shown"
    const val KEY_99_IS_LOTTERY = "key_99_is_lottery"
    const val KEY_99_SHOWN = "key_99_shown"

    const val KEY_INVITE_VLOG_DIALOG_DAY = "key_invite_vlog_dialog_day"
    const val KEY_VIDEO_REDPACK_DAY = "key_video_redpack_day" //剧集插页式红包弹窗
    const val KEY_VIDEO_TIP_SHOWN = "key_video_tip_shown"
    const val KEY_VIDEO_HINT_SHOW = "key_video_hint_show"
    const val KEY_VIDEO_CAMERA_SHOW = "key_video_camera_show"
}
