/*
 * Bottom-anchored dialog that collects a shipping company, a phone number and a tracking number
 * and hands them to a Listener. setCompanies fills the company spinner, and its selection callback
 * records the chosen company number. The submit click checks that a company was chosen and that
 * the tracking number is non-empty before calling onSubmit. The logo area swaps between an image
 * preview, shown by setLogo, and a pick area whose click asks the listener for a new pick through
 * onPickRequested. Views must be found by initViews before bindListeners, setCompanies or setLogo
 * touch them.
 */
package qmyx.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.bean.express.ExpressCompanyBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import qmyx.express.ExpressCompanyAdapter;
import app.invite.BaseDialog;

public class ExpressDialog extends BaseDialog {
    private FrameLayout pickLogoLayout;

    /**
     * onPickRequested is raised both from the company button and from the pick area, so the host
     * decides what gets picked.
     */
    public interface Listener {
        void onCancel();

        void onPickRequested();

        void onSubmit(String companyNo, String phone, String trackingNumber);
    }

    private Listener listener;

    public ExpressDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;

    }

    @Override
    public int getLayoutRes() {
        return R.layout.express_dialog;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public int getWindowAnimations() {
        return R.style.dialogWindowAnim;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }

    @Override
    public void initViews() {
        backButton =findViewById(R.id.backButton);
        logoView =findViewById(R.id.logoView);
        selectCompanyButton =findViewById(R.id.selectCompanyButton);
        logoPreview =findViewById(R.id.logoPreview);
        trackingNumberInput =findViewById(R.id.trackingNumberInput);
        phoneInput =findViewById(R.id.phoneInput);
        submitButton =findViewById(R.id.submitButton);
        pickLogoLayout =findViewById(R.id.pickLogoLayout);

        companyPicker =findViewById(R.id.companyPicker);
        companySpinner =findViewById(R.id.companySpinner);
        spinnerContainer =findViewById(R.id.spinnerContainer);

        // Limit the drop-down popup height through the spinner's private popup field
        ListPopupWindow popupWindow;
        // Reaches Spinner's private mPopup field through reflection and caps the drop-down list at
        // 600 pixels. If the field is absent, inaccessible or not a ListPopupWindow, the caught
        // error is printed and the spinner keeps its default popup height.
        try {
            Field mPopup = Spinner.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            popupWindow = (ListPopupWindow) mPopup.get(companyPicker);

            spinnerContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            popupWindow.setHeight(600);

        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this::onCloseClick);
        selectCompanyButton.setOnClickListener(this::onSelectCompanyClick);
        pickLogoLayout.setOnClickListener(this::onLogoAreaClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        logoView.setOnClickListener(this::showLogoPicker);
    }

    private NiceSpinner companySpinner;

    private AppCompatImageView backButton;

    private TextView selectCompanyButton;

    private EditText phoneInput;

    private AppCompatImageView logoPreview;

    private AppCompatImageView logoView;

    private List<ExpressCompanyBean> companyList;

    private EditText trackingNumberInput;

    private TextView submitButton;

    private AppCompatSpinner companyPicker;
    private LinearLayout spinnerContainer;

    /**
     * Replaces the list and rebuilds the adapter and selection listener on every call; needs
     * companyPicker from initViews. The listener reads this.companyList, so the list passed in
     * here is what a selection indexes into.
     */
    public void setCompanies(List<ExpressCompanyBean> companyList) {
        this.companyList = companyList;
        setupCompanySpinner();
    }

    /**
     * Company number of the last spinner selection; it stays null until onItemSelected fires, and
     * while it is null, submit is refused.
     */
    private String selectedCompanyNo;

    private void setupCompanySpinner() {
        final ExpressCompanyAdapter adapter = new ExpressCompanyAdapter(
                context, R.layout.express_company_item, companyList);


        companyPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCompanyNo = companyList.get(position).getCompanyNo();

                // Marks only the chosen row as checked so the adapter can show a single tick; with
                // three companies and position 1, the flags become false, true, false.
                for (int i = 0; i < companyList.size(); i++) {
                    companyList.get(i).setCheck(i == position);
                }
                // notifyDataSetChanged redraws the rows with the new check flags, and setSelection
                // keeps the spinner on the same position.
                adapter.notifyDataSetChanged();//刷新列表
                companyPicker.setSelection(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Set the drop-down view resource
        adapter.setDropDownViewResource(R.layout.express_company_dropdown);

        // Attach the adapter to the spinner
        companyPicker.setAdapter(adapter);
    }

    private String logoUrl;

    /**
     * Loads the image at url into logoPreview and shows the preview pair while hiding the pick
     * area; showLogoPicker does the reverse when logoView is tapped.
     */
    public void setLogo(String url) {
        this.logoUrl = url;

        BitmapUtil.displayImage(logoUrl, logoPreview, getContext());
        logoView.setVisibility(View.VISIBLE);
        logoPreview.setVisibility(View.VISIBLE);
        pickLogoLayout.setVisibility(View.GONE);

    }

    private void showLogoPicker(View v) {

        pickLogoLayout.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        logoPreview.setVisibility(View.GONE);
    }

    /**
     * Closes by dismissing the dialog directly; the listener is not told.
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    private void onSelectCompanyClick(View v) {
        listener.onPickRequested();
    }

    /**
     * Does nothing when there is no listener. The checks run in order and stop at the first
     * failure: a missing or empty company number shows a toast, then an empty tracking number
     * shows another. The phone is passed as typed, even when empty.
     */
    private void onSubmitClick(View v) {
        if (listener != null) {
            if (selectedCompanyNo == null || selectedCompanyNo.equals("")) {
                TCToastUtils.showToast(context, "请选择物流公司！");
                return;
            }
            if (trackingNumberInput.getText().toString().equals("")) {
                TCToastUtils.showToast(context, "请填写快递单号");
                return;
            }
            listener.onSubmit(selectedCompanyNo, phoneInput.getText().toString(), trackingNumberInput.getText().toString());
        }
    }

    private void onLogoAreaClick(View v) {
        listener.onPickRequested();
    }
}
