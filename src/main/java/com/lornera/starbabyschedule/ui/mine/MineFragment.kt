/*
 * Builds the "mine" tab: a user card reflecting login state, four quick tiles, grouped setting
 * rows, and counters and an avatar drawn from MineViewModel state. onViewCreated binds the views
 * first, then fills each LinearLayout group through addRow, which puts a hairline divider between
 * rows. The tag and milestone rows are kept in fields so each emitted state can rebind them. Login
 * text is re-read from UserPrefs on resume, after login succeeds and when the base class reports
 * no login. Logout clears local data, then user prefs, then sync state, before redrawing.
 */
package com.lornera.starbabyschedule.ui.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.LocalDataCleaner
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.baby.BabyProfileActivity
import com.lornera.starbabyschedule.ui.baby.MultiBabyActivity
import com.lornera.starbabyschedule.ui.base.SyncFragment
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.ui.common.SecondaryFragmentActivity
import com.lornera.starbabyschedule.ui.help.HelpActivity
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.ui.milestone.MilestoneLibraryActivity
import com.lornera.starbabyschedule.ui.settings.GeneralSettingsActivity
import com.lornera.starbabyschedule.ui.special.SpecialListActivity
import com.lornera.starbabyschedule.ui.webview.WebViewActivity
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView
import com.lornera.starbabyschedule.ui.widget.SettingRowView
import com.lornera.starbabyschedule.ui.widget.TabPromoCard
import com.lornera.starbabyschedule.util.UserPrefs

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class MineFragment : SyncFragment() {

    override val useBlockingStateOverlay: Boolean = false

    override val showGuestContent: Boolean = false

    /**
     * Hands this fragment's own MineViewModel to SyncFragment, so the base class works with the
     * same instance whose state observeState collects.
     */
    override fun getSyncViewModel(): SyncViewModel = viewModel

    /**
     * Every lateinit view below is assigned in bindViews; touching one before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInfoView: TextView
    private lateinit var loginHintView: TextView
    private lateinit var logoutView: TextView
    private lateinit var daysView: TextView
    private lateinit var recordView: TextView
    private lateinit var photoView: TextView
    private lateinit var icpView: TextView
    private lateinit var avatarView: ImageView
    private lateinit var babyGroup: LinearLayout
    private lateinit var familyJournalGroup: LinearLayout
    private lateinit var toolGroup: LinearLayout
    private lateinit var helpGroup: LinearLayout
    private lateinit var otherGroup: LinearLayout
    /**
     * Kept so render can rebind these two rows. They stay null until buildBabyGroups and
     * buildToolGroup run, which is why render reaches them through safe calls.
     */
    private var milestoneRow: SettingRowView? = null
    private var tagRow: SettingRowView? = null

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives configuration changes
     * while the fragment stays alive.
     */
    internal val viewModel: MineViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: every builder and render below reads the fields assigned here.
        bindViews(view)
        TabPromoCard.bindImmersive(
            view = view.findViewById(R.id.tab_promo_card),
            imageRes = R.drawable.img_tab_promo_mine,
            titleRes = R.string.tab_promo_mine_title,
            subtitleRes = R.string.tab_promo_mine_subtitle
        )
        bindHeaders(view)
        bindUserCard(view)
        buildQuickGrid(view)
        buildBabyGroups()
        buildToolGroup()
        buildHelpGroup()
        buildOtherGroup()
        bindIcp()
        // Started last, so the first emitted state already finds the tag and milestone rows built
        // instead of skipping them as null.
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads login state on every resume, so a login or logout done on another screen shows
        // up when this tab returns.
        refreshLoginState()
    }

    private fun bindViews(view: View) {
        userInfoView = view.findViewById(R.id.tv_user_info)
        loginHintView = view.findViewById(R.id.tv_login_hint)
        logoutView = view.findViewById(R.id.ll_logout)
        daysView = view.findViewById(R.id.tv_days_with_baby)
        recordView = view.findViewById(R.id.tv_record_total)
        photoView = view.findViewById(R.id.tv_photo_total)
        icpView = view.findViewById(R.id.tv_icp)
        avatarView = view.findViewById(R.id.iv_user_avatar)
        babyGroup = view.findViewById(R.id.ll_baby_group)
        familyJournalGroup = view.findViewById(R.id.ll_family_journal_group)
        toolGroup = view.findViewById(R.id.ll_tool_group)
        helpGroup = view.findViewById(R.id.ll_help_group)
        otherGroup = view.findViewById(R.id.ll_other_group)
    }

    private fun bindHeaders(view: View) {
        view.findViewById<SectionHeaderView>(R.id.header_quick).setTitle(getString(R.string.mine_quick_section))
        view.findViewById<SectionHeaderView>(R.id.header_settings_flat).setTitle(getString(R.string.mine_settings_flat_section))
    }

    private fun bindUserCard(view: View) {
        // The whole card acts by state: logged in asks to confirm logout, logged out starts the
        // login flow.
        view.findViewById<LinearLayout>(R.id.ll_user_info).setOnClickListener {
            if (UserPrefs.isLoggedIn()) {
                showLogoutConfirm()
            } else {
                goLogin()
            }
        }
        logoutView.setOnClickListener {
            showLogoutConfirm()
        }
    }

    private fun bindIcp() {
        // The text is trimmed and the row is shown, formatted through mine_icp, only when
        // something remains; otherwise the view is removed from layout with GONE.
        val icp = "".trim()
        if (icp.isEmpty()) {
            icpView.visibility = View.GONE
        } else {
            icpView.visibility = View.VISIBLE
            icpView.text = getString(R.string.mine_icp, icp)
        }
    }

    /**
     * The weekly tile switches the host's tab; when the host is not a MainActivity the safe cast
     * gives null and the tap does nothing.
     */
    private fun buildQuickGrid(view: View) {
        bindQuickTile(
            view = view,
            rootId = R.id.quick_weekly,
            iconRes = R.drawable.ic_tab_record_outline,
            titleRes = R.string.mine_grid_weekly
        ) {
            (activity as? MainActivity)?.selectTab(R.id.tab_album)
        }
        bindQuickTile(
            view = view,
            rootId = R.id.quick_album,
            iconRes = R.drawable.ic_tab_album_outline,
            titleRes = R.string.mine_grid_album
        ) {
            startActivity(SecondaryFragmentActivity.intentAlbum(requireContext()))
        }
        bindQuickTile(
            view = view,
            rootId = R.id.quick_baby_profile,
            iconRes = R.drawable.ic_mine_profile,
            titleRes = R.string.mine_grid_profile
        ) {
            openBabyProfile()
        }
        bindQuickTile(
            view = view,
            rootId = R.id.quick_settings,
            iconRes = R.drawable.ic_mine_settings,
            titleRes = R.string.mine_grid_settings
        ) {
            startActivity(Intent(requireContext(), GeneralSettingsActivity::class.java))
        }
    }

    private fun bindQuickTile(
        view: View,
        rootId: Int,
        iconRes: Int,
        titleRes: Int,
        onClick: () -> Unit
    ) {
        // The tile layout must contain iv_quick_icon and tv_quick_title; if either is missing,
        // findViewById returns null and the call on it throws.
        val tile = view.findViewById<View>(rootId)
        tile.findViewById<ImageView>(R.id.iv_quick_icon).setImageResource(iconRes)
        tile.findViewById<TextView>(R.id.tv_quick_title).setText(titleRes)
        tile.setOnClickListener { onClick() }
    }

    /**
     * 特殊日列表入口，需先登录。
     */
    private fun openSpecial(type: SpecialType) {
        requireLogin {
            startActivity(SpecialListActivity.createIntent(requireContext(), type))
        }
    }

    /**
     * 宝宝与家庭手账两组入口：多宝管理、里程碑库，以及各特殊记录列表。
     */
    private fun buildBabyGroups() {
        addRow(babyGroup, iconRow(R.drawable.ic_mine_baby, R.string.mine_multi_baby, R.string.mine_multi_baby_desc)) { openMultiBaby() }
        milestoneRow = iconRow(R.drawable.ic_mine_milestone, R.string.mine_milestone_lib, R.string.mine_milestone_lib_desc)
        // The non-null assertion cannot fail here, because milestoneRow was assigned on the line
        // above.
        addRow(familyJournalGroup, milestoneRow!!) { openMilestoneLibrary() }
        // One row per entry, in ENTRY_ORDER order. The row shows the type's label and has no
        // subtitle, since a null desc falls to iconRow's else branch.
        SpecialType.ENTRY_ORDER.forEach { type ->
            addRow(familyJournalGroup, iconRow(R.drawable.ic_mine_family, type.labelRes, null)) { openSpecial(type) }
        }
    }

    private fun buildToolGroup() {
        addRow(toolGroup, SettingRowView(requireContext()).also {
            // The switch starts from notifyWeekly's value at build time, and each toggle is
            // forwarded to the view model. The value is not re-observed, so a change made
            // elsewhere shows only after the view is rebuilt.
            it.bindSwitch(getString(R.string.mine_notify_weekly), getString(R.string.mine_notify_weekly_desc), SettingsRepository.notifyWeekly.value) {
                    checked -> viewModel.setNotifyWeekly(checked)
            }
        })
        tagRow = iconRow(R.drawable.ic_mine_tag, R.string.mine_tags, R.string.mine_tags_desc)
        addRow(toolGroup, tagRow!!) { showTagManager() }
    }

    private fun buildHelpGroup() {
        addRow(helpGroup, iconRow(R.drawable.ic_mine_help, R.string.mine_help, R.string.mine_help_section)) { openHelp() }
        // This subtitle is a literal string, so iconRow uses it through the CharSequence branch
        // instead of resolving a resource.
        addRow(helpGroup, iconRow(R.drawable.ic_mine_mail, R.string.mine_contact, "support@app.example")) { sendMail(getString(R.string.mine_contact)) }
        addRow(helpGroup, iconRow(R.drawable.ic_mine_feedback, R.string.mine_feedback, R.string.mine_feedback_desc_hint)) { sendMail(getString(R.string.mine_feedback)) }
    }

    private fun buildOtherGroup() {
        // A pre-formatted string is passed, so iconRow takes the CharSequence branch. The about
        // row below does the same.
        addRow(otherGroup, iconRow(R.drawable.ic_mine_changelog, R.string.mine_changelog, getString(R.string.mine_changelog_version, "1.0.0"))) { showChangelog() }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_about, R.string.mine_about, getString(R.string.mine_about_version))) { showAbout() }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_shield, R.string.mine_privacy_setting, R.string.mine_privacy_desc)) {
            WebViewActivity.start(
                requireContext(),
                "https://api.app.example/agreement/YOUR_APP_ID/privacy",
                getString(R.string.privacy_policy_title)
            )
        }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_shield, R.string.mine_user_agreement, R.string.mine_user_agreement_desc)) {
            WebViewActivity.start(
                requireContext(),
                "https://api.app.example/agreement/YOUR_APP_ID/user",
                getString(R.string.user_agreement_title)
            )
        }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_settings, R.string.mine_general_setting, R.string.mine_general_setting_desc)) { openGeneralSettings() }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_broom, R.string.mine_clear_cache, R.string.mine_clear_cache_desc)) { clearCache() }
    }

    private fun observeState() {
        // Tied to the view lifecycle: collection is cancelled when the view drops below STARTED,
        // restarted when it returns, and ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * Refresh failures from the sync base class surface only as a short toast, with the message
     * passed through unchanged.
     */
    override fun onRefreshError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The base class reports a missing login here; the card is redrawn from UserPrefs instead of
     * showing an error.
     */
    override fun onNotLoggedIn() {
        refreshLoginState()
    }

    private fun render(state: MineViewModel.MineState) {
        // The three counters are shown as plain integers, with no formatting or grouping.
        daysView.text = state.daysWithBaby.toString()
        recordView.text = state.recordCount.toString()
        photoView.text = state.photoCount.toString()
        // The icon and title are rebound with the subtitle, the live tag count formatted through
        // mine_tag_count.
        tagRow?.bindWithIcon(
            iconRes = R.drawable.ic_mine_tag,
            tintColorRes = R.color.brand_primary,
            title = getString(R.string.mine_tags),
            subtitle = getString(R.string.mine_tag_count, state.tagCount)
        )
        // Rebound with the same fixed resources used at build time; unlike the tag row, nothing
        // here depends on state.
        milestoneRow?.bindWithIcon(
            iconRes = R.drawable.ic_mine_milestone,
            tintColorRes = R.color.brand_primary,
            title = getString(R.string.mine_milestone_lib),
            subtitle = getString(R.string.mine_milestone_lib_desc)
        )
        // 圆形裁剪头像；加载中与加载失败均显示宝宝头像占位图。
        val path = state.baby?.avatarPath.orEmpty()
        // A missing baby or a blank avatar path both give an empty string through orEmpty, so no
        // request is made and the placeholder is set directly.
        if (path.isNotEmpty()) {
            Coil.imageLoader(avatarView.context).enqueue(
                ImageRequest.Builder(avatarView.context)
                    .data(path)
                    .target(avatarView)
                    .crossfade(true)
                    .transformations(CircleCropTransformation())
                    .placeholder(R.drawable.ic_baby_avatar_placeholder)
                    .error(R.drawable.ic_baby_avatar_placeholder)
                    .build()
            )
        } else {
            avatarView.setImageResource(R.drawable.ic_baby_avatar_placeholder)
        }
    }

    private fun refreshLoginState() {
        // Callbacks can arrive after the fragment is detached; getString needs an attached
        // context, so the method returns early instead of throwing.
        if (!isAdded) return
        if (UserPrefs.isLoggedIn()) {
            val phoneMasked = UserPrefs.maskPhone(UserPrefs.userPhone)
            val nickname = UserPrefs.nickname
            // With a nickname the card reads "nickname · masked phone"; without one it shows the
            // masked phone alone.
            userInfoView.text = if (nickname.isNotEmpty()) "$nickname · $phoneMasked" else phoneMasked
            // While logged in, the hint line offers logout instead of login, and the separate
            // logout row is shown.
            loginHintView.text = getString(R.string.mine_logout)
            logoutView.visibility = View.VISIBLE
        } else {
            userInfoView.text = getString(R.string.mine_not_logged_in)
            loginHintView.text = getString(R.string.mine_login_now)
            logoutView.visibility = View.GONE
        }
    }

    private fun goLogin() {
        launchLogin()
    }

    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        refreshLoginState()
    }

    private fun logout() {
        // Local data and prefs are cleared before the sync state is reset, and refreshLoginState
        // runs only after all three, so it reads the cleared prefs.
        LocalDataCleaner.clearAll()
        UserPrefs.clear()
        SyncCoordinator.resetState()
        refreshLoginState()
        Toast.makeText(requireContext(), R.string.mine_logout_done, Toast.LENGTH_SHORT).show()
    }

    private fun showLogoutConfirm() {
        // Only the positive button reaches logout(); cancel, or dismissing the dialog, leaves
        // everything untouched.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_logout_confirm_title)
            .setMessage(R.string.mine_logout_confirm_message)
            .setPositiveButton(R.string.common_confirm) { _, _ -> logout() }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun openBabyProfile() {
        // Opens the profile for whichever baby BabyRepository reports as current at tap time.
        startActivity(BabyProfileActivity.createIntent(requireContext(), BabyRepository.currentId()))
    }

    /**
     * 多宝时弹出选择器切换当前宝宝，Neutral 按钮进 [MultiBabyActivity] 管理页；
     * 单宝时直接进管理页。
     */
    private fun openMultiBaby() {
        val babies = BabyRepository.all()
        // Both zero and one baby go straight to the management screen, so the picker opens only
        // with two or more.
        if (babies.size <= 1) {
            // 单宝无可切换目标，直接进管理页。
            startActivity(Intent(requireContext(), MultiBabyActivity::class.java))
            return
        }
        // Names keep the order of babies, so the picked index maps straight back to babies[which].
        val names = babies.map { it.nickname }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.home_baby_switch)
            .setItems(names) { _, which ->
                val target = babies[which]
                // switchTo runs in the view's lifecycle scope and returns a Result: success toasts
                // the new nickname, failure a generic message. If the view is destroyed first, the
                // coroutine is cancelled.
                viewLifecycleOwner.lifecycleScope.launch {
                    BabyRepository.switchTo(target.id)
                        .onSuccess {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.multi_baby_switched, target.nickname),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        .onFailure {
                            Toast.makeText(
                                requireContext(),
                                R.string.multi_baby_switch_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }
            }
            .setNeutralButton(R.string.multi_baby_manage) { _, _ ->
                startActivity(Intent(requireContext(), MultiBabyActivity::class.java))
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun openMilestoneLibrary() {
        startActivity(Intent(requireContext(), MilestoneLibraryActivity::class.java))
    }

    private fun openHelp() {
        startActivity(Intent(requireContext(), HelpActivity::class.java))
    }

    private fun openGeneralSettings() {
        startActivity(Intent(requireContext(), GeneralSettingsActivity::class.java))
    }

    private fun showTagManager() {
        val tags = SettingsRepository.allTags()
        // With no tags, a coming-soon toast is shown instead of an empty dialog.
        if (tags.isEmpty()) {
            showComingSoon()
            return
        }
        // The list is read-only: items have no listener, so tapping one does nothing beyond the
        // dialog's own handling.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_tags)
            .setItems(tags.toTypedArray(), null)
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun showChangelog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_changelog)
            .setMessage(R.string.mine_changelog_message)
            .setPositiveButton(R.string.common_confirm, null)
            .show()
    }

    private fun showAbout() {
        val icpText = "".trim()
        // Picks between two formats: one without the ICP text when it trims to empty, and one that
        // includes it between the version and the contact.
        val message = if (icpText.isEmpty()) {
            getString(R.string.mine_about_message_no_icp, "1.0.0", "support@app.example")
        } else {
            getString(R.string.mine_about_message, "1.0.0", icpText, "support@app.example")
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_about)
            .setMessage(message)
            .setPositiveButton(R.string.common_confirm, null)
            .show()
    }

    private fun sendMail(subject: String) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps, and the subject is the
        // row title that was passed in.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:support@app.example")
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // When no app handles mailto, the address is shown in a long toast so it can be copied
            // by hand.
            Toast.makeText(requireContext(), "support@app.example", Toast.LENGTH_LONG).show()
        }
    }

    private fun clearCache() {
        // Uses the application-context image loader, so its caches are emptied. Either cache may
        // be null and is then skipped; app data is not touched.
        val loader = Coil.imageLoader(requireContext().applicationContext)
        loader.memoryCache?.clear()
        loader.diskCache?.clear()
        Toast.makeText(requireContext(), R.string.mine_cache_cleared, Toast.LENGTH_SHORT).show()
    }

    private fun showComingSoon() {
        Toast.makeText(requireContext(), R.string.common_coming_soon, Toast.LENGTH_SHORT).show()
    }

    /**
     * descRes is untyped on purpose: an Int is resolved as a string resource, a CharSequence is
     * used as-is, and anything else, including null, gives no subtitle. An Int meant as literal
     * text would be misread as a resource id.
     */
    private fun iconRow(iconRes: Int, titleRes: Int, descRes: Any?): SettingRowView {
        return SettingRowView(requireContext()).also {
            it.bindWithIcon(
                iconRes = iconRes,
                tintColorRes = R.color.brand_primary,
                title = getString(titleRes),
                subtitle = when (descRes) {
                    is Int -> getString(descRes)
                    is CharSequence -> descRes
                    else -> null
                }
            )
        }
    }

    private fun addRow(container: LinearLayout, row: View, onClick: (() -> Unit)? = null) {
        // childCount includes earlier dividers, so a divider goes only before rows after the
        // first. Example: three rows give five children (row, divider, row, divider, row), as long
        // as the container starts empty.
        if (container.childCount > 0) {
            container.addView(divider())
        }
        // A listener is set even when onClick is null, which makes the row clickable with a no-op;
        // the weekly switch row is added this way.
        row.setOnClickListener { onClick?.invoke() }
        container.addView(row)
    }

    private fun divider(): View {
        return View(requireContext()).apply {
            // Full width, with its height taken from the hairline_height dimension in pixels.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.hairline_height)
            )
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hairline_divider))
        }
    }
}
