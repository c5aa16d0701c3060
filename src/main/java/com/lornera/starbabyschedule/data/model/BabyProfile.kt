/*
 * Holds one baby's profile as stored by BabyRepository, with gender stored as one of the integer
 * constants in the companion.
 */
package com.lornera.starbabyschedule.data.model

import java.util.UUID

/**
 * 宝宝档案。birthTimeMs ≤ 0 表示出生日期未知；出生身高 / 体重为 0 表示未填写。
 */
data class BabyProfile(
    val id: String = UUID.randomUUID().toString(),
    val nickname: String = "",
    val birthTimeMs: Long = 0L,
    val gender: Int = GENDER_UNKNOWN,
    val heightCm: Float = 0f,
    val weightKg: Float = 0f,
    val avatarPath: String = "",
) {
    /**
     * Girl and unknown gender both give false.
     */
    val isMale: Boolean get() = gender == GENDER_BOY

    companion object {
        const val GENDER_UNKNOWN = 0
        const val GENDER_BOY = 1
        const val GENDER_GIRL = 2
    }
}
