/*
 * Drives the home screen: onViewCreated looks up views and sets click handlers once, then
 * observeState collects HomeViewModel.state and sends each HomeState through render, which redraws
 * every section. The week-calendar day cards are the exception: renderDaySummary reads the
 * selected day's records straight from RecordRepository rather than from the state, and it runs
 * both on each render and on each calendar tap. Every bind call must finish before observeState
 * starts, since render reads the lateinit views those calls assign. Actions that open the record
 * editor or switch babies are wrapped in requireLogin.
 */
package com.lornera.starbabyschedule.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.GrowthSuggestion
import com.lornera.starbabyschedule.data.model.RecordListItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.GrowthBand
import com.lornera.starbabyschedule.data.repository.GrowthScaleRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.VaccinePlanRepository
import com.lornera.starbabyschedule.ui.adapter.DateGroupedRecordAdapter
import com.lornera.starbabyschedule.ui.base.SyncFragment
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.ui.growth.GrowthMeasureActivity
import com.lornera.starbabyschedule.ui.login.AuthGuard
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.ui.record.RecordEditActivity
import com.lornera.starbabyschedule.ui.vaccine.VaccinePlanActivity
import com.lornera.starbabyschedule.ui.widget.DayProgressRingView
import com.lornera.starbabyschedule.ui.widget.QuickRecordGridView
import com.lornera.starbabyschedule.ui.widget.RecordTypePickerSheet
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView
import com.lornera.starbabyschedule.ui.widget.TabPromoCard
import com.lornera.starbabyschedule.ui.widget.WeekCalendarRowView
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Extends SyncFragment and hands it this screen's HomeViewModel through getSyncViewModel, so the
 * base class and the screen share one view model.
 */
class HomeFragment : SyncFragment() {

    /**
     * Scoped to this fragment, so it outlives view recreation; its state flow is the only input to
     * render apart from the repositories read directly below.
     */
    internal val viewModel: HomeViewModel by viewModels()

    /**
     * These lateinit views are assigned by the bind calls in onViewCreated; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var overviewContainer: LinearLayout
    private lateinit var quickChipGroup: ChipGroup
    private lateinit var suggestionContainer: LinearLayout
    private lateinit var dailyTipView: TextView
    private lateinit var recentEmptyView: TextView
    private lateinit var progressRing: DayProgressRingView
    private lateinit var progressCenter: TextView
    private lateinit var quickGrid: QuickRecordGridView
    private lateinit var recentAdapter: DateGroupedRecordAdapter

    private lateinit var weekCalendar: WeekCalendarRowView
    private lateinit var daySummaryContainer: LinearLayout
    /**
     * Starts at DateUtils.startOfDay() but is replaced in bindWeekCalendar with the calendar's own
     * selection, so the two agree from the first render.
     */
    private var selectedDayMs: Long = DateUtils.startOfDay()

    override fun getSyncViewModel(): SyncViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * The bind calls only look up views and attach listeners; observeState runs last because its
     * first emission calls render, which needs every lateinit field set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHeaders(view)
        TabPromoCard.bindImmersive(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_home,
            R.string.tab_promo_home_title,
            R.string.tab_promo_home_subtitle
        )
        bindPageHeader(view)
        bindOverview(view)
        bindWeekCalendar(view)
        bindBabyBar(view)
        bindQuickChips(view)
        bindQuickGrid(view)
        bindStatusCard(view)
        bindSuggestions(view)
        bindRecentList(view)
        bindDailyTip(view)
        bindVaccineCountdown(view)
        bindGrowthLatest(view)
        observeState()
    }

    /**
     * The quick-record header is hidden while the chips and grid under it stay visible; the other
     * five headers just get their titles.
     */
    private fun bindHeaders(view: View) {
        view.findViewById<SectionHeaderView>(R.id.header_overview)
            .setTitle(getString(R.string.home_section_overview))
        view.findViewById<SectionHeaderView>(R.id.header_quick).visibility =
            View.GONE
        view.findViewById<SectionHeaderView>(R.id.header_status)
            .setTitle(getString(R.string.home_section_status))
        view.findViewById<SectionHeaderView>(R.id.header_suggestion)
            .setTitle(getString(R.string.home_section_suggestion))
        view.findViewById<SectionHeaderView>(R.id.header_recent)
            .setTitle(getString(R.string.home_section_recent))
        view.findViewById<SectionHeaderView>(R.id.header_knowledge)
            .setTitle(getString(R.string.home_section_knowledge))
    }

    /**
     * Links the week calendar to the day summary cards. The picker button offers any record type,
     * and the chosen type opens a new editor.
     */
    private fun bindWeekCalendar(view: View) {
        weekCalendar = view.findViewById(R.id.week_calendar)
        daySummaryContainer = view.findViewById(R.id.ll_day_summary_cards)
        selectedDayMs = weekCalendar.selectedDayMs
        // A tap stores the day and redraws only the day cards, not the whole state.
        weekCalendar.onDaySelected = { dayMs ->
            selectedDayMs = dayMs
            renderDaySummary()
        }
        view.findViewById<TextView>(R.id.btn_fill_page).setOnClickListener {
            RecordTypePickerSheet.show(parentFragmentManager) { type ->
                openRecordEditor(type)
            }
        }
        // Draws the cards once right away, so they appear before the first state emission arrives.
        renderDaySummary()
    }

    /**
     * Counts the selected day's records by type. Example: FEED amounts 120 and 90 and one SLEEP of
     * 90 minutes give feedCount 2, feedMl 210 and sleepMin 90, shown as "1.5" hours.
     */
    private fun renderDaySummary() {
        // After onDestroyView the view is null, so a late call does nothing.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_selected_day_title).text =
            getString(R.string.home_week_day_title, DateUtils.weekdayShort(selectedDayMs))
        // Runs on every render and every day tap, so without this clear the cards would pile up.
        daySummaryContainer.removeAllViews()

        val records = RecordRepository.recordsOnDay(selectedDayMs)
        val feeds = records.filter { it.type == RecordType.FEED }
        val sleeps = records.filter { it.type == RecordType.SLEEP }
        val feedCount = feeds.size
        // A record with no "amount" metric adds 0, so it is counted as a feed but adds no volume.
        val feedMl = feeds.sumOf { (it.metric("amount") ?: 0f).toDouble() }.toFloat()
        val sleepMin = sleeps.sumOf { (it.metric("duration") ?: 0f).toDouble() }.toFloat()
        // Any type other than FEED or SLEEP counts here, so the three cards together cover every
        // record of the day.
        val otherCount = records.count { it.type != RecordType.FEED && it.type != RecordType.SLEEP }
        // Minutes become hours with one decimal; the fixed locale keeps the decimal separator the
        // same whatever the device language.
        val sleepDuration = String.format(Locale.CHINA, "%.1f", sleepMin / 60f)

        // Each of the three slots always gets exactly one card: a summary card with an action, or
        // an empty card with none.
        if (feedCount > 0) {
            daySummaryContainer.addView(
                buildPageCard(
                    title = getString(RecordType.FEED.labelRes),
                    summary = getString(R.string.home_day_summary_feed, feedCount, feedMl.toInt()),
                    action = getString(R.string.home_go_record)
                ) { openRecordEditor(RecordType.FEED) }
            )
        } else {
            daySummaryContainer.addView(buildEmptyDayCard(getString(RecordType.FEED.labelRes)))
        }
        // The sleep slot is chosen by total minutes, not by count, so sleep records without a
        // duration still show the empty card.
        if (sleepMin > 0f) {
            daySummaryContainer.addView(
                buildPageCard(
                    title = getString(RecordType.SLEEP.labelRes),
                    summary = getString(R.string.home_day_summary_sleep, sleepDuration),
                    action = getString(R.string.home_go_record)
                ) { openRecordEditor(RecordType.SLEEP) }
            )
        } else {
            daySummaryContainer.addView(buildEmptyDayCard(getString(RecordType.SLEEP.labelRes)))
        }
        // No single type fits the other card, so its action switches to the record tab instead of
        // opening the editor.
        if (otherCount > 0) {
            daySummaryContainer.addView(
                buildPageCard(
                    title = getString(R.string.record_cat_other),
                    summary = getString(R.string.home_day_summary_other, otherCount),
                    action = getString(R.string.home_go_record)
                ) {
                    (activity as? MainActivity)?.selectTab(R.id.tab_record)
                }
            )
        } else {
            daySummaryContainer.addView(buildEmptyDayCard(getString(R.string.record_cat_other)))
        }

        // Moves the calendar strip to the week that holds the selected day.
        weekCalendar.setWeekContaining(selectedDayMs)
    }

    /**
     * Uses the same layout as buildPageCard but hides the action button, so an empty day offers no
     * click target.
     */
    private fun buildEmptyDayCard(title: String): View {
        val card = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_home_page_card, daySummaryContainer, false)
        card.findViewById<TextView>(R.id.tv_card_title).text = title
        card.findViewById<TextView>(R.id.tv_card_summary).text = getString(R.string.home_day_empty_card)
        card.findViewById<TextView>(R.id.btn_card_action).visibility = View.GONE
        return card
    }

    /**
     * The ring and its center label sit inside an included layout, so they are looked up from that
     * root. The view-earlier button is shown or hidden later by renderPageHeader.
     */
    private fun bindPageHeader(view: View) {
        val progressRoot = view.findViewById<View>(R.id.include_progress)
        progressRing = progressRoot.findViewById(R.id.ring_progress)
        progressCenter = progressRoot.findViewById(R.id.tv_progress_center)
        view.findViewById<TextView>(R.id.btn_go_record_progress).setOnClickListener {
            RecordTypePickerSheet.show(parentFragmentManager) { type ->
                openRecordEditor(type)
            }
        }
        // The cast makes this a no-op when the host activity is not MainActivity; the same holds
        // for the other selectTab calls.
        view.findViewById<TextView>(R.id.btn_view_earlier).setOnClickListener {
            (activity as? MainActivity)?.selectTab(R.id.tab_record)
        }
    }

    /**
     * The avatar is always the placeholder drawable; the notification icon jumps to the growth
     * tab.
     */
    private fun bindBabyBar(view: View) {
        view.findViewById<ImageView>(R.id.iv_avatar)
            .setImageResource(R.drawable.ic_baby_avatar_placeholder)
        view.findViewById<TextView>(R.id.btn_switch_baby).setOnClickListener {
            showBabySwitcher()
        }
        view.findViewById<ImageView>(R.id.iv_notification).setOnClickListener {
            (activity as? MainActivity)?.selectTab(R.id.tab_growth)
        }
    }

    private fun bindOverview(view: View) {
        overviewContainer = view.findViewById(R.id.ll_overview)
    }

    private fun bindQuickChips(view: View) {
        quickChipGroup = view.findViewById(R.id.chip_quick_types)
    }

    /**
     * Tapping an item opens a new record of that type. A reorder is saved through the view model,
     * which comes back as a new quickOrder that renderQuickGrid compares against.
     */
    private fun bindQuickGrid(view: View) {
        quickGrid = view.findViewById(R.id.quick_grid)
        quickGrid.setOnItemClick { type -> openRecordEditor(type) }
        quickGrid.setOnOrderChanged { order -> viewModel.saveQuickOrder(order) }
    }

    private fun bindStatusCard(view: View) {
        view.findViewById<View>(R.id.btn_go_record).setOnClickListener {
            openRecordEditor(RecordType.DIARY)
        }
    }

    private fun bindSuggestions(view: View) {
        suggestionContainer = view.findViewById(R.id.ll_suggestion)
    }

    /**
     * A tapped row opens the editor on that record's id, so it edits an existing record instead of
     * creating one.
     */
    private fun bindRecentList(view: View) {
        recentAdapter = DateGroupedRecordAdapter({ record ->
            openRecordEditor(record.type, record.id)
        })
        view.findViewById<RecyclerView>(R.id.rv_recent).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = recentAdapter
            // With nested scrolling off, the list scrolls with the surrounding page rather than on
            // its own.
            isNestedScrollingEnabled = false
        }
        recentEmptyView = view.findViewById(R.id.tv_recent_empty)
    }

    /**
     * The button only asks the view model for the next tip; the text itself changes when render
     * sets dailyTipView from the new state.
     */
    private fun bindDailyTip(view: View) {
        dailyTipView = view.findViewById(R.id.tv_daily_tip)
        view.findViewById<TextView>(R.id.btn_next_tip).setOnClickListener {
            viewModel.nextTip()
        }
    }

    /**
     * repeatOnLifecycle stops collecting when the view drops below STARTED and starts again on
     * return; tying it to viewLifecycleOwner ends it with the view.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * The nullable lookup and safe call let layouts without this button skip the handler instead
     * of crashing.
     */
    private fun bindVaccineCountdown(view: View) {
        view.findViewById<View?>(R.id.btn_vaccine_plan)?.setOnClickListener {
            startActivity(Intent(requireContext(), VaccinePlanActivity::class.java))
        }
    }

    /**
     * Uses the same nullable lookup as the vaccine button, so a layout without the measure button
     * is allowed.
     */
    private fun bindGrowthLatest(view: View) {
        view.findViewById<View?>(R.id.btn_scale_measure)?.setOnClickListener {
            startActivity(Intent(requireContext(), GrowthMeasureActivity::class.java))
        }
    }

    /**
     * Fills the latest-measurement row. If there is no measurement, the value shows the empty text
     * and the band is cleared. If the birth time is missing or not positive, a hint asks for it.
     * Otherwise the band comes from height and weight against age and sex.
     */
    private fun renderGrowthLatest(state: HomeViewModel.HomeState) {
        val root = view ?: return
        val valueView = root.findViewById<TextView?>(R.id.tv_scale_latest_value) ?: return
        val bandView = root.findViewById<TextView?>(R.id.tv_scale_latest_band) ?: return
        val latest = GrowthScaleRepository.latest()
        if (latest == null) {
            valueView.text = getString(R.string.scale_latest_empty)
            bandView.text = ""
            return
        }
        valueView.text = GrowthScaleRepository.formatHeightWeight(latest)
        val birth = state.baby?.birthTimeMs ?: 0L
        if (birth <= 0L) {
            bandView.text = getString(R.string.scale_need_birth)
            return
        }
        // A null baby gives birth 0 and has already returned above, so here the baby exists and
        // the false default is never used.
        val isMale = state.baby?.isMale ?: false
        bandView.text = when (GrowthScaleRepository.bandFor(latest, birth, isMale)) {
            GrowthBand.LOW -> getString(R.string.scale_band_low)
            GrowthBand.TYPICAL -> getString(R.string.scale_band_typical)
            GrowthBand.HIGH -> getString(R.string.scale_band_high)
            // A null band from the repository leaves the label blank.
            null -> ""
        }
    }

    /**
     * There are three outcomes: no usable birth time gives the empty text, no pending vaccine
     * gives all done, and otherwise the next label is shown. A null label also falls back to all
     * done.
     */
    private fun renderVaccineCountdown(state: HomeViewModel.HomeState) {
        val root = view ?: return
        val vaccineNext = root.findViewById<TextView?>(R.id.tv_vaccine_next) ?: return
        val birth = state.baby?.birthTimeMs
        val text = when {
            birth == null || birth <= 0L -> getString(R.string.vaccine_next_empty)
            VaccinePlanRepository.nextPending(birth) == null -> getString(R.string.vaccine_all_done)
            else -> VaccinePlanRepository.nextPendingLabel(birth)
                ?: getString(R.string.vaccine_all_done)
        }
        vaccineNext.text = text
    }

    /**
     * Redraws every section from one state. renderDaySummary is included because the day cards
     * read the repository directly, so new records only show there when it runs again.
     */
    internal fun render(state: HomeViewModel.HomeState) {
        renderPageHeader(state)
        renderBabyBar(state)
        renderGrowthLatest(state)
        renderVaccineCountdown(state)
        renderOverview(state)
        renderQuickChips(state)
        renderQuickGrid(state)
        renderStatus(state)
        renderSuggestions(state.suggestions)
        renderRecent(state.todayRecords)
        renderDaySummary()
        dailyTipView.text = state.dailyTip
    }

    /**
     * The view-earlier button is shown only when today has records.
     */
    private fun renderPageHeader(state: HomeViewModel.HomeState) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_page_date).text = state.pageDateText
        root.findViewById<TextView>(R.id.tv_page_subtitle).text = state.pageSubtitleText
        progressRing.completed = state.dayProgressCompleted
        progressCenter.text = getString(R.string.home_progress_value, state.dayProgressCompleted)
        root.findViewById<TextView>(R.id.btn_view_earlier).visibility =
            if (state.todayRecords.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A null or blank nickname falls back to one of two texts, picked by whether the user is
     * logged in.
     */
    private fun renderBabyBar(state: HomeViewModel.HomeState) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_nickname).text =
            state.baby?.nickname?.takeIf { it.isNotBlank() } ?: getString(
                if (AuthGuard.isLoggedIn()) R.string.home_baby_profile_empty
                else R.string.home_guest_baby_profile
            )
        root.findViewById<TextView>(R.id.tv_age).text = state.ageText
        root.findViewById<TextView>(R.id.tv_birth_days).text =
            getString(R.string.home_birth_days, state.birthDays)
        root.findViewById<TextView>(R.id.tv_zodiac).text =
            getString(R.string.home_zodiac, state.zodiac)
        root.findViewById<TextView>(R.id.tv_birthday_countdown).text =
            getString(R.string.home_birthday_countdown, state.birthdayCountdown)
    }

    /**
     * Rebuilds the three overview cards on each render. Feed volume and sleep minutes are cut to
     * whole numbers for display.
     */
    private fun renderOverview(state: HomeViewModel.HomeState) {
        overviewContainer.removeAllViews()
        overviewContainer.addView(
            buildPageCard(
                title = getString(R.string.home_card_feed_title),
                summary = getString(
                    R.string.home_card_feed_summary,
                    state.feedCount,
                    state.feedTotalMl.toInt()
                ),
                action = getString(R.string.home_card_feed_action)
            ) { openRecordEditor(RecordType.FEED) }
        )
        overviewContainer.addView(
            buildPageCard(
                title = getString(R.string.home_card_sleep_title),
                summary = getString(
                    R.string.home_card_sleep_summary,
                    state.sleepMinutes.toInt()
                ),
                action = getString(R.string.home_card_sleep_action)
            ) { openRecordEditor(RecordType.SLEEP) }
        )
        overviewContainer.addView(
            buildPageCard(
                title = getString(R.string.home_card_diary_title),
                summary = state.latestDiarySnippet.ifBlank {
                    getString(R.string.home_card_diary_empty)
                },
                action = getString(R.string.home_card_diary_action)
            ) { openRecordEditor(RecordType.DIARY) }
        )
    }

    /**
     * Inflates one action card without attaching it; overviewContainer supplies only layout
     * params, and the caller adds the card to its own container. The onClick lambda runs on each
     * tap of the action button.
     */
    private fun buildPageCard(
        title: String,
        summary: String,
        action: String,
        onClick: () -> Unit
    ): View {
        val card = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_home_page_card, overviewContainer, false)
        card.findViewById<TextView>(R.id.tv_card_title).text = title
        card.findViewById<TextView>(R.id.tv_card_summary).text = summary
        card.findViewById<TextView>(R.id.btn_card_action).apply {
            text = action
            setOnClickListener { onClick() }
        }
        return card
    }

    /**
     * Shows up to the first five types in quickOrder, then always adds an all-types chip that
     * opens the picker. For example, three saved types give four chips and eight give six.
     */
    private fun renderQuickChips(state: HomeViewModel.HomeState) {
        quickChipGroup.removeAllViews()
        state.quickOrder.take(5).forEach { type ->
            quickChipGroup.addView(buildQuickChip(getString(type.labelRes)) {
                openRecordEditor(type)
            })
        }
        quickChipGroup.addView(
            buildQuickChip(getString(R.string.home_quick_all_types)) {
                RecordTypePickerSheet.show(parentFragmentManager) { type ->
                    openRecordEditor(type)
                }
            }
        )
    }

    /**
     * Not checkable, so a tap runs onClick without toggling the chip.
     */
    private fun buildQuickChip(label: String, onClick: () -> Unit): Chip {
        return Chip(requireContext()).apply {
            text = label
            isCheckable = false
            setChipBackgroundColorResource(R.color.chip_bg_selector)
            setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_selector))
            setOnClickListener { onClick() }
        }
    }

    private fun renderQuickGrid(state: HomeViewModel.HomeState) {
        // This check skips resubmitting an unchanged order, as when the order the grid just saved
        // comes back in the state.
        if (quickGrid.currentOrder() != state.quickOrder) {
            quickGrid.submitOrder(state.quickOrder)
        }
    }

    /**
     * Sleep is shown in hours with one decimal, like the day card. The reminder line shows a hint
     * when the state is empty and the record count otherwise. The vaccine line always uses a fixed
     * string.
     */
    private fun renderStatus(state: HomeViewModel.HomeState) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_status_feed).text =
            getString(R.string.home_status_feed_done, state.feedCount)
        root.findViewById<TextView>(R.id.tv_status_sleep).text = getString(
            R.string.home_status_sleep_done,
            String.format(Locale.CHINA, "%.1f", state.sleepMinutes / 60f)
        )
        root.findViewById<TextView>(R.id.tv_status_reminder).text =
            if (state.isEmpty) getString(R.string.home_status_reminder)
            else getString(R.string.home_status_records_done, state.recordCount)
        root.findViewById<TextView>(R.id.tv_status_vaccine).text =
            getString(R.string.home_status_vaccine, getString(R.string.mine_vaccine_next))
    }

    /**
     * Clears and adds one card per suggestion, so an empty list leaves the section blank.
     */
    private fun renderSuggestions(suggestions: List<GrowthSuggestion>) {
        suggestionContainer.removeAllViews()
        suggestions.forEach { suggestion ->
            suggestionContainer.addView(buildSuggestionCard(suggestion))
        }
    }

    /**
     * The detail text is the suggestion, plus the activity tip on a new line only when the tip is
     * not blank. Whether the detail starts open comes from the layout.
     */
    private fun buildSuggestionCard(suggestion: GrowthSuggestion): View {
        val card = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_growth_suggestion, suggestionContainer, false)
        card.findViewById<TextView>(R.id.tv_dimension).text = suggestion.domain
        card.findViewById<TextView>(R.id.tv_summary).text = suggestion.title

        val detailView = card.findViewById<TextView>(R.id.tv_detail)
        val expandView = card.findViewById<TextView>(R.id.tv_expand)
        detailView.text = buildString {
            append(suggestion.suggestion)
            if (suggestion.activityTip.isNotBlank()) {
                append("\n")
                append(suggestion.activityTip)
            }
        }
        expandView.setOnClickListener {
            // The current visibility serves as the expanded flag, so no separate state is kept;
            // after collapsing, the label offers expand again.
            val expanded = detailView.visibility == View.VISIBLE
            detailView.visibility = if (expanded) View.GONE else View.VISIBLE
            expandView.text = getString(
                if (expanded) R.string.home_suggestion_expand else R.string.home_suggestion_collapse
            )
        }
        return card
    }

    /**
     * An empty list shows the hint, with different text for logged-in and guest users. It still
     * submits an empty list so rows from the earlier state are cleared.
     */
    private fun renderRecent(records: List<BabyRecord>) {
        if (records.isEmpty()) {
            recentEmptyView.visibility = View.VISIBLE
            recentEmptyView.text = getString(
                if (AuthGuard.isLoggedIn()) R.string.home_empty_record
                else R.string.home_guest_sync_hint
            )
            recentAdapter.submit(emptyList())
            return
        }
        recentEmptyView.visibility = View.GONE
        // Each row carries its type's label, resolved here from the type's string resource.
        recentAdapter.submit(
            records.map { record ->
                RecordListItem.RecordRow(record, getString(record.type.labelRes))
            }
        )
    }

    /**
     * A null recordId opens the editor for a new record, and an id opens that record. The launch
     * is the block handed to requireLogin.
     */
    internal fun openRecordEditor(type: RecordType, recordId: String? = null) {
        requireLogin {
            startActivity(RecordEditActivity.createIntent(requireContext(), type, recordId))
        }
    }

    /**
     * With no profiles, shows an information dialog with only an OK button. Otherwise it lists the
     * nicknames and switches to the picked profile inside requireLogin.
     */
    private fun showBabySwitcher() {
        val babies = BabyRepository.all()
        if (babies.isEmpty()) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.home_baby_switch)
                .setMessage(R.string.home_baby_profile_empty)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        // A null nickname would crash the dialog's list adapter
        val names = babies.map { it.nickname.orEmpty() }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.home_baby_switch)
            .setItems(names) { _, which ->
                requireLogin {
                    // The index from the dialog lines up with babies, because names was built from
                    // the same list in the same order.
                    switchBaby(babies[which])
                }
            }
            .show()
    }

    /**
     * Runs in the view's lifecycle scope, so the coroutine is cancelled if the view is destroyed
     * before switchBabyOnServer finishes.
     */
    internal fun switchBaby(target: BabyProfile) {
        viewLifecycleOwner.lifecycleScope.launch {
            switchBabyOnServer(target)
        }
    }
}
