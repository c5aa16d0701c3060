/*
 * Checks RecordRepository on a fresh signed-in store. Records are added, then found, searched by
 * text and category, favorited and deleted. Today figures are computed from an explicit now. A
 * guest cannot write, and reads are scoped to the signed-in user.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.at
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.Mood
import com.lornera.starbabyschedule.data.model.RecordCategory
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.signIn
import com.lornera.starbabyschedule.net.api.AuthRequiredException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordRepositoryTest {

    @Before
    fun setUp() = freshStore()

    /**
     * Builds a record with only the given data keys, content and tags.
     */
    private fun record(type: RecordType, ts: Long, vararg data: Pair<String, Float>, content: String = "", tags: List<String> = emptyList()) =
        BabyRecord(type = type, timestamp = ts, data = mapOf(*data), content = content, tags = tags)

    /**
     * Adds each record and requires every add to succeed.
     */
    private fun addAll(vararg records: BabyRecord) = records.forEach { assertTrue(RecordRepository.add(it).isSuccess) }

    @Test
    fun addFindSearchFavoriteAndDelete() {
        val milk = record(RecordType.FEED, at(2024, 5, 20, 7), "amount" to 120f)
        val diary = record(RecordType.DIARY, at(2024, 5, 20, 9), content = "第一次翻身", tags = listOf("小进步"))
        val sleep = record(RecordType.SLEEP, at(2024, 5, 19, 13), "duration" to 60f)
        addAll(milk, diary, sleep)

        assertEquals(milk, RecordRepository.findById(milk.id))
        assertNull(RecordRepository.findById(""))
        // An empty query in ALL returns every record newest first. That is diary at 09:00, then
        // milk at 07:00, then the previous day's sleep.
        assertEquals(listOf(diary, milk, sleep), RecordRepository.search("", RecordCategory.ALL))
        // The query matches both the content text and the tags.
        assertEquals(listOf(diary), RecordRepository.search("翻身", RecordCategory.ALL))
        assertEquals(listOf(diary), RecordRepository.search("进步", RecordCategory.ALL))
        // DIET lists the feed record here, and a query with a category must match both.
        assertEquals(listOf(milk), RecordRepository.search("", RecordCategory.DIET))
        assertEquals(emptyList<BabyRecord>(), RecordRepository.search("翻身", RecordCategory.DIET))

        // Toggling twice sets and then clears the favorite.
        assertTrue(RecordRepository.toggleFavorite(sleep.id).isSuccess)
        assertEquals(listOf(sleep.id), RecordRepository.search("", RecordCategory.FAVORITE).map { it.id })
        RecordRepository.toggleFavorite(sleep.id)
        assertTrue(RecordRepository.search("", RecordCategory.FAVORITE).isEmpty())

        assertTrue(RecordRepository.delete(milk.id).isSuccess)
        assertNull(RecordRepository.findById(milk.id))
        // Deleting an id that is already gone fails.
        assertTrue(RecordRepository.delete(milk.id).isFailure)
        assertEquals(listOf(diary, sleep), RecordRepository.records.value)
    }

    @Test
    fun todayFiguresAllUseTheGivenNow() {
        // "Today" is now's local calendar day. The feed at 23:59 the evening before and the one at
        // 00:00 the next day fall outside it.
        val now = at(2024, 5, 20, 8)
        addAll(
            record(RecordType.FEED, at(2024, 5, 19, 23, 59), "amount" to 80f),
            record(RecordType.FEED, at(2024, 5, 20, 0, 30), "amount" to 120f),
            record(RecordType.SLEEP, at(2024, 5, 20, 2), "duration" to 45.5f),
            record(RecordType.DIAPER, at(2024, 5, 20, 5)),
            record(RecordType.TEMP, at(2024, 5, 20, 6), "value" to 36.8f),
            record(RecordType.FEED, at(2024, 5, 20, 7), "amount" to 90.5f),
            record(RecordType.FEED, at(2024, 5, 21), "amount" to 100f),
        )
        // The two feeds inside the day give 120 + 90.5 = 210.5 ml. The five records in the day are
        // two feeds, one sleep, one diaper and one temperature.
        assertEquals(2, RecordRepository.todayFeedCount(now))
        assertEquals(210.5f, RecordRepository.todayFeedTotalMl(now), 0.001f)
        assertEquals(45.5f, RecordRepository.todaySleepMinutes(now), 0.001f)
        assertEquals(5, RecordRepository.todayRecordCount(now))
        assertEquals(1, RecordRepository.todayDiaperCount(now))
        assertEquals(1, RecordRepository.todayTempCount(now))
        // todayRecords is newest first, so the 07:00 feed leads.
        assertEquals(at(2024, 5, 20, 7), RecordRepository.todayRecords(now).first().timestamp)
        // With now on the 19th, only the 80 ml feed from 23:59 that day counts.
        assertEquals(80f, RecordRepository.todayFeedTotalMl(at(2024, 5, 19, 12)), 0.001f)
    }

    @Test
    fun guestWritesFailWithAuthRequired() {
        val saved = record(RecordType.FEED, at(2024, 5, 20, 7))
        addAll(saved)
        // After signing out, each write returns a failure that AuthRequiredException recognises.
        signIn(null)
        val results = listOf(
            RecordRepository.add(record(RecordType.DIARY, at(2024, 5, 20, 8))),
            RecordRepository.toggleFavorite(saved.id),
            RecordRepository.delete(saved.id),
        )
        results.forEach { assertTrue(AuthRequiredException.isAuthRequired(it.exceptionOrNull())) }
        // The guest namespace sees none of the signed-in user's records.
        assertTrue(RecordRepository.all().isEmpty())
    }

    @Test
    fun eachUserSeesOnlyTheirOwnRecords() {
        // Reading the other users' namespaces and back reloads from storage, so this is a round trip.
        val mine = record(RecordType.FEED, at(2024, 5, 20, 7), "amount" to 120f)
            .copy(mood = Mood.HAPPY, mediaPaths = listOf("a.jpg"), tags = listOf("夜奶"))
        addAll(mine)
        // Another user starts with an empty list.
        signIn("13900000002")
        assertTrue(RecordRepository.all().isEmpty())
        signIn(null)
        assertTrue(RecordRepository.records.value.isEmpty())
        signIn("13800000001")
        // Back under the first user, the record is equal in every field, including mood, media
        // paths and tags.
        assertEquals(listOf(mine), RecordRepository.records.value)
    }
}
