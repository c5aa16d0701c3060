/*
 * Drives the multi-baby screen end to end under Robolectric. It seeds two profiles and checks
 * which row is marked current. It switches by tapping a row, then adds a third profile through the
 * profile form that the add button starts. It deletes one profile through its confirm dialog and
 * finally checks that the last profile cannot be deleted. Rows are looked up by nickname text on
 * each call, so the checks do not depend on row order. idle() runs between steps so queued
 * main-looper work, such as list refreshes and toasts, has landed before each assertion.
 */
package com.lornera.starbabyschedule.ui.baby

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.ui.record.idle
import com.lornera.starbabyschedule.ui.record.openPicker
import com.lornera.starbabyschedule.ui.record.pickDate
import com.lornera.starbabyschedule.ui.record.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MultiBabyActivityTest {

    @Test
    fun switchesAddsAndDeletesButKeepsOne() {
        // The store is reset before any save, because the row counts asserted below assume only
        // the profiles saved here.
        freshStore()
        val first = BabyProfile(nickname = "大宝")
        val second = BabyProfile(nickname = "二宝")
        BabyRepository.save(first)
        BabyRepository.save(second)

        val activity = Robolectric.buildActivity(MultiBabyActivity::class.java).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.ll_baby_list)
        // row() scans the list's current children on every call and needs exactly one whose
        // nickname matches; single throws on none or several, so a missing or duplicated row fails
        // the test here.
        fun row(name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_nickname).text == name }
        // A row counts as current when its tv_current marker is visible.
        fun isCurrent(name: String) = row(name).findViewById<View>(R.id.tv_current).isVisible
        idle()
        assertEquals(2, list.childCount)
        // After both saves, the second saved profile is the current one and the first is not.
        assertTrue(isCurrent("二宝") && !isCurrent("大宝"))

        row("大宝").performClick()
        idle()
        assertEquals(activity.getString(R.string.multi_baby_switched, "大宝"), ShadowToast.getTextOfLatestToast())
        // The switch is checked in the repository as well as on screen.
        assertEquals(first.id, BabyRepository.currentId())
        assertTrue(isCurrent("大宝") && !isCurrent("二宝"))

        // 添加：打开新建资料页，保存后列表多一个宝宝
        activity.findViewById<View>(R.id.btn_add).performClick()
        // The add button starts the profile activity rather than adding a row. Robolectric does
        // not launch started activities, so the intent is taken here and the form is built from it
        // by hand.
        val started = shadowOf(activity).nextStartedActivity
        // type, openPicker and pickDate fill the form by field label. The save has to succeed for
        // the list to grow to three.
        Robolectric.buildActivity(BabyProfileActivity::class.java, started).setup().get().apply {
            type(R.string.baby_profile_field_nickname, "三宝")
            openPicker(R.string.baby_profile_field_birth)
            pickDate(2024, 3, 8)
            findViewById<View>(R.id.btn_save).performClick()
        }
        idle()
        assertEquals(3, list.childCount)

        row("二宝").findViewById<View>(R.id.iv_delete).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Opening the dialog deletes nothing: the repository still holds three profiles until the
        // positive button is pressed.
        assertEquals(3, BabyRepository.all().size)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(activity.getString(R.string.multi_baby_deleted), ShadowToast.getTextOfLatestToast())
        // The remaining profiles keep their save order, with the deleted one gone.
        assertEquals(listOf("大宝", "三宝"), BabyRepository.all().map { it.nickname })
        assertEquals(2, list.childCount)

        // The third profile is removed through the repository, not the screen, leaving only one
        // for the keep-one check below.
        BabyRepository.delete(BabyRepository.all().last().id)
        idle()
        row("大宝").findViewById<View>(R.id.iv_delete).performClick()
        idle()
        // With a single profile left, the delete tap shows the keep-one toast and the count stays
        // at one.
        assertEquals(activity.getString(R.string.multi_baby_keep_one), ShadowToast.getTextOfLatestToast())
        assertEquals(1, BabyRepository.all().size)
    }
}
