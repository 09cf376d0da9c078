/*
 * Saves an editor's changes with apply, which updates memory at once and writes to disk in the
 * background.
 */
package qmyx.stats;

import android.content.SharedPreferences;

public final class PrefsEditorUtils {
	static public void applyEditor(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
