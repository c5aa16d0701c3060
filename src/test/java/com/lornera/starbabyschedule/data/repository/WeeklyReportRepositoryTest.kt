/*
 * Checks WeeklyReportRepository. metricsForWeek totals one week's records and photos from a given
 * Monday, and save and findByWeekId store a report entry keyed by the week id.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.at
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.model.WeeklyReportEntry
import com.lornera.starbabyschedule.data.model.WeeklyReportMetrics
import com.lornera.starbabyschedule.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeeklyReportRepositoryTest {

    @Test
    fun metricsCountOneWeeksRecordsPhotosAndMedia() {
        freshStore()
        // The week runs from Monday 00:00 up to the next Monday. Sunday 23:59 before it and the
        // feed at next Monday 00:00 fall outside.
        val monday = at(2024, 5, 13)
        val nextMonday = at(2024, 5, 20)
        listOf(
            BabyRecord(type = RecordType.FEED, timestamp = at(2024, 5, 12, 23, 59), data = mapOf("amount" to 500f)),
            BabyRecord(type = RecordType.FEED, timestamp = monday, data = mapOf("amount" to 100f)),
            BabyRecord(type = RecordType.FEED, timestamp = at(2024, 5, 19, 23, 59), data = mapOf("amount" to 50f)),
            BabyRecord(type = RecordType.SLEEP, timestamp = at(2024, 5, 15, 13), data = mapOf("duration" to 90f)),
            BabyRecord(type = RecordType.DIARY, timestamp = at(2024, 5, 16, 20), mediaPaths = listOf("a.jpg", "b.jpg")),
            BabyRecord(type = RecordType.FEED, timestamp = nextMonday, data = mapOf("amount" to 70f)),
        ).forEach { RecordRepository.add(it) }
        AlbumRepository.addPhotos(listOf("p1.jpg", "p2.jpg"), timestamp = at(2024, 5, 14, 9))
        AlbumRepository.addPhotos(listOf("p3.jpg"), timestamp = nextMonday)

        // The in-week feeds are 100 + 50 = 150 ml over 2 times, and 90 sleep minutes make 1.5
        // hours. The four in-week records are two feeds, the sleep and the diary.
        assertEquals(
            WeeklyReportMetrics(feedTotalMl = 150f, feedTimes = 2, sleepHours = 1.5f, recordCount = 4, photoCount = 3),
            WeeklyReportRepository.metricsForWeek(monday),
        )

        val weekId = DateUtils.weekId(monday)
        // savedAt is passed as 0.
        WeeklyReportRepository.save(WeeklyReportEntry(weekId = weekId, weekStartMs = monday, dietNote = "爱吃米糊", savedAt = 0L))
        val saved = WeeklyReportRepository.findByWeekId(weekId)!!
        assertEquals("爱吃米糊", saved.dietNote)
        // The stored entry comes back with a positive savedAt.
        assertTrue(saved.savedAt > 0L)
    }
}
