/*
 * Checks how GrowthScaleRepository places a growth measurement against a reference range chosen by
 * the baby's age at measuring time and by sex. It also checks that latest() returns a stored
 * growth record and that formatHeightWeight prints only the figures present.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.at
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GrowthScaleRepositoryTest {

    @Test
    fun bandsAgainstTheReferenceRangeForTheAge() {
        freshStore()
        val birth = at(2023, 1, 1)
        // 215 days old is 7 months, the 6–11 month bucket: boys 58–64 cm and 5.5–7 kg.
        val measuredAt = birth + 215L * 24 * 3600 * 1000
        // Builds a growth record at the fixed measuring time, holding only the given keys.
        fun measure(vararg data: Pair<String, Float>) =
            BabyRecord(type = RecordType.GROWTH, timestamp = measuredAt, data = mapOf(*data))

        assertEquals(GrowthBand.LOW, GrowthScaleRepository.bandFor(measure("height" to 55f), birth, male = true))
        // Both bounds count as typical: 64 cm is the top of the height range and 5.5 kg the bottom
        // of the weight range.
        assertEquals(GrowthBand.TYPICAL, GrowthScaleRepository.bandFor(measure("height" to 64f, "weight" to 5.5f), birth, true))
        assertEquals(GrowthBand.HIGH, GrowthScaleRepository.bandFor(measure("weight" to 7.5f), birth, true))
        // With height low and weight high together, the result is LOW.
        assertEquals(GrowthBand.LOW, GrowthScaleRepository.bandFor(measure("height" to 55f, "weight" to 7.5f), birth, true))
        // The girls' table is lower: 63.5 cm is above 57–63.
        assertEquals(GrowthBand.HIGH, GrowthScaleRepository.bandFor(measure("height" to 63.5f), birth, male = false))

        RecordRepository.add(measure("height" to 60f))
        // latest() returns the growth record that was just added.
        val latest = GrowthScaleRepository.latest()!!
        assertEquals(GrowthBand.TYPICAL, GrowthScaleRepository.bandFor(latest, birth, true))
        // A birth time of 0 yields no band.
        assertNull(GrowthScaleRepository.bandFor(latest, 0L, true))
        // Only height is present, so the text is just "60 cm".
        assertEquals("60 cm", GrowthScaleRepository.formatHeightWeight(latest))
    }
}
