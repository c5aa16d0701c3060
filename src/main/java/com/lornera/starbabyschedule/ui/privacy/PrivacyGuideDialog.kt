/*
 * Shows a first-launch consent dialog that cannot be cancelled and reports the user's choice
 * through one of two callbacks. The agree button starts disabled and dimmed. The checkbox listener
 * turns it on and off through setAgreeEnabled. The two policy links open pages in WebViewActivity
 * while the dialog stays open.
 */
package com.lornera.starbabyschedule.ui.privacy

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.databinding.DialogPrivacyGuideBinding
import com.lornera.starbabyschedule.ui.webview.WebViewActivity

/**
 * 首次启动的隐私政策引导。
 *
 * 弹窗不可取消：勾选同意后"同意"才可点；两个协议链接在应用内网页打开。是否已同意由调用方记录。
 */
object PrivacyGuideDialog {

    // Same pages as the Mine screen's privacy and user-agreement rows.
    private const val PRIVACY_URL = "https://api.app.example/agreement/YOUR_APP_ID/privacy"
    private const val USER_AGREEMENT_URL = "https://api.app.example/agreement/YOUR_APP_ID/user"

    fun show(activity: AppCompatActivity, onAgreed: () -> Unit, onDisagreed: () -> Unit) {
        val binding = DialogPrivacyGuideBinding.inflate(activity.layoutInflater)
        // Back and outside taps do nothing; only the two buttons close the dialog.
        val dialog = MaterialAlertDialogBuilder(activity)
            .setView(binding.root)
            .setCancelable(false)
            .create()

        binding.tvPrivacyPolicy.setOnClickListener {
            WebViewActivity.start(activity, PRIVACY_URL, activity.getString(R.string.privacy_policy_title))
        }
        binding.tvUserAgreement.setOnClickListener {
            WebViewActivity.start(activity, USER_AGREEMENT_URL, activity.getString(R.string.user_agreement_title))
        }

        // 未勾选时"同意"置灰不可点
        setAgreeEnabled(binding, false)
        // Every change of the checkbox updates the button, so unchecking the box disables the
        // button again.
        binding.cbAgree.setOnCheckedChangeListener { _, checked -> setAgreeEnabled(binding, checked) }

        // Dismissed before the callback runs, so each callback fires at most once.
        binding.btnAgree.setOnClickListener {
            // The disabled button already blocks taps, and this check also stops onAgreed from
            // firing if the button is somehow enabled while the box is unchecked.
            if (!binding.cbAgree.isChecked) return@setOnClickListener
            dialog.dismiss()
            onAgreed()
        }
        binding.btnDisagree.setOnClickListener {
            dialog.dismiss()
            onDisagreed()
        }
        dialog.show()
    }

    private fun setAgreeEnabled(binding: DialogPrivacyGuideBinding, enabled: Boolean) {
        binding.btnAgree.isEnabled = enabled
        // When disabled the button is dimmed to 40% opacity, and when enabled it returns to full
        // opacity, so its look follows the checkbox.
        binding.btnAgree.alpha = if (enabled) 1f else 0.4f
    }
}
