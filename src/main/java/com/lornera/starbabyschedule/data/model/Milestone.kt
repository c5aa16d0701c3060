package com.lornera.starbabyschedule.data.model

import java.util.UUID

/** 已达成的里程碑；由预设达成时 presetId 为预设 id，否则为空串。 */
data class Milestone(
    val id: String = UUID.randomUUID().toString(),
    val babyId: String = "",
    val title: String = "",
    val achievedAtMs: Long = System.currentTimeMillis(),
    val presetId: String = "",
)
