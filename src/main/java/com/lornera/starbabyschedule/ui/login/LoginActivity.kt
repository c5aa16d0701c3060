/*
 * Signs a user in with a phone number and a texted code. sendCode checks the number, asks the
 * service for a code and starts a 60-second timer that keeps the send button disabled. login
 * checks the number, the code format and the consent box in that order before calling the service.
 * On success the session is stored in UserPrefs and the screen finishes with RESULT_OK; any failed
 * check or refused login only shows a toast and leaves the screen open.
 */
package com.lornera.starbabyschedule.ui.login

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.net.api.SmsLoginService
import com.lornera.starbabyschedule.ui.webview.WebViewActivity
import com.lornera.starbabyschedule.util.UserPrefs

/**
 * 手机号 + 短信验证码登录。
 *
 * 成功后保存会话并以 RESULT_OK 返回，由发起登录的页面继续被拦下的操作。
 */
class LoginActivity : AppCompatActivity() {

    /**
     * The four views are looked up once in onCreate, before any click listener that reads them can
     * fire.
     */
    private lateinit var phoneField: EditText
    private lateinit var codeField: EditText
    private lateinit var sendCodeButton: TextView
    private lateinit var privacyCheck: CheckBox

    /** 重发倒计时：60 秒内不能再次获取验证码 */
    private var countdown: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        phoneField = findViewById(R.id.field_phone)
        codeField = findViewById(R.id.field_code)
        sendCodeButton = findViewById(R.id.btn_send_code)
        privacyCheck = findViewById(R.id.cb_privacy)

        // Leaving without signing in returns RESULT_CANCELED, so the gated action is dropped.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            WebViewActivity.start(this, PRIVACY_URL, getString(R.string.privacy_policy_title))
        }
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            WebViewActivity.start(this, USER_AGREEMENT_URL, getString(R.string.user_agreement_title))
        }
        sendCodeButton.setOnClickListener { sendCode() }
        findViewById<TextView>(R.id.btn_login).setOnClickListener { login() }
    }

    private fun sendCode() {
        val phone = phoneField.text.toString().trim()
        if (!PHONE_PATTERN.matches(phone)) {
            toast(getString(R.string.login_phone_hint))
            return
        }
        SmsLoginService.sendCode(phone)
        toast(getString(R.string.login_code_sent))
        startCountdown()
    }

    /**
     * The button stays disabled for the whole interval, so a second tap cannot start another timer
     * until this one finishes; onFinish restores the original label.
     */
    private fun startCountdown() {
        sendCodeButton.isEnabled = false
        countdown = object : CountDownTimer(RESEND_INTERVAL_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounded up, so the first tick shows 60 rather than 59.
                val seconds = ((millisUntilFinished + 999) / 1000).toInt()
                // For example, with 59,990 ms left the expression gives 60, with 1,500 ms it gives
                // 2, and with 1 ms it gives 1.
                sendCodeButton.text = getString(R.string.login_countdown, seconds)
            }

            override fun onFinish() {
                sendCodeButton.isEnabled = true
                sendCodeButton.setText(R.string.login_send_code)
            }
        }.start()
    }

    /** 依次校验手机号、验证码格式与协议勾选，全部通过后才请求登录。 */
    private fun login() {
        // Both inputs are trimmed, so surrounding spaces are ignored, but inner spaces or dashes
        // make a pattern fail.
        val phone = phoneField.text.toString().trim()
        val code = codeField.text.toString().trim()
        if (!PHONE_PATTERN.matches(phone)) {
            toast(getString(R.string.login_phone_hint))
            return
        }
        if (!CODE_PATTERN.matches(code)) {
            toast(getString(R.string.login_code_hint))
            return
        }
        if (!privacyCheck.isChecked) {
            toast(getString(R.string.login_privacy_required))
            return
        }
        SmsLoginService.login(phone, code)
            .onSuccess { userId ->
                UserPrefs.saveSession(userId, phone)
                toast(getString(R.string.login_success_toast))
                setResult(Activity.RESULT_OK)
                finish()
            }
            // The service's own message says why the code was refused.
            .onFailure { toast(it.message.orEmpty()) }
    }

    private fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Stops pending ticks from touching the button after the screen is gone.
        countdown?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val RESEND_INTERVAL_MS = 60_000L
        /**
         * matches needs the whole string to fit, so the number must be exactly 11 ASCII digits and
         * the code exactly 6; for example, 12 digits or a leading plus sign fail.
         */
        private val PHONE_PATTERN = Regex("\\d{11}")
        private val CODE_PATTERN = Regex("\\d{6}")

        // Same pages as the Mine screen's privacy and user-agreement rows.
        private const val PRIVACY_URL = "https://api.app.example/agreement/YOUR_APP_ID/privacy"
        private const val USER_AGREEMENT_URL = "https://api.app.example/agreement/YOUR_APP_ID/user"
    }
}
