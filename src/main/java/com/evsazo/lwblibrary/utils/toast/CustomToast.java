/*
 * Builds a toast whose view is an inflated custom layout showing a message and an icon, centered
 * on screen by default. Callers get an instance only through makeText, may move it with
 * setGravity, then call show; each instance wraps its own Toast.
 */
package com.evsazo.lwblibrary.utils.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsazo.lwblibrary.ResourceIds;

public class CustomToast {

    private Toast mToast;

    private CustomToast(Context context, CharSequence text, int drable,
                        int duration) {
        // The layout is inflated with no parent, and both child views are looked up inside it;
        // drable must be a drawable resource id because it is passed to setImageResource.
        View toastRoot = LayoutInflater.from(context).inflate(ResourceIds.layout.toastLayout, null);
        TextView mMessageTextView = (TextView) toastRoot.findViewById(ResourceIds.id.messageText);
        ImageView mImageView = (ImageView) toastRoot.findViewById(ResourceIds.id.toastIcon);
        mMessageTextView.setText(text);
        mImageView.setImageResource(drable);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(toastRoot);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    public static CustomToast makeText(Context context, CharSequence text,
                                       int drable, int duration) {
        // Each call builds a new instance and does not show it; show must be called on the result.
        return new CustomToast(context, text, drable, duration);
    }

}
