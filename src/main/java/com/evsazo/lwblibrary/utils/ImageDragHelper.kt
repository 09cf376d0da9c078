/*
 * Adds long-press drag-to-reorder to a RecyclerView through an ItemTouchHelper, with swiping
 * turned off and any ImageDragHolder whose isAddView() is true kept fixed in place. Each accepted
 * move swaps the two entries in the backing list and tells the adapter. When an item is picked up
 * it vibrates, scales up and raises the list's elevation, and an optional listener is given the
 * item's screen Y every 100 ms. On release the item scales back down, the listener gets a final
 * call with false, and after 300 ms the elevation is reset and every item is rebound.
 */
package com.evsazo.lwblibrary.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.base.adapter.holder.ImageDragHolder
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ImageDragHelper {
    private val TAG = "CustomHelper"

    /**
     * View 选中时的动画
     */
    private fun pickUpAnimation(view: View) {
        // Grows the item by 10% over 100 ms; putDownAnimation runs the same scale in reverse.
        val pvh1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f)
        val pvh2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvh1, pvh2)
        //重力效果
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 100
        animator.start()

    }

    /**
     * View 未选中时的动画
     */
    private fun putDownAnimation(view: View) {
        val pvh1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f)
        val pvh2 = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvh1, pvh2)
        //重力效果
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 100
        animator.start()
    }

    /**
     * 处理列表拖拽排序功能，如果要实现图片拖拽效果，需要参考 [ImageDragHolder]
     * @param rv RecyclerView
     * @param onDraggingListener (ViewHolder, y, isDrag)-> Unit 拖拽监听,第一个参数是当前拖拽项ViewHolder，第二个参数是当前拖拽项Y坐标，isDrag 是否拖拽
     */
    fun bind(
        list: List<Any>?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        rv: RecyclerView,
        onDraggingListener: ((RecyclerView.ViewHolder, Int, Boolean) -> Unit)? = null,
        onMovedListener: (() -> Unit)? = null,
    ) {
        // 创建ItemTouchHelper实例并设置回调
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Shared by the callbacks below: y is the last sampled screen Y, vh is the last
            // picked-up holder, and timer drives the periodic sampling.
            var y = 0
            var vh: RecyclerView.ViewHolder? = null
            var timer: Timer? = null
            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Refuses drops onto the add item, so it keeps its position while other items move
                // past it.
                val isAdd = isAddView(target)
                return if (isAdd) false else super.canDropOver(recyclerView, current, target)
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                // 禁用滑动删除功能
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // 定义可拖动的方向，添加按钮不可以拖动
                return makeMovementFlags(
                    if (isAddView(viewHolder)) 0 else ItemTouchHelper.UP or ItemTouchHelper.DOWN
                            or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Adapter positions are read before the add check, but they are only used once the
                // move is accepted.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                val isAdd = isAddView(viewHolder)
                if (isAdd) {
                    return false
                }
                // With a null or empty list nothing is swapped, but true is still returned. For
                // adjacent positions, such as 2 and 3, a swap gives the same result as a move. The
                // list must be mutable at runtime, or Collections.swap throws.
                if (!list.isNullOrEmpty()) {
                    Collections.swap(list, from, to)
                    adapter.notifyItemMoved(from, to)
                    onMovedListener?.invoke()
                }
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            // ItemTouchHelper passes a holder when a drag starts and null when it ends, so the two
            // branches are pick-up and drop.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (viewHolder != null) {
                    VibrateHelp.vSimple(viewHolder.itemView.context, 60)
                    vh = viewHolder
                    if (viewHolder is ImageDragHolder) {
                        viewHolder.hideTip()
                    }
                    //拖拽时的效果
                    pickUpAnimation(viewHolder.itemView)
                    rv.elevation = 1f
                    if (onDraggingListener != null) {
                        timer = Timer()
                        // TimerTask runs on a background thread, so each tick moves onto the main
                        // thread before it reads the view's position.
                        timer?.schedule(object : TimerTask() {
                            override fun run() {
                                MainScope().launch {
                                    val location = IntArray(2)
                                    viewHolder.itemView.getLocationOnScreen(location)
                                    // Index 1 of getLocationOnScreen holds the top edge of the
                                    // item on screen.
                                    y = location[1]
                                    onDraggingListener.invoke(vh!!, y, true)
                                }
                            }
                        }, 0, 100) // 延迟0毫秒后开始执行，然后每隔100毫秒重复执行一次
                    }
                } else {
                    // vh is never cleared, so a second null callback would animate and notify
                    // again for the old holder.
                    if (vh != null) {
                        //拖拽后的效果
                        putDownAnimation(vh!!.itemView)
                        MainScope().launch {
                            if (onDraggingListener != null) {
                                onDraggingListener.invoke(vh!!, y, false)
                                // The timer only exists when a listener was given, so it is only
                                // cancelled inside this check.
                                timer?.cancel()
                            }
                            // Waits for the put-down animation and the settle to finish before
                            // lowering the elevation and rebinding all items.
                            delay(300)
                            rv.elevation = -1f
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            private fun isAddView(viewHolder: RecyclerView.ViewHolder?): Boolean {
                // Only an ImageDragHolder can be the add item.
                return viewHolder != null && viewHolder is ImageDragHolder && viewHolder.isAddView()
            }
        })
        // 将ItemTouchHelper与RecyclerView关联
        itemTouchHelper.attachToRecyclerView(rv)
    }
}
