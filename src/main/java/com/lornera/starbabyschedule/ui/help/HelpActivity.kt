/*
 * Builds a help screen of two collapsible question-and-answer groups from fixed pairs of string
 * resources. onCreate sets up the top bar and section headers, then addFaqs inflates one row per
 * pair into each group's container. Tapping a row flips it through setExpanded. The answer's
 * visibility is the only record of whether a row is open, so the rows are rebuilt collapsed
 * whenever onCreate runs again.
 */
package com.lornera.starbabyschedule.ui.help

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.databinding.ItemHelpFaqBinding
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView
import com.lornera.starbabyschedule.util.SystemBars

/**
 * 使用帮助：「快速上手」与「常见问题」两组问答，点问题展开或收起答案。
 */
class HelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_help)
        SystemBars.applySystemBarInsets(findViewById<View>(R.id.top_bar), top = true)
        findViewById<TextView>(R.id.tv_title).setText(R.string.help_title)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<SectionHeaderView>(R.id.header_start).setTitle(getString(R.string.help_group_start))
        findViewById<SectionHeaderView>(R.id.header_faq).setTitle(getString(R.string.help_group_faq))
        addFaqs(findViewById(R.id.ll_group_start), START_FAQS)
        addFaqs(findViewById(R.id.ll_group_faq), COMMON_FAQS)
    }

    /**
     * Rows are appended in list order, so a pair list's order is the order on screen; each pair
     * holds the question resource first and the answer second.
     */
    private fun addFaqs(container: LinearLayout, faqs: List<Pair<Int, Int>>) {
        faqs.forEach { (question, answer) ->
            val row = ItemHelpFaqBinding.inflate(layoutInflater, container, false)
            row.tvQuestion.setText(question)
            row.tvAnswer.setText(answer)
            // Every answer starts collapsed.
            setExpanded(row, false)
            // The new state comes from the answer's current visibility, so a visible answer
            // collapses and a gone one expands.
            row.root.setOnClickListener { setExpanded(row, row.tvAnswer.visibility != View.VISIBLE) }
            container.addView(row.root)
        }
    }

    /** 展开时箭头朝上，无障碍描述同步为下一步操作。 */
    private fun setExpanded(row: ItemHelpFaqBinding, expanded: Boolean) {
        row.tvAnswer.visibility = if (expanded) View.VISIBLE else View.GONE
        row.ivArrow.rotation = if (expanded) 180f else 0f
        // When expanded, the description names collapsing, which is what a tap would now do, and
        // the other way round when collapsed.
        row.ivArrow.contentDescription = getString(if (expanded) R.string.help_collapse else R.string.help_expand)
    }

    private companion object {
        /** 问题与答案的字符串成对排列，按展示顺序。 */
        val START_FAQS: List<Pair<Int, Int>> = listOf(
            R.string.help_q_first_record to R.string.help_a_first_record,
            R.string.help_q_progress to R.string.help_a_progress,
            R.string.help_q_age to R.string.help_a_age,
            R.string.help_q_milestone to R.string.help_a_milestone,
        )
        val COMMON_FAQS: List<Pair<Int, Int>> = listOf(
            R.string.help_q_multi_baby to R.string.help_a_multi_baby,
            R.string.help_q_offline to R.string.help_a_offline,
            R.string.help_q_photos to R.string.help_a_photos,
            R.string.help_q_privacy to R.string.help_a_privacy,
        )
    }
}
