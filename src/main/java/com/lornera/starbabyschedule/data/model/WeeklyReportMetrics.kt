package com.lornera.starbabyschedule.data.model

/**
 * 周报自动指标。
 */
data class WeeklyReportMetrics(
    val feedTotalMl: Float = 0f,
    val feedTimes: Int = 0,
    val sleepHours: Float = 0f,
    val recordCount: Int = 0,
    val photoCount: Int = 0,
)
