/*
 * Binds a list of purchased goods, one ShoppingBean per row, showing the image, title, receipt
 * status, a price derived from the income amount or brokerage, a per-order return line and an
 * optional new-user banner. Rows are recycled through a holder stored as the view tag, so most
 * fields that can change are set again on each bind. The confirm button's handler is chosen from
 * isEvaluationFlow. When the order status is "3", the recording handlers build a Product and
 * navigate with ARouter to the video record route; otherwise they show a toast. The public mode
 * field, set through setMode, switches rows to a read-only look that hides the button and
 * earnings.
 */
package qmyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.product.ShoppingBean;
import com.evsazo.lwblibrary.bean.video.Product;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import app.ui.adapter.ListBaseAdapter2;

/**
 * 用户购买的列表适配器
 */
public class ShoppingAdapter extends ListBaseAdapter2<ShoppingBean> {

	/**
	 * One holder per inflated row, stored with setTag so findViewById runs only at inflation.
	 */
	public class ShoppingViewHolder {
		private LinearLayout newerGoodsView;
		private TextView returnPriceText;
		private AppCompatImageView thumb;
		private TextView titleText;
		private TextView orderStatusText;//待收货&已收货状态标识文字
		private LinearLayout statusLayout;//收货状态标记布局
		private TextView subtitleText;
		private TextView earningText;
		private TextView priceText;
		private View confirmButton;
		private LinearLayout earningsView;
		private TextView publishTipText;
	}

	// 为1时隐藏确认按钮和收益视图，标题置灰
	public int mode = 0;

	public ShoppingAdapter(Context ctx, List<ShoppingBean> datas) {
		super(ctx, datas);
	}

	/**
	 * Uses the position itself as the item id.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShoppingViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shopping_goods, null);
			holder = new ShoppingViewHolder();
			holder.thumb = convertView.findViewById(cn.jiguang.imui.R.id.thumb);
			holder.titleText = convertView.findViewById(R.id.title);
			holder.orderStatusText = convertView.findViewById(R.id.tv_order_status);
			holder.priceText = convertView.findViewById(cn.jiguang.imui.R.id.price);
			holder.confirmButton =  convertView.findViewById(cn.jiguang.imui.R.id.confirm);
			holder.earningsView =  convertView.findViewById(R.id.earnings_view);
			holder.earningText =  convertView.findViewById(R.id.goods_earning_price);
			holder.newerGoodsView =  convertView.findViewById(R.id.ll_newer_goods);
			holder.returnPriceText =  convertView.findViewById(R.id.goods_return_price);
			holder.statusLayout =  convertView.findViewById(R.id.ll_order_status_tag);
			holder.publishTipText =  convertView.findViewById(R.id.tv_publish_tip);
			convertView.setTag(holder);
		} else {
			holder = (ShoppingViewHolder) convertView.getTag();
		}

		ShoppingBean childBean = data.get(position);

		// An empty image URL leaves the thumbnail as it is.
		if (!TextUtils.isEmpty(childBean.getProductImg())) {
			BitmapUtil.displayImage(childBean.getProductImg(), holder.thumb, context);
		}
		holder.titleText.setText(childBean.getProductName());

		//显示订单收货状态
		LogUtil.Companion.d( "==getOrderinfoStatus:" + childBean.getOrderinfoStatus());
		// Only the string "3" counts as received; any other value, null included, shows the
		// pending text. Both branches keep the tag layout and text visible.
		if ("3".equals(childBean.getOrderinfoStatus())) {//表示已收货
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.orderStatusText.setText("已收货");

			holder.orderStatusText.setVisibility(View.VISIBLE);
		} else {
			holder.orderStatusText.setText("待收货");
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.orderStatusText.setVisibility(View.VISIBLE);
		}
		//价格显示
		if (!TextUtils.isEmpty(childBean.getIncomeAmount())) {
			double p = Double.parseDouble(childBean.getIncomeAmount()) * 30;
			holder.priceText.setText(MoneyUtil.moneyPrice("" + (int)p));
			holder.earningText.setText("每单返" + childBean.getIncomeAmount() + "元");
		}else if (!TextUtils.isEmpty(childBean.getBrokerage())) {
			double p = Double.parseDouble(childBean.getBrokerage()) * 30;
			holder.priceText.setText(MoneyUtil.moneyPrice("" + (int)p));
			holder.earningText.setText("每单返" + childBean.getBrokerage() + "元");
		}else {
			holder.earningText.setText("每单返0元");
			holder.priceText.setText("");
		}
		//新手任务广告
		if (childBean.getModuleType() != null && childBean.getModuleType() == 17
				&& !TextUtils.isEmpty(childBean.getReturnPrice())) {
			holder.newerGoodsView.setVisibility(View.VISIBLE);
			holder.returnPriceText.setText("亲测后返还" + MoneyUtil.moneyPrice(childBean.getReturnPrice()) + "元");
		} else {
			holder.newerGoodsView.setVisibility(View.GONE);
		}

		// A null flow uses recordVideoOrToast, and any value other than 2 or 3 uses onRecordClick;
		// both run the same receipt check before opening the recorder. The comparisons unbox the
		// value, which is why null is tested first.
		if (childBean.getIsEvaluationFlow() == null){
			holder.confirmButton.setOnClickListener(v -> recordVideoOrToast(holder,childBean,v));
		}else if (childBean.getIsEvaluationFlow() == 2){
			holder.confirmButton.setOnClickListener(v -> onStatusTwoClick(v));
		}else if (childBean.getIsEvaluationFlow() == 3){
			holder.confirmButton.setOnClickListener(v -> onStatusThreeClick(v));
		}else{
			holder.confirmButton.setOnClickListener(v -> onRecordClick(holder,childBean,v));
		}

		// Any mode other than 1 restores the dark title and visible controls, which a row recycled
		// from mode 1 would otherwise keep.
		if (mode == 1){
			holder.confirmButton.setVisibility(View.GONE);
			holder.earningsView.setVisibility(View.GONE);
			holder.titleText.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.titleText.setTextColor(Color.parseColor("#333333"));
			holder.confirmButton.setVisibility(View.VISIBLE);
			holder.earningsView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Acts only when BtnClickUtil.isFastClick returns true for the confirm button. The Product is
	 * built from the product id, shelves id, name, image, brokerage and product price, and the
	 * order info id travels as a string extra.
	 */
	private void onRecordClick(ShoppingViewHolder holder, ShoppingBean childBean,View v) {
		if (BtnClickUtil.isFastClick(context,  holder.confirmButton)) {
			//订单是已收货状态，才能录制，否则跳转提示文案
			if ("3".equals(childBean.getOrderinfoStatus())) {
				Product product = new Product(childBean.getProductId().toString(), childBean.getShelvesId() + "", childBean.getProductName(),
						childBean.getProductImg(), childBean.getBrokerage(), childBean.getProductPrice() + "");

				ARouter.getInstance().build("/qmyx/video/record")
						.withParcelable("withProduct", product)
						.withString("orderInfoId", childBean.getOrderInfoId() + "")
						.navigation();
			} else {
				TCToastUtils.showToast("收货后发买家秀视频返现金");
			}
		}
	}

	private static void onStatusThreeClick(View v) {
	}

	private static void onStatusTwoClick(View v) {

	}

	/**
	 * Same receipt check and navigation as onRecordClick, with a debug log of the order info id
	 * before them.
	 */
	private void recordVideoOrToast(ShoppingViewHolder holder, ShoppingBean childBean,View v) {
		if (BtnClickUtil.isFastClick(context,  holder.confirmButton)) {
			//仅读取价格与收益字段，结果未使用
			if (!TextUtils.isEmpty(childBean.getProductPrice())) {
				childBean.getProductPrice();
			}else if (!TextUtils.isEmpty(childBean.getPrice())){
				childBean.getPrice();
			}

			if (!TextUtils.isEmpty(childBean.getIncomeAmount())) {
				childBean.getIncomeAmount();
			}else if (!TextUtils.isEmpty(childBean.getBrokerage())){
				childBean.getBrokerage();
			}

			LogUtil.Companion.d( "==oid:" + childBean.getOrderInfoId());

			//订单是已收货状态，才能录制，否则跳转提示文案
			if ("3".equals(childBean.getOrderinfoStatus())) {
				Product product = new Product(childBean.getProductId().toString(), childBean.getShelvesId() + "", childBean.getProductName(),
						childBean.getProductImg(), childBean.getBrokerage(), childBean.getProductPrice() + "");

				ARouter.getInstance().build("/qmyx/video/record")
						.withParcelable("withProduct", product)
						.withString("orderInfoId", childBean.getOrderInfoId() + "")
						.navigation();
			} else {
				TCToastUtils.showToast("收货后发买家秀视频返现金");
			}
		}
	}

	/**
	 * Takes effect on rows bound after the call, since only getView reads mode; rows already on
	 * screen keep their look until they are rebound.
	 */
	public void setMode(int i) {
		this.mode = i;
	}
}
