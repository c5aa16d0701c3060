/*
 * Follows the start path from the splash screen to the main screen under Robolectric. On a first
 * start the privacy dialog must be agreed to, and onboarding then runs for a result and stores its
 * completion. Only after that result does the three-second countdown open MainActivity. On a later
 * start, with agreement and completion already stored, neither guide appears and the skip text
 * opens MainActivity at once. Started intents are read from the splash's shadow and built into
 * real activities by hand.
 */
package com.lornera.starbabyschedule.ui.splash

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ShellTestSupport.idle
import com.lornera.starbabyschedule.ShellTestSupport.shownTab
import com.lornera.starbabyschedule.ui.home.HomeFragment
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.ui.onboarding.OnboardingActivity
import com.lornera.starbabyschedule.util.OnboardingPrefs
import com.lornera.starbabyschedule.util.PrivacyPrefs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** From the launcher activity to MainActivity, the first time and the next time. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun firstStartGoesThroughPrivacyOnboardingAndCountdownToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        // The box is checked before the agree button is pressed, and the test relies on that
        // order.
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        dialog.findViewById<TextView>(R.id.btn_agree).performClick()

        // Onboarding is started for a result; its three pages end with the start button.
        val forResult = shadowOf(splash).nextStartedActivityForResult
        // The class name confirms which screen was started for a result.
        assertEquals(OnboardingActivity::class.java.name, forResult.intent.component?.className)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, forResult.intent).setup().get()
        // Three taps pass the three pages. The last tap acts as start, which finishes the activity
        // and marks onboarding completed.
        repeat(3) { onboarding.findViewById<TextView>(R.id.btn_next).performClick() }
        assertTrue(onboarding.isFinishing && OnboardingPrefs.isCompleted())
        // RESULT_OK is handed back to the splash by hand, as the onboarding activity was built
        // separately.
        shadowOf(splash).receiveResult(forResult.intent, Activity.RESULT_OK, null)
        // Clears the onboarding start from the queue, so later nextStartedActivity reads see only
        // what the countdown starts.
        shadowOf(splash).clearNextStartedActivities()

        // The countdown runs its three seconds, then opens the main screen once.
        idle(Duration.ofSeconds(1))
        // After one second nothing has started yet, so the countdown does not end early.
        assertNull(shadowOf(splash).nextStartedActivity)
        // The clock is now past the three-second mark, so the countdown has ended and started
        // MainActivity.
        idle(Duration.ofSeconds(3))
        val mainIntent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component?.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        idle()
        // The main screen built from the splash's intent shows HomeFragment as its tab.
        assertTrue(main.shownTab() is HomeFragment)
    }

    @Test
    fun secondStartSkipsTheGuidesAndTheSkipTapOpensMain() {
        // With agreement and completion stored beforehand, this start skips both guides.
        PrivacyPrefs.markAgreed()
        OnboardingPrefs.markCompleted()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        // A null here means onboarding was not started for a result.
        assertNull(shadowOf(splash).nextStartedActivityForResult)

        val skip = splash.findViewById<TextView>(R.id.tv_skip)
        assertEquals(View.VISIBLE, skip.visibility)
        // At setup the skip text shows 3 seconds left, formatted with splash_skip_with_seconds.
        assertEquals(splash.getString(R.string.splash_skip_with_seconds, 3), skip.text.toString())
        // Tapping skip starts MainActivity and finishes the splash without waiting for the
        // countdown.
        skip.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
