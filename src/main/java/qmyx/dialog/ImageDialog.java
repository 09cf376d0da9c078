/*
 * Shows one remote image in a full-screen dialog that closes when its container is tapped. The URL
 * given to the constructor is loaded in initData through BitmapUtil, and setImageUrl can later
 * load a different one into the same view. Outside taps are disabled, so tapping the container is
 * the way to close it.
 */
package qmyx.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;

import app.invite.BaseDialog;

public class ImageDialog extends BaseDialog {

    private LinearLayout picLayout;
    private AppCompatImageView picThumb;

    private String imageUrl;

    public ImageDialog(Context context,String url) {
        super(context);
        this.imageUrl = url;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pic;
    }

    @Override
    public int getDialogWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowAnimations() {
        return R.style.BottomDialogAnim;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public void initData() {
        // An empty URL skips loading and leaves the image view as the layout defines it.
        if (!imageUrl.equals("")) {
            BitmapUtil.displayImage(imageUrl,picThumb,context);
        }
    }

    @Override
    public void bindListeners() {
        picLayout.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initViews() {
        picLayout = findViewById(R.id.dialog_pic_view);
        picThumb = findViewById(R.id.dialog_pic_thumb);
        // Casts context to Activity, so the dialog must be created with an Activity context or
        // this throws ClassCastException.
        picThumb.setLayoutParams(TCLayoutParamsUtil.getInstance().getLLLayoutParams((Activity)context,750,1060));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Loads straight into picThumb without updating imageUrl, and needs initViews to have run
     * first.
     */
    public void setImageUrl(String url) {
        BitmapUtil.displayImage(url,picThumb,context);
    }

}
