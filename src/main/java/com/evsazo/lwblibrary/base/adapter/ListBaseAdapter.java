/*
 * RecyclerView adapter over an in-memory list. Subclasses supply a layout for each view type and
 * bind rows by position into SuperViewHolder. Each mutator changes items and then sends its own
 * change notice, ranging from an item range to a full refresh. Binds with payloads go to
 * onBindItemPayloads, and full binds go to bindItem.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected LayoutInflater inflater;

    public Context context;
    /**
     * Returned live by getItems; changes made through that list send no notifications.
     */
    protected List<T> items = new ArrayList();

    /**
     * 是否混合
     */
    private boolean mixed = false;

    public ListBaseAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract int getLayoutIdForViewType(int viewType);

    /**
     * 插入
     */
    public void insertItem(int pos, T item) {
        items.add(pos, item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        int startPos = items.size();
        if (items.add(item)) {
            notifyItemRangeInserted(startPos, 1);
        }
    }

    /**
     * Notifies only the inserted range, starting at the old size; an empty collection changes
     * nothing and sends no notice.
     */
    public void addAll2(Collection<T> listData) {
        int startPos = items.size();
        if (items.addAll(listData)) {
            notifyItemRangeInserted(startPos, listData.size());
        }
    }

    public void addAllAndNotifyChanged(Collection<T> listData) {
        int startPos = items.size();
        if (items.addAll(listData)) {
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind through bindItem. Otherwise the default
        // onBindItemPayloads does nothing, so those rows keep their old content unless a subclass
        // overrides it.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindItemPayloads(holder, position, payloads);
        }
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutIdForViewType(viewType);
        View itemView = inflater.inflate(layoutId, parent, false);
        // Mixed mode adds 8 dp on the left and 4 dp on the right to the layout's own padding. It
        // is read only when a holder is created, so holders made before setMixed keep their
        // padding.
        if (mixed) {
            int left = ScreenUtil.dp2px(context, 8);
            int right = ScreenUtil.dp2px(context, 4);
            itemView.setPadding(itemView.getPaddingLeft() + left, itemView.getPaddingTop(), itemView.getPaddingRight() + right, itemView.getPaddingBottom());

        }
        SuperViewHolder holder = new SuperViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    /**
     * Rows after the removed one are rebound so that position-based binding sees their new
     * indexes. Removing position 1 of 5 notifies a removal at 1, then a change over positions 1 to
     * 3; removing the last item skips the second notice.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        if (position != getItems().size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    public void replaceAll(Collection<T> listData) {
        items.clear();
        items.addAll(listData);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public abstract void bindItem(SuperViewHolder holder, int position);

    public void onBindItemPayloads(SuperViewHolder holder, int position, List<Object> payloads) {
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }


}
