/*
 * Checks VaccinePlanRepository against a fresh store. It covers how persisted doses merge into the
 * fixed preset by code, how nextPending picks the earliest undone dose relative to birth, and that
 * markDone and reschedule survive a reload.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.at
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.reloadOnNextUse
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VaccinePlanRepositoryTest {

    @Test
    fun persistedDosesMergeIntoThePresetAndDecideTheNextPending() {
        freshStore()
        val birth = at(2024, 1, 15)
        // The stored list marks bcg done and includes a code that is not in the preset.
        LocalJsonStore.write(
            "vaccine_plan_done",
            listOf(VaccineDose("bcg", "卡介苗", 0, doneAtMs = birth), VaccineDose("gone", "已下架", 1)),
        )
        val doses = VaccinePlanRepository.all()
        // The merge yields the 8 preset doses. The bcg done time is kept and the unknown code is
        // dropped.
        assertEquals(8, doses.size)
        assertEquals(birth, doses.first { it.code == "bcg" }.doneAtMs)
        assertNull(doses.find { it.code == "gone" })

        assertEquals("hepb1", VaccinePlanRepository.nextPending(birth)?.code)
        // A birth time of 0 gives no pending dose.
        assertNull(VaccinePlanRepository.nextPending(0L))
        VaccinePlanRepository.markDone("hepb1", birth)
        assertEquals("hepb2", VaccinePlanRepository.nextPending(birth)?.code)
        // A schedule earlier than hepb2's month-1 date puts that dose first.
        VaccinePlanRepository.reschedule("dtp3", at(2024, 2, 1))
        assertEquals("dtp3", VaccinePlanRepository.nextPending(birth)?.code)
        // The third preset dose is suggested one month after birth, 2024-01-15 + 1 month.
        assertEquals(at(2024, 2, 15), VaccinePlanRepository.suggestTime(birth, VaccinePlanRepository.all()[2]))

        // Clearing the "loaded" flag forces a read from storage, so both the done mark and the
        // reschedule must have been persisted.
        reloadOnNextUse(VaccinePlanRepository, "loaded")
        assertEquals(birth, VaccinePlanRepository.all().first { it.code == "hepb1" }.doneAtMs)
        assertEquals("dtp3", VaccinePlanRepository.nextPending(birth)?.code)
    }
}
