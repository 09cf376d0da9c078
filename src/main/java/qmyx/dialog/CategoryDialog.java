/*
 * Full-screen dialog that shows categories in a three-column grid. A tap on a category notifies
 * the optional callback with the category id as a string, opens the talent activity route for that
 * category, and dismisses. Views and adapters are created in initViews, so bindListeners and
 * setCategories need it to have run first; a tap on the background also dismisses.
 */
package qmyx.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.jiguang.imui.R;

import com.evsazo.bcfa.adapter.main.CategoryImgAdapter;
import com.evsazo.bcfa.bean.home.EvaluationBean;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import app.invite.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryDialog extends BaseDialog {
    private RelativeLayout parentView;
    private LRecyclerView recyclerView;
    private CategoryDialog.CategoryCallback listener;
    private CategoryImgAdapter adapter = null;
    private LRecyclerViewAdapter wrapperAdapter = null;
    private TextView titleText;
    /**
     * Null until setCategories runs; onCategoryClick indexes into it by the clicked position.
     */
    private List<EvaluationBean> categories;
    public CategoryDialog(Context context, CategoryDialog.CategoryCallback listener) {
        super(context);
        this.listener = listener;
    }

    public CategoryDialog(Context context) {
        super(context);
    }

    /**
     * The numeric id becomes a string by concatenation with "", so id 12 gives "12". The same id
     * and the category name go to the route as categoryId and label.
     */
    private void onCategoryClick(View v,int position){
        if (listener != null) {
            listener.onCategorySelected(""+categories.get(position).getId());
        }
        ARouter.getInstance().build("/qmyx/main/talent/activity").withString("categoryId",""+categories.get(position).getId()).withString("label",categories.get(position).getName()).navigation(context);
        dismiss();
    }

    @Override
    public void bindListeners() {
        wrapperAdapter.setOnItemClickListener((v,position) -> {
            onCategoryClick(v,position);
        });

        // Taps on parentView close the dialog without notifying the callback.
        parentView.setOnClickListener(this::onParentClick);
    }

    @Override
    public void initViews() {
        parentView = (RelativeLayout) findViewById(R.id.prent_view);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        // Pull-to-refresh is off; the data comes only from setCategories.
        recyclerView.setPullRefreshEnabled(false);
        // Three columns here match the span count of the layout manager below; change both
        // together.
        recyclerView.addItemDecoration(new GridItemDecoration(ScreenUtil.dp2px(context,0),3,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,6)));
        GridLayoutManager layoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryImgAdapter(context);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    public void setCategories(List<EvaluationBean> beans) {
        categories = beans;
        // The whole list is replaced at once, so paging is turned off and the list is marked as
        // having no more items.
        adapter.replaceAll(categories);
        recyclerView.setNoMore(true);
        recyclerView.setLoadMoreEnabled(false);
    }

    private void onParentClick(View v) {
        dismiss();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.dialog_category;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public interface CategoryCallback {
        void onCategorySelected(String category);
    }
}
