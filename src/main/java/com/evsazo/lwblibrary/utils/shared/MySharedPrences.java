/*
 * Static helpers that read, write, remove and clear values in Android SharedPreferences files
 * opened with MEMBER_MODEL. Each method first picks a SharedPreferences instance, from the given
 * Context or, when that is null, from the context held by the BaseApplication singleton, and then
 * performs one operation. Overloads with an spName parameter work on that named file, and those
 * without it work on the MEMBER_USER file. Writes go through Editor.commit, which writes
 * synchronously; the put methods return its success flag, while remove and clear ignore it.
 */
package com.evsazo.lwblibrary.utils.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsazo.lwblibrary.app.BaseApplication;

public class MySharedPrences {

    /**
     * This field is public, static and not final, so reassigning it changes the mode for every
     * later call in this class.
     */
    public static int MEMBER_MODEL = Context.MODE_PRIVATE;
    /**
     * This is the file that every overload without spName uses. Because it is not final,
     * reassigning it sends those calls to another file.
     */
    public static String MEMBER_USER = "kangfu.c.data";
    private Context mContext;
    public MySharedPrences(Context context, String[] strings) {
        mContext = context;
    }

    /**
     * 清除  kangfu.c.data的内容
     */
    public static void clear(Context context) {
        // A null context falls back to the application-wide context. Every method in this class
        // uses the same fallback, so callers outside a component can pass null.
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL): context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        // This deletes every key in the MEMBER_USER file. Files opened through spName are
        // untouched.
        sharePres.edit().clear().commit();
    }

    public static boolean getBoolean(Context context,String key, boolean defValue) {
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL): context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        // SharedPreferences throws ClassCastException if the key holds a non-boolean value, and
        // the same applies to each typed getter here.
        return sharePres.getBoolean(key, defValue);
    }

    /**
     * The file is chosen by spName, not MEMBER_USER, so a key written through the MEMBER_USER
     * overloads is not visible here unless the names match.
     */
    public static int getInt(Context context, String spName,String key,int defValue){
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(spName, MEMBER_MODEL): context.getSharedPreferences(spName, MEMBER_MODEL);
        return sharePres.getInt(key, defValue);

    }
    public static String getString(Context context,String spName, String key, String defValue) {
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(spName, MEMBER_MODEL): context.getSharedPreferences(spName, MEMBER_MODEL);
        return sharePres.getString(key, defValue);
    }

    public static void remove(Context context,String spName, String key){
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(spName, MEMBER_MODEL):context.getSharedPreferences(spName, MEMBER_MODEL);
        // Editor.remove on a key that is not present still commits without error.
        prences.edit().remove(key).commit();
    }
    public static boolean putBoolean(Context context,String spName, String key, boolean value) {
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(spName, MEMBER_MODEL):context.getSharedPreferences(spName, MEMBER_MODEL);
        SharedPreferences.Editor editor = prences.edit();
        editor.putBoolean(key, value);
        // Returns true only when commit has written the change to storage.
        return editor.commit();
    }

    public static boolean putInt(Context context,String spName, String key, int value) {
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(spName, MEMBER_MODEL):context.getSharedPreferences(spName, MEMBER_MODEL);
        SharedPreferences.Editor editor = prences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context, String spName,String key, String value) {
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(spName, MEMBER_MODEL):context.getSharedPreferences(spName, MEMBER_MODEL);
        SharedPreferences.Editor editor = prences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * This clears only the named file. Clearing an spName equal to MEMBER_USER has the same effect
     * as clear(context).
     */
    public static void clear(Context context, String spName) {
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(spName, MEMBER_MODEL): context.getSharedPreferences(spName, MEMBER_MODEL);
        sharePres.edit().clear().commit();
    }

    //kangfu.c.data
    public static boolean getBoolean(Context context,String key) {
        // A missing key reads as false here rather than taking a caller default.
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL): context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        return sharePres.getBoolean(key, false);
    }

    //kangfu.c.data
    public static int getInt(Context context,String key,int defValue){
        //Privacy agreement already accepted in this process
        if("bcfa_is_new_user_pri".equals(key)){
            // For the key bcfa_is_new_user_pri, firstPri equal to 1 returns 1 without touching
            // storage. For example, with firstPri 1 and nothing stored, the result is 1; with
            // firstPri 0, the stored value or defValue is returned. PrivateUtils.isAgreePri
            // depends on this path.
            if(BaseApplication.firstPri==1)
                return 1;
        }

        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL): context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        return sharePres.getInt(key, defValue);

    }

    public static String getString(Context context,String key, String defValue) {
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL): context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        return sharePres.getString(key, defValue);
    }

    public static void remove(Context context,String key){
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL):context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        prences.edit().remove(key).commit();
    }
    public static boolean putBoolean(Context context,String key, boolean value) {
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL):context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        SharedPreferences.Editor editor = prences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context context,String key, int value) {
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL):context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        SharedPreferences.Editor editor = prences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context,String key, String value) {
        SharedPreferences prences = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL):context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        SharedPreferences.Editor editor = prences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context context,String key) {
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL): context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        // A missing key yields null, so callers must null-check the result.
        return sharePres.getString(key, null);
    }

    public static int getInt(Context context,String key){
        SharedPreferences sharePres = context==null? BaseApplication.getInstance().getmContext().getSharedPreferences(MEMBER_USER, MEMBER_MODEL): context.getSharedPreferences(MEMBER_USER, MEMBER_MODEL);
        // A missing key yields -1, so a stored -1 cannot be told apart from an absent key.
        return sharePres.getInt(key, -1);
    }
}
