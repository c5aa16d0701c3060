/*
 * Edits one baby profile in a form and passes the result to BabyRepository. onCreate reads the
 * optional id extra, looks the baby up, and copies its values into the fields birthTimeMs, gender
 * and avatarPath and into the input views. The date dialog, gender segments and image picker then
 * update those fields, and renderBirth and loadAvatar redraw from them. save reads nickname,
 * height and weight from the views at tap time, merges everything into a copy of the original
 * profile or a fresh one, and finishes only after the repository reports success.
 */
package com.lornera.starbabyschedule.ui.baby

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.databinding.ActivityBabyProfileBinding
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * 宝宝资料：新建或编辑一个宝宝。小名和出生日期必填；性别、出生身高 / 体重、头像可选。
 * 传入的 id 为空或找不到时按新建处理（新建的宝宝会成为当前宝宝）。
 */
class BabyProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBabyProfileBinding

    /** 编辑中的原档案；新建时为 null。 */
    private var existing: BabyProfile? = null
    /**
     * Birth date as epoch milliseconds. 0 means no date has been chosen yet; renderBirth shows
     * that as an empty field and save rejects it.
     */
    private var birthTimeMs = 0L
    private var gender = BabyProfile.GENDER_UNKNOWN
    /**
     * Avatar as a content URI string. Blank means none, and loadAvatar then shows the placeholder
     * drawable.
     */
    private var avatarPath = ""

    /**
     * OpenDocument 的授权可以持久保存，头像重启后仍能读取；取消选择时 uri 为 null。
     */
    private val pickAvatar = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            // A failure to persist the read grant is ignored, and the picked URI is used anyway.
            runCatching {
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Kept so the error callback below can restore the avatar that was showing before this
            // pick.
            val previous = avatarPath
            avatarPath = uri.toString()
            // Loading is asynchronous, so avatarPath holds the new URI until Coil reports an
            // error. The fallback call passes no onError, so a previous avatar that also fails to
            // load cannot trigger another round.
            loadAvatar(onError = {
                // 读不出的图片不保存，退回原头像
                avatarPath = previous
                loadAvatar()
                Toast.makeText(this, R.string.avatar_upload_failed, Toast.LENGTH_SHORT).show()
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        binding = ActivityBabyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBars.applySystemBarInsets(binding.topBar, top = true)
        SystemBars.applySystemBarInsets(binding.bottomBar, bottom = true)

        // A missing or null extra becomes an empty string, so createIntent(context, null) leads to
        // the new-baby path.
        val babyId = intent.getStringExtra(EXTRA_BABY_ID).orEmpty()
        existing = if (babyId.isBlank()) null else BabyRepository.findById(babyId)
        // An id that was given but not found still opens the form, empty, as a new baby, after a
        // toast.
        if (babyId.isNotBlank() && existing == null) {
            Toast.makeText(this, R.string.baby_profile_load_failed, Toast.LENGTH_SHORT).show()
        }
        binding.tvTitle.setText(if (existing == null) R.string.baby_profile_add_title else R.string.baby_profile_title)
        binding.ivBack.setOnClickListener { finish() }

        binding.fieldNickname.setLabel(getString(R.string.baby_profile_field_nickname))
        binding.fieldBirth.setLabel(getString(R.string.baby_profile_field_birth))
        binding.fieldBirth.setOnPickClick { pickBirth() }
        binding.fieldHeight.setLabel(getString(R.string.baby_profile_field_height))
        binding.fieldWeight.setLabel(getString(R.string.baby_profile_field_weight))
        val decimal = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.fieldHeight.setInputType(decimal)
        binding.fieldWeight.setInputType(decimal)

        binding.segmentGender.setup(GENDER_LABELS.map { getString(it) })
        // The segment index picks from GENDERS, so GENDER_LABELS must list its labels in the same
        // order.
        binding.segmentGender.setOnSegmentSelected { gender = GENDERS[it] }
        binding.ivAvatar.setOnClickListener { pickAvatar.launch(arrayOf("image/*")) }
        binding.btnSave.setOnClickListener { save() }

        existing?.let { baby ->
            binding.fieldNickname.setText(baby.nickname)
            birthTimeMs = baby.birthTimeMs
            gender = baby.gender
            avatarPath = baby.avatarPath
            // 0 表示未填写，输入框留空
            if (baby.heightCm > 0f) binding.fieldHeight.setText(baby.heightCm.toString())
            if (baby.weightKg > 0f) binding.fieldWeight.setText(baby.weightKg.toString())
        }
        // A stored gender outside GENDERS gives indexOf -1, which is coerced to 0. The boy segment
        // is then highlighted, while the gender field keeps the stored value until a segment is
        // tapped.
        binding.segmentGender.selectSegment(GENDERS.indexOf(gender).coerceAtLeast(0), animate = false)
        renderBirth()
        loadAvatar()
    }

    private fun pickBirth() {
        val cal = Calendar.getInstance()
        // With no date chosen yet the dialog opens on today; otherwise it opens on the saved birth
        // date.
        if (birthTimeMs > 0L) cal.timeInMillis = birthTimeMs
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            birthTimeMs = Calendar.getInstance().apply {
                // clear() zeroes the time-of-day fields, so the stored value is local midnight of
                // the picked day rather than that day at the current clock time. The picker's
                // 0-based month matches Calendar's month field as is.
                clear()
                set(year, month, day)
            }.timeInMillis
            renderBirth()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        // 出生日期不能晚于今天
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    /** 出生日期及由它算出的月龄。 */
    private fun renderBirth() {
        val known = birthTimeMs > 0L
        binding.fieldBirth.setText(if (known) DateUtils.dayKey(birthTimeMs) else "")
        val age = BabyRepository.ageText(birthTimeMs, System.currentTimeMillis())
        // The age line is shown only when ageText returns non-empty text.
        binding.tvBirthInfo.isVisible = age.isNotEmpty()
        binding.tvBirthInfo.text = getString(R.string.baby_profile_birth_info, age)
    }

    /**
     * With no onError, a load failure only shows the error drawable. Callers pass onError when
     * they also need to react to the failure.
     */
    private fun loadAvatar(onError: (() -> Unit)? = null) {
        if (avatarPath.isBlank()) {
            binding.ivAvatar.setImageResource(R.drawable.ic_baby_avatar_placeholder)
            return
        }
        Coil.imageLoader(this).enqueue(
            ImageRequest.Builder(this)
                .data(avatarPath)
                .target(binding.ivAvatar)
                .transformations(CircleCropTransformation())
                .error(R.drawable.ic_baby_avatar_placeholder)
                .listener(onError = { _, _ -> onError?.invoke() })
                .build()
        )
    }

    private fun save() {
        // The nickname is trimmed, so a name made only of spaces counts as empty.
        val nickname = binding.fieldNickname.getText().trim()
        if (nickname.isEmpty()) {
            Toast.makeText(this, R.string.baby_profile_error_nickname, Toast.LENGTH_SHORT).show()
            return
        }
        if (birthTimeMs <= 0L) {
            Toast.makeText(this, R.string.baby_profile_error_birth, Toast.LENGTH_SHORT).show()
            return
        }
        // Copying the original keeps its id and every field the form does not edit; a new baby
        // starts from BabyProfile's defaults. For height, " 52.5 " is trimmed and parsed to 52.5,
        // while "5..2" does not parse and is stored as 0.
        val profile = (existing ?: BabyProfile()).copy(
            nickname = nickname,
            birthTimeMs = birthTimeMs,
            gender = gender,
            // 留空或无法解析记为 0（未填写）
            heightCm = binding.fieldHeight.getText().trim().toFloatOrNull() ?: 0f,
            weightKg = binding.fieldWeight.getText().trim().toFloatOrNull() ?: 0f,
            avatarPath = avatarPath,
        )
        // On failure the activity stays open so the user can retry. The coroutine runs in
        // lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            BabyRepository.save(profile)
                .onSuccess {
                    Toast.makeText(this@BabyProfileActivity, R.string.baby_profile_saved, Toast.LENGTH_SHORT).show()
                    finish()
                }
                .onFailure {
                    Toast.makeText(this@BabyProfileActivity, R.string.baby_profile_save_failed, Toast.LENGTH_SHORT).show()
                }
        }
    }

    companion object {
        private const val EXTRA_BABY_ID = "baby_id"

        /** 性别分段的顺序：男孩、女孩、暂不设置。 */
        private val GENDERS = listOf(BabyProfile.GENDER_BOY, BabyProfile.GENDER_GIRL, BabyProfile.GENDER_UNKNOWN)
        /**
         * Parallel to GENDERS, with the same length and order, since segment indices index both
         * lists.
         */
        private val GENDER_LABELS = listOf(R.string.gender_boy, R.string.gender_girl, R.string.gender_unknown)

        /** [babyId] 为空或 null 时新建宝宝。 */
        fun createIntent(context: Context, babyId: String?): Intent =
            Intent(context, BabyProfileActivity::class.java).putExtra(EXTRA_BABY_ID, babyId)
    }
}
