/*
 * Drives BabyProfileActivity in add mode and then edit mode using the form helpers from the record
 * UI tests. Nickname and birth date are checked on save, and the saved profile feeds
 * BabyRepository. The age figures are read at the time taken before the screen opened.
 */
package com.lornera.starbabyschedule.ui.baby

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.ui.record.field
import com.lornera.starbabyschedule.ui.record.idle
import com.lornera.starbabyschedule.ui.record.openPicker
import com.lornera.starbabyschedule.ui.record.pickDate
import com.lornera.starbabyschedule.ui.record.tap
import com.lornera.starbabyschedule.ui.record.type
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BabyProfileActivityTest {

    /**
     * A null baby id opens the screen for adding a new baby.
     */
    private fun open(babyId: String?): Activity = Robolectric.buildActivity(
        BabyProfileActivity::class.java,
        BabyProfileActivity.createIntent(RuntimeEnvironment.getApplication(), babyId),
    ).setup().get()

    /**
     * Presses save and returns the latest toast, which carries either the validation error or the
     * saved message.
     */
    private fun Activity.save(): String {
        findViewById<View>(R.id.btn_save).performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun createNeedsNicknameAndBirthThenHomeFiguresFollowTheBirthDate() {
        freshStore()
        val now = System.currentTimeMillis()
        val birth = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -10) }

        open(null).apply {
            assertEquals(getString(R.string.baby_profile_add_title), findViewById<TextView>(R.id.tv_title).text)
            // Nickname is checked before birth date, so an empty form reports the nickname first.
            assertEquals(getString(R.string.baby_profile_error_nickname), save())
            type(R.string.baby_profile_field_nickname, "小满")
            assertEquals(getString(R.string.baby_profile_error_birth), save())
            // A failed validation stores nothing.
            assertTrue(BabyRepository.all().isEmpty())

            openPicker(R.string.baby_profile_field_birth)
            // pickDate takes a 1-based month, hence the + 1 on Calendar.MONTH.
            pickDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH))
            assertEquals(
                getString(R.string.baby_profile_birth_info, "10天"),
                findViewById<TextView>(R.id.tv_birth_info).text.toString(),
            )
            tap(R.string.gender_girl)
            type(R.string.baby_profile_field_height, "50")
            type(R.string.baby_profile_field_weight, "3.2")
            assertEquals(getString(R.string.baby_profile_saved), save())
            // A successful save closes the screen.
            assertTrue(isFinishing)
        }
        val baby = BabyRepository.current()!!
        assertEquals("小满", baby.nickname)
        // The picked date is stored as the start of that local day, not at the current time of
        // day.
        assertEquals(DateUtils.startOfDay(birth.timeInMillis), baby.birthTimeMs)
        assertEquals(BabyProfile.GENDER_GIRL, baby.gender)
        assertEquals(50f, baby.heightCm)
        assertEquals(3.2f, baby.weightKg)
        // 首页读取的出生天数与月龄
        assertEquals(11, BabyRepository.currentBirthDays(now))
        assertEquals("10天", BabyRepository.currentAgeText(now))

        // Opening with an id prefills the form from the stored profile.
        open(baby.id).apply {
            assertEquals("小满", field(R.string.baby_profile_field_nickname).getText())
            type(R.string.baby_profile_field_nickname, "满满")
            assertEquals(getString(R.string.baby_profile_saved), save())
        }
        // Editing updates the same baby, so there is still one profile and it carries the new
        // nickname.
        assertEquals(listOf("满满"), BabyRepository.all().map { it.nickname })
        // Fields left untouched in the edit keep their saved values.
        assertEquals(BabyProfile.GENDER_GIRL, BabyRepository.current()!!.gender)
    }
}
