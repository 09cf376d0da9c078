/*
 * Uploads a batch of PushMessageModel items in groups that share a key. uploadTinyData first
 * groups the list, filling in each item's tag, id, timestamp, package name and key along the way.
 * It then hands each non-empty group to the UploadCallback once. A null or empty list only logs a
 * message. Items are changed in place, so the caller's objects keep the filled-in fields.
 */
package qmyx.stats;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.log.LogUtil2;
import app.push2.DefaultNameProvider;

public class TinyDataCacheUploader {

    /**
     * 按key分类整理数据
     */
    private static HashMap<String, ArrayList<PushMessageModel>> groupItems(Context context, List<PushMessageModel> dataList) {
        // Returns null rather than an empty map for null or empty input; uploadTinyData treats
        // both cases the same.
        if (null == dataList || dataList.size() == 0) {
            return null;
        } else {
            HashMap<String, ArrayList<PushMessageModel>> itemsMap = new HashMap<>();
            for (PushMessageModel item : dataList) {
                // This must run before getKey, because an empty key is replaced with the package
                // name only inside prepareItem.
                prepareItem(context, item);
                ArrayList<PushMessageModel> arr = itemsMap.get(item.getKey());
                if (arr == null) {
                    arr = new ArrayList<>();
                    itemsMap.put(item.getKey(), arr);
                }
                arr.add(item);
            }
            return itemsMap;
        }
    }

    private static void uploadGroups(Context context, UploadCallback callback,
                                     HashMap<String, ArrayList<PushMessageModel>> groupMap) {
        Set<Map.Entry<String, ArrayList<PushMessageModel>>> entrySet = groupMap.entrySet();
        for (Map.Entry<String, ArrayList<PushMessageModel>> entry : entrySet) {
            try {
                ArrayList<PushMessageModel> items = entry.getValue();
                if (null != items && items.size() != 0) {
                    // The first item's package name is used for the whole group, even though items
                    // sharing a key may carry different package names.
                    PushMessageModel temp = items.get(0);
                    String packageName = temp.getPackageName();
                    callback.onUpload(items, packageName, entry.getKey());
                }
            } catch (Exception e) {
                //防止单次上传失败影响其余上传
            }

        }
    }


    /**
     * 批量上报tinyData数据，会根据key进行分组上报
     *
     * @param context  context
     * @param callback 回调接口
     */
    public static void uploadTinyData(Context context, UploadCallback callback, List<PushMessageModel> dataList) {
        final HashMap<String, ArrayList<PushMessageModel>> groupMap = groupItems(context, dataList);
        if (groupMap == null || groupMap.size() == 0) {
            LogUtil2.info("TinyData TinyDataCacheUploader.uploadTinyData itemsUploading == null "
                    + "|| itemsUploading.size() == 0 "
                    + " ts:" + System.currentTimeMillis());
        } else {
            uploadGroups(context, callback, groupMap);
        }
    }

    private static void prepareItem(Context context, PushMessageModel item) {
        if (item.useChannel) {
            item.addTag("push_sdk_channel");
        }
        if (TextUtils.isEmpty(item.getId())) {
            item.setId(DefaultNameProvider.generate());
        }
        // Each item gets the current time when it is grouped, overwriting any timestamp it already
        // had.
        item.setTimestamp(System.currentTimeMillis());
        // The package name is filled before the key, so an item that has neither ends up with a
        // key equal to the app's own package name.
        if (TextUtils.isEmpty(item.getPackageName())) {
            item.setPackageName(context.getPackageName());
        }
        if (TextUtils.isEmpty(item.getKey())) {
            item.setKey(item.getPackageName());
        }
    }
}
