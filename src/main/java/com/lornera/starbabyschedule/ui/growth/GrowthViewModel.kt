/*
 * Keeps the growth screen's single GrowthState and recomputes every derived field in rebuild from
 * the growth, milestone, suggestion and baby repositories, using the current clock time. Rebuild
 * runs once at construction, again each time the record, milestone or baby flows emit, and after
 * the user picks a period or a day. The two pickers only store the choice and then call rebuild,
 * which reads it back from state, so the choice has to be written first.
 */
package com.lornera.starbabyschedule.ui.growth

import androidx.lifecycle.viewModelScope
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.GrowthCharts
import com.lornera.starbabyschedule.data.model.GrowthSuggestion
import com.lornera.starbabyschedule.data.model.Milestone
import com.lornera.starbabyschedule.data.model.PeriodSummary
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.GrowthRepository
import com.lornera.starbabyschedule.data.repository.MilestoneRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SuggestionRepository
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.util.DateUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GrowthViewModel : SyncViewModel() {

    override val syncScope = SyncCoordinator.SyncScope.GROWTH

    data class GrowthState(
        val period: GrowthRepository.Period = GrowthRepository.Period.WEEK,
        val periodRangeText: String = "",
        val summary: PeriodSummary = PeriodSummary("", 0, 0),
        val charts: GrowthCharts = GrowthCharts(),
        val milestones: List<Milestone> = emptyList(),
        val suggestions: List<GrowthSuggestion> = emptyList(),
        val selectedDayKey: String = "",
        val selectedDayRecords: List<BabyRecord> = emptyList(),
        val ageText: String = ""
    )

    private val _state = MutableStateFlow(GrowthState())
    val state: StateFlow<GrowthState> = _state.asStateFlow()

    /**
     * This direct call fills the state during construction, whether or not the collectors have
     * received anything yet.
     */
    init {
        viewModelScope.launch { RecordRepository.records.collect { rebuild() } }
        viewModelScope.launch { MilestoneRepository.milestones.collect { rebuild() } }
        viewModelScope.launch { BabyRepository.babies.collect { rebuild() } }
        rebuild()
    }

    fun selectPeriod(period: GrowthRepository.Period) {
        // Choosing the period that is already active returns early and skips a rebuild. selectDay
        // has no such check, so choosing the same day again still refreshes its records.
        if (_state.value.period == period) return
        _state.value = _state.value.copy(period = period)
        rebuild()
    }

    fun selectDay(dayKey: String) {
        // An empty key makes rebuild clear the selected day's records instead of looking them up.
        _state.value = _state.value.copy(selectedDayKey = dayKey)
        rebuild()
    }

    fun rebuild() {
        // The state is read once here. The copy keeps period and selectedDayKey from it and
        // replaces only the derived fields.
        val st = _state.value
        val now = System.currentTimeMillis()
        val summary = GrowthRepository.periodSummary(st.period, now)
        val (from, to) = GrowthRepository.periodRange(st.period, now)
        // The charts always cover CHART_DAYS days, whatever period is selected.
        _state.value = st.copy(
            summary = summary,
            periodRangeText = periodRangeText(from, to),
            charts = GrowthRepository.charts(CHART_DAYS, now),
            milestones = MilestoneRepository.all(),
            suggestions = SuggestionRepository.forAgeMonths(BabyRepository.currentAgeMonths(now)),
            selectedDayRecords = if (st.selectedDayKey.isEmpty()) emptyList()
                else GrowthRepository.recordsOfDay(st.selectedDayKey),
            ageText = BabyRepository.currentAgeText(now)
        )
    }

    private fun periodRangeText(fromMs: Long, toMs: Long): String {
        val fromText = DateUtils.dateTimeText(fromMs).substringBefore(" ")
        // Subtracting one millisecond treats toMs as an exclusive end, so a range ending exactly
        // at midnight shows the previous day. substringBefore keeps the text before the first
        // space, or the whole string if there is no space.
        val toText = DateUtils.dateTimeText(toMs - 1).substringBefore(" ")
        return "$fromText - $toText"
    }

    private companion object {
        const val CHART_DAYS = 7
    }
}
