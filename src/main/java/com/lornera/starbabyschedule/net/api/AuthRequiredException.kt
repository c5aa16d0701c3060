package com.lornera.starbabyschedule.net.api

import java.io.IOException

/**
 * 需要登录：未登录时的写操作以此失败，界面据此弹出登录并在成功后重试。
 */
class AuthRequiredException(message: String = "需要登录") : IOException(message) {

    companion object {
        /** t 或其 cause 链中任一为 [AuthRequiredException] 时返回 true。 */
        fun isAuthRequired(t: Throwable?): Boolean =
            generateSequence(t) { it.cause }.any { it is AuthRequiredException }
    }
}
