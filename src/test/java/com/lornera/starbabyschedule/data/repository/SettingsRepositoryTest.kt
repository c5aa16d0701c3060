/*
 * Checks SettingsRepository against the global JSON store. It covers how a stored quick-entry
 * order is restored and completed, how tags are normalised and fall back to defaults, and how the
 * tip index wraps. reload() clears the "seeded" flag, so the next call reads storage again.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.reloadOnNextUse
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {

    @Before
    fun setUp() = freshStore()

    private fun reload() = reloadOnNextUse(SettingsRepository, "seeded")

    @Test
    fun quickOrderRestoresStoredNamesAndAppendsMissingOnes() {
        // The stored order holds an unknown name and a duplicate. The result keeps the known names
        // in stored order, first occurrence only, then appends the rest of QUICK_ORDER.
        LocalJsonStore.writeString("quick_order", """["SLEEP","BOGUS","FEED","SLEEP"]""", LocalJsonStore.Scope.GLOBAL)
        // Called first so the repository reads storage before quickOrder.value is checked.
        SettingsRepository.allTags()
        val expected = listOf(RecordType.SLEEP, RecordType.FEED) +
            RecordType.QUICK_ORDER.filter { it != RecordType.SLEEP && it != RecordType.FEED }
        assertEquals(expected, SettingsRepository.quickOrder.value)

        // Only two types are saved. After a reload they lead the order, and every RecordType still
        // appears.
        SettingsRepository.saveQuickOrder(listOf(RecordType.DIARY, RecordType.TEMP))
        reload()
        SettingsRepository.allTags()
        assertEquals(RecordType.DIARY, SettingsRepository.quickOrder.value.first())
        assertEquals(RecordType.entries.toSet(), SettingsRepository.quickOrder.value.toSet())
    }

    @Test
    fun tagsAreTrimmedDeduplicatedAndFallBackToDefaults() {
        val defaults = SeedData.defaultTags()
        assertEquals(defaults, SettingsRepository.allTags())
        // The first tag is trimmed before it is stored. The exact duplicate and the blank tag add
        // nothing.
        SettingsRepository.addTag("  出门晒太阳 ")
        SettingsRepository.addTag("出门晒太阳")
        SettingsRepository.addTag("   ")
        assertEquals(defaults + "出门晒太阳", SettingsRepository.allTags())

        reload()
        assertEquals(defaults + "出门晒太阳", SettingsRepository.allTags())
        // Removing every tag leaves an empty list for now.
        SettingsRepository.allTags().forEach { SettingsRepository.removeTag(it) }
        assertEquals(emptyList<String>(), SettingsRepository.allTags())
        reload()
        // After a reload, the empty stored list falls back to the default tags.
        assertEquals(defaults, SettingsRepository.allTags())
    }

    @Test
    fun tipCarouselWrapsAndComesBackInRange() {
        val size = SeedData.dailyTips.size
        LocalJsonStore.writeInt("tip_index", size - 1, LocalJsonStore.Scope.GLOBAL)
        // A stored index of size - 1 advances and wraps to 0.
        assertEquals(0, SettingsRepository.nextTip())
        val first = KnowledgeRepository.currentTip()
        assertEquals(SeedData.dailyTips[1], first)
        // Each currentTip call moves on, so two calls in a row give different tips.
        assertNotEquals(first, KnowledgeRepository.currentTip())

        LocalJsonStore.writeInt("tip_index", size + 2, LocalJsonStore.Scope.GLOBAL)
        reload()
        // An out-of-range stored index is reduced modulo size. With size 10, the stored 12
        // advances to 13 and yields 3.
        assertEquals((size + 3) % size, SettingsRepository.nextTip())
        // The wrapped index was stored, so the next load goes on from it.
        reload()
        assertEquals((size + 4) % size, SettingsRepository.nextTip())
    }
}
