/*
 * Answers the library's permission-request events with dialogs. onEvent picks a feature phrase
 * from the event's scene type, turns the requested permission names into labels through the map
 * built in the constructor, and shows a MessageDialog whose confirm reports the entry as processed
 * and whose cancel intercepts the event. onDenyEvent shows an AlertDialog naming the same labels;
 * its buttons only show toasts. Scene type 10 gets no dialog.
 */
package app.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.invite.BaseDialog;
import app.invite.MessageDialog;

public class PermissionEventHandler implements UnicornEventBase<RequestPermissionEventEntry> {
    /**
     * Maps permission names to display labels; several permissions share one label, such as both
     * storage permissions, and joinPermissionLabels removes the repeats.
     */
    private Map<String, String> permissionLabels = new HashMap<>();
    private Context context2;

    public PermissionEventHandler(Context context) {
        this.context2 = context;
        permissionLabels.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        permissionLabels.put(Manifest.permission.CAMERA, "相机");
        permissionLabels.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permissionLabels.put(Manifest.permission.READ_MEDIA_AUDIO, "多媒体文件");
        permissionLabels.put(Manifest.permission.READ_MEDIA_IMAGES, "多媒体文件");
        permissionLabels.put(Manifest.permission.READ_MEDIA_VIDEO, "多媒体文件");
        permissionLabels.put(Manifest.permission.POST_NOTIFICATIONS, "通知栏权限");
    }

    @Override
    public void onEvent(RequestPermissionEventEntry entry, Context context, EventCallback<RequestPermissionEventEntry> callback) {
        int scenesType = entry.getScenesType();
        // no prompt for the notification scene
        if (scenesType == 10) {
            return;
        }
        String message = "";
        // Scene types with no case leave message empty, so the prompt simply omits the feature
        // phrase.
        switch (scenesType) {
            case 2:
            case 3:
                message = "保存图片到本地";
                break;
            case 8:
                message = "聊天能发送语音";
                break;
            case 0:
            case 5:
            case 7:
                message = "聊天能发送图片";
                break;
            case 1:
            case 4:
                message = "聊天能发送视频";
                break;
            case 9:
                message = "视频客服";
                break;
            case 10:
                message = "通知栏权限";
                break;
            default:
                break;
        }

        // An empty result, from no permissions or none found in the map, is replaced in the prompt
        // by a generic placeholder word.
        String msg = joinPermissionLabels(entry.getPermissionList());
        // The callback is used only from the dialog buttons, so the event stays pending until the
        // user picks one.
        new MessageDialog(context, new BaseDialog.ConfirmCallback() {
            @Override
            public void confrim() {
                callback.onProcessEventSuccess(entry);
            }

            @Override
            public void clearn() {
                callback.onInterceptEvent();
            }
        }, "为保证您" + message + "功能的正常使用，需要使用您的：" +
                (TextUtils.isEmpty(msg) ? "相关" : msg)
                + "权限，\n拒绝或取消不影响使用其他服务").show();

    }

    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry requestPermissionEventEntry) {
        String permissions = joinPermissionLabels(requestPermissionEventEntry.getPermissionList());

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("您没有：" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，\n是否进行其他设置")
                .setPositiveButton("确定", (dialog1, which) -> {
                    showSelfHandledToast(context, dialog1, which);
                })
                .setNegativeButton("取消", (dialog2, which) -> {
                    showNoActionToast(context, dialog2, which);
                })
                .create();
        dialog.show();
        // Returns true straight after showing the dialog, before either button is pressed.
        return true;
    }

    /**
     * Both buttons only show a toast; neither opens settings nor requests the permission again.
     */
    private static void showSelfHandledToast(Context context, DialogInterface dialog, int which) {
        Toast.makeText(context, "我自己处理没有的权限情况", Toast.LENGTH_SHORT).show();
    }

    private static void showNoActionToast(Context context, DialogInterface dialog, int which) {
        Toast.makeText(context, "我什么也没有做", Toast.LENGTH_SHORT).show();
    }

    private String joinPermissionLabels(List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return "";
        }
        // The set keeps one copy of each label, so the read and write storage permissions yield a
        // single label; HashSet order is not fixed, so label order in the text can vary.
        HashSet<String> sets = new HashSet<>();
        for (int i = 0; i < permissions.size(); i++) {
            // Permissions with no entry in the map are skipped rather than shown by name.
            if (!TextUtils.isEmpty(permissionLabels.get(permissions.get(i)))) {
                sets.add(permissionLabels.get(permissions.get(i)));
            }
        }
        if (sets.isEmpty()) {
            return "";
        }
        StringBuilder msg = new StringBuilder();
        for (String item : sets) {
            msg.append(item).append("、");
        }
        if (msg.length() > 0) {
            // Drops the trailing separator: labels A and B build "A、B、" and become "A、B"; sets is
            // non-empty here, so msg always ends with one.
            msg.deleteCharAt(msg.length() - 1);
        }
        return msg.toString();
    }
}
