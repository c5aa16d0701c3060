package com.lornera.starbabyschedule.ui.special

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.SpecialRecord
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.SpecialRepository
import com.lornera.starbabyschedule.data.repository.SpecialStats
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.launch

/**
 * 特殊记录列表（分数 / 存钱罐 / 储值卡）：顶部三项 [SpecialStats] 统计，下方按日期倒序的记录；
 * 添加与点行进入 [SpecialEditActivity]。
 */
class SpecialListActivity : AppCompatActivity() {

    private lateinit var type: SpecialType
    private lateinit var adapter: SpecialRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unknown or missing type leaves nothing to show.
        type = SpecialType.fromName(intent.getStringExtra(EXTRA_TYPE)) ?: run { finish(); return }
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_special_list)
        SystemBars.applySystemBarInsets(findViewById<View>(R.id.top_bar), top = true)
        findViewById<TextView>(R.id.tv_title).setText(type.labelRes)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        adapter = SpecialRecordAdapter(type) { record ->
            startActivity(SpecialEditActivity.createIntent(this, type, record.id))
        }
        findViewById<RecyclerView>(R.id.rv_content).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<View>(R.id.btn_add).setOnClickListener {
            startActivity(SpecialEditActivity.createIntent(this, type, null))
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpecialRepository.records.collect { render() }
            }
        }
    }

    private fun render() {
        val records = SpecialRepository.byType(type).sortedByDescending { it.timestamp }
        bindStats(records)
        adapter.submit(records)
        findViewById<View>(R.id.tv_empty).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindStats(records: List<SpecialRecord>) {
        val stats: List<Pair<Int, String>> = when (type) {
            SpecialType.SCORE -> SpecialStats.score(records).let {
                listOf(
                    R.string.special_stat_avg_rate to formatNumber(it.averageRate * 100) + "%",
                    R.string.special_stat_max_score to formatNumber(it.maxScore),
                    R.string.special_stat_count to it.count.toString(),
                )
            }
            SpecialType.PIGGY -> SpecialStats.piggy(records).let {
                listOf(
                    R.string.special_stat_income to formatNumber(it.income),
                    R.string.special_stat_expense to formatNumber(it.expense),
                    R.string.special_stat_balance to formatNumber(it.balance),
                )
            }
            SpecialType.PREPAID -> SpecialStats.prepaid(records).let {
                listOf(
                    R.string.special_stat_total to formatNumber(it.total),
                    R.string.special_stat_used to formatNumber(it.used),
                    R.string.special_stat_remaining to formatNumber(it.remaining),
                )
            }
        }
        stats.forEachIndexed { i, (labelRes, value) ->
            findViewById<TextView>(STAT_LABEL_IDS[i]).setText(labelRes)
            findViewById<TextView>(STAT_VALUE_IDS[i]).text = value
        }
    }

    /** 列表行：标题、日期（及科目 / 备注）与右侧数值。 */
    private class SpecialRecordAdapter(
        private val type: SpecialType,
        private val onClick: (SpecialRecord) -> Unit
    ) : RecyclerView.Adapter<SpecialRecordAdapter.Holder>() {

        private var items: List<SpecialRecord> = emptyList()

        fun submit(newItems: List<SpecialRecord>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_special_record, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val record = items[position]
            val ctx = holder.itemView.context
            val date = DateUtils.dayKey(record.timestamp)
            when (type) {
                SpecialType.SCORE -> {
                    holder.title.text = record.title
                    val subject = ctx.getString(SpecialEditActivity.SUBJECTS[record.indexOf(SpecialRecord.M_SUBJECT_INDEX).coerceIn(SpecialEditActivity.SUBJECTS.indices)])
                    holder.summary.text = summaryOf(listOf(subject, date, record.content))
                    val score = formatNumber(record.metricOrZero(SpecialRecord.M_SCORE))
                    val full = record.metric(SpecialRecord.M_FULL_SCORE)?.takeIf { it > 0f }
                    holder.value.text = if (full != null) {
                        ctx.getString(R.string.special_row_score, score, formatNumber(full))
                    } else {
                        ctx.getString(R.string.special_row_score_only, score)
                    }
                }
                SpecialType.PIGGY -> {
                    holder.title.setText(SpecialEditActivity.CATEGORIES[record.indexOf(SpecialRecord.M_CATEGORY_INDEX).coerceIn(SpecialEditActivity.CATEGORIES.indices)])
                    holder.summary.text = summaryOf(listOf(date, record.content))
                    val amount = formatNumber(record.metricOrZero(SpecialRecord.M_AMOUNT))
                    // Same rule as SpecialStats: only 0 is income.
                    holder.value.text = if (record.indexOf(SpecialRecord.M_DIRECTION_INDEX) == SpecialRecord.DIRECTION_INCOME) {
                        ctx.getString(R.string.special_row_income, amount)
                    } else {
                        ctx.getString(R.string.special_row_expense, amount)
                    }
                }
                SpecialType.PREPAID -> {
                    holder.title.text = record.title
                    holder.summary.text = summaryOf(listOf(date, record.content))
                    val remaining = record.metricOrZero(SpecialRecord.M_TOTAL) - record.metricOrZero(SpecialRecord.M_USED)
                    holder.value.text = ctx.getString(R.string.special_row_remaining, formatNumber(remaining))
                }
            }
            holder.itemView.setOnClickListener { onClick(record) }
        }

        private fun summaryOf(parts: List<String>): String = parts.filter { it.isNotBlank() }.joinToString(" · ")

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.tv_special_title)
            val summary: TextView = itemView.findViewById(R.id.tv_special_summary)
            val value: TextView = itemView.findViewById(R.id.tv_special_value)
        }
    }

    companion object {
        private const val EXTRA_TYPE = "special_type"

        private val STAT_LABEL_IDS = intArrayOf(R.id.tv_stat_label_1, R.id.tv_stat_label_2, R.id.tv_stat_label_3)
        private val STAT_VALUE_IDS = intArrayOf(R.id.tv_stat_value_1, R.id.tv_stat_value_2, R.id.tv_stat_value_3)

        /** 传入类型名，由 [SpecialType.fromName] 读回。 */
        fun createIntent(context: Context, type: SpecialType): Intent =
            Intent(context, SpecialListActivity::class.java).putExtra(EXTRA_TYPE, type.name)

        /** 最多两位小数并去掉末尾的 0：95f 为 "95"，82.5f 为 "82.5"。 */
        internal fun formatNumber(value: Float): String =
            BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}
