/*
 * Reads growth records from RecordRepository, newest first, and rates each one against a height
 * and weight range table chosen by sex and by the child's age in 30-day months. bandFor works out
 * the age from a birth time, rates whichever metrics are present and merges the two results so
 * that a low result outranks a high one. Photo links for records are kept as one JSON map under a
 * user-scoped MMKV key. That map is read back on every lookup and rewritten whole on every change.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.util.MMKVStore
import kotlin.math.roundToInt

/**
 * 身高体重 — 本地档案图 vs 参考范围（非医学诊断）
 */
object GrowthScaleRepository {

    private const val KEY_PHOTOS = "growth_measure_photos"

    /**
     * Newest first, so latest() and withPhotos() get the same order.
     */
    fun allMeasures(): List<BabyRecord> =
        RecordRepository.all()
            .filter { it.type == RecordType.GROWTH }
            .sortedByDescending { it.timestamp }

    fun latest(): BabyRecord? = allMeasures().firstOrNull()

    /**
     * Age counts whole 30-day blocks, so 95 days gives 3 months. An unknown birth time (0 or less)
     * or a measurement dated before birth gives 0.
     */
    fun ageMonths(birthMs: Long, atMs: Long): Int {
        if (birthMs <= 0L) return 0
        return (((atMs - birthMs) / (1000L * 60 * 60 * 24)).toInt().coerceAtLeast(0) / 30).coerceAtLeast(0)
    }

    /**
     * Returns null when the birth time is unknown or when the record has neither a height nor a
     * weight metric.
     */
    fun bandFor(record: BabyRecord, birthMs: Long, male: Boolean): GrowthBand? {
        if (birthMs <= 0L) return null
        val m = ageMonths(birthMs, record.timestamp)
        val h = record.metric("height")
        val w = record.metric("weight")
        val hb = h?.let { bandHeight(it, m, male) }
        val wb = w?.let { bandWeight(it, m, male) }
        return when {
            hb != null && wb != null -> worseBand(hb, wb)
            hb != null -> hb
            wb != null -> wb
            else -> null
        }
    }

    /**
     * LOW outranks HIGH, so a LOW height with a HIGH weight reports LOW.
     */
    private fun worseBand(a: GrowthBand, b: GrowthBand): GrowthBand = when {
        a == GrowthBand.LOW || b == GrowthBand.LOW -> GrowthBand.LOW
        a == GrowthBand.HIGH || b == GrowthBand.HIGH -> GrowthBand.HIGH
        else -> GrowthBand.TYPICAL
    }

    /**
     * Both bounds are inclusive: a value equal to lo or hi counts as TYPICAL.
     */
    private fun bandHeight(cm: Float, m: Int, male: Boolean): GrowthBand {
        val (lo, hi) = heightRange(m, male)
        return when {
            cm < lo -> GrowthBand.LOW
            cm > hi -> GrowthBand.HIGH
            else -> GrowthBand.TYPICAL
        }
    }

    private fun bandWeight(kg: Float, m: Int, male: Boolean): GrowthBand {
        val (lo, hi) = weightRange(m, male)
        return when {
            kg < lo -> GrowthBand.LOW
            kg > hi -> GrowthBand.HIGH
            else -> GrowthBand.TYPICAL
        }
    }

    /** 简化参考区间表，每 6 个月一档 */
    private fun heightRange(months: Int, male: Boolean): Pair<Float, Float> {
        // Age is clamped to 0..36 and then split into 6-month buckets; 14 months gives bucket 2,
        // so a boy's range is 62–68 cm.
        val i = months.coerceIn(0, 36)
        val male6 = arrayOf(46f to 52f, 58f to 64f, 62f to 68f, 68f to 75f, 72f to 79f, 76f to 84f, 80f to 88f, 84f to 92f)
        val female6 = arrayOf(45f to 51f, 57f to 63f, 61f to 67f, 67f to 74f, 71f to 78f, 75f to 82f, 79f to 86f, 83f to 90f)
        val bucket = (i / 6).coerceAtMost(7)
        return if (male) male6[bucket] else female6[bucket]
    }

    private fun weightRange(months: Int, male: Boolean): Pair<Float, Float> {
        // Uses the same bucketing as heightRange: 14 months selects index 2, which gives a girl's
        // range of 6.2–8 kg.
        val i = months.coerceIn(0, 36)
        val male6 = arrayOf(2.8f to 4.2f, 5.5f to 7f, 6.8f to 8.8f, 8.5f to 10.8f, 9.5f to 12f, 10.2f to 13f, 10.8f to 14f, 11.5f to 15f)
        val female6 = arrayOf(2.7f to 4f, 5f to 6.5f, 6.2f to 8f, 7.8f to 10f, 8.8f to 11.2f, 9.5f to 12.2f, 10f to 13.2f, 10.8f to 14.2f)
        val bucket = (i / 6).coerceAtMost(7)
        return if (male) male6[bucket] else female6[bucket]
    }

    fun photoUri(recordId: String): String? = photoMap()[recordId]

    /**
     * A null or blank uri deletes the entry instead of storing it.
     */
    fun setPhotoUri(recordId: String, uri: String?) {
        val map = photoMap().toMutableMap()
        if (!uri.isNullOrBlank()) map[recordId] = uri else map.remove(recordId)
        MMKVStore.putString(
            LocalJsonStore.fullKey(KEY_PHOTOS, LocalJsonStore.Scope.USER),
            LocalJsonStore.gson().toJson(map)
        )
    }

    private fun photoMap(): Map<String, String> {
        val raw = MMKVStore.getString(LocalJsonStore.fullKey(KEY_PHOTOS, LocalJsonStore.Scope.USER))
        // An empty stored string means no photo map has been saved yet.
        if (raw.isEmpty()) return emptyMap()
        return try {
            // A parse failure or a non-map value falls back to an empty map, so a corrupted entry
            // behaves like having no photos.
            LocalJsonStore.gson().fromJson(raw, Map::class.java) as? Map<String, String> ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * photoUri re-reads and re-parses the stored map for every record checked here.
     */
    fun withPhotos(): List<BabyRecord> = allMeasures().filter { photoUri(it.id) != null }

    /**
     * Height is rounded to a whole cm and weight shown to one decimal, joined by " · ". A missing
     * metric is skipped, so a record with neither gives an empty string.
     */
    fun formatHeightWeight(record: BabyRecord): String = buildList {
        record.metric("height")?.let { add("${it.roundToInt()} cm") }
        record.metric("weight")?.let { add("${"%.1f".format(it)} kg") }
    }.joinToString(" · ")
}
