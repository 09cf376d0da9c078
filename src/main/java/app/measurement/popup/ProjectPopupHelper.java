/*
 * Builds and shows a full-screen popup list of project items and reports which one the user picks.
 * initContent inflates the layout, attaches a ProjectAdapter over the caller's list and creates
 * the PopupWindow; showAt then drops it below an anchor view. Tapping an unselected item updates
 * selected flags in the caller's list in place, notifies the listener and closes the popup. The
 * listener must be set before initContent.
 */
package app.measurement.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsazo.bcfa.R;

import java.util.List;

public class ProjectPopupHelper {

    private Context context;
    private ProjectAdapter adapter;
    private PopupWindow popupWindow;
    private OnItemSelectListener listener;

    public ProjectPopupHelper(Context context) {
        this.context = context;
    }

    public void initContent(List<ProjectItem> list) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_project,
                null);
        LinearLayout popView = (LinearLayout) contentView.findViewById(R.id.pop_view);
        TextView clean = (TextView) contentView.findViewById(R.id.clean);
        ListView projectList = contentView.findViewById(R.id.project_list);

        clean.setOnClickListener(v -> onCleanClick(v));
        popView.setOnClickListener(v -> onOutsideClick(v));

        adapter = new ProjectAdapter(context, list);
        projectList.setAdapter(adapter);
        // Checked only once here: a listener set after initContent never receives selections,
        // because no item click handler gets attached.
        if (listener!=null) {
            projectList.setOnItemClickListener((parent, view, position, id) -> onItemClick(list, parent, view, position, id));
        }

        createPopupWindow(context, contentView);

        // Dims the backdrop to 125 on the 0 to 255 alpha scale, roughly half transparent.
        popView.getBackground().setAlpha(125);
    }

    /**
     * Makes the popup and its content fill the parent, focusable and dismissible by outside
     * touches. It also stores the popup in the field that showAt and the dismiss handlers use.
     */
    public PopupWindow createPopupWindow(Context context, View contentView) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        return popupWindow;
    }

    public void showAt(View anchor, int xOff, int yOff) {
        // Nothing to show until initContent has built the adapter and popup window.
        if(adapter==null) {
            return;
        }

        adapter.notifyDataSetChanged();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private void onCleanClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void onOutsideClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void onItemClick(List<ProjectItem> mList, AdapterView<?> arg0, View arg1, int arg2,
                             long arg3) {
        ProjectItem item = mList.get(arg2);

        // Tapping the item that is already selected does nothing: the listener is not called and
        // the popup stays open.
        if (!item.isSelected()) {
            // only the item with the tapped code stays selected
            for (int i = 0; i < mList.size(); i++) {
                // Codes are compared with equals, so every item needs a non-null code. Duplicate
                // codes all end up selected: with codes A, B, B and index 1 tapped, both B entries
                // become selected.
                if (mList.get(i).getCode().equals(item.getCode())) {
                    mList.get(i).setSelected(true);
                } else {
                    mList.get(i).setSelected(false);
                }
            }

            listener.onItemSelected(item);

            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            // Redraws the rows so the new selected flags appear if the popup is shown again.
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public interface OnItemSelectListener {

        void onItemSelected(ProjectItem item);
    }
}
