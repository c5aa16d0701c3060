/*
 * Keeps app-wide settings in memory as StateFlows and writes each change through to MMKV under
 * GLOBAL-scope keys built by LocalJsonStore.fullKey. Saved values are loaded once, by
 * ensureLoaded, on the first call of most public methods. Until then the flows hold their
 * constructor defaults, so a collector that subscribes earlier sees those defaults first. The
 * quick-record order and the tags are stored as JSON string lists through gson, while the flags
 * and the indices go through readBoolean/readInt and their write counterparts.
 */
package com.lornera.starbabyschedule.data.repository

import com.google.gson.reflect.TypeToken
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.util.MMKVStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 设置仓库：快捷记录顺序 / 自定义标签 / 提醒开关 / 小提醒轮播 / 默认页（本地 MMKV 存储）。
 */
object SettingsRepository {

    /**
     * These strings are the persisted storage keys. Renaming one leaves the old saved value
     * unread.
     */
    private const val KEY_QUICK_ORDER = "quick_order"
    private const val KEY_TAGS = "custom_tags"
    private const val KEY_NOTIFY_RECORD = "notify_record"
    private const val KEY_NOTIFY_VACCINE = "notify_vaccine"
    private const val KEY_NOTIFY_WEEKLY = "notify_weekly"
    private const val KEY_TIP_INDEX = "tip_index"
    private const val KEY_DEFAULT_TAB = "default_tab"

    /**
     * This holds the initial value until ensureLoaded replaces it with the restored order.
     */
    private val _quickOrder = MutableStateFlow(RecordType.QUICK_ORDER)
    val quickOrder = _quickOrder.asStateFlow()
    private val _tags = MutableStateFlow<List<String>>(emptyList())
    val tags = _tags.asStateFlow()
    private val _notifyRecord = MutableStateFlow(true)
    val notifyRecord = _notifyRecord.asStateFlow()
    private val _notifyVaccine = MutableStateFlow(true)
    val notifyVaccine = _notifyVaccine.asStateFlow()
    private val _notifyWeekly = MutableStateFlow(false)
    val notifyWeekly = _notifyWeekly.asStateFlow()
    private val _tipIndex = MutableStateFlow(0)
    val tipIndex = _tipIndex.asStateFlow()

    /**
     * When true, storage has already been read. It is set only at the end of ensureLoaded.
     */
    private var seeded = false
    private fun ensureLoaded() {
        if (seeded) return
        val savedOrder = MMKVStore.getString(LocalJsonStore.fullKey(KEY_QUICK_ORDER, LocalJsonStore.Scope.GLOBAL))
        // 解析失败时按空列表处理
        val order: List<String> = if (savedOrder.isEmpty()) emptyList() else try {
            // Gson can return null for JSON such as "null", so the elvis operator maps that to an
            // empty list. Any parse exception also falls back to the empty list, which
            // restoreOrder turns into the default order.
            LocalJsonStore.gson().fromJson<List<String>>(savedOrder, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        _quickOrder.value = restoreOrder(order)
        val savedTags = MMKVStore.getString(LocalJsonStore.fullKey(KEY_TAGS, LocalJsonStore.Scope.GLOBAL))
        val tags: List<String> = if (savedTags.isEmpty()) emptyList() else try {
            LocalJsonStore.gson().fromJson<List<String>>(savedTags, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        // An empty saved list falls back to the defaults, so removing every tag brings the
        // defaults back on the next load.
        _tags.value = tags.ifEmpty { SeedData.defaultTags() }
        // These defaults (true, true, false) match the initial flow values.
        _notifyRecord.value = LocalJsonStore.readBoolean(KEY_NOTIFY_RECORD, true, LocalJsonStore.Scope.GLOBAL)
        _notifyVaccine.value = LocalJsonStore.readBoolean(KEY_NOTIFY_VACCINE, true, LocalJsonStore.Scope.GLOBAL)
        _notifyWeekly.value = LocalJsonStore.readBoolean(KEY_NOTIFY_WEEKLY, false, LocalJsonStore.Scope.GLOBAL)
        _tipIndex.value = LocalJsonStore.readInt(KEY_TIP_INDEX, 0, LocalJsonStore.Scope.GLOBAL)
        seeded = true
    }

    /**
     * Unknown names are dropped, duplicates are removed, and any QUICK_ORDER entries that are
     * missing are appended in their default order. For example, if QUICK_ORDER is A, B, C and the
     * stored list is ["C", "X", "C"], the result is C, A, B.
     */
    private fun restoreOrder(stored: List<String>): List<RecordType> {
        if (stored.isEmpty()) return RecordType.QUICK_ORDER
        val map = RecordType.values().associateBy { it.name }
        val restored = stored.mapNotNull { map[it] }
        val missing = RecordType.QUICK_ORDER.filter { it !in restored }
        return (restored + missing).distinct()
    }

    /**
     * The list is stored as given, with no deduplication, keyed by enum name. A renamed constant
     * is therefore dropped on restore and re-added by the missing-entry step.
     */
    fun saveQuickOrder(order: List<RecordType>) {
        ensureLoaded()
        _quickOrder.value = order
        MMKVStore.putString(LocalJsonStore.fullKey(KEY_QUICK_ORDER, LocalJsonStore.Scope.GLOBAL), LocalJsonStore.gson().toJson(order.map { it.name }))
    }

    fun allTags(): List<String> {
        ensureLoaded()
        return _tags.value
    }

    /**
     * Input is trimmed, and a tag that is blank or exactly matches an existing one is ignored
     * without writing.
     */
    fun addTag(tag: String) {
        ensureLoaded()
        val t = tag.trim()
        if (t.isNotEmpty() && t !in _tags.value) {
            _tags.value = _tags.value + t
            persistTags()
        }
    }

    /**
     * The match is exact and untrimmed. The list is persisted even when nothing was removed.
     */
    fun removeTag(tag: String) {
        ensureLoaded()
        _tags.value = _tags.value.filter { it != tag }
        persistTags()
    }

    /**
     * Rewrites the whole tag list as one JSON array.
     */
    private fun persistTags() {
        MMKVStore.putString(LocalJsonStore.fullKey(KEY_TAGS, LocalJsonStore.Scope.GLOBAL), LocalJsonStore.gson().toJson(_tags.value))
    }

    /**
     * These setters skip ensureLoaded. A later load then reads back the value just written.
     */
    fun setNotifyRecord(enabled: Boolean) { _notifyRecord.value = enabled; LocalJsonStore.writeBoolean(KEY_NOTIFY_RECORD, enabled, LocalJsonStore.Scope.GLOBAL) }
    fun setNotifyVaccine(enabled: Boolean) { _notifyVaccine.value = enabled; LocalJsonStore.writeBoolean(KEY_NOTIFY_VACCINE, enabled, LocalJsonStore.Scope.GLOBAL) }
    fun setNotifyWeekly(enabled: Boolean) { _notifyWeekly.value = enabled; LocalJsonStore.writeBoolean(KEY_NOTIFY_WEEKLY, enabled, LocalJsonStore.Scope.GLOBAL) }

    /** 推进贴心小提醒轮播，返回新索引。 */
    fun nextTip(): Int {
        ensureLoaded()
        // coerceAtLeast(1) avoids modulo by zero. With 8 tips, index 7 wraps to 0. A stored index
        // is not range-checked on load, so a saved 10 advances to 11 % 8 = 3.
        val next = (_tipIndex.value + 1) % SeedData.dailyTips.size.coerceAtLeast(1)
        _tipIndex.value = next
        LocalJsonStore.writeInt(KEY_TIP_INDEX, next, LocalJsonStore.Scope.GLOBAL)
        return next
    }

    /** 默认打开的页索引（限制在 0–4）。 */
    fun defaultTabIndex(): Int {
        ensureLoaded()
        // The value is read from storage on every call rather than cached. Out-of-range values are
        // clamped, so 7 returns 4 and -1 returns 0.
        return LocalJsonStore.readInt(KEY_DEFAULT_TAB, 0, LocalJsonStore.Scope.GLOBAL).coerceIn(0, 4)
    }
    fun setDefaultTabIndex(index: Int) {
        ensureLoaded()
        // The index is clamped before writing, so storage holds only values from 0 to 4.
        LocalJsonStore.writeInt(KEY_DEFAULT_TAB, index.coerceIn(0, 4), LocalJsonStore.Scope.GLOBAL)
    }
}
