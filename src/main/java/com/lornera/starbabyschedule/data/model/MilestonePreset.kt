package com.lornera.starbabyschedule.data.model

/** 里程碑预设：稳定 id、标题、建议月龄。 */
data class MilestonePreset(
    val id: String,
    val title: String,
    val ageMonth: Int,
)
