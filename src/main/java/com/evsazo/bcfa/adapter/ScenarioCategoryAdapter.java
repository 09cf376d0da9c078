/*
 * Shows scenario navigation entries as one text label per row; the label is hidden when the name
 * is empty, and the checked entry is shown selected in bold.
 */
package com.evsazo.bcfa.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.mall.ScenarioNavBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

/**
 * Description 场景页面适配器
 */
public class ScenarioCategoryAdapter extends ListBaseAdapter<ScenarioNavBean> {

    public ScenarioCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_scenario_category;
    }

    /**
     * Every position gets a distinct view type, though each one inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        TextView tvText = holder.findView(R.id.block_name);
        ScenarioNavBean scenarioNavBean = items.get(position);
        // An empty name only hides the label; its previous text is not cleared.
        if(!TextUtils.isEmpty(scenarioNavBean.getSceneName())){
            tvText.setText(scenarioNavBean.getSceneName());
            tvText.setVisibility(View.VISIBLE);
        }else {
            tvText.setVisibility(View.GONE);
        }
        // Selected state and bold weight both follow isCheck, so the two always change together.
        tvText.setSelected(scenarioNavBean.isCheck());

        if(scenarioNavBean.isCheck()){
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }


     }

}
