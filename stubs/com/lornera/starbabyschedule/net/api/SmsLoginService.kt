// Stand-in for the SMS sign-in service (not reachable from this build); see the object comment below.
package com.lornera.starbabyschedule.net.api

import android.util.Log
import kotlin.random.Random

/**
 * Stand-in for the SMS sign-in service, which this build cannot reach. It carries only what the
 * login screen calls. Sending a code makes a random six-digit code for that phone and writes it to
 * the log, as an SMS would reach the phone; signing in accepts only the last code sent to that
 * phone and returns a user id derived from the phone.
 */
object SmsLoginService {

    private const val TAG = "SmsLoginService"

    /** 每个手机号最近一次发出的验证码 */
    private val codes = mutableMapOf<String, String>()

    fun sendCode(phone: String) {
        val code = Random.nextInt(1_000_000).toString().padStart(6, '0')
        codes[phone] = code
        Log.i(TAG, "短信验证码已发送至 $phone：$code")
    }

    /** 验证码正确时返回用户 id（同一手机号始终相同），验证码用过即失效。 */
    fun login(phone: String, code: String): Result<String> {
        if (codes[phone] != code) {
            return Result.failure(IllegalArgumentException("验证码错误或已失效"))
        }
        codes.remove(phone)
        return Result.success("u$phone")
    }
}
