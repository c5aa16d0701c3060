/*
 * Shows one stored weekly report read-only and lets the user copy it as plain text. Callers start
 * it with the intent built by the companion, which carries the week id. onCreate looks that id up
 * in WeeklyReportRepository and finishes at once if no entry comes back. Otherwise it puts the
 * week range in the toolbar and fills the metrics text and the three note views. The copy button
 * rebuilds the same title, metrics and notes in display order, puts them on the clipboard and
 * confirms with a snackbar.
 */
package com.lornera.starbabyschedule.ui.weeklyreport

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.WeeklyReportRepository
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars
import java.util.Locale

/** 只读周报阅读，支持一键复制文案 */
class WeeklyReportReadOnlyActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_WEEK_ID = "extra_week_id"

        fun intent(context: Context, weekId: String): Intent =
            Intent(context, WeeklyReportReadOnlyActivity::class.java)
                .putExtra(EXTRA_WEEK_ID, weekId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_weekly_report_readonly)

        // A missing extra becomes an empty id instead of null, so the lookup below always gets a
        // String; a null result from it is the only exit path.
        val weekId = intent.getStringExtra(EXTRA_WEEK_ID).orEmpty()
        // The return inside run leaves onCreate itself, so none of the views below are filled for
        // an unknown week.
        val entry = WeeklyReportRepository.findByWeekId(weekId) ?: run {
            finish()
            return
        }

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        SystemBars.applySystemBarInsets(toolbar, top = true)
        toolbar.title = DateUtils.weekRangeText(entry.weekStartMs)
        toolbar.setNavigationOnClickListener { finish() }

        val metrics = WeeklyReportRepository.metricsForWeek(entry.weekStartMs)
        // Each line ends with appendLine, so the last one leaves a trailing newline; trim removes
        // it before the text is shown.
        findViewById<TextView>(R.id.tv_metrics).text = buildString {
            // toInt drops any fractional part rather than rounding, e.g. 120.7 shows as 120.
            appendLine(getString(R.string.weekly_report_metric_feed, metrics.feedTotalMl.toInt(), metrics.feedTimes))
            appendLine(getString(R.string.weekly_report_metric_sleep, metrics.sleepHours.formatHours()))
            appendLine(getString(R.string.weekly_report_metric_records, metrics.recordCount))
            appendLine(getString(R.string.weekly_report_metric_photos, metrics.photoCount))
        }.trim()
        findViewById<TextView>(R.id.tv_diet).text = entry.dietNote
        findViewById<TextView>(R.id.tv_rest).text = entry.restNote
        findViewById<TextView>(R.id.tv_highlight).text = entry.highlightNote

        findViewById<TextView>(R.id.btn_copy).run {
            SystemBars.applySystemBarInsets(this, bottom = true, horizontal = true)
            setOnClickListener {
                // The metrics are read back from the view at click time, so the copy holds exactly
                // the lines that were displayed.
                val metricsText = this@WeeklyReportReadOnlyActivity.findViewById<TextView>(R.id.tv_metrics).text
                val shareText = buildString {
                    appendLine(toolbar.title)
                    appendLine(metricsText)
                    appendLine(entry.dietNote)
                    appendLine(entry.restNote)
                    // The last part uses append, so the copied text has no trailing newline.
                    append(entry.highlightNote)
                }
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("weekly", shareText))
                Snackbar.make(it, R.string.weekly_report_copied, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Values below 0.1, negatives included, show as "0" instead of "0.0"; others get one decimal,
     * e.g. 7.46f becomes "7.5".
     */
    private fun Float.formatHours(): String =
        if (this < 0.1f) "0" else String.format(Locale.CHINA, "%.1f", this)
}
