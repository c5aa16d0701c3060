/*
 * Derives growth-page statistics from RecordRepository and MilestoneRepository, which already
 * restrict their data to the current baby and unbound entries, and from BabyRepository for the age
 * text. periodRange turns a period into half-open millisecond bounds, which periodSummary uses to
 * count feeds, milestones and sleep. charts builds per-day series for a trailing window and adds
 * all-time height and weight lines. Nothing is cached: every call recomputes from the
 * repositories.
 */
package com.lornera.starbabyschedule.data.repository

import androidx.annotation.StringRes
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.GrowthCharts
import com.lornera.starbabyschedule.data.model.PeriodSummary
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Calendar

/**
 * 成长页统计：周期汇总、区间、近 N 天图表与某天的记录（数据来自当前宝宝的记录与里程碑）。
 */
object GrowthRepository {

    /** 统计周期；区间左闭右开。 */
    enum class Period(@StringRes val labelRes: Int) {
        WEEK(R.string.growth_period_week),
        MONTH(R.string.growth_period_month),
        YEAR(R.string.growth_period_year),
    }

    /** 周期区间：本周一 0 点 / 本月 1 日 / 今年 1 月 1 日起，到下一个周期开始（不含）。 */
    fun periodRange(period: Period, nowMs: Long): Pair<Long, Long> = when (period) {
        Period.WEEK -> {
            val from = DateUtils.startOfWeekMonday(nowMs)
            from to DateUtils.endOfWeekExclusive(from)
        }
        Period.MONTH -> {
            val cal = Calendar.getInstance().apply { timeInMillis = nowMs }
            val year = cal.get(Calendar.YEAR)
            val month = cal.get(Calendar.MONTH) + 1
            // December rolls over to January of the next year.
            DateUtils.startOfYearMonth(year, month) to
                DateUtils.startOfYearMonth(if (month == 12) year + 1 else year, if (month == 12) 1 else month + 1)
        }
        Period.YEAR -> {
            val year = Calendar.getInstance().apply { timeInMillis = nowMs }.get(Calendar.YEAR)
            DateUtils.startOfYearMonth(year, 1) to DateUtils.startOfYearMonth(year + 1, 1)
        }
    }

    fun periodSummary(period: Period, nowMs: Long): PeriodSummary {
        val (from, to) = periodRange(period, nowMs)
        // inRange excludes records at exactly to, the same until bound used for milestones below.
        val records = RecordRepository.inRange(from, to)
        return PeriodSummary(
            ageText = BabyRepository.currentAgeText(nowMs),
            feedCount = records.count { it.type == RecordType.FEED },
            milestoneCount = MilestoneRepository.all().count { it.achievedAtMs in from until to },
            sleepHours = sleepMinutes(records) / 60f,
        )
    }

    /** 截至 nowMs 当天（含）的最近 days 天。 */
    fun charts(days: Int, nowMs: Long): GrowthCharts {
        // For days = 7 this yields seven day starts, from six days back to today, oldest first;
        // stepping with Calendar.add rather than subtracting 24 hours keeps each start on its own
        // calendar day across daylight-saving changes.
        val dayStarts = (days - 1 downTo 0).map { back ->
            Calendar.getInstance().apply {
                timeInMillis = DateUtils.startOfDay(nowMs)
                add(Calendar.DAY_OF_MONTH, -back)
            }.timeInMillis
        }
        // days ≤ 0 gives no day starts; the range is then just today, and every per-day list is
        // empty.
        val from = dayStarts.firstOrNull() ?: DateUtils.startOfDay(nowMs)
        val to = DateUtils.startOfNextDay(nowMs)
        val inRange = RecordRepository.inRange(from, to)
        val perDay = dayStarts.map { start -> inRange.filter { DateUtils.isSameDay(it.timestamp, start) } }
        // Feed records without an amount count as 0 ml.
        val feedMl = perDay.map { list -> list.filter { it.type == RecordType.FEED }.sumOf { (it.metric("amount") ?: 0f).toDouble() }.toFloat() }
        val sleepHours = perDay.map { sleepMinutes(it) / 60f }
        // Temperatures come only from the window; records without a value are dropped.
        val temps = inRange.filter { it.type == RecordType.TEMP }.sortedBy { it.timestamp }.mapNotNull { it.metric("value") }
        // Height and weight use every measurement, not only the last days, to show the growth line.
        val measures = RecordRepository.all().filter { it.type == RecordType.GROWTH }.sortedBy { it.timestamp }
        val heights = measures.mapNotNull { it.metric("height") }
        val weights = measures.mapNotNull { it.metric("weight") }
        // Counts SLEEP records in the window whose start time is before 06:00 local time.
        val nightWakes = inRange.count {
            it.type == RecordType.SLEEP && Calendar.getInstance().apply { timeInMillis = it.timestamp }.get(Calendar.HOUR_OF_DAY) < 6
        }
        // Averages divide by days, not by days with data: 1400 ml over 7 days gives 200 ml even if
        // only two days had feeds.
        val totalMl = feedMl.sum()
        return GrowthCharts(
            dayLabels = dayStarts.map { DateUtils.weekdayShort(it) },
            feedMlPerDay = feedMl,
            sleepHoursPerDay = sleepHours,
            temps = temps,
            heights = heights,
            weights = weights,
            totalFeedMl = totalMl,
            avgFeedMlPerDay = if (days > 0) totalMl / days else 0f,
            avgSleepHours = if (days > 0) sleepHours.sum() / days else 0f,
            nightWakes = nightWakes,
            latestHeightCm = heights.lastOrNull() ?: 0f,
            latestWeightKg = weights.lastOrNull() ?: 0f,
        )
    }

    /** dayKey（yyyy-MM-dd）当天的记录，时间倒序。 */
    fun recordsOfDay(dayKey: String): List<BabyRecord> =
        RecordRepository.all().filter { DateUtils.dayKey(it.timestamp) == dayKey }

    /**
     * Sleep records without a duration add 0 minutes; periodSummary divides by 60, so 90 minutes
     * shows as 1.5 hours.
     */
    private fun sleepMinutes(records: List<BabyRecord>): Float = records
        .filter { it.type == RecordType.SLEEP }
        .sumOf { (it.metric("duration") ?: 0f).toDouble() }.toFloat()
}
