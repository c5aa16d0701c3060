/*
 * A records screen shows the view model's filtered records, narrowed further by a local lens
 * segment, either as a day-grouped timeline or as a grouped list with swipe actions. After
 * onViewCreated binds every control, observeState collects viewModel.state and calls render. The
 * mode toggle and the lens control keep their choice in timelineMode and lensSegment and re-render
 * the current state themselves. Chips, search, type filter and clear only call the view model,
 * which emits a new state. Adding records and swipe actions are gated on login through
 * requireLogin and AuthGuard.
 */
package com.lornera.starbabyschedule.ui.record

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordCategory
import com.lornera.starbabyschedule.data.model.RecordLensSegment
import com.lornera.starbabyschedule.data.model.RecordListItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.RecordGrouper
import com.lornera.starbabyschedule.net.api.AuthRequiredException
import com.lornera.starbabyschedule.ui.adapter.DateGroupedRecordAdapter
import com.lornera.starbabyschedule.ui.adapter.RecordTimelineAdapter
import com.lornera.starbabyschedule.ui.base.SyncFragment
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.ui.login.AuthGuard
import com.lornera.starbabyschedule.ui.widget.ContentEmptyPanel
import com.lornera.starbabyschedule.ui.widget.LabeledFabView
import com.lornera.starbabyschedule.ui.widget.RecordTypePickerSheet
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView
import com.lornera.starbabyschedule.ui.widget.TabPromoCard
import com.lornera.starbabyschedule.util.DateUtils
import kotlinx.coroutines.launch

class RecordsFragment : SyncFragment() {

    /**
     * Hands the same viewModels() instance to SyncFragment, so sync handling and the record list
     * work on one view model.
     */
    override fun getSyncViewModel(): SyncViewModel = viewModel

    private val viewModel: RecordsViewModel by viewModels()

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var filterBarContainer: LinearLayout
    private lateinit var filterBarText: TextView
    private lateinit var clearFilterView: TextView
    /**
     * The list adapter and timelineAdapter share recyclerView, and render keeps only one of them
     * attached at a time.
     */
    private lateinit var adapter: DateGroupedRecordAdapter
    private lateinit var timelineAdapter: RecordTimelineAdapter
    private lateinit var chipGroup: ChipGroup

    /**
     * True matches segment 0 of the mode toggle; false means list mode, where the category chips
     * are shown.
     */
    private var timelineMode = true
    /**
     * Applied only inside this fragment, in render, so changing it never reaches the view model.
     */
    private var lensSegment = RecordLensSegment.BY_DAY

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_records, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPromoCard.bindImmersive(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_record,
            R.string.tab_promo_record_title,
            R.string.tab_promo_record_subtitle,
        )
        // bindViewMode's listener uses chipGroup, which is only set in bindCategories. That works
        // because the listener runs on user taps after all binds finish. bindList must run before
        // observeState, because render needs recyclerView and both adapters.
        bindHeader(view)
        bindViewMode(view)
        bindLensSegments(view)
        bindCategories(view)
        bindList(view)
        bindFab(view)
        observeState()
    }

    private fun bindHeader(view: View) {
        view.findViewById<View>(R.id.iv_search).setOnClickListener { showSearchDialog() }
        view.findViewById<View>(R.id.iv_filter).setOnClickListener { showTypeFilterDialog() }
    }

    private fun bindLensSegments(view: View) {
        // Resets to match the two controls, which are forced to segment 0 (timeline, by day). The
        // fragment may outlive its view, so the fields can hold stale values.
        timelineMode = true
        lensSegment = RecordLensSegment.BY_DAY
        val lens = view.findViewById<SegmentedControlView>(R.id.segment_lens)
        // Labels follow RecordLensSegment.entries order, so a tapped index maps straight back to
        // an entry below.
        lens.setup(RecordLensSegment.entries.map { getString(it.labelRes) })
        lens.selectSegment(0, animate = false)
        lens.setOnSegmentSelected { index ->
            lensSegment = RecordLensSegment.entries[index]
            // The view model emits nothing on a lens change, so the current state value is
            // rendered again with the new lens.
            render(viewModel.state.value)
        }
    }

    private fun bindViewMode(view: View) {
        val toggle = view.findViewById<SegmentedControlView>(R.id.segment_view_mode)
        toggle.setup(
            listOf(
                getString(R.string.records_view_timeline),
                getString(R.string.records_view_list),
            ),
        )
        toggle.selectSegment(0, animate = false)
        toggle.setOnSegmentSelected { index ->
            timelineMode = index == 0
            chipGroup.isGone = timelineMode
            render(viewModel.state.value)
        }
    }

    private fun bindCategories(view: View) {
        chipGroup = view.findViewById(R.id.chip_group_category)
        chipGroup.isSingleSelection = true
        // Hidden at first to match timeline mode, the default segment 0.
        chipGroup.isGone = true
        RecordCategory.entries.forEach { category ->
            val chip = Chip(requireContext()).apply {
                id = View.generateViewId()
                text = getString(category.labelRes)
                isCheckable = true
                isCheckedIconVisible = false
                // The tag lets syncChipSelection match a chip to state.category without keeping a
                // separate map.
                tag = category
                setChipBackgroundColorResource(R.color.chip_bg_selector)
                chipStrokeWidth = resources.getDimension(R.dimen.spacing_xxs)
                setChipStrokeColorResource(R.color.chip_stroke_selector)
                setTextColor(
                    ContextCompat.getColorStateList(context, R.color.chip_text_selector),
                )
                textSize = TEXT_SIZE_BODY_SP
                chipMinHeight = resources.getDimensionPixelSize(R.dimen.chip_min_height).toFloat()
                chipCornerRadius = resources.getDimension(R.dimen.radius_pill)
                setOnClickListener {
                    // Only the view model is told here; the checked state is then set from the
                    // emitted state by syncChipSelection.
                    viewModel.selectCategory(category)
                }
            }
            chipGroup.addView(chip)
        }
        (chipGroup.getChildAt(0) as? Chip)?.isChecked = true
    }

    private fun bindList(view: View) {
        adapter = DateGroupedRecordAdapter(
            onRecordClick = { record -> openRecordEditor(record.type, record.id) },
            onRecordSwipeAction = { record, action -> handleRecordAction(record, action) },
        )
        recyclerView = view.findViewById(R.id.rv_records)
        // The list adapter is attached first even though timeline is the default; the first render
        // swaps in timelineAdapter.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Swipe actions are wired only for the list adapter; timeline rows support only taps.
        adapter.attachSwipe(recyclerView)
        timelineAdapter = RecordTimelineAdapter(
            onRecordClick = { record -> openRecordEditor(record.type, record.id) },
            typeLabel = { record -> getString(record.type.labelRes) },
        )
        emptyView = view.findViewById(R.id.ll_empty)
        filterBarContainer = view.findViewById(R.id.ll_filter_bar)
        filterBarText = view.findViewById(R.id.tv_filter_bar)
        clearFilterView = view.findViewById(R.id.tv_clear_filter)
        // The filter bar hides itself once an emitted state has filtering set to false.
        clearFilterView.setOnClickListener { viewModel.clearFilters() }
    }

    private fun bindFab(view: View) {
        val fab = view.findViewById<LabeledFabView>(R.id.fab_add)
        fab.setLabel(getString(R.string.records_add))
        fab.setIcon(R.drawable.ic_add)
        fab.setOnFabClick {
            // The type picker opens only once the user is logged in, so guests must sign in before
            // adding.
            requireLogin {
                RecordTypePickerSheet.show(parentFragmentManager) { type ->
                    openRecordEditor(type)
                }
            }
        }
    }

    private fun observeState() {
        // Collection is bound to the view lifecycle, so it stops when the view is destroyed and
        // restarts on each return to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    private fun render(state: RecordsViewModel.RecordsState) {
        // The lens-filtered records decide emptiness and feed the timeline; list mode filters the
        // same state again in filterItemsByLens.
        val records = state.filteredRecords.filter { lensSegment.matches(it) }
        val empty = records.isEmpty()
        if (timelineMode) {
            // The adapter is attached only when the mode changes, so switching modes takes effect
            // at once and other renders keep the scroll position.
            if (recyclerView.adapter !== timelineAdapter) recyclerView.adapter = timelineAdapter
            timelineAdapter.submit(buildTimelineGroups(records))
        } else {
            if (recyclerView.adapter !== adapter) recyclerView.adapter = adapter
            val items = filterItemsByLens(state)
            adapter.submit(items)
        }
        // The title and hint depend on login, the message depends on whether the lens is FAVORITE,
        // and guests also get a login button.
        if (empty) {
            emptyView.isVisible = true
            val loggedIn = AuthGuard.isLoggedIn()
            val title = getString(if (loggedIn) R.string.records_empty else R.string.records_guest_empty)
            val subtitle = if (lensSegment == RecordLensSegment.FAVORITE) {
                getString(R.string.records_lens_favorite_empty)
            } else {
                getString(R.string.records_flow_lens_hint)
            }
            val hint = getString(
                if (loggedIn) R.string.records_empty_hint else R.string.records_guest_empty_hint,
            )
            ContentEmptyPanel.bind(
                emptyView,
                ContentEmptyPanel.Content(
                    illustrationRes = R.drawable.img_icon_empty_care,
                    title = title,
                    message = subtitle,
                    hint = hint,
                    showLoginButton = !loggedIn,
                ),
            ) { launchLogin() }
        } else {
            emptyView.isGone = true
        }
        // The adapter above has still been given the empty result, so no stale rows reappear when
        // records come back.
        recyclerView.isGone = empty
        filterBarContainer.isVisible = state.filtering
        if (state.filtering) {
            // The text is only refreshed while filtering; while not filtering the bar is hidden,
            // so any old text never shows.
            filterBarText.text = getString(R.string.records_filtering, state.matchCount)
        }
        // Runs on every render, so chips follow the view model even after a search or clear
        // changed the category.
        syncChipSelection(state.category)
    }

    private fun filterItemsByLens(state: RecordsViewModel.RecordsState): List<RecordListItem> {
        val filtered = state.filteredRecords.filter { lensSegment.matches(it) }
        return RecordGrouper.group(filtered)
    }

    /** 按自然日分组；卡内记录按时间倒序（最新在上）。 */
    private fun buildTimelineGroups(records: List<BabyRecord>): List<RecordTimelineAdapter.DayGroup> {
        // Returning early skips grouping when the lens or filters leave nothing to show.
        if (records.isEmpty()) return emptyList()
        return records
            .groupBy { DateUtils.dayKey(it.timestamp) }
            .map { (_, dayRecords) ->
                val sorted = dayRecords.sortedByDescending { it.timestamp }
                // Records are sorted newest first, so latestMillis is the day's latest record. For
                // records at 08:00 and 21:30 on one day, it is 21:30.
                val latest = sorted.first().timestamp
                // title and latestMillis both come from the day's newest record.
                RecordTimelineAdapter.DayGroup(
                    latestMillis = latest,
                    title = DateUtils.groupTitle(latest),
                    records = sorted,
                )
            }
    }

    private fun syncChipSelection(category: RecordCategory?) {
        for (i in 0 until chipGroup.childCount) {
            val chip = chipGroup.getChildAt(i) as? Chip ?: continue
            // A null category matches no chip's tag, so no chip is selected.
            val selected = chip.tag == category
            // Only chips whose state differs are changed, so chips already right are left alone.
            if (chip.isChecked != selected) chip.isChecked = selected
        }
    }

    private fun showSearchDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.records_search_hint)
            inputType = InputType.TYPE_CLASS_TEXT
            // The box is filled with the current keyword, so confirming without edits repeats the
            // same search.
            setText(viewModel.state.value.keyword)
            setSingleLine()
        }
        val container = LinearLayout(requireContext()).apply {
            val pad = resources.getDimensionPixelSize(R.dimen.spacing_lg)
            // The top gets half padding and the bottom none, leaving space beside the dialog edges
            // without a large gap.
            setPadding(pad, pad / 2, pad, 0)
            addView(input)
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.records_search)
            .setView(container)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                viewModel.search(input.text?.toString().orEmpty())
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun showTypeFilterDialog() {
        val types = RecordType.entries
        val items = Array(types.size) { getString(types[it].labelRes) }
        val current = viewModel.state.value.typeFilter
        // With no type filter, current is null, indexOf returns -1, and no item is preselected.
        val checked = types.indexOf(current)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.records_filter_sheet_title)
            .setSingleChoiceItems(items, checked) { dialog, which ->
                viewModel.filterByType(types[which])
                // A choice applies at once and closes the dialog; there is no separate confirm
                // step.
                dialog.dismiss()
            }
            .setNeutralButton(R.string.records_filter_all) { _, _ ->
                viewModel.filterByType(null)
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun handleRecordAction(
        record: BabyRecord,
        action: DateGroupedRecordAdapter.SwipeAction,
    ) {
        if (!AuthGuard.isLoggedIn()) {
            // Guests are asked to log in, and the same action is retried with the same record once
            // login succeeds.
            requireLogin { handleRecordAction(record, action) }
            return
        }
        when (action) {
            DateGroupedRecordAdapter.SwipeAction.EDIT -> openRecordEditor(record.type, record.id)
            DateGroupedRecordAdapter.SwipeAction.FAVORITE -> {
                // The message is picked from the favorite flag before the toggle: an already
                // favorited record shows the canceled text on success.
                val msg = if (record.favorite) R.string.records_favorite_canceled else R.string.records_favorited
                viewModel.toggleFavorite(record) { result ->
                    val text = if (result.isSuccess) msg else R.string.record_favorite_failed
                    Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                }
            }
            DateGroupedRecordAdapter.SwipeAction.DELETE -> confirmDelete(record)
        }
    }

    /**
     * Deletion runs in the view lifecycle scope, because delete suspends and its result drives
     * toasts that need the view's context.
     */
    internal fun confirmDelete(record: BabyRecord) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.record_delete_confirm_title)
            .setMessage(getString(R.string.record_delete_confirm_message, getString(record.type.labelRes)))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    val result = viewModel.delete(record)
                    // A success toast and the error branch below cannot both run, since a
                    // successful result has no exception.
                    if (result.isSuccess) {
                        Toast.makeText(requireContext(), R.string.record_deleted, Toast.LENGTH_SHORT).show()
                    }
                    result.exceptionOrNull()?.let { e ->
                        if (AuthRequiredException.isAuthRequired(e)) {
                            // On an auth error, onAuthRequired is given a retry that reopens this
                            // confirm dialog rather than deleting without asking again.
                            onAuthRequired { confirmDelete(record) }
                        } else {
                            Toast.makeText(
                                requireContext(),
                                R.string.record_delete_failed,
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun openRecordEditor(type: RecordType, recordId: String? = null) {
        // A null recordId opens the editor to create a new record of the type; a non-null one
        // edits that record.
        launchRecordEdit(RecordEditActivity.createIntent(requireContext(), type, recordId))
    }

    private companion object {
        /**
         * Assigned through Chip's textSize, whose float setter reads the value as sp.
         */
        const val TEXT_SIZE_BODY_SP = 14f
    }
}
