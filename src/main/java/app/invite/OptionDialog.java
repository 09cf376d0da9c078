/*
 * Shows a dialog anchored to the bottom of the screen with three tappable text buttons, and
 * reports which one was tapped to a single registered listener. bindListeners uses the fields that
 * initViews fills from the option_dialog layout, so initViews must run first. Each click handler
 * dismisses the dialog and then calls the matching listener method, and skips the call when no
 * listener has been set.
 */
package app.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evsazo.lwblibrary.R;

public class OptionDialog extends BaseDialog {

    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    /**
     * Null until setOnActionListener is called, which is why every click handler checks it before
     * calling.
     */
    private OptionDialogListener listener;

    @Override
    public void bindListeners() {
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already closing when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onFirstClick();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSecondClick();
                }
            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onThirdClick();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // All three lookups must succeed before bindListeners, which calls setOnClickListener on
        // each field.
        this.firstButton = (TextView) findViewById(R.id.first_button);
        this.secondButton = (TextView) findViewById(R.id.second_button);
        this.thirdButton = (TextView) findViewById(R.id.third_button);
    }

    public OptionDialog(Context context) {
        super(context);
    }

    @Override
    public int getWindowAnimations() {
        return R.style.OptionDialogAnim;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.option_dialog;
    }

    @Override
    public int getDialogWidth() {
        return super.getDialogWidth();
    }

    /**
     * Replaces any earlier listener; passing null keeps the click handlers in place but makes them
     * only dismiss.
     */
    public void setOnActionListener(OptionDialogListener onListener) {
        this.listener = onListener;
    }

    public interface OptionDialogListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }

}
