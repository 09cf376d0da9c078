/*
 * Binds a list of project items to popup list rows, showing each item's title in a single text
 * view. Rows are recycled through a view holder stored in the row's tag, so the title view is
 * looked up only once per inflated row.
 */
package app.measurement.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsazo.bcfa.R;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;

public class ProjectAdapter extends ListBaseAdapter2<ProjectItem> {

    public ProjectAdapter(Context context, List<ProjectItem> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout parameters declared on the item layout's
            // root are not applied to the row.
            convertView = getInflater().inflate(R.layout.item_pop_list, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProjectItem item = getData().get(position);

        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleView.setText(item.getTitle());
        }

        holder.titleView.setSelected(!item.isSelected());
        return convertView;
    }

    private class ViewHolder {

        private TextView titleView;
    }
}
