/*
 * Walks the phone login form through its refusals in order, then through a successful sign-in. A
 * ten-digit phone is refused first. After a valid phone, the send button issues a code, which the
 * test reads as the last six digits of the latest SmsLoginService log line. The correct code is
 * refused while the privacy box is unticked, and a wrong code is refused once it is ticked. Only
 * the sent code then signs in, finishes with RESULT_OK and stores the phone.
 */
package com.lornera.starbabyschedule.ui.login

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun refusesBadInputThenSignsInWithTheSentCode() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = activity.findViewById<EditText>(R.id.field_phone)
        val code = activity.findViewById<EditText>(R.id.field_code)
        val login = activity.findViewById<TextView>(R.id.btn_login)

        // This phone has ten digits, one too few, so the phone hint is shown even though a code is
        // filled in.
        phone.setText("1380013800")
        code.setText("123456")
        login.performClick()
        assertEquals(activity.getString(R.string.login_phone_hint), ShadowToast.getTextOfLatestToast())

        phone.setText("13800138000")
        activity.findViewById<TextView>(R.id.btn_send_code).performClick()
        assertEquals(activity.getString(R.string.login_code_sent), ShadowToast.getTextOfLatestToast())
        // The !! fails the test if the latest log message does not end in six digits.
        val sent = Regex("\\d{6}$").find(ShadowLog.getLogsForTag("SmsLoginService").last().msg)!!.value

        code.setText(sent)
        login.performClick()
        assertEquals(activity.getString(R.string.login_privacy_required), ShadowToast.getTextOfLatestToast())

        activity.findViewById<CheckBox>(R.id.cb_privacy).isChecked = true
        // The wrong code is picked so that it differs from the sent one, whatever that was.
        code.setText(if (sent == "000000") "111111" else "000000")
        login.performClick()
        // Only the absence of the success toast is checked, not which refusal message appears.
        assertNotEquals(activity.getString(R.string.login_success_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(UserPrefs.isLoggedIn())
        assertFalse(activity.isFinishing)

        code.setText(sent)
        login.performClick()
        assertEquals(activity.getString(R.string.login_success_toast), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserPrefs.isLoggedIn())
        assertEquals("13800138000", UserPrefs.userPhone)
    }
}
