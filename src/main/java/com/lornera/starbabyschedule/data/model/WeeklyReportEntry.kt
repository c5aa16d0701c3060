/*
 * Holds one week's report notes, and id and savedAt default to a fresh UUID and the creation time.
 */
package com.lornera.starbabyschedule.data.model

import java.util.UUID

data class WeeklyReportEntry(
    val id: String = UUID.randomUUID().toString(),
    val weekId: String,
    val weekStartMs: Long,
    val dietNote: String = "",
    val restNote: String = "",
    val highlightNote: String = "",
    val savedAt: Long = System.currentTimeMillis(),
)
