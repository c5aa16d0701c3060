/*
 * Renders the growth tab from GrowthViewModel's state and sends the user's choices back to it.
 * onViewCreated creates the binding and sets up headers, the period segment, collapsible chart
 * blocks, entry buttons and the calendar, then starts collecting state. Each emission runs render,
 * which rebuilds every section and reads measurements, calendar marks and vaccine doses straight
 * from their repositories. Period and day choices go to the view model and return as new state,
 * while fold and toggle taps change view visibility directly. Login checks, the sync overlay and
 * resyncs come from SyncFragment.
 */
package com.lornera.starbabyschedule.ui.growth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.GrowthCharts
import com.lornera.starbabyschedule.data.model.GrowthSuggestion
import com.lornera.starbabyschedule.data.model.Milestone
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.GrowthBand
import com.lornera.starbabyschedule.data.repository.GrowthRepository
import com.lornera.starbabyschedule.data.repository.GrowthScaleRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SeedData
import com.lornera.starbabyschedule.data.repository.VaccinePlanRepository
import com.lornera.starbabyschedule.databinding.FragmentGrowthBinding
import com.lornera.starbabyschedule.databinding.ItemGrowthSuggestionBinding
import com.lornera.starbabyschedule.ui.base.SyncFragment
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.ui.milestone.MilestoneLibraryActivity
import com.lornera.starbabyschedule.ui.special.SpecialListActivity
import com.lornera.starbabyschedule.ui.widget.TabPromoCard
import com.lornera.starbabyschedule.ui.widget.TimelineNodeView
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 成长 Tab：周 / 月 / 年小结、数据看板图表、成长建议、里程碑时间轴、专项记录入口、
 * 身高体重测量列表、成长月历（选中某天列出当天记录）与疫苗接种进度。
 */
class GrowthFragment : SyncFragment() {

    /**
     * Scoped to the fragment rather than its view, so the state outlives a destroyed and recreated
     * view.
     */
    internal val viewModel: GrowthViewModel by viewModels()

    /**
     * Set in onViewCreated and cleared in onDestroyView; render and the fold listener check it for
     * null.
     */
    private var binding: FragmentGrowthBinding? = null

    /** 与 GrowthRepository.Period 的声明顺序一致：周 / 月 / 年。 */
    private val periods = GrowthRepository.Period.entries

    override fun getSyncViewModel(): SyncViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_growth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so SyncFragment inflates its state overlay into the root and starts
        // its own collection before this binding exists.
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentGrowthBinding.bind(view)
        binding = b
        TabPromoCard.bindImmersive(
            b.tabPromoCard.root,
            R.drawable.img_tab_promo_growth,
            R.string.tab_promo_growth_title,
            R.string.tab_promo_growth_subtitle
        )
        bindHeaders(b)
        bindPeriods(b)
        bindBoard(b)
        bindEntries(b)
        bindCalendar(b)
        // Collection starts last, after every view render() touches is set up.
        observeState()
    }

    override fun onDestroyView() {
        // Cleared so that emissions or callbacks arriving after the view is gone find null and
        // return.
        binding = null
        super.onDestroyView()
    }

    private fun bindHeaders(b: FragmentGrowthBinding) {
        b.headerBoard.setTitle(getString(R.string.growth_board_title))
        b.headerSuggestion.setTitle(getString(R.string.growth_suggestion_title))
        b.headerTimeline.setTitle(getString(R.string.growth_timeline_title))
        b.headerSpecial.setTitle(getString(R.string.growth_special_section))
        b.headerScaleList.setTitle(getString(R.string.scale_list_title))
        b.headerCalendar.setTitle(getString(R.string.growth_calendar_title))
    }

    private fun bindPeriods(b: FragmentGrowthBinding) {
        b.segmentPeriod.setup(periods.map { getString(it.labelRes) })
        // The initial highlight comes from the current state value, before the first emission is
        // collected.
        b.segmentPeriod.selectSegment(periods.indexOf(viewModel.state.value.period), animate = false)
        // A tap only informs the view model; render re-selects the segment when the new state
        // arrives.
        b.segmentPeriod.setOnSegmentSelected { index -> viewModel.selectPeriod(periods[index]) }
    }

    private fun bindBoard(b: FragmentGrowthBinding) {
        // The whole board hides and shows from its header button; the label names the next action.
        b.btnToggleChart.setOnClickListener {
            // Visibility is the only record of whether the board is open. Nothing about it is kept
            // in state, so a recreated view starts from the layout's setting.
            val shown = b.boardSectionContent.visibility == View.VISIBLE
            b.boardSectionContent.visibility = if (shown) View.GONE else View.VISIBLE
            b.btnToggleChart.setText(
                if (shown) R.string.growth_toggle_chart_show else R.string.growth_toggle_chart_hide
            )
        }
        // Each call lists the description last, because bindCollapsible reads the last view to
        // tell whether the block is open.
        bindCollapsible(b.headerFeed, b.arrowFeed, b.chartFeed, b.tvFeedDesc)
        bindCollapsible(b.headerSleep, b.arrowSleep, b.chartSleep, b.tvSleepDesc)
        bindCollapsible(b.headerHealth, b.arrowHealth, b.chartTemp, b.tvHealthDesc)
        // The height/weight block passes both its chart and its empty view. Opening the block
        // makes both visible, and renderChartVisibility then hides one of them.
        bindCollapsible(b.headerHw, b.arrowHw, b.chartGrowth, b.llHwChartEmpty, b.tvHwDesc)
        b.btnShareGrowth.setOnClickListener { shareSummary(b) }
    }

    /**
     * A tap on a block header folds its chart and text away and turns the arrow to point right; a
     * second tap opens it again. The description is shown whenever the block is open, so it
     * carries the open state.
     */
    private fun bindCollapsible(header: View, arrow: ImageView, vararg content: View) {
        header.setOnClickListener {
            // For example, with the description visible, a tap sets the arrow rotation to -90 and
            // hides every listed view. renderChartVisibility then returns early, since the
            // description is now gone.
            val open = content.last().visibility == View.VISIBLE
            arrow.rotation = if (open) -90f else 0f
            content.forEach { it.visibility = if (open) View.GONE else View.VISIBLE }
            // Runs after a tap on any block, but it changes views only while the height/weight
            // description is visible.
            binding?.let { renderChartVisibility(it) }
        }
    }

    private fun bindEntries(b: FragmentGrowthBinding) {
        b.btnSpecialScore.setOnClickListener { openSpecial(SpecialType.SCORE) }
        b.btnSpecialPiggy.setOnClickListener { openSpecial(SpecialType.PIGGY) }
        b.btnSpecialPrepaid.setOnClickListener { openSpecial(SpecialType.PREPAID) }
        // The milestone figure on the summary card leads to the library, where milestones are
        // marked and edited.
        b.tvMilestoneCount.setOnClickListener {
            // Opens directly, without the login check that the special entries use.
            startActivity(Intent(requireContext(), MilestoneLibraryActivity::class.java))
        }
    }

    /** 专项记录列表入口，需先登录。 */
    private fun openSpecial(type: SpecialType) {
        // When the user is not logged in, SyncFragment opens login first and starts the list only
        // after a successful login.
        requireLogin {
            startActivity(SpecialListActivity.createIntent(requireContext(), type))
        }
    }

    private fun bindCalendar(b: FragmentGrowthBinding) {
        b.btnOpenCalendar.setOnClickListener {
            b.llCalendarSection.visibility =
                if (b.llCalendarSection.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // The picked day key goes to the view model; the selection and that day's records come
        // back through state.
        b.calendar.setOnDaySelected { dayKey -> viewModel.selectDay(dayKey) }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Tied to the view's lifecycle and collected only while it is started, so nothing
                // renders into a stopped or destroyed view.
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * Runs on every state emission. The measurement list, calendar marks and vaccine progress are
     * read from their repositories here, as the state does not carry them.
     */
    internal fun render(state: GrowthViewModel.GrowthState) {
        // An emission can arrive after onDestroyView; with no binding it is ignored.
        val b = binding ?: return
        // Keeps the segment in step with the state even when the change did not come from a tap.
        b.segmentPeriod.selectSegment(periods.indexOf(state.period), animate = false)
        b.tvPeriodRange.text = state.periodRangeText
        renderSummary(b, state)
        renderCharts(b, state.charts)
        renderSuggestions(b, state.suggestions)
        renderTimeline(b, state.milestones)
        renderScaleList(b)
        renderCalendar(b, state)
        renderVaccineProgress(b)
    }

    private fun renderSummary(b: FragmentGrowthBinding, state: GrowthViewModel.GrowthState) {
        val summary = state.summary
        b.tvGrowthCardTitle.text =
            getString(R.string.growth_card_title, getString(periodCardRes(state.period)))
        // Without a birth date there is no age, and the line is left out.
        val ageText = summary.ageText.ifBlank { state.ageText }
        b.tvGrowthCardAge.visibility = if (ageText.isBlank()) View.GONE else View.VISIBLE
        b.tvGrowthCardAge.text = getString(R.string.growth_card_age, ageText)
        b.tvFeedCount.text = getString(R.string.growth_card_feed_value, summary.feedCount)
        b.tvSleepHours.text = getString(R.string.growth_card_sleep_value, oneDecimal(summary.sleepHours))
        b.tvMilestoneCount.text = getString(R.string.growth_card_milestone_value, summary.milestoneCount)
    }

    private fun renderCharts(b: FragmentGrowthBinding, charts: GrowthCharts) {
        b.chartFeed.setData(charts.feedMlPerDay, charts.dayLabels)
        b.chartSleep.setData(charts.sleepHoursPerDay, charts.dayLabels)
        // Temperature and height series have no day axis, so points are labelled by position:
        // three readings become "1", "2" and "3".
        b.chartTemp.setData(charts.temps, charts.temps.indices.map { (it + 1).toString() })
        // Height is the drawn series; weight goes into the description, whose units differ.
        b.chartGrowth.setData(charts.heights, charts.heights.indices.map { (it + 1).toString() })
        b.tvFeedDesc.text = SeedData.ChartInsights.feedInsight(
            charts.avgFeedMlPerDay.toInt(),
            charts.totalFeedMl.toInt()
        )
        b.tvSleepDesc.text = SeedData.ChartInsights.sleepInsight(charts.avgSleepHours, charts.nightWakes)
        b.tvHealthDesc.text = SeedData.ChartInsights.tempInsight(charts.temps.size)
        b.tvHwDesc.text = SeedData.ChartInsights.heightWeightInsight(charts.latestHeightCm, charts.latestWeightKg)
        // Runs after new data arrives, so an open height/weight block switches between chart and
        // empty view when data appears or disappears.
        renderChartVisibility(b)
    }

    /** 身高体重块展开时：有数据画曲线，没有数据显示空状态插图。 */
    private fun renderChartVisibility(b: FragmentGrowthBinding) {
        // A folded block keeps both the chart and the empty view hidden.
        if (b.tvHwDesc.visibility != View.VISIBLE) return
        // Either series counts as data, so weights alone are enough to show the chart view instead
        // of the empty illustration.
        val hasData = viewModel.state.value.charts.let { it.heights.isNotEmpty() || it.weights.isNotEmpty() }
        b.chartGrowth.visibility = if (hasData) View.VISIBLE else View.GONE
        b.llHwChartEmpty.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    private fun renderSuggestions(b: FragmentGrowthBinding, suggestions: List<GrowthSuggestion>) {
        // Cards are rebuilt on every render, so an expanded card closes again whenever the state
        // changes.
        b.llSuggestion.removeAllViews()
        suggestions.forEach { suggestion ->
            val card = ItemGrowthSuggestionBinding.inflate(layoutInflater, b.llSuggestion, false)
            card.tvDimension.text = suggestion.domain
            card.tvSummary.text = suggestion.title
            // Blank parts are dropped, so a suggestion with only an activity tip shows that line
            // alone, with no leading blank line.
            card.tvDetail.text = listOf(suggestion.suggestion, suggestion.activityTip)
                .filter { it.isNotBlank() }
                .joinToString("\n")
            card.tvExpand.setOnClickListener {
                val expanded = card.tvDetail.visibility == View.VISIBLE
                card.tvDetail.visibility = if (expanded) View.GONE else View.VISIBLE
                // The label names the next action: collapse while the card is open, expand while
                // it is closed.
                card.tvExpand.setText(if (expanded) R.string.home_suggestion_expand else R.string.home_suggestion_collapse)
            }
            b.llSuggestion.addView(card.root)
        }
    }

    /** 已达成的里程碑按达成时间从早到晚排成时间轴。 */
    private fun renderTimeline(b: FragmentGrowthBinding, milestones: List<Milestone>) {
        b.llTimeline.removeAllViews()
        if (milestones.isEmpty()) {
            b.llTimeline.addView(captionView(getString(R.string.growth_timeline_empty)))
            return
        }
        // sortedBy is stable, so milestones with the same time keep their incoming order.
        val sorted = milestones.sortedBy { it.achievedAtMs }
        sorted.forEachIndexed { index, milestone ->
            b.llTimeline.addView(TimelineNodeView(requireContext()).apply {
                bind(
                    milestone.title,
                    getString(R.string.growth_timeline_node_desc, DateUtils.dayKey(milestone.achievedAtMs)),
                    isLast = index == sorted.lastIndex
                )
            })
        }
    }

    /** 身高体重测量列表：新到旧，每行日期、数值与参考范围。 */
    private fun renderScaleList(b: FragmentGrowthBinding) {
        b.llScaleRows.removeAllViews()
        val measures = GrowthScaleRepository.allMeasures()
        // The empty message and the rows exclude each other; rows appear only when at least one
        // measure exists.
        b.tvScaleListEmpty.visibility = if (measures.isEmpty()) View.VISIBLE else View.GONE
        val baby = BabyRepository.current()
        // With no current baby, bandFor receives a birth time of 0 and isMale false.
        val birth = baby?.birthTimeMs ?: 0L
        val isMale = baby?.isMale ?: false
        measures.forEach { record ->
            val band = when (GrowthScaleRepository.bandFor(record, birth, isMale)) {
                GrowthBand.LOW -> getString(R.string.scale_band_short_low)
                GrowthBand.TYPICAL -> getString(R.string.scale_band_short_typical)
                GrowthBand.HIGH -> getString(R.string.scale_band_short_high)
                // Without a birth date there is no band to show.
                null -> ""
            }
            // Each row string is trimmed of surrounding whitespace before it is added as a
            // body-style row.
            b.llScaleRows.addView(bodyView(getString(
                R.string.scale_list_row,
                DateUtils.dayKey(record.timestamp),
                GrowthScaleRepository.formatHeightWeight(record),
                band
            ).trim()))
        }
    }

    private fun renderCalendar(b: FragmentGrowthBinding, state: GrowthViewModel.GrowthState) {
        // Marks are recomputed from every record on each render.
        b.calendar.setMarkedDays(markedDays())
        b.calendar.setSelectedDay(state.selectedDayKey)
        b.llSelectedDayRecords.removeAllViews()
        // An empty day key means no day is selected, so the title and the record list stay hidden.
        if (state.selectedDayKey.isEmpty()) {
            b.tvSelectedDayTitle.visibility = View.GONE
            return
        }
        b.tvSelectedDayTitle.visibility = View.VISIBLE
        b.tvSelectedDayTitle.text = getString(R.string.growth_calendar_day_title, state.selectedDayKey)
        if (state.selectedDayRecords.isEmpty()) {
            b.llSelectedDayRecords.addView(captionView(getString(R.string.home_day_empty_card)))
            return
        }
        // Records are listed oldest first within the day.
        state.selectedDayRecords.sortedBy { it.timestamp }.forEach { record ->
            b.llSelectedDayRecords.addView(bodyView(dayRecordLine(record)))
        }
    }

    /**
     * One dot per day with records, coloured by the day's primary type: the type with the most
     * records, and on a tie the one recorded first.
     */
    private fun markedDays(): Map<String, Int> =
        RecordRepository.all()
            .groupBy { DateUtils.dayKey(it.timestamp) }
            .mapValues { (_, records) ->
                val primary = records.groupBy { it.type }.entries
                    .sortedWith(compareByDescending(MarkedDaysPrimaryCount).thenBy(MarkedDaysPrimaryEarliest))
                    .first().key
                // The types are ordered with compareByDescending on MarkedDaysPrimaryCount, then
                // by MarkedDaysPrimaryEarliest. groupBy never yields an empty group, so first()
                // always has an entry, and the chosen type's colorRes is resolved to a colour int
                // for the calendar.
                ContextCompat.getColor(requireContext(), primary.colorRes)
            }

    private fun dayRecordLine(record: BabyRecord): String {
        val label = getString(record.type.labelRes)
        val title = record.displayTitle(label)
        // Avoids repeating the label when displayTitle returns it unchanged. Label L with title L
        // gives "L", and with title T gives "L · T"; the time and two spaces come before either
        // form.
        val text = if (title == label) label else "$label · $title"
        return "${DateUtils.timeText(record.timestamp)}  $text"
    }

    private fun renderVaccineProgress(b: FragmentGrowthBinding) {
        val doses = VaccinePlanRepository.all()
        // An empty plan would give a max of 0. Coercing it to 1 keeps the progress at 0 of 1,
        // which shows an empty bar.
        b.progressVaccine.max = doses.size.coerceAtLeast(1)
        // A dose counts as done when doneAtMs is set.
        b.progressVaccine.progress = doses.count { it.doneAtMs != null }
    }

    private fun shareSummary(b: FragmentGrowthBinding) {
        // Built from the text already on screen, so the shared summary matches what render last
        // drew, with one item per line.
        val text = listOf(
            b.tvGrowthCardTitle.text,
            b.tvPeriodRange.text,
            "${getString(R.string.growth_card_feed)} ${b.tvFeedCount.text}",
            "${getString(R.string.growth_card_sleep)} ${b.tvSleepHours.text}",
            "${getString(R.string.growth_card_milestone)} ${b.tvMilestoneCount.text}"
        ).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // The chooser asks the user to pick the receiving app each time.
        startActivity(Intent.createChooser(send, getString(R.string.growth_card_share)))
    }

    private fun bodyView(text: String): TextView = TextView(requireContext()).apply {
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Body)
        // Padding is vertical only: spacing_xs above and below.
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_xs)
        setPadding(0, pad, 0, pad)
        this.text = text
    }

    private fun captionView(text: String): TextView = bodyView(text).apply {
        // Keeps bodyView's padding and applies the caption text style over the body style.
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Caption)
    }

    /**
     * The when expression must cover every Period, so a new entry fails to compile here until it
     * gets a card title.
     */
    private fun periodCardRes(period: GrowthRepository.Period): Int = when (period) {
        GrowthRepository.Period.WEEK -> R.string.growth_card_week
        GrowthRepository.Period.MONTH -> R.string.growth_card_month
        GrowthRepository.Period.YEAR -> R.string.growth_card_year
    }

    /** Locale.CHINA keeps "." as the decimal separator, so 1.5 hours reads "1.5", never "1,5". */
    private fun oneDecimal(value: Float): String = String.format(Locale.CHINA, "%.1f", value)
}
