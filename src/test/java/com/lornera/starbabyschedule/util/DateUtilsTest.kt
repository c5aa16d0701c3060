/*
 * Checks DateUtils' day and Monday-based week boundaries, its sortable day keys, and its relative
 * group titles. Local times are built with the test helper at(year, month, day, hour, minute),
 * with months counted from 1.
 */
package com.lornera.starbabyschedule.util

import com.lornera.starbabyschedule.data.at
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {

    @Test
    fun dayAndMondayWeekBoundaries() {
        // The default locale is saved and then restored in finally, so later tests do not run
        // under Locale.US.
        val saved = Locale.getDefault()
        // A locale whose weeks start on Sunday must not move the Monday start.
        Locale.setDefault(Locale.US)
        try {
            // March 10, 2024 is a Sunday, so one minute before midnight still falls in the week
            // that starts on Monday, March 4.
            val sundayLate = at(2024, 3, 10, 23, 59)
            val monday = at(2024, 3, 11)
            assertEquals(at(2024, 3, 10), DateUtils.startOfDay(sundayLate))
            assertEquals(at(2024, 3, 4), DateUtils.startOfWeekMonday(sundayLate))
            assertEquals(monday, DateUtils.startOfWeekMonday(monday))
            // The exclusive end of the week starting March 4 is the next Monday, March 11.
            assertEquals(monday, DateUtils.endOfWeekExclusive(at(2024, 3, 4)))
            assertEquals(DateUtils.weekId(at(2024, 3, 4, 9)), DateUtils.weekId(sundayLate))
            // Crossing Sunday midnight into Monday changes the week id.
            assertNotEquals(DateUtils.weekId(sundayLate), DateUtils.weekId(monday))
            assertEquals(at(2025, 1, 1), DateUtils.startOfYearMonth(2025, 1))
            assertEquals("周日", DateUtils.weekdayShort(sundayLate))
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun dayKeysSortLikeDatesAndGroupTitlesCompareCalendarDays() {
        val days = listOf(at(2024, 1, 10, 8), at(2023, 12, 31, 23), at(2024, 1, 2, 1))
        // Sorting the times and then keying them gives the same list as keying and then sorting
        // the strings, because keys are zero-padded as in "2024-01-02".
        assertEquals(days.sorted().map(DateUtils::dayKey), days.map(DateUtils::dayKey).sorted())
        assertEquals("2024-01-02", DateUtils.dayKey(at(2024, 1, 2, 23, 59)))
        assertEquals(DateUtils.dayKey(at(2024, 1, 2)), DateUtils.dayKey(at(2024, 1, 2, 23, 59)))

        // now is one minute after midnight on March 11, so 23:59 on March 10 counts as yesterday,
        // not today.
        val now = at(2024, 3, 11, 0, 1)
        assertEquals("今天", DateUtils.groupTitle(at(2024, 3, 11, 0, 0), now))
        assertEquals("昨天", DateUtils.groupTitle(at(2024, 3, 10, 23, 59), now))
        assertEquals("3月9日", DateUtils.groupTitle(at(2024, 3, 9, 12), now))
        // A day in an earlier year gets the year in its title, while 3月9日 in the same year does
        // not.
        assertEquals("2023年12月31日", DateUtils.groupTitle(at(2023, 12, 31, 12), now))
    }
}
