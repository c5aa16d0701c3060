/*
 * Holds one dated record of a SpecialType, with its type-specific numbers kept as floats under the
 * companion's string keys.
 */
package com.lornera.starbabyschedule.data.model

import java.util.UUID

data class SpecialRecord(
    val id: String = UUID.randomUUID().toString(),
    val type: SpecialType,
    val timestamp: Long,
    val title: String = "",
    val content: String = "",
    /** 与类型相关的数值化字段，统一以键值形式存放。 */
    val metrics: Map<String, Float> = emptyMap(),
) {
    fun metric(key: String): Float? = metrics[key]
    /**
     * An absent key yields 0f, where metric yields null.
     */
    fun metricOrZero(key: String): Float = metrics[key] ?: 0f
    /**
     * The stored float is truncated toward zero, so 2.9f gives 2, and an absent key also gives 0,
     * so it cannot be told apart from a stored 0.
     */
    fun indexOf(key: String): Int = metrics[key]?.toInt() ?: 0

    companion object {
        const val M_SUBJECT_INDEX = "subjectIndex"
        const val M_SCORE = "score"
        const val M_FULL_SCORE = "fullScore"

        const val M_DIRECTION_INDEX = "directionIndex"
        const val M_CATEGORY_INDEX = "categoryIndex"
        const val M_AMOUNT = "amount"
        const val DIRECTION_INCOME = 0
        const val DIRECTION_EXPENSE = 1

        const val M_TOTAL = "total"
        const val M_USED = "used"
    }
}
