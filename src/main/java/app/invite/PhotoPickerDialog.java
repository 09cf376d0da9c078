/*
 * Bottom picker dialog built on BaseDialog, with camera, album and cancel buttons. bindListeners
 * gives all three buttons one shared click listener. onButtonClick tells them apart by view id and
 * calls the matching PhotoActionListener method.
 */
package app.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 图片选择对话框
 * 功能：弹出对话框，显示拍照、从相册选择、取消等选项
 * 使用：通过构造方法设置回调
 */
public class PhotoPickerDialog extends BaseDialog {

    /**
     * 图片选择回调接口
     */
    public interface PhotoActionListener {
        void onCamera();
        void onAlbum();
        void onCancel();
    }

    /**
     * 拍照按钮
     */
    private TextView cameraButton;
    /**
     * 从相册选择按钮
     */
    private TextView albumButton;
    /**
     * 取消按钮
     */
    private TextView cancelButton;

    /**
     * 图片选择回调
     */
    private PhotoActionListener listener;

    public PhotoPickerDialog(Context context) {
        super(context);
    }

    /**
     * Without a listener the buttons only close the dialog, so use this constructor whenever the
     * choice must be reported.
     */
    public PhotoPickerDialog(Context context,PhotoActionListener photoCallback){
        super(context);
        listener = photoCallback;
    }

    /**
     * 按钮点击事件统一处理
     * @param view 按钮视图
     */
    private void onButtonClick(View view){
        // Dismissing comes first, so every button closes the dialog even without a listener; the
        // listener runs after the dismiss call.
        dismiss();
        if (listener == null) {
            return;
        }
        // Ids are checked in turn; a view with none of the three ids is only dismissed.
        if (view.getId() == ResourceIds.ViewIds.tv_camera){
            listener.onCamera();
            dismiss();
        } else if (view.getId() == ResourceIds.ViewIds.tv_album) {
            listener.onAlbum();
            dismiss();
        } else if (view.getId() == ResourceIds.ViewIds.tv_photo_cancel){
            listener.onCancel();
        }
    }

    @Override
    public int getWindowAnimations() {
        // Same bottom animation and bottom gravity as MenuDialog, at full width and wrapped
        // height.
        return ResourceIds.StyleIds.bottom_dialog_animation;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.dialog_photo_picker;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        // This local shadows the listener field; onButtonClick still reads the field.
        View.OnClickListener listener = (view -> onButtonClick(view));
        cameraButton.setOnClickListener(listener);
        albumButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void initViews() {
        cameraButton = (TextView) findViewById(ResourceIds.ViewIds.tv_camera);
        albumButton = (TextView) findViewById(ResourceIds.ViewIds.tv_album);
        cancelButton = (TextView) findViewById(ResourceIds.ViewIds.tv_photo_cancel);
    }
}
