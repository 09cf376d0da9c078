/*
 * Builds a platform LocaleList by handing the given Locale array to its constructor.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListFactory {

    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
