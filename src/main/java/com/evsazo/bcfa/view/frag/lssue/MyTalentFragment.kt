/*
 * Lets the user open the release and upgrade screens, and shows one of two panels depending on
 * whether the shopping-product request returns anything. initView sets the upgrade thumbnail's
 * visibility from the cached talent flag, initData binds the two click handlers, and loadData or
 * postRunnable call loadTalentState to switch the panels. Both screens are opened through ARouter
 * with request code 1, so their results go to the host activity.
 */
package com.evsazo.bcfa.view.frag.lssue

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.shopping.ShoppingListCallback
import app.callback.shopping.ProductApi
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.alibaba.android.arouter.launcher.ARouter

/**
 <p> describe : 我的达人
 */
class MyTalentFragment : CoreKotFragment() {

    private fun onReleaseClick(view: View) {
        // Goes on only when BtnClickUtil.isFastClick returns true for this view; otherwise the
        // click is dropped.
        if (!BtnClickUtil.isFastClick(mActivity, view)) return
        ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation(activity, 1)
    }

    private fun onUpgradeClick(view: View) {
        if (!BtnClickUtil.isFastClick(mActivity, view)) return
        ARouter.getInstance().build("/qmyx/issue/upgradeTalent/Activity").navigation(activity, 1)
    }

    override fun initData() {
        // These listeners use safe calls, so they attach only if the view already exists when
        // initData runs.
        view?.findViewById<TextView>(R.id.release_btn)?.setOnClickListener { onReleaseClick(it) }
        view?.findViewById<CustomRoundImageView>(R.id.upgrade_talent_thumb)?.setOnClickListener { onUpgradeClick(it) }
    }

    override fun initView(view: View?) {
        //返回 1 已下查达人 其他为未下查达人
        if (UserInfoCache.getTalentFlag(mActivity) == 1) {
            // A hidden thumbnail also removes the only way to reach onUpgradeClick.
            this.view?.findViewById<CustomRoundImageView>(R.id.upgrade_talent_thumb)?.setVisibility(View.GONE)
        } else {
            this.view?.findViewById<CustomRoundImageView>(R.id.upgrade_talent_thumb)?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The runnable is neither stored nor run here; the call only reloads the panel state.
     */
    override fun postRunnable(runnable: Runnable) {
        loadTalentState(true)
    }

    fun loadTalentState(isRefresh: Boolean) {
        // No root view means the panels do not exist yet, so no request is made.
        if (rootView == null) {
            return
        }
        ProductApi.loadShoppingProducts(mActivity, 1, object : ShoppingListCallback {
                override fun onSuccess(categoryBeans: List<ShoppingBean>) {
                    // An empty result shows n_measure and hides y_measure; any item reverses both.
                    if (categoryBeans.isEmpty()) {
                        view?.findViewById<TextView>(R.id.n_measure)?.setVisibility(View.VISIBLE)
                        view?.findViewById<LinearLayout>(R.id.y_measure)?.setVisibility(View.GONE)
                    } else {
                        view?.findViewById<TextView>(R.id.n_measure)?.setVisibility(View.GONE)
                        view?.findViewById<LinearLayout>(R.id.y_measure)?.setVisibility(View.VISIBLE)
                    }
                }

                // Visibility changes only in onSuccess, so finish leaves the panels as they were.
                override fun finish() {
                }
            })
    }

    override fun refresh() {}

    override fun getLayoutId(): Int {
        return R.layout.frag_my_talent
    }

    /**
     * Same request as postRunnable's, passing false instead of true.
     */
    override fun loadData() {
        loadTalentState(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
