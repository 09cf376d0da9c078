/*
 * Binds each list row to a pair of child entries taken from the row's bean: the first fills the
 * left card and the second the right card, each with a head image, product name, recommendation
 * text and a poll list. getView inflates a row only when no recycled view is passed in, and keeps
 * its views in a holder stored as the view's tag, so reused rows rebind from that holder. Rows
 * with one child show only the left card, and rows with none hide both. Tapping a card opens the
 * user detail screen for that child's user id through BaseJumpUtil.
 */
package qmyx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.InterestsStrictChildBean;
import com.evsazo.bcfa.bean.lssue.InterestsStrictItemBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.widget.layout.SmoothScrollLayout;
import com.zyp.cardview.YcCardView;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;

/** 兴趣严选列表适配器 */
public class InterestsStrictAdapter extends ListBaseAdapter2<InterestsStrictItemBean> {

    /**
     * Caches the views of one inflated row so a recycled row skips the findViewById lookups;
     * fields ending in 1 belong to the left card and those ending in 2 to the right card.
     */
    private class InterestsViewHolder {

    //左邊用戶ui
        private YcCardView card1;
        private AppCompatImageView thumb1;
        private TextView name1Text;
        private SmoothScrollLayout pollLayout1;
        private TextView content1Text;
     //右邊用戶ui
        private YcCardView card2;
        private AppCompatImageView thumb2;
        private TextView name2Text;
        private SmoothScrollLayout pollLayout2;
        private TextView recommend2Text;
    }

    /**
     * Hands the context and the backing list to ListBaseAdapter2, whose inflater, data and context
     * fields getView reads.
     */
    public InterestsStrictAdapter(Context ctx, List<InterestsStrictItemBean> datas) {
        super(ctx, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestsViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved with setTag is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_interests_strict_child, null);
            holder = new InterestsViewHolder();
            // uer1
            holder.card1 = convertView.findViewById(cn.jiguang.imui.R.id.view1);
            holder.thumb1 = convertView.findViewById(cn.jiguang.imui.R.id.thumb);
            holder.name1Text = convertView.findViewById(R.id.name1);
            holder.content1Text = convertView.findViewById(R.id.content1);
            holder.pollLayout1 = convertView.findViewById(R.id.smoothScrollLayout);
            // uer2
            holder.card2 = convertView.findViewById(cn.jiguang.imui.R.id.view2);
            holder.thumb2 = convertView.findViewById(cn.jiguang.imui.R.id.thumb2);
            holder.name2Text = convertView.findViewById(R.id.name2);
            holder.recommend2Text = convertView.findViewById(R.id.content2);
            holder.pollLayout2 = convertView.findViewById(R.id.smoothScrollLayout2);
            convertView.setTag(holder);
        } else {
            holder = (InterestsViewHolder) convertView.getTag();
        }

        // Read afresh on every call because a recycled row may have shown another position; index
        // 0 drives the left card and index 1 the right card.
        List<InterestsStrictChildBean> childBeans = data.get(position).getChildBeans();

        // An empty child list binds no data and hides both cards.
        if (childBeans.size() > 0) {
            holder.card1.setVisibility(View.VISIBLE);
            // Two or more children fill both cards, and exactly one leaves the right card hidden;
            // for example, a list of three children shows only the first two.
            if (childBeans.size() > 1) {
                InterestsStrictChildBean childBean = childBeans.get(0);

                // Each image and text is set when its field is non-empty and cleared otherwise.
                if (!TextUtils.isEmpty(childBean.getHeadImg())) {
                    BitmapUtil.displayImage(childBean.getHeadImg(), holder.thumb1, context);
                } else {
                    // Clearing on empty input keeps a recycled row from showing the image of the
                    // entry it showed before, and the same holds for each text cleared to ""
                    // below.
                    holder.thumb1.setImageDrawable(null);
                }

                if (!TextUtils.isEmpty(childBean.getProductName())) {
                    holder.name1Text.setText(childBean.getProductName());
                } else {
                    holder.name1Text.setText("");
                }
                if (!TextUtils.isEmpty(childBean.getRecommendReson())) {
                    holder.content1Text.setText(childBean.getRecommendReson());
                } else {
                    holder.content1Text.setText("");
                }
                // The left poll list is set at once, unlike the right one below.
                holder.pollLayout1.setData(childBean.getPollList());

                InterestsStrictChildBean childBean2 = childBeans.get(1);
                if (!TextUtils.isEmpty(childBean2.getHeadImg())) {
                    BitmapUtil.displayImage(childBean2.getHeadImg(),holder.thumb2,context);
                } else {
                    holder.thumb2.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(childBean2.getProductName())) {
                    holder.name2Text.setText(childBean2.getProductName());
                } else {
                    holder.name2Text.setText("");
                }
                if (!TextUtils.isEmpty(childBean2.getRecommendReson())) {
                    holder.recommend2Text.setText(childBean2.getRecommendReson());
                } else {
                    holder.recommend2Text.setText("");
                }
                // The right poll list is set by a task posted on pollLayout2 that runs about 50 ms
                // later on the UI thread, using the childBean2 captured now.
                holder.pollLayout2.postDelayed(() -> bindPolls(holder, childBean2), 50);
                holder.card2.setVisibility(View.VISIBLE);
            } else {
                // Single-child branch: the same binding as the left card above, with the poll list
                // set first.
                InterestsStrictChildBean childBean = childBeans.get(0);
                holder.pollLayout1.setData(childBean.getPollList());

                if (!TextUtils.isEmpty(childBean.getHeadImg())) {
                    BitmapUtil.displayImage(childBean.getHeadImg(),holder.thumb1,context);
                } else {
                    holder.thumb1.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(childBean.getProductName())) {
                    holder.name1Text.setText(childBean.getProductName());
                } else {
                    holder.name1Text.setText("");
                }
                if (!TextUtils.isEmpty(childBean.getRecommendReson())) {
                    holder.content1Text.setText(childBean.getRecommendReson());
                } else {
                    holder.content1Text.setText("");
                }
                // GONE rather than INVISIBLE, so the hidden right card takes no space in the row.
                holder.card2.setVisibility(View.GONE);
            }
        } else {
            // Both cards are hidden so a recycled row shows nothing for a position without
            // children.
            holder.card1.setVisibility(View.GONE);
            holder.card2.setVisibility(View.GONE);
        }


        // Listeners are set on every bind so they capture this position's child list rather than
        // the list from the row's earlier use; a card set to GONE receives no clicks.
        holder.card1.setOnClickListener(v -> onFirstUserClick(childBeans, v));
        holder.card2.setOnClickListener(v -> onSecondUserClick(childBeans, v));

        return convertView;
    }

    /**
     * Runs from the delayed task posted in getView and touches only the right card's poll layout.
     */
    private static void bindPolls(InterestsViewHolder holder, InterestsStrictChildBean childBean) {
        holder.pollLayout2.setData(childBean.getPollList());
    }

    /**
     * Opens the user detail screen for the first child's user id, passing the tapped view along to
     * BaseJumpUtil.
     */
    private void onFirstUserClick(List<InterestsStrictChildBean> childBeans, View v) {
        BaseJumpUtil.INSTANCE.startUserDetail(context, v, childBeans.get(0).getUserId());
    }

    /**
     * Same as onFirstUserClick but for index 1; it is reached only from the right card, which is
     * visible only when at least two children exist.
     */
    private void onSecondUserClick(List<InterestsStrictChildBean> childBeans,View v) {
        BaseJumpUtil.INSTANCE.startUserDetail(context, v, childBeans.get(1).getUserId());
    }
}
