/*
 * Binds each reply row under a comment: avatar, name, author tag, content, time and like state. A
 * reply to another reply gets a prefix, built as HTML, naming the person replied to. Content taps
 * pass this adapter and its item list to ReplyCommentListener so the host can add the new reply
 * here. Like taps send a request whose result ReplyLikeListener applies to the reply bean and its
 * views.
 */
package com.evsazo.bcfa.adapter.measurement;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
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
import com.evsazo.lwblibrary.utils.TCTextUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.video.measure.MeasurementRepository;

public class MeasurementReplyListAdapter extends ListBaseAdapter<MeasurementCommentBean.DynamicCommentReplyResponsesBean> {

    public ReplyCommentListener replyListener;

    /**
     * The parent comment's dynamic id, set by MeasurementCommentsListAdapter on each bind. It is
     * sent with like requests and is 0 if never set.
     */
    private int dynamicId = 0;

    /**
     * Callback for starting a reply. It receives the adapter and list to update, the name and user
     * id of the person replied to, a comment id, and a type value, all ids and the type as
     * strings.
     */
    public interface ReplyCommentListener{
       void rePlyComment(MeasurementReplyListAdapter adapter,List<MeasurementCommentBean.DynamicCommentReplyResponsesBean> referencesList,
                         String nickname,String receiveUserId,String commendId, String isReplyComment);
    }
    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setReplyListener(ReplyCommentListener replyListener) {
        this.replyListener = replyListener;
    }

    public MeasurementReplyListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_measurement_reply;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        CircleImageView user_thumb = holder.findView(R.id.user_thumb);

        TextView user_name = holder.findView(cn.jiguang.imui.R.id.user_name);
        TextView user_tag = holder.findView(R.id.user_tag);
        TextView user_content = holder.findView(R.id.user_content);
        TextView user_date = holder.findView(R.id.user_date);
        LinearLayout praiseView = holder.findView(R.id.measurement_detail_praise_view);
        AppCompatImageView measurement_detail_praise_icon = holder.findView(R.id.measurement_detail_praise_icon);
        TextView measurement_detail_praise_text = holder.findView(R.id.measurement_detail_praise_text);
        MeasurementCommentBean.DynamicCommentReplyResponsesBean bean = getItems().get(position);

        if (!TextUtils.isEmpty(bean.getHeadImg())) {
            // The avatar is loaded only when a URL is present.
            BitmapUtil.displayImage(bean.getHeadImg(), user_thumb, context);
        }
        if (!TextUtils.isEmpty(bean.getNickname())) {
            user_name.setText(bean.getNickname());
        } else {
            user_name.setText("");
        }
        if(bean.getIsAuthor() != null && bean.getIsAuthor() == 1){
            user_tag.setVisibility(View.VISIBLE);
        }else{
            user_tag.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.getContent())) {
            if(bean.getIsReplyForComment() != null && bean.getIsReplyForComment() == 1) {
                 // The name and content are HTML-escaped before Html.fromHtml, so markup in user
                 // text shows as plain text; only the colored name from TCTextUtil is read as
                 // markup. A null name is passed to TCTextUtil as null.
                 String replyName = bean.getReplyUserName() == null ? null : TextUtils.htmlEncode(bean.getReplyUserName());
                 user_content.setText(Html.fromHtml("回复 "+ TCTextUtil.getHtmlTextString(replyName,"#9B9B9B")+" "+TextUtils.htmlEncode(bean.getContent())));
            }else{
                // Replies to the comment itself are set as raw text with no prefix.
                user_content.setText(bean.getContent());
            }
        } else {
            user_content.setText("");
        }
        if (bean.getLikeNum() != null) {
            measurement_detail_praise_text.setText(bean.getLikeNum().toString());
        } else {
            measurement_detail_praise_text.setText("");
        }

        if(bean.getIsLikeComment() != null && bean.getIsLikeComment() == 1){
            measurement_detail_praise_icon.setSelected(true);
        }else{
            measurement_detail_praise_icon.setSelected(false);
        }
        user_date.setText(DateUtils.getCommentTime(bean.getCreateTime()));
        user_content.setOnClickListener(v -> replyToReply(bean,v));
        praiseView.setOnClickListener(v -> toggleLike(bean, measurement_detail_praise_icon, measurement_detail_praise_text, v));
    }


    /**
     * Taps on a reply with no nickname are ignored, and a tap on one's own reply shows a toast.
     * The id passed is the reply's commentId, not its own id.
     */
    private void replyToReply(MeasurementCommentBean.DynamicCommentReplyResponsesBean bean, View v) {
        if (replyListener != null) {

            if(TextUtils.isEmpty(bean.getNickname())){
                return;
            }
            if(bean.getUserId() != UserInfoCache.getUserId(context)) {
                replyListener.rePlyComment(this, items, bean.getNickname(), bean.getUserId().toString(),
                        bean.getCommentId().toString(), bean.getType().toString());
            }else  {
                TCToastUtils.showToast(context, "不能回复自己！");
            }
        }
    }


    private void toggleLike(MeasurementCommentBean.DynamicCommentReplyResponsesBean comment,AppCompatImageView imageView, TextView textView,View v){
        // Continues only when BtnClickUtil.isFastClick returns true; the cast means the context
        // must be an Activity.
        if (!BtnClickUtil.isFastClick(context, v)){return;}
        // Sends the reply's type and id with this adapter's dynamicId, for example "0" if
        // setDynamicId was never called.
        MeasurementRepository.INSTANCE.submitInteraction((Activity) context,
                comment.getType().toString(),
                comment.getId().toString(),
                dynamicId+"",
                UserInfoCache.getUserId(context)+"",
                new ReplyLikeListener(imageView, comment, textView));
    }

}
