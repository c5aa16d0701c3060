/*
 * Turns a week's records into report totals: feed volume and count from FEED records, sleep from
 * SLEEP records, and the photo count as given.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.model.WeeklyReportMetrics

/** 周报统计工具 */
object WeeklyReportStats {

    fun build(records: List<BabyRecord>, photoCount: Int): WeeklyReportMetrics {
        val milkFeeds = records.filter { it.type == RecordType.FEED }
        // A missing metric counts as 0, and the summed sleep duration is divided by 60, so SLEEP
        // durations of 90 and 30 give 2.0 sleep hours.
        return WeeklyReportMetrics(
            feedTotalMl = milkFeeds.sumOf { (it.metric("amount") ?: 0f).toDouble() }.toFloat(),
            feedTimes = milkFeeds.size,
            sleepHours = records.filter { it.type == RecordType.SLEEP }
                .sumOf { (it.metric("duration") ?: 0f).toDouble() }.toFloat() / 60f,
            recordCount = records.size,
            photoCount = photoCount,
        )
    }
}
