/*
 * Keeps one boolean in MMKVStore. It reads false until markCompleted stores true, and nothing here
 * clears it.
 */
package com.lornera.starbabyschedule.util

/** 引导页是否已完成（全局，不随用户切换）。 */
object OnboardingPrefs {

    private const val KEY_COMPLETED = "pref_onboarding_completed"

    fun isCompleted(): Boolean = MMKVStore.getBoolean(KEY_COMPLETED, false)

    fun markCompleted() {
        MMKVStore.putBoolean(KEY_COMPLETED, true)
    }
}
