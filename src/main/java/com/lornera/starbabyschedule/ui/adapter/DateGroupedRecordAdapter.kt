/*
 * Shows a flat list of date headers and record rows, and the whole list is replaced on each
 * submit. getItemViewType maps each item kind to a view type, and onCreateViewHolder inflates the
 * matching layout for it. onBindViewHolder then casts the holder back according to the item kind,
 * so these three steps must stay in step. Taps reach onRecordClick, while swipes and long presses
 * reach onRecordSwipeAction, and the adapter never edits items itself. Swiping works only after
 * attachSwipe has been called on the RecyclerView.
 */
package com.lornera.starbabyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordListItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Locale

/**
 * 按日期分组显示记录的适配器
 * 包含日期头和记录卡片两种类型项
 */
class DateGroupedRecordAdapter(
    private val onRecordClick: (BabyRecord) -> Unit = {},
    private val onRecordSwipeAction: ((BabyRecord, SwipeAction) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A left swipe gives DELETE and a right swipe gives FAVORITE, while EDIT comes only from a
    // long press on a row.
    enum class SwipeAction { EDIT, DELETE, FAVORITE }

    // Every position lookup, in binding and in swipe handling, reads this list.
    private var items: List<RecordListItem> = emptyList()

    private companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ROW = 1
    }

    fun submit(newItems: List<RecordListItem>) {
        items = newItems
        // Redraws every row with no diffing, so each submit rebinds all visible rows and reloads
        // their thumbnails.
        notifyDataSetChanged()
    }

    /**
     * 记录卡片左滑删除、右滑收藏；日期头不可滑。只有本适配器的 RowHolder 可滑，所以同一
     * RecyclerView 换成别的适配器时，滑动不起作用。
     */
    fun attachSwipe(recyclerView: RecyclerView) {
        // Drag flags of 0 turn off reordering, and both horizontal swipe directions are allowed,
        // then narrowed per holder in getSwipeDirs.
        val callback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Returning 0 for any holder that is not a RowHolder makes date headers impossible to
            // swipe.
            override fun getSwipeDirs(rv: RecyclerView, holder: RecyclerView.ViewHolder): Int =
                if (holder is RowHolder) super.getSwipeDirs(rv, holder) else 0

            override fun onMove(
                rv: RecyclerView,
                holder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
                val position = holder.bindingAdapterPosition
                // The row springs back: a delete still waits for its confirmation, and a
                // successful one rebuilds the list anyway.
                notifyItemChanged(position)
                // getOrNull together with the safe cast skips the callback when the position is
                // out of range or belongs to a header.
                val row = items.getOrNull(position) as? RecordListItem.RecordRow ?: return
                // Only LEFT and RIGHT are enabled, so every direction other than LEFT, which in
                // practice is RIGHT, becomes FAVORITE.
                val action = if (direction == ItemTouchHelper.LEFT) SwipeAction.DELETE else SwipeAction.FAVORITE
                onRecordSwipeAction?.invoke(row.record, action)
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size

    // The when has no else branch, so a new RecordListItem subtype needs a view type here and a
    // cast in onBindViewHolder before this compiles.
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is RecordListItem.DateHeader -> VIEW_TYPE_HEADER
            is RecordListItem.RecordRow -> VIEW_TYPE_ROW
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type other than VIEW_TYPE_HEADER inflates a record row.
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_record_date_header, parent, false))
        } else {
            RowHolder(inflater.inflate(R.layout.item_record_row, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only because getItemViewType chose the holder type from the same item at
        // this position.
        when (val item = items[position]) {
            is RecordListItem.DateHeader -> (holder as HeaderHolder).bind(item)
            is RecordListItem.RecordRow -> (holder as RowHolder).bind(item.record)
        }
    }

    private class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_date)
        private val countView: TextView = itemView.findViewById(R.id.tv_count)

        fun bind(item: RecordListItem.DateHeader) {
            titleView.text = item.title
            // The group's count fills the records_total_count string resource.
            countView.text = itemView.context.getString(R.string.records_total_count, item.count)
        }
    }

    // It is inner so that bind can call the adapter's onRecordClick and onRecordSwipeAction.
    private inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_type_icon)
        private val titleView: TextView = itemView.findViewById(R.id.tv_record_title)
        private val summaryView: TextView = itemView.findViewById(R.id.tv_record_summary)
        private val timeView: TextView = itemView.findViewById(R.id.tv_record_time)
        private val moodView: TextView = itemView.findViewById(R.id.tv_mood)
        private val thumbView: ImageView = itemView.findViewById(R.id.iv_thumb)

        fun bind(record: BabyRecord) {
            val context = itemView.context
            val typeLabel = context.getString(record.type.labelRes)

            // 类型图标
            iconView.setImageResource(record.type.iconRes)
            iconView.setColorFilter(ContextCompat.getColor(context, record.type.colorRes))
            // mutate() gives this row its own drawable state, so the tint does not spread to other
            // rows that share the background.
            iconView.background?.mutate()?.setTint(
                ContextCompat.getColor(context, record.type.tintRes)
            )

            // 标题
            titleView.text = record.displayTitle(typeLabel)

            // 时间
            timeView.text = DateUtils.timeText(record.timestamp)

            // 摘要
            val summary = record.content.ifBlank { defaultSummary(record, typeLabel) }
            summaryView.text = summary
            // A record with blank content and no default summary for its type hides the summary
            // line.
            summaryView.visibility = if (summary.isBlank()) View.GONE else View.VISIBLE

            // 心情
            record.mood?.let {
                moodView.text = it.emoji
                moodView.visibility = View.VISIBLE
            } ?: run {
                // Both branches set visibility because a reused holder may still show the previous
                // record's mood.
                moodView.visibility = View.GONE
            }

            // 缩略图
            if (record.firstMedia.isNotEmpty()) {
                thumbView.visibility = View.VISIBLE
                // Uses Coil's app-wide loader, and the placeholder drawable appears if the media
                // fails to load.
                val loader = Coil.imageLoader(thumbView.context)
                val request = ImageRequest.Builder(thumbView.context)
                    .data(record.firstMedia)
                    .target(thumbView)
                    .crossfade(true)
                    .error(R.drawable.ic_baby_avatar_placeholder)
                    .build()
                loader.enqueue(request)
            } else {
                // Rows without media collapse the thumbnail slot.
                thumbView.visibility = View.GONE
            }

            // 重置透明度（复用的行）
            titleView.alpha = 1f

            // 点击打开编辑页
            itemView.setOnClickListener { onRecordClick(record) }

            // 长按触发编辑操作
            itemView.setOnLongClickListener {
                // Without a swipe callback the long press does nothing, yet it is still consumed.
                onRecordSwipeAction?.invoke(record, SwipeAction.EDIT)
                // Returning true consumes the long press, so the click listener does not also open
                // the editor.
                true
            }
        }

        /**
         * Returns an empty string when the needed metric is missing, which makes bind hide the
         * summary view.
         */
        private fun defaultSummary(record: BabyRecord, typeLabel: String): String = when (record.type) {
            RecordType.FEED -> {
                val amount = record.metric("amount")
                // toInt truncates, so an amount of 120.7 shows as "奶量 120ml".
                if (amount != null) "奶量 ${amount.toInt()}ml" else ""
            }
            RecordType.SLEEP -> {
                val duration = record.metric("duration")
                // Divides by 60 and keeps one decimal: 150 gives "睡眠 2.5 小时", 30 gives "睡眠 0.5 小时".
                if (duration != null) "睡眠 ${String.format(Locale.CHINA, "%.1f", duration / 60)} 小时" else ""
            }
            RecordType.GROWTH -> {
                val h = record.metric("height")
                val w = record.metric("weight")
                // Both values are required, so a record with a height but no weight shows no
                // summary.
                if (h != null && w != null) "身高 ${h}cm · 体重 ${w}kg" else ""
            }
            RecordType.TEMP -> {
                val temp = record.metric("value")
                if (temp != null) "体温 ${temp}℃" else ""
            }
            else -> ""
        }
    }
}
