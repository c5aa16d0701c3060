/*
 * Lists every saved weekly entry from WeeklyReportRepository in the order the repository returns
 * them and opens a read-only screen for the tapped week. Entries are loaded once in onCreate, so
 * the list does not refresh while the activity stays alive. If the repository holds no entries, an
 * empty-state label is shown instead of the list. HistoryAdapter only renders rows and hands taps
 * back through its callback, which starts WeeklyReportReadOnlyActivity with the entry's weekId.
 */
package com.lornera.starbabyschedule.ui.weeklyreport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.WeeklyReportEntry
import com.lornera.starbabyschedule.data.repository.WeeklyReportRepository
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars

/**
 * 历史周报列表：只读展示，不可编辑。
 */
class WeeklyReportHistoryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_weekly_report_history)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        SystemBars.applySystemBarInsets(toolbar, true)
        toolbar.title = getString(R.string.weekly_report_history)
        toolbar.setNavigationOnClickListener { finish() }

        val rv = findViewById<RecyclerView>(R.id.rv_history)
        val empty = findViewById<TextView>(R.id.tv_empty)
        // One snapshot is taken here. Entries saved later appear only when the activity is
        // recreated.
        val entries = WeeklyReportRepository.all()
        // The empty label and the list are mutually exclusive. The adapter is attached only when
        // there is at least one entry.
        if (entries.isEmpty()) {
            empty.visibility = View.VISIBLE
            rv.visibility = View.GONE
        } else {
            empty.visibility = View.GONE
            rv.layoutManager = LinearLayoutManager(this)
            // The adapter stays independent of navigation. The activity decides what a tap does
            // and identifies the week by weekId.
            rv.adapter = HistoryAdapter(entries) { entry ->
                startActivity(WeeklyReportReadOnlyActivity.intent(this, entry.weekId))
            }
        }
    }

    private class HistoryAdapter(
        private val items: List<WeeklyReportEntry>,
        private val onClick: (WeeklyReportEntry) -> Unit
    ) : RecyclerView.Adapter<HistoryAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_weekly_history, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entry = items[position]
            holder.range.text = DateUtils.weekRangeText(entry.weekStartMs)
            // The preview is the first non-blank note, trimmed, checked in the order diet, rest,
            // highlight. For example, a blank diet note and a rest note of " slept well " preview
            // as "slept well".
            val preview = listOf(entry.dietNote, entry.restNote, entry.highlightNote)
                .map { it.trim() }
                .firstOrNull { it.isNotEmpty() }
            // This fallback applies when all three notes are blank after trimming.
            holder.summary.text = preview ?: holder.itemView.context.getString(R.string.weekly_report_no_summary)
            // The listener is set again on every bind so that a recycled row always opens its
            // current entry.
            holder.itemView.setOnClickListener { onClick(entry) }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up the two text views once per row view so binds can reuse them.
         */
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val range: TextView = view.findViewById(R.id.tv_range)
            val summary: TextView = view.findViewById(R.id.tv_summary)
        }
    }
}
