/*
 * Shows a bottom dialog with two non-paging lists of DetailEnvelopeBean, and clicks keep at most
 * one item in the left list checked. The close button reports that item to an
 * OnEnvelopeSelectedListener. initViews builds both adapters, setEnvelopes fills them and toggles
 * the label for the right list, and bindListeners wires the close button and left-list clicks. The
 * selection lives in selectedEnvelope and in each bean's isCheck flag, which clicks change on the
 * caller's own objects. Data passed to setEnvelopes reaches the adapters only after initViews has
 * created them.
 */
package qmyx.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.invite.BaseDialog
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.CheckEnvelopeAdapter
import com.evsazo.bcfa.bean.order.DetailEnvelopeBean
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class CheckEnvelopeDialog(context: Context?, private val callback: OnEnvelopeSelectedListener) : BaseDialog(context) {
    /**
     * Holds the envelope reported on close, and is null when nothing in the left list is checked.
     */
    private var selectedEnvelope: DetailEnvelopeBean? = null
    /**
     * Both lists start empty so that setEnvelopes accepts its first call, which replaces them with
     * the caller's lists.
     */
    private var leftEnvelopes: MutableList<DetailEnvelopeBean>? = ArrayList()
    private var rightEnvelopes: MutableList<DetailEnvelopeBean>? = ArrayList()
    private var leftCheckAdapter: CheckEnvelopeAdapter? = null
    private var rightCheckAdapter: CheckEnvelopeAdapter? = null
    /**
     * These are the wrappers given to the LRecyclerViews, and left-list click positions arrive
     * through leftAdapter.
     */
    private var leftAdapter: LRecyclerViewAdapter? = null
    private var rightAdapter: LRecyclerViewAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_check_hongbao
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.BottomDialogAnim
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return true
    }

    override fun initViews() {
        findViewById<LRecyclerView>(R.id.recyclerview1)?.setPullRefreshEnabled(false)
        val manager = CustomLinearLayoutManager(context)
        manager.setScrollEnabled(false)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerview1)?.setLayoutManager(manager)
        leftCheckAdapter = CheckEnvelopeAdapter(context)
        leftAdapter = LRecyclerViewAdapter(leftCheckAdapter)
        findViewById<LRecyclerView>(R.id.recyclerview1)?.setAdapter(leftAdapter)
        // Paging is switched off: pull-to-refresh is disabled, load-more is disabled and the
        // no-more state is set.
        findViewById<LRecyclerView>(R.id.recyclerview1)?.setNoMore(true)
        findViewById<LRecyclerView>(R.id.recyclerview1)?.setLoadMoreEnabled(false)

        // The right list repeats the setup with its own layout manager, because a RecyclerView
        // layout manager can be attached to only one view.
        findViewById<LRecyclerView>(R.id.recyclerview2)?.setPullRefreshEnabled(false)
        val manager1 = CustomLinearLayoutManager(context)
        manager1.setScrollEnabled(false)
        manager1.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerview2)?.setLayoutManager(manager1)
        rightCheckAdapter = CheckEnvelopeAdapter(context)
        rightAdapter = LRecyclerViewAdapter(rightCheckAdapter)
        findViewById<LRecyclerView>(R.id.recyclerview2)?.setAdapter(rightAdapter)
        findViewById<LRecyclerView>(R.id.recyclerview2)?.setNoMore(true)
        findViewById<LRecyclerView>(R.id.recyclerview2)?.setLoadMoreEnabled(false)
    }

    override fun initData() {
    }

    override fun bindListeners() {
        findViewById<CustomImageView>(R.id.close)?.setOnClickListener {
            // Reports the current selection, possibly null, before dismissing.
            callback.onSelected(selectedEnvelope)
            dismiss()
        }
        leftAdapter?.setOnItemClickListener({ _: View, position: Int ->
            if (leftEnvelopes!![position].isCheck) {
                leftEnvelopes!![position].isCheck = false
                selectedEnvelope = null
            } else if (leftEnvelopes != null && leftEnvelopes!!.size > 0) {
                // Otherwise the clicked item is toggled on and every other item is cleared, e.g.
                // [a checked, b] clicked at 1 becomes [a, b checked] with selectedEnvelope = b.
                for (i in leftEnvelopes!!.indices) {
                    if (i == position) {
                        leftEnvelopes!![i].isCheck = !leftEnvelopes!![i].isCheck
                    } else {
                        leftEnvelopes!![i].isCheck = false
                    }
                }
                if (leftEnvelopes!![position].isCheck) {
                    selectedEnvelope = leftEnvelopes!![position]
                }
            }
            leftAdapter?.notifyDataSetChanged()
        })
    }

    fun setEnvelopes(messageBeans: MutableList<DetailEnvelopeBean>, messageBeans2: MutableList<DetailEnvelopeBean>) {
        // Takes effect only while both held lists are empty, so after a non-empty call, later
        // calls are ignored.
        if (leftEnvelopes!!.isEmpty() && rightEnvelopes!!.isEmpty()) {
            leftEnvelopes = messageBeans
            leftCheckAdapter?.replaceAll(messageBeans)
            rightEnvelopes = messageBeans2
            rightCheckAdapter?.replaceAll(messageBeans2)
            // Only the first left item is checked for a preset mark, e.g. [a checked, b] starts
            // with a selected.
            if (leftEnvelopes!!.size > 0 && leftEnvelopes!![0].isCheck) selectedEnvelope = leftEnvelopes!![0]
            // The right list's label is shown only when that list has items.
            if (messageBeans2.size > 0) {
                findViewById<TextView>(R.id.label2)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.label2)?.visibility = View.GONE
            }
        }
    }

    interface OnEnvelopeSelectedListener {
        fun onSelected(`object`: DetailEnvelopeBean?)
    }
}
