/*
 * Keeps three persisted sets of package names: unregistered, push-disabled, and a separate
 * disabled cache. Each set is held as an in-memory list, loaded once from comma-separated strings
 * in one SharedPreferences file. getInstance gives the single shared store. Each add or remove
 * locks its list and acts only when membership changes. It then writes the whole list back with
 * commit, so the stored string matches the list when the call returns. Lookups lock the same list.
 */
package app.push2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import qmyx.stats.DigestUtil;

public class PackageStateStore {
    /**
     * Built on the first getInstance call; contexts passed on later calls are ignored.
     */
    private static PackageStateStore instance;

    private Context context;
    /**
     * Each list also serves as its own lock; add methods skip names already present.
     */
    private List<String> unregisteredPkgNames = new ArrayList<>();
    private final List<String> disabledPkgNames = new ArrayList<>();
    private final List<String> disabledPkgNamesCache = new ArrayList<>();

    private PackageStateStore(Context context) {
        // Holding the application context keeps the singleton from retaining a shorter-lived
        // context; the given context is used if that is null.
        this.context = context.getApplicationContext();
        if (this.context == null) this.context = context;

        SharedPreferences prefs = this.context.getSharedPreferences("mipush_app_info", Context.MODE_PRIVATE);

        // Splitting an empty stored string yields one empty element, and ",," yields empties; the
        // isEmpty check drops them.
        for (String pkgName : prefs.getString("unregistered_pkg_names", "").split(",")) {
            if (!TextUtils.isEmpty(pkgName)) unregisteredPkgNames.add(pkgName);
        }

        for (String pkgName : prefs.getString("disable_push_pkg_names", "").split(",")) {
            if (!TextUtils.isEmpty(pkgName)) disabledPkgNames.add(pkgName);
        }

        for (String pkgName: prefs.getString("disable_push_pkg_names_cache", "").split(",")) {
            if(!TextUtils.isEmpty(pkgName)) disabledPkgNamesCache.add(pkgName);
        }
    }

    /**
     * Class-level synchronization ensures concurrent first calls build only one instance.
     */
    public static synchronized PackageStateStore getInstance(Context context) {
        if (instance == null) {
            instance = new PackageStateStore(context);
        }

        return instance;
    }

    public void removeDisabledPkg(String pkgName) {
        synchronized (disabledPkgNames) {
            if (disabledPkgNames.contains(pkgName)) {
                // List.remove(Object) drops only the first matching entry.
                disabledPkgNames.remove(pkgName);

                // The whole remaining list is joined and written, replacing the stored string
                // rather than patching it.
                String value = DigestUtil.join(disabledPkgNames, ",");
                context.getSharedPreferences("mipush_app_info", Context.MODE_PRIVATE)
                    .edit().putString("disable_push_pkg_names", value).commit();
            }
        }
    }

    public void addUnregisteredPkg(String pkgName) {
        synchronized (unregisteredPkgNames) {
            // An already-listed name causes no change and no write.
            if (!unregisteredPkgNames.contains(pkgName)) {
                unregisteredPkgNames.add(pkgName);

                String value = DigestUtil.join(unregisteredPkgNames, ",");
                // commit writes synchronously on the calling thread while the list lock is held,
                // so concurrent writers for this key run one at a time.
                context.getSharedPreferences("mipush_app_info", Context.MODE_PRIVATE)
                    .edit().putString("unregistered_pkg_names", value).commit();
            }
        }
    }

    public boolean isUnregisteredPkg(String pkgName) {
        synchronized (unregisteredPkgNames) {
            return unregisteredPkgNames.contains(pkgName);
        }
    }

    public void addDisabledPkg(String pkgName) {
        synchronized (disabledPkgNames) {
            if (!disabledPkgNames.contains(pkgName)) {
                disabledPkgNames.add(pkgName);

                String value = DigestUtil.join(disabledPkgNames, ",");
                context.getSharedPreferences("mipush_app_info", Context.MODE_PRIVATE)
                    .edit().putString("disable_push_pkg_names", value).commit();
            }
        }
    }

    /**
     * The cache list is stored under its own key and is independent of disabledPkgNames; adding
     * here does not affect isDisabledPkg.
     */
    public void addDisabledPkgCache(String pkgName) {
        synchronized (disabledPkgNamesCache) {
            if (!disabledPkgNamesCache.contains(pkgName)) {
                disabledPkgNamesCache.add(pkgName);

                String value = DigestUtil.join(disabledPkgNamesCache, ",");
                context.getSharedPreferences("mipush_app_info", Context.MODE_PRIVATE)
                        .edit().putString("disable_push_pkg_names_cache", value).commit();
            }
        }
    }

    public boolean isDisabledPkg(String pkgName) {
        synchronized (disabledPkgNames) {
            return disabledPkgNames.contains(pkgName);
        }
    }

    /**
     * Checks only the cache list, never the main disabled list.
     */
    public boolean isDisabledPkgCache(String pkgName) {
        synchronized (disabledPkgNamesCache) {
            return disabledPkgNamesCache.contains(pkgName);
        }
    }

    public void removeUnregisteredPkg(String pkgName) {
        synchronized (unregisteredPkgNames) {
            // Removing an absent name does nothing and skips the write.
            if (unregisteredPkgNames.contains(pkgName)) {
                unregisteredPkgNames.remove(pkgName);

                String value = DigestUtil.join(unregisteredPkgNames, ",");
                context.getSharedPreferences("mipush_app_info", Context.MODE_PRIVATE)
                        .edit().putString("unregistered_pkg_names", value).commit();
            }
        }
    }

    public void removeDisabledPkgCache(String pkgName) {
        synchronized (disabledPkgNamesCache) {
            // As with the other removals, nothing is written unless the name was present.
            if (disabledPkgNamesCache.contains(pkgName)) {
                disabledPkgNamesCache.remove(pkgName);

                String value = DigestUtil.join(disabledPkgNamesCache, ",");
                context.getSharedPreferences("mipush_app_info", Context.MODE_PRIVATE)
                        .edit().putString("disable_push_pkg_names_cache", value).commit();
            }
        }
    }
}
