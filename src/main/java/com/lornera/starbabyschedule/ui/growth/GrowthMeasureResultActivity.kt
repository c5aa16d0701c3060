/*
 * Shows the result of one saved growth record, picked by an id passed in the launching intent, and
 * lets the user attach a photo or start a new measurement. onCreate reads that id into recordId
 * before wiring the buttons and calling render, and the photo picker callback uses the same id to
 * store the chosen image's URI through GrowthScaleRepository. render looks up the record, shows
 * its height and weight, and labels the growth band when the current baby profile has a birth
 * time; otherwise the label opens the profile screen.
 */
package com.lornera.starbabyschedule.ui.growth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.appbar.MaterialToolbar
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.GrowthBand
import com.lornera.starbabyschedule.data.repository.GrowthScaleRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.ui.baby.BabyProfileActivity
import com.lornera.starbabyschedule.util.SystemBars

/** Growth measurement result. */
class GrowthMeasureResultActivity : AppCompatActivity() {

    /**
     * Set from the launching intent in onCreate; render and the photo callback both key on it.
     */
    private var recordId: String = ""

    /**
     * Registered as a field so the launcher exists before the activity starts; a cancelled pick
     * gives a null uri and saves nothing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            GrowthScaleRepository.setPhotoUri(recordId, uri.toString())
            Toast.makeText(this, R.string.scale_photo_saved, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_growth_measure_result)
        // Must run before render or any photo pick, since both read recordId.
        recordId = intent.getStringExtra(EXTRA_RECORD_ID).orEmpty()

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        SystemBars.applySystemBarInsets(toolbar, true)
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<View>(R.id.btn_attach_photo).setOnClickListener {
            pickImage.launch("image/*")
        }
        findViewById<View>(R.id.btn_measure_again).setOnClickListener {
            startActivity(Intent(this, GrowthMeasureActivity::class.java))
            // Closing this screen means back from the new measurement does not return here.
            finish()
        }
        render()
    }

    private fun render() {
        val record = RecordRepository.findById(recordId)
        // An unknown id closes the screen instead of showing empty fields.
        if (record == null) { finish(); return }

        findViewById<TextView>(R.id.tv_result_values).text = GrowthScaleRepository.formatHeightWeight(record)

        val profile = BabyRepository.current()
        val bandView = findViewById<TextView>(R.id.tv_result_band)
        // A birth time of zero or less counts as missing, because the band needs the baby's age.
        if (profile != null && profile.birthTimeMs > 0L) {
            val band = GrowthScaleRepository.bandFor(record, profile.birthTimeMs, profile.isMale)
            bandView.text = when (band) {
                GrowthBand.LOW -> getString(R.string.scale_band_low)
                GrowthBand.TYPICAL -> getString(R.string.scale_band_typical)
                GrowthBand.HIGH -> getString(R.string.scale_band_high)
                // bandFor can return null, which is shown as an unknown band.
                null -> getString(R.string.scale_band_unknown)
            }
        } else {
            // No birth date yet: let the user open the profile to enter it
            bandView.text = getString(R.string.scale_need_birth)
            bandView.setOnClickListener {
                startActivity(BabyProfileActivity.createIntent(this, BabyRepository.currentId()))
            }
        }
    }

    companion object {
        private const val EXTRA_RECORD_ID = "record_id"

        /**
         * Builds the launch intent, so callers never need the private extra key.
         */
        fun intent(context: Context, recordId: String): Intent =
            Intent(context, GrowthMeasureResultActivity::class.java)
                .putExtra(EXTRA_RECORD_ID, recordId)
    }
}
