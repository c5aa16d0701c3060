package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.GrowthSuggestion

/**
 * 按月龄返回匹配的建议条目。
 *
 * - [forAgeMonths] 返回所有匹配条目（可能多条，按出现顺序）。
 * - [forAgeMonths] 的 limit 版本只取前 limit 条。
 * - 没有匹配时回退到匹配月龄 0 的条目。
 */
object SuggestionRepository {

    fun forAgeMonths(ageMonths: Int): List<GrowthSuggestion> {
        val matched = SeedData.growthSuggestions.filter { it.matches(ageMonths) }
        // The month-0 fallback may itself be empty.
        return if (matched.isNotEmpty()) matched
        else SeedData.growthSuggestions.filter { it.matches(0) } // 回退到月龄 0 的条目
    }

    /**
     * A limit above the size returns all entries; a negative limit throws.
     */
    fun forAgeMonths(ageMonths: Int, limit: Int): List<GrowthSuggestion> =
        forAgeMonths(ageMonths).take(limit)
}
