/*
 * Binds each top-level comment row: avatar, name, author tag, content, time and like state, plus a
 * nested list of its replies fed by a fresh MeasurementReplyListAdapter on every bind. Content
 * taps hand that adapter and the reply list to the shared ReplyCommentListener. Like taps send a
 * request whose result CommentLikeListener applies. Taps on the expand label fetch the next page
 * of replies. The page number and reply list live on the comment bean itself, so fetched replies
 * survive rebinding.
 */
package com.evsazo.bcfa.adapter.measurement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.callback.comment.DynamicCommentReplyCallback;
import app.video.measure.MeasurementRepository;

public class MeasurementCommentsListAdapter extends ListBaseAdapter<MeasurementCommentBean> {

    /**
     * Set by the host and passed on to each nested reply adapter; while it is null, content taps
     * do nothing.
     */
    public MeasurementReplyListAdapter.ReplyCommentListener replyListener;
    /**
     * Sent as a separate id with each reply fetch; it stays empty until setDynamicId is called.
     */
    private String dynamicId = "";

    public MeasurementCommentsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_measurement_comment;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        CircleImageView user_thumb = holder.findView(R.id.user_thumb);
        TextView user_name = holder.findView(cn.jiguang.imui.R.id.user_name);
        TextView user_tag = holder.findView(R.id.user_tag);
        TextView user_content = holder.findView(R.id.user_content);
        TextView user_date = holder.findView(R.id.user_date);
        TextView load_more = holder.findView(R.id.load_more);
        LinearLayout praiseView = holder.findView(R.id.measurement_detail_praise_view);
        AppCompatImageView measurement_detail_praise_icon = holder.findView(R.id.measurement_detail_praise_icon);
        TextView measurement_detail_praise_text = holder.findView(R.id.measurement_detail_praise_text);
        LRecyclerView child_comment_list = holder.findView(R.id.child_comment_list);
        MeasurementCommentBean bean = getItems().get(position);

        if (!TextUtils.isEmpty(bean.getHeadImg())) {
            BitmapUtil.displayImage(bean.getHeadImg(), user_thumb, context);
            user_thumb.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the avatar's space in the layout.
            user_thumb.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(bean.getNickname())) {
            user_name.setText(bean.getNickname());
        }else{
            user_name.setText("");
        }
        if (bean.getLikeNum() != null) {
            measurement_detail_praise_text.setText(bean.getLikeNum().toString());
        } else {
            measurement_detail_praise_text.setText("");
        }
        if(!TextUtils.isEmpty(bean.getContent())) {
            user_content.setText(bean.getContent());
        }else{
            user_content.setText("");
        }
        if(bean.getIsAuthor() != null && bean.getIsAuthor() == 1){
            user_tag.setVisibility(View.VISIBLE);
        }else{
            user_tag.setVisibility(View.GONE);
        }
        if(bean.getIsLikeComment() != null && bean.getIsLikeComment() == 1){
            measurement_detail_praise_icon.setSelected(true);
        }else{
            measurement_detail_praise_icon.setSelected(false);
        }
        user_date.setText(DateUtils.getCommentTime(bean.getCreateTime()));
        List<MeasurementCommentBean.DynamicCommentReplyResponsesBean> referencesList = bean.getDynamicCommentReplyResponses();
        // A new reply adapter is made on each bind; its dynamicId is the comment's own, which
        // reply like requests send.
        MeasurementReplyListAdapter adapter = new MeasurementReplyListAdapter(context);
        adapter.setDynamicId(bean.getDynamicId());
        if (referencesList == null || referencesList.isEmpty()) {
            child_comment_list.setVisibility(View.GONE);
            load_more.setVisibility(View.GONE);
        } else {
            // Remaining replies not yet shown, at most 10 per expansion
            if (bean.getReplyTotal() - referencesList.size() >= 10) {
                load_more.setText("展开10条回复");
            } else {
                // With replyTotal 13 and 3 replies held, 13 - 3 = 10 selects the fixed label; with
                // 8 held, the label shows 5.
                load_more.setText("展开" + (bean.getReplyTotal() - referencesList.size()) + "条回复");
            }
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
            child_comment_list.setPullRefreshEnabled(false);
            layoutManager.setScrollEnabled(false);
            child_comment_list.setLayoutManager(layoutManager);

            adapter.setReplyListener(replyListener);
            LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            child_comment_list.setAdapter(mLRecyclerViewAdapter);

            adapter.replaceAll(referencesList);
            // The nested list neither refreshes nor loads more by itself; extra replies come only
            // through the expand label.
            child_comment_list.setLoadMoreEnabled(false);
            child_comment_list.setVisibility(View.VISIBLE);
            // The label shows only while the total exceeds what is held, so 3 held of 3 hides it.
            if (bean.getReplyTotal() - referencesList.size() > 0) {
                load_more.setVisibility(View.VISIBLE);
            } else {
                load_more.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so it always captures the current bean and
            // this bind's reply adapter.
            load_more.setOnClickListener(v -> onLoadMoreClick(bean,  adapter, load_more, v));
        }
        // This is bound for every row, including rows with no replies; in that case the adapter
        // passed on is not attached to the nested list.
        user_content.setOnClickListener(v -> replyToComment(bean, adapter, referencesList, v));
        praiseView.setOnClickListener(v -> toggleLike(bean, measurement_detail_praise_icon, measurement_detail_praise_text, v));
    }

    /**
     * Forwards the label to loadReplies, which shows or hides it once the fetch returns.
     */
    private void onLoadMoreClick(MeasurementCommentBean comment, MeasurementReplyListAdapter adapter, TextView view, View v) {
        loadReplies(comment, adapter,view);
    }


    /**
     * Starts a reply to this comment through the listener, passing the comment's nickname, user
     * id, id and type as strings. A tap on the signed-in user's own comment shows a toast instead.
     */
    private void replyToComment(MeasurementCommentBean comment, MeasurementReplyListAdapter adapter, List<MeasurementCommentBean.DynamicCommentReplyResponsesBean> referencesList, View v) {
        if (replyListener != null) {
            if(comment.getUserId() != UserInfoCache.getUserId(context)) {
                replyListener.rePlyComment(adapter, referencesList, comment.getNickname(), comment.getUserId().toString(), comment.getId().toString(), comment.getType().toString());
            }else {
                TCToastUtils.showToast(context, "不能回复自己！");
            }
        }
    }
    private void toggleLike(MeasurementCommentBean comment,AppCompatImageView imageView, TextView textView,View v){
        // Continues only when BtnClickUtil.isFastClick returns true for this view.
        if (!BtnClickUtil.isFastClick(context, v)){return;}
        // The context is cast to Activity, so this adapter must be built with an Activity context;
        // the comment's type, id and dynamic id are sent as strings with the current user id.
        MeasurementRepository.INSTANCE.submitInteraction((Activity) context,
                comment.getType().toString(),
                comment.getId().toString(),
                comment.getDynamicId().toString(),
                UserInfoCache.getUserId(context)+"",
                new CommentLikeListener(imageView, comment, textView));
    }

    private void loadReplies(MeasurementCommentBean comment, MeasurementReplyListAdapter adapter,View view) {
        // Without a dynamic id no request is made and the label stays as it is.
        if(comment.getDynamicId()==null){
            return;
        }
        // The id of the first reply already held is sent as the starting point, or an empty string
        // if none is held. Only rows with replies wire the expand label, so the list is non-null
        // here.
        String beginCommentReplyId = "";
        if (comment.getDynamicCommentReplyResponses().size() > 0) {
            beginCommentReplyId = comment.getDynamicCommentReplyResponses().get(0).getId().toString();
        }
        MeasurementRepository.INSTANCE.loadCommentReplies((Activity) context,
                comment.getDynamicId().toString(),
                this.dynamicId,
                comment.getId().toString(),
                UserInfoCache.getUserId(context)+"",
                beginCommentReplyId,
                comment.getPage(),
                new DynamicCommentReplyCallback() {
                    @Override
                    public void onResult(@NotNull List<? extends MeasurementCommentBean.DynamicCommentReplyResponsesBean> list) {
                        // Advances the bean's page and appends to the bean's own list, then shows
                        // that whole list, so later binds and fetches start from the updated
                        // state.
                        comment.setPage(comment.getPage() + 1);
                        comment.getDynamicCommentReplyResponses().addAll(list);
                        adapter.replaceAll(comment.getDynamicCommentReplyResponses());
                        // A page of 10 or more keeps the label visible; fewer, such as 4, hides
                        // it.
                        if (list.size() >= 10) {
                            view.setVisibility(View.VISIBLE);
                        }else {
                            view.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void error(@NotNull String s) {
                        // The error text is shown as a toast, and the page is not advanced.
                        TCToastUtils.showToast(context, s);
                    }
                    @Override
                    public void finish() {
                    }
                });
    }
    public void setReplyListener(MeasurementReplyListAdapter.ReplyCommentListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Sets the id sent second in every reply fetch; it should be set before rows are tapped.
     */
    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
