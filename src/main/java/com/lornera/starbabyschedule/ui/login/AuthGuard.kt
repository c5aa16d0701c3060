/*
 * Answers whether a user is signed in by asking UserPrefs on each call.
 */
package com.lornera.starbabyschedule.ui.login

import com.lornera.starbabyschedule.util.UserPrefs

/**
 * 登录态判断。与"我的"页一样直接读 [UserPrefs]，各页对是否登录的判断保持一致。
 */
object AuthGuard {

    fun isLoggedIn(): Boolean = UserPrefs.isLoggedIn()
}
