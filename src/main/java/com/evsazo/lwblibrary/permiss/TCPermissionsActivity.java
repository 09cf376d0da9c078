/*
 * Runs a permission screen that another activity launches for a result, passing permission names
 * in the intent. onResume drives each attempt. It shows a privacy popup until PrivateUtils reports
 * agreement, then asks the system for the permissions if the checker reports any as denied.
 * onRequestPermissionsResult then returns PERMISSIONS_GRANTED, returns PERMISSIONS_DENIED, or
 * offers a dialog leading to the app's settings page. The resumeCheckEnabled flag, shared by these
 * callbacks, makes the resume that follows a refusal skip one check so the request is not repeated
 * at once.
 */
package com.evsazo.lwblibrary.permiss;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.utils.system.PrivateUtils;

import app.invite.BaseDialog;
import app.invite.MessageDialog;
import app.permission.PermissionChecker;
import qmyx.popup.PrivacyPopup;

/**
 * @Description 权限
 */
public class TCPermissionsActivity extends BaseActivity  {

    /**
     * Intent extra key under which the String[] of requested permissions travels; addListener
     * rejects any launch that lacks it.
     */
    private static final String EXTRA_PERMISSIONS = "com.evsazo.lwblibrary.permiss";
    private static final String PACKAGE_PREFIX = "package:";

    /**
     * Result codes read by the caller's onActivityResult; a plain finish without setResult leaves
     * the default RESULT_CANCELED instead.
     */
    public static final int PERMISSIONS_GRANTED = 5; // 权限获取成功
    public static final int PERMISSIONS_DENIED = 1; // 权限被拒绝

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; a result under any
     * other code takes the refusal branch.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    private PrivacyPopup privacyPopup;
    public static int PERMISSONS_REQUEST_CODE = 101;
    private boolean resumeCheckEnabled;
    private PermissionChecker permissionChecker;
    private MessageDialog messageDialog;

    /**
     * 跳转请求权限
     *
     * @param activity    activity实例
     * @param requestCode requestCode
     * @param permissions permissions
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        // A failure to start is only printed, so the caller then receives no result at all.
        try {
            Intent intent = new Intent(activity, TCPermissionsActivity.class);
            intent.putExtra(EXTRA_PERMISSIONS, permissions);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void addListener() {
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        permissionChecker = new PermissionChecker(this);
        // Arms the check in the first onResume, which performs the actual request.
        resumeCheckEnabled = true;
    }

    @Override
    public int getLayoutView() {
        return ResourceIds.LayoutIds.permissions_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Agreeing repeats the same grant-or-request decision as onResume.
        privacyPopup = new PrivacyPopup(this, new PrivacyPopup.PrivacyCallback() {
            @Override
            public void onAgree() {
                String[] permissions = getRequestedPermissions();
                if (permissionChecker.anyPermissionDenied(permissions)) {
                    requestPermissions(permissions);
                } else {
                    finishGranted(permissions);
                }
            }

            @Override
            public void onDisagree() {
                // Finishes without setResult, so the caller sees RESULT_CANCELED rather than
                // either code above.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, also falls to the refusal
        // branch through allGranted.
        if (REQUEST_CODE_PERMISSIONS == requestCode && allGranted(grantResults)) {
            resumeCheckEnabled = true;
            finishGranted(permissions);
        } else {
            // Suppresses the check in the next onResume, which onResume then re-arms.
            resumeCheckEnabled = false;
            // If any permission can still show a rationale, the caller is told it was denied; otherwise
            // the system no longer shows the dialog and only the settings screen can grant it.
            if (shouldShowRationale(permissions)) {
                setResult(PERMISSIONS_DENIED);
                finish();
            }else{
                showSettingsDialog();
            }
        }
    }

    private void finishGranted(String[] permissions) {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }


    private boolean shouldShowRationale(String[] permission) {
        boolean shouldShowRationale = false;
        // Stops at the first permission that can still show a rationale; an empty array returns
        // false and leads to the settings dialog.
        for (String per : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                shouldShowRationale = true;
                break;
            }
        }
        return shouldShowRationale;
    }

    private void showSettingsDialog() {
        // Prevents stacking a second dialog when a refusal is reported while one is already
        // visible.
        if (null != messageDialog && messageDialog.isShowing()) {
            return;
        }
        messageDialog = new MessageDialog(this, new BaseDialog.ConfirmCallback() {
            @Override
            public void clearn() {
                messageDialog.dismiss();
                // Cancel ends the flow as a refusal.
                setResult(PERMISSIONS_DENIED);
                finish();
            }

            @Override
            public void confrim() {
                messageDialog.dismiss();
                // The activity stays open; when the user returns from settings, onResume checks
                // the permissions again.
                openAppSettings();
            }
        });
        messageDialog.show();
        messageDialog.setTitleText("权限设置");
        messageDialog.setContent("您需要去应用程序设置当中手动开启权限");
    }


    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds the URI package:<this app's package name>, which points the details screen at
            // this app.
            Uri uri = Uri.parse(PACKAGE_PREFIX + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
         // While the privacy agreement is missing, only the popup is shown; its callbacks continue
         // the flow.
         if (resumeCheckEnabled) {
             if (!PrivateUtils.isAgreePri(this)){
                 privacyPopup.show();
             }else {
                 String[] permissions = getRequestedPermissions();
                 if (permissionChecker.anyPermissionDenied(permissions)) {
                     requestPermissions(permissions);
                 } else {
                     finishGranted(permissions);
                 }
             }
        } else {
            // Skips exactly one check, then restores checking for later resumes, such as the one
            // after returning from settings.
            resumeCheckEnabled = true;
        }
    }

    private boolean allGranted(@NonNull int[] grantResults) {
        // An empty array counts as not granted, so grantResults of length 0 never produce
        // PERMISSIONS_GRANTED.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void requestPermissions(final String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }
}
