package com.lornera.starbabyschedule.data.model

/**
 * 成长页图表数据。按天的序列与 [dayLabels] 等长、从早到晚；
 * 体温 / 身高 / 体重为逐条测量值，按时间从早到晚。
 */
data class GrowthCharts(
    val dayLabels: List<String> = emptyList(),
    val feedMlPerDay: List<Float> = emptyList(),
    val sleepHoursPerDay: List<Float> = emptyList(),
    val temps: List<Float> = emptyList(),
    val heights: List<Float> = emptyList(),
    val weights: List<Float> = emptyList(),
    val totalFeedMl: Float = 0f,
    val avgFeedMlPerDay: Float = 0f,
    val avgSleepHours: Float = 0f,
    /** 0–6 点开始的睡眠条数（每条即一次夜醒后再入睡）。 */
    val nightWakes: Int = 0,
    val latestHeightCm: Float = 0f,
    val latestWeightKg: Float = 0f,
)
