/*
 * Lists the special record kinds, each with a label string resource, plus lookup by enum name.
 */
package com.lornera.starbabyschedule.data.model

import androidx.annotation.StringRes
import com.lornera.starbabyschedule.R

enum class SpecialType(@StringRes val labelRes: Int) {
    SCORE(R.string.special_module_score),
    PIGGY(R.string.special_module_piggy),
    PREPAID(R.string.special_module_prepaid);

    companion object {
        /** 入口的固定展示顺序：分数 / 存钱 / 储值。 */
        val ENTRY_ORDER: List<SpecialType> = listOf(SCORE, PIGGY, PREPAID)

        /**
         * A null or empty name returns null, as does any name that matches no entry.
         */
        fun fromName(name: String?): SpecialType? =
            name?.takeIf { it.isNotEmpty() }?.let { value -> ENTRY_ORDER.firstOrNull { it.name == value } }
    }
}
