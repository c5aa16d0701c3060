/*
 * Creates or edits one SpecialRecord of the type named in the intent, building only the inputs
 * that type uses. onCreate resolves the type and the record being edited. It then calls
 * buildTypeFields, which labels or hides the shared title field and adds option and number fields
 * to ll_type_fields, keeping the chosen indices and field references in activity fields. save
 * checks the required values for the type, collects metrics from those fields and passes one
 * record to SpecialRepository, finishing on success.
 */
package com.lornera.starbabyschedule.ui.special

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.SpecialRecord
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.SpecialRepository
import com.lornera.starbabyschedule.ui.widget.FieldInputView
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars

import java.util.Calendar

/**
 * 特殊记录的新建 / 编辑页。字段随类型生成，数值按 [SpecialRecord] 的 M_* 键保存：
 * - 分数：考试名称（必填）、科目、得分（必填）、满分；
 * - 存钱罐：存入 / 取出、来源、金额（必填）；
 * - 储值卡：项目名称（必填）、充值总额（必填）、已用金额。
 * 各类型都有日期与备注。编辑时可删除（需确认）。
 */
class SpecialEditActivity : AppCompatActivity() {

    private lateinit var type: SpecialType
    /**
     * The stored record in edit mode, or null for a new one. Its id is reused on save.
     */
    private var editing: SpecialRecord? = null

    private lateinit var titleField: FieldInputView
    private lateinit var noteField: FieldInputView
    private lateinit var typeFields: LinearLayout
    /**
     * Defaults to now. An edited record's time replaces it, and afterwards pickDate changes only
     * its date part.
     */
    private var timestamp = System.currentTimeMillis()

    /**
     * Chosen indices for the option fields, updated by the pickers' callbacks. Only the indices
     * used by the current type are saved.
     */
    private var subjectIndex = 0
    private var directionIndex = SpecialRecord.DIRECTION_INCOME
    private var categoryIndex = 0
    /**
     * Set only for the types that use them, which is why save reads them with safe calls.
     */
    private var scoreField: FieldInputView? = null
    private var fullScoreField: FieldInputView? = null
    private var amountField: FieldInputView? = null
    private var totalField: FieldInputView? = null
    private var usedField: FieldInputView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unknown type name closes the screen before any view is set up.
        type = SpecialType.fromName(intent.getStringExtra(EXTRA_TYPE)) ?: run { finish(); return }
        // An id that no longer matches a record opens an empty form for a new one.
        editing = intent.getStringExtra(EXTRA_RECORD_ID)?.let { SpecialRepository.findById(it) }
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_special_edit)
        SystemBars.applySystemBarInsets(findViewById<View>(R.id.top_bar), top = true)
        findViewById<TextView>(R.id.tv_title).setText(
            if (editing == null) R.string.special_edit_title_add else R.string.special_edit_title_edit
        )
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        titleField = findViewById(R.id.field_title)
        noteField = findViewById(R.id.field_note)
        typeFields = findViewById(R.id.ll_type_fields)
        buildTypeFields()

        val dateField = findViewById<FieldInputView>(R.id.field_date)
        dateField.setLabel(getString(R.string.special_field_date))
        // Must run before the date text is set, so that an edited record shows its own date.
        editing?.let { timestamp = it.timestamp }
        dateField.setText(DateUtils.dayKey(timestamp))
        // The callback refreshes the text only after a date is picked. Cancelling keeps the old
        // date.
        dateField.setOnPickClick { pickDate { dateField.setText(DateUtils.dayKey(timestamp)) } }

        noteField.setLabel(getString(R.string.special_field_note))
        noteField.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        noteField.setText(editing?.content)

        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        findViewById<View>(R.id.btn_delete).apply {
            visibility = if (editing == null) View.GONE else View.VISIBLE
            setOnClickListener { confirmDelete() }
        }
    }

    private fun buildTypeFields() {
        val record = editing
        when (type) {
            SpecialType.SCORE -> {
                titleField.setLabel(getString(R.string.special_field_exam_name))
                titleField.setText(record?.title)
                // A stored index outside the list is clamped into range. With five subjects, 7
                // becomes 4 and −1 becomes 0. A missing value starts at the first subject.
                subjectIndex = record?.indexOf(SpecialRecord.M_SUBJECT_INDEX)?.coerceIn(SUBJECTS.indices) ?: 0
                addOptionField(R.string.special_field_subject, SUBJECTS, subjectIndex) { subjectIndex = it }
                scoreField = addNumberField(R.string.special_field_score, record?.metric(SpecialRecord.M_SCORE))
                fullScoreField = addNumberField(R.string.special_field_full_score, record?.metric(SpecialRecord.M_FULL_SCORE))
            }
            SpecialType.PIGGY -> {
                // The piggy bank has no name; its rows are titled by category.
                titleField.visibility = View.GONE
                // Defaults to income when the record has no direction stored.
                directionIndex = record?.indexOf(SpecialRecord.M_DIRECTION_INDEX)?.coerceIn(DIRECTIONS.indices) ?: SpecialRecord.DIRECTION_INCOME
                addOptionField(R.string.special_field_direction, DIRECTIONS, directionIndex) { directionIndex = it }
                categoryIndex = record?.indexOf(SpecialRecord.M_CATEGORY_INDEX)?.coerceIn(CATEGORIES.indices) ?: 0
                addOptionField(R.string.special_field_category, CATEGORIES, categoryIndex) { categoryIndex = it }
                amountField = addNumberField(R.string.special_field_amount, record?.metric(SpecialRecord.M_AMOUNT))
            }
            SpecialType.PREPAID -> {
                titleField.setLabel(getString(R.string.special_field_project_name))
                titleField.setText(record?.title)
                totalField = addNumberField(R.string.special_field_total_amount, record?.metric(SpecialRecord.M_TOTAL))
                usedField = addNumberField(R.string.special_field_used_amount, record?.metric(SpecialRecord.M_USED))
            }
        }
    }

    /**
     * Each type field is appended below the previous one in ll_type_fields, with a medium gap on
     * top.
     */
    private fun addField(@StringRes labelRes: Int): FieldInputView {
        val field = FieldInputView(this)
        field.setLabel(getString(labelRes))
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_md)
        typeFields.addView(field, params)
        return field
    }

    private fun addNumberField(@StringRes labelRes: Int, value: Float?): FieldInputView =
        addField(labelRes).apply {
            setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            // Existing values use the list screen's number format. A null value leaves the field
            // empty.
            setText(value?.let { SpecialListActivity.formatNumber(it) })
        }

    private fun addOptionField(@StringRes labelRes: Int, options: List<Int>, selected: Int, onPicked: (Int) -> Unit) {
        addField(labelRes).apply {
            // The field shows only the label of the choice. The index reaches the activity only
            // through onPicked.
            setText(getString(options[selected]))
            setOptions(options.map { getString(it) }, onPicked)
        }
    }

    /** 校验必填项，按类型组装数值后新增或覆盖。 */
    private fun save() {
        val title = titleField.getText().trim()
        val metrics = mutableMapOf<String, Float>()
        when (type) {
            SpecialType.SCORE -> {
                // Each failed check shows a toast and returns before anything is saved. This works
                // because toast returns Unit, just as save does.
                if (title.isEmpty()) return toast(R.string.special_error_exam_name_required)
                val score = scoreField?.number() ?: return toast(R.string.special_error_score_required)
                metrics[SpecialRecord.M_SUBJECT_INDEX] = subjectIndex.toFloat()
                metrics[SpecialRecord.M_SCORE] = score
                // Optional values are stored only when they parse, so a blank full score leaves
                // its key out.
                fullScoreField?.number()?.let { metrics[SpecialRecord.M_FULL_SCORE] = it }
            }
            SpecialType.PIGGY -> {
                val amount = amountField?.number() ?: return toast(R.string.special_error_amount_required)
                metrics[SpecialRecord.M_DIRECTION_INDEX] = directionIndex.toFloat()
                metrics[SpecialRecord.M_CATEGORY_INDEX] = categoryIndex.toFloat()
                metrics[SpecialRecord.M_AMOUNT] = amount
            }
            SpecialType.PREPAID -> {
                if (title.isEmpty()) return toast(R.string.special_error_project_name_required)
                val total = totalField?.number() ?: return toast(R.string.special_error_total_required)
                metrics[SpecialRecord.M_TOTAL] = total
                // A blank used amount leaves M_USED out of the metrics.
                usedField?.number()?.let { metrics[SpecialRecord.M_USED] = it }
            }
        }
        val fresh = SpecialRecord(
            type = type,
            timestamp = timestamp,
            title = if (type == SpecialType.PIGGY) "" else title,
            content = noteField.getText().trim(),
            metrics = metrics
        )
        // Editing keeps the record's id, so save() replaces it in place.
        SpecialRepository.save(editing?.let { fresh.copy(id = it.id) } ?: fresh)
            .onSuccess {
                toast(R.string.special_saved)
                finish()
            }
            .onFailure { toast(R.string.special_save_failed) }
    }

    private fun confirmDelete() {
        val record = editing ?: return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.special_delete_confirm_title)
            .setMessage(R.string.special_delete_confirm_message)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                SpecialRepository.delete(record.id)
                    .onSuccess {
                        toast(R.string.special_deleted)
                        finish()
                    }
                    .onFailure { toast(R.string.special_delete_failed) }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /** 选中日期沿用原记录的时刻，只换年月日。 */
    private fun pickDate(onPicked: () -> Unit) {
        val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
        DatePickerDialog(
            this,
            { _, year, month, day ->
                cal.set(year, month, day)
                timestamp = cal.timeInMillis
                onPicked()
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /** 空白或无法解析的数字视为未填写。 */
    private fun FieldInputView.number(): Float? = getText().trim().toFloatOrNull()

    private fun toast(@StringRes res: Int) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_TYPE = "special_type"
        private const val EXTRA_RECORD_ID = "record_id"

        /** 下标即存入 M_SUBJECT_INDEX / M_DIRECTION_INDEX / M_CATEGORY_INDEX 的值。 */
        internal val SUBJECTS = listOf(
            R.string.special_subject_chinese,
            R.string.special_subject_math,
            R.string.special_subject_english,
            R.string.special_subject_science,
            R.string.special_subject_other,
        )
        /**
         * Only two entries, so a stored direction index is clamped to 0 or 1.
         */
        internal val DIRECTIONS = listOf(R.string.special_direction_income, R.string.special_direction_expense)
        /**
         * Stored category indices point into this list. Appending entries keeps old records valid,
         * but reordering would change what they mean.
         */
        internal val CATEGORIES = listOf(
            R.string.special_category_red_packet,
            R.string.special_category_pocket,
            R.string.special_category_gift,
            R.string.special_category_salary,
            R.string.special_category_other,
        )

        /** recordId 为 null 时新建该类型的记录。 */
        fun createIntent(context: Context, type: SpecialType, recordId: String?): Intent =
            Intent(context, SpecialEditActivity::class.java)
                .putExtra(EXTRA_TYPE, type.name)
                .putExtra(EXTRA_RECORD_ID, recordId)
    }
}
