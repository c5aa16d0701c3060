/*
 * Keeps the namespace's full record list in stored and a filtered, newest-first view for the
 * current baby in a StateFlow. Reads call ensureLoaded, which reloads from LocalJsonStore when
 * SyncCoordinator.cacheKey() changes, and BabyRepository triggers onBabyChanged so the view
 * follows the current baby. All query helpers except findById build on all(), so day, range and
 * today totals only see the current baby's records and unbound ones.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordCategory
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 宝宝记录仓库（本地存储，按用户隔离）。
 *
 * - 内存中保存当前用户的全部记录；[records] 只发出当前宝宝的记录（未绑定宝宝的记录对每个宝宝可见），新的在前。
 * - 每次写入先更新内存、再整体写回存储；未登录时写操作以 AuthRequiredException 失败。
 * - 用户切换后首次读取会从新用户的命名空间重新加载。
 */
object RecordRepository {

    private const val KEY = "records"

    private var loadedNs: String? = null
    private var stored: List<BabyRecord> = emptyList()

    private val _records = MutableStateFlow<List<BabyRecord>>(emptyList())
    private val recordsFlow = _records.asStateFlow()

    /** 当前宝宝的记录，时间倒序。 */
    val records: StateFlow<List<BabyRecord>>
        get() {
            ensureLoaded()
            return recordsFlow
        }

    private fun ensureLoaded() {
        val ns = SyncCoordinator.cacheKey()
        if (ns == loadedNs) return
        // Set before publish, because publish calls BabyRepository.currentId, which can lead back
        // into onBabyChanged and this method.
        loadedNs = ns
        stored = LocalJsonStore.readList<BabyRecord>(KEY)
        publish()
    }

    /** 当前宝宝变化后重新发出。 */
    internal fun onBabyChanged() {
        ensureLoaded()
        // Republishes even when nothing was reloaded, because only the current baby changed.
        publish()
    }

    private fun publish() {
        val babyId = BabyRepository.currentId()
        _records.value = stored
            .filter { it.babyId.isEmpty() || it.babyId == babyId }
            .sortedByDescending { it.timestamp }
    }

    /** 丢弃内存数据，下次读取时重新加载。 */
    internal fun reload() {
        loadedNs = null
        ensureLoaded()
    }

    private fun save(list: List<BabyRecord>) {
        stored = list
        // The whole list is rewritten on every change.
        LocalJsonStore.writeList(KEY, list)
        publish()
    }

    /** 当前宝宝的全部记录，时间倒序。 */
    fun all(): List<BabyRecord> {
        ensureLoaded()
        return _records.value
    }

    /** 按 id 查找（不限宝宝）；空 id 返回 null。 */
    fun findById(id: String): BabyRecord? {
        if (id.isEmpty()) return null
        ensureLoaded()
        // Searches stored, so a record that belongs to another baby is still found.
        return stored.firstOrNull { it.id == id }
    }

    fun add(record: BabyRecord): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // Upsert: a record with the same id is removed and the new one appended; storage order
        // does not matter, because publish sorts.
        save(stored.filterNot { it.id == record.id } + record)
    }

    /** 按 id 覆盖已有记录；记录不存在时失败。 */
    fun update(record: BabyRecord): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        if (stored.none { it.id == record.id }) throw NoSuchElementException("record ${record.id}")
        save(stored.map { if (it.id == record.id) record else it })
    }

    fun toggleFavorite(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        if (stored.none { it.id == id }) throw NoSuchElementException("record $id")
        // Flips the flag on the stored record, which may belong to any baby.
        save(stored.map { if (it.id == id) it.copy(favorite = !it.favorite) else it })
    }

    fun delete(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        if (stored.none { it.id == id }) throw NoSuchElementException("record $id")
        save(stored.filterNot { it.id == id })
    }

    /** 分类 + 关键词（标题 / 内容 / 标签）筛选，时间倒序。 */
    fun search(keyword: String, category: RecordCategory): List<BabyRecord> =
        RecordGrouper.search(all(), keyword, category)

    /** dayMs 所在日历日的记录，时间倒序。 */
    fun recordsOnDay(dayMs: Long): List<BabyRecord> =
        inRange(DateUtils.startOfDay(dayMs), DateUtils.startOfNextDay(dayMs))

    /** [fromMs, toMs) 内的记录，时间倒序。 */
    fun inRange(fromMs: Long, toMs: Long): List<BabyRecord> =
        all().filter { it.timestamp in fromMs until toMs }

    /** nowMs 当天的记录，时间倒序；所有 today* 都由传入的 nowMs 决定是哪一天。 */
    fun todayRecords(nowMs: Long): List<BabyRecord> = recordsOnDay(nowMs)

    /**
     * nowMs picks the day: records from startOfDay(nowMs) up to the next day's start are counted.
     */
    fun todayFeedCount(nowMs: Long = System.currentTimeMillis()): Int =
        todayRecords(nowMs).count { it.type == RecordType.FEED }

    /** 今日奶量合计（ml）。 */
    fun todayFeedTotalMl(nowMs: Long): Float = todayRecords(nowMs)
        .filter { it.type == RecordType.FEED }
        .sumOf { (it.metric("amount") ?: 0f).toDouble() }.toFloat()

    /** 今日睡眠合计（分钟）。 */
    fun todaySleepMinutes(nowMs: Long = System.currentTimeMillis()): Float = todayRecords(nowMs)
        .filter { it.type == RecordType.SLEEP }
        .sumOf { (it.metric("duration") ?: 0f).toDouble() }.toFloat()

    fun todayRecordCount(nowMs: Long = System.currentTimeMillis()): Int = todayRecords(nowMs).size

    fun todayDiaperCount(nowMs: Long): Int = todayRecords(nowMs).count { it.type == RecordType.DIAPER }

    fun todayTempCount(nowMs: Long): Int = todayRecords(nowMs).count { it.type == RecordType.TEMP }

    /** 只清内存，不动存储。 */
    fun clear() {
        // With loadedNs null, the next read reloads from storage.
        stored = emptyList()
        loadedNs = null
        _records.value = emptyList()
    }
}
