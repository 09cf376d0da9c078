/*
 * Shows each PlaceBean as one text row announcing a user's share of the previous day's creation
 * reward, reusing recycled rows through a holder kept in the view's tag.
 */
package qmyx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.PlaceBean;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;

public class PlaceAdapter extends ListBaseAdapter2<PlaceBean> {

    /**
     * Holds the row's only text view so recycled rows skip the lookup.
     */
    private class PlaceViewHolder {
        private TextView label;
    }

    public PlaceAdapter(Context ctx, List<PlaceBean> datas) {
        super(ctx, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, and only when no recycled view is passed in.
            convertView = inflater.inflate(R.layout.item_interests_place, null);
            holder = new PlaceViewHolder();
            holder.label = convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }

        // The bean at this position supplies both the name and the money amount.
        PlaceBean placeBean = data.get(position);

        // Written only when the user name is non-empty, else cleared; for example, name "A" with money 12 gives
        // "A昨日瓜分到12元创作奖".
        if (!TextUtils.isEmpty(placeBean.getUserName())) {
            holder.label.setText(placeBean.getUserName() + "昨日瓜分到" + placeBean.getPartitionMoney() + "元创作奖");
        } else {
            holder.label.setText("");
        }

        return convertView;
    }
}
