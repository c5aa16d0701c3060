/*
 * Wraps MMKVStore as a typed key-value store that turns each short key into a full key through
 * fullKey. It serializes objects, lists and float maps as pretty-printed JSON with one shared
 * Gson. USER-scoped keys depend on UserPrefs.userId at call time, so the same short key reaches
 * different data after the user changes. The JSON readers return the fallback or an empty
 * collection for a missing, empty, null or unparsable value instead of throwing.
 */
package com.lornera.starbabyschedule.data.source

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lornera.starbabyschedule.util.MMKVStore
import com.lornera.starbabyschedule.util.UserPrefs

/**
 * 本地 JSON 键值存储（MMKV 底层）
 *
 * 完整 key 由 [StoreKeys] 按作用域生成。
 */
object LocalJsonStore {

    const val KEY_PREFIX = "bs_"

    /** 数据隔离作用域 */
    enum class Scope {
        /** 按当前用户 userId 隔离（默认） */
        USER,
        /** 全局共享，不随用户切换 */
        GLOBAL,
    }

    val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * The inline readers call this, and public inline functions may reference only public members,
     * so this and fullKey must stay public.
     */
    fun gson(): Gson = gson

    fun fullKey(key: String, scope: Scope = Scope.USER): String =
        when (scope) {
            // The user id is read on every call, so keys follow whichever user is current.
            Scope.USER -> StoreKeys.userKey(key, UserPrefs.userId)
            Scope.GLOBAL -> StoreKeys.globalKey(key)
        }

    inline fun <reified T> read(key: String, fallback: T, scope: Scope = Scope.USER): T {
        val raw = MMKVStore.getString(fullKey(key, scope))
        if (raw.isEmpty()) return fallback
        return try {
            // T::class.java carries no generic type arguments; readList and readMetrics use a
            // TypeToken to keep them.
            gson().fromJson(raw, T::class.java) ?: fallback
        } catch (_: Exception) {
            fallback
        }
    }

    fun <T> write(key: String, value: T, scope: Scope = Scope.USER) {
        MMKVStore.putString(fullKey(key, scope), gson().toJson(value))
    }

    inline fun <reified T> readList(key: String, scope: Scope = Scope.USER): List<T> {
        val raw = MMKVStore.getString(fullKey(key, scope))
        if (raw.isEmpty()) return emptyList()
        return try {
            // Because T is reified, this anonymous TypeToken is generated per call site with the
            // concrete element type, so Gson builds elements as T.
            val type = object : TypeToken<List<T>>() {}.type
            gson().fromJson<List<T>>(raw, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Produces the same stored form as write, so readList can read values from either.
     */
    fun <T> writeList(key: String, value: List<T>, scope: Scope = Scope.USER) {
        MMKVStore.putString(fullKey(key, scope), gson().toJson(value))
    }

    /**
     * Metric maps always use USER scope.
     */
    fun readMetrics(key: String): Map<String, Float> {
        val raw = MMKVStore.getString(fullKey(key))
        if (raw.isEmpty()) return emptyMap()
        return try {
            val type = object : TypeToken<Map<String, Float>>() {}.type
            gson().fromJson(raw, type) ?: emptyMap()
        } catch (_: Exception) {
            emptyMap()
        }
    }

    fun writeMetrics(key: String, value: Map<String, Float>) {
        MMKVStore.putString(fullKey(key), gson().toJson(value))
    }

    /**
     * The primitive accessors skip JSON and pass default straight to MMKVStore.
     */
    fun readString(key: String, default: String = "", scope: Scope = Scope.USER): String =
        MMKVStore.getString(fullKey(key, scope), default)

    fun writeString(key: String, value: String, scope: Scope = Scope.USER) {
        MMKVStore.putString(fullKey(key, scope), value)
    }

    fun readInt(key: String, default: Int = 0, scope: Scope = Scope.USER): Int =
        MMKVStore.getInt(fullKey(key, scope), default)

    fun writeInt(key: String, value: Int, scope: Scope = Scope.USER) {
        MMKVStore.putInt(fullKey(key, scope), value)
    }

    fun readLong(key: String, default: Long = 0L, scope: Scope = Scope.USER): Long =
        MMKVStore.getLong(fullKey(key, scope), default)

    fun writeLong(key: String, value: Long, scope: Scope = Scope.USER) {
        MMKVStore.putLong(fullKey(key, scope), value)
    }

    fun readBoolean(key: String, default: Boolean = false, scope: Scope = Scope.USER): Boolean =
        MMKVStore.getBoolean(fullKey(key, scope), default)

    fun writeBoolean(key: String, value: Boolean, scope: Scope = Scope.USER) {
        MMKVStore.putBoolean(fullKey(key, scope), value)
    }

    fun remove(key: String, scope: Scope = Scope.USER) {
        MMKVStore.remove(fullKey(key, scope))
    }

    fun contains(key: String, scope: Scope = Scope.USER): Boolean =
        MMKVStore.contains(fullKey(key, scope))

    /** 清空指定用户命名空间下所有业务数据 */
    fun clearUserScope(userId: String?) {
        // Deletion is by prefix: every stored key that starts with KEY_PREFIX + ns + "_" is
        // removed in one call.
        val ns = StoreKeys.namespaceOf(userId)
        MMKVStore.removeByPrefix("$KEY_PREFIX${ns}_")
    }
}
