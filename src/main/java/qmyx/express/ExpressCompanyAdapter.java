package qmyx.express;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsazo.lwblibrary.bean.express.ExpressCompanyBean;

import java.util.List;

/**
 * The courier companies of the return-express sheet (qmyx.dialog2.ExpressDialog): one row a
 * company showing its name; the checked company's row shows as selected.
 */
public class ExpressCompanyAdapter extends ArrayAdapter<ExpressCompanyBean> {

    public ExpressCompanyAdapter(Context context, int resource, List<ExpressCompanyBean> companies) {
        super(context, resource, companies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent));
    }

    private View bind(int position, View row) {
        ExpressCompanyBean company = getItem(position);
        ((TextView) row).setText(company.getName());
        row.setSelected(company.isCheck());
        return row;
    }
}
