/*
 * BaseDialog subclass whose setup hooks are all empty and whose getLayoutRes returns 0.
 */
package app.invite;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * 加载对话框
 */
public class LoadingDialog extends BaseDialog {

    //加载动画
    private AnimationDrawable animationDrawable;
    //加载图标
    private ImageView imageView;


    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context,int windowAnimationId){
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {

    }

    /**
     * Casts the image view's current drawable, so that view must hold an AnimationDrawable or a
     * ClassCastException follows.
     */
    public AnimationDrawable getAnimationDrawable() {
        return (AnimationDrawable) imageView.getDrawable();
    }
}
