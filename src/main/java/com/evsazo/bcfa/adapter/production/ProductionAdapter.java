/*
 * Supplies the item_production layout for each ProductionBean row. bindItem reads the bean at the
 * position but sets no views, so each row shows the layout as inflated.
 */
package com.evsazo.bcfa.adapter.production;

import android.content.Context;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.production.ProductionBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

public class ProductionAdapter extends ListBaseAdapter<ProductionBean> {
	public ProductionAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutIdForViewType(int viewType) {
		return R.layout.item_production;
	}

	@Override
	public void bindItem(SuperViewHolder holder, final int position) {
		final ProductionBean bean = items.get(position);
	}
}
