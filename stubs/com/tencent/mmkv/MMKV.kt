// Stand-in for MMKV's native store (not loadable on the JVM); see the class comment below.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

/**
 * Stand-in for MMKV's native key-value store (com.tencent.mmkv.MMKV), whose .so files cannot load
 * on the JVM. It carries only the members MMKVStore calls, with MMKV's names, and keeps the values
 * for real in the SharedPreferences of the context given to [initialize].
 */
class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String): Boolean = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    // A key stored with another type reads as the default, as MMKV gives when the bytes do not
    // decode.
    fun decodeString(key: String, defaultValue: String?): String? =
        typed(defaultValue) { prefs.getString(key, defaultValue) }
    fun decodeInt(key: String, defaultValue: Int): Int = typed(defaultValue) { prefs.getInt(key, defaultValue) }
    fun decodeLong(key: String, defaultValue: Long): Long = typed(defaultValue) { prefs.getLong(key, defaultValue) }
    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        typed(defaultValue) { prefs.getBoolean(key, defaultValue) }

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun allKeys(): Array<String>? = prefs.all.keys.toTypedArray()

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    fun removeValuesForKeys(keys: Array<String>) {
        val editor = prefs.edit()
        keys.forEach { editor.remove(it) }
        editor.commit()
    }

    private inline fun <T> typed(defaultValue: T, read: () -> T): T =
        try { read() } catch (_: ClassCastException) { defaultValue }

    companion object {
        private const val PREFS_NAME = "mmkv.default"
        private var appContext: Context? = null

        /** 返回存储目录名（真实 MMKV 返回根目录路径）。 */
        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext ?: context
            return PREFS_NAME
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = checkNotNull(appContext) { "MMKV.initialize(context) must be called first" }
            return MMKV(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        }
    }
}
