/*
 * Drives the general settings screen under Robolectric to check that a default tab picked from its
 * dialog is stored, survives a reload, and is shown again. Rows are read by matching a row's first
 * TextView against a title string, and the dialog is driven by clicking an item in its list.
 */
package com.lornera.starbabyschedule.ui.settings

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.reloadOnNextUse
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.ui.record.descendants
import com.lornera.starbabyschedule.ui.record.idle
import com.lornera.starbabyschedule.ui.record.root
import com.lornera.starbabyschedule.ui.widget.SettingRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GeneralSettingsActivityTest {

    @Before
    fun signedIn() = freshStore()

    /**
     * setup() runs the activity through create, start and resume, so its rows exist before the
     * caller reads them.
     */
    private fun open(): Activity = Robolectric.buildActivity(GeneralSettingsActivity::class.java).setup().get()

    /**
     * A row is the one whose first text equals the title, and index 1 of the list is its shown
     * value; first throws if no row matches.
     */
    private fun Activity.rowTexts(titleRes: Int): List<String> = root.descendants<SettingRowView>()
        .map { row -> row.descendants<TextView>().map { it.text.toString() } }
        .first { it.first() == getString(titleRes) }

    @Test
    fun chosenDefaultTabIsStoredAndShownAgain() {
        val settings = open()
        assertEquals(settings.getString(R.string.tab_home), settings.rowTexts(R.string.general_default_tab)[1])
        // Relies on the default tab row being the first SettingRowView in the view tree.
        settings.root.descendants<SettingRowView>().first().performClick()
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Clicking position 2 is expected to store defaultTabIndex 2, which the reopened screen
        // shows as tab_growth.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2L)
        idle()
        assertEquals(2, SettingsRepository.defaultTabIndex())

        // Read back from storage, as at the next start.
        reloadOnNextUse(SettingsRepository, "seeded")
        assertEquals(2, SettingsRepository.defaultTabIndex())
        val reopened = open()
        assertEquals(reopened.getString(R.string.tab_growth), reopened.rowTexts(R.string.general_default_tab)[1])
        assertTrue(reopened.rowTexts(R.string.general_version).contains("版本 1.0.0"))
    }
}
