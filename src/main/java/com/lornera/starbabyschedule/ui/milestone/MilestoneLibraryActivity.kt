/*
 * Shows a milestone library with two tabs: built-in presets grouped by age in months, and the
 * milestones already recorded. showAchieved, set by the segmented control, decides which tab
 * render draws, and render always clears the container and rebuilds it from
 * MilestoneRepository.all(). A flow collector that runs while the screen is at least STARTED calls
 * render on each emission. Because of that, adding, editing or deleting through the repository
 * redraws the list without the action handlers touching the views. Marking a preset and editing a
 * date both go through pickDate, which hands back midnight of the chosen day.
 */
package com.lornera.starbabyschedule.ui.milestone

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.Milestone
import com.lornera.starbabyschedule.data.model.MilestonePreset
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.MilestoneRepository
import com.lornera.starbabyschedule.data.repository.SeedData
import com.lornera.starbabyschedule.databinding.DialogEditMilestoneBinding
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars

import java.util.Calendar

import kotlinx.coroutines.launch

/**
 * 里程碑库：
 * - 推荐：[SeedData.milestonePresets] 按月龄分组，「标记达成」选日期后记为当前宝宝的里程碑；
 * - 已达成：按日期倒序，可编辑（名称必填）与删除（需确认）。
 */
class MilestoneLibraryActivity : AppCompatActivity() {

    private lateinit var contentView: LinearLayout
    private lateinit var emptyView: TextView
    /**
     * False means the preset tab; only the segment listener changes it, and render reads it to
     * choose which tab to draw.
     */
    private var showAchieved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_milestone_library)
        SystemBars.applySystemBarInsets(findViewById<View>(R.id.top_bar), top = true)
        findViewById<TextView>(R.id.tv_title).setText(R.string.milestone_lib_title)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        contentView = findViewById(R.id.ll_content)
        emptyView = findViewById(R.id.tv_empty)

        val segment = findViewById<SegmentedControlView>(R.id.segment_tab)
        segment.setup(listOf(getString(R.string.milestone_lib_tab_preset), getString(R.string.milestone_lib_tab_achieved)))
        segment.selectSegment(0, animate = false)
        segment.setOnSegmentSelected { index ->
            showAchieved = index == 1
            render()
        }

        // Every change to the stored milestones redraws the current tab.
        lifecycleScope.launch {
            // Collection stops when the screen falls below STARTED and resumes when the screen is
            // started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                MilestoneRepository.milestones.collect { render() }
            }
        }
    }

    /**
     * Views are removed first because both tab builders only append rows.
     */
    private fun render() {
        contentView.removeAllViews()
        if (showAchieved) renderAchieved() else renderPresets()
    }

    private fun renderPresets() {
        emptyView.visibility = View.GONE
        // Milestones with an empty presetId do not come from a preset, so they are dropped and
        // cannot mark any preset as done.
        val achievedPresetIds = MilestoneRepository.all().map { it.presetId }.filter { it.isNotEmpty() }.toSet()
        val presets = SeedData.milestonePresets()
        // Each preset is placed in the group whose range holds its ageMonth. For example, ageMonth
        // 3 falls in 0..3 and 4 falls in 4..6, while a negative ageMonth matches no group and is
        // not listed.
        AGE_GROUPS.forEach { group ->
            val inGroup = presets.filter { it.ageMonth in group.months }
            // Groups without a preset (19+ months today) get no header.
            if (inGroup.isEmpty()) return@forEach
            addGroupHeader(group.titleRes)
            inGroup.forEach { preset -> addPresetRow(preset, preset.id in achievedPresetIds) }
        }
    }

    private fun addGroupHeader(@StringRes titleRes: Int) {
        val header = SectionHeaderView(this).apply { setTitle(getString(titleRes)) }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_lg)
        contentView.addView(header, params)
    }

    /** 已达成的预设显示星标，不再提供「标记达成」。 */
    private fun addPresetRow(preset: MilestonePreset, achieved: Boolean) {
        val row = layoutInflater.inflate(R.layout.item_milestone_row, contentView, false)
        row.findViewById<TextView>(R.id.tv_title).text = preset.title
        row.findViewById<TextView>(R.id.tv_desc).text = getString(R.string.milestone_lib_preset_desc, preset.ageMonth)
        // INVISIBLE rather than GONE keeps the star's space, so titles line up whether or not a
        // preset is achieved.
        row.findViewById<View>(R.id.iv_icon).visibility = if (achieved) View.VISIBLE else View.INVISIBLE
        row.findViewById<View>(R.id.btn_action_secondary).visibility = View.GONE
        val action = row.findViewById<TextView>(R.id.btn_action)
        action.visibility = if (achieved) View.GONE else View.VISIBLE
        action.setText(R.string.milestone_lib_achieve)
        action.setOnClickListener {
            // The picker opens on today, and the day is recorded only when the user confirms a
            // date.
            pickDate(System.currentTimeMillis()) { dayMs -> achieve(preset, dayMs) }
        }
        contentView.addView(row)
    }

    private fun achieve(preset: MilestonePreset, dayMs: Long) {
        // The new milestone belongs to whichever baby is current at tap time. It keeps the preset
        // id, which puts its row into the achieved state on the next render.
        val milestone = Milestone(
            babyId = BabyRepository.currentId(),
            title = preset.title,
            achievedAtMs = dayMs,
            presetId = preset.id
        )
        MilestoneRepository.add(milestone)
            .onSuccess { toast(R.string.milestone_lib_achieved_toast) }
            .onFailure { toast(R.string.milestone_lib_achieve_failed) }
    }

    private fun renderAchieved() {
        val milestones = MilestoneRepository.all().sortedByDescending { it.achievedAtMs }
        // The empty message shows only on this tab and only when nothing has been recorded; the
        // preset tab always hides it.
        emptyView.visibility = if (milestones.isEmpty()) View.VISIBLE else View.GONE
        milestones.forEach { milestone ->
            val row = layoutInflater.inflate(R.layout.item_milestone_row, contentView, false)
            row.findViewById<TextView>(R.id.tv_title).text = milestone.title
            row.findViewById<TextView>(R.id.tv_desc).text =
                getString(R.string.milestone_lib_achieved_desc, DateUtils.dayKey(milestone.achievedAtMs))
            row.findViewById<TextView>(R.id.btn_action).apply {
                setText(R.string.milestone_lib_edit)
                setOnClickListener { showEditDialog(milestone) }
            }
            // The secondary button, hidden on preset rows, deletes the milestone here after
            // confirmation.
            row.findViewById<View>(R.id.btn_action_secondary).setOnClickListener { confirmDelete(milestone) }
            contentView.addView(row)
        }
    }

    /** 名称为空时提示并保持对话框打开；保存成功才关闭。 */
    private fun showEditDialog(milestone: Milestone) {
        val form = DialogEditMilestoneBinding.inflate(layoutInflater)
        // dayMs is shared by the date picker callback and the save handler, so saving uses the
        // last picked day, or the stored one if none was picked.
        var dayMs = milestone.achievedAtMs
        form.fieldTitle.setLabel(getString(R.string.milestone_lib_field_title))
        form.fieldTitle.setText(milestone.title)
        form.fieldDate.setLabel(getString(R.string.milestone_lib_field_date))
        form.fieldDate.setText(DateUtils.dayKey(dayMs))
        form.fieldDate.setOnPickClick {
            pickDate(dayMs) { picked ->
                dayMs = picked
                form.fieldDate.setText(DateUtils.dayKey(picked))
            }
        }
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.milestone_lib_edit_title)
            .setView(form.root)
            .setPositiveButton(R.string.common_save, null)
            .setNegativeButton(R.string.common_cancel, null)
            .show()
        // Set after show() so an empty title does not dismiss the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // A title of only spaces trims to empty and is refused like a blank one.
            val title = form.fieldTitle.getText().trim()
            if (title.isEmpty()) {
                toast(R.string.milestone_lib_edit_empty)
                return@setOnClickListener
            }
            // copy keeps every field other than title and date, such as the id and presetId.
            MilestoneRepository.update(milestone.copy(title = title, achievedAtMs = dayMs))
                .onSuccess {
                    toast(R.string.milestone_lib_updated)
                    // On failure the dialog stays open with the user's input, so the user can
                    // retry or cancel.
                    dialog.dismiss()
                }
                .onFailure { toast(R.string.milestone_lib_update_failed) }
        }
    }

    private fun confirmDelete(milestone: Milestone) {
        // Deletion runs only from the positive button; the negative button or dismissing the
        // dialog leaves the milestone in place.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.milestone_lib_delete)
            .setMessage(milestone.title)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                MilestoneRepository.delete(milestone.id)
                    .onSuccess { toast(R.string.milestone_lib_deleted) }
                    .onFailure { toast(R.string.milestone_lib_delete_failed) }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /** 日期选择，不晚于今天；回调所选日期当天 0 点的时间戳。 */
    private fun pickDate(initialMs: Long, onPicked: (Long) -> Unit) {
        // The picker starts on the day of initialMs in the device's time zone.
        val cal = Calendar.getInstance().apply { timeInMillis = initialMs }
        DatePickerDialog(
            this,
            { _, year, month, day ->
                val picked = Calendar.getInstance().apply {
                    // clear() drops the hour, minute, second and millisecond that getInstance()
                    // carries, so the result is 0:00:00.000 local time on the picked day. The
                    // month is zero-based on both sides and passes through unchanged.
                    clear()
                    set(year, month, day)
                }
                onPicked(picked.timeInMillis)
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).apply {
            setTitle(R.string.milestone_lib_date_picker_title)
            // maxDate is the current moment, so today can be chosen and any later day cannot.
            datePicker.maxDate = System.currentTimeMillis()
        }.show()
    }

    private fun toast(@StringRes res: Int) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
    }

    /** 月龄分组，与 milestone_lib_group_* 标题一一对应。 */
    private class AgeGroup(val months: IntRange, @StringRes val titleRes: Int)

    private companion object {
        /**
         * The ranges are contiguous and do not overlap, and the last one runs to Int.MAX_VALUE, so
         * every ageMonth from 0 upward has exactly one group. Groups are drawn in this list's
         * order.
         */
        val AGE_GROUPS = listOf(
            AgeGroup(0..3, R.string.milestone_lib_group_0_3),
            AgeGroup(4..6, R.string.milestone_lib_group_4_6),
            AgeGroup(7..9, R.string.milestone_lib_group_7_9),
            AgeGroup(10..12, R.string.milestone_lib_group_10_12),
            AgeGroup(13..18, R.string.milestone_lib_group_13_18),
            AgeGroup(19..Int.MAX_VALUE, R.string.milestone_lib_group_19_plus),
        )
    }
}
