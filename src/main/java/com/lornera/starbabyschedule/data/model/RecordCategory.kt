/*
 * Defines the record filter categories with their label resources and maps each RecordType to
 * exactly one category through of.
 */
package com.lornera.starbabyschedule.data.model

import androidx.annotation.StringRes
import com.lornera.starbabyschedule.R

/**
 * 记录页分类筛选（第一个为"全部"）。收藏按记录的收藏标记筛选，其余分类由记录类型决定。
 */
enum class RecordCategory(@StringRes val labelRes: Int) {
    ALL(R.string.record_cat_all),
    FAVORITE(R.string.record_cat_favorite),
    DIET(R.string.record_cat_diet),
    SLEEP(R.string.record_cat_sleep),
    LIFE(R.string.record_cat_life),
    MEDICINE(R.string.record_cat_medicine),
    GROWTH(R.string.record_cat_growth);

    val isAll: Boolean get() = this == ALL

    companion object {
        /** 记录类型所属的分类。 */
        fun of(type: RecordType): RecordCategory = when (type) {
            // The when has no else branch, so adding a RecordType fails to compile until it is
            // mapped here; of never returns ALL or FAVORITE.
            RecordType.FEED -> DIET
            RecordType.SLEEP -> SLEEP
            RecordType.DIAPER, RecordType.STOOL, RecordType.DIARY -> LIFE
            RecordType.TEMP, RecordType.MEDICINE -> MEDICINE
            RecordType.GROWTH -> GROWTH
        }
    }
}
