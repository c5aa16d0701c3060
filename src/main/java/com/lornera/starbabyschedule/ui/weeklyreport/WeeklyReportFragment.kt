/*
 * Shows one Monday-to-Sunday week's feeding, sleep, record and photo totals plus its three written
 * notes, and lets the user step back through past weeks but never past the current one. The shared
 * state is weekStartMs, which the arrow buttons change through shiftWeek, the write button passes
 * to the editor and onSaveInstanceState persists across recreation. render reads fresh metrics and
 * the saved entry from WeeklyReportRepository on each call and rebinds every view, so it runs
 * after view creation, on each resume and after each week shift.
 */
package com.lornera.starbabyschedule.ui.weeklyreport

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.WeeklyReportRepository
import com.lornera.starbabyschedule.ui.widget.TabPromoCard
import com.lornera.starbabyschedule.util.DateUtils

import java.util.Calendar
import java.util.Locale

/**
 * 周报 Tab：展示某一自然周（周一至周日）的数据汇总与手写记录入口。
 */
class WeeklyReportFragment : Fragment() {

    /** 当前查看的周一 0 点（毫秒） */
    private var weekStartMs: Long = DateUtils.startOfWeekMonday()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_weekly_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getLong yields a primitive, so the current-week fallback applies only when there is no
        // saved bundle at all.
        weekStartMs = savedInstanceState?.getLong(KEY_WEEK_START)
            ?: DateUtils.startOfWeekMonday()

        val promoCard = view.findViewById<View>(R.id.tab_promo_card)
        TabPromoCard.bindImmersive(
            promoCard,
            R.drawable.img_tab_promo_album,
            R.string.tab_promo_weekly_title,
            R.string.tab_promo_weekly_subtitle
        )

        view.findViewById<ImageView>(R.id.btn_week_prev).setOnClickListener {
            shiftWeek(-1)
        }
        view.findViewById<ImageView>(R.id.btn_week_next).setOnClickListener {
            shiftWeek(1)
        }
        view.findViewById<TextView>(R.id.btn_write_report).setOnClickListener {
            // The editor receives the week being displayed at click time, not the week that was
            // shown when the listener was set.
            startActivity(WeeklyReportEditActivity.intent(requireContext(), weekStartMs))
        }
        view.findViewById<TextView>(R.id.btn_history).setOnClickListener {
            startActivity(Intent(requireContext(), WeeklyReportHistoryActivity::class.java))
        }

        render(view)
    }

    override fun onResume() {
        super.onResume()
        // Rerendering on resume makes notes saved in the editor appear as soon as the user
        // returns; view is null if the fragment resumes without a view.
        view?.let { render(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the viewed week across rotation; onViewCreated reads it back.
        outState.putLong(KEY_WEEK_START, weekStartMs)
    }

    /**
     * Moves by delta * 7 days and then renormalises to a Monday through DateUtils, so with delta =
     * -1 the new value is the Monday of the week before.
     */
    private fun shiftWeek(delta: Int) {
        val cal = Calendar.getInstance(Locale.CHINA)
        cal.timeInMillis = weekStartMs
        cal.add(Calendar.DATE, delta * 7)
        val candidate = DateUtils.startOfWeekMonday(cal.timeInMillis)
        // 允许查看当前周；未来周不允许
        val currentWeek = DateUtils.startOfWeekMonday()
        // Only forward moves are checked, so going back has no limit; this repeats the disabled
        // next button in render as a second guard.
        if (delta > 0 && candidate > currentWeek) return
        weekStartMs = candidate
        view?.let { render(it) }
    }

    private fun render(root: View) {
        val metrics = WeeklyReportRepository.metricsForWeek(weekStartMs)
        val weekId = DateUtils.weekId(weekStartMs)
        val entry = WeeklyReportRepository.findByWeekId(weekId)

        val cal = Calendar.getInstance(Locale.CHINA)
        cal.timeInMillis = weekStartMs
        // The week number follows the week rules of a Locale.CHINA calendar, not the device
        // locale.
        val weekOfYear = cal.get(Calendar.WEEK_OF_YEAR)

        root.findViewById<TextView>(R.id.tv_week_title).text =
            getString(R.string.weekly_report_week_label, weekOfYear)
        root.findViewById<TextView>(R.id.tv_week_range).text =
            DateUtils.weekRangeText(weekStartMs)

        // feedTotalMl is truncated, so 850.7 ml shows as 850.
        bindMetricTile(
            root,
            R.id.tile_feed,
            getString(R.string.weekly_metric_feed_label),
            getString(
                R.string.weekly_report_metric_feed,
                metrics.feedTotalMl.toInt(),
                metrics.feedTimes
            )
        )
        bindMetricTile(
            root,
            R.id.tile_sleep,
            getString(R.string.weekly_metric_sleep_label),
            getString(R.string.weekly_report_metric_sleep, formatHours(metrics.sleepHours))
        )
        bindMetricTile(
            root,
            R.id.tile_records,
            getString(R.string.weekly_metric_records_label),
            getString(R.string.weekly_report_metric_records, metrics.recordCount)
        )
        bindMetricTile(
            root,
            R.id.tile_photos,
            getString(R.string.weekly_metric_photos_label),
            getString(R.string.weekly_report_metric_photos, metrics.photoCount)
        )

        // One placeholder text and dimmed colour are shared by all three note fields when they
        // have no content.
        val empty = getString(R.string.weekly_report_no_summary)
        val emptyColor = ContextCompat.getColor(requireContext(), R.color.text_tertiary)
        bindNote(root, R.id.tv_summary_diet, entry?.dietNote, empty, emptyColor)
        bindNote(root, R.id.tv_summary_rest, entry?.restNote, empty, emptyColor)
        bindNote(root, R.id.tv_summary_highlight, entry?.highlightNote, empty, emptyColor)

        // The button label changes depending on whether this week already has a saved entry.
        root.findViewById<TextView>(R.id.btn_write_report).text =
            if (entry == null) getString(R.string.weekly_report_write_first)
            else getString(R.string.weekly_report_write)

        root.findViewById<ImageView>(R.id.btn_week_next).apply {
            // The >= check also covers any week later than the current one, so next stays disabled
            // and dimmed there.
            val atCurrent = weekStartMs >= DateUtils.startOfWeekMonday()
            isEnabled = !atCurrent
            alpha = if (atCurrent) 0.35f else 1f
        }
    }

    private fun bindMetricTile(root: View, tileId: Int, label: String, value: String) {
        val tile = root.findViewById<View>(tileId)
        tile.findViewById<TextView>(R.id.tv_metric_label).text = label
        tile.findViewById<TextView>(R.id.tv_metric_value).text = value
    }

    /**
     * Null, empty and whitespace-only notes all show the placeholder. The colour is set in both
     * branches because the same TextView is reused across renders and may still carry the
     * placeholder colour.
     */
    private fun bindNote(root: View, viewId: Int, text: String?, empty: String, emptyColor: Int) {
        val tv = root.findViewById<TextView>(viewId)
        val value = text?.trim().orEmpty()
        if (value.isEmpty()) {
            tv.text = empty
            tv.setTextColor(emptyColor)
        } else {
            tv.text = value
            tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
        }
    }

    /**
     * Values under 0.1 show as "0" instead of "0.0" or "0.1". For example, 0.05 gives "0" and 7.46
     * gives "7.5".
     */
    private fun formatHours(hours: Float): String =
        if (hours < 0.1f) "0" else String.format(Locale.CHINA, "%.1f", hours)

    companion object {
        private const val KEY_WEEK_START = "key_week_start"
    }
}
