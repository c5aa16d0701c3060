/*
 * Checks SpecialStats summaries of saved special records of each SpecialType, read back through
 * byType. It includes metrics left absent and the empty list.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.SpecialRecord
import com.lornera.starbabyschedule.data.model.SpecialRecord.Companion.M_AMOUNT
import com.lornera.starbabyschedule.data.model.SpecialRecord.Companion.M_DIRECTION_INDEX
import com.lornera.starbabyschedule.data.model.SpecialRecord.Companion.M_FULL_SCORE
import com.lornera.starbabyschedule.data.model.SpecialRecord.Companion.M_SCORE
import com.lornera.starbabyschedule.data.model.SpecialRecord.Companion.M_TOTAL
import com.lornera.starbabyschedule.data.model.SpecialRecord.Companion.M_USED
import com.lornera.starbabyschedule.data.model.SpecialType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpecialStatsTest {

    /**
     * Saves a record with only the given metrics and requires success. The fixed timestamp keeps
     * the records apart only by content.
     */
    private fun save(type: SpecialType, vararg metrics: Pair<String, Float>) =
        assertTrue(SpecialRepository.save(SpecialRecord(type = type, timestamp = 1L, metrics = mapOf(*metrics))).isSuccess)

    @Test
    fun statisticsForEachTypeFromSavedRecords() {
        freshStore()
        save(SpecialType.SCORE, M_SCORE to 45f, M_FULL_SCORE to 50f)
        save(SpecialType.SCORE, M_SCORE to 30f, M_FULL_SCORE to 40f)
        save(SpecialType.SCORE, M_SCORE to 48f)
        save(SpecialType.PIGGY, M_AMOUNT to 100f, M_DIRECTION_INDEX to 0f)
        save(SpecialType.PIGGY, M_AMOUNT to 50f)
        save(SpecialType.PIGGY, M_AMOUNT to 30f, M_DIRECTION_INDEX to 1f)
        save(SpecialType.PIGGY, M_DIRECTION_INDEX to 1f)
        save(SpecialType.PREPAID, M_TOTAL to 500f, M_USED to 120f)
        save(SpecialType.PREPAID, M_TOTAL to 200f)

        val score = SpecialStats.score(SpecialRepository.byType(SpecialType.SCORE))
        // 0.825 is (45/50 + 30/40) / 2. The record with no full score is left out of the average,
        // but it still counts toward count and maxScore.
        assertEquals(0.825f, score.averageRate, 0.0001f)
        assertEquals(48f, score.maxScore)
        assertEquals(3, score.count)
        // Direction 0 or absent sums to 100 + 50 = 150, direction 1 sums to 30, and the balance is
        // 150 - 30 = 120. The record with no amount adds nothing.
        assertEquals(SpecialStats.PiggyStats(150f, 30f, 120f), SpecialStats.piggy(SpecialRepository.byType(SpecialType.PIGGY)))
        // Totals are 500 + 200 = 700 and used is 120 (absent counts as 0), leaving 580.
        assertEquals(SpecialStats.PrepaidStats(700f, 120f, 580f), SpecialStats.prepaid(SpecialRepository.byType(SpecialType.PREPAID)))
        // An empty list gives all zeros rather than dividing by zero.
        assertEquals(SpecialStats.ScoreStats(0f, 0f, 0), SpecialStats.score(emptyList()))
    }
}
