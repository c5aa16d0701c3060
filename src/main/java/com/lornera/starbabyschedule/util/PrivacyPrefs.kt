/*
 * Keeps one boolean in MMKVStore that reads false until markAgreed stores true; nothing here
 * resets it.
 */
package com.lornera.starbabyschedule.util

/** 隐私政策是否已同意（全局，不随用户切换）。 */
object PrivacyPrefs {

    private const val KEY_AGREED = "pref_privacy_agreed"

    fun isAgreed(): Boolean = MMKVStore.getBoolean(KEY_AGREED, false)

    fun markAgreed() {
        MMKVStore.putBoolean(KEY_AGREED, true)
    }
}
