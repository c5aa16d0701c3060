package com.lornera.starbabyschedule.ui.widget

import android.view.MotionEvent
import android.view.View
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MonthCalendarViewTest {

    @Test
    fun tapsSelectMondayFirstCellsAndTurnTheMonthWithoutFiringOnSetup() {
        val view = MonthCalendarView(RuntimeEnvironment.getApplication())
        val picked = mutableListOf<String>()
        view.setOnDaySelected { picked += it }
        view.setSelectedDay("2024-01-01")
        assertEquals(emptyList<String>(), picked)

        val width = 700
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0)
        view.layout(0, 0, width, view.measuredHeight)
        val cellW = width / 7f
        val cellH = view.resources.getDimension(R.dimen.calendar_cell_height)
        fun tap(col: Int, row: Int) {
            val x = cellW * (col + 0.5f)
            val y = cellH * (row + 0.5f)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        }

        // '›' in the header row shows next month; its 1st sits in the first date row (row 2),
        // in the column of its weekday counted from Monday.
        val next = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }
        val firstMs =
            DateUtils.startOfYearMonth(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1)
        val firstCal = Calendar.getInstance().apply { timeInMillis = firstMs }
        val firstCol = (firstCal.get(Calendar.DAY_OF_WEEK) + 5) % 7
        tap(6, 0)
        tap(firstCol, 2)
        // The weekday row and a blank cell before the 1st pick nothing.
        tap(firstCol, 1)
        if (firstCol > 0) tap(firstCol - 1, 2)
        // The cell below the 1st is the 8th.
        tap(firstCol, 3)

        val eighthMs = firstMs + 7 * 24 * 3600_000L + 3600_000L
        assertEquals(listOf(DateUtils.dayKey(firstMs), DateUtils.dayKey(eighthMs)), picked)
    }
}
