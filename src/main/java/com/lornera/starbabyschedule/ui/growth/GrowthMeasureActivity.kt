/*
 * Collects a growth measurement (height, weight or both) from two text fields, checks each entered
 * value against fixed bounds, and stores it as a GROWTH record for the current baby. The save runs
 * on the activity's lifecycle scope through RecordRepository.add. On success it opens the result
 * screen with the new record's id and closes this form. A failed check or a failed save shows a
 * toast and leaves the form as it is.
 */
package com.lornera.starbabyschedule.ui.growth

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.util.SystemBars

import kotlinx.coroutines.launch

class GrowthMeasureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_growth_measure)
        SystemBars.applySystemBarInsets(
            findViewById<View>(R.id.toolbar),
            true
        )
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
    }

    private fun save() {
        // Blank or non-numeric text parses to null and counts as not entered, so "abc" in height
        // with a valid weight saves only the weight.
        val heightStr = findViewById<TextInputEditText>(R.id.et_height).text?.toString()?.trim()
        val weightStr = findViewById<TextInputEditText>(R.id.et_weight).text?.toString()?.trim()
        val height = heightStr?.toFloatOrNull()
        val weight = weightStr?.toFloatOrNull()
        if (height == null && weight == null) {
            Toast.makeText(this, R.string.scale_need_value, Toast.LENGTH_SHORT).show()
            return
        }
        // Bounds are inclusive: 30 and 120 pass, while 29.9 is rejected and nothing is saved.
        if (height != null && (height < 30f || height > 120f)) {
            Toast.makeText(this, R.string.scale_height_range, Toast.LENGTH_SHORT).show()
            return
        }
        if (weight != null && (weight < 1f || weight > 30f)) {
            Toast.makeText(this, R.string.scale_weight_range, Toast.LENGTH_SHORT).show()
            return
        }
        // Only entered values become keys; for example, height 75.5 with an empty weight gives
        // {height=75.5}.
        val data = buildMap {
            height?.let { put("height", it) }
            weight?.let { put("weight", it) }
        }
        val record = BabyRecord(
            babyId = BabyRepository.currentId(),
            type = RecordType.GROWTH,
            timestamp = System.currentTimeMillis(),
            data = data
        )
        lifecycleScope.launch {
            RecordRepository.add(record)
                .onSuccess {
                    startActivity(GrowthMeasureResultActivity.intent(this@GrowthMeasureActivity, record.id))
                    // Closing the form after starting the result screen keeps Back from returning
                    // to input that is already saved.
                    finish()
                }
                .onFailure {
                    // On failure the form stays open with its values, so the user can try again.
                    Toast.makeText(this@GrowthMeasureActivity, R.string.scale_save_failed, Toast.LENGTH_SHORT).show()
                }
        }
    }
}
