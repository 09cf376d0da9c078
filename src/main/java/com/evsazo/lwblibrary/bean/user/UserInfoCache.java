/*
 * Keeps the signed-in user's profile, token, id and WeChat login data in key-value preferences
 * through SharedPreUtil, with each field exposed as a static getter and setter keyed by a string.
 * Most fields are stored as-is under their own keys. The token, the numeric id and the full
 * profile string go through DesUtil.encrypt on write and DesUtil.decrypt on read, under
 * "key_…_str" keys. The readers of those three values migrate an older unencoded key on first
 * read: they fall back to the old key, delete it and rewrite the value in encoded form.
 * saveUserInfo(Context, UserInfo) spreads a profile over the per-field keys and then binds push,
 * while removeUserInfo unbinds push, posts a LogOutEvent and deletes the keys; the openid and
 * unionid keys are shared between the profile and WeChat writers, so the last writer decides what
 * getOpenId and getUnionId return.
 */
package com.evsazo.lwblibrary.bean.user;

import android.content.Context;
import android.text.TextUtils;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.bean.WXBean;
import com.evsazo.lwblibrary.bean.event.LogOutEvent;
import com.evsazo.lwblibrary.utils.DesUtil;
import com.evsazo.lwblibrary.utils.TCTextUtil;
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.device.PushManager;
import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 用户的信息
 * </p>
 */
public class UserInfoCache {

    /**
     * Resolves an openid through three keys in order and takes the first non-empty one:
     * "key_user_info_openid", then "key_user_info_appopenid", then the "user_info_openid" value
     * read by getOpenId. With only a profile openid saved, the first two reads give "" and the
     * profile value is returned; if all three are empty the result is "". It uses the application
     * instance rather than a caller context.
     */
    public static String getAppOpenId() {
        String key_user_info_openid = SharedPreUtil.getInstance(BaseApplication.getInstance()).getSharedPreference("key_user_info_openid", "").toString();
        if (TextUtils.isEmpty(key_user_info_openid)) {
            key_user_info_openid = SharedPreUtil.getInstance(BaseApplication.getInstance()).getSharedPreference("key_user_info_appopenid", "").toString();
        }
        if (TextUtils.isEmpty(key_user_info_openid)) {
            key_user_info_openid = UserInfoCache.getOpenId(BaseApplication.getInstance());
        }
        return key_user_info_openid;
    }

    /**
     * Both ids are written unconditionally, so saving an empty openid makes getAppOpenId fall
     * through to the app openid.
     */
    public static void saveAppOpenId(String openid, String appopenid) {
        SharedPreUtil.getInstance(BaseApplication.getInstance()).put("key_user_info_openid", openid);
        SharedPreUtil.getInstance(BaseApplication.getInstance()).put("key_user_info_appopenid", appopenid);
    }

    public static String getBirthday(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("birthday", "").toString();
    }

    public static void saveBirthday(Context context, String birthday) {
        SharedPreUtil.getInstance(context).put("birthday", birthday);
    }

    public static String getCommisionMoney(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("commisionMoney", "").toString();
    }

    public static void saveCommisionMoney(Context context, String token) {
        SharedPreUtil.getInstance(context).put("commisionMoney", token);
    }

    public static String getCreateTime(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("createTime", "").toString();
    }

    public static void saveCreateTime(Context context, String token) {
        SharedPreUtil.getInstance(context).put("createTime", token);
    }

    public static String getDcommisionMoney(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("dcommisionMoney", "").toString();
    }

    public static void saveDcommisionMoney(Context context, String token) {
        SharedPreUtil.getInstance(context).put("dcommisionMoney", token);
    }

    /**
     * Stored as an int by saveFans; the unboxing cast throws ClassCastException if another type
     * sits under this key, and 0 is returned when nothing is saved.
     */
    public static int getFansy(Context context) {
        return (int) SharedPreUtil.getInstance(context).getSharedPreference("user_info_fans", 0);
    }

    public static void saveFans(Context context, int fans) {
        SharedPreUtil.getInstance(context).put("user_info_fans", fans);
    }

    public static int getFollow(Context context) {
        return (int) SharedPreUtil.getInstance(context).getSharedPreference("user_info_follow", 0);
    }

    public static void saveFollow(Context context, int follow) {
        SharedPreUtil.getInstance(context).put("user_info_follow", follow);
    }

    public static String getIsBar(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("isBar", "").toString();
    }

    public static void saveIsBar(Context context, String token) {
        SharedPreUtil.getInstance(context).put("isBar", token);
    }

    /**
     * Written only by saveUserInfo(Context, UserInfo); reads 0 before any profile is saved or
     * after logout removes the key.
     */
    public static int getIsQuality(Context context) {
        return (int) SharedPreUtil.getInstance(context).getSharedPreference("user_info_isQuality", 0);
    }

    public static int getTalentFlag(Context context) {
        return (int) SharedPreUtil.getInstance(context).getSharedPreference("user_info_talentFlag", 0);
    }

    /**
     * Reads "isvip", which only saveIsvip writes; logout removes "user_info_isVip" but not this
     * key, so this value outlives logout.
     */
    public static String getIsvip(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("isvip", "").toString();
    }

    public static void saveIsvip(Context context, String token) {
        SharedPreUtil.getInstance(context).put("isvip", token);
    }

    /**
     * Filled by saveWXUserInfo and removed by removeUserInfo; "" when absent.
     */
    public static String getAccessToken(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("access_token", "").toString();
    }

    public static String getUnionId(Context mContext) {
        return SharedPreUtil.getInstance(mContext).getSharedPreference("user_info_unionid", "").toString();
    }

    public static void saveUnionId(Context mContext, String openid) {
        SharedPreUtil.getInstance(mContext).put("user_info_unionid", openid);
    }

    /**
     * This key is shared by saveOpenId, saveWXUserInfo, saveWXLoginData and saveUserInfo(Context,
     * UserInfo), so whichever of these ran last decides the result; getAppOpenId uses it as its
     * final fallback.
     */
    public static String getOpenId(Context mContext) {
        return SharedPreUtil.getInstance(mContext).getSharedPreference("user_info_openid", "").toString();
    }

    public static void saveOpenId(Context mContext, String openid) {
        SharedPreUtil.getInstance(mContext).put("user_info_openid", openid);
    }

    public static void saveMemberType(Context mContext, String usertype) {
        SharedPreUtil.getInstance(mContext).put("user_info_member_type", usertype);
    }

    /**
     * Defaults to "1" rather than "", so callers see "1" before any profile is saved. saveUserInfo
     * only overwrites it when the profile has a non-empty member type, and removeUserInfo does not
     * remove this key, so a value can survive logout.
     */
    public static String getMemberType(Context mContext) {
        return SharedPreUtil.getInstance(mContext).getSharedPreference("user_info_member_type", "1").toString();
    }

    private UserInfo userInfo;

    public WXBean getUserWXInfo() {
        return userWXInfo;
    }

    public void setUserWXInfo(WXBean userWXInfo) {
        this.userWXInfo = userWXInfo;
    }

    /**
     * The only instance state here, reached only through the accessor pair above; none of the
     * static methods read or write it.
     */
    private WXBean userWXInfo;

    /**
     * A user counts as logged in when getToken yields a non-empty string. getToken may migrate the
     * legacy token: the first call here can move it, and the second call then reads the encoded
     * copy.
     */
    public static boolean isLogin(Context context) {
        return getToken(context) != null && !getToken(context).equals("");
    }

    /**
     * Defaults to 2 when no sex has been stored; saveUserSex and saveUserInfo both write an int
     * under this key.
     */
    public static int getUserSex(Context context) {
        return (int) SharedPreUtil.getInstance(context).getSharedPreference("user_info_sex", 2);
    }

    /**
     * The float readers rely on the value having been stored as a float, by saveUserMoney or
     * saveUserInfo; they return 0f when the key is absent.
     */
    public static float getUserMoney(Context context) {
        return (float) SharedPreUtil.getInstance(context).getSharedPreference("user_info_money", 0f);
    }

    public static float getUserBrokerageNum(Context context) {
        return (float) SharedPreUtil.getInstance(context).getSharedPreference("user_info_brokerageNum", 0f);
    }

    public static float getUserLockMoney(Context context) {
        return (float) SharedPreUtil.getInstance(context).getSharedPreference("user_info_lockMoney", 0f);
    }

    public static void saveUserMoney(Context context, float mony) {
        SharedPreUtil.getInstance(context).put("user_info_money", mony);
    }

    public static void saveUserBrokerageNum(Context context, float mony) {
        SharedPreUtil.getInstance(context).put("user_info_brokerageNum", mony);
    }

    public static void saveUserLockMoney(Context context, float mony) {
        SharedPreUtil.getInstance(context).put("user_info_lockMoney", mony);
    }

    /**
     * Reads "userStatus", which only saveUserStatus writes; the profile status from saveUserInfo
     * goes to "user_info_status" instead.
     */
    public static String getUserStatus(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("userStatus", "").toString();
    }

    public static void saveUserStatus(Context context, String token) {
        SharedPreUtil.getInstance(context).put("userStatus", token);
    }

    /**
     * Returns the stored int as text, so an unset score reads as "0" rather than "".
     */
    public static String getUserScore(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_score", 0).toString();
    }

    public static void saveUserScore(Context context, int token) {
        SharedPreUtil.getInstance(context).put("user_info_score", token);
    }

    public static String getUserType(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_userType", "").toString();
    }

    public static void saveUserType(Context context, String userType) {
        SharedPreUtil.getInstance(context).put("user_info_userType", userType);
    }

    public static String getUserDesc(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_userDesc", "").toString();
    }

    public static String getUserAgeStr(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_ageStr", "").toString();
    }

    public static void saveUserSex(Context context, int userSex) {
        SharedPreUtil.getInstance(context).put("user_info_sex", userSex);
    }

    public static String getZonScore(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("zonScore", "").toString();
    }

    public static void saveZonScore(Context context, String token) {
        SharedPreUtil.getInstance(context).put("zonScore", token);
    }

    public static String getZcommisionMoney(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("zcommisionMoney", "").toString();
    }

    public static void saveZcommisionMoney(Context context, String token) {
        SharedPreUtil.getInstance(context).put("zcommisionMoney", token);
    }

    public static String getUserName(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_nickname", "").toString();
    }

    public static void saveUserName(Context context, String name) {
        SharedPreUtil.getInstance(context).put("user_info_nickname", name);
    }

    public static String getUserPhone(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_tel", "").toString();
    }

    /**
     * Writes the same "user_info_headImg" key that saveUserInfo fills from the profile, so the
     * later write wins.
     */
    public static void saveUserPhoto(Context context, String token) {
        SharedPreUtil.getInstance(context).put("user_info_headImg", token);
    }

    public static String getUserPhoto(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_headImg", "").toString();
    }

    public static String getUserAccount(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_account", "").toString();
    }

    public static void saveUserPhone(Context context, String token) {
        SharedPreUtil.getInstance(context).put("user_info_tel", token);
    }

    /**
     * The default is the int 0, so an unset total reads "0". saveUserTotalScore stores a String
     * and saveUserInfo stores whatever getTotalScore returns; toString turns either into text.
     */
    public static String getUserTotalScore(Context context) {
        return SharedPreUtil.getInstance(context).getSharedPreference("user_info_totalScore", 0).toString();
    }

    public static void saveUserTotalScore(Context context, String token) {
        SharedPreUtil.getInstance(context).put("user_info_totalScore", token);
    }

    /**
     * removeUserInfo does not remove "tokentime", so it keeps its last value after logout.
     */
    public static void saveTokenTime(Context context, String token) {
        SharedPreUtil.getInstance(context).put("tokentime", token);
    }

    /**
     * Written from getUseSubsidyAmount in saveUserInfo or by saveSubsidyAmount; logout does not
     * clear either subsidy key.
     */
    public static float getSubsidyAmount(Context context) {
        return (float) SharedPreUtil.getInstance(context).getSharedPreference("user_subsidy_amount", 0f);
    }

    public static float getSubsidyAmountCount(Context context) {
        return (float)SharedPreUtil.getInstance(context).getSharedPreference("user_subsidy_amount_count", 0f);
    }

    public static void saveSubsidyAmount(Context context, float num) {
        SharedPreUtil.getInstance(context).put("user_subsidy_amount", num);
    }

    public static void saveSubsidyAmountCount(Context context, float num) {
        SharedPreUtil.getInstance(context).put("user_subsidy_amount_count", num);
    }

    public static int getPayFlag(Context context) {
        return (int) SharedPreUtil.getInstance(context).getSharedPreference("user_info_payFlag", 0);
    }

    /**
     * 保存用户信息
     */
    private static void saveUserInfo(String info) {
        // Writes the encoded profile string, then drops the legacy "user_info" key so getUserInfo
        // never falls back to older unencoded data. It is called when getUserInfo migrates and at
        // the end of the public saveUserInfo.
        SharedPreUtil.set("key_user_info_str", DesUtil.encrypt(info));
        SharedPreUtil.remove("user_info");
    }

    /**
     * 获取用户 token，旧的明文缓存会迁移为加密缓存
     */
    public static String getToken(Context context) {
        // Reads the encoded token first; if that decodes to empty, the legacy "user_info_token"
        // value is used. For example, an install that only has "user_info_token" = "abc" returns
        // "abc", and the call stores it encoded under "key_user_token_str" and removes the old
        // key, so the next call takes the first branch. The context argument is not used.
        String tokenStr = DesUtil.decrypt(SharedPreUtil.get("key_user_token_str", ""));
        if (TextUtils.isEmpty(tokenStr)) {
            tokenStr = SharedPreUtil.get("user_info_token", "");
            if (!TextUtils.isEmpty(tokenStr)) {
                SharedPreUtil.remove("user_info_token");
                saveToken(tokenStr);
            }
        }
        return tokenStr;
    }

    /**
     * 保存用户 token
     */
    public static void saveToken(String tokenStr) {
        // The legacy key is removed after the encoded write, so a token saved here always takes
        // precedence on the next getToken.
        SharedPreUtil.set("key_user_token_str", DesUtil.encrypt(tokenStr));
        SharedPreUtil.remove("user_info_token");
    }

    /**
     * 用户ID
     */
    public static int getUserId(Context context) {
        // Zero means "no user id" throughout: it is the result when both keys are missing or when
        // the stored text fails Integer.parseInt, and saveUserId never writes it. For example, a
        // legacy "user_info_id" of 42 with no encoded key returns 42 and rewrites it as an encoded
        // "42"; an encoded value that decodes to "x" logs the exception and returns 0.
        int id = 0;
        String idStr = DesUtil.decrypt(SharedPreUtil.get("key_user_id_str", ""));
        if (TextUtils.isEmpty(idStr)) {
            id = SharedPreUtil.get("user_info_id", 0);
            if (id != 0) {
                SharedPreUtil.remove("user_info_id");
                saveUserId(id);
            }
        } else {
            try {
                id = Integer.parseInt(idStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * 保存用户ID
     */
    public static void saveUserId(int id) {
        // Because 0 is skipped, saving a profile without an id keeps any id stored earlier; only
        // removeUserInfo clears it.
        if (id != 0) {
            SharedPreUtil.set("key_user_id_str", DesUtil.encrypt(id + ""));
            SharedPreUtil.remove("user_info_id");
        }
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo(Context context) {
        UserInfo vip = null;
        // Uses the same two-step lookup as getToken: the encoded key first, then the legacy
        // "user_info" string, which is migrated through the private saveUserInfo.
        String userInfoStr = DesUtil.decrypt(SharedPreUtil.get("key_user_info_str", ""));
        if (TextUtils.isEmpty(userInfoStr)) {
            userInfoStr = SharedPreUtil.get("user_info", "");
            if (!TextUtils.isEmpty(userInfoStr)) {
                SharedPreUtil.remove("user_info");
                saveUserInfo(userInfoStr);
            }
        }
        if (!TextUtils.isEmpty(userInfoStr)) {
            try {
                // The token is not taken from the stored JSON; it is replaced with the current
                // value from getToken, so a token saved later through saveToken shows up here. Any
                // exception from parsing or from setToken, such as a NullPointerException if
                // parsing yields null, is caught, and the method returns null just as when nothing
                // is stored.
                vip = JSON.parseObject(userInfoStr, UserInfo.class);
                vip.setToken(getToken(context));
                return vip;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 退出清理用户信息
     */
    public static void removeUserInfo(Context context) {
        // Push is unbound and reset, and LogOutEvent is posted, before any key is removed, so
        // subscribers that EventBus delivers synchronously on the posting thread still read the
        // old stored values.
        PushManager pm = PushManager.INSTANCE;
        pm.unbindUserId();
        pm.resetPushState();
        EventBus.getDefault().post(new LogOutEvent());
        // Both the legacy and the encoded keys are removed for id, token and profile, so
        // getUserId, getToken and getUserInfo cannot migrate an old value back after logout. Keys
        // written elsewhere in this class, such as "birthday", "isvip", "userStatus",
        // "user_info_userType", "user_info_member_type", the subsidy keys and "tokentime", are not
        // in this list and keep their values.
        SharedPreUtil.getInstance(context).remove("user_info_id");
        SharedPreUtil.getInstance(context).remove("key_user_id_str");
        SharedPreUtil.getInstance(context).remove("user_info_tel");
        SharedPreUtil.getInstance(context).remove("user_info_account");
        SharedPreUtil.getInstance(context).remove("user_info_nickname");
        SharedPreUtil.getInstance(context).remove("user_info_token");
        SharedPreUtil.getInstance(context).remove("key_user_token_str");
        SharedPreUtil.getInstance(context).remove("user_info_status");
        SharedPreUtil.getInstance(context).remove("user_info_sex");
        SharedPreUtil.getInstance(context).remove("user_info_memberLevel");
        SharedPreUtil.getInstance(context).remove("user_info_score");
        SharedPreUtil.getInstance(context).remove("user_info_taskScore");
        SharedPreUtil.getInstance(context).remove("user_info_totalScore");
        SharedPreUtil.getInstance(context).remove("user_info_money");
        SharedPreUtil.getInstance(context).remove("user_info_lockMoney");
        SharedPreUtil.getInstance(context).remove("user_info_totalMoney");
        SharedPreUtil.getInstance(context).remove("user_info_brokerageNum");
        SharedPreUtil.getInstance(context).remove("user_info_follow");
        SharedPreUtil.getInstance(context).remove("user_info_fans");
        SharedPreUtil.getInstance(context).remove("user_info_isVip");
        SharedPreUtil.getInstance(context).remove("user_info_praise");
        SharedPreUtil.getInstance(context).remove("user_info_dynamicSum");
        SharedPreUtil.getInstance(context).remove("user_info_vipSum");
        SharedPreUtil.getInstance(context).remove("user_info_isOpenLive");
        SharedPreUtil.getInstance(context).remove("user_info_isZombie");
        SharedPreUtil.getInstance(context).remove("user_info_labelFillFlag");
        SharedPreUtil.getInstance(context).remove("user_info_email");
        SharedPreUtil.getInstance(context).remove("user_info_channel");
        SharedPreUtil.getInstance(context).remove("user_info_inviterId");
        SharedPreUtil.getInstance(context).remove("user_info_vipMoney");
        SharedPreUtil.getInstance(context).remove("user_info_registerTime");
        SharedPreUtil.getInstance(context).remove("user_info_registerIp");
        SharedPreUtil.getInstance(context).remove("user_info_ageStr");
        SharedPreUtil.getInstance(context).remove("user_info_headImg");
        SharedPreUtil.getInstance(context).remove("user_info_unionid");
        SharedPreUtil.getInstance(context).remove("user_info_userSig");
        SharedPreUtil.getInstance(context).remove("user_info_labelText");
        SharedPreUtil.getInstance(context).remove("user_info_userDesc");
        SharedPreUtil.getInstance(context).remove("user_info_isPayOrder");
        SharedPreUtil.getInstance(context).remove("user_info_isQuality");
        SharedPreUtil.getInstance(context).remove("user_info_talentFlag");
        SharedPreUtil.getInstance(context).remove("user_info_payFlag");
        SharedPreUtil.getInstance(context).remove("user_info");
        SharedPreUtil.getInstance(context).remove("key_user_info_str");

        // Clears what saveWXUserInfo and saveWXLoginData write, plus both app openid keys read
        // first by getAppOpenId.
        SharedPreUtil.getInstance(context).remove("access_token");
        SharedPreUtil.getInstance(context).remove("refresh_token");
        SharedPreUtil.getInstance(context).remove("unionid");
        SharedPreUtil.getInstance(context).remove("user_info_unionid");
        SharedPreUtil.getInstance(context).remove("scope");
        SharedPreUtil.getInstance(context).remove("expires_in");
        SharedPreUtil.getInstance(context).remove("country");
        SharedPreUtil.getInstance(context).remove("province");
        SharedPreUtil.getInstance(context).remove("city");
        SharedPreUtil.getInstance(context).remove("user_info_openid");
        SharedPreUtil.getInstance(context).remove("key_user_info_appopenid");
        SharedPreUtil.getInstance(context).remove("key_user_info_openid");
        SharedPreUtil.getInstance(context).remove("sex");
        SharedPreUtil.getInstance(context).remove("nickname");
        SharedPreUtil.getInstance(context).remove("headimgurl");
        SharedPreUtil.getInstance(context).remove("language");
    }

    /**
     * 保存微信授权信息
     */
    public static void saveWXUserInfo(Context context, JSONObject obj) {
        // Stores the authorization fields. The openid and unionid go into the same keys that
        // saveUserInfo writes and replace the profile values there; expires_in is read with
        // getString and stored as text.
        SharedPreUtil.getInstance(context).put("access_token", obj.getString("access_token"));
        SharedPreUtil.getInstance(context).put("refresh_token", obj.getString("refresh_token"));
        SharedPreUtil.getInstance(context).put("user_info_unionid", obj.getString("unionid"));
        SharedPreUtil.getInstance(context).put("user_info_openid", obj.getString("openid"));
        SharedPreUtil.getInstance(context).put("scope", obj.getString("scope"));
        SharedPreUtil.getInstance(context).put("expires_in", obj.getString("expires_in"));
    }

    /**
     * 获取微信登录信息
     */
    public static WXBean getWXLoginData(Context context) {
        WXBean wxBean = new WXBean();
        // Builds a new WXBean on each call from the stored keys; a missing string key gives "".
        wxBean.setCountry(SharedPreUtil.getInstance(context).getSharedPreference("country", "").toString());
        wxBean.setUnionid(SharedPreUtil.getInstance(context).getSharedPreference("user_info_unionid", "").toString());
        wxBean.setProvince(SharedPreUtil.getInstance(context).getSharedPreference("province", "").toString());
        wxBean.setCity(SharedPreUtil.getInstance(context).getSharedPreference("city", "").toString());
        wxBean.setOpenid(SharedPreUtil.getInstance(context).getSharedPreference("user_info_openid", "").toString());
        try {
            // Sex is read with a default of 0, turned into text and parsed only if
            // TCTextUtil.isNumber accepts it. For example, a stored 1 gives "1" and sex 1, and
            // nothing stored gives "0" and sex 0; text that isNumber rejects gives 0, and a parse
            // failure is caught and also sets 0.
            String sex = SharedPreUtil.getInstance(context).getSharedPreference("sex", 0).toString();
            if (TCTextUtil.isNumber(sex)) {
                wxBean.setSex(Integer.parseInt(SharedPreUtil.getInstance(context).getSharedPreference("sex", 0).toString()));
            } else {
                wxBean.setSex(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            wxBean.setSex(0);
        }
        wxBean.setNickname(SharedPreUtil.getInstance(context).getSharedPreference("nickname", "").toString());
        wxBean.setHeadimgurl(SharedPreUtil.getInstance(context).getSharedPreference("headimgurl", "").toString());
        wxBean.setLanguage(SharedPreUtil.getInstance(context).getSharedPreference("language", "").toString());
        return wxBean;
    }

    /**
     * 保存微信登录信息
     */
    public static void saveWXLoginData(Context context, WXBean wxBean) {
        // Overwrites "user_info_unionid" and "user_info_openid", which the profile and
        // authorization writers share, so calling this after saveUserInfo changes what getOpenId
        // and getUnionId return.
        SharedPreUtil.getInstance(context).put("country", wxBean.getCountry());
        SharedPreUtil.getInstance(context).put("user_info_unionid", wxBean.getUnionid());
        SharedPreUtil.getInstance(context).put("province", wxBean.getProvince());

        SharedPreUtil.getInstance(context).put("city", wxBean.getCity());
        SharedPreUtil.getInstance(context).put("user_info_openid", wxBean.getOpenid());
        SharedPreUtil.getInstance(context).put("sex", wxBean.getSex());

        SharedPreUtil.getInstance(context).put("nickname", wxBean.getNickname());
        SharedPreUtil.getInstance(context).put("headimgurl", wxBean.getHeadimgurl());
        SharedPreUtil.getInstance(context).put("language", wxBean.getLanguage());
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, UserInfo obj) {
        // The id is stored first through the encoded path; saveUserId skips an id of 0 and leaves
        // the old one in place.
        saveUserId(obj.getId());
        // Fields written with the empty-check ternary always overwrite the previous value and use
        // "" when the profile has none. Fields guarded by an if (account, nickname, userDesc,
        // userType, memberType) are written only when non-empty, so an empty profile value keeps
        // what was stored before.
        SharedPreUtil.getInstance(context).put("user_info_tel", TextUtils.isEmpty(obj.getTel()) ? "" : obj.getTel());
        if (!TextUtils.isEmpty(obj.getAccount()) && !obj.getAccount().equals("")) {
            SharedPreUtil.getInstance(context).put("user_info_account", obj.getAccount());
        }
        if (!TextUtils.isEmpty(obj.getNickname()) && !obj.getNickname().equals("")) {
            SharedPreUtil.getInstance(context).put("user_info_nickname", obj.getNickname());
        }

        // Replaces any openid saved by saveWXUserInfo or saveWXLoginData, with "" if the profile
        // has none; this also changes the last fallback of getAppOpenId.
        SharedPreUtil.getInstance(context).put("user_info_openid", TextUtils.isEmpty(obj.getOpenid()) ? "" : obj.getOpenid());

        // A token that is empty or the literal text "null" is ignored, so the token from an
        // earlier login stays stored.
        if (!TextUtils.isEmpty(obj.getToken()) && !"null".equals(obj.getToken())) {
            saveToken(obj.getToken());
        }
        SharedPreUtil.getInstance(context).put("user_subsidy_amount", obj.getUseSubsidyAmount());
        SharedPreUtil.getInstance(context).put("user_subsidy_amount_count", obj.getSubsidyAmountCount());
        SharedPreUtil.getInstance(context).put("user_info_status", TextUtils.isEmpty(obj.getStatus()) ? "" : obj.getStatus());
        // Numeric and flag fields are stored with the types their getters return. The typed
        // readers (getUserSex, getUserMoney, getFansy and so on) cast the stored object back, so
        // the getter types here and the casts there must match.
        SharedPreUtil.getInstance(context).put("user_info_sex", obj.getSex());
        SharedPreUtil.getInstance(context).put("user_info_memberLevel", obj.getMemberLevel());
        SharedPreUtil.getInstance(context).put("user_info_score", obj.getScore());
        SharedPreUtil.getInstance(context).put("user_info_taskScore", obj.getTaskScore());
        SharedPreUtil.getInstance(context).put("user_info_totalScore", obj.getTotalScore());
        SharedPreUtil.getInstance(context).put("user_info_money", obj.getMoney());
        SharedPreUtil.getInstance(context).put("user_info_lockMoney", obj.getLockMoney());
        SharedPreUtil.getInstance(context).put("user_info_totalMoney", obj.getTotalMoney());
        SharedPreUtil.getInstance(context).put("user_info_brokerageNum", obj.getBrokerageNum());
        SharedPreUtil.getInstance(context).put("user_info_follow", obj.getFollow());
        SharedPreUtil.getInstance(context).put("user_info_fans", obj.getFans());
        SharedPreUtil.getInstance(context).put("user_info_isVip", obj.getIsVip());
        SharedPreUtil.getInstance(context).put("user_info_praise", obj.getPraise());
        SharedPreUtil.getInstance(context).put("user_info_dynamicSum", obj.getDynamicSum());
        SharedPreUtil.getInstance(context).put("user_info_vipSum", obj.getVipSum());
        SharedPreUtil.getInstance(context).put("user_info_isOpenLive", obj.getIsOpenLive());
        SharedPreUtil.getInstance(context).put("user_info_isZombie", obj.getIsZombie());
        SharedPreUtil.getInstance(context).put("user_info_labelFillFlag", obj.getLabelFillFlag());
        SharedPreUtil.getInstance(context).put("user_info_email", TextUtils.isEmpty(obj.getEmail()) ? "" : obj.getEmail());
        SharedPreUtil.getInstance(context).put("user_info_channel", TextUtils.isEmpty(obj.getChannel()) ? "" : obj.getChannel());
        SharedPreUtil.getInstance(context).put("user_info_inviterId", TextUtils.isEmpty(obj.getInviterId()) ? "" : obj.getInviterId());
        SharedPreUtil.getInstance(context).put("user_info_vipMoney", TextUtils.isEmpty(obj.getVipMoney()) ? "" : obj.getVipMoney());
        SharedPreUtil.getInstance(context).put("user_info_registerTime", TextUtils.isEmpty(obj.getRegisterTime()) ? "" : obj.getRegisterTime());
        SharedPreUtil.getInstance(context).put("user_info_registerIp", TextUtils.isEmpty(obj.getRegisterIp()) ? "" : obj.getRegisterIp());
        SharedPreUtil.getInstance(context).put("user_info_ageStr", TextUtils.isEmpty(obj.getAgeStr()) ? "" : obj.getAgeStr());
        SharedPreUtil.getInstance(context).put("user_info_headImg", TextUtils.isEmpty(obj.getHeadImg()) ? "" : obj.getHeadImg());
        SharedPreUtil.getInstance(context).put("user_info_unionid", TextUtils.isEmpty(obj.getUnionid()) ? "" : obj.getUnionid());
        SharedPreUtil.getInstance(context).put("user_info_userSig", TextUtils.isEmpty(obj.getUserSig()) ? "" : obj.getUserSig());
        SharedPreUtil.getInstance(context).put("user_info_labelText", TextUtils.isEmpty(obj.getLabelText()) ? "" : obj.getLabelText());
        if (!TextUtils.isEmpty(obj.getUserDesc()) && !obj.getUserDesc().equals("")) {
            SharedPreUtil.getInstance(context).put("user_info_userDesc", obj.getUserDesc());
        }
        if (!TextUtils.isEmpty(obj.getUserType()) && !obj.getUserType().equals("")) {
            SharedPreUtil.getInstance(context).put("user_info_userType", obj.getUserType());
        }
        if (!TextUtils.isEmpty(obj.getMemberType()) && !obj.getMemberType().equals("")) {
            SharedPreUtil.getInstance(context).put("user_info_member_type", obj.getMemberType());
        }
        SharedPreUtil.getInstance(context).put("user_info_isQuality", obj.getIsQuality());
        SharedPreUtil.getInstance(context).put("user_info_talentFlag", obj.getTalentFlag());
        SharedPreUtil.getInstance(context).put("user_info_payFlag", obj.getPayFlag());
        SharedPreUtil.getInstance(context).put("user_info_isPayOrder", obj.isPayOrder());

        // The whole profile is also kept as one encoded string from obj.toString(). getUserInfo
        // parses that string with fastjson into UserInfo, so it must be JSON that maps back to
        // that class, or getUserInfo returns null; the legacy "user_info" key is then dropped.
        saveUserInfo(obj.toString());
        // Push binding runs last, after the id and token writes above.
        PushManager.INSTANCE.bindUserId();
    }

}
