package com.evsazo.lwblibrary.utils;

import com.evsazo.lwblibrary.utils.digest.DigestUtils;

/**
 * MD5 of text as lower-case hex: the whole 32 digits, or the middle 16.
 */
public class Md5 {

    public static String getStr32(String text) {
        return DigestUtils.md5Hex(text == null ? "" : text);
    }

    public static String getStr16(String text) {
        return getStr32(text).substring(8, 24);
    }
}
