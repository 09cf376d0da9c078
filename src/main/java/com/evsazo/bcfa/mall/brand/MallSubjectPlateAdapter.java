/*
 * Lists subject plates, each row showing a banner, up to three discounted products and a countdown
 * split across three text fields. Two adapter-wide values shape every countdown: timeOffset is
 * subtracted from each bean's residue time, and timerPaused decides whether the CountDownView
 * runs. Callers change them through addTimeOffset and setTimerPaused, and the change shows when
 * rows are next bound. Clicking a product slot opens the shop detail screen for that product
 * through BaseJumpUtil, using the adapter context as an Activity.
 */
package com.evsazo.bcfa.mall.brand;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.mall.SubjectPlateBean;
import com.evsazo.bcfa.util.widget.CountDownView;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

import java.util.List;

public class MallSubjectPlateAdapter extends ListBaseAdapter<SubjectPlateBean> {
    /**
     * Shared by all rows: with a residue of 3600 and an offset of 10, a row counts down from 3590.
     */
    private int timeOffset=0;//时间变化量
    private boolean timerPaused=false;//时间是否暂停

    public MallSubjectPlateAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_mall_subject_plate;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        // items and context are inherited from ListBaseAdapter.
        final SubjectPlateBean bean=items.get(position);

        LinearLayout goods_view=holder.findView(R.id.goods_view);
        LinearLayout child_view_1=holder.findView(R.id.child_view1);
        LinearLayout child_view_2=holder.findView(R.id.child_view2);
        LinearLayout child_view_3=holder.findView(R.id.child_view3);
        final LinearLayout child_view_4=holder.findView(R.id.child_view4);

        AppCompatImageView imgView=holder.findView(R.id.thumb);
        CustomRoundImageView child_img1=holder.findView(R.id.child_thumb1);
        CustomRoundImageView child_img2=holder.findView(R.id.child_thumb2);
        CustomRoundImageView child_img3=holder.findView(R.id.child_thumb3);

        CountDownView count_down_view=holder.findView(R.id.time_view2);
        TextView time_hour=holder.findView(R.id.time_hour);
        TextView time_hour2=holder.findView(R.id.time_hour2);
        TextView time_hour3=holder.findView(R.id.time_hour3);

        TextView child_o_price1=holder.findView(R.id.child_o_price1);
        TextView child_o_price2=holder.findView(R.id.child_o_price2);
        TextView child_o_price3=holder.findView(R.id.child_o_price3);

        TextView child_discount1=holder.findView(R.id.child_discount1);
        TextView child_discount2=holder.findView(R.id.child_discount2);
        TextView child_discount3=holder.findView(R.id.child_discount3);

        TextView child_price1=holder.findView(R.id.child_price1);
        TextView child_price2=holder.findView(R.id.child_price2);
        TextView child_price3=holder.findView(R.id.child_price3);

        // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing, so
        // original prices are crossed out. Doing this on every bind also covers reused views.
        child_o_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        child_o_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        child_o_price3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        /*主图*/
        if (!TextUtils.isEmpty(bean.getBannerUrl())) {
            BitmapUtil.displayImage(bean.getBannerUrl(), imgView, context);
        } else {
            // Clearing the drawable keeps a reused row from showing the previous plate's banner.
            imgView.setImageDrawable(null);
        }

        final List<SubjectPlateBean.ProductSubjectPlateListBean> datas=bean.getProductSubjectPlateList();
        // Slots for missing products are hidden, and the goods section is hidden when there are
        // no products.
        if(datas!=null && datas.size()>0){
            // Slot 1 needs no reset because a non-empty list always fills it at index 0. Slots 2
            // and 3 are shown again only if the list reaches them.
            child_view_2.setVisibility(View.GONE);
            child_view_3.setVisibility(View.GONE);

            // Only indexes 0 to 2 have slots, and further products are skipped. With two products,
            // slots 1 and 2 show and slot 3 stays hidden.
            for (int i = 0; i < datas.size(); i++) {
                final SubjectPlateBean.ProductSubjectPlateListBean itemBean=datas.get(i);
                if(i==0){
                    BitmapUtil.displayImage(itemBean.getProductImg(), child_img1, context);
                    child_o_price1.setText("¥"+itemBean.getOriginalPrice());
                    child_price1.setText(""+itemBean.getPrice());
                    child_discount1.setText(itemBean.getDiscount()+"折");

                    child_view_1.setVisibility(View.VISIBLE);
                    // Listeners are set on every bind so each one captures the current product,
                    // not one from a row this view held before.
                    child_view_1.setOnClickListener(v ->onChild1Click(itemBean,v));

                }else if(i==1){
                    BitmapUtil.displayImage(itemBean.getProductImg(), child_img2, context);
                    child_o_price2.setText("¥"+itemBean.getOriginalPrice());
                    child_price2.setText(""+itemBean.getPrice());
                    child_discount2.setText(itemBean.getDiscount()+"折");

                    child_view_2.setVisibility(View.VISIBLE);
                    child_view_2.setOnClickListener(v ->onChild2Click(itemBean,v));

                }else if(i==2){
                    BitmapUtil.displayImage(itemBean.getProductImg(), child_img3, context);
                    child_o_price3.setText("¥"+itemBean.getOriginalPrice());
                    child_price3.setText(""+itemBean.getPrice());
                    child_discount3.setText(itemBean.getDiscount()+"折");

                    child_view_3.setVisibility(View.VISIBLE);
                    child_view_3.setOnClickListener(v ->onChild3Click(itemBean,v));
                }
            }

            goods_view.setVisibility(View.VISIBLE);
        } else {
            // When the list is empty only the section is hidden, and the single slots keep
            // whatever visibility they had.
            goods_view.setVisibility(View.GONE);
        }

        /*倒计时*/
        long timeSum = bean.getResidueTimeNum()-timeOffset;
        // The formatted time is split on colons, so it must yield at least three parts or reading
        // timeString[2] throws.
        String times = DateUtils.getHMSTime(timeSum);
        String[] timeString = times.split(":");
        time_hour.setText(timeString[0]);
        time_hour2.setText(timeString[1]);
        time_hour3.setText(timeString[2]);

        // When paused, the view is stopped. Otherwise it restarts from the offset-adjusted
        // remaining time shown in the three text fields.
        if(timerPaused){//如果定时器暂停
            // The three text fields above are still refreshed, so a paused row shows the
            // offset-adjusted time without ticking.
            count_down_view.stopCountDown();
        }else {
            count_down_view.startCountDown(timeSum);
        }
        // The listener does nothing and is set again on each bind.
        count_down_view.setOnLimitTimeListener(MallSubjectPlateAdapter::onLimitTimeChanged);
    }

    // 限时状态变化时无需处理
    private static void onLimitTimeChanged(boolean isLimitTime) {
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 添加时间变化量
     */
    public void addTimeOffset(int offset){
        // Offsets add up, and a negative value gives time back to every row.
        timeOffset+=offset;
    }

    public void setTimerPaused(boolean timerPaused) {
        this.timerPaused = timerPaused;
    }

    /**
     * The cast needs the adapter to have been built with an Activity context, or a
     * ClassCastException is thrown on click. The product id is passed as a string along with the
     * clicked view.
     */
    private void onChild1Click(SubjectPlateBean.ProductSubjectPlateListBean itemBean, View v) {
        BaseJumpUtil.INSTANCE.startShopDetail((Activity) context,v,null, "","" + itemBean.getProductId(),"",
                "",null,null,"");
    }

    private void onChild2Click(SubjectPlateBean.ProductSubjectPlateListBean itemBean, View v) {
        BaseJumpUtil.INSTANCE.startShopDetail((Activity) context,v,null, "","" + itemBean.getProductId(),"",
                "",null,null,"");
    }

    private void onChild3Click(SubjectPlateBean.ProductSubjectPlateListBean itemBean, View v) {
        BaseJumpUtil.INSTANCE.startShopDetail((Activity) context,v,null, "","" + itemBean.getProductId(),"",
                "",null,null,"");
    }
}
