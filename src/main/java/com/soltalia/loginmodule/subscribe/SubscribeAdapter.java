/*
 * Binds a list of SubscribePeopleBean entries into rows showing a name, a masked certificate
 * number, the current user's photo and a default-selection icon. Tapping the icon or the check
 * text of a row that is not yet the default makes it the only item with defaultSelect 1, sends its
 * id to IdentityVerifier and redraws the list. Edit and delete taps are passed to the
 * OnSubscribeActionListener, and hideActions decides whether those two buttons show.
 */
package com.soltalia.loginmodule.subscribe;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.soltalia.loginmodule.LoginResources;
import com.soltalia.loginmodule.address.IdentityVerifier;
import com.soltalia.loginmodule.bean.SubscribePeopleBean;

import de.hdodenhof.circleimageview.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import app.callback.generic.GoodsLoadCallback;

public class SubscribeAdapter extends ListBaseAdapter<SubscribePeopleBean> {
    /**
     * Optional; while it is null, edit and delete taps do nothing.
     */
    private OnSubscribeActionListener listener;
    /**
     * Read only in bindItem, so a change shows on rows bound after it. The setter does not refresh
     * the list.
     */
    private boolean hideActions = false;

    public SubscribeAdapter(Context context) {
        super(context);
    }

    /**
     * Bound to the check text and does the same steps as onCheckClick. The selected state of the
     * row's icon, set in bindItem from defaultSelect, decides whether to act, so tapping the entry
     * that is already the default does nothing. Ids are compared with equals, so the clicked
     * bean's id must not be null.
     */
    private void onSelectClick(ImageView mIvSelect, SubscribePeopleBean bean, View v) {

        if (!mIvSelect.isSelected()) {
            for (int i = 0; i < getItems().size(); i++) {
                if (bean.getId().equals(getItems().get(i).getId())) {
                    getItems().get(i).setDefaultSelect(1);
                } else {
                    getItems().get(i).setDefaultSelect(0);
                }
            }
            subscribe(bean.getId());
            notifyDataSetChanged();
        }
    }
    /**
     * Handles the icon tap. Afterwards exactly the clicked item has defaultSelect 1, and
     * notifyDataSetChanged redraws every row's icon to match.
     */
    private void onCheckClick(ImageView mIvSelect, SubscribePeopleBean bean, View v) {

        if (!mIvSelect.isSelected()) {
            for (int i = 0; i < getItems().size(); i++) {
                if (bean.getId().equals(getItems().get(i).getId())) {
                    getItems().get(i).setDefaultSelect(1);
                } else {
                    getItems().get(i).setDefaultSelect(0);
                }
            }
            subscribe(bean.getId());
            notifyDataSetChanged();
        }
    }

    private void onEditClick(SubscribePeopleBean bean, View v) {
        if (listener != null) {
            listener.onEdit(bean);
        }
    }

    private void onDeleteClick(SubscribePeopleBean bean, View v) {
        if (listener != null) {
            listener.onDelete(bean);
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {

        final SubscribePeopleBean bean = items.get(position);

        LogUtil.Companion.d("addressBean=${}" + bean.getCard());
        CircleImageView mIvHeader = holder.findView(LoginResources.LoginIds.header_image);
        ImageView mIvSelect = holder.findView(LoginResources.LoginIds.select_icon);
        // getDefaultSelect must not be null here, because intValue is called on it directly.
        mIvSelect.setSelected(bean.getDefaultSelect().intValue() == 1); //默认-选中的状态

        TextView  mTvName = holder.findView(LoginResources.LoginIds.name_text);
        TextView  mTvCheck = holder.findView(LoginResources.LoginIds.check_text);
        TextView  mTvPhone = holder.findView(LoginResources.LoginIds.card_text);
        TextView  mTvEdit =  holder.findView(LoginResources.LoginIds.edit_text);
        TextView  mTvDelete = holder.findView(LoginResources.LoginIds.delete_text);
        if (hideActions){
            mTvEdit.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
        } else {
            mTvEdit.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.VISIBLE);
        }

        // Every row shows the same cached photo of the logged-in user rather than an image for
        // each person.
        BitmapUtil.displayImage(UserInfoCache.getUserPhoto(context), mIvHeader, context);
        if (!TextUtils.isEmpty(bean.getName())) {
            mTvName.setText(bean.getName());
        }
        // 证件号只显示前5位和后4位
        if (!TextUtils.isEmpty(bean.getCard())) {
            // Keeps the first five and the last four characters with five stars between them, so
            // "ABCDE12345678WXYZ" shows as "ABCDE*****WXYZ". A card shorter than five characters
            // makes substring throw.
            mTvPhone.setText(bean.getCard().substring(0,5) + "*****" + bean.getCard().substring(bean.getCard().length()-4, bean.getCard().length()));
        }

        mIvSelect.setSelected(bean.getDefaultSelect().intValue() == 1); //默认-选中的状态
        mIvSelect.setOnClickListener(v -> onCheckClick(mIvSelect, bean, v));
        mTvCheck.setOnClickListener(v -> onSelectClick(mIvSelect, bean, v));
        mTvEdit.setOnClickListener(v -> onEditClick(bean, v));
        mTvDelete.setOnClickListener(v -> onDeleteClick(bean, v));
    }

    private void subscribe(Integer id) {
        // context is cast to Activity, so the adapter must be built with an Activity. The id is
        // sent as a string. A successful result is ignored and only errors are shown as a toast.
        IdentityVerifier.Companion.getOrCreate((Activity)context).queryVerifyResult(id+"", new GoodsLoadCallback() {
            @Override
            public void onLoaded(JSONObject json) {
            }

            @Override
            public void error(String msg) {
                TCToastUtils.showToast(context,msg);
            }

            @Override
            public void finish() {

            }
        });
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        // All rows share this one layout whatever the view type.
        return LoginResources.LayoutIds.item_subscribe_people;
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);

    }

    public void setListener(OnSubscribeActionListener listener) {
        this.listener = listener;
    }

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    public interface OnSubscribeActionListener {
        void onEdit(SubscribePeopleBean bean);

        void onDelete(SubscribePeopleBean bean);
    }
}
