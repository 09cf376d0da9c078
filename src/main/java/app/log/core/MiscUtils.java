/*
 * Collects small helpers used across the logging code: identifier format checks, null-tolerant
 * string and JSON comparison, URL encoding, quiet closing and shallow JSON merging.
 */
package app.log.core;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MiscUtils {

	public static String yesNo(boolean val) {
		return val ? "yes" : "no";
	}

	/**
	 * Null is treated as empty and fails. Otherwise the value needs 13 to 128 characters, each a
	 * hex digit in either case or a hyphen. Example: "0123456789abc" (13 chars) passes, while a
	 * 12-char string or any string containing 'g' fails.
	 */
	public static boolean isValidOaid(String oaid) {
		if (oaid == null) {
			oaid = "";
		}
		int l = oaid.length();
		if (l < 13 || l > 128) {
			return false;
		}
		for (int i = 0; i < l; i++) {
			char oaidChar = oaid.charAt(i);
			boolean couldBeOaid = (oaidChar >= '0' && oaidChar <= '9');
			couldBeOaid = couldBeOaid || (oaidChar >= 'a' && oaidChar <= 'f') || (oaidChar >= 'A' && oaidChar <= 'F')
					|| oaidChar == '-';
			if (!couldBeOaid) {
				return false;
			}
		}
		return true;
	}

	public static String urlEncode(String input, String encoding) {
		try {
			// A null encoding falls back to ISO-8859-1, and an unsupported encoding yields an
			// empty string rather than an exception.
			return encoding == null ? URLEncoder.encode(input, "ISO-8859-1") : URLEncoder.encode(input, encoding);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static boolean equalsNullable(String s1, String s2) {
		// Null and the empty string count as equal to each other.
		return (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) || (s1 != null && s1.equals(s2));
	}

	public static JSONObject mergeJson(JSONObject dest, JSONObject src) {
		try {
			Iterator<String> it = src.keys();
			while (it.hasNext()) {
				String key = it.next();
				// Copies are shallow: nested objects are shared, and keys already in dest are
				// overwritten.
				Object value = src.opt(key);
				dest.put(key, value);
			}
		} catch (JSONException e) {
			Logger.log("U SHALL NOT PASS!", e);
		}
		return dest;
	}

	public static String cachedString;

	public static JSONObject copyWithOaid(JSONObject header) {
		if (header == null) {
			return null;
		}
		// Works on a copy so the caller's header keeps its nested oaid object. The copy gets the
		// extracted oaid string only when that string is non-empty.
		JSONObject dest = MiscUtils.mergeJson(new JSONObject(), header);
		try {
			JSONObject oaid = dest.optJSONObject("oaid");
			String oaidString = IdHelper.extractOaid(oaid);
			if (!TextUtils.isEmpty(oaidString)) {
				dest.put("oaid", oaidString);
			}
		} catch (Exception ex) {
			Logger.log("U SHALL NOT PASS!", ex);
		}
		return dest;
	}

	public static boolean isJsonEqual(JSONObject json1, JSONObject json2) {
		if (json1 == null || json2 == null) {
			// If either object is null, they are equal only when both are null; otherwise their
			// serialized text is compared.
			return json1 == json2 || (json1 != null && json1.equals(json2));
		}
		return json1.toString().equals(json2.toString());
	}
}
