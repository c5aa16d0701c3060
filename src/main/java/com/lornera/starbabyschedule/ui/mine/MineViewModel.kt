/*
 * Keeps a single MineState for the Mine screen, which refresh rebuilds from repository snapshots
 * rather than from the values the flows emit. Four collectors, on babies, records, photos and
 * tags, each call refresh on every emission, and init also calls it once directly. state exposes
 * the latest snapshot as read-only.
 */
package com.lornera.starbabyschedule.ui.mine

import androidx.lifecycle.viewModelScope
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.AlbumRepository
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 我的页 ViewModel。
 *
 * 宝宝、记录、照片或标签变化时，重新统计陪伴天数、记录数、照片数与标签数。
 */
class MineViewModel : SyncViewModel() {

    override val syncScope: SyncCoordinator.SyncScope = SyncCoordinator.SyncScope.MINE

    /**
     * 我的页展示所需的全部状态。
     */
    data class MineState(
        val daysWithBaby: Int = 0,
        val recordCount: Int = 0,
        val photoCount: Int = 0,
        val tagCount: Int = 0,
        val baby: BabyProfile? = null
    )

    /**
     * The default MineState lasts only until init's refresh replaces it.
     */
    private val _state = MutableStateFlow(MineState())
    val state: StateFlow<MineState> = _state.asStateFlow()

    init {
        viewModelScope.launch { BabyRepository.babies.collect { refresh() } }
        viewModelScope.launch { RecordRepository.records.collect { refresh() } }
        viewModelScope.launch { AlbumRepository.photos.collect { refresh() } }
        viewModelScope.launch { SettingsRepository.tags.collect { refresh() } }
        // Fills state once without waiting for any of the flows to emit.
        refresh()
    }

    /** 周报提醒开关只经由这里写回设置。 */
    fun setNotifyWeekly(enabled: Boolean) {
        // The weekly setting is not part of MineState, so this call does not refresh the state.
        SettingsRepository.setNotifyWeekly(enabled)
    }

    private fun refresh() {
        _state.value = MineState(
            daysWithBaby = BabyRepository.currentBirthDays(System.currentTimeMillis()),
            recordCount = RecordRepository.all().size,
            photoCount = AlbumRepository.allPhotos().size,
            // allTags() loads the stored tags first; the tags flow alone holds an empty list
            // until something loads them.
            tagCount = SettingsRepository.allTags().size,
            baby = BabyRepository.current()
        )
    }
}
