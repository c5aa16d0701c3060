/*
 * Tracks a fixed list of vaccine doses per user, overlaying persisted done and schedule state by
 * code. The in-memory list is tagged with SyncCoordinator.cacheKey(), and methods that touch the
 * list call ensureLoaded first, so a changed key reloads from MMKV. Mutations rebuild the list
 * with copies, then save it as JSON.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.util.MMKVStore
import java.util.Calendar
import java.util.Locale

/**
 * 常见免疫计划追踪。
 *
 * 预设清单与持久化的完成 / 安排状态按 code 合并。
 */
object VaccinePlanRepository {

    private const val KEY = "vaccine_plan_done"
    /**
     * The cache key the current doses were loaded for; null until the first load.
     */
    private var loaded: String? = null
    private var doses: List<VaccineDose> = emptyList()

    /** 预设清单；加载时以持久化中同 code 的条目覆盖。 */
    private val preset = listOf(
        VaccineDose("bcg",   "卡介苗",         0),
        VaccineDose("hepb1", "乙肝疫苗 1",    0),
        VaccineDose("hepb2", "乙肝疫苗 2",    1),
        VaccineDose("pv1",   "脊灰疫苗 1",    2),
        VaccineDose("dtp1",  "百白破 1",       3),
        VaccineDose("dtp2",  "百白破 2",       4),
        VaccineDose("dtp3",  "百白破 3",       5),
        VaccineDose("mmr1",  "麻腮风 1",       8),
    )

    private fun ensureLoaded() {
        if (loaded == SyncCoordinator.cacheKey()) return
        val raw = MMKVStore.getString(LocalJsonStore.fullKey(KEY, LocalJsonStore.Scope.USER))
        val persisted = if (raw.isEmpty()) emptyList() else {
            try {
                // A blank, malformed or null-parsing value falls back to an empty list, so every
                // preset dose stays unchanged.
                LocalJsonStore.gson().fromJson<List<VaccineDose>>(raw, VaccineDoseListType().type) ?: emptyList()
            } catch (e: Exception) { emptyList() }
        }
        // 以 preset 为准，持久化中有同 code 的条目则取之
        doses = preset.map { p ->
            persisted.find { it.code == p.code } ?: p
        }
        // Persisted codes missing from the preset are dropped, and a matched persisted entry
        // replaces the preset dose entirely, title included.
        loaded = SyncCoordinator.cacheKey()
    }

    private fun persist() {
        val json = LocalJsonStore.gson().toJson(doses)
        MMKVStore.putString(LocalJsonStore.fullKey(KEY, LocalJsonStore.Scope.USER), json)
    }

    fun all(): List<VaccineDose> {
        ensureLoaded()
        return doses
    }

    fun markDone(code: String, atMs: Long = System.currentTimeMillis()) {
        ensureLoaded()
        doses = doses.map { if (it.code == code) it.copy(doneAtMs = atMs, scheduledAtMs = null) else it }
        persist()
        loaded = SyncCoordinator.cacheKey()
    }

    fun clearDone(code: String) {
        ensureLoaded()
        // Unlike markDone and reschedule, this keeps any scheduledAtMs.
        doses = doses.map { if (it.code == code) it.copy(doneAtMs = null) else it }
        persist()
    }

    /**
     * 给某条疫苗设置安排时间，同时清除其完成状态。
     */
    fun reschedule(code: String, atMs: Long) {
        ensureLoaded()
        doses = doses.map { if (it.code == code) it.copy(doneAtMs = null, scheduledAtMs = atMs) else it }
        persist()
    }

    /** 返回建议接种时间最早的未完成疫苗；birthMs 为空或非正时返回 null。 */
    fun nextPending(birthMs: Long?): VaccineDose? {
        if (birthMs == null || birthMs <= 0) return null
        ensureLoaded()
        val pending = doses.filter { it.doneAtMs == null }
        if (pending.isEmpty()) return null
        // Ties go to the earliest dose in preset order.
        return pending.minByOrNull { suggestTime(birthMs, it) }
    }

    /**
     * 一针疫苗的"建议接种时间"——显式安排优先，否则按出生时间加推荐月龄推算。
     */
    fun suggestTime(birthMs: Long, dose: VaccineDose): Long {
        dose.scheduledAtMs?.let { return it }
        val base = Calendar.getInstance(Locale.CHINA).apply { timeInMillis = birthMs }
        // Calendar clamps the day of month, so a birth on the 31st plus one month lands on the
        // last day of a shorter month.
        base.add(Calendar.MONTH, dose.suggestAgeMonths)
        return base.timeInMillis
    }

    fun nextPendingLabel(birthMs: Long?): String? {
        val d = nextPending(birthMs) ?: return null
        // birthMs is non-null here because nextPending returned a dose. The division truncates
        // toward zero, so 36 hours left shows 1 day, while anything under a day or overdue shows
        // the title alone.
        val daysUntil = ((suggestTime(birthMs!!, d) - System.currentTimeMillis())
            / (24L * 3600 * 1000)).toInt()
        return if (daysUntil > 0) "${d.title} · 还有 $daysUntil 天"
        else d.title
    }
}
