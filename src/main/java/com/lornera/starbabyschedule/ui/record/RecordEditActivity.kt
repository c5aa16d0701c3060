/*
 * Builds and saves one BabyRecord through a form whose type-specific fields are created at runtime
 * from specsFor. onCreate picks the record type and then binds the common fields, type fields,
 * mood, tags and media in that order. Only after that does fill copy an existing record into the
 * form, because fill depends on the views and maps those binders create. Edits stay in activity
 * fields until save copies them into a record and passes it to RecordRepository inside
 * lifecycleScope. A successful save or delete finishes the activity.
 */
package com.lornera.starbabyschedule.ui.record

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.Mood
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.PreferenceLookup
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.ui.adapter.RecordMediaAdapter
import com.lornera.starbabyschedule.ui.widget.FieldInputView
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * 记录编辑页：新增或编辑一条记录。
 *
 * 时间、标题 / 内容、心情、标签、照片各类型通用；类型字段在 ll_type_fields 里按类型生成，
 * 数值存进 [BabyRecord.data] 的固定键（首页、周报、列表摘要按这些键读取，勿改名），
 * 选项存其下标（Float）。未填写的数值不写键。
 */
class RecordEditActivity : AppCompatActivity() {

    /** 数值字段：存入 data[key]，留空则不写键。 */
    private class NumberSpec(val key: String, @StringRes val labelRes: Int)

    /** 选项字段：存入所选下标。 */
    private class OptionSpec(val key: String, @StringRes val labelRes: Int, val options: List<Int>)

    /**
     * Set in onCreate before any bind call, and every binder and save reads it.
     */
    private lateinit var type: RecordType

    /** 编辑模式下的原记录；新增时为 null。 */
    private var existing: BabyRecord? = null

    /**
     * Record time in epoch milliseconds. It starts at now for a new record, and fill and
     * pickDateTime replace it. collectData also uses it as the sleep start.
     */
    private var timestamp = System.currentTimeMillis()

    /** 睡眠的醒来时刻（当天分钟数）；未选时为 null，不写 duration。 */
    private var sleepEndMinuteOfDay: Int? = null
    /**
     * The chosen mood, or null for none. Only selectMood writes it, so the highlighted item and
     * this value stay in step.
     */
    private var mood: Mood? = null
    /**
     * Content URI strings in display order. Every submit passes a toList() snapshot, not this list
     * itself.
     */
    private val mediaPaths = mutableListOf<String>()
    /**
     * Number inputs keyed by their BabyRecord.data key, in spec order. collectData writes a key
     * only when its text parses as a float.
     */
    private val numberFields = linkedMapOf<String, FieldInputView>()
    /**
     * Selected option index per data key. Every option spec is seeded with 0, so option keys are
     * always written on save, even if the user never touched them.
     */
    private val optionValues = linkedMapOf<String, Int>()

    private lateinit var timeField: FieldInputView
    private lateinit var titleField: FieldInputView
    private lateinit var contentField: FieldInputView
    private lateinit var moodSelector: LinearLayout
    private lateinit var tagGroup: ChipGroup
    private lateinit var mediaAdapter: RecordMediaAdapter

    /**
     * OpenDocument 的授权可以持久保存，照片在重启后仍能读取；取消选择时 uri 为 null。
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            // Some providers grant no persistable permission; the path is kept anyway and stays
            // readable for this session.
            runCatching {
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            mediaPaths.add(uri.toString())
            mediaAdapter.submit(mediaPaths.toList())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_record_edit)
        SystemBars.applySystemBarInsets(findViewById(R.id.top_bar), top = true)
        SystemBars.applySystemBarInsets(findViewById(R.id.bottom_bar), bottom = true)

        // A record id switches the form to edit mode. Without one, the form creates a new record.
        val recordId = intent.getStringExtra(EXTRA_RECORD_ID)
        if (recordId != null) {
            // 记录已被删除等情况：没有可编辑的内容，直接关闭
            existing = RecordRepository.findById(recordId) ?: run { finish(); return }
        }
        // An edited record's own type takes priority over the intent extra. With neither, the form
        // falls back to a diary entry.
        type = existing?.type
            ?: RecordType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: RecordType.DIARY.name)

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(
            if (existing == null) R.string.record_edit_title_add else R.string.record_edit_title_edit,
            getString(type.labelRes),
        )
        bindCommonFields()
        bindTypeFields()
        bindMood()
        bindTags()
        bindMedia()
        // Runs only in edit mode. A new record keeps the defaults the binders set.
        existing?.let { fill(it) }

        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        findViewById<View>(R.id.btn_delete).apply {
            // Delete is offered only for a record that is already stored.
            isVisible = existing != null
            setOnClickListener { confirmDelete() }
        }
    }

    private fun bindCommonFields() {
        timeField = findViewById(R.id.field_time)
        // 睡眠的记录时间即入睡时间
        timeField.setLabel(getString(if (type == RecordType.SLEEP) R.string.sleep_field_start else R.string.record_field_time))
        timeField.setOnPickClick { pickDateTime() }
        timeField.setText(DateUtils.dateTimeText(timestamp))

        titleField = findViewById(R.id.field_title)
        contentField = findViewById(R.id.field_content)
        // 用药的名称 / 原因放在标题 / 内容里，日记有自己的字段名
        val (titleRes, contentRes) = when (type) {
            RecordType.DIARY -> R.string.diary_field_title to R.string.diary_field_content
            RecordType.MEDICINE -> R.string.medicine_field_name to R.string.medicine_field_reason
            else -> R.string.record_field_title to R.string.record_field_content
        }
        titleField.setLabel(getString(titleRes))
        contentField.setLabel(getString(contentRes))
        // The content field accepts multiple lines.
        contentField.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    }

    private fun bindTypeFields() {
        val container = findViewById<LinearLayout>(R.id.ll_type_fields)
        // Option segments are added first, then the number fields, and the sleep-end picker comes
        // last.
        val (numbers, options) = specsFor(type)
        options.forEach { spec ->
            container.addView(label(spec.labelRes))
            val segment = SegmentedControlView(this).apply {
                setup(spec.options.map { getString(it) })
                // Each segment writes its selected index straight into optionValues under its key.
                setOnSegmentSelected { optionValues[spec.key] = it }
            }
            // Using the key as the view tag lets fill find this control again with
            // findViewWithTag.
            segment.tag = spec.key
            container.addView(segment)
            // Index 0 is stored even if the user never taps a segment, so a new FEED record saves
            // method 0.
            optionValues[spec.key] = 0
        }
        numbers.forEach { spec ->
            val field = FieldInputView(this).apply {
                setLabel(getString(spec.labelRes))
                setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            }
            container.addView(field, spacedParams())
            numberFields[spec.key] = field
        }
        // Sleep has no typed duration. The wake-up time is picked here, and collectData turns it
        // into minutes.
        if (type == RecordType.SLEEP) {
            val endField = FieldInputView(this)
            endField.setLabel(getString(R.string.sleep_field_end))
            endField.setOnPickClick { pickSleepEnd(endField) }
            // Tagged so that fill can find this field and show the stored wake-up time in it.
            endField.tag = KEY_SLEEP_END
            container.addView(endField, spacedParams())
        }
    }

    private fun bindMood() {
        moodSelector = findViewById(R.id.mood_selector)
        PreferenceLookup.moods().forEach { m ->
            val item = TextView(this).apply {
                val label = getString(m.labelRes)
                text = "${m.emoji}\n$label"
                contentDescription = label
                gravity = Gravity.CENTER
                // The Mood object stored as the tag is what selectMood compares against.
                tag = m
                TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Caption)
                val pad = resources.getDimensionPixelSize(R.dimen.spacing_xs)
                setPadding(pad, pad, pad, pad)
                // 再点一次已选的心情即取消
                setOnClickListener { selectMood(if (mood == m) null else m) }
            }
            // Equal weights give every mood item the same width across the row.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            params.marginEnd = resources.getDimensionPixelSize(R.dimen.spacing_xs)
            moodSelector.addView(item, params)
        }
        // Starts with nothing selected, which also paints every item with the normal background.
        selectMood(null)
    }

    private fun selectMood(selected: Mood?) {
        mood = selected
        for (i in 0 until moodSelector.childCount) {
            val item = moodSelector.getChildAt(i)
            // A null selection matches no item, because every tag holds a Mood, so all items are
            // cleared.
            item.isSelected = item.tag == selected
            item.setBackgroundResource(if (item.isSelected) R.drawable.bg_mood_selected else R.drawable.bg_mood_normal)
        }
    }

    private fun bindTags() {
        tagGroup = findViewById(R.id.chip_group_tags)
        // 记录上已有、但设置里已删除的标签也列出来，保存时不会丢失
        val tags = (SettingsRepository.allTags() + existing?.tags.orEmpty()).distinct()
        tags.forEach { tag ->
            val chip = layoutInflater.inflate(R.layout.item_tag_chip, tagGroup, false) as Chip
            // Each chip gets a fresh view id because ChipGroup tracks its checked chips by view
            // id.
            chip.id = View.generateViewId()
            chip.text = tag
            tagGroup.addView(chip)
        }
    }

    private fun bindMedia() {
        mediaAdapter = RecordMediaAdapter { index ->
            // 下标来自最近一次 submit 的列表，与 mediaPaths 一致
            if (index in mediaPaths.indices) {
                mediaPaths.removeAt(index)
                mediaAdapter.submit(mediaPaths.toList())
            }
        }
        findViewById<RecyclerView>(R.id.rv_media).apply {
            layoutManager = LinearLayoutManager(this@RecordEditActivity, RecyclerView.HORIZONTAL, false)
            adapter = mediaAdapter
        }
        findViewById<View>(R.id.btn_add_media).setOnClickListener {
            // The limit is checked before the picker opens. Each pick adds exactly one image, so
            // picking stops once MAX_MEDIA is reached.
            if (mediaPaths.size >= MAX_MEDIA) {
                Toast.makeText(this, getString(R.string.record_media_limit, MAX_MEDIA), Toast.LENGTH_SHORT).show()
            } else {
                // Only image documents can be chosen.
                pickMedia.launch(arrayOf("image/*"))
            }
        }
    }

    /** 编辑模式：把原记录填回各字段。 */
    private fun fill(record: BabyRecord) {
        timestamp = record.timestamp
        timeField.setText(DateUtils.dateTimeText(timestamp))
        titleField.setText(record.title)
        contentField.setText(record.content)
        // A key that the record lacks leaves its field empty.
        numberFields.forEach { (key, field) -> field.setText(record.metric(key)?.let { formatNumber(it) }) }
        val container = findViewById<LinearLayout>(R.id.ll_type_fields)
        // Loops over a copy of the keys while overwriting each entry's value.
        optionValues.keys.toList().forEach { key ->
            val index = record.metric(key)?.toInt() ?: 0
            optionValues[key] = index
            // Sets the control without animation because this is initial state, not a user tap.
            container.findViewWithTag<SegmentedControlView>(key)?.selectSegment(index, animate = false)
        }
        if (type == RecordType.SLEEP) {
            // Rebuilds the wake-up time as start plus duration. For example, a start of 22:30 plus
            // 465 minutes gives 06:15 the next day, so sleepEndMinuteOfDay becomes 375.
            record.metric(KEY_DURATION)?.let { minutes ->
                val end = Calendar.getInstance().apply {
                    timeInMillis = record.timestamp + (minutes * MINUTE_MS).toLong()
                }
                sleepEndMinuteOfDay = end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE)
                container.findViewWithTag<FieldInputView>(KEY_SLEEP_END)?.setText(DateUtils.timeText(end.timeInMillis))
            }
        }
        selectMood(record.mood)
        for (i in 0 until tagGroup.childCount) {
            val chip = tagGroup.getChildAt(i) as Chip
            // Chips are checked by exact text match against the record's tags. bindTags ensures a
            // chip exists for each of those tags.
            chip.isChecked = chip.text.toString() in record.tags
        }
        // Appends to the list bindMedia left empty, keeping the stored order.
        mediaPaths.addAll(record.mediaPaths)
        mediaAdapter.submit(mediaPaths.toList())
    }

    private fun pickDateTime() {
        // The pickers open at the current timestamp. The time dialog appears only after a date is
        // chosen, so cancelling either dialog leaves timestamp unchanged.
        val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                cal.set(year, month, day, hour, minute, 0)
                cal.set(Calendar.MILLISECOND, 0)
                timestamp = cal.timeInMillis
                timeField.setText(DateUtils.dateTimeText(timestamp))
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun pickSleepEnd(field: FieldInputView) {
        // With no earlier choice, the picker opens at the current wall-clock time, counted as
        // minutes since midnight.
        val initial = sleepEndMinuteOfDay ?: Calendar.getInstance().let {
            it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE)
        }
        TimePickerDialog(this, { _, hour, minute ->
            sleepEndMinuteOfDay = hour * 60 + minute
            // Uses a fixed locale so the text is always two-digit HH:mm.
            field.setText(String.format(java.util.Locale.CHINA, "%02d:%02d", hour, minute))
        }, initial / 60, initial % 60, true).show()
    }

    /** 类型字段的取值；睡眠时长由入睡时间到醒来时刻算出（醒来不晚于入睡则算作次日）。 */
    private fun collectData(): Map<String, Float> = buildMap {
        numberFields.forEach { (key, field) ->
            field.getText().trim().toFloatOrNull()?.let { put(key, it) }
        }
        // Every option key is written, including untouched ones at 0.
        optionValues.forEach { (key, index) -> put(key, index.toFloat()) }
        sleepEndMinuteOfDay?.let { endMinute ->
            val start = Calendar.getInstance().apply {
                timeInMillis = timestamp
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val startMinute = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE)
            var minutes = endMinute - startMinute
            // Worked example: a 22:30 start is minute 1350 and a 06:15 wake-up is minute 375. 375
            // − 1350 = −975, and adding 1440 gives 465 minutes. Equal start and end times count as
            // a full 1440 minutes.
            if (minutes <= 0) minutes += DAY_MINUTES
            put(KEY_DURATION, minutes.toFloat())
        }
    }

    private fun save() {
        // A new record gets the current baby's id. Editing copies the old record, so fields not
        // set below, such as its id, carry over.
        val base = existing ?: BabyRecord(babyId = BabyRepository.currentId(), type = type)
        val record = base.copy(
            timestamp = timestamp,
            title = titleField.getText().trim(),
            content = contentField.getText().trim(),
            data = collectData(),
            mood = mood,
            tags = (0 until tagGroup.childCount)
                .map { tagGroup.getChildAt(it) as Chip }
                .filter { it.isChecked }
                .map { it.text.toString() },
            mediaPaths = mediaPaths.toList(),
        )
        lifecycleScope.launch {
            // The mode decides between add and update. The result is handled in this coroutine,
            // which lifecycleScope runs on the main thread.
            val result = if (existing == null) RecordRepository.add(record) else RecordRepository.update(record)
            result
                .onSuccess {
                    Toast.makeText(this@RecordEditActivity, R.string.record_saved, Toast.LENGTH_SHORT).show()
                    finish()
                }
                .onFailure {
                    // 保存失败时表单保持打开，可以再试
                    Toast.makeText(this@RecordEditActivity, R.string.record_save_failed, Toast.LENGTH_SHORT).show()
                }
        }
    }

    private fun confirmDelete() {
        // Reachable only in edit mode, where the delete button is visible.
        val record = existing ?: return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.record_delete_confirm_title)
            .setMessage(getString(R.string.record_delete_confirm_message, getString(type.labelRes)))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                lifecycleScope.launch {
                    // Deletes by id, and only after the user confirms. Cancel leaves the record
                    // untouched.
                    RecordRepository.delete(record.id)
                        .onSuccess {
                            Toast.makeText(this@RecordEditActivity, R.string.record_deleted, Toast.LENGTH_SHORT).show()
                            finish()
                        }
                        .onFailure {
                            Toast.makeText(this@RecordEditActivity, R.string.record_delete_failed, Toast.LENGTH_SHORT).show()
                        }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Heading above each option control, with the field gap above it and a small gap below.
     */
    private fun label(@StringRes res: Int) = TextView(this).apply {
        text = getString(res)
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Label)
        val gap = resources.getDimensionPixelSize(R.dimen.field_gap)
        val small = resources.getDimensionPixelSize(R.dimen.spacing_xs)
        setPadding(0, gap, 0, small)
    }

    /**
     * Full-width layout with the standard field gap on top. The number fields and the sleep-end
     * field share it.
     */
    private fun spacedParams() = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
    ).apply { topMargin = resources.getDimensionPixelSize(R.dimen.field_gap) }

    /** 整数不带小数点：120f 显示为 "120"，36.5f 显示为 "36.5"。 */
    private fun formatNumber(value: Float): String =
        if (value == value.toLong().toFloat()) value.toLong().toString() else value.toString()

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_RECORD_ID = "record_id"
        // Upper bound on attached photos, checked when the add button is tapped.
        private const val MAX_MEDIA = 9
        // Declared as a Float so that minutes times MINUTE_MS stays a float product until it is
        // converted to milliseconds.
        private const val MINUTE_MS = 60_000f
        private const val DAY_MINUTES = 24 * 60
        // FEED has a number field with the same key. For SLEEP, only collectData writes this key.
        private const val KEY_DURATION = "duration"
        // View tag for the sleep-end field. It is never stored in data.
        private const val KEY_SLEEP_END = "sleep_end"

        /** 各类型的数值字段与选项字段；键名即 [BabyRecord.data] 的键。 */
        private fun specsFor(type: RecordType): Pair<List<NumberSpec>, List<OptionSpec>> = when (type) {
            RecordType.FEED -> listOf(
                NumberSpec("amount", R.string.feed_field_amount),
                NumberSpec("duration", R.string.feed_field_duration),
            ) to listOf(
                OptionSpec("method", R.string.feed_field_method, listOf(
                    R.string.feed_method_breast, R.string.feed_method_bottle, R.string.feed_method_solid,
                )),
            )
            // duration 由入睡 / 醒来时刻算出，见 collectData
            RecordType.SLEEP -> emptyList<NumberSpec>() to listOf(
                OptionSpec("sleepType", R.string.sleep_field_type, listOf(
                    R.string.sleep_type_night, R.string.sleep_type_nap,
                )),
            )
            // Stored option values are indices into these lists. Reordering or inserting entries
            // would change the meaning of records already saved.
            RecordType.DIAPER -> emptyList<NumberSpec>() to listOf(
                OptionSpec("kind", R.string.diaper_field_kind, listOf(
                    R.string.diaper_kind_pee, R.string.diaper_kind_poop,
                    R.string.diaper_kind_mixed, R.string.diaper_kind_dry,
                )),
                OptionSpec("state", R.string.diaper_field_state, listOf(
                    R.string.diaper_state_normal, R.string.diaper_state_soft, R.string.diaper_state_hard,
                )),
            )
            RecordType.STOOL -> emptyList<NumberSpec>() to listOf(
                OptionSpec("color", R.string.stool_field_color, listOf(
                    R.string.stool_color_yellow, R.string.stool_color_green,
                    R.string.stool_color_brown, R.string.stool_color_black,
                )),
                OptionSpec("state", R.string.stool_field_state, listOf(
                    R.string.stool_state_pasty, R.string.stool_state_watery,
                    R.string.stool_state_formed, R.string.stool_state_hardball,
                )),
            )
            RecordType.TEMP -> listOf(
                NumberSpec("value", R.string.temp_field_value),
            ) to listOf(
                OptionSpec("part", R.string.temp_field_part, listOf(
                    R.string.temp_part_armpit, R.string.temp_part_ear,
                    R.string.temp_part_forehead, R.string.temp_part_oral,
                )),
            )
            // 药名、用药原因在标题 / 内容里
            RecordType.MEDICINE -> listOf(NumberSpec("dose", R.string.medicine_field_dose)) to emptyList()
            RecordType.GROWTH -> listOf(
                NumberSpec("height", R.string.growth_field_height),
                NumberSpec("weight", R.string.growth_field_weight),
                NumberSpec("head", R.string.growth_field_head),
            ) to emptyList()
            // A diary has no type fields, so collectData returns an empty map for it.
            RecordType.DIARY -> emptyList<NumberSpec>() to emptyList()
        }

        /** [recordId] 为 null 时新建一条 [type] 记录，否则编辑该记录。 */
        fun createIntent(context: Context, type: RecordType, recordId: String? = null): Intent =
            Intent(context, RecordEditActivity::class.java)
                .putExtra(EXTRA_TYPE, type.name)
                .putExtra(EXTRA_RECORD_ID, recordId)
    }
}
