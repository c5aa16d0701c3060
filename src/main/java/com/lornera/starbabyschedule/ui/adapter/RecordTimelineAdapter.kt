/*
 * Shows records as a list of day cards, one per DayGroup. Each card shows the group's title, a
 * record count and one inflated row per record. Callers build and order the groups. The adapter
 * keeps their order and the order of records inside each group. Two callbacks join the rows to the
 * caller: typeLabel supplies the text used for each row's title and its fallback summary, and
 * onRecordClick receives the record whose row was tapped. Rows are rebuilt from scratch on every
 * bind, not recycled one by one.
 */
package com.lornera.starbabyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.util.DateUtils

class RecordTimelineAdapter(
    private val onRecordClick: (BabyRecord) -> Unit,
    private val typeLabel: (BabyRecord) -> String
) : RecyclerView.Adapter<RecordTimelineAdapter.DayViewHolder>() {

    /**
     * title is shown as given, and records become rows in list order.
     */
    data class DayGroup(
        val latestMillis: Long,
        val title: String,
        val records: List<BabyRecord>
    )

    /**
     * submit copies the given groups into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private val groups = mutableListOf<DayGroup>()

    fun submit(dayGroups: List<DayGroup>) {
        groups.clear()
        groups.addAll(dayGroups)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_record_timeline_day, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        holder.bind(groups[position])
    }

    override fun getItemCount(): Int = groups.size

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_day_title)
        private val countView: TextView = itemView.findViewById(R.id.tv_day_count)
        private val recordsContainer: LinearLayout = itemView.findViewById(R.id.ll_day_records)

        fun bind(group: DayGroup) {
            titleView.text = group.title
            // The count comes from the records_timeline_count string, formatted with the group's
            // size; for example, a group of 3 records passes 3.
            countView.text = itemView.context.getString(
                R.string.records_timeline_count,
                group.records.size
            )
            // A recycled holder still holds the rows of the day it showed before. Without this
            // clear, the new rows would be added after the old ones.
            recordsContainer.removeAllViews()

            val inflater = LayoutInflater.from(itemView.context)
            // Each row is inflated with attachToRoot false and then added by hand, after its views
            // are filled in.
            group.records.forEach { record ->
                val row = inflater.inflate(R.layout.item_record_row, recordsContainer, false)
                bindRecordRow(row, record)
                recordsContainer.addView(row)
            }
        }

        private fun bindRecordRow(row: View, record: BabyRecord) {
            val context = row.context
            // Worked out once per record, because it feeds both the title and the summary
            // fallback.
            val label = typeLabel(record)
            row.findViewById<ImageView>(R.id.iv_type_icon).apply {
                setImageResource(record.type.iconRes)
                setColorFilter(ContextCompat.getColor(context, record.type.colorRes))
                // mutate() gives this row its own copy of the drawable state, so the tint does not
                // spread to other rows that share the same background. Nothing is tinted when the
                // view has no background.
                background?.mutate()?.setTint(ContextCompat.getColor(context, record.type.tintRes))
            }
            row.findViewById<TextView>(R.id.tv_record_title).text = record.displayTitle(label)
            row.findViewById<TextView>(R.id.tv_record_summary).text =
                record.content.ifBlank { label }
            row.findViewById<TextView>(R.id.tv_record_time).text =
                DateUtils.timeText(record.timestamp)
            // Every row hides the mood and the thumbnail.
            row.findViewById<TextView>(R.id.tv_mood).visibility = View.GONE
            row.findViewById<ImageView>(R.id.iv_thumb).visibility = View.GONE
            row.setOnClickListener { onRecordClick(record) }
        }
    }
}
