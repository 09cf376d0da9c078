// Stand-in for the barrage library's adapter (the one BarrageView.setAdapter takes), under the name
// the app's barrage test screen gives it. Items added are handed to the view, which inflates each
// item's layout (getItemLayout), binds it through the holder that onCreateViewHolder makes, and
// sends it across; a tap on a moving item reaches the item click listener.
package barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orient.tea.barragephoto.ui.BarrageView;

import java.util.ArrayList;
import java.util.List;

public abstract class DanmakuAdapter<T> {
    private final Context context;
    private BarrageView view;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> clickListener;

    public DanmakuAdapter(BarrageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    protected abstract DanmakuHolder<T> onCreateViewHolder(View root, int type);

    public abstract int getItemLayout(T item);

    public void addList(List<T> list) {
        items.addAll(list);
        if (view != null) view.start();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        clickListener = listener;
    }

    /** Called by the view: binds it and starts sending the items already added. */
    public void attach(BarrageView barrageView) {
        view = barrageView;
        if (!items.isEmpty()) view.start();
    }

    public int getCount() {
        return items.size();
    }

    /** The view of item {@code position}, inflated from its layout and bound by its holder. */
    public View createView(ViewGroup parent, int position) {
        T item = items.get(position);
        int layout = getItemLayout(item);
        View root = LayoutInflater.from(context).inflate(layout, parent, false);
        DanmakuHolder<T> holder = onCreateViewHolder(root, layout);
        holder.item = item;
        holder.onBind(item);
        root.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(holder, item);
        });
        return root;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(DanmakuHolder<T> holder, T item);
    }

    public abstract static class DanmakuHolder<T> {
        public final View itemView;
        T item;

        public DanmakuHolder(View itemView) {
            this.itemView = itemView;
        }

        protected abstract void onBind(T item);
    }
}
