/*
 * Robolectric tests of the privacy guide dialog as shown by SplashActivity on first start. Each
 * test launches the splash screen and takes the latest dialog it showed. Disagreeing closes the
 * dialog and finishes the splash without recording consent. Agreeing does nothing until the
 * checkbox is ticked; after that it records consent in PrivacyPrefs and starts OnboardingActivity.
 */
package com.lornera.starbabyschedule.ui.privacy

import android.widget.CheckBox
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ui.onboarding.OnboardingActivity
import com.lornera.starbabyschedule.ui.splash.SplashActivity
import com.lornera.starbabyschedule.util.PrivacyPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The guide as the first start shows it, through SplashActivity. */
@RunWith(RobolectricTestRunner::class)
class PrivacyGuideDialogTest {

    @Test
    fun disagreeClosesTheApp() {
        // With consent not yet recorded, setup() leaves the guide dialog showing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.btn_disagree).performClick()
        assertFalse(dialog.isShowing)
        // Disagreeing finishes the splash activity itself.
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyPrefs.isAgreed())
    }

    @Test
    fun agreeNeedsTheCheckboxThenRecordsIt() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        val agree = dialog.findViewById<TextView>(R.id.btn_agree)

        // Without the checkbox ticked, the agree button leaves the dialog open and records
        // nothing.
        agree.performClick()
        assertTrue(dialog.isShowing)
        assertFalse(PrivacyPrefs.isAgreed())

        // Ticking the box directly stands in for the user's tap.
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        agree.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(PrivacyPrefs.isAgreed())
        // Agreeing moves the first start on to onboarding.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
