/*
 * Derives every boundary from startOfDay and Calendar arithmetic in the default time zone, and
 * formats with SimpleDateFormat under Locale.CHINA. The week helpers all pass their input through
 * startOfWeekMonday, so any moment inside a week yields the same start, end, id and range.
 */
package com.lornera.starbabyschedule.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具：本地时区的日 / 周 / 月边界与展示文案。
 *
 * 区间一律左闭右开；周从周一 0 点开始，与系统区域设置的"每周第一天"无关。
 */
object DateUtils {

    /**
     * Fixed 24-hour span used by daysBetween. That method rounds because a day across a
     * daylight-saving change lasts 23 or 25 hours: 23/24 rounds to 1.
     */
    private const val DAY_MS = 24L * 60 * 60 * 1000
    private val WEEKDAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * A fresh Calendar on each call; none is shared between callers.
     */
    private fun calendarAt(ms: Long): Calendar = Calendar.getInstance().apply { timeInMillis = ms }

    /**
     * A new formatter is built on each call, so no formatter instance is shared.
     */
    private fun format(pattern: String, ms: Long): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(ms))

    /** 当天 0 点。 */
    fun startOfDay(ms: Long = System.currentTimeMillis()): Long = calendarAt(ms).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** 下一天 0 点（按日历加一天，夏令时也准确）。 */
    fun startOfNextDay(ms: Long): Long = calendarAt(startOfDay(ms)).apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

    /** 所在周的周一 0 点；对周一 0 点再调用结果不变。 */
    fun startOfWeekMonday(ms: Long = System.currentTimeMillis()): Long {
        val cal = calendarAt(startOfDay(ms))
        // DAY_OF_WEEK: Sunday = 1 ... Saturday = 7, so Sunday steps back six days.
        val back = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7
        // Wednesday is 4, so back is (4 + 5) % 7 = 2 days; Monday is 2 and gives 0.
        cal.add(Calendar.DAY_OF_MONTH, -back)
        return cal.timeInMillis
    }

    /** 下周一 0 点（不含）。 */
    fun endOfWeekExclusive(weekStartMs: Long): Long =
        calendarAt(startOfWeekMonday(weekStartMs)).apply { add(Calendar.DAY_OF_MONTH, 7) }.timeInMillis

    /** month 取 1..12。 */
    fun startOfYearMonth(year: Int, month: Int): Long = Calendar.getInstance().apply {
        // clear drops the current time, including milliseconds, which the six-field set below does
        // not touch.
        clear()
        set(year, month - 1, 1, 0, 0, 0)
    }.timeInMillis

    /** 日期键 yyyy-MM-dd：同一天相同，字符串顺序即日期顺序。 */
    fun dayKey(ms: Long): String = format("yyyy-MM-dd", ms)

    fun isSameDay(a: Long, b: Long): Boolean = startOfDay(a) == startOfDay(b)

    /** 分组标题：今天 / 昨天 / M月d日（跨年时带年份）。按日历日比较。 */
    fun groupTitle(ms: Long, nowMs: Long = System.currentTimeMillis()): String {
        val today = startOfDay(nowMs)
        val day = startOfDay(ms)
        // Yesterday comes from calendar subtraction rather than DAY_MS, so a 23- or 25-hour day
        // still lands on midnight.
        val yesterday = calendarAt(today).apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis
        return when {
            day == today -> "今天"
            day == yesterday -> "昨天"
            calendarAt(ms).get(Calendar.YEAR) == calendarAt(nowMs).get(Calendar.YEAR) -> format("M月d日", ms)
            else -> format("yyyy年M月d日", ms)
        }
    }

    /** HH:mm */
    fun timeText(ms: Long): String = format("HH:mm", ms)

    /** yyyy-MM-dd HH:mm（日期在第一个空格之前）。 */
    fun dateTimeText(ms: Long): String = format("yyyy-MM-dd HH:mm", ms)

    /** 周一 … 周日 */
    fun weekdayShort(ms: Long): String = WEEKDAYS[calendarAt(ms).get(Calendar.DAY_OF_WEEK) - 1]

    /** 周的稳定键：该周周一的日期，如 "W2024-01-29"。 */
    fun weekId(weekStartMs: Long): String = "W" + dayKey(startOfWeekMonday(weekStartMs))

    /** 周区间文案，如 "1月29日 - 2月4日"。 */
    fun weekRangeText(weekStartMs: Long): String {
        val start = startOfWeekMonday(weekStartMs)
        // One millisecond before next Monday is still Sunday, so the range ends on the week's last
        // date.
        val lastDay = endOfWeekExclusive(start) - 1
        return "${format("M月d日", start)} - ${format("M月d日", lastDay)}"
    }

    /** 两个时刻之间相差的日历天数（b 晚于 a 为正）。 */
    fun daysBetween(a: Long, b: Long): Int =
        Math.round((startOfDay(b) - startOfDay(a)).toDouble() / DAY_MS).toInt()
}
