/*
 * Static helpers for building text and UI values: coloured spans, rounded GradientDrawables, HTML
 * font snippets, and regex checks for email, mobile number, ID number, Chinese characters and
 * JSON. It also holds clipboard helpers, where reading the clipboard is gated by the same stored
 * "bcfa_is_new_user_pri" flag used elsewhere in the library. Most checks catch their own
 * exceptions and return false, an empty string or the input unchanged instead of throwing.
 */
package com.evsazo.lwblibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;

public class TCTextUtil {

    /**
     * Stored by the constructor but not read by any method shown; every method here except
     * isIDCard is static.
     */
    private Context mContext;

    public TCTextUtil(Context mContext) {
        this.mContext = mContext;
    }

    public static GradientDrawable getDrawable(int strokeWidth, int roundRadius, String strokeColor,
                                               String fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, and
        // nothing here catches it, so both colour arguments must be valid strings such as
        // "#FF0000".
        drawable.setColor(Color.parseColor(fillColor));// 设置背景色
        drawable.setCornerRadius(roundRadius);// 设置圆角
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));// 设置外边框
        return drawable;
    }

    /**
     * 设置某处文字的颜色
     *
     * @param upStr      需要显示的文字
     * @param Str        被显示的文字
     * @param Color_text 文字颜色
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder setTextColor(String upStr, String Str, int Color_text) {
        String string = upStr + Str;
        int pre = upStr.length();
        // string begins with upStr, so indexOf always gives 0 and the span covers exactly upStr:
        // for upStr "Price:" and Str "12", characters 0 to 6 are coloured.
        int toLength = string.indexOf(upStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color_text);
        builder.setSpan(whiteSpan, toLength, pre, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置某处文字的颜色和背景色
     *
     * @param upStr      需要显示的文字
     * @param Str        被显示的文字
     * @param Color_text 文字背景颜色
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder setTextBackColor(String upStr, String Str, int Color_text) {
        String string = upStr + Str;
        int pre = upStr.length();
        int toLength = string.indexOf(upStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        BackgroundColorSpan whiteSpan = new BackgroundColorSpan(Color_text);
        // Covers the same range as setTextColor, from 0 to upStr.length(), with a background
        // colour instead of a text colour.
        builder.setSpan(whiteSpan, toLength, toLength + pre, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 判断是否全为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // Scans from the end and fails on the first non-digit. An empty string returns true, and
        // Character.isDigit also accepts non-ASCII digits.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否电子邮箱
     *
     * @param email
     * @return
     */
    public static boolean checkEmail(String email) {
        boolean tag = true;
        final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        try {
            final Pattern pattern = Pattern.compile(pattern1);
            final Matcher mat = pattern.matcher(email);
            tag = mat.matches();
        } catch (Exception e) {
            tag = false;
        }
        return tag;
    }

    /**
     * 验证号码
     *
     * @param mobiles 手机号码
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        boolean tag = true;
        try {
            final Pattern pattern = Pattern
                    .compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,5-9]))\\d{8}$");
            final Matcher matcher = pattern.matcher(mobiles);
            tag = matcher.matches();
        } catch (Exception e) {
            tag = false;
        }
        return tag;
    }

    /**
     * 验证是否是json
     *
     * @param gsonString
     * @return
     */
    public static boolean isJson(String gsonString) {
        try {
            // Any string that fastjson cannot parse as an object throws, which is reported as
            // false.
            JSON.parseObject(gsonString);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否包含汉字
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {
        // Matches any single character in the range U+4E00 to U+9FA5; find() stops at the first
        // hit.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * @param p    画笔
     * @param text 要计算的文字
     * @return
     */
    public static int textWidth(Paint p, String text) {
        if (text == null) {
            return 0;
        } else {
            float width = 0;
            // Widths are summed as floats and the total is rounded up once. Three widths of 5.6
            // sum to 16.8, giving 17.
            int len = text.length();
            float[] widths = new float[len];
            p.getTextWidths(text, 0, text.length(), widths);
            for (int j = 0; j < len; j++) {
                width += widths[j];
            }
            return (int) Math.ceil(width);
        }
    }

    /**
     * 拷贝内容
     *
     * @param context
     * @param str
     */

    public static void copy(Context context, String str) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (str != null) {
            // Trims the text before copying; a null text copies an empty string.
            clipboard.setText(str.trim());
        } else {
            clipboard.setText("");
        }
    }


    public static String[] splitUrl(String querystring) {
        // Splits everything after the first '?' on '&', e.g. "a?x=1&y=2" gives ["x=1", "y=2"].
        // With no '?', indexOf gives -1, so the whole string is split.
        return querystring.substring(querystring.indexOf("?") + 1).split("&");
    }

    public boolean isIDCard(String input) {
        // Only all-digit strings of exactly 15 or 18 characters match, so an 18-character value
        // ending in a letter is rejected.
        String regex = "(^\\d{18}$)|(^\\d{15}$)";
        return Pattern.matches(regex, input);
    }

    //获取剪切板内容
    public synchronized static String getClipboardText(Context ctx) {
        // Clipboard reading is allowed only when the stored flag equals 1; any other value,
        // including the default 0, returns "" without touching the clipboard.
        int isNewUser = MySharedPrences.getInt(ctx, "bcfa_is_new_user_pri", 0);
        if (isNewUser != 1) {
            return "";
        }

        try {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clp = null;
            clp = cm.getPrimaryClip();
            if (clp != null) {
                // Only the first clip item is read; an item with no text throws here and is
                // caught, which gives "".
                return clp.getItemAt(0).getText().toString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getHtmlTextString(String font, String fontColor) {
        return "<font color='" + fontColor + "'><b>" + font + "</b></font>";
    }

    public static String getHtmlTextBoldString(String font, String fontColor) {
        return "<b><font color='" + fontColor + "'>" + font + "</font></b>";
    }

    public static String getHtmlTextString(String font, int fontSize, String fontColor) {
        return "<font size='" + fontSize + "' color='" + fontColor + "'>" + font + "</font>";
    }

    public static String getHtmlTextString(String font, int fontColor) {
        // The mask drops the alpha byte, so 0xFF336699 becomes "#336699".
        return "<font color='" + String.format("#%06X", 0xFFFFFF & fontColor) + "'><b>" + font + "</b></font>";
    }

    /**
     * 设置剪切板
     *
     * @param ctx
     * @param text
     */
    public static void setClipboardText(Context ctx, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", text);
            cm.setPrimaryClip(mClipData);
        } catch (Throwable e) {
        }
    }

    public static String matchTxt(String name, String index) {
        try {
            // Matching ignores case but the original casing is kept: ("HelloWorld", "world") gives
            // "Hello<font color=#FF0000>World</font>". If there is no match, indexOf is -1,
            // substring throws, and name is returned unchanged.
            int indexlo = name.toLowerCase().indexOf(index.toLowerCase());
            int lengthIndex = index.toLowerCase().length();
            name = name.substring(0, indexlo) + "<font color=#FF0000>" +
                    name.substring(indexlo, indexlo + lengthIndex) + "</font>" +
                    name.substring(indexlo + lengthIndex, name.length());
            LogUtil.Companion.d("==index:" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

}
