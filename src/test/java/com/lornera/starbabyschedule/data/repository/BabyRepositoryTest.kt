/*
 * Checks BabyRepository against a fresh signed-in store. The first test checks that the age
 * figures derive from the current baby's birth time and an explicit now. The second checks that
 * saving, switching and deleting babies changes which records RecordRepository exposes.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.at
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BabyRepositoryTest {

    @Before
    fun setUp() = freshStore()

    @Test
    fun ageFiguresComeFromTheCurrentBabysBirthDate() {
        // With no baby saved, the age text is empty and the day count is 0.
        assertEquals("", BabyRepository.currentAgeText(at(2024, 5, 20)))
        assertEquals(0, BabyRepository.currentBirthDays(at(2024, 5, 20)))
        BabyRepository.save(BabyProfile(nickname = "小米", birthTimeMs = at(2023, 3, 25, 10)))

        val now = at(2024, 5, 20, 8)
        // Birth is 2023-03-25 10:00 and now is 2024-05-20 08:00, which is 13 whole months. The
        // text shows that as 1 year 1 month.
        assertEquals(13, BabyRepository.currentAgeMonths(now))
        assertEquals("1岁1个月", BabyRepository.currentAgeText(now))
        // From 03-25 to 04-19 is 25 calendar days, so the text gives days before the first full
        // month.
        assertEquals("25天", BabyRepository.currentAgeText(at(2023, 4, 19)))
        // The birth day itself counts as day 1, so 23:00 on the same day gives 1. From 2023-03-25
        // to 2024-05-20 is 366 + 56 = 422 days, plus one gives 423.
        assertEquals(1, BabyRepository.currentBirthDays(at(2023, 3, 25, 23)))
        assertEquals(423, BabyRepository.currentBirthDays(now))
        assertEquals("白羊座", BabyRepository.currentZodiac())
        // The next birthday is 2025-03-25. Counting 11 days left in May, then June through
        // February (30+31+31+30+31+30+31+31+28), then 25 days of March gives 309.
        assertEquals(309, BabyRepository.currentBirthdayCountdown(now))
        // On the birthday itself the countdown is 0, even late in the day after the birth hour.
        assertEquals(0, BabyRepository.currentBirthdayCountdown(at(2024, 3, 25, 18)))
    }

    @Test
    fun switchingBabyMovesRecordsAndMilestonesWithIt() {
        val first = BabyProfile(nickname = "大宝")
        val second = BabyProfile(nickname = "二宝")
        // The first baby becomes current when it is saved, so the feed below is filed under it.
        // Saving the second baby then makes the second one current and hides that feed.
        BabyRepository.save(first)
        RecordRepository.add(BabyRecord(babyId = first.id, type = RecordType.FEED))
        BabyRepository.save(second)
        assertEquals(second.id, BabyRepository.currentId())
        assertTrue(RecordRepository.records.value.isEmpty())

        assertTrue(BabyRepository.switchTo(first.id).isSuccess)
        assertEquals(1, RecordRepository.records.value.size)
        // babies replays a single list, holding the profiles in the order they were saved.
        assertEquals(listOf(first, second), BabyRepository.babies.replayCache.single())
        assertTrue(BabyRepository.switchTo("missing").isFailure)

        // Deleting the current baby makes the remaining one current, and all() is then empty.
        BabyRepository.delete(first.id)
        assertEquals(second.id, BabyRepository.currentId())
        assertTrue(RecordRepository.all().isEmpty())
    }
}
