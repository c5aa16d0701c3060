/*
 * Checks the growth tab of the main screen against records seeded in setUp. It covers the week and
 * month summary card, the calendar's list for a tapped day, and the milestone card with its links.
 * setUp clears the store, signs in, adds a baby and places five records at fixed offsets from
 * today's start. Each test then opens the tab through openGrowth, which has to run before text()
 * because it assigns main and growth. The month count and the calendar tap depend on where today
 * falls in the month, so their expected values are worked out from the current date.
 */
package com.lornera.starbabyschedule.ui.growth

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ShellTestSupport.DAY_MS
import com.lornera.starbabyschedule.ShellTestSupport.addBaby
import com.lornera.starbabyschedule.ShellTestSupport.addRecord
import com.lornera.starbabyschedule.ShellTestSupport.freshStart
import com.lornera.starbabyschedule.ShellTestSupport.idle
import com.lornera.starbabyschedule.ShellTestSupport.launchMain
import com.lornera.starbabyschedule.ShellTestSupport.shownTab
import com.lornera.starbabyschedule.ShellTestSupport.showWindow
import com.lornera.starbabyschedule.ShellTestSupport.signIn
import com.lornera.starbabyschedule.data.model.Milestone
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.MilestoneRepository
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.ui.milestone.MilestoneLibraryActivity
import com.lornera.starbabyschedule.ui.special.SpecialListActivity
import com.lornera.starbabyschedule.ui.widget.MonthCalendarView
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView
import com.lornera.starbabyschedule.ui.widget.TimelineNodeView
import com.lornera.starbabyschedule.util.DateUtils
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The growth tab's period summary, calendar day list and milestone entry. */
@RunWith(RobolectricTestRunner::class)
class GrowthFragmentTest {

    /**
     * today is taken once when the test instance is built; every record time and expected value
     * below is an offset from this start of day.
     */
    private val today = DateUtils.startOfDay()
    private lateinit var main: MainActivity
    private lateinit var growth: View

    @Before
    fun setUp() {
        freshStart()
        signIn("u_growth")
        addBaby("小米", System.currentTimeMillis() - 200 * DAY_MS)
        // Three records fall today: feeds at 01:00 and 09:00 and a 150-minute sleep at 02:00. One
        // feed is ten days back and another forty days back. Forty days is more than any month's
        // length, so that last feed is outside both the week and the month. The ten-day feed is
        // always outside a Monday-based week.
        addRecord(RecordType.FEED, today + 9 * 3_600_000L, mapOf("amount" to 100f))
        addRecord(RecordType.FEED, today + 3_600_000L, mapOf("amount" to 100f))
        addRecord(RecordType.SLEEP, today + 2 * 3_600_000L, mapOf("duration" to 150f))
        addRecord(RecordType.FEED, today - 10 * DAY_MS, mapOf("amount" to 80f))
        addRecord(RecordType.FEED, today - 40 * DAY_MS, mapOf("amount" to 80f))
    }

    private fun openGrowth() {
        main = launchMain()
        main.selectTab(R.id.tab_growth)
        // The calendar tap below computes touch points from the calendar's width, so the tab is
        // read only after the window is shown.
        main.showWindow()
        growth = main.shownTab().requireView()
    }

    private fun text(id: Int): String = growth.findViewById<TextView>(id).text.toString()

    @Test
    fun summaryCountsTheWeekThenTheMonth() {
        openGrowth()
        val context = growth.context
        assertEquals(context.getString(R.string.growth_card_title, context.getString(R.string.growth_card_week)), text(R.id.tv_growth_card_title))
        // The week is the default period. Today's two feeds count and the feed ten days back does
        // not, while 150 minutes of sleep shows as 2.5 hours.
        assertEquals(context.getString(R.string.growth_card_feed_value, 2), text(R.id.tv_feed_count))
        assertEquals(context.getString(R.string.growth_card_sleep_value, "2.5"), text(R.id.tv_sleep_hours))
        val monday = DateUtils.startOfWeekMonday()
        // The range label runs Monday to Sunday of the current week, each written as a day key.
        val thisWeek = "${DateUtils.dayKey(monday)} - ${DateUtils.dayKey(monday + 6 * DAY_MS)}"
        assertEquals(thisWeek, text(R.id.tv_period_range))

        val segments = growth.findViewById<SegmentedControlView>(R.id.segment_period)
        // Child 1 of the segmented control is the month period.
        segments.getChildAt(1).performClick()
        idle(Duration.ofMillis(500)) // past the highlight's fade
        // The feed ten days ago falls in this month only when today is past the 10th.
        val inMonth = if (sameMonth(today - 10 * DAY_MS, today)) 1 else 0
        // On the 15th, the feed ten days back falls on the 5th, so the month shows 3 feeds. On the
        // 4th it falls in the previous month and the count stays at 2.
        assertEquals(context.getString(R.string.growth_card_feed_value, 2 + inMonth), text(R.id.tv_feed_count))
        assertEquals(context.getString(R.string.growth_card_title, context.getString(R.string.growth_card_month)), text(R.id.tv_growth_card_title))
        // Only the start of the month range is checked, as the first day of the current month.
        assertTrue(text(R.id.tv_period_range).startsWith(DateUtils.dayKey(DateUtils.startOfYearMonth(year(today), month(today)))))

        segments.getChildAt(0).performClick()
        idle(Duration.ofMillis(500))
        // Going back to segment 0 restores the week range.
        assertEquals(thisWeek, text(R.id.tv_period_range))
    }

    @Test
    fun aTappedCalendarDayListsItsRecords() {
        openGrowth()
        growth.findViewById<View>(R.id.btn_open_calendar).performClick()
        // The calendar is opened and the looper drained first, so tapDay works on a calendar that
        // is shown and laid out.
        idle()
        tapDay(growth.findViewById(R.id.calendar), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))

        val context = growth.context
        assertEquals(context.getString(R.string.growth_calendar_day_title, DateUtils.dayKey(today)), text(R.id.tv_selected_day_title))
        val rows = growth.findViewById<LinearLayout>(R.id.ll_selected_day_records)
        val lines = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        val feed = context.getString(RecordType.FEED.labelRes)
        val sleep = context.getString(RecordType.SLEEP.labelRes)
        // Records are listed by time, not by insertion order: the 09:00 feed was added first but
        // comes last. Each line is the HH:mm time, two spaces, then the type label.
        assertEquals(
            listOf("01:00  $feed", "02:00  $sleep", "09:00  $feed"),
            lines
        )
    }

    @Test
    fun milestoneCountShowsAchievedOnesAndEntriesOpenTheirScreens() {
        // getOrThrow makes a failed add fail the test here rather than at the count below.
        MilestoneRepository.add(Milestone(babyId = BabyRepository.currentId(), title = "第一次翻身")).getOrThrow()
        openGrowth()
        assertEquals(growth.context.getString(R.string.growth_card_milestone_value, 1), text(R.id.tv_milestone_count))
        val timeline = growth.findViewById<LinearLayout>(R.id.ll_timeline)
        // The one milestone added gives exactly one TimelineNodeView in the timeline.
        assertEquals(1, timeline.childCount)
        assertTrue(timeline.getChildAt(0) is TimelineNodeView)

        growth.findViewById<View>(R.id.tv_milestone_count).performClick()
        // Taking the next started intent consumes the library start, so the following check sees
        // only the special-list start.
        assertEquals(MilestoneLibraryActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        growth.findViewById<View>(R.id.btn_special_prepaid).performClick()
        val special = shadowOf(main).nextStartedActivity
        assertEquals(SpecialListActivity::class.java.name, special.component?.className)
        // The special list learns which type to show from a string extra holding the enum name.
        assertEquals(SpecialType.PREPAID.name, special.getStringExtra("special_type"))
    }

    /** A finger tap on the day's cell: two header rows, then weeks starting on Monday. */
    private fun tapDay(calendar: MonthCalendarView, dayOfMonth: Int) {
        // first is the first day of the displayed month.
        val first = Calendar.getInstance().apply { timeInMillis = DateUtils.startOfYearMonth(year(today), month(today)) }
        // Calendar numbers Sunday 1 through Saturday 7, and (dow + 5) % 7 maps Monday to 0 and
        // Sunday to 6, giving the number of blank cells before day 1. For example, a month
        // starting on Wednesday (4) has an offset of 2, so the 10th is cell 11: column 4 of week
        // row 1.
        val cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + dayOfMonth - 1
        val cellWidth = (calendar.width - calendar.paddingLeft - calendar.paddingRight) / 7f
        val cellHeight = calendar.resources.getDimension(R.dimen.calendar_cell_height)
        // Adding 0.5 cells puts the touch at the cell's centre, away from its edges.
        val x = calendar.paddingLeft + cellWidth * (cell % 7 + 0.5f)
        val y = calendar.paddingTop + cellHeight * (2 + cell / 7 + 0.5f)
        // DOWN and UP share one timestamp and one point, so the view sees a tap with no movement.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            calendar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        idle()
    }

    private fun year(ms: Long) = Calendar.getInstance().apply { timeInMillis = ms }.get(Calendar.YEAR)
    /**
     * month() returns 1 to 12, while Calendar.MONTH itself counts from 0.
     */
    private fun month(ms: Long) = Calendar.getInstance().apply { timeInMillis = ms }.get(Calendar.MONTH) + 1
    private fun sameMonth(a: Long, b: Long) = year(a) == year(b) && month(a) == month(b)
}
