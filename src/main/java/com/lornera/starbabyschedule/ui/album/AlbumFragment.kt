/*
 * Runs the album page. onViewCreated wires the month bar, segment control, category strip, content
 * list and diary button, then collects AlbumViewModel's state while the view is STARTED and
 * redraws everything in render. Month, segment and view-mode changes go to the view model; photo
 * and album changes go straight to AlbumRepository, whose Result only chooses a toast. Photo
 * picking uses one registered launcher, with pendingAlbumId carrying the target album across the
 * picker round trip. Uploading and creating albums are wrapped in requireLogin, and the empty
 * panel offers login to guests.
 */
package com.lornera.starbabyschedule.ui.album

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.AlbumCategory
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.PhotoItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.AlbumRepository
import com.lornera.starbabyschedule.databinding.FragmentAlbumBinding
import com.lornera.starbabyschedule.ui.adapter.AlbumCategoryAdapter
import com.lornera.starbabyschedule.ui.adapter.AlbumContentAdapter
import com.lornera.starbabyschedule.ui.adapter.PhotoGridAdapter
import com.lornera.starbabyschedule.ui.base.SyncFragment
import com.lornera.starbabyschedule.ui.base.SyncViewModel
import com.lornera.starbabyschedule.ui.login.AuthGuard
import com.lornera.starbabyschedule.ui.record.RecordEditActivity
import com.lornera.starbabyschedule.ui.widget.ContentEmptyPanel
import com.lornera.starbabyschedule.ui.widget.TabPromoCard
import com.lornera.starbabyschedule.util.DateUtils

import java.util.Calendar

import kotlinx.coroutines.launch

/**
 * 成长相册（由 [com.lornera.starbabyschedule.ui.common.SecondaryFragmentActivity] 承载）：
 * 月份切换与年月选择、照片 / 日记分段、网格 / 列表、相册分类（封面与张数）、添加与删除照片、写日记、本机备份状态。
 */
class AlbumFragment : SyncFragment() {

    /**
     * Scoped to this fragment and handed to the SyncFragment base through getSyncViewModel.
     */
    internal val viewModel: AlbumViewModel by viewModels()

    override fun getSyncViewModel(): SyncViewModel = viewModel

    private var _binding: FragmentAlbumBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws, which is
     * why onLoginSucceeded goes through _binding.
     */
    private val binding get() = _binding!!

    /**
     * The adapters belong to the fragment, not the view, so they survive onDestroyView and are
     * reattached to the new lists when the view is recreated.
     */
    private val contentAdapter = AlbumContentAdapter(
        onPhotoClick = { showPhotoDetail(it) },
        onPhotoLongClick = { confirmDeletePhoto(it) },
        onDiaryClick = { openDiary(it) }
    )
    private val categoryAdapter = AlbumCategoryAdapter { openAlbum(it) }

    /** 下一次选图要放入的相册；null 表示只按月份归档。 */
    private var pendingAlbumId: String? = null

    /** 一次可选多张；取消时不添加。 */
    private val pickPhotos = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val albumId = pendingAlbumId
        // Cleared before the empty check, so a cancelled pick leaves no album target behind for
        // the next upload.
        pendingAlbumId = null
        if (uris.isEmpty()) return@registerForActivityResult
        // The outcome only picks a toast; nothing here redraws the list.
        AlbumRepository.addPhotos(uris.map { it.toString() }, albumId = albumId)
            .onSuccess { toast(R.string.album_upload_success) }
            .onFailure { toast(R.string.album_upload_failed) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAlbumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPromoCard.bindImmersive(
            binding.tabPromoCard.root,
            R.drawable.img_tab_promo_album,
            R.string.tab_promo_album_title,
            R.string.tab_promo_album_subtitle
        )
        bindMonthBar()
        // Segment 0 is photos and 1 is diaries; render selects by ContentSegment ordinal, so this
        // order, the listener's mapping and the enum order must agree.
        binding.segmentAlbum.setup(listOf(getString(R.string.album_segment_photos), getString(R.string.album_segment_diaries)))
        // Starts on photos, without animation, before any state arrives.
        binding.segmentAlbum.selectSegment(0, animate = false)
        binding.segmentAlbum.setOnSegmentSelected { index ->
            viewModel.selectContentSegment(
                if (index == 0) AlbumViewModel.ContentSegment.PHOTOS else AlbumViewModel.ContentSegment.DIARIES
            )
        }
        // Backup settings only show a hint.
        binding.tvBackupSetting.setOnClickListener { toast(R.string.album_backup_setting_hint) }

        binding.headerCategories.setTitle(getString(R.string.album_category_title))
        binding.rvCategories.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvCategories.adapter = categoryAdapter
        // Only creation waits for login; the manage list opens for anyone, and deletion failures
        // surface from deleteAlbum's Result.
        binding.btnAddAlbum.setOnClickListener { requireLogin { showCreateAlbum() } }
        binding.btnAlbumManage.setOnClickListener { showManageAlbums() }

        binding.headerContent.setTitle(getString(R.string.album_section_grid))
        // The content list is always vertical; nothing here swaps its layout manager for grid
        // mode.
        binding.rvContent.layoutManager = LinearLayoutManager(requireContext())
        binding.rvContent.adapter = contentAdapter

        binding.fabWriteDiary.setLabel(getString(R.string.album_write_diary))
        binding.fabWriteDiary.setIcon(R.drawable.ic_add)
        binding.fabWriteDiary.setOnFabClick {
            // A null record id opens the editor on a new diary, whereas openDiary passes an
            // existing id.
            launchRecordEdit(RecordEditActivity.createIntent(requireContext(), RecordType.DIARY, null))
        }

        // Opening the page always starts at the current month.
        viewModel.resetToCurrentMonth()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so render never runs on a
            // stopped view and has already stopped before onDestroyView clears the binding.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree; the fragment and its adapters outlive it.
        _binding = null
    }

    /**
     * The signed-in user's photos live in another namespace, so they are reloaded; the state may
     * not change (both empty), so the empty panel is redrawn for the new login state as well.
     */
    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        viewModel.refreshFromCloud()
        // Skipped if the login finishes while no view exists.
        _binding?.let { render(viewModel.state.value) }
    }

    private fun bindMonthBar() {
        binding.btnPrevMonth.setOnClickListener { viewModel.previousMonth() }
        binding.btnNextMonth.setOnClickListener { viewModel.nextMonth() }
        binding.tvYearMonth.setOnClickListener { showYearMonthPicker() }
        binding.btnViewToggle.setOnClickListener { viewModel.toggleViewMode() }
        binding.btnUpload.setOnClickListener {
            requireLogin {
                // Month-bar uploads never target an album, even if a detail dialog set one
                // earlier.
                pendingAlbumId = null
                pickPhotos.launch("image/*")
            }
        }
    }

    private fun render(state: AlbumViewModel.AlbumState) {
        binding.tvYearMonth.text = state.yearMonthText
        // The icon shows the mode a tap switches to.
        binding.btnViewToggle.setImageResource(
            if (state.viewMode == AlbumViewModel.ViewMode.GRID) R.drawable.ic_view_list else R.drawable.ic_view_grid
        )
        // Keeps the control in step with state.contentSegment on every emission, without
        // animation.
        binding.segmentAlbum.selectSegment(state.contentSegment.ordinal, animate = false)
        binding.tvBackupStatus.text = getString(
            R.string.album_backup_status,
            state.backedUpPhotos,
            state.backedUpDiaries,
            state.remainingText
        )
        // Both lists are resubmitted on every emission, even when only the month text or the
        // backup line changed.
        categoryAdapter.submit(state.albums)
        contentAdapter.submit(state.items)

        // Emptiness depends only on items; the category strip is not affected.
        val empty = state.items.isEmpty()
        binding.rvContent.visibility = if (empty) View.GONE else View.VISIBLE
        binding.llEmpty.root.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) {
            // Read from AuthGuard at draw time, not from state.
            val loggedIn = AuthGuard.isLoggedIn()
            // The login button, and with it this callback, is offered only to guests through
            // showLoginButton.
            ContentEmptyPanel.bind(
                binding.llEmpty.root,
                ContentEmptyPanel.Content(
                    illustrationRes = R.drawable.img_icon_empty_album,
                    title = getString(if (loggedIn) R.string.album_empty else R.string.album_guest_empty),
                    message = getString(if (loggedIn) R.string.album_empty_hint else R.string.album_guest_empty_hint),
                    showLoginButton = !loggedIn
                )
            ) { launchLogin() }
        }
    }

    /** 年、月两个滚轮；确定后跳到所选月份。 */
    private fun showYearMonthPicker() {
        val state = viewModel.state.value
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        val yearPicker = NumberPicker(requireContext()).apply {
            // With the current year Y the wheel spans Y−10 to Y; a state year outside that, such
            // as Y+1, starts at Y, and the month is clamped to 1–12 in the same way.
            minValue = thisYear - YEARS_BACK
            maxValue = thisYear
            value = state.year.coerceIn(minValue, maxValue)
        }
        val monthPicker = NumberPicker(requireContext()).apply {
            minValue = 1
            maxValue = 12
            value = state.month.coerceIn(1, 12)
        }
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(yearPicker)
            addView(monthPicker)
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_pick_year_month)
            .setView(row)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                viewModel.selectYearMonth(yearPicker.value, monthPicker.value)
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun showPhotoDetail(photo: PhotoItem) {
        val image = ImageView(requireContext()).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.color.album_placeholder)
        }
        // A blank path skips loading and leaves only the placeholder background.
        if (photo.displayPath.isNotBlank()) {
            Coil.imageLoader(image.context).enqueue(
                ImageRequest.Builder(image.context).data(photo.displayPath).target(image).build()
            )
        }
        // Photos without a caption fall back to their formatted timestamp as the dialog title.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(photo.caption.ifBlank { DateUtils.dateTimeText(photo.timestamp) })
            .setMessage(R.string.album_photo_detail_hint)
            .setView(image)
            .setPositiveButton(R.string.common_confirm, null)
            .show()
    }

    private fun confirmDeletePhoto(photo: PhotoItem) {
        // Reached by long press; nothing is deleted unless the user confirms.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_delete_photo)
            .setMessage(R.string.album_delete_photo_hint)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                AlbumRepository.deletePhoto(photo.id)
                    .onSuccess { toast(R.string.album_photo_deleted) }
                    .onFailure { toast(R.string.album_delete_photo_failed) }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun openDiary(record: BabyRecord) {
        launchRecordEdit(RecordEditActivity.createIntent(requireContext(), RecordType.DIARY, record.id))
    }

    /** 相册详情：照片网格（空相册显示提示），可直接往这个相册添加照片。 */
    private fun openAlbum(album: AlbumCategory) {
        val builder = MaterialAlertDialogBuilder(requireContext()).setTitle(album.title)
        // Membership comes from album.photoIds; ids with no matching photo are dropped, and
        // display order follows allPhotos, not photoIds.
        val photos = AlbumRepository.allPhotos().filter { it.id in album.photoIds }
        if (photos.isEmpty()) {
            builder.setMessage(R.string.album_detail_hint)
        } else {
            val grid = RecyclerView(requireContext()).apply {
                layoutManager = GridLayoutManager(requireContext(), GRID_COLUMNS)
                adapter = PhotoGridAdapter { showPhotoDetail(it) }.also { it.submit(photos) }
            }
            builder.setView(grid)
        }
        builder
            .setPositiveButton(R.string.album_upload) { _, _ ->
                requireLogin {
                    // Set only after login passes, just before the picker opens, so the result
                    // callback files the picks into this album.
                    pendingAlbumId = album.id
                    pickPhotos.launch("image/*")
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun showCreateAlbum() {
        val input = EditText(requireContext()).apply {
            setHint(R.string.album_custom_name_hint)
            isSingleLine = true
        }
        // Whatever text was typed, blank included, goes to createAlbum; only failure is reported.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_add_custom)
            .setView(input)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                AlbumRepository.createAlbum(input.text.toString())
                    .onFailure { toast(R.string.album_create_failed) }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /** 只列出自建相册；系统相册不可删除。 */
    private fun showManageAlbums() {
        // System albums are filtered out by their flag, so both the empty check and the list see
        // custom albums only.
        val custom = AlbumRepository.allAlbums().filterNot { it.system }
        if (custom.isEmpty()) {
            toast(R.string.album_system_hint)
            return
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_manage)
            .setItems(custom.map { it.title }.toTypedArray()) { _, which -> confirmDeleteAlbum(custom[which]) }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun confirmDeleteAlbum(album: AlbumCategory) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(album.title)
            .setMessage(R.string.album_delete_hint)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                AlbumRepository.deleteAlbum(album.id).onFailure { toast(R.string.album_delete_failed) }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun toast(@StringRes res: Int) {
        Toast.makeText(requireContext(), res, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        /**
         * Ten years back plus the current one gives the year wheel eleven values.
         */
        const val YEARS_BACK = 10
        /**
         * Column count of the album detail grid.
         */
        const val GRID_COLUMNS = 3
    }
}
