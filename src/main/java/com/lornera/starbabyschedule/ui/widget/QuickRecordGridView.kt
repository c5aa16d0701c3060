/*
 * Four-column grid of record types on the home screen that reports taps and drag reorders. The
 * items list feeds the adapter, the click lookups and the reported order alike. submitOrder
 * replaces the whole list, while DragCallback edits it in place during a drag and sets moved.
 * clearView turns moved into a single order callback on release. Both listeners are optional;
 * without them, taps do nothing and drags still reorder the grid silently.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.RecordType

/**
 * 首页快捷记录宫格：每格一个记录类型（item_quick_grid），点击记一条，长按拖动调整顺序。
 *
 * 拖动松手后，若顺序有变，回调 [setOnOrderChanged] 的监听；此时 [currentOrder] 已是拖动后的顺序，
 * 同一顺序再经 [submitOrder] 传回时调用方可据此跳过。
 */
class QuickRecordGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val items = mutableListOf<RecordType>()
    private var itemListener: ((RecordType) -> Unit)? = null
    private var orderListener: ((List<RecordType>) -> Unit)? = null

    /** 本次拖动是否真的换过位置 */
    private var moved = false

    init {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        adapter = GridAdapter()
        // 放在可滚动页面里，由外层负责滚动
        isNestedScrollingEnabled = false
        ItemTouchHelper(DragCallback()).attachToRecyclerView(this)
    }

    fun setOnItemClick(listener: (RecordType) -> Unit) {
        itemListener = listener
    }

    fun setOnOrderChanged(listener: (List<RecordType>) -> Unit) {
        orderListener = listener
    }

    /**
     * Returns a copy, so a list handed to the listener or a caller does not change under later
     * drags or submitOrder.
     */
    fun currentOrder(): List<RecordType> = items.toList()

    /**
     * Never calls the order listener, so pushing an order back in response to a reorder cannot
     * cause a callback loop.
     */
    fun submitOrder(order: List<RecordType>) {
        items.clear()
        items.addAll(order)
        adapter?.notifyDataSetChanged()
    }

    private inner class GridAdapter : Adapter<CellHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder =
            CellHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_quick_grid, parent, false),
            )

        override fun onBindViewHolder(holder: CellHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    private inner class CellHolder(view: View) : ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.iv_icon)
        private val labelView: TextView = view.findViewById(R.id.tv_label)

        fun bind(type: RecordType) {
            iconView.setImageResource(type.iconRes)
            iconView.setColorFilter(ContextCompat.getColor(itemView.context, type.colorRes))
            labelView.setText(type.labelRes)
            // 点击时按当前位置取类型，拖动换位后也不会错位
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION occurs while the holder is detached or an adapter update is pending;
                // the tap is then ignored.
                if (position != NO_POSITION) itemListener?.invoke(items[position])
            }
        }
    }

    /** 长按即拖动（ItemTouchHelper 默认），四个方向都可换位，不支持滑动删除 */
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
        0,
    ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            target: ViewHolder,
        ): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // Refuses the move while either holder has no adapter position, so the list is not
            // touched.
            if (from == NO_POSITION || to == NO_POSITION) return false
            // Remove-then-insert shifts the cells in between by one. For example, [A,B,C,D] moving
            // 0 to 2 becomes [B,C,A,D], which matches notifyItemMoved(0, 2).
            items.add(to, items.removeAt(from))
            adapter?.notifyItemMoved(from, to)
            moved = true
            return true
        }

        /**
         * Swipe directions are 0, so no swipe is started here; the override only satisfies the
         * abstract callback.
         */
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) = Unit

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // 松手时只通知一次，拖动途中的每次换位不通知
            if (moved) {
                // Cleared before the listener runs, so the next drag starts from false even if the
                // listener throws.
                moved = false
                orderListener?.invoke(currentOrder())
            }
        }
    }

    private companion object {
        /**
         * Cells per row, for example eight types fill exactly two rows.
         */
        const val SPAN_COUNT = 4
    }
}
