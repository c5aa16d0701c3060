/*
 * Defines the record page's lens segments; matches decides which records each segment shows.
 */
package com.lornera.starbabyschedule.data.model

import androidx.annotation.StringRes
import com.lornera.starbabyschedule.R

/**
 * 记录页视角分段。下标与 entries 顺序一一对应，第 0 个必须是 [BY_DAY]。
 */
enum class RecordLensSegment(@StringRes val labelRes: Int) {
    BY_DAY(R.string.records_lens_by_day),
    EAT_SLEEP(R.string.records_lens_eat_sleep),
    FAVORITE(R.string.records_lens_favorite);

    /**
     * BY_DAY passes every record, EAT_SLEEP only FEED and SLEEP, FAVORITE only favorited records.
     */
    fun matches(record: BabyRecord): Boolean = when (this) {
        BY_DAY -> true
        EAT_SLEEP -> record.type == RecordType.FEED || record.type == RecordType.SLEEP
        FAVORITE -> record.favorite
    }
}
