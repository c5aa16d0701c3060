/*
 * Checks the growth measure form and the result screen it opens. measure() launches a fresh form,
 * types a height and a weight, saves and drains the looper. resultOf() then requires the form to
 * be finishing and builds the result activity from the intent the form started. Refused input
 * leaves the form open with a toast and stores nothing. A saved measure's band depends on the
 * baby's age, so babyBornDaysAgo has to run before measure.
 */
package com.lornera.starbabyschedule.ui.growth

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.GrowthScaleRepository
import com.lornera.starbabyschedule.ui.baby.BabyProfileActivity
import com.lornera.starbabyschedule.ui.record.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GrowthMeasureActivityTest {

    @Before
    fun signedIn() = freshStore()

    private fun measure(height: String, weight: String): Activity {
        val form = Robolectric.buildActivity(GrowthMeasureActivity::class.java).setup().get()
        form.findViewById<EditText>(R.id.et_height).setText(height)
        form.findViewById<EditText>(R.id.et_weight).setText(weight)
        form.findViewById<View>(R.id.btn_save).performClick()
        idle()
        return form
    }

    /** 保存成功后打开的结果页。 */
    private fun resultOf(form: Activity): Activity {
        assertTrue(form.isFinishing)
        // Robolectric does not launch the started activity, so the result screen is built from
        // that intent by hand.
        return Robolectric.buildActivity(GrowthMeasureResultActivity::class.java, shadowOf(form).nextStartedActivity)
            .setup().get()
    }

    private fun babyBornDaysAgo(days: Int) {
        // Zero days gives a birth time of 0, which the last test shows being treated as no birth
        // date.
        val birth = if (days > 0) System.currentTimeMillis() - days * 24L * 3600 * 1000 else 0L
        BabyRepository.save(BabyProfile(nickname = "豆豆", birthTimeMs = birth, gender = BabyProfile.GENDER_BOY))
    }

    @Test
    fun emptyAndOutOfRangeValuesAreRefusedWithTheirMessages() {
        // Each case runs on its own new form: both values empty, a height of 29.9, and a weight of
        // 30.5, each refused with its own message.
        listOf(
            Triple("", "", R.string.scale_need_value),
            Triple("29.9", "8", R.string.scale_height_range),
            Triple("75", "30.5", R.string.scale_weight_range),
        ).forEach { (height, weight, message) ->
            val form = measure(height, weight)
            assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast())
            assertTrue(!form.isFinishing)
        }
        assertTrue(GrowthScaleRepository.allMeasures().isEmpty())
    }

    @Test
    fun savedMeasureOpensTheResultWithTheBandForTheBabysAge() {
        // 400 days is 13 months: a boy's typical height is 62–68 cm, so 90 cm is high.
        babyBornDaysAgo(400)
        // Weight may be left empty when a height is given; it is then stored as absent, not as
        // zero.
        val result = resultOf(measure("90", ""))
        assertEquals(90f, GrowthScaleRepository.latest()?.metric("height"))
        assertEquals(null, GrowthScaleRepository.latest()?.metric("weight"))
        assertEquals(result.getString(R.string.scale_band_high), result.findViewById<TextView>(R.id.tv_result_band).text)
    }

    @Test
    fun withoutBirthDateTheResultAsksForItAndOpensTheProfile() {
        babyBornDaysAgo(0)
        val result = resultOf(measure("70", "8.5"))
        val band = result.findViewById<TextView>(R.id.tv_result_band)
        assertEquals(result.getString(R.string.scale_need_birth), band.text)
        // The band text also serves as a link to the profile form, where the birth date can be
        // entered.
        band.performClick()
        assertEquals(BabyProfileActivity::class.java.name, shadowOf(result).nextStartedActivity.component?.className)
    }
}
