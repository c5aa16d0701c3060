/*
 * Tests the login gate in SyncFragment using a minimal fragment hosted in a bare activity.
 * ProbeFragment hides guest content and counts how often the block passed to requireLogin runs.
 * Each test starts as a guest and triggers the gate. It then plays the login screen's part by
 * saving a session or not and delivering a result, and finally checks whether the action ran. The
 * helpers first peek at and then consume the activity started for a result, so each
 * returnFromLogin answers the login launch that came just before it.
 */
package com.lornera.starbabyschedule.ui.base

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.login.LoginActivity
import com.lornera.starbabyschedule.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Only the sync scope is overridden, set to RECORD.
 */
class ProbeViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.RECORD
}

/** The smallest screen on the base: one gated action, guests kept out by the overlay. */
class ProbeFragment : SyncFragment() {
    /**
     * With false, a guest sees the page_state overlay with the not-logged-in title, which the
     * first test reads.
     */
    override val showGuestContent = false
    private val viewModel: ProbeViewModel by viewModels()
    override fun getSyncViewModel(): SyncViewModel = viewModel
    /**
     * runs counts how often the gated block actually executed; the tests compare it after each
     * login outcome.
     */
    var runs = 0
    /**
     * A bare FrameLayout is enough, since the page_state overlay the tests read is not part of
     * this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
    /**
     * requireLogin decides whether runs++ happens now or only after a login result comes back.
     */
    fun gated() = requireLogin { runs++ }
}

class ProbeHostActivity : AppCompatActivity() {
    val probe = ProbeFragment()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the activity and its views resolve attributes
        // from it.
        setTheme(R.style.Theme_BabySchedule)
        super.onCreate(savedInstanceState)
        // commitNow adds the fragment synchronously, so its view exists as soon as setup()
        // returns.
        supportFragmentManager.beginTransaction().add(android.R.id.content, probe).commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class SyncFragmentTest {

    /**
     * Peeking leaves the started intent in place for returnFromLogin to consume. The result is
     * false when nothing was started for a result.
     */
    private fun ProbeHostActivity.loginStarted(): Boolean =
        shadowOf(this).peekNextStartedActivityForResult()?.intent?.component?.className == LoginActivity::class.java.name

    private fun ProbeHostActivity.returnFromLogin(resultCode: Int) {
        val started = shadowOf(this).nextStartedActivityForResult
        // The session is saved only for RESULT_OK, and before the result is delivered, so the
        // fragment sees a signed-in user when it handles it.
        if (resultCode == Activity.RESULT_OK) UserPrefs.saveSession("ugate", "13800000004")
        shadowOf(this).receiveResult(started.intent, resultCode, null)
    }

    @Test
    fun guestIsSentToLoginAndTheActionRunsOnlyAfterSigningIn() {
        val host = Robolectric.buildActivity(ProbeHostActivity::class.java).setup().get()
        val overlay = host.findViewById<View>(R.id.page_state)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(host.getString(R.string.state_not_logged_in_title), overlay.findViewById<TextView>(R.id.tv_title).text.toString())

        host.probe.gated()
        assertEquals(true, host.loginStarted())
        // A cancelled login drops the pending action, so runs stays at 0.
        host.returnFromLogin(Activity.RESULT_CANCELED)
        assertEquals(0, host.probe.runs)

        host.probe.gated()
        // This time the login succeeds: the pending action runs exactly once and the overlay
        // hides.
        host.returnFromLogin(Activity.RESULT_OK)
        assertEquals(1, host.probe.runs)
        assertEquals(View.GONE, overlay.visibility)

        // Once signed in, gated() runs at once and starts no login screen.
        host.probe.gated()
        assertEquals(2, host.probe.runs)
        assertNull(shadowOf(host).peekNextStartedActivityForResult())
    }

    @Test
    fun authRequiredAsksThenRetriesAfterSigningIn() {
        val host = Robolectric.buildActivity(ProbeHostActivity::class.java).setup().get()
        var retried = 0
        // onAuthRequired asks through a dialog first; only its positive button leads on to the
        // login launch.
        host.probe.onAuthRequired { retried++ }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is drained after the click so any posted work, the login launch
        // included, has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, host.loginStarted())
        host.returnFromLogin(Activity.RESULT_OK)
        // The retry block runs once, after the successful result.
        assertEquals(1, retried)
    }
}
