/*
 * Gates app entry behind privacy consent, then first-run onboarding when it is not yet completed,
 * then a three-second countdown that opens MainActivity. onCreate either proceeds at once when
 * consent is already stored or shows the consent dialog. The flags hasAgreed, countdownStarted and
 * hasNavigated are shared by these paths, so the countdown starts once and MainActivity is started
 * once.
 */
package com.lornera.starbabyschedule.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.ui.onboarding.OnboardingActivity
import com.lornera.starbabyschedule.ui.privacy.PrivacyGuideDialog
import com.lornera.starbabyschedule.util.OnboardingPrefs
import com.lornera.starbabyschedule.util.PrivacyPrefs
import com.lornera.starbabyschedule.util.SystemBars

class SplashActivity : AppCompatActivity() {

    private lateinit var tvSkip: TextView
    /**
     * The skip tap and onFinish can both reach tryNavigateToMain, and this flag keeps MainActivity
     * from being started twice.
     */
    private var hasNavigated = false
    private var hasAgreed = false
    private var countdownStarted = false

    /** 引导页返回后再启动倒计时 */
    private val onboardingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs whatever result onboarding returns, so the countdown starts even if the user
            // backs out of onboarding.
            startSplashCountdownIfNeeded()
        }

    /** 开屏倒计时：3 秒后跳主页 */
    private val countDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so the +1 shows the second in progress: 2400 ms left
            // shows 3, and 400 ms left shows 1.
            val seconds = (millisUntilFinished / 1000).toInt() + 1
            tvSkip.text = getString(R.string.splash_skip_with_seconds, seconds)
            tvSkip.visibility = View.VISIBLE
        }

        override fun onFinish() {
            tvSkip.text = getString(R.string.splash_skip)
            tvSkip.visibility = View.VISIBLE
            tryNavigateToMain()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_splash)

        tvSkip = findViewById(R.id.tv_skip)
        SystemBars.applySystemBarInsets(tvSkip, top = true, bottom = true)

        tvSkip.setOnClickListener {
            countDownTimer.cancel()
            tryNavigateToMain()
        }

        // Hidden until the first tick, so skip cannot be tapped while the consent dialog or
        // onboarding is pending.
        tvSkip.visibility = View.GONE

        // 检查是否已同意隐私政策
        if (PrivacyPrefs.isAgreed()) {
            hasAgreed = true
            proceedAfterPrivacy()
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        PrivacyGuideDialog.show(
            activity = this,
            onAgreed = {
                PrivacyPrefs.markAgreed()
                hasAgreed = true
                proceedAfterPrivacy()
            },
            onDisagreed = {
                // 拒绝：退出应用
                finishAffinity()
            }
        )
    }

    private fun proceedAfterPrivacy() {
        // 同意后：若未完成首次引导，先进入引导页；否则直接开始倒计时
        if (!OnboardingPrefs.isCompleted()) {
            onboardingLauncher.launch(OnboardingActivity.createIntent(this))
        } else {
            startSplashCountdownIfNeeded()
        }
    }

    private fun startSplashCountdownIfNeeded() {
        // CountDownTimer.start restarts from the full 3 seconds, so the flag stops a second call
        // from resetting the countdown.
        if (!hasAgreed || countdownStarted) return
        countdownStarted = true
        countDownTimer.start()
    }

    private fun tryNavigateToMain() {
        if (hasNavigated) return
        if (!hasAgreed) return
        hasNavigated = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Stops further ticks, so the timer does not touch the views or start MainActivity after
        // this activity is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }
}
