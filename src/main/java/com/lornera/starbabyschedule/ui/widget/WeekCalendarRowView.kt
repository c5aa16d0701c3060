/*
 * Shows one Monday-to-Sunday week as seven equal-width cells, each with a weekday label, a day
 * number and a selection bar. Init builds the cells once, and then setWeekContaining fills them
 * for the week around an anchor time and selects the anchor's day. A tap on a cell updates
 * selectedDayMs, redraws the highlight and reports the day through onDaySelected. The cells list
 * and selectedDayMs are declared above init, so they are initialized before init uses them.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 周一至周日日期行，点击日期选中该日，并回调当日 00:00 毫秒。
 */
class WeekCalendarRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    data class CellViews(
        val root: LinearLayout,
        val weekday: TextView,
        val day: TextView,
        val indicator: View,
    )

    private val cells = mutableListOf<CellViews>()

    /**
     * Only taps and setWeekContaining change this value, and it starts as DateUtils.startOfDay()
     * called with no argument.
     */
    var selectedDayMs: Long = DateUtils.startOfDay()
        private set

    /**
     * This callback fires only on taps, never from setWeekContaining.
     */
    var onDaySelected: ((Long) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        weightSum = 7f
        repeat(7) { buildCell() }
        setWeekContaining(selectedDayMs)
    }

    private fun buildCell() {
        val cell = LinearLayout(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            setPadding(pad, pad, pad, pad)
            isClickable = true
            isFocusable = true
        }
        val weekdayTv = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Caption)
        }
        val dayTv = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Body)
            gravity = Gravity.CENTER
        }
        val indicator = View(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.spacing_xxs),
            ).apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.spacing_xs)
            }
            setBackgroundResource(R.drawable.bg_week_selected_bar)
            // INVISIBLE keeps the bar's height, so cells do not change size when the selection
            // moves.
            visibility = INVISIBLE
        }
        cell.addView(weekdayTv)
        cell.addView(dayTv)
        cell.addView(indicator)
        addView(cell)
        cells.add(CellViews(cell, weekdayTv, dayTv, indicator))
    }

    fun setWeekContaining(anchorMs: Long) {
        val mondayMs = DateUtils.startOfWeekMonday(anchorMs)
        val cal = Calendar.getInstance(Locale.CHINA).apply { timeInMillis = mondayMs }
        // Each element reads the calendar and then advances it one day, which puts Monday at index
        // 0 and Sunday at index 6. Adding calendar days rolls over month ends, so a Monday on the
        // 29th of a 30-day month gives 29, 30, 1, 2, 3, 4, 5.
        val dayTimes = MutableList(7) { cal.timeInMillis.also { cal.add(Calendar.DAY_OF_MONTH, 1) } }
        cells.forEachIndexed { index, cv ->
            val t = dayTimes[index]
            cv.weekday.text = DateUtils.weekdayShort(t)
            cv.day.text = SimpleDateFormat("d", Locale.CHINA).format(t)
            // Listeners are replaced on every call and capture this week's dayTimes, so a tap
            // refreshes against the week currently shown.
            cv.root.setOnClickListener {
                selectedDayMs = DateUtils.startOfDay(t)
                refreshSelection(dayTimes)
                onDaySelected?.invoke(selectedDayMs)
            }
        }
        // The anchor may be any day of the week, and no callback fires here.
        selectedDayMs = DateUtils.startOfDay(anchorMs)
        refreshSelection(dayTimes)
    }

    private fun refreshSelection(dayTimes: List<Long>) {
        cells.forEachIndexed { index, cv ->
            val dayMs = dayTimes[index]
            val isSelected = DateUtils.isSameDay(dayMs, selectedDayMs)
            cv.indicator.visibility = if (isSelected) VISIBLE else INVISIBLE
            val colorRes = if (isSelected) R.color.brand_primary else R.color.text_primary
            cv.day.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }
}
