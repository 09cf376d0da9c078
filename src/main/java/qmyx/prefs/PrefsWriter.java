/*
 * Encrypts one value with the CryptoUtils key and saves it under the given key in the named
 * preference file; empty names or a null context skip the write, and any error is swallowed.
 */
package qmyx.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import qmyx.crypto.CryptoUtils;
import qmyx.util.StringUtils;

/**
 * 写入Pref
 */
public final class PrefsWriter {

	/**
	 * 写入Pref数据
	 */
	public static synchronized void savePref(final Context context,
											 final String prefName, final String keyName,
											 final String value) {
		if (StringUtils.isEmpty(prefName)
				|| StringUtils.isEmpty(keyName) || null == context) {
			return;
		}

		try {
			final String enc = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
			final Map<String, String> data = new HashMap<String, String>();
			data.put(keyName, enc);

			SharedPrefsAccess.savePrefs(context, prefName, data);
		} catch (final Throwable t) {
		}
	}

}
