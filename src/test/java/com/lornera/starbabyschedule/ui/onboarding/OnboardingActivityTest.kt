/*
 * Robolectric tests of OnboardingActivity's two ways out: skipping, or stepping with Next to the
 * last page and pressing it again. Both paths set the completed flag in OnboardingPrefs, and both
 * make the activity finish; the skip test also checks for RESULT_OK. The flag stays unset while
 * the user is still paging.
 */
package com.lornera.starbabyschedule.ui.onboarding

import android.app.Activity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.util.OnboardingPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @Test
    fun skipMarksCompleted() {
        // setup() runs the activity up to resume, so its buttons are live.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertFalse(OnboardingPrefs.isCompleted())
        activity.findViewById<TextView>(R.id.btn_skip).performClick()
        assertTrue(OnboardingPrefs.isCompleted())
        // Skipping also finishes the activity.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun nextWalksThePagesThenStartMarksCompleted() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.pager_onboarding)
        val next = activity.findViewById<TextView>(R.id.btn_next)

        next.performClick()
        next.performClick()
        // Two taps reach page index 2, where the button label becomes the start text.
        assertEquals(2, pager.currentItem)
        assertEquals(activity.getString(R.string.onboarding_start), next.text.toString())
        assertFalse(OnboardingPrefs.isCompleted())

        // On that page the same button completes onboarding instead of paging.
        next.performClick()
        assertTrue(OnboardingPrefs.isCompleted())
        assertTrue(activity.isFinishing)
    }
}
