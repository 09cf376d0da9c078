/*
 * Thin access to private-mode SharedPreferences files: one string lookup with a default, and a
 * batch write of string pairs.
 */
package qmyx.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPref读取&写入
 */
public final class SharedPrefsAccess {

	/**
	 * 读取SharedPref
	 */
	public static String getSharedPref(final Context context,
										final String prefName, final String keyName,
										final String defaultValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(
				keyName, defaultValue);
	}

	/**
	 * 写入SharedPref
	 */
	public static void savePrefs(final Context context,
								  final String prefName, final Map<String, String> map) {

		final SharedPreferences pref = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = pref.edit();

		if (editor == null) {
			return;
		}

		for (final String key : map.keySet()) {
			editor.putString(key, map.get(key));
		}
		// commit writes synchronously, blocking the caller; its boolean result is ignored, so a
		// failed write goes unreported.
		editor.commit();
	}
}
