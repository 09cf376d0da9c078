package com.evsazo.lwblibrary.utils.shared

import android.content.Context
import android.content.SharedPreferences
import com.evsazo.lwblibrary.app.BaseApplication

/**
 * Key-value settings in one preferences file. A value is stored with the type it has (String, Int,
 * Long, Float, Boolean; anything else as its text) and read back with the type of the default.
 * The static get/set/remove use the application's context.
 */
class SharedPreUtil private constructor(context: Context) {

    private val sp: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getSharedPreference(key: String, defaultValue: Any?): Any? {
        return try {
            when (defaultValue) {
                is String -> sp.getString(key, defaultValue)
                is Int -> sp.getInt(key, defaultValue)
                is Long -> sp.getLong(key, defaultValue)
                is Float -> sp.getFloat(key, defaultValue)
                is Boolean -> sp.getBoolean(key, defaultValue)
                else -> sp.getString(key, defaultValue?.toString())
            }
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    companion object {
        const val FILE_NAME = "share_data"

        /** The preferences themselves are cached by the context, so a new wrapper costs little. */
        @JvmStatic
        fun getInstance(context: Context?): SharedPreUtil {
            return SharedPreUtil(context ?: BaseApplication.getInstance())
        }

        @JvmStatic
        val instance: SharedPreUtil
            get() = getInstance(BaseApplication.getInstance())

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> get(key: String, defaultValue: T): T {
            return instance.getSharedPreference(key, defaultValue) as T
        }

        @JvmStatic
        fun set(key: String, value: Any?) {
            instance.put(key, value)
        }

        @JvmStatic
        fun remove(key: String) {
            instance.sp.edit().remove(key).apply()
        }
    }
}
