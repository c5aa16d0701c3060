/*
 * Aggregates special-record metrics into score, piggy-bank and prepaid summaries. Each function
 * folds the whole record list into its own data class; they share no state and can be called in
 * any order.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.SpecialRecord

/**
 * 把 [SpecialRecord] 的数据按约定 key 读取并聚合。
 *
 * - `score`：读取 `score` / `fullScore`。统计：平均得分率 = avg(score / fullScore)，
 *   仅计入 fullScore > 0 的记录；最高分 = max(score)。
 * - `piggy`：读取 `amount` / `directionIndex`（0 = 存入，其余 = 取出）。统计：共存入 / 共取出 / 结余。
 * - `prepaid`：读取 `total` / `used`。统计：总额 / 已用 / 剩余。
 *
 * 字段缺失的记录会被跳过或按 0 计，不会抛错。
 */
object SpecialStats {

    data class ScoreStats(
        val averageRate: Float,  // 平均得分率（score / fullScore）
        val maxScore: Float,
        val count: Int,
    )

    data class PiggyStats(
        val income: Float,
        val expense: Float,
        val balance: Float,
    )

    data class PrepaidStats(
        val total: Float,
        val used: Float,
        val remaining: Float,
    )

    fun score(records: List<SpecialRecord>): ScoreStats {
        /**
         * A record yields a rate only if it has both a score and a positive fullScore; for example
         * 45/50 and 80/100 give rates 0.9 and 0.8, so the average is 0.85.
         */
        val rates = records.mapNotNull { it.metric(SpecialRecord.M_SCORE)?.let { s ->
            val full = it.metric(SpecialRecord.M_FULL_SCORE)?.takeIf { f -> f > 0 } ?: return@mapNotNull null
            s / full
        } }
        /**
         * With no usable rates the average is 0 rather than NaN.
         */
        val avg = if (rates.isEmpty()) 0f else rates.sum() / rates.size
        /**
         * The max covers every scored record, even those without a usable fullScore, and count
         * includes records with no score at all.
         */
        val max = records.mapNotNull { it.metric(SpecialRecord.M_SCORE) }.maxOrNull() ?: 0f
        return ScoreStats(averageRate = avg, maxScore = max, count = records.size)
    }

    fun piggy(records: List<SpecialRecord>): PiggyStats {
        var income = 0f
        var expense = 0f
        for (r in records) {
            val amount = r.metric(SpecialRecord.M_AMOUNT) ?: continue
            // Any direction other than DIRECTION_INCOME counts as a withdrawal.
            if (r.indexOf(SpecialRecord.M_DIRECTION_INDEX) == SpecialRecord.DIRECTION_INCOME) income += amount else expense += amount
        }
        return PiggyStats(income, expense, income - expense)
    }

    fun prepaid(records: List<SpecialRecord>): PrepaidStats {
        var total = 0f
        var used = 0f
        for (r in records) {
            // A missing total or used value counts as 0.
            total += r.metricOrZero(SpecialRecord.M_TOTAL)
            used += r.metricOrZero(SpecialRecord.M_USED)
        }
        return PrepaidStats(total, used, total - used)
    }
}
