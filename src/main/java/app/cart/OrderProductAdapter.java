/*
 * Binds one product line of an order to a row showing image, name, chosen spec, quantity and a
 * price block picked from the shelf template. getView reuses cached views through a holder and
 * resets image, name, spec and quantity on every bind, so recycled rows don't keep the old
 * product's values. A null template gives the price with a leading ¥, template 2 gives the points
 * layout shaped by integralRatio, and any other template gives the default layout, which prefers
 * the shelves price. OrderGoodsAdapter creates one of these per bind and may set the ratio before
 * attaching it.
 */
package app.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.shoppingcart.OrdersInfoListBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;

public class OrderProductAdapter extends ListBaseAdapter2<OrdersInfoListBean> {

    /**
     * Checked only in the points layout. A value of 0 shows just the original price; any other
     * value, including the default -1, shows points plus cash and a struck original price.
     */
    private double integralRatio = -1;
    private String keyword = "";  //关键字

    private class ProductViewHolder{
        private ImageView productImage;
        private TextView productName,productSpec,productNum;
        private TextView defaultPrice,defaultOldPrice,integralText,integralPrice,integralOldPrice;
        private LinearLayout integralPriceLayout,defaultPriceLayout;
    }

    public void setKeyword(String key){
        this.keyword = key;
    }

    /**
     * Takes effect for rows bound after the call, since getView reads the field at bind time.
     */
    public void setIntegralRatio(double integralRatio){
        this.integralRatio = integralRatio;
    }

    public OrderProductAdapter(Context context, List<OrdersInfoListBean> dataList) {
        super(context, dataList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductViewHolder mHolder;
        final OrdersInfoListBean productBean = getData().get(position);
        if (convertView == null) {
            mHolder = new ProductViewHolder();
            convertView = getInflater().inflate(R.layout.item_pay_list, null);

            mHolder.productImage = convertView.findViewById(R.id.pay_image);
            mHolder.productName = convertView.findViewById(R.id.pay_name);
            mHolder.productSpec = convertView.findViewById(R.id.shopping_spec);
            mHolder.productNum = convertView.findViewById(R.id.shopping_num);

            mHolder.defaultPriceLayout = convertView.findViewById(R.id.shopping_default_price_view);
            mHolder.defaultPrice = convertView.findViewById(R.id.shopping_default_price);
            mHolder.defaultOldPrice = convertView.findViewById(R.id.shopping_default_old_price);

            mHolder.integralPriceLayout = convertView.findViewById(R.id.shopping_integral_price_view);
            mHolder.integralText = convertView.findViewById(R.id.shopping_integral);
            mHolder.integralPrice = convertView.findViewById(R.id.shopping_integral_price);
            mHolder.integralOldPrice = convertView.findViewById(R.id.shopping_integral_old_price);


            convertView.setTag(mHolder);
        } else {
            mHolder = (ProductViewHolder) convertView.getTag();
        }

        // An empty or null image path clears the drawable, so a recycled row does not show the
        // previous product's picture.
        if(!TextUtils.isEmpty(productBean.getProductImg())){
            BitmapUtil.displayImage(productBean.getProductImg(), mHolder.productImage, getContext());
        }else{
            mHolder.productImage.setImageDrawable(null);
        }

        mHolder.productNum.setText("x" + productBean.getProductSum());

        if(!TextUtils.isEmpty(productBean.getProductName())){
            mHolder.productName.setText(productBean.getProductName());
        }else{
            mHolder.productName.setText("");
        }
        if(!TextUtils.isEmpty(productBean.getProductSkuSpec())){
            // The spec follows the prefix 已选择; an empty or null spec leaves the text blank.
            mHolder.productSpec.setText("已选择" + productBean.getProductSkuSpec());
        }else{
            mHolder.productSpec.setText("");
        }

        // The null check comes first because comparing the template id with 2 unboxes it, and a
        // null would throw.
        if (productBean.getShelfTemplateId() != null){
            if(productBean.getShelfTemplateId() != 2){
                mHolder.defaultOldPrice.setTextColor(Color.parseColor("#999999"));
                // A non-empty shelves price wins over the product price; both are formatted by
                // moneyPrice and end in 元.
                if(!TextUtils.isEmpty(productBean.getShelvesPrice())){
                    mHolder.defaultPrice.setText(MoneyUtil.moneyPrice(""+productBean.getShelvesPrice()) + "元");
                }else{
                    mHolder.defaultPrice.setText(MoneyUtil.moneyPrice(""+productBean.getProductPrice()) + "元");
                }
                mHolder.defaultOldPrice.setText(MoneyUtil.moneyPrice(""+productBean.getProductOprice()) + "元");
                // setFlags replaces the paint's flags with just strike-through and anti-alias
                // rather than adding to the existing ones.
                mHolder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                mHolder.defaultPriceLayout.setVisibility(View.VISIBLE);
                mHolder.integralPriceLayout.setVisibility(View.GONE);
            }else{   //积分区
                // For example, with ratio 0 only integralText is filled, with the original price;
                // with -1 it shows getActivityMax followed by 积分, then the product price after a
                // plus sign, then the struck original price.
                if(integralRatio == 0){
                    mHolder.integralText.setText(MoneyUtil.moneyPrice(productBean.getProductOprice() + "") + "元");
                }else{
                    mHolder.integralText.setText(productBean.getActivityMax() + "积分");
                    mHolder.integralPrice.setText("+" + MoneyUtil.moneyPrice(productBean.getProductPrice()+"") + "元");
                    mHolder.integralOldPrice.setText(MoneyUtil.moneyPrice(productBean.getProductOprice()+"") + "元");
                }
                mHolder.integralOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                // After any branch exactly one of the two price layouts is visible.
                mHolder.integralPriceLayout.setVisibility(View.VISIBLE);
                mHolder.defaultPriceLayout.setVisibility(View.GONE);
            }
        }else{
            // Without a template the current price carries a leading ¥ instead of the 元 suffix,
            // and the old price is grey at 10sp.
            mHolder.defaultOldPrice.setTextColor(Color.parseColor("#999999"));
            mHolder.defaultOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mHolder.defaultPrice.setText("¥" +MoneyUtil.moneyPrice(""+productBean.getProductPrice()));
            mHolder.defaultOldPrice.setText(MoneyUtil.moneyPrice(""+productBean.getProductOprice()) + "元");
            mHolder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            mHolder.defaultPriceLayout.setVisibility(View.VISIBLE);
            mHolder.integralPriceLayout.setVisibility(View.GONE);

        }

        return convertView;
    }
}
