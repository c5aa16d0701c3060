/*
 * Describes one record; category, firstMedia and displayTitle are computed from its fields on each
 * access and never change the record.
 */
package com.lornera.starbabyschedule.data.model

import java.util.UUID

/**
 * 一条宝宝记录。
 *
 * 数值字段按类型存放在 [data]：FEED "amount"（ml）、SLEEP "duration"（分钟）、
 * GROWTH "height"（cm）/ "weight"（kg）、TEMP "value"（℃）；未填写的数值不写键。
 * 每个参数都有默认值，Gson 反序列化可用无参构造。
 */
data class BabyRecord(
    val id: String = UUID.randomUUID().toString(),
    val babyId: String = "",
    val type: RecordType = RecordType.DIARY,
    val timestamp: Long = System.currentTimeMillis(),
    val title: String = "",
    val content: String = "",
    val tags: List<String> = emptyList(),
    val data: Map<String, Float> = emptyMap(),
    val mood: Mood? = null,
    val mediaPaths: List<String> = emptyList(),
    val favorite: Boolean = false,
) {
    /** 分类由类型决定。 */
    val category: RecordCategory get() = RecordCategory.of(type)

    /** 第一张媒体路径，没有时为空串。 */
    val firstMedia: String get() = mediaPaths.firstOrNull().orEmpty()

    /**
     * Returns null when the key was never written, so a caller can tell an unfilled value from 0;
     * the sums in RecordRepository and GrowthRepository count null as 0.
     */
    fun metric(key: String): Float? = data[key]

    /** 标题为空白时用 fallback（通常是类型名）。 */
    fun displayTitle(fallback: String): String = title.ifBlank { fallback }
}
