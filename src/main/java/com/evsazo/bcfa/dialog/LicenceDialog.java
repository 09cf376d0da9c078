package com.evsazo.bcfa.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import app.invite.BaseDialog;

/**
 * The goods' qualification certificate of the older goods detail: the certificate's picture (its address as the
 * detail read it) and a close button.
 */
public class LicenceDialog extends BaseDialog {

    private final String licence;

    public LicenceDialog(Context context, String licence) {
        super(context);
        this.licence = licence;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_licence;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initViews() {
        if (!TextUtils.isEmpty(licence)) {
            BitmapUtil.displayImage(licence, (ImageView) findViewById(R.id.licence_image), context);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.licence_close).setOnClickListener(v -> dismiss());
    }
}
