/*
 * Binds one product discount entry per row of the nested list that YHJAdapter builds: name,
 * discount text, date-time and image. The discount text's color and size follow the discount type.
 * Empty text fields are cleared to an empty string, while an empty image leaves the image view as
 * it was.
 */
package com.evsazo.bcfa.adapter.production;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.product.YHJBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

public class YHJChildAdapter extends ListBaseAdapter<YHJBean.ProductDiscountListBean> {
	public YHJChildAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getLayoutIdForViewType(int viewType) {
		return R.layout.item_yhj_child;
	}

	@Override
	public void bindItem(SuperViewHolder holder, final int position) {
		final YHJBean.ProductDiscountListBean bean = items.get(position);

		TextView name = holder.findView(R.id.name);
		TextView price = holder.findView(cn.jiguang.imui.R.id.price);
		TextView time = holder.findView(R.id.time);
		AppCompatImageView thumb = holder.findView(cn.jiguang.imui.R.id.thumb);

		if(!TextUtils.isEmpty(bean.getDiscountName())){
			name.setText(bean.getDiscountName());
		}else{
			name.setText("");
		}

		if(!TextUtils.isEmpty(bean.getDiscount())){
			// Types 1 to 3 each get their own color at 18sp. Types 4, 5, 7 and any other type use
			// 15sp; 5 and 7 share a color, and the default matches 4. Styling is applied only when
			// the discount text is non-empty.
			switch (bean.getDiscountType()){
				case 1:
					price.setTextColor(Color.parseColor("#DD1A21"));
					price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					break;
				case 2:
					price.setTextColor(Color.parseColor("#FD203A"));
					price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					break;
				case 3:
					price.setTextColor(Color.parseColor("#F65C8C"));
					price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					break;
				case 4:
					price.setTextColor(Color.parseColor("#F5543E"));
					price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					break;
				case 5:
					price.setTextColor(Color.parseColor("#FE5825"));
					price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					break;
				case 7:
					price.setTextColor(Color.parseColor("#FE5825"));
					price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					break;
				default:
					price.setTextColor(Color.parseColor("#F5543E"));
					price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					break;
			}

			price.setText(bean.getDiscount());
		}else{
			// Clearing rather than skipping keeps earlier discount text from staying in the view.
			price.setText("");
		}

		if(!TextUtils.isEmpty(bean.getDateTime())){
			time.setText(bean.getDateTime());
		}else{
			time.setText("");
		}

		// BitmapUtil.displayImage loads the image into the thumb using this adapter's context.
		if(!TextUtils.isEmpty(bean.getImg())){
			BitmapUtil.displayImage(bean.getImg(),thumb,context);
		}
	}
}
