/*
 * Holds the records screen state and rebuilds it whenever the repository's full record list emits
 * or the user changes the category, keyword or type filter. Each setter first copies the new
 * filter into the state flow and then calls rebuild. Rebuild reads that state back, queries the
 * repository, narrows the result by type, and writes the grouped day list, the match count and the
 * sorted results in a single copy. Favorite toggling reports back through a callback, while delete
 * is a suspend call returning the repository's Result.
 */
package com.lornera.starbabyschedule.ui.record

import androidx.lifecycle.viewModelScope
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordCategory
import com.lornera.starbabyschedule.data.model.RecordListItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 记录页 ViewModel —— 分类筛选 + 关键词搜索 + 按日分组时间线 + 收藏/删除。
 */
class RecordsViewModel : SyncViewModel() {

    override val syncScope = SyncCoordinator.SyncScope.RECORD

    data class RecordsState(
        val category: RecordCategory = RecordCategory.ALL,
        val keyword: String = "",
        /** 类型过滤；null=不过滤 */
        val typeFilter: RecordType? = null,
        val items: List<RecordListItem> = emptyList(), // DateHeader + RecordRow 展平列表
        val matchCount: Int = 0,
        val filtering: Boolean = false,
        val filteredRecords: List<BabyRecord> = emptyList() // 按时间倒序的筛选结果
    )

    private val _state = MutableStateFlow(RecordsState())
    val state: StateFlow<RecordsState> = _state.asStateFlow()

    init {
        // 全量记录变化时重建列表
        viewModelScope.launch { RecordRepository.records.collect { rebuild() } }
        /**
         * Builds the list at once from the current repository data, so the state is filled before
         * the collector receives anything.
         */
        rebuild()
    }

    fun selectCategory(category: RecordCategory) {
        _state.value = _state.value.copy(category = category)
        rebuild()
    }

    fun search(keyword: String) {
        _state.value = _state.value.copy(keyword = keyword)
        rebuild()
    }

    fun filterByType(type: RecordType?) {
        _state.value = _state.value.copy(typeFilter = type)
        rebuild()
    }

    fun clearFilters() {
        // A fresh RecordsState also empties items, so rebuild must run to refill them with the
        // unfiltered list.
        _state.value = RecordsState()
        rebuild()
    }

    fun toggleFavorite(record: BabyRecord, onResult: (Result<Unit>) -> Unit) {
        // The callback gets the repository's Result unchanged, so the caller handles any failure.
        viewModelScope.launch { onResult(RecordRepository.toggleFavorite(record.id)) }
    }

    suspend fun delete(record: BabyRecord): Result<Unit> = RecordRepository.delete(record.id)

    private fun rebuild() {
        // Reads the state the caller just wrote, which is why every setter updates the state
        // before calling this.
        val s = _state.value
        // 分类Tab筛选 + 关键词再过滤
        var filtered = RecordRepository.search(s.keyword, s.category)
        // Narrows the keyword and category matches further; with a keyword and a type set, a
        // record must match both to stay.
        s.typeFilter?.let { t -> filtered = filtered.filter { it.type == t } }

        val items = groupByDay(filtered)
        _state.value = s.copy(
            items = items,
            matchCount = filtered.size,
            filtering = s.keyword.isNotBlank() || s.typeFilter != null,
            filteredRecords = filtered.sortedByDescending { it.timestamp }
        )
    }

    /** 按日分组：DateHeader(标题+条数) + 该天 RecordRow(时间倒序) */
    private fun groupByDay(records: List<BabyRecord>): List<RecordListItem> {
        if (records.isEmpty()) return emptyList()
        val result = mutableListOf<RecordListItem>()
        // groupBy keeps days in the order each first appears in the input, so header order follows
        // the repository's order rather than being re-sorted by day.
        val grouped = records.groupBy { DateUtils.dayKey(it.timestamp) }
        grouped.forEach { (key, list) ->
            val sorted = list.sortedByDescending { it.timestamp }
            result.add(
                RecordListItem.DateHeader(
                    title = DateUtils.groupTitle(sorted.first().timestamp),
                    dateKey = key,
                    count = sorted.size
                )
            )
            sorted.forEach { result.add(RecordListItem.RecordRow(record = it, dateKey = key)) }
        }
        return result
    }
}
