package com.evsazo.lwblibrary.utils

import com.evsazo.lwblibrary.utils.shared.SharedPreUtil

import java.text.SimpleDateFormat
import java.util.Date

object BuTieTools {

    /**
     * 今日补贴数值
     */
    fun getBuTieTodayValue(): Int {
        // Range is 68880..98879. It is used only on the first call of a day, because a stored
        // value wins afterwards.
        val value = (68880 + 30000 * Math.random()).toInt()
        // The key comes from the local date, so it changes at local midnight. The hashed date
        // keeps the key free of Chinese characters.
        val todayFormat = SimpleDateFormat("yyyy年MM月dd日")
        val todayKey = Md5.getStr32(todayFormat.format(Date()))
        val key = "key_butie_day_$todayKey"
        val butie = SharedPreUtil.instance.getSharedPreference(key, value) as Int
        // Written back so that the first random value stays fixed for the rest of the day.
        SharedPreUtil.instance.put(key, butie)
        return butie
    }

    /**
     * 今日补贴数值的存储键
     */
    fun getBuTieTodayKey(): String {
        val todayFormat = SimpleDateFormat("yyyy年MM月dd日")
        val todayKey = Md5.getStr32(todayFormat.format(Date()))
        return "key_butie_day_$todayKey"
    }

    /**
     * 补贴dialog是否展示过
     * */
    fun getBuTieDialogShownKey(): String {
        val todayFormat = SimpleDateFormat("yyyy年MM月dd日")
        val todayKey = Md5.getStr32(todayFormat.format(Date()))
        return "key_butie_dialog_day_$todayKey"
    }

    /**
     * 补贴发放是否展示过
     * */
    fun getBuTieTodayShownKey(): String {
        val todayFormat = SimpleDateFormat("yyyy年MM月dd日")
        val todayKey = Md5.getStr32(todayFormat.format(Date()))
        return "key_butie_shown_day_$todayKey"
    }

    /**
     * 红包dialog是否展示过
     */
    fun getRedPackDialogShownKey(): String {
        val todayFormat = SimpleDateFormat("yyyy年MM月dd日")
        val todayKey = Md5.getStr32(todayFormat.format(Date()))
        return "key_red_pack_dialog_day_$todayKey"
    }

}
