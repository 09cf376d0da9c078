package com.evsazo.bcfa.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import app.invite.BaseDialog;

/**
 * The spec and colour picker of the older goods detail: the goods' picture, title and description, one choice
 * each among its specs and colours (the texts the detail set, comma-separated), and a confirm button that hands
 * the picked pair to the listener. The detail sets the texts after it shows the dialog, so each setter also
 * refreshes the views once they exist.
 */
public class SpecDialog extends BaseDialog {

    public interface SpecListener {
        void onSelected(String spec, String colour);
    }

    private final SpecListener listener;
    private String imageUrl = "";
    private String title = "";
    private String description = "";
    private String spec = "";
    private String colour = "";

    public SpecDialog(Context context, SpecListener listener) {
        super(context);
        this.listener = listener;
    }

    /** What the detail has set so far: "" until it gives the specs and colours. */
    public String getData() {
        return spec + colour;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        bind();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        bind();
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        bind();
    }

    public void setSpec(String spec) {
        this.spec = spec == null ? "" : spec;
        bind();
    }

    public void setColour(String colour) {
        this.colour = colour == null ? "" : colour;
        bind();
    }

    private void bind() {
        TextView titleView = findViewById(R.id.spec_title);
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        ((TextView) findViewById(R.id.spec_description)).setText(description);
        if (!TextUtils.isEmpty(imageUrl)) {
            BitmapUtil.displayImage(imageUrl, (ImageView) findViewById(R.id.spec_image), context);
        }
        fillChoices(findViewById(R.id.spec_group), spec);
        fillChoices(findViewById(R.id.colour_group), colour);
    }

    /** One button a choice of the comma-separated texts, the first one picked. */
    private void fillChoices(RadioGroup group, String choices) {
        group.removeAllViews();
        for (String choice : choices.split("[,，]")) {
            if (!choice.trim().isEmpty()) {
                RadioButton button = new RadioButton(context);
                button.setText(choice.trim());
                group.addView(button);
                if (group.getChildCount() == 1) {
                    button.setChecked(true);
                }
            }
        }
    }

    private static String checked(RadioGroup group) {
        RadioButton button = group.findViewById(group.getCheckedRadioButtonId());
        return button == null ? "" : button.getText().toString();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_spec;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initViews() {
        bind();
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.spec_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onSelected(checked(findViewById(R.id.spec_group)), checked(findViewById(R.id.colour_group)));
        });
    }
}
