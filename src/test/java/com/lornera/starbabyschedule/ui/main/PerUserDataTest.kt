/*
 * Robolectric tests that stored babies, records and weekly reports follow whoever is signed in.
 * Each step calls signIn, then adds data through the shared test helpers, and checks the result
 * through homeShows, which relaunches MainActivity so the home page is rebuilt for the current
 * session. Switching users hides the other user's data, and switching back brings it back
 * unchanged. Clearing the session without a logout leaves the guest seeing no records.
 */
package com.lornera.starbabyschedule.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ShellTestSupport.DAY_MS
import com.lornera.starbabyschedule.ShellTestSupport.addBaby
import com.lornera.starbabyschedule.ShellTestSupport.addRecord
import com.lornera.starbabyschedule.ShellTestSupport.freshStart
import com.lornera.starbabyschedule.ShellTestSupport.launchMain
import com.lornera.starbabyschedule.ShellTestSupport.shownTab
import com.lornera.starbabyschedule.ShellTestSupport.signIn
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.model.WeeklyReportEntry
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.data.repository.WeeklyReportRepository
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each signed-in user, and the guest, sees only their own records on the home page and their own weekly reports. */
@RunWith(RobolectricTestRunner::class)
class PerUserDataTest {

    @Before
    fun setUp() = freshStart()

    /** Today's records as the home page lists them, and the baby name it shows. */
    private fun homeShows(): Pair<Int, String> {
        // A new launch on each call, so the home page reflects the session active at that moment
        // rather than a cached view.
        val home = launchMain().shownTab().requireView()
        val recent = home.findViewById<RecyclerView>(R.id.rv_recent).adapter!!.itemCount
        // The count is taken as zero whenever the empty message is visible, so the result is what
        // the user sees, whatever the adapter's item count.
        val shown = if (home.findViewById<View>(R.id.tv_recent_empty).visibility == View.VISIBLE) 0 else recent
        return shown to home.findViewById<TextView>(R.id.tv_nickname).text.toString()
    }

    @Test
    fun twoUsersAndTheGuestKeepSeparateRecords() {
        // Records are stamped a few minutes after the start of today so they fall on today's home
        // list; for example, today + 60_000 is 00:01.
        val today = DateUtils.startOfDay()
        signIn("u_a", "13800000001")
        addBaby("阿宝", today - 100 * DAY_MS)
        addRecord(RecordType.FEED, today + 60_000, mapOf("amount" to 100f))
        addRecord(RecordType.SLEEP, today + 120_000, mapOf("duration" to 30f))
        assertEquals(2 to "阿宝", homeShows())
        // The report is saved while u_a is signed in, so it belongs to u_a only.
        WeeklyReportRepository.save(WeeklyReportEntry(weekId = "w1", weekStartMs = today, dietNote = "A 的周报"))

        signIn("u_b", "13800000002")
        assertEquals(0, homeShows().first)
        // u_b starts with no baby, no records and no reports.
        assertTrue(WeeklyReportRepository.all().isEmpty())
        addBaby("贝贝", today - 50 * DAY_MS)
        addRecord(RecordType.DIARY, today + 180_000, content = "只属于 B")
        assertEquals(1 to "贝贝", homeShows())

        signIn("u_a", "13800000001")
        // Signing back in as u_a finds both records, the baby name and the single report again.
        assertEquals(2 to "阿宝", homeShows())
        assertEquals("A 的周报", WeeklyReportRepository.all().single().dietNote)

        // Signing out without clearing leaves both users' data stored but out of the guest's view.
        UserPrefs.clear()
        // The session and the sync state are both reset before the relaunch, and the home page
        // then counts zero records for the guest.
        SyncCoordinator.resetState()
        assertEquals(0, homeShows().first)
    }
}
