/*
 * Shows strings in an endless, slowly scrolling vertical list. It inflates a layout holding a
 * RecyclerView and drives it with a Handler loop: setData fills the adapter and posts the first
 * message. Each message calls autoScroll, which scrolls 2px and posts the next one 100 ms later.
 * The adapter reports Integer.MAX_VALUE rows and maps each position back onto the list with a
 * modulo, so scrolling never reaches an end. Touch dispatch returns false, so the list ignores
 * touches.
 */
package com.evsazo.lwblibrary.widget.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.ResourceIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SmoothScrollLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private ContentAdapter adapter;
    private ScrollHandler handler;

    public SmoothScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this layout, so the RecyclerView becomes a child and findViewById below
        // can locate it.
        View.inflate(context, ResourceIds.LayoutIds.smoothScrollLayout, this);

        handler = new ScrollHandler(this);
        adapter = new ContentAdapter();

        recyclerView = findViewById(ResourceIds.ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }


    public void autoScroll() {
        recyclerView.smoothScrollBy(0, 2);
        // Rescheduling after each step keeps the loop going: about 20px per second while messages
        // arrive on time.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * 设置滚动数据
     */
    public void setData(List<String> dataList) {
        adapter.setItems(dataList);
        // Clearing pending messages first keeps repeated setData calls from starting parallel
        // loops that would scroll faster.
        handler.removeMessages(0);

        // Null or empty data leaves the loop stopped and the list empty.
        if (dataList != null && dataList.size() > 0)
            handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means no child gets the event and the layout
        // reports it unhandled.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private static class ScrollHandler extends Handler {
        /**
         * Messages hold the handler, and the handler holds the view only weakly. Once the view is
         * collected, handleMessage does nothing and the loop stops.
         */
        private WeakReference<SmoothScrollLayout> viewRef;

        public ScrollHandler(SmoothScrollLayout mView) {
            viewRef = new WeakReference<SmoothScrollLayout>(mView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (viewRef.get() != null) {
                viewRef.get().autoScroll();
            }

        }
    }

    private static class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
        private List<String> items = new ArrayList<>();

        public ContentAdapter() {
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.smoothScrollItem, parent, false);
            return new ContentViewHolder(itemView);
        }

        /**
         * Copies the elements into its own list, so later edits to the caller's list are not seen;
         * null clears the items.
         */
        public void setItems(List<String> items) {
            this.items.clear();
            if (items != null)
                this.items.addAll(items);

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            // Wraps positions onto the data; with 3 items, position 7 shows item 1.
            String contentText = items.get(position % items.size());
            holder.setContent("\"" + contentText + "\"");
        }

        @Override
        public int getItemCount() {
            // A huge count lets the list scroll for practically ever; empty data reports no rows,
            // and then the modulo above is never reached.
            return items.size() > 0 ? Integer.MAX_VALUE : 0;
        }
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceIds.ViewIds.contentText);
        }

        public void setContent(String content) {
            textView.setText(content);
        }
    }
}
