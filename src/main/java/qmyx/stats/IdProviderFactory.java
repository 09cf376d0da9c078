/*
 * Picks the first available identifier source in a fixed priority order and records a numeric type
 * code for it.
 */
package qmyx.stats;

import android.content.Context;

class IdProviderFactory {
    /**
     * Static and overwritten on each call; IdManager reads it right after createProvider returns.
     */
    static int providerType = 0;

    public static IdProvider createProvider(Context context) {
        if (DeviceUtils.isMiui()) {
            providerType = 1;
            return new MiuiIdProvider(context);
        } else if (HuaweiIdProvider.isHwidInstalled(context)) {
            providerType = 2;
            return new HuaweiIdProvider(context);
        } else if (GenericIdProvider.isAvailable(context)) {
            providerType = 4;
            return new GenericIdProvider(context);
        } else if (ServiceIdProvider.isAvailable(context)) {
            providerType = 5;
            return new ServiceIdProvider(context);
        } else if (VendorIdProvider.isAvailable(context)) {
            providerType = 3;
            return new LegacyIdProvider(context);
        } else {
            providerType = 0;
            return new NullIdProvider();
        }
    }
}
