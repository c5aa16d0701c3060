/*
 * Lists the record types; each constant carries label, icon, color and tint resources, and the
 * companion gives the default quick-entry order.
 */
package com.lornera.starbabyschedule.data.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lornera.starbabyschedule.R

/**
 * 记录类型。声明顺序即类型筛选弹窗的顺序；常量名会被持久化（快捷入口顺序），请勿改名。
 */
enum class RecordType(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    @ColorRes val colorRes: Int,
    @ColorRes val tintRes: Int,
) {
    FEED(R.string.record_type_feed, R.drawable.ic_record_feed, R.color.record_feed, R.color.record_feed_tint),
    SLEEP(R.string.record_type_sleep, R.drawable.ic_record_sleep, R.color.record_sleep, R.color.record_sleep_tint),
    DIAPER(R.string.record_type_diaper, R.drawable.ic_record_diaper, R.color.record_diaper, R.color.record_diaper_tint),
    STOOL(R.string.record_type_stool, R.drawable.ic_record_stool, R.color.record_stool, R.color.record_stool_tint),
    TEMP(R.string.record_type_temp, R.drawable.ic_record_temp, R.color.record_temp, R.color.record_temp_tint),
    MEDICINE(R.string.record_type_medicine, R.drawable.ic_record_medicine, R.color.record_medicine, R.color.record_medicine_tint),
    GROWTH(R.string.record_type_growth, R.drawable.ic_record_growth, R.color.record_growth, R.color.record_growth_tint),
    DIARY(R.string.record_type_diary, R.drawable.ic_record_diary, R.color.record_diary, R.color.record_diary_tint);

    /**
     * QUICK_ORDER holds each of the eight types exactly once, in an order that differs from
     * declaration order, so the filter dialog and the quick entries list the types differently;
     * the list must stay in step with the constants when a type is added.
     */
    companion object {
        /** 快捷入口的默认顺序。 */
        val QUICK_ORDER: List<RecordType> = listOf(FEED, SLEEP, DIAPER, DIARY, GROWTH, TEMP, STOOL, MEDICINE)
    }
}
