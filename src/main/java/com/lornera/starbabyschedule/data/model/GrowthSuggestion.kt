/*
 * Matches ages in whole months inclusively: min 3, max 5 matches 3, 4 and 5.
 */
package com.lornera.starbabyschedule.data.model

/** 按月龄区间匹配的成长建议（月龄区间两端都包含）。 */
data class GrowthSuggestion(
    val ageMonthMin: Int,
    val ageMonthMax: Int,
    val domain: String,
    val title: String,
    val suggestion: String,
    val activityTip: String,
) {
    fun matches(ageMonths: Int): Boolean = ageMonths in ageMonthMin..ageMonthMax
}
