/*
 * Turns received config messages into (key, value) pairs and hands them to an OnlineConfigCache,
 * then notifies its callbacks. toPairs maps each item by its declared value type. Custom updates
 * turn items flagged clear into null values. Normal updates also collect a version per item and
 * replace the stored normal config in one call. getConfigByType reads a version from the cache for
 * a given type.
 */
package app.push2;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.log.LogUtil2;
import qmyx.stats.CollectionUtils;
import qmyx.stats.ConfigItem;
import qmyx.stats.ConfigType;
import qmyx.stats.CustomConfigMessage;
import qmyx.stats.NormalConfigItem;
import qmyx.stats.NormalConfigMessage;
import qmyx.stats.ValueType;

public class OnlineConfigHelper {
    public static int getConfigByType(OnlineConfigCache onlineConfig, ConfigType type) {
        // MISC_CONFIG passes 1 as getVersion's second argument; every other type passes 0.
        int config = 0;
        switch (type) {
            case MISC_CONFIG:
                config = 1;
                break;
            default:
                break;
        }

        return onlineConfig.getVersion(type, config);
    }

    private static List<Pair<Integer, Object>> toPairs(List<ConfigItem> configItems, boolean maskIfEncrypted) {
        // Null or empty input yields null, not an empty list; updateNormalConfigs2 checks for
        // this, while updateCustomConfigs2 passes the result straight on.
        if (CollectionUtils.isEmpty(configItems)) return null;

        List<Pair<Integer, Object>> pairs = new ArrayList<>();
        for (ConfigItem item : configItems) {
            Pair<Integer, Object> pair = null;
            int itemKey = item.getId();
            ValueType vType = ValueType.findByValue(item.getValueType());

            // Items whose value type code is unknown produce no pair at all.
            if (vType == null) continue;

            // With masking on, a clear item keeps its key but gets a null value, whatever its
            // type.
            if (maskIfEncrypted && item.clear) {
                pairs.add(new Pair<Integer, Object>(itemKey, null));
                continue;
            }

            switch (vType) {
                case INT:
                    pair = new Pair<Integer, Object>(itemKey, item.getIntValue());
                    break;
                case LONG:
                    pair = new Pair<Integer, Object>(itemKey, item.getLongValue());
                    break;
                case STRING:
                    pair = new Pair<Integer, Object>(itemKey, item.getStringValue());
                    break;
                case BOOLEAN:
                    pair = new Pair<Integer, Object>(itemKey, item.getBooleanValue());
                    break;
                // A known type outside these four cases leaves pair null, and that null element is
                // still added.
                default:
                    break;
            }

            pairs.add(pair);
        }

        return pairs;
    }

    public static void updateCustomConfigs2(OnlineConfigCache onlineConfig, CustomConfigMessage configMessage) {
        LogUtil2.debugFormat("OnlineConfigHelper", "-->updateCustomConfigs(): onlineConfig=", onlineConfig,
            ", configMessage=", configMessage);
        // Masking is enabled for custom configs, so clear items arrive as null values.
        List<Pair<Integer, Object>> list = toPairs(configMessage.getItems(), true);
        onlineConfig.updateCustomConfig(list);
        onlineConfig.notifyCallbacks();
    }

    public static void updateNormalConfigs2(OnlineConfigCache onlineConfig, NormalConfigMessage configMessage) {
        LogUtil2.debugFormat("OnlineConfigHelper", "-->updateNormalConfigs(): onlineConfig=", onlineConfig,
            ", configMessage=", configMessage);
        // A version is recorded for every item, even one whose item list yields no values.
        List<Pair<Integer, Integer>> versions = new ArrayList<>();
        List<Pair<Integer, Object>> values = new ArrayList<>();
        for (NormalConfigItem item : configMessage.getItems()) {
            versions.add(new Pair<Integer, Integer>(item.getKey(), item.getVersion()));

            // No masking here; the pairs from all items are flattened into one list.
            List<Pair<Integer, Object>> list = toPairs(item.configItems, false);
            if (!CollectionUtils.isEmpty(list)) values.addAll(list);
        }

        // Notification follows the replace, so callbacks observe the new versions and values.
        onlineConfig.replaceNormalConfig(versions, values);
        onlineConfig.notifyCallbacks();
    }
}
