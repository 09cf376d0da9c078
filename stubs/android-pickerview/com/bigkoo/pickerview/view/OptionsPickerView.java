// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): a picker of up to
// three linked columns (each column's items depend on the row picked in the one before), under a
// bar with cancel, the title and confirm; confirm hands the picked rows to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private Dialog dialog;
    private final int[] selected = new int[3];

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    /** The rows of each column: items2.get(i) follows row i of the first, items3.get(i).get(j) row j of the second. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        Context context = options.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 12);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = text(context, "取消", options.cancelColor, 16);
        TextView title = text(context, options.titleText, Color.BLACK, options.titleSize);
        title.setGravity(Gravity.CENTER);
        final TextView submit = text(context, "确定", options.submitColor, 16);
        // the library's own ids for its bar's buttons (btnCancel, btnSubmit), from the app's resources
        cancel.setId(context.getResources().getIdentifier("btnCancel", "id", context.getPackageName()));
        submit.setId(context.getResources().getIdentifier("btnSubmit", "id", context.getPackageName()));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new NumberPicker(context);
            columns[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            columns[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);
        columns[0].setOnValueChangedListener((picker, oldVal, newVal) -> fill(1));
        columns[1].setOnValueChangedListener((picker, oldVal, newVal) -> fill(2));
        select();

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            if (options.listener != null) {
                options.listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), submit);
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The rows each column shows picked (at once when the picker is showing, else when it shows). */
    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        if (isShowing()) {
            select();
        }
    }

    private void select() {
        for (int i = 0; i < columns.length; i++) {
            fill(i);
            columns[i].setValue(Math.min(Math.max(selected[i], 0), columns[i].getMaxValue()));
        }
    }

    /** Fills the column at index from the rows picked before it, and the columns after it too. */
    private void fill(int index) {
        for (int i = index; i < columns.length; i++) {
            List<?> rows = rowsOf(i);
            NumberPicker column = columns[i];
            column.setDisplayedValues(null);
            column.setMinValue(0);
            if (rows == null || rows.isEmpty()) {
                column.setMaxValue(0);
                column.setDisplayedValues(new String[]{""});
                column.setVisibility(i == 0 || rows != null ? View.VISIBLE : View.GONE);
            } else {
                String[] labels = new String[rows.size()];
                for (int r = 0; r < labels.length; r++) {
                    labels[r] = String.valueOf(rows.get(r));
                }
                column.setMaxValue(labels.length - 1);
                column.setDisplayedValues(labels);
                column.setVisibility(View.VISIBLE);
            }
            column.setValue(0);
            column.setWrapSelectorWheel(options.cyclic);
        }
    }

    private List<?> rowsOf(int column) {
        int row1 = columns[0].getValue();
        if (column == 0) {
            return items1;
        }
        if (column == 1) {
            return items2 == null || row1 >= items2.size() ? null : items2.get(row1);
        }
        int row2 = columns[1].getValue();
        if (items3 == null || row1 >= items3.size() || row2 >= items3.get(row1).size()) {
            return null;
        }
        return items3.get(row1).get(row2);
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
