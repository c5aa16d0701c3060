/*
 * Reads and writes three MMKVStore keys on every access and keeps no copy in memory. saveSession
 * writes the id and phone, the nickname setter writes the nickname alone, and clear removes all
 * three. maskPhone replaces indices 3 to 6, so 13812345678 becomes 138****5678.
 */
package com.lornera.starbabyschedule.util

/**
 * 登录会话（当前用户 id / 手机号 / 昵称）。
 *
 * 未登录即游客：[userId] 为 null。键不带 "bs_" 前缀，清除业务数据时会话不受影响。
 */
object UserPrefs {

    /**
     * Read back through ifEmpty, so a stored empty string counts as a guest, the same as a missing
     * key.
     */
    private const val KEY_USER_ID = "pref_user_id"
    private const val KEY_PHONE = "pref_user_phone"
    private const val KEY_NICKNAME = "pref_user_nickname"

    /** 当前用户 id；游客为 null。每次读取都查存储。 */
    val userId: String?
        get() = MMKVStore.getString(KEY_USER_ID).ifEmpty { null }

    val userPhone: String
        get() = MMKVStore.getString(KEY_PHONE)

    /** 昵称，未设置时为空串。 */
    var nickname: String
        get() = MMKVStore.getString(KEY_NICKNAME)
        set(value) = MMKVStore.putString(KEY_NICKNAME, value)

    /**
     * Depends only on the id; a stored phone without an id still means a guest.
     */
    fun isLoggedIn(): Boolean = userId != null

    /** 登录成功后保存会话。 */
    fun saveSession(userId: String, phone: String) {
        MMKVStore.putString(KEY_USER_ID, userId)
        MMKVStore.putString(KEY_PHONE, phone)
    }

    /** 11 位手机号中间四位打码，如 138****0000；其他长度原样返回。 */
    fun maskPhone(phone: String): String =
        if (phone.length == 11) phone.replaceRange(3, 7, "****") else phone

    /** 退出登录：清除会话，回到游客。 */
    fun clear() {
        MMKVStore.remove(KEY_USER_ID)
        MMKVStore.remove(KEY_PHONE)
        MMKVStore.remove(KEY_NICKNAME)
    }
}
