/*
 * Covers the weekly report feature. It checks the tab's week switching and per-week metric tiles,
 * and the editor's rejection of empty notes and its save. It also checks the history list, which
 * opens a read-only page whose copy button fills the clipboard. A small host activity puts the
 * report fragment on screen alone. Records are placed relative to the Monday starts of this week
 * and last week, so each expected sum depends only on which week is shown. Each test saves its own
 * session before adding records.
 */
package com.lornera.starbabyschedule.ui.weeklyreport

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.WeeklyReportRepository
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hosts the weekly-report tab on its own, as MainActivity does under tab_album. */
class WeeklyReportHostActivity : AppCompatActivity() {
    /**
     * The app theme is set before super.onCreate so the fragment inflates with it. The fragment is
     * added only on a fresh create, because after recreation the fragment manager restores it and
     * adding it again would make a second copy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_BabySchedule)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, WeeklyReportFragment())
                .commitNow()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class WeeklyReportTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private val day = 24L * 3600 * 1000
    /**
     * thisWeek is the Monday start of the current week. lastWeek steps one day back from it and
     * takes that day's Monday.
     */
    private val thisWeek = DateUtils.startOfWeekMonday()
    private val lastWeek = DateUtils.startOfWeekMonday(thisWeek - day)

    /**
     * Stores one record with a single data key; getOrThrow fails the test if the add fails.
     */
    private fun record(type: RecordType, atMs: Long, key: String, value: Float) {
        RecordRepository.add(BabyRecord(type = type, timestamp = atMs, data = mapOf(key to value))).getOrThrow()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each tile is a container whose value text sits in tv_metric_value.
     */
    private fun Activity.tileValue(tileId: Int) =
        findViewById<View>(tileId).findViewById<TextView>(R.id.tv_metric_value).text.toString()

    @Test
    fun tabSwitchesWeeksWithoutFutureAndCountsThatWeeksRecords() {
        UserPrefs.saveSession("uweeklytab", "13800000002")
        record(RecordType.FEED, lastWeek + day, "amount", 120f)
        record(RecordType.FEED, lastWeek + 2 * day, "amount", 90f)
        record(RecordType.SLEEP, lastWeek + 3 * day, "duration", 90f)
        // One minute into this week, so this record counts for this week only.
        record(RecordType.FEED, thisWeek + 60_000, "amount", 200f)
        val host = Robolectric.buildActivity(WeeklyReportHostActivity::class.java).setup().get()

        assertEquals(DateUtils.weekRangeText(thisWeek), host.text(R.id.tv_week_range))
        // This week holds only the 200 feed, so the tile shows total 200 over 1 record.
        assertEquals(host.getString(R.string.weekly_report_metric_feed, 200, 1), host.tileValue(R.id.tile_feed))
        val next = host.findViewById<ImageView>(R.id.btn_week_next)
        // On the current week the next button is disabled, and clicking it leaves the range
        // unchanged.
        assertFalse(next.isEnabled)
        next.performClick()
        assertEquals(DateUtils.weekRangeText(thisWeek), host.text(R.id.tv_week_range))

        host.findViewById<ImageView>(R.id.btn_week_prev).performClick()
        assertEquals(DateUtils.weekRangeText(lastWeek), host.text(R.id.tv_week_range))
        // Last week's feeds 120 and 90 sum to 210 over 2 records. The sleep duration of 90 shows
        // as 1.5 (90 / 60), and all three records are counted.
        assertEquals(host.getString(R.string.weekly_report_metric_feed, 210, 2), host.tileValue(R.id.tile_feed))
        assertEquals(host.getString(R.string.weekly_report_metric_sleep, "1.5"), host.tileValue(R.id.tile_sleep))
        assertEquals(host.getString(R.string.weekly_report_metric_records, 3), host.tileValue(R.id.tile_records))
        // Once a past week is shown, next is enabled again.
        assertTrue(next.isEnabled)
    }

    @Test
    fun editorRejectsEmptyNotesSavesAndHistoryOpensTheCopyablePage() {
        UserPrefs.saveSession("uweeklyedit", "13800000003")
        record(RecordType.FEED, lastWeek + day, "amount", 100f)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The editor is opened for last week through its own intent helper.
        val editor = Robolectric.buildActivity(
            WeeklyReportEditActivity::class.java,
            WeeklyReportEditActivity.intent(caller, lastWeek),
        ).setup().get()
        val diet = editor.findViewById<TextInputEditText>(R.id.et_diet)
        // The diet note is prefilled from last week's single feed, so the default text uses the
        // count 1.
        assertEquals(editor.getString(R.string.weekly_report_default_diet, 1), diet.text.toString())

        // All three notes are set to spaces. Whitespace counts as empty, so this save must fail.
        listOf(R.id.et_diet, R.id.et_rest, R.id.et_highlight).forEach {
            editor.findViewById<TextInputEditText>(it).setText("  ")
        }
        editor.findViewById<TextView>(R.id.btn_save).performClick()
        // A failed save shows tv_validation and keeps the editor open.
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.tv_validation).visibility)
        assertEquals(editor.getString(R.string.weekly_report_validation_empty), editor.text(R.id.tv_validation))
        assertFalse(editor.isFinishing)

        // A single non-blank note is enough for the save to pass.
        diet.setText("辅食加了南瓜泥")
        editor.findViewById<TextView>(R.id.btn_save).performClick()
        assertTrue(editor.isFinishing)
        // The saved report is looked up by the week id of last week's Monday.
        val weekId = DateUtils.weekId(lastWeek)
        assertEquals("辅食加了南瓜泥", WeeklyReportRepository.findByWeekId(weekId)?.dietNote)

        val history = Robolectric.buildActivity(WeeklyReportHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_history)
        // The list is measured and laid out by hand at 1080 × 4000 so the RecyclerView creates its
        // row views; without a layout childCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Picks last week's row by its range text; first throws if no row matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_range).text.toString() == DateUtils.weekRangeText(lastWeek) }
        assertEquals("辅食加了南瓜泥", row.findViewById<TextView>(R.id.tv_summary).text.toString())
        // The click starts the read-only page, and its intent is then read from the history's
        // shadow.
        row.performClick()

        val readOnly = Robolectric.buildActivity(
            WeeklyReportReadOnlyActivity::class.java,
            shadowOf(history).nextStartedActivity,
        ).setup().get()
        assertEquals("辅食加了南瓜泥", readOnly.text(R.id.tv_diet))
        readOnly.findViewById<TextView>(R.id.btn_copy).performClick()
        // primaryClip!! fails the test if the copy put nothing on the clipboard.
        val clip = (readOnly.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val copied = clip.getItemAt(0).text.toString()
        // The copied text starts with the week range and contains both the feed metric line and
        // the note.
        assertTrue(copied.startsWith(DateUtils.weekRangeText(lastWeek)))
        assertTrue(copied.contains(readOnly.getString(R.string.weekly_report_metric_feed, 100, 1)))
        assertTrue(copied.contains("辅食加了南瓜泥"))
    }
}
