/*
 * Bottom sheet that lets the user pick one spec and one colour and returns both through
 * SpecListener. The caller fills it after the views exist: setTitle, setContent and setThumbImage
 * set the header, while setSpecList and setColorList turn comma-separated strings into tappable
 * chips in two UnevenLayouts. The first chip of each list starts selected and is stored in
 * selectedSpec or selectedColor, and later chip taps move the selection. Confirm passes both
 * values to any listener and dismisses; outside taps are ignored.
 */
package qmyx.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.layout.UnevenLayout;

import app.invite.BaseDialog;

public class ShoppingSpecDialog extends BaseDialog {

    /**
     * Null until setSpecList adds a first chip, and selectedColor likewise until setColorList
     * does. Confirm passes whatever is held, null included.
     */
    private String selectedSpec;
    private String selectedColor;
    private CustomRoundImageView thumbImage;
    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;
    private ImageView closeButton;
    private UnevenLayout specLayout;
    private UnevenLayout colorLayout;

    private SpecListener listener;

    public interface SpecListener {
        void onSpecConfirm(String spec, String color);
    }

    public ShoppingSpecDialog(Context context) {
        super(context);
    }

    public ShoppingSpecDialog(Context context, SpecListener l) {
        super(context);
        this.listener = l;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.newcar_shopping_dialog;
    }

    @Override
    public int getDialogWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return LayoutParams.WRAP_CONTENT;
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

    }

    @Override
    public void bindListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void initViews() {
        thumbImage = findViewById(com.evsazo.bcfa.R.id.shopping_dialog_thumb);
        titleText = findViewById(com.evsazo.bcfa.R.id.shopping_dialog_title);
        contentText = findViewById(com.evsazo.bcfa.R.id.shopping_dialog_content);
        closeButton = findViewById(com.evsazo.bcfa.R.id.shopping_dialog_close);
        confirmButton = findViewById(com.evsazo.bcfa.R.id.shopping_dialog_confirm);
        specLayout = findViewById(com.evsazo.bcfa.R.id.shopping_dialog_spec);
        colorLayout = findViewById(com.evsazo.bcfa.R.id.shopping_dialog_color);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onSpecConfirm(selectedSpec, selectedColor);
        }
        dismiss();
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setThumbImage(String url) {
        BitmapUtil.displayImage(url,thumbImage,context);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * A string with commas is split, and each piece becomes a chip with its index; without a comma
     * the whole string becomes one chip. For "red,blue," the split drops the trailing empty piece,
     * giving red at index 0 (selected) and blue at index 1. Chips are only appended, never
     * cleared.
     */
    public void setColorList(String s) {
        if (s.contains(",")) {
            String[] items = s.split(",");
            for (int i = 0; i < items.length; i++) {
                addColorItem(items[i], i);
            }
        } else {
            addColorItem(s, 0);
        }
    }

    public void setSpecList(String s) {
        if (s.contains(",")) {
            String[] items = s.split(",");
            for (int i = 0; i < items.length; i++) {
                addSpecItem(items[i], i);
            }
        } else {
            addSpecItem(s, 0);
        }
    }

    /**
     * Inflates item_spec with no parent and adds only its spec_label TextView to colorLayout. The
     * label text doubles as the view tag that onColorClick matches on, and index 0 marks the chip
     * selected and records it as the current colour.
     */
    private void addColorItem(String s, int i) {
        View view = LayoutInflater.from(context).inflate(com.evsazo.bcfa.R.layout.item_spec, null);
        TextView textView = view.findViewById(com.evsazo.bcfa.R.id.spec_label);
        textView.setText(s);
        textView.setTag(s);
        textView.setOnClickListener(this::onColorClick);
        if (i == 0) {
            selectedColor = s;
            textView.setSelected(true);
        }
        this.colorLayout.addView(textView);
    }

    /**
     * Works like addColorItem but for specLayout, selectedSpec and onSpecClick.
     */
    private void addSpecItem(String s, int i) {
        View view = LayoutInflater.from(context).inflate(com.evsazo.bcfa.R.layout.item_spec, null);
        TextView textView = view.findViewById(com.evsazo.bcfa.R.id.spec_label);
        textView.setText(s);
        textView.setTag(s);
        textView.setOnClickListener(this::onSpecClick);
        if (i == 0) {
            selectedSpec = s;
            textView.setSelected(true);
        }
        this.specLayout.addView(textView);
    }

    /**
     * Walks every chip in specLayout, selects each one whose text equals the tapped chip's tag and
     * deselects the rest. Because matching is by text, two chips with the same label are selected
     * together. Every child is cast to TextView, so only chips added by addSpecItem may live in
     * this layout.
     */
    private void onSpecClick(View v) {
        String s = v.getTag().toString();
        for (int i = 0; i < specLayout.getChildCount(); i++) {
            TextView tv = (TextView) specLayout.getChildAt(i);
            if (tv.getText().toString().equals(s)) {
                selectedSpec = s;
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
    }

    /**
     * Mirrors onSpecClick for colorLayout and selectedColor.
     */
    private void onColorClick(View v) {
        String s = v.getTag().toString();
        for (int i = 0; i < colorLayout.getChildCount(); i++) {
            TextView tv = (TextView) colorLayout.getChildAt(i);
            if (tv.getText().toString().equals(s)) {
                selectedColor = s;
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
    }

}
