/*
 * Holds saved weekly reports as a list sorted newest week first, exposed through entries and
 * stored as one JSON list. Each public read or write calls ensureLoaded first, so a scope change
 * reloads from storage, and save and delete rewrite the whole list.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.WeeklyReportEntry
import com.lornera.starbabyschedule.data.model.WeeklyReportMetrics
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 周报持久化存储（MMKV）
 */
object WeeklyReportRepository {

    private const val KEY = "weekly_reports"

    /**
     * 已加载的用户作用域（[SyncCoordinator.cacheKey]）；换用户后重新读取存储，之后内存中的列表为准。
     */
    private var loaded: String? = null

    private val _entries = MutableStateFlow<List<WeeklyReportEntry>>(emptyList())
    val entries: StateFlow<List<WeeklyReportEntry>> = _entries.asStateFlow()

    private fun ensureLoaded() {
        // Reload only when the scope key has changed; otherwise the in-memory list is
        // authoritative.
        if (loaded == SyncCoordinator.cacheKey()) return
        _entries.value = LocalJsonStore.readList<WeeklyReportEntry>(KEY)
            .sortedByDescending { it.weekStartMs }
        loaded = SyncCoordinator.cacheKey()
    }

    private fun persist() {
        LocalJsonStore.write(KEY, _entries.value)
    }

    fun all(): List<WeeklyReportEntry> {
        ensureLoaded()
        return _entries.value
    }

    fun findByWeekId(weekId: String): WeeklyReportEntry? =
        all().firstOrNull { it.weekId == weekId }

    /** 周统计数据（来自记录 + 相册） */
    fun metricsForWeek(weekStartMs: Long): WeeklyReportMetrics {
        // The week is the half-open range [weekStartMs, weekEnd), so a photo stamped exactly at
        // weekEnd falls into the next week.
        val weekEnd = DateUtils.endOfWeekExclusive(weekStartMs)
        val records = RecordRepository.inRange(weekStartMs, weekEnd)
        val photoCount = AlbumRepository.allPhotos().count {
            it.timestamp in weekStartMs until weekEnd
        }
        // Counts records, not files: a record with three media paths adds 1.
        val noteMediaCount = records.count { it.mediaPaths.isNotEmpty() }
        return WeeklyReportStats.build(records, photoCount + noteMediaCount)
    }

    fun save(entry: WeeklyReportEntry) {
        ensureLoaded()
        val current = _entries.value.toMutableList()
        val idx = current.indexOfFirst { it.weekId == entry.weekId }
        // savedAt is always replaced with the current time, whatever the caller passed.
        val toSave = entry.copy(savedAt = System.currentTimeMillis())
        // A matching weekId replaces the entry in place, which keeps weekId unique; the sort that
        // follows decides the final position.
        if (idx >= 0) current[idx] = toSave else current.add(0, toSave)
        _entries.value = current.sortedByDescending { it.weekStartMs }
        persist()
    }

    fun delete(weekId: String) {
        ensureLoaded()
        _entries.value = _entries.value.filterNot { it.weekId == weekId }
        persist()
    }
}
