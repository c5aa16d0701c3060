/*
 * Robolectric tests of MilestoneLibraryActivity, driven the way a user would through its rows,
 * dialogs and tabs. Before each test, freshStore gives an empty, signed-in store. row finds a row
 * by its visible title, and click and positive press a control and then drain the main looper so
 * dialogs, toasts and list refreshes have happened before the assertions. The first test marks a
 * preset as achieved on a picked date and then deletes it from the achieved tab. The second test
 * checks that the edit dialog rejects a blank title and then saves a real one.
 */
package com.lornera.starbabyschedule.ui.milestone

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.at
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.Milestone
import com.lornera.starbabyschedule.data.repository.MilestoneRepository
import com.lornera.starbabyschedule.ui.record.descendants
import com.lornera.starbabyschedule.ui.record.idle
import com.lornera.starbabyschedule.ui.record.pickDate
import com.lornera.starbabyschedule.ui.record.root
import com.lornera.starbabyschedule.ui.record.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MilestoneLibraryActivityTest {

    @Before
    fun signedIn() = freshStore()

    /**
     * setup() drives the activity through create, start and resume, so its lists are built by the
     * time this returns.
     */
    private fun open(): Activity = Robolectric.buildActivity(MilestoneLibraryActivity::class.java).setup().get()

    /** 标题为 [title] 的那一行（item_milestone_row 的根）。 */
    private fun Activity.row(title: String): View =
        root.descendants<TextView>().first { it.id == R.id.tv_title && it.text == title }.parent.parent as View

    /**
     * Idling after the click runs the work the click posts, such as opening a dialog or refreshing
     * the list.
     */
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Presses the positive button of the most recent dialog. It fails with a cast error if that
     * dialog is not an AlertDialog.
     */
    private fun positive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun presetAchievedOnAPickedDateThenDeleted() {
        // The store starts empty, so every row in the default tab is a preset.
        val library = open()
        // Presets sit under their age group: roll-over (4 months) between the 4–6 and 7–9 headers.
        val order = library.findViewById<LinearLayout>(R.id.ll_content).children
            .map { it.descendants<TextView>().first().text.toString() }.toList()
        // Each child of ll_content is read by its first TextView, which is either an age-group
        // header or a row title. The order checks then place the preset between the two headers.
        assertTrue(order.indexOf("4–6 个月") < order.indexOf("翻身成功啦"))
        assertTrue(order.indexOf("翻身成功啦") < order.indexOf("7–9 个月"))

        // The action button of an unachieved preset opens a date picker. pickDate takes the month
        // as 1..12.
        library.row("翻身成功啦").click(R.id.btn_action)
        pickDate(2024, 5, 1)
        // single() also proves that exactly one milestone was stored, and it keeps the preset's
        // id.
        val saved = MilestoneRepository.all().single()
        assertEquals("翻身成功啦" to "preset_roll_over", saved.title to saved.presetId)
        assertEquals(at(2024, 5, 1), saved.achievedAtMs)
        assertEquals(library.getString(R.string.milestone_lib_achieved_toast), ShadowToast.getTextOfLatestToast())
        // Once the preset is achieved, its action button is hidden in the presets list.
        assertEquals(View.GONE, library.row("翻身成功啦").findViewById<View>(R.id.btn_action).visibility)

        library.tap(R.string.milestone_lib_tab_achieved)
        val achieved = library.row("翻身成功啦")
        // The achieved tab shows the picked date as yyyy-MM-dd after the prefix.
        assertEquals("达成于 2024-05-01", achieved.findViewById<TextView>(R.id.tv_desc).text)
        // On an achieved row the secondary action deletes it. It only asks first, and the deletion
        // happens on the positive press.
        achieved.click(R.id.btn_action_secondary)
        positive()
        assertTrue(MilestoneRepository.all().isEmpty())
        assertEquals(library.getString(R.string.milestone_lib_deleted), ShadowToast.getTextOfLatestToast())
        // With no achieved milestones left, the empty view is shown.
        assertEquals(View.VISIBLE, library.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun editRefusesAnEmptyTitleThenSaves() {
        // The milestone is stored before the activity opens, so it is listed from the start.
        MilestoneRepository.add(Milestone(title = "第一次叫妈妈", achievedAtMs = at(2024, 6, 1)))
        val library = open()
        library.tap(R.string.milestone_lib_tab_achieved)
        library.row("第一次叫妈妈").click(R.id.btn_action)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title field is a container, and its EditText (et_field) holds the text.
        val title = dialog.findViewById<View>(R.id.field_title)!!.findViewById<EditText>(R.id.et_field)

        // A lone space counts as empty. A toast appears, the dialog stays open and the stored
        // title is not changed.
        title.setText(" ")
        positive()
        assertEquals(library.getString(R.string.milestone_lib_edit_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertEquals("第一次叫妈妈", MilestoneRepository.all().single().title)

        title.setText("第一次叫爸爸")
        // A non-blank title replaces the stored one and closes the dialog.
        positive()
        assertEquals("第一次叫爸爸", MilestoneRepository.all().single().title)
        assertTrue(!dialog.isShowing)
    }
}
