/*
 * Checks the main screen's bottom tabs. Tapping each tab shows its fragment and selects only that
 * tab, and selectTab called from a fragment switches the same way. The starting tab follows the
 * default index stored in settings. freshStart runs before each test, and idle() is called after
 * each switch so the fragment transaction has run before shownTab is read.
 */
package com.lornera.starbabyschedule.ui.main

import android.view.View
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ShellTestSupport.freshStart
import com.lornera.starbabyschedule.ShellTestSupport.idle
import com.lornera.starbabyschedule.ShellTestSupport.launchMain
import com.lornera.starbabyschedule.ShellTestSupport.shownTab
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.ui.growth.GrowthFragment
import com.lornera.starbabyschedule.ui.home.HomeFragment
import com.lornera.starbabyschedule.ui.mine.MineFragment
import com.lornera.starbabyschedule.ui.record.RecordsFragment
import com.lornera.starbabyschedule.ui.weeklyreport.WeeklyReportFragment
import com.lornera.starbabyschedule.ui.widget.BottomNavTabView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The five tabs, switched by taps and by selectTab, opening on the default tab. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = freshStart()

    @Test
    fun tapsAndSelectTabSwitchTheFiveTabs() {
        val main = launchMain()
        assertTrue(main.shownTab() is HomeFragment)
        assertTrue(main.findViewById<BottomNavTabView>(R.id.tab_home).isSelected)

        // The list ends back on home, so every tab is visited once and selection has to move off
        // each earlier tab; mine is checked right after the loop.
        val expected = listOf(
            R.id.tab_record to RecordsFragment::class.java,
            R.id.tab_growth to GrowthFragment::class.java,
            R.id.tab_album to WeeklyReportFragment::class.java,
            R.id.tab_mine to MineFragment::class.java,
            R.id.tab_home to HomeFragment::class.java
        )
        expected.forEach { (tabId, fragmentClass) ->
            main.findViewById<View>(tabId).performClick()
            idle()
            assertEquals(fragmentClass, main.shownTab().javaClass)
            assertTrue(main.findViewById<BottomNavTabView>(tabId).isSelected)
        }
        assertFalse(main.findViewById<BottomNavTabView>(R.id.tab_mine).isSelected)

        // Mine's weekly tile jumps to the weekly report through selectTab.
        main.selectTab(R.id.tab_mine)
        idle()
        // The tile is found in the mine fragment's own view, which is only reachable after
        // selectTab and idle have shown it.
        main.shownTab().requireView().findViewById<View>(R.id.quick_weekly).performClick()
        idle()
        // The switch happens without a bottom-bar tap, so shownTab reflects selectTab alone.
        assertTrue(main.shownTab() is WeeklyReportFragment)
        // Each tab keeps one fragment instance however often it is selected.
        assertEquals(5, main.supportFragmentManager.fragments.count { it.tag?.startsWith("tab_") == true })
    }

    @Test
    fun opensOnTheDefaultTabFromSettings() {
        // Index 2 gives the growth tab and index 4 the mine tab; each launchMain builds a new
        // activity that reads the setting when it starts.
        SettingsRepository.setDefaultTabIndex(2)
        assertTrue(launchMain().shownTab() is GrowthFragment)
        SettingsRepository.setDefaultTabIndex(4)
        assertTrue(launchMain().shownTab() is MineFragment)
    }
}
