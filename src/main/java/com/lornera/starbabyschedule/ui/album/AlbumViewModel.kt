/*
 * Builds the display state for a month-based growth album that shows either the month's photos or
 * its diary records, one kind at a time. Four repository flows each trigger a full rebuild. Each
 * navigation, segment or view-mode action writes into the single state flow and then calls
 * rebuild, which re-reads the repositories and regenerates the item list. rebuild does nothing
 * until year and month are set, so the resetToCurrentMonth call in init is what first fills the
 * state. buildItems turns the month's content into day headers, each followed by photo rows or
 * diary cards, with the newest day first.
 */
package com.lornera.starbabyschedule.ui.album

import androidx.lifecycle.viewModelScope
import com.lornera.starbabyschedule.data.model.AlbumCategory
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.PhotoItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.AlbumRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.adapter.AlbumItem
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 成长相册 ViewModel（相册 + 日记合并，支持网格/列表视图结构状态）。
 *
 * - 数据来源为 [AlbumRepository] 与 [RecordRepository]。
 * - 维护当前年月状态与月度切换逻辑。
 * - 视图按日期分组，支持网格/列表切换。
 */
class AlbumViewModel : SyncViewModel() {

    private companion object {
        /**
         * In grid mode each day's photos are split into rows of this size, so 7 photos become rows
         * of 3, 3 and 1.
         */
        const val PHOTOS_PER_ROW = 3
    }

    override val syncScope = SyncCoordinator.SyncScope.ALBUM
    enum class ViewMode { GRID, LIST }
    enum class ContentSegment { PHOTOS, DIARIES }

    /**
     * A year or month of 0 means the month is not yet chosen. month is 1-based (1 to 12), unlike
     * Calendar.MONTH.
     */
    data class AlbumState(
        val year: Int = 0,
        val month: Int = 0,
        val yearMonthText: String = "",
        val viewMode: ViewMode = ViewMode.GRID,
        val contentSegment: ContentSegment = ContentSegment.PHOTOS,
        val items: List<AlbumItem> = emptyList(),
        val albums: List<AlbumCategory> = emptyList(),
        val backedUpPhotos: Int = 0,
        val backedUpDiaries: Int = 0,
        val remainingText: String = "--",
    )

    private val _state = MutableStateFlow(AlbumState())
    val state: StateFlow<AlbumState> = _state.asStateFlow()

    init {
        /**
         * Each collector ignores the emitted value and rebuilds from the repository getters, so a
         * change to records, photos, albums or backup status refreshes the whole state. Emissions
         * that arrive before resetToCurrentMonth has set the month are dropped by rebuild's guard.
         */
        viewModelScope.launch { RecordRepository.records.collect { rebuild() } }
        viewModelScope.launch { AlbumRepository.photos.collect { rebuild() } }
        viewModelScope.launch { AlbumRepository.albums.collect { rebuild() } }
        viewModelScope.launch { AlbumRepository.backup.collect { rebuild() } }
        resetToCurrentMonth()
    }

    /** 重置到当前年月 */
    fun resetToCurrentMonth() {
        val cal = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
        val y = cal.get(Calendar.YEAR)
        val m = cal.get(Calendar.MONTH) + 1
        val curr = _state.value
        // Both branches rebuild, so calling this while already on the current month still re-reads
        // the repositories.
        if (curr.year != y || curr.month != m) {
            _state.value = curr.copy(year = y, month = m)
            rebuild()
        } else {
            rebuild()
        }
    }

    fun previousMonth() {
        val s = _state.value
        // The stored month is 1-based, so it is converted to Calendar's 0-based month before
        // stepping back. add rolls the year, so January 2024 becomes December 2023.
        val cal = Calendar.getInstance().apply { set(s.year, s.month - 1, 1); add(Calendar.MONTH, -1) }
        _state.value = s.copy(year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH) + 1)
        rebuild()
    }

    fun nextMonth() {
        val s = _state.value
        // Same stepping as previousMonth but forward, so December 2024 becomes January 2025.
        val cal = Calendar.getInstance().apply { set(s.year, s.month - 1, 1); add(Calendar.MONTH, 1) }
        _state.value = s.copy(year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH) + 1)
        rebuild()
    }

    fun selectYearMonth(year: Int, month: Int) {
        val s = _state.value
        // Choosing the month already shown returns without a rebuild.
        if (s.year == year && s.month == month) return
        _state.value = s.copy(year = year, month = month)
        rebuild()
    }

    fun refreshFromCloud() {
        // This only starts the refresh. New data reaches the screen through the repository flows
        // collected in init.
        viewModelScope.launch { AlbumRepository.refresh() }
    }

    /** 照片/日记二分法：整页只展示一类内容。 */
    fun selectContentSegment(segment: ContentSegment) {
        val cur = _state.value
        if (cur.contentSegment == segment) return
        _state.value = cur.copy(contentSegment = segment)
        rebuild()
    }

    fun toggleViewMode() {
        val cur = _state.value
        val newMode = if (cur.viewMode == ViewMode.GRID) ViewMode.LIST else ViewMode.GRID
        _state.value = cur.copy(viewMode = newMode)
        rebuild()
    }

    private fun rebuild() {
        val s = _state.value
        // Skips work until a year and month are set.
        if (s.year == 0 || s.month == 0) return
        val monthPhotos = AlbumRepository.photosInYearMonth(s.year, s.month)
        val monthDiaries = diariesOfMonth(s.year, s.month)
        val b = AlbumRepository.backupStatus()
        // The copy starts from the state read at entry, so viewMode, contentSegment, year and
        // month keep the values they had when rebuild began.
        _state.value = s.copy(
            yearMonthText = "${s.year}年${s.month}月",
            items = buildItems(monthPhotos, monthDiaries, s.viewMode, s.contentSegment),
            albums = AlbumRepository.allAlbums(),
            backedUpPhotos = b.backedUpPhotos,
            backedUpDiaries = b.backedUpDiaries,
            remainingText = b.remainingText,
        )
    }

    private fun diariesOfMonth(year: Int, month: Int): List<BabyRecord> {
        val start = DateUtils.startOfYearMonth(year, month)
        // The end bound is the start of the next month and is excluded. December rolls over, so
        // 2024-12 covers timestamps from 2024-12-01 up to but not including 2025-01-01.
        val end = DateUtils.startOfYearMonth(if (month == 12) year + 1 else year, if (month == 12) 1 else month + 1)
        return RecordRepository.all()
            .filter { it.type == RecordType.DIARY && it.timestamp in start until end }
            .sortedByDescending { it.timestamp }
    }

    private fun buildItems(
        photos: List<PhotoItem>,
        diaries: List<BabyRecord>,
        mode: ViewMode,
        segment: ContentSegment,
    ): List<AlbumItem> {
        val showPhotos = segment == ContentSegment.PHOTOS
        val showDiaries = segment == ContentSegment.DIARIES
        // If the selected kind has nothing this month, the result is an empty list with no
        // headers.
        if (showPhotos && photos.isEmpty()) return emptyList()
        if (showDiaries && diaries.isEmpty()) return emptyList()

        val photosByDay = photos.groupBy { DateUtils.dayKey(it.timestamp) }
        val diariesByDay = diaries.groupBy { DateUtils.dayKey(it.timestamp) }

        // 仅按当前选中内容的日期分组排序
        val orderedDayKeys: List<String> = when (segment) {
            // dayKey is yyyy-MM-dd, so descending string order puts the newest day first.
            ContentSegment.PHOTOS -> photosByDay.keys.sortedDescending()
            ContentSegment.DIARIES -> diariesByDay.keys.sortedDescending()
        }

        val items = mutableListOf<AlbumItem>()
        for (dayKey in orderedDayKeys) {
            // Both kinds are looked up for every day, so a header counts the day's photos and
            // diaries even though only one kind is listed.
            val dayPhotos = (photosByDay[dayKey] ?: emptyList()).sortedByDescending { it.timestamp }
            val dayDiaries = (diariesByDay[dayKey] ?: emptyList()).sortedByDescending { it.timestamp }

            if (showPhotos && dayPhotos.isEmpty()) continue
            if (showDiaries && dayDiaries.isEmpty()) continue

            // After the descending sort, first() is the latest timestamp of that day.
            val representativeTs = when (segment) {
                ContentSegment.PHOTOS -> dayPhotos.first().timestamp
                ContentSegment.DIARIES -> dayDiaries.first().timestamp
            }
            items += AlbumItem.DateHeader(
                title = DateUtils.groupTitle(representativeTs),
                photoCount = dayPhotos.size,
                diaryCount = dayDiaries.size,
            )

            if (showPhotos) {
                if (mode == ViewMode.GRID) {
                    dayPhotos.chunked(PHOTOS_PER_ROW).forEach { row -> items += AlbumItem.PhotoRow(row) }
                } else {
                    // List mode wraps each photo in its own one-item row.
                    dayPhotos.forEach { p -> items += AlbumItem.PhotoRow(listOf(p)) }
                }
            } else {
                // The diary segment lists one card per diary, newest first.
                dayDiaries.forEach { d -> items += AlbumItem.DiaryCard(d) }
            }
        }
        return items
    }
}
