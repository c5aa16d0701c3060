/*
 * Turns a record list into timeline rows. Category and keyword filtering come first; group() then
 * splits the records by day into a header row followed by that day's records.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordCategory
import com.lornera.starbabyschedule.data.model.RecordListItem
import com.lornera.starbabyschedule.util.DateUtils

/** 时间轴日期分组 */
object RecordGrouper {

    fun filterByCategory(source: List<BabyRecord>, category: RecordCategory): List<BabyRecord> =
        when {
            category.isAll -> source
            // FAVORITE matches the favorite flag rather than a record's category.
            category == RecordCategory.FAVORITE -> source.filter { it.favorite }
            else -> source.filter { it.category == category }
        }

    fun search(source: List<BabyRecord>, keyword: String, category: RecordCategory): List<BabyRecord> {
        val base = filterByCategory(source, category)
        // A blank keyword returns the category-filtered list unchanged. Otherwise a record is kept
        // when its title, content or any tag contains the keyword, ignoring case.
        if (keyword.isBlank()) return base
        return base.filter {
            it.title.contains(keyword, ignoreCase = true) ||
                it.content.contains(keyword, ignoreCase = true) ||
                it.tags.any { tag -> tag.contains(keyword, ignoreCase = true) }
        }
    }

    fun group(source: List<BabyRecord>, nowMs: Long = System.currentTimeMillis()): List<RecordListItem> {
        if (source.isEmpty()) return emptyList()
        // Sorting before groupBy matters: groupBy keeps first-seen key order, so the days come out
        // newest first.
        val groups = source
            .sortedByDescending { it.timestamp }
            .groupBy { DateUtils.dayKey(it.timestamp) }
        return buildList {
            for ((date, list) in groups) {
                val ordered = list.sortedByDescending { it.timestamp }
                add(
                    RecordListItem.DateHeader(
                        title = DateUtils.groupTitle(ordered.first().timestamp, nowMs),
                        dateKey = date,
                        count = ordered.size
                    )
                )
                ordered.forEach { add(RecordListItem.RecordRow(it, date)) }
            }
        }
    }
}
