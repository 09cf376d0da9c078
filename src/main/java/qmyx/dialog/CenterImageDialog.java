/*
 * Centered image dialog with a thumbnail and a close button, and both only forward taps to an
 * optional ImageDialogCallback. The image comes either from a drawable through
 * setBackgroundWithKey or from a URL through loadImage. Neither back press nor outside taps close
 * it, so dismissing is up to the callback or caller. A non-zero windowType turns the window into
 * an application overlay when it is created.
 */
package qmyx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

import app.invite.BaseDialog;
import qmyx.imageloader.ImageLoader2;

public class CenterImageDialog extends BaseDialog {
    /**
     * Chooses between the two scale animations in getWindowAnimations.
     */
    private boolean centerAnim = true;
    private AppCompatImageView imageView;
    private AppCompatImageView closeButton;
    private String imageUrl;
    private String imageKey;
    private CenterImageDialog.ImageDialogCallback listener;
    /**
     * Only zero versus non-zero matters; any non-zero value makes onCreate switch the window type.
     */
    private int windowType = 0;

    public CenterImageDialog(Context context) {
        super(context);
    }

    @Override
    public void bindListeners() {
        imageView.setOnClickListener(this::onThumbClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initViews() {
        imageView = (AppCompatImageView) findViewById(R.id.thumb_1);
        closeButton = (AppCompatImageView) findViewById(cn.jiguang.imui.R.id.close);
    }

    /**
     * Unlike loadImage, this does not check imageView for null, so it needs initViews to have run.
     */
    public void setBackgroundWithKey(int drawableId, String key) {
        imageKey = key;
        imageView.setBackgroundDrawable(context.getDrawable(drawableId));
    }

    public void loadImage(String url, String key) {
        imageUrl = url;
        imageKey = key;
        // Before initViews only the url and key fields are updated, and no image is loaded.
        if (imageView != null) {
            // A CustomImageView loads the URL itself with fit-center scaling and a fallback
            // drawable; any other image view gets the URL loaded as a GIF through ImageLoader2
            // with BitmapUtil.gifOptions.
            if (imageView instanceof CustomImageView) {
                CustomImageView imageView1 = (CustomImageView) imageView;
                imageView1.setLoadedScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView1.setFailureImage(R.drawable.icon_cover);//设置加载失败显示图片
                imageView1.setImage(url);
            }else{
                ImageLoader2.getRequestManager(context)
                        .asGif()
                        .load(url)
                        .apply(BitmapUtil.gifOptions)
                        .into(imageView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the platform allows TYPE_APPLICATION_OVERLAY only for apps
        // that hold the draw-over-other-apps permission.
        if (windowType != 0) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    public CenterImageDialog(Context context, ImageDialogCallback listener) {
        super(context);
        this.listener = listener;
    }

    public CenterImageDialog(Context context, int windowType, ImageDialogCallback listener) {
        super(context);
        this.listener = listener;
        this.windowType = windowType;
    }

    private void onThumbClick(View v) {
        if (listener != null) {
            listener.onImageClick();
        }
    }

    /**
     * Does not dismiss; the callback has to close the dialog.
     */
    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getWindowAnimations() {
        if (centerAnim) {
            return R.style.scale_center_anim;
        } else {
            return R.style.scale_anim;
        }
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_home_center_activity;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Null until initViews has run.
     */
    public AppCompatImageView getThumbnail() {
        return imageView;
    }

    public void setCenterAnim(boolean centerAnim) {
        this.centerAnim = centerAnim;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ImageDialogCallback {
        void onImageClick();
        void onCloseClick();
    }

}
