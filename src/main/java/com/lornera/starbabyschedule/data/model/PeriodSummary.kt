package com.lornera.starbabyschedule.data.model

/** 成长页周期卡片：月龄文案、区间内喂奶次数、区间内达成的里程碑数、区间内睡眠小时。 */
data class PeriodSummary(
    val ageText: String,
    val feedCount: Int,
    val milestoneCount: Int,
    val sleepHours: Float = 0f,
)
