package com.lornera.starbabyschedule.data.source

/**
 * 存储键规则。
 *
 * - 用户作用域：`bs_<命名空间>_<key>`，游客命名空间为 "guest"，登录用户为 "u" + 编码后的 userId。
 * - 全局作用域：`bs_global_<key>`。
 *
 * 命名空间不含 "_"，因此 "bs_u1_" 不会匹配 "bs_u12_" 开头的键。
 */
object StoreKeys {

    private const val GUEST_NAMESPACE = "guest"
    private const val GLOBAL_NAMESPACE = "global"

    /** 空或 null 的 userId 属于游客。 */
    fun namespaceOf(userId: String?): String {
        if (userId.isNullOrBlank()) return GUEST_NAMESPACE
        // Letters and digits are kept; any other character (and 'x', the escape mark) becomes
        // "x" plus four hex digits, so distinct ids never share a namespace and none holds "_".
        return "u" + userId.map { c ->
            if (c.isLetterOrDigit() && c != 'x') c.toString() else "x%04x".format(c.code)
        }.joinToString("")
    }

    fun userPrefix(userId: String?): String = "${LocalJsonStore.KEY_PREFIX}${namespaceOf(userId)}_"

    fun userKey(key: String, userId: String?): String = userPrefix(userId) + key

    fun globalKey(key: String): String = "${LocalJsonStore.KEY_PREFIX}${GLOBAL_NAMESPACE}_$key"
}
