/*
 * Stores and reads single string preferences encrypted with the CryptoUtils key, using
 * SharedPrefsAccess for storage; both methods lock PrefsHelper.class.
 */
package qmyx.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import qmyx.crypto.CryptoUtils;
import qmyx.util.StringUtils;

public class PrefsHelper {

	public static String getPref(final Context context, final String filename, final String keyName) {
		synchronized (PrefsHelper.class) {
			if (null == context || StringUtils.isEmpty(filename) || StringUtils.isEmpty(keyName)) {
				return null;
			}

			try {
				final String value = SharedPrefsAccess.getSharedPref(context, filename, keyName, "");
				if (!StringUtils.isEmpty(value)) {
					// A missing or empty stored value, a null context, empty names, or any failure
					// while reading or decrypting all yield null.
					return CryptoUtils.decrypt(CryptoUtils.getKey(), value);
				}
			} catch (Throwable t) {
			}
			return null;
		}
	}

	public static void putPref(final Context context, final String filename, final String keyName, final String value) {
		synchronized (PrefsHelper.class) {
			if (StringUtils.isEmpty(filename) || StringUtils.isEmpty(keyName) || null == context) {
				return;
			}
			try {
				// Only this key is written; other keys in the same file stay, since the editor is
				// not cleared.
				final String ev = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
				final Map<String, String> prefMap = new HashMap<String, String>();
				prefMap.put(keyName, ev);
				SharedPrefsAccess.savePrefs(context, filename, prefMap);
			} catch (Throwable t) {
			}
		}
	}
}
