/*
 * Shows a goods card inside a chat message list. Each bind parses the message text as a JSON
 * object. When its type is 1, it fills a thumbnail, a name and a price. It then makes the whole
 * item pass the template type, goods type and goods id from that same JSON to
 * BaseJumpUtil.startShopDetail.
 */
package com.evsazo.bcfa.chat.holder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.BaseMessageViewHolder;
import cn.jiguang.imui.messages.MessageListStyle;
import cn.jiguang.imui.messages.MsgListAdapter;

import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 商品卡片消息holder
 */
public class GoodsMessageHolders<ChatMessage extends IMessage> extends BaseMessageViewHolder<ChatMessage>
        implements MsgListAdapter.DefaultMessageViewHolder
{
    private AppCompatImageView thumb;
    private MediumBoldTextView titleTV;
    private MediumBoldTextView priceTV;

    public GoodsMessageHolders(View itemView,final boolean isOutgoing) {
        super(itemView);

        thumb = itemView.findViewById(R.id.thumb);
        // The title id comes from the app's own resources, while the thumbnail and price ids come
        // from the chat library's, so the item layout must carry all three ids or the lookups
        // return null.
        titleTV = itemView.findViewById(com.evsazo.bcfa.R.id.title);
        priceTV = itemView.findViewById(R.id.price);


    }

    @Override
    public void onBind(ChatMessage message) {

        LogUtil.Companion.getInstance().d("##GoodsMessageHolders:"+message.getText());

        // The message text must be a JSON object string, because fastjson throws on malformed text
        // and the bind then fails.
        JSONObject json = JSON.parseObject(message.getText());

        int type = json.getIntValue("type");
        String templateType = json.getString("waterfallTemplateType");
        String shoppingId = json.getString("shoppingId");
        String shoppingType = json.getString("shoppingType");

        // Only type 1 fills the views. Any other value, including 0 when the key is missing,
        // leaves them with whatever they last showed.
        if(type==1){

            String thumbStr = json.getString("shoppingThumb");
            BitmapUtil.displayImage(thumbStr,thumb,mContext);

            titleTV.setText(json.getString("shoppingName"));
            priceTV.setText(json.getString("shoppingPrice"));
        }

        // The listener is reset on every bind, so a reused item opens the current message's goods.
        // mContext must be an Activity or the cast fails at click time.
        itemView.setOnClickListener(v -> {

            BaseJumpUtil.INSTANCE.startShopDetail((Activity) mContext,itemView, templateType,
                    shoppingType,shoppingId,"","",null,null,"");
        });
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        LogUtil.Companion.getInstance().d("##applyStyle:"+style.getDateFormat());
    }
}
