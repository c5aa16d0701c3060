/*
 * Shared helpers for Robolectric UI tests that find and operate views by what the user sees. Views
 * are found by label, text or content description. Each action (typing, tapping, or confirming a
 * date or time dialog) ends with idle() so posted work has run before the caller asserts. Searches
 * walk the whole view tree in preorder from the window's decor view, and the first match is used.
 * Dialog helpers act on the most recent dialog and cast it to the expected picker type.
 */
package com.lornera.starbabyschedule.ui.record

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ui.widget.FieldInputView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 记录、宝宝页面测试共用：按用户看到的文字找控件、输入、点击、选日期时间。 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** 本视图及其全部子孙，先序。 */
fun View.allViews(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

/**
 * Includes the view itself when it matches T, because allViews starts with this.
 */
inline fun <reified T : View> View.descendants(): List<T> = allViews().filterIsInstance<T>()

/**
 * The decor view covers the whole window, so searches also reach toolbars and other views outside
 * the content layout.
 */
val Activity.root: View get() = window.decorView

/** 标签为 [labelRes] 的输入框。 */
fun Activity.field(labelRes: Int): FieldInputView = root.descendants<FieldInputView>().first {
    // Labels are compared with the resolved string. first throws if no field has that label.
    it.findViewById<TextView>(R.id.tv_field_label).text == getString(labelRes)
}

/**
 * The text is set directly, with no key events. Listeners that react to text changes still run.
 */
fun Activity.type(labelRes: Int, text: String) = field(labelRes).findViewById<EditText>(R.id.et_field).setText(text)

/** 点文字（或无障碍描述）为 [text] 的控件：分段、心情、标签。 */
fun View.tap(text: String) {
    // The first match in preorder wins. Matching on contentDescription covers icon-only choices
    // such as moods.
    descendants<TextView>().first { it.text.toString() == text || it.contentDescription == text }.performClick()
    idle()
}

/**
 * Resolves the string and then searches the whole window.
 */
fun Activity.tap(textRes: Int) = root.tap(getString(textRes))

/** 在最上层的日期 / 时间对话框里选定并确认；month 取 1..12。 */
fun pickDate(year: Int, month: Int, day: Int) {
    (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
        // DatePicker months are 0-based, so 1..12 is shifted here; for example, May is passed as 5
        // and set as 4.
        updateDate(year, month - 1, day)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
    // Idling lets the dialog's date-set callback update the field before the caller asserts.
    idle()
}

/**
 * hour is 0..23. The latest dialog must be a TimePickerDialog, or the cast fails.
 */
fun pickTime(hour: Int, minute: Int) {
    (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
        updateTime(hour, minute)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
    idle()
}

/** 点选择字段，弹出它的选择框。 */
fun Activity.openPicker(labelRes: Int) {
    // The click goes to the inner EditText, which is the view that opens the picker.
    field(labelRes).findViewById<EditText>(R.id.et_field).performClick()
    idle()
}
