package danmaku;

import android.view.View;
import android.widget.TextView;

import barrage.DanmakuAdapter;

/**
 * Shows a barrage line's text in its row (the row's first TextView, or the row itself).
 */
public class DanmakuItemHolder extends DanmakuAdapter.DanmakuHolder<DanmakuItem> {

    public DanmakuItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(DanmakuItem item) {
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(item.getContent());
        }
    }
}
