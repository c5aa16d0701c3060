/*
 * Holds the current user's special records in memory, newest first, mirrored in one LocalJsonStore
 * list and published through a StateFlow. Every access first runs ensureLoaded, which rereads
 * storage only when SyncCoordinator.cacheKey differs from the key last loaded, so a change of user
 * or storage generation shows on the next access. Writes run inside guardedWrite and rewrite the
 * whole list.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.SpecialRecord
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 专项记录仓库（分数 / 存钱 / 储值；本地存储，按用户隔离），时间倒序。
 */
object SpecialRepository {

    private const val KEY = "special_records"

    /**
     * Null forces the next ensureLoaded to read storage, whatever cacheKey returns.
     */
    private var loadedNs: String? = null

    private val _records = MutableStateFlow<List<SpecialRecord>>(emptyList())
    private val recordsFlow = _records.asStateFlow()

    val records: StateFlow<List<SpecialRecord>>
        get() {
            ensureLoaded()
            return recordsFlow
        }

    private fun ensureLoaded() {
        val ns = SyncCoordinator.cacheKey()
        if (ns == loadedNs) return
        loadedNs = ns
        _records.value = LocalJsonStore.readList<SpecialRecord>(KEY).sortedByDescending { it.timestamp }
    }

    internal fun reload() {
        loadedNs = null
        ensureLoaded()
    }

    private fun persist(list: List<SpecialRecord>) {
        _records.value = list.sortedByDescending { it.timestamp }
        // Memory is updated before the write, so if writeList throws, the flow already shows the
        // new list while the caller gets a failed Result.
        LocalJsonStore.writeList(KEY, _records.value)
    }

    /** 某一类型的记录，时间倒序。 */
    fun byType(type: SpecialType): List<SpecialRecord> {
        ensureLoaded()
        return _records.value.filter { it.type == type }
    }

    fun findById(id: String): SpecialRecord? {
        ensureLoaded()
        return _records.value.firstOrNull { it.id == id }
    }

    /** 新增或按 id 覆盖。 */
    fun save(record: SpecialRecord): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // Dropping any record with the same id before appending makes this an overwrite; persist
        // then places it by timestamp, e.g. [a(5), b(3)] plus a(1) becomes [b(3), a(1)].
        persist(_records.value.filterNot { it.id == record.id } + record)
    }

    fun delete(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // An unknown id ends as a failed Result and nothing is written.
        if (_records.value.none { it.id == id }) throw NoSuchElementException("special $id")
        persist(_records.value.filterNot { it.id == id })
    }

    /** 只清内存，不动存储。 */
    fun clear() {
        loadedNs = null
        _records.value = emptyList()
    }
}
