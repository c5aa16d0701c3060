/*
 * Lets the user write or edit the notes of one week's report, identified by the week-start time
 * passed in the intent. On creation it shows that week's metrics from WeeklyReportRepository as a
 * row of caption chips, then fills three text fields either from the stored report for the week or
 * from default texts built from the same metrics. Saving trims the fields, refuses when all three
 * are empty, writes one WeeklyReportEntry for the week, confirms with a toast and closes. Both the
 * weekly lookup and the save key the report by DateUtils.weekId of the same week-start time.
 */
package com.lornera.starbabyschedule.ui.weeklyreport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.WeeklyReportEntry
import com.lornera.starbabyschedule.data.repository.WeeklyReportRepository
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars
import java.util.Locale

class WeeklyReportEditActivity : AppCompatActivity() {

    /**
     * Set in onCreate and used by bindMetrics, prefillFields and save, so it must be assigned
     * before those run.
     */
    private var weekStartMs: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_weekly_report_edit)

        // Without the extra, the screen falls back to DateUtils.startOfWeekMonday() as its week.
        weekStartMs = intent.getLongExtra(EXTRA_WEEK_START, DateUtils.startOfWeekMonday())

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        SystemBars.applySystemBarInsets(toolbar, top = true)
        toolbar.title = DateUtils.weekRangeText(weekStartMs)
        toolbar.setNavigationOnClickListener { finish() }

        SystemBars.applySystemBarInsets(findViewById<View>(R.id.footer_save), bottom = true, horizontal = true)

        // Both steps read metricsForWeek on their own; prefillFields also needs the views already
        // inflated by setContentView.
        bindMetrics()
        prefillFields()

        findViewById<TextView>(R.id.btn_save).setOnClickListener { save() }
    }

    private fun bindMetrics() {
        val container = findViewById<LinearLayout>(R.id.ll_metric_capsules)
        // Old chips are cleared first, so calling this again replaces the row instead of appending
        // a second set.
        container.removeAllViews()
        val metrics = WeeklyReportRepository.metricsForWeek(weekStartMs)

        // Four chips in fixed order: feed, sleep, record count, photo count; feed millilitres are
        // truncated by toInt, so 850.9 shows as 850.
        val labels = listOf(
            getString(R.string.weekly_report_metric_feed, metrics.feedTotalMl.toInt(), metrics.feedTimes),
            getString(R.string.weekly_report_metric_sleep, formatHours(metrics.sleepHours)),
            getString(R.string.weekly_report_metric_records, metrics.recordCount),
            getString(R.string.weekly_report_metric_photos, metrics.photoCount)
        )

        for (text in labels) {
            // Each chip is a plain TextView with equal padding on all sides and a trailing margin
            // that spaces it from the next chip.
            val capsule = TextView(this).apply {
                this.text = text
                TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Caption)
                setBackgroundResource(R.drawable.bg_chip_normal)
                setPadding(
                    resources.getDimensionPixelSize(R.dimen.spacing_sm),
                    resources.getDimensionPixelSize(R.dimen.spacing_sm),
                    resources.getDimensionPixelSize(R.dimen.spacing_sm),
                    resources.getDimensionPixelSize(R.dimen.spacing_sm)
                )
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = resources.getDimensionPixelSize(R.dimen.spacing_sm)
                }
            }
            container.addView(capsule)
        }
    }

    /**
     * A stored report for the week wins over defaults; only when none exists are the fields seeded
     * with texts built from feed times and sleep hours.
     */
    private fun prefillFields() {
        val weekId = DateUtils.weekId(weekStartMs)
        val existing = WeeklyReportRepository.findByWeekId(weekId)
        val metrics = WeeklyReportRepository.metricsForWeek(weekStartMs)

        val diet = findViewById<TextInputEditText>(R.id.et_diet)
        val rest = findViewById<TextInputEditText>(R.id.et_rest)
        val highlight = findViewById<TextInputEditText>(R.id.et_highlight)

        if (existing != null) {
            diet.setText(existing.dietNote)
            rest.setText(existing.restNote)
            highlight.setText(existing.highlightNote)
        } else {
            diet.setText(getString(R.string.weekly_report_default_diet, metrics.feedTimes))
            rest.setText(getString(R.string.weekly_report_default_rest, formatHours(metrics.sleepHours)))
            highlight.setText(getString(R.string.weekly_report_default_highlight))
        }
    }

    /**
     * Each note is read, trimmed and turned into an empty string when the field has no text.
     */
    private fun save() {
        val dietNote = findViewById<TextInputEditText>(R.id.et_diet).text?.toString()?.trim().orEmpty()
        val restNote = findViewById<TextInputEditText>(R.id.et_rest).text?.toString()?.trim().orEmpty()
        val highlightNote = findViewById<TextInputEditText>(R.id.et_highlight).text?.toString()?.trim().orEmpty()

        val validation = findViewById<TextView>(R.id.tv_validation)
        // Saving goes ahead if at least one of the three trimmed notes has text; otherwise the
        // error line is shown and nothing is written.
        if (dietNote.isEmpty() && restNote.isEmpty() && highlightNote.isEmpty()) {
            validation.visibility = View.VISIBLE
            validation.setText(R.string.weekly_report_validation_empty)
            return
        }

        // Hides any error left from an earlier failed attempt.
        validation.visibility = View.GONE

        // The stored report is looked up again at save time, and its id, when one exists, is
        // carried into the new entry for the same week.
        val weekId = DateUtils.weekId(weekStartMs)
        val existing = WeeklyReportRepository.findByWeekId(weekId)
        WeeklyReportRepository.save(
            WeeklyReportEntry(
                id = existing?.id.orEmpty(),
                weekId = weekId,
                weekStartMs = weekStartMs,
                dietNote = dietNote,
                restNote = restNote,
                highlightNote = highlightNote
            )
        )

        Toast.makeText(this, R.string.weekly_report_saved, Toast.LENGTH_SHORT).show()
        // The activity closes only after a successful save; a validation failure leaves it open.
        finish()
    }

    /**
     * Values below 0.1 print as "0"; others print with one decimal, for example 2.46 becomes
     * "2.5".
     */
    private fun formatHours(hours: Float): String =
        if (hours < 0.1f) "0" else String.format(Locale.CHINA, "%.1f", hours)

    companion object {
        private const val EXTRA_WEEK_START = "extra_week_start"

        // Returns the intent without starting it, so the caller chooses how to launch the screen.
        fun intent(context: Context, weekStartMs: Long): Intent {
            return Intent(context, WeeklyReportEditActivity::class.java)
                .putExtra(EXTRA_WEEK_START, weekStartMs)
        }
    }
}
