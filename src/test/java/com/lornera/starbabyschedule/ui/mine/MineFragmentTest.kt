/*
 * Robolectric tests of the Mine tab in MainActivity: its figures, its setting rows, rows that need
 * a sign-in, and logout. openMine must run before the helpers, because it sets main and mine; text
 * and row then read views from that tab. startedClass takes the next started intent from the
 * activity's shadow queue, so repeated calls check successive starts in order. Data is seeded
 * through the shared helpers before openMine so the tab reads it when it is created.
 */
package com.lornera.starbabyschedule.ui.mine

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ShellTestSupport.DAY_MS
import com.lornera.starbabyschedule.ShellTestSupport.addBaby
import com.lornera.starbabyschedule.ShellTestSupport.addRecord
import com.lornera.starbabyschedule.ShellTestSupport.freshStart
import com.lornera.starbabyschedule.ShellTestSupport.idle
import com.lornera.starbabyschedule.ShellTestSupport.launchMain
import com.lornera.starbabyschedule.ShellTestSupport.shownTab
import com.lornera.starbabyschedule.ShellTestSupport.signIn
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.AlbumRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.ui.baby.MultiBabyActivity
import com.lornera.starbabyschedule.ui.login.LoginActivity
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.ui.milestone.MilestoneLibraryActivity
import com.lornera.starbabyschedule.ui.special.SpecialListActivity
import com.lornera.starbabyschedule.ui.widget.SettingRowView
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Mine tab: figures, rows, the sign-in gate and logout. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * Set by openMine. It is the activity whose started intents and results the tests inspect.
     */
    private lateinit var main: MainActivity
    /**
     * The root view of the Mine tab, taken after the tab switch has settled.
     */
    private lateinit var mine: View

    @Before
    fun setUp() = freshStart()

    private fun openMine() {
        main = launchMain()
        main.selectTab(R.id.tab_mine)
        // Idling lets the fragment switch finish, so shownTab returns the Mine fragment and not
        // the default tab.
        idle()
        mine = main.shownTab().requireView()
    }

    private fun text(id: Int): String = mine.findViewById<TextView>(id).text.toString()

    /**
     * Only direct children of the group that are SettingRowView are searched. single throws if no
     * row, or more than one row, has that title.
     */
    private fun row(groupId: Int, title: String): SettingRowView {
        val group = mine.findViewById<LinearLayout>(groupId)
        return (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<SettingRowView>()
            .single { it.findViewById<TextView>(R.id.tv_title).text.toString() == title }
    }

    /**
     * Takes the intent off the shadow queue, so each call sees the next start, or null when none
     * is left.
     */
    private fun startedClass(): String? = shadowOf(main).nextStartedActivity?.component?.className

    @Test
    fun figuresTagsAndWeeklySwitchFollowTheStoredData() {
        signIn("u_mine")
        // The birthday falls at 01:00 nine days before today, and the tab shows 10, so the count
        // includes both the birth day and today.
        addBaby("小米", DateUtils.startOfDay() - 9 * DAY_MS + 3_600_000L)
        // Three diary records, stamped now, one minute ago and two minutes ago.
        repeat(3) { addRecord(RecordType.DIARY, System.currentTimeMillis() - it * 60_000L) }
        // getOrThrow makes the test fail at once if adding the photos returned a failure.
        AlbumRepository.addPhotos(listOf("/sdcard/a.jpg", "/sdcard/b.jpg")).getOrThrow()
        SettingsRepository.addTag("晒太阳")
        openMine()

        assertEquals("10", text(R.id.tv_days_with_baby))
        assertEquals("3", text(R.id.tv_record_total))
        assertEquals("2", text(R.id.tv_photo_total))
        val tagRow = row(R.id.ll_tool_group, mine.context.getString(R.string.mine_tags))
        // The expected text uses the full tag count, not 1, so the check holds whatever tags exist
        // besides the one added.
        assertEquals(
            mine.context.getString(R.string.mine_tag_count, SettingsRepository.allTags().size),
            tagRow.findViewById<TextView>(R.id.tv_desc).text.toString()
        )

        val weekly = row(R.id.ll_tool_group, mine.context.getString(R.string.mine_notify_weekly))
        // The switch state is read first, so the check only requires that a click inverts it,
        // whatever the default is.
        val before = SettingsRepository.notifyWeekly.value
        // The switch is the only CompoundButton among the row's direct children.
        val switch = (0 until weekly.childCount).map { weekly.getChildAt(it) }.filterIsInstance<CompoundButton>().single()
        switch.performClick()
        assertEquals(!before, SettingsRepository.notifyWeekly.value)
    }

    @Test
    fun rowsOpenTheirScreensAndAGatedRowSignsInFirst() {
        // No signIn here, so the tab is opened as a guest.
        openMine()
        val context = mine.context
        row(R.id.ll_family_journal_group, context.getString(R.string.mine_milestone_lib)).performClick()
        assertEquals(MilestoneLibraryActivity::class.java.name, startedClass())
        row(R.id.ll_baby_group, context.getString(R.string.mine_multi_baby)).performClick()
        assertEquals(MultiBabyActivity::class.java.name, startedClass())

        // A guest's tap on a special list opens the login screen; once signed in the list opens.
        row(R.id.ll_family_journal_group, context.getString(SpecialType.PIGGY.labelRes)).performClick()
        // The login screen is started for a result, so it is read from the for-result queue.
        val login = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component?.className)
        // Clearing the queue ensures that the next started activity read below is the one opened
        // after login.
        shadowOf(main).clearNextStartedActivities()
        // The session is saved before the result arrives, so the tab sees a signed-in user when it
        // handles RESULT_OK.
        UserPrefs.saveSession("u_mine", "13912345678")
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null)
        idle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SpecialListActivity::class.java.name, opened.component?.className)
        // The phone number is masked by keeping its first three and last four digits: 13912345678
        // becomes 139****5678.
        assertEquals("139****5678", text(R.id.tv_user_info))
    }

    @Test
    fun logoutAfterConfirmingClearsTheUsersData() {
        signIn("u_mine", "13912345678")
        addBaby("小米", DateUtils.startOfDay() - 30 * DAY_MS)
        repeat(2) { addRecord(RecordType.FEED, System.currentTimeMillis() - it * 60_000L, mapOf("amount" to 90f)) }
        openMine()
        assertEquals("139****5678", text(R.id.tv_user_info))
        assertEquals("2", text(R.id.tv_record_total))

        // Logout only opens a confirmation dialog. Nothing is cleared until its positive button is
        // pressed.
        mine.findViewById<View>(R.id.ll_logout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertFalse(UserPrefs.isLoggedIn())
        assertEquals(mine.context.getString(R.string.mine_not_logged_in), text(R.id.tv_user_info))
        assertEquals(View.GONE, mine.findViewById<View>(R.id.ll_logout).visibility)
        // The record total drops to 0 right after logout, on the same view.
        assertEquals("0", text(R.id.tv_record_total))
        // The stored records went too: signing in again finds none.
        signIn("u_mine", "13912345678")
        // Signing in again as the same user finds no records, so logout deleted them rather than
        // just hiding them.
        assertTrue(RecordRepository.all().isEmpty())
    }
}
