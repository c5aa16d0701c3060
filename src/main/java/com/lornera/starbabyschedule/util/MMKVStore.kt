/*
 * Wraps a single MMKV instance behind typed get and put calls. Every call goes through kv, so init
 * must run before the first read or write; otherwise the lateinit field throws.
 */
package com.lornera.starbabyschedule.util

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * MMKV 键值存储封装。
 *
 * 应用启动时调用一次 [init]；缺失的键按默认值读取，字符串默认为空串（调用方以空串表示"不存在"）。
 */
object MMKVStore {

    private lateinit var kv: MMKV

    /** 每次 [init] 加一；仓库据此判断内存缓存是否还属于当前存储。 */
    internal var generation = 0
        private set

    /** 初始化底层存储；Application.onCreate 中调用。 */
    fun init(context: Context) {
        MMKV.initialize(context)
        kv = MMKV.defaultMMKV()
        // Each call replaces kv with the default instance and bumps the counter.
        generation++
    }

    /**
     * The elvis falls back to the default if the decoder returns null.
     */
    fun getString(key: String, default: String = ""): String = kv.decodeString(key, default) ?: default

    fun putString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun getInt(key: String, default: Int): Int = kv.decodeInt(key, default)

    fun putInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun getLong(key: String, default: Long): Long = kv.decodeLong(key, default)

    fun putLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun getBoolean(key: String, default: Boolean): Boolean = kv.decodeBool(key, default)

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun remove(key: String) {
        kv.removeValueForKey(key)
    }

    fun contains(key: String): Boolean = kv.containsKey(key)

    /** 移除所有以 prefix 开头的键。 */
    fun removeByPrefix(prefix: String) {
        // A null key list means there is nothing to remove, and when no key matches the bulk call
        // is skipped.
        val keys = kv.allKeys()?.filter { it.startsWith(prefix) } ?: return
        if (keys.isNotEmpty()) kv.removeValuesForKeys(keys.toTypedArray())
    }
}
