/*
 * Bottom dialog that shows an address field and opens a three-level province, city and area
 * picker. initData fetches region data through AddrManager and fills three parallel lists indexed
 * by province and then by city. Only after that does it build the picker, so a tap on the address
 * does nothing until the fetch succeeds. A pick writes the chosen names into the address text, and
 * the close and confirm buttons report to the optional AddressCallback.
 */
package qmyx.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.CityRegionBean;
import com.evsazo.lwblibrary.utils.AddrManager;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.invite.BaseDialog;
import app.http.Callback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class AddressDialog2 extends BaseDialog {

    private AppCompatImageView closeButton;
    private TextView confirmButton;
    private TextView addressText;
    private TextView hintText;
    private AddressDialog2.AddressCallback listener;
    /**
     * provinces, cities and areas are parallel: index i in each refers to the same province, and
     * areas.get(i).get(j) holds the area names of city j in that province.
     */
    private List<CityRegionBean> provinces = new ArrayList<>();
    private ArrayList<List<CityRegionBean.CityBean>> cities = new ArrayList<>();
    private ArrayList<ArrayList<List<String>>> areas = new ArrayList<>();
    /**
     * Stays null until region data loads; onAddressClick checks for this.
     */
    private OptionsPickerView pickerDialog = null;
    private String cityName = "";
    private String areaName = "";
    private String addrInfo= "";
    private String provinceName = "";
    /**
     * Both buttons call this listener; the one-argument constructor leaves it null, and then
     * they skip it.
     */
    public AddressDialog2(Context context, AddressDialog2.AddressCallback listener) {
        super(context);
        this.listener = listener;
    }

    public AddressDialog2(Context context) {
        super(context);
    }

    /**
     * Called from onSuccess once all three lists are filled; the picker's selection callback
     * routes the three chosen indexes to onAddressPicked.
     */
    private void initPicker() {
        pickerDialog = new OptionsPickerBuilder(context, (v1,v2,v3,v) -> {
            AddressDialog2.this.onAddressPicked(v1,v2,v3, v);
        }).setTitleText("城市选择").setTitleSize(20).setSubmitColor(Color.parseColor("#DD1A21"))
                .setCancelColor(Color.parseColor("#999999")).setContentTextSize(18).setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.5F).setCyclic(false, false, false).build();
        pickerDialog.setPicker(provinces,cities,areas);
    }

    private void onCloseClick(View v) {
        // Dismisses before notifying, so the callback runs after dismiss has been called.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onAddressPicked(int options1, int option2, int options3, View v) {
        // Each name falls back to empty when its list is empty. Example: indexes (1, 0, 2) give
        // the name of provinces[1], the name of cities[1][0] and areas[1][0][2]; a province with
        // no cities gives empty city and area names.
        provinceName = provinces.size() > 0 ? provinces.get(options1).getName() : "";
        cityName = cities.size() > 0 && !cities.get(options1).isEmpty() ? cities.get(options1).get(option2).getName() : "";
        areaName = areas.size() > 0 && areas.get(options1).size() > 0 && areas.get(options1).get(option2).size() > 0 ? areas.get(options1).get(option2).get(options3) : "";
        // Names are joined with single spaces, so a missing area leaves a trailing space, as in "P
        // C ".
        addressText.setText(provinceName + " " + cityName + " " + areaName);
    }

    @Override
    public void bindListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        addressText.setOnClickListener(this::onAddressClick);
    }

    @Override
    public void initViews() {
        closeButton = (AppCompatImageView) findViewById(R.id.off);
        confirmButton = (TextView) findViewById(cn.jiguang.imui.R.id.confirm);
        addressText = (TextView) findViewById(R.id.address);
        hintText = (TextView) findViewById(R.id.savetext);
    }

    private void onAddressClick(View v) {
        if (pickerDialog != null) {
            pickerDialog.show();
        }
    }

    /**
     * Unlike close, confirm does not dismiss; closing after a confirm is left to the callback or
     * caller.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public void initData() {
        AddrManager.INSTANCE.get(new Callback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String erroMessage) {
                // On failure the message is shown as a toast and the picker is never built.
                TCToastUtils.showToast(context, erroMessage);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // Each element of the "data" array becomes one province; its city list goes to
                // cities and each city's area list, in city order, goes to areas, which keeps the
                // three lists aligned by index.
                JSONArray jsonArray = data.getJSONArray("data");
                for(int i=0;i<jsonArray.size();i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CityRegionBean bean = JSON.toJavaObject(jsonObject, CityRegionBean.class);
                    List<CityRegionBean.CityBean> cityBeans = bean.getCity();
                    ArrayList<List<String>> temp = new ArrayList<>();

                    for(int j=0;j<bean.getCity().size();j++) {
                        temp.add(bean.getCity().get(j).getArea());
                    }
                    areas.add(temp);
                    cities.add(cityBeans);
                    provinces.add(bean);
                }
                // Built once the loop ends, so the picker gets every province.
                initPicker();
            }
        });
    }

    @Override
    public int getWindowAnimations() {
        return R.style.BottomDialogAnim;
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
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_confirm_address;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public interface AddressCallback {
        void onConfirm();
        void onCancel();
    }
}
