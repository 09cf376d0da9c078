/*
 * Binds each tag row from a CommonTagBean, showing its name and marking the view selected when the
 * bean is checked.
 */
package com.evsazo.bcfa.adapter.measurement;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.common.CommonTagBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

public class MeasurementTagAdapter extends ListBaseAdapter<CommonTagBean> {

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        CommonTagBean tagBean = items.get(position);
        TextView tag = holder.findView(R.id.tag);
        // The text is set only for a non-empty name, while the selected state is set from isCheck
        // on every bind.
        if(!TextUtils.isEmpty(tagBean.getName())) {
            tag.setText(tagBean.getName());
        }
        tag.setSelected(tagBean.isCheck());
    }

    public MeasurementTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_measurement_tag;
    }
}
