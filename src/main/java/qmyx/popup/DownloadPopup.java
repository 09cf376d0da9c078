/*
 * Shows a bottom-anchored dialog that, on either button, queues a background download of the
 * configured file through WorkManager. The host sets the path with setDownloadInfo before a tap,
 * and each button handler calls the optional ExitCallback and startDownload in its own order. When
 * the path is non-empty, startDownload first checks the camera and storage or media permissions
 * for the running Android version. If any is missing, it opens the permission screen and stops
 * without queuing or dismissing. Otherwise it queues one network-constrained job for
 * DownPhotoWorker and closes the dialog.
 */
package qmyx.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.permiss.TCPermissionsActivity;
import com.evsazo.lwblibrary.worker.DownPhotoWorker;

import app.invite.BaseDialog;
import app.permission.PermissionChecker;

public class DownloadPopup extends BaseDialog {

    private String title = "";
    /**
     * Empty until setDownloadInfo runs; a null or empty value makes startDownload skip the
     * permission check entirely.
     */
    private String filePath = "";
    private LinearLayout confirmButton;
    private LinearLayout dismissButton;

    protected PermissionChecker permissionChecker;
    /**
     * Optional, and null when the one-argument constructor is used, so both click handlers check
     * it before calling.
     */
    private ExitCallback exitCallback;

    public DownloadPopup(Context context) {
        super(context);
        permissionChecker = new PermissionChecker(context);
    }

    public DownloadPopup(Context context, ExitCallback callback) {
        super(context);
        permissionChecker = new PermissionChecker(context);
        this.exitCallback = callback;
    }

    @Override
    public int getWindowAnimations() {
        return R.style.BottomDialogAnimation;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initViews() {
        confirmButton = findViewById(R.id.confirm_layout);
        dismissButton = findViewById(R.id.dismiss_layout);
    }

    /**
     * Dereferences both button fields, so it depends on initViews having assigned them first.
     */
    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        dismissButton.setOnClickListener(this::onDismissClick);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_download;
    }

    @Override
    public void initData() {}

    /**
     * Stores the path sent as the job's filePath input and keeps the second argument in title;
     * call it before the buttons can be tapped, since startDownload reads filePath at click time.
     */
    public void setDownloadInfo(String filePath, String content){
        this.filePath = filePath;
        this.title = content;
    }


    /**
     * 检查权限后提交下载任务
     */
    private void startDownload (){
        if(null != filePath && !filePath.isEmpty()){


            // Android 13 (API 33, TIRAMISU) and later ask for the per-media read permissions,
            // while older versions ask for the external storage read and write pair; both sets
            // include CAMERA.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if(permissionChecker.anyPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)){
                    // context must be an Activity because of this cast. Returning leaves the
                    // dialog open with nothing queued, so the user has to tap again after
                    // granting.
                    TCPermissionsActivity.startActivityForResult((Activity) context, TCPermissionsActivity.PERMISSONS_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                    return;
                }

            }else{
                if(permissionChecker.anyPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    TCPermissionsActivity.startActivityForResult((Activity) context, TCPermissionsActivity.PERMISSONS_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
            }
            // The job runs only while a network connection is available.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // index -1 and type "VIDEO" are the same for every job from this dialog; only filePath
            // varies.
            Data inputData = new Data.Builder()
                    .putString("filePath", filePath)
                    .putInt("index", -1)
                    .putString("type", "VIDEO")
                    .build();

            OneTimeWorkRequest workRequest =
                    new OneTimeWorkRequest.Builder(DownPhotoWorker.class)
                            .setConstraints(constraints)
                            .setInputData(inputData)
                            .build();

            WorkManager.getInstance(context).enqueue(workRequest);

            // The dialog closes only after a job is queued; the permission branches above return
            // before reaching this.
            dismiss();

            return;
        }



        // Reached only when filePath is null or empty: the same job is built and queued, with no
        // permission check.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data inputData = new Data.Builder()
                .putString("filePath", filePath)
                .putInt("index", -1)
                .putString("type", "VIDEO")
                .build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(DownPhotoWorker.class)
                        .setConstraints(constraints)
                        .setInputData(inputData)
                        .build();

        WorkManager.getInstance(context).enqueue(workRequest);

        dismiss();
    }

    /**
     * Notifies the callback before starting the download, so onConfirm runs even when
     * startDownload then stops to request permissions.
     */
    private void onConfirmClick(View v) {
        if(null != exitCallback){
            exitCallback.onConfirm();
        }

        startDownload();
    }

    /**
     * Runs startDownload first and calls onDismiss afterwards, the reverse of the order in
     * onConfirmClick.
     */
    private void onDismissClick(View v) {
        startDownload();
        if(null != exitCallback){
            exitCallback.onDismiss();
        }
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }

    @Override
    public int getDialogWidth() {
        // -1 and -2 are the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, giving
        // full width and a height sized to the content.
        return -1;
    }

    @Override
    public int getDialogHeight() {
        return -2;
    }

    /**
     * Implemented by the host to learn which button was tapped; each method runs during the click.
     */
    public interface ExitCallback{
        void onConfirm();
        void onDismiss();
    }
}
