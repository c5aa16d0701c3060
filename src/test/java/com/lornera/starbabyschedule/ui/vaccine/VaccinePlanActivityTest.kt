/*
 * Tests the vaccine plan screen's dose cards, both with and without a baby birth time. With a
 * saved profile, the first card's action button toggles its dose between done and pending. Each
 * press writes to VaccinePlanRepository, and the card is looked up again afterwards so the test
 * reads what is now shown. Without a profile, every card shows the need-birth hint and hides its
 * action.
 */
package com.lornera.starbabyschedule.ui.vaccine

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.VaccinePlanRepository
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class VaccinePlanActivityTest {

    /**
     * The test expects child 0 of ll_doses to be the dose listed first by
     * VaccinePlanRepository.all().
     */
    private fun firstCard(activity: VaccinePlanActivity): View =
        activity.findViewById<LinearLayout>(R.id.ll_doses).getChildAt(0)

    private fun text(card: View, id: Int) = card.findViewById<TextView>(id).text.toString()

    @Test
    fun withBirthDateMarkDoneThenClear() {
        // The session and the profile are both stored before the activity is built, so the screen
        // finds the birth time during setup.
        UserPrefs.saveSession("uvaccine", "13800000001")
        // Calendar.set leaves the milliseconds of the current time in place, so birth is only
        // compared through DateUtils.dateTimeText.
        val birth = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 10, 8, 0, 0) }.timeInMillis
        BabyRepository.save(BabyProfile(nickname = "小满", birthTimeMs = birth)).getOrThrow()
        val activity = Robolectric.buildActivity(VaccinePlanActivity::class.java).setup().get()
        val dose = VaccinePlanRepository.all().first()

        // The first dose (given at birth) is suggested for the birth time itself.
        var card = firstCard(activity)
        assertEquals(dose.title, text(card, R.id.tv_dose_title))
        assertEquals(activity.getString(R.string.vaccine_dose_pending, DateUtils.dateTimeText(birth)), text(card, R.id.tv_dose_status))

        // The first press marks the dose done, and the test reads the done time back from the
        // repository.
        card.findViewById<TextView>(R.id.btn_dose_action).performClick()
        val doneAt = VaccinePlanRepository.all().first().doneAtMs
        assertNotNull(doneAt)
        // The card is fetched again because the list may have been rebuilt after the press.
        card = firstCard(activity)
        assertEquals(activity.getString(R.string.vaccine_dose_done, DateUtils.dateTimeText(doneAt!!)), text(card, R.id.tv_dose_status))
        assertEquals(activity.getString(R.string.vaccine_dose_clear), text(card, R.id.btn_dose_action))

        // A second press on the same button clears the done time.
        card.findViewById<TextView>(R.id.btn_dose_action).performClick()
        assertNull(VaccinePlanRepository.all().first().doneAtMs)
        assertEquals(activity.getString(R.string.vaccine_dose_mark_done), text(firstCard(activity), R.id.btn_dose_action))
    }

    @Test
    fun withoutBirthDateShowsTheHint() {
        val activity = Robolectric.buildActivity(VaccinePlanActivity::class.java).setup().get()
        val doses = activity.findViewById<LinearLayout>(R.id.ll_doses)
        // One card is expected for each planned dose, even without a birth time.
        assertEquals(VaccinePlanRepository.all().size, doses.childCount)
        for (i in 0 until doses.childCount) {
            val card = doses.getChildAt(i)
            assertEquals(activity.getString(R.string.vaccine_dose_need_birth), text(card, R.id.tv_dose_status))
            assertTrue(card.findViewById<View>(R.id.btn_dose_action).visibility == View.GONE)
        }
    }
}
