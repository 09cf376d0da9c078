/*
 * Shows a bottom sheet that lists discount groups in a recycler view with scrolling, pull-refresh
 * and load-more all turned off. setData stores the running total and the minimumMoney cap, passes
 * cap and hasMore to the adapter, and replaces the adapter's content. Taps on an item come back
 * through the adapter's child listener. A tap selects the discount (isCheck 1) or clears it
 * (isCheck 2), and selecting one unchecks the rest of its group. totalPrice goes up or down by
 * each discountMoney that changes. A new selection is accepted only while the total stays within
 * minimumMoney. The close button calls onClosed and then dismisses.
 */
package qmyx.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.DiscountAdapter
import com.evsazo.bcfa.bean.shoppingcart.DiscountResponseListBean
import com.evsazo.bcfa.bean.shoppingcart.ProductDiscountListBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.dialog_discount.*
import app.invite.BaseDialog

class DiscountDialog(context: Context?, private val callback: DiscountCallback) :
    BaseDialog(context) {
    /**
     * Seeded by setData, then moved by discountMoney on every accepted toggle.
     */
    private var totalPrice = 0.0 // 总价
    private var discountAdapter: DiscountAdapter? = null
    private var wrappedAdapter: LRecyclerViewAdapter? = null
    /**
     * Cap for the sum of selected discounts; a selection that would push totalPrice above it is
     * ignored.
     */
    private var minimumMoney = 0.0 // 最低消费满额的价格
    private var hasMore = false
    private var discountList: MutableList<DiscountResponseListBean>? = ArrayList()
    /**
     * Makes the adapter clear itself only on the first setData call.
     */
    private var firstLoad = true

    override fun getWindowAnimations(): Int {
        return R.style.BottomDialogAnim
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_discount
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initViews() {
        recyclerview1?.setPullRefreshEnabled(false)
        val manager = CustomLinearLayoutManager(context)
        manager.setScrollEnabled(false)
        manager.setOrientation(CustomLinearLayoutManager.VERTICAL)
        recyclerview1?.setLayoutManager(manager)
        discountAdapter = DiscountAdapter(context)
        // DiscountAdapter is wrapped, so refreshes below go through
        // wrappedAdapter.notifyDataSetChanged.
        wrappedAdapter = LRecyclerViewAdapter(discountAdapter)
        recyclerview1?.setAdapter(wrappedAdapter)
        recyclerview1?.setNoMore(true)
        recyclerview1?.setLoadMoreEnabled(false)
    }

    override fun initData() {}

    override fun bindListeners() {
        close?.setOnClickListener{v -> onCloseClick(v)}
        discountAdapter?.listener = (object : DiscountAdapter.OnChildClickListener {
            override fun onChildClick(
                listBeans: List<ProductDiscountListBean>,
                listBean: ProductDiscountListBean
            ) {
                // Value 2 means the tapped item is unselected, so this branch tries to select it;
                // any other value takes the else branch and deselects it.
                if (listBean.isCheck == 2) {
                    var groupLastMoney = 0f
                    // Finds the group's currently selected discount. If several are checked, the
                    // last one wins; if none is, the value stays 0.
                    for (i in listBeans.indices) {
                        val bean = listBeans[i]
                        if (bean.isCheck == 1) {
                            groupLastMoney = listBeans[i].discountMoney
                        }
                    }
                    LogUtil.getInstance().d(
                        "==minimumMoney:" + minimumMoney + " totalPrice:" + totalPrice + " groupLastMoney:" + groupLastMoney + " t:" + (minimumMoney - totalPrice + groupLastMoney) + " thresholdMoney:" + listBean.thresholdMoney + " discountMoney:" + listBean.discountMoney
                    )
                    // Accepts the tap if the total, after swapping out the group's current choice,
                    // still fits under minimumMoney. Example: minimumMoney 50, totalPrice 30 with
                    // 10 selected in this group, tapped 25: 50−(30−10)=30 ≥ 25, so it is accepted
                    // and totalPrice becomes 30−10+25=45. If the check fails, nothing changes and
                    // nothing is redrawn.
                    if (minimumMoney - (totalPrice - groupLastMoney) >= listBean.discountMoney) {
                        for (i in listBeans.indices) {
                            if (listBean.discountId == listBeans[i].discountId) {
                                listBeans[i].isCheck = 1
                                totalPrice = totalPrice - groupLastMoney + listBeans[i].discountMoney
                            } else {
                                listBeans[i].isCheck = 2
                            }
                        }
                        wrappedAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // Deselecting always succeeds; there is no cap check.
                    totalPrice = totalPrice - listBean.discountMoney
                    listBean.isCheck = 2
                    wrappedAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    private fun onCloseClick(view: View) {
        callback.onClosed()
        dismiss()
    }

    fun setData(
        hasMore: Boolean,
        totalPrice: Double,
        minimumMoney: Double,
        messageBeans: MutableList<DiscountResponseListBean>
    ) {
        LogUtil.getInstance().d("==setData1：" + messageBeans.size)
        this.hasMore = hasMore
        this.totalPrice = totalPrice
        this.minimumMoney = minimumMoney
        // clear() empties the list from the previous call, unless it is messageBeans itself,
        // before messageBeans is stored.
        // messageBeans is kept by reference, not copied.
        if (discountList !== messageBeans) discountList?.clear()
        discountList = messageBeans
        // The adapter receives the cap as discount and hasMore as selectable.
        discountAdapter?.discount = minimumMoney
        discountAdapter?.selectable = hasMore
        LogUtil.getInstance().d("==setData11：$discountList " + discountList!!.size)
        if (firstLoad) {
            firstLoad = false
            discountAdapter?.clear()
        }
        // Fills the adapter from the stored list, which is messageBeans itself.
        discountAdapter?.replaceAll(discountList)
    }

    /**
     * Its only method, onClosed, is invoked by the close button before the dialog dismisses.
     */
    interface DiscountCallback {
        fun onClosed()
    }
}
