/*
 * Checks the figures on the home tab against records seeded in setUp. These are the overview
 * cards, progress ring, status card, recent list and latest measure. The tests also cover the week
 * calendar's day summary, the tip carousel, the quick-record order and the vaccine countdown.
 * setUp clears the store, signs in, adds a boy about 40 days old and five records a few minutes
 * after today's start. Each test calls launchHome, which has to run before text() because it
 * assigns home. drag() feeds ItemTouchHelper a real gesture so that the saved quick order can be
 * checked across two launches.
 */
package com.lornera.starbabyschedule.ui.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ShellTestSupport.DAY_MS
import com.lornera.starbabyschedule.ShellTestSupport.addBaby
import com.lornera.starbabyschedule.ShellTestSupport.addRecord
import com.lornera.starbabyschedule.ShellTestSupport.freshStart
import com.lornera.starbabyschedule.ShellTestSupport.idle
import com.lornera.starbabyschedule.ShellTestSupport.launchMain
import com.lornera.starbabyschedule.ShellTestSupport.shownTab
import com.lornera.starbabyschedule.ShellTestSupport.signIn
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.SeedData
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.data.repository.VaccinePlanRepository
import com.lornera.starbabyschedule.ui.record.descendants
import com.lornera.starbabyschedule.ui.widget.DayProgressRingView
import com.lornera.starbabyschedule.ui.widget.QuickRecordGridView
import com.lornera.starbabyschedule.ui.widget.WeekCalendarRowView
import com.lornera.starbabyschedule.util.DateUtils
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home page's figures, computed from today's stored records and the current baby. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * today is taken once per test instance; every record time is an offset from this start of
     * day.
     */
    private val today = DateUtils.startOfDay()
    private lateinit var home: View

    @Before
    fun setUp() {
        freshStart()
        signIn("u_home")
        // A born-40-days-ago boy (half a day later, so whole-day countdowns do not sit on a boundary).
        addBaby("小米", System.currentTimeMillis() - 40 * DAY_MS + DAY_MS / 2)
        // The five records sit one minute apart just after midnight, so all count as today. They
        // are feeds of 120 and 90, a 90-minute sleep, a diary entry, and a measure of 55 cm and
        // 4.5 kg.
        addRecord(RecordType.FEED, today + 60_000, mapOf("amount" to 120f))
        addRecord(RecordType.FEED, today + 120_000, mapOf("amount" to 90f))
        addRecord(RecordType.SLEEP, today + 180_000, mapOf("duration" to 90f))
        addRecord(RecordType.DIARY, today + 240_000, content = "第一次翻身")
        addRecord(RecordType.GROWTH, today + 300_000, mapOf("height" to 55f, "weight" to 4.5f))
    }

    /**
     * also stores the view in home, so text() and cardSummary() read from the latest launch.
     */
    private fun launchHome(): View = launchMain().shownTab().requireView().also { home = it }

    private fun text(id: Int, root: View = home): String = root.findViewById<TextView>(id).text.toString()

    /**
     * Reads the tv_card_summary text of the card at the given index inside a container.
     */
    private fun cardSummary(containerId: Int, index: Int): String =
        text(R.id.tv_card_summary, home.findViewById<LinearLayout>(containerId).getChildAt(index))

    @Test
    fun overviewRingAndLatestMeasureFollowTodaysRecords() {
        launchHome()
        val context = home.context
        // The two feeds total 120 + 90 = 210 in the feed card.
        assertEquals(context.getString(R.string.home_card_feed_summary, 2, 210), cardSummary(R.id.ll_overview, 0))
        assertEquals(context.getString(R.string.home_card_sleep_summary, 90), cardSummary(R.id.ll_overview, 1))
        // The diary card shows the diary entry's content as its summary.
        assertEquals("第一次翻身", cardSummary(R.id.ll_overview, 2))

        // The ring reports 3 completed, and its centre label shows the same number.
        assertEquals(3, home.findViewById<DayProgressRingView>(R.id.ring_progress).completed)
        assertEquals(context.getString(R.string.home_progress_value, 3), text(R.id.tv_progress_center))

        // The status card: two feeds, 90 minutes of sleep as 1.5 hours, and all five records of today.
        assertEquals(context.getString(R.string.home_status_feed_done, 2), text(R.id.tv_status_feed))
        assertEquals(context.getString(R.string.home_status_sleep_done, "1.5"), text(R.id.tv_status_sleep))
        assertEquals(context.getString(R.string.home_status_records_done, 5), text(R.id.tv_status_reminder))
        // The recent list's sleep row keeps the half hour too.
        val summaries = home.findViewById<View>(R.id.rv_recent).descendants<TextView>()
            .filter { it.id == R.id.tv_record_summary }.map { it.text.toString() }
        // summaries is passed as the failure message, so a failure prints every summary that was
        // found.
        assertTrue(summaries.toString(), "睡眠 1.5 小时" in summaries)

        // 55 cm and 4.5 kg are both above the 0-6 month range for a boy.
        assertEquals("55 cm · 4.5 kg", text(R.id.tv_scale_latest_value))
        assertEquals(context.getString(R.string.scale_band_high), text(R.id.tv_scale_latest_band))
    }

    @Test
    fun weekCalendarDaySummaryShowsTheChosenDay() {
        // Another day of this week than today: Monday, or Tuesday when today is Monday.
        val monday = DateUtils.startOfWeekMonday()
        // If today is Wednesday, chosen is Monday, child 0; if today is Monday, chosen is Tuesday,
        // child 1.
        val chosen = if (monday == today) monday + DAY_MS else monday
        addRecord(RecordType.FEED, chosen + 8 * 3_600_000L, mapOf("amount" to 60f))
        launchHome()
        val context = home.context

        val calendar = home.findViewById<WeekCalendarRowView>(R.id.week_calendar)
        // The week row's children are indexed from Monday, so the chosen day's offset from Monday
        // picks its cell.
        calendar.getChildAt(((chosen - monday) / DAY_MS).toInt()).performClick()
        idle()
        assertEquals(
            context.getString(R.string.home_week_day_title, DateUtils.weekdayShort(chosen)),
            text(R.id.tv_selected_day_title)
        )
        // Only the added 08:00 feed of 60 falls on the chosen day, since all five setUp records
        // are today's.
        assertEquals(context.getString(R.string.home_day_summary_feed, 1, 60), cardSummary(R.id.ll_day_summary_cards, 0))
        // No sleep that day, so the sleep card is the empty one.
        assertEquals(context.getString(R.string.home_day_empty_card), cardSummary(R.id.ll_day_summary_cards, 1))
    }

    @Test
    fun nextTipMovesTheCarouselOn() {
        launchHome()
        val before = text(R.id.tv_daily_tip)
        home.findViewById<View>(R.id.btn_next_tip).performClick()
        idle()
        val after = text(R.id.tv_daily_tip)
        assertNotEquals(before, after)
        // The tip shown has to be the seeded tip at the index now held in settings, so the button
        // advances tipIndex and the text follows it.
        assertEquals(SeedData.dailyTips[SettingsRepository.tipIndex.value], after)
    }

    @Test
    fun aDraggedQuickOrderIsKeptForTheNextVisit() {
        launchHome()
        val grid = home.findViewById<QuickRecordGridView>(R.id.quick_grid)
        val before = grid.currentOrder()
        drag(grid, from = 0, to = 1)
        // Dragging item 0 onto item 1 swaps the first two and keeps the rest; for example, [A, B,
        // C] becomes [B, A, C].
        val expected = listOf(before[1], before[0]) + before.drop(2)
        assertEquals(expected, SettingsRepository.quickOrder.value)

        // A second launch reads the saved order back, and the first quick chip follows the same
        // order.
        launchHome()
        assertEquals(expected, home.findViewById<QuickRecordGridView>(R.id.quick_grid).currentOrder())
        val firstChip = home.findViewById<ChipGroup>(R.id.chip_quick_types).getChildAt(0) as Chip
        assertEquals(home.context.getString(expected[0].labelRes), firstChip.text.toString())
    }

    @Test
    fun vaccineCountdownNamesTheNextPendingDose() {
        // Back to the preset plan, then the three doses due at birth and at one month are done.
        VaccinePlanRepository.all().forEach {
            // Marking and then clearing every code leaves no dose done before the three below are
            // marked.
            VaccinePlanRepository.markDone(it.code)
            VaccinePlanRepository.clearDone(it.code)
        }
        listOf("bcg", "hepb1", "hepb2").forEach { VaccinePlanRepository.markDone(it) }
        launchHome()

        // This is the same birth time as in setUp, and the dose is due two months after birth. If
        // those two months span 61 days, due is about 21.5 days away and the division gives 21.
        val birth = System.currentTimeMillis() - 40 * DAY_MS + DAY_MS / 2
        val due = Calendar.getInstance(Locale.CHINA).apply {
            timeInMillis = birth
            add(Calendar.MONTH, 2)
        }.timeInMillis
        val days = ((due - System.currentTimeMillis()) / DAY_MS).toInt()
        assertEquals("脊灰疫苗 1 · 还有 $days 天", text(R.id.tv_vaccine_next))
    }

    /** Long-press drag as ItemTouchHelper sees it: down, drag start, moves past the target, up. */
    private fun drag(grid: QuickRecordGridView, from: Int, to: Int) {
        // ItemTouchHelper attaches itself to a RecyclerView as an item decoration, so the grid's
        // first decoration is taken as the helper.
        val helper = grid.getItemDecorationAt(0) as ItemTouchHelper
        val fromView = grid.layoutManager!!.findViewByPosition(from)!!
        val toView = grid.layoutManager!!.findViewByPosition(to)!!
        val startX = fromView.left + fromView.width / 2f
        val y = fromView.top + fromView.height / 2f
        // endX sits 4 px past the target's centre, so the drag ends beyond that centre.
        val endX = toView.left + toView.width / 2f + 4f
        val downTime = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
            grid.dispatchTouchEvent(event)
            // Each event is recycled once it has been dispatched.
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, startX)
        // The drag is started directly after DOWN instead of waiting for a long press.
        helper.startDrag(grid.getChildViewHolder(fromView))
        (1..4).forEach { step -> send(MotionEvent.ACTION_MOVE, startX + (endX - startX) * step / 4) }
        send(MotionEvent.ACTION_UP, endX)
        // Idling for a second lets the drop animation and the saved order finish before the caller
        // checks.
        idle(Duration.ofSeconds(1))
    }
}
