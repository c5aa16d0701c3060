/*
 * Builds the home screen's state by reading the current baby, today's records, growth suggestions,
 * the quick-entry order and the daily tip from the repositories into one immutable HomeState
 * snapshot. Collectors started in init call refresh whenever babies, records, quick order or tip
 * index change, and each call rebuilds the whole snapshot. The UI reads only the read-only state
 * flow. Writes go through SettingsRepository.
 */
package com.lornera.starbabyschedule.ui.home

import androidx.lifecycle.viewModelScope
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.GrowthSuggestion
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SeedData
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.data.repository.SuggestionRepository
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 主页 ViewModel。
 *
 * 宝宝、记录、快捷入口顺序或每日提示变化时，都会重新计算首页状态。
 */
class HomeViewModel : SyncViewModel() {

    override val syncScope: SyncCoordinator.SyncScope = SyncCoordinator.SyncScope.HOME

    /**
     * Only refresh writes this flow, and each write replaces the whole snapshot. StateFlow drops
     * values equal to the current one, so an unchanged HomeState does not notify collectors again.
     */
    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state.asStateFlow()

    /**
     * Each source gets its own coroutine because collect suspends while its flow is active.
     * Collectors placed one after another in a single launch could leave the later ones never
     * started.
     */
    init {
        viewModelScope.launch {
            BabyRepository.babies.collect { refresh() }
        }
        viewModelScope.launch {
            RecordRepository.records.collect { refresh() }
        }
        viewModelScope.launch {
            SettingsRepository.quickOrder.collect { refresh() }
        }
        viewModelScope.launch {
            SettingsRepository.tipIndex.collect { refresh() }
        }
        // Fills the state at construction without waiting for any collector above to receive a
        // value.
        refresh()
    }

    /**
     * 首页展示所需的全部状态。
     */
    data class HomeState(
        val baby: BabyProfile? = null,
        val ageText: String = "",
        val birthDays: Int = 0,
        val zodiac: String = "",
        val birthdayCountdown: Int = 0,
        val feedTotalMl: Float = 0f,
        val feedCount: Int = 0,
        val sleepMinutes: Float = 0f,
        val recordCount: Int = 0,
        val diaperCount: Int = 0,
        val tempCount: Int = 0,
        val quickOrder: List<RecordType> = RecordType.QUICK_ORDER,
        val todayRecords: List<BabyRecord> = emptyList(),
        val latestDiarySnippet: String = "",
        /** 今日任务完成进度：已完成任务项数（0~3） */
        val dayProgressCompleted: Int = 0,
        /** 页面顶部日期文案，例如 "4月7日" */
        val pageDateText: String = "",
        /** 页面顶部副标题：星期，有昵称时附带 "· 昵称 的第 N 天" */
        val pageSubtitleText: String = "",
        /** 当前月龄的成长建议 */
        val suggestions: List<GrowthSuggestion> = emptyList(),
        val dailyTip: String = "",
        val isEmpty: Boolean = true
    )

    /**
     * 重新从本地仓库拉数据。
     */
    fun refresh() {
        /**
         * Every query below uses this one timestamp, so the counts, age figures and date texts all
         * describe the same instant.
         */
        val nowMs = System.currentTimeMillis()
        val baby = BabyRepository.current()
        val ageMonths = BabyRepository.currentAgeMonths(nowMs)
        val today = RecordRepository.todayRecords(nowMs)
        val feedCount = RecordRepository.todayFeedCount(nowMs)
        val sleepMin = RecordRepository.todaySleepMinutes(nowMs)
        val recordCount = RecordRepository.todayRecordCount(nowMs)

        // 今日任务完成计数：有喂养、有睡眠、有记录各算 1 项
        val dayDone = listOf(
            feedCount > 0,
            sleepMin > 0f,
            recordCount > 0
        ).count { it }

        /**
         * Picks the first diary record in today's list that has text. Its content is preferred
         * over its title, and the text is cut to 48 characters. With no such record the snippet is
         * empty.
         */
        val diarySnippet = today
            .firstOrNull { it.type == RecordType.DIARY && (it.content.isNotBlank() || it.title.isNotBlank()) }
            ?.let { record ->
                (record.content.ifBlank { record.title })
                    .take(48)
            }
            .orEmpty()

        // 顶部文案
        val weekday = SimpleDateFormat("EEEE", Locale.CHINA).format(Date(nowMs))
        val babyName = baby?.nickname.orEmpty()
        val birthDays = BabyRepository.currentBirthDays(nowMs)
        val monthDay = SimpleDateFormat("M月d日", Locale.CHINA).format(Date(nowMs))
        /**
         * A birthDays value below 1 is shown as 1, so the day of birth reads as day 1. Without a
         * nickname, the subtitle is only the weekday.
         */
        val pageSubtitleText = if (babyName.isNotBlank()) {
            "$weekday · $babyName 的第 ${birthDays.coerceAtLeast(1)} 天"
        } else {
            weekday
        }

        /**
         * dayProgressCompleted counts how many of three checks pass. For example, two feedings, no
         * sleep and three records give 2. isEmpty depends on the record count alone.
         */
        _state.value = HomeState(
            baby = baby,
            ageText = BabyRepository.currentAgeText(nowMs),
            birthDays = birthDays,
            zodiac = BabyRepository.currentZodiac(),
            birthdayCountdown = BabyRepository.currentBirthdayCountdown(nowMs),
            feedTotalMl = RecordRepository.todayFeedTotalMl(nowMs),
            feedCount = feedCount,
            sleepMinutes = sleepMin,
            recordCount = recordCount,
            diaperCount = RecordRepository.todayDiaperCount(nowMs),
            tempCount = RecordRepository.todayTempCount(nowMs),
            quickOrder = SettingsRepository.quickOrder.value,
            todayRecords = today.take(RECENT_LIMIT),
            latestDiarySnippet = diarySnippet,
            dayProgressCompleted = dayDone,
            pageDateText = monthDay,
            pageSubtitleText = pageSubtitleText,
            suggestions = SuggestionRepository.forAgeMonths(ageMonths),
            dailyTip = currentTip(),
            isEmpty = recordCount == 0
        )
    }

    /**
     * Rebuilds the state at once rather than waiting for the tipIndex collector.
     */
    fun nextTip() {
        SettingsRepository.nextTip()
        refresh()
    }

    /**
     * No refresh is called here; the state changes only when the quickOrder collector in init sees
     * a new order.
     */
    fun saveQuickOrder(order: List<RecordType>) {
        SettingsRepository.saveQuickOrder(order)
    }

    private fun currentTip(): String {
        val tips = SeedData.dailyTips
        if (tips.isEmpty()) return ""
        // The modulo wraps the index around the list: index 7 with 5 tips selects tips[2]. The
        // empty check above keeps the modulo from dividing by zero.
        val idx = SettingsRepository.tipIndex.value % tips.size
        return tips[idx]
    }

    private companion object {
        /**
         * Maximum number of today's records that the home state carries.
         */
        const val RECENT_LIMIT = 5
    }
}
