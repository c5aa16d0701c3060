/*
 * Stores every milestone of the current namespace in stored and publishes the current baby's view
 * to a StateFlow, newest achievement first. Loading happens lazily when SyncCoordinator.cacheKey()
 * changes, and BabyRepository calls onBabyChanged so the view can be refiltered after a baby
 * switch. Each write replaces the whole stored list through save, which writes it back and
 * republishes.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.Milestone
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 里程碑仓库（本地存储，按用户隔离）；[milestones] 只发出当前宝宝的里程碑，达成时间倒序。
 */
object MilestoneRepository {

    private const val KEY = "milestones"

    private var loadedNs: String? = null
    private var stored: List<Milestone> = emptyList()

    private val _milestones = MutableStateFlow<List<Milestone>>(emptyList())
    private val milestonesFlow = _milestones.asStateFlow()

    val milestones: StateFlow<List<Milestone>>
        get() {
            ensureLoaded()
            return milestonesFlow
        }

    private fun ensureLoaded() {
        val ns = SyncCoordinator.cacheKey()
        if (ns == loadedNs) return
        loadedNs = ns
        stored = LocalJsonStore.readList<Milestone>(KEY)
        publish()
    }

    private fun publish() {
        val babyId = BabyRepository.currentId()
        // Milestones with an empty babyId are shown for every baby.
        _milestones.value = stored
            .filter { it.babyId.isEmpty() || it.babyId == babyId }
            .sortedByDescending { it.achievedAtMs }
    }

    internal fun onBabyChanged() {
        ensureLoaded()
        // Publishes even when ensureLoaded has just done so, because the baby can change without a
        // namespace change.
        publish()
    }

    internal fun reload() {
        loadedNs = null
        ensureLoaded()
    }

    private fun save(list: List<Milestone>) {
        stored = list
        LocalJsonStore.writeList(KEY, list)
        publish()
    }

    fun all(): List<Milestone> {
        ensureLoaded()
        // Returns the filtered, sorted view, not every stored milestone.
        return _milestones.value
    }

    /** 新增；babyId 为空时记到当前宝宝名下。 */
    fun add(milestone: Milestone): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        val toSave = if (milestone.babyId.isEmpty()) milestone.copy(babyId = BabyRepository.currentId()) else milestone
        // An existing id is replaced, so add also works as an upsert; with no current baby the id
        // stays empty, and the milestone then shows for every baby.
        save(stored.filterNot { it.id == toSave.id } + toSave)
    }

    fun update(milestone: Milestone): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // Checks all stored milestones regardless of baby, and saves the given babyId unchanged.
        if (stored.none { it.id == milestone.id }) throw NoSuchElementException("milestone ${milestone.id}")
        save(stored.map { if (it.id == milestone.id) milestone else it })
    }

    fun delete(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        if (stored.none { it.id == id }) throw NoSuchElementException("milestone $id")
        save(stored.filterNot { it.id == id })
    }

    /** 只清内存，不动存储。 */
    fun clear() {
        stored = emptyList()
        loadedNs = null
        _milestones.value = emptyList()
    }
}
