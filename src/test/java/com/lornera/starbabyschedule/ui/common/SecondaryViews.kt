package com.lornera.starbabyschedule.ui.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ui.record.idle
import com.lornera.starbabyschedule.ui.widget.FieldInputView

/** 二级页面测试共用：按用户看到的文字找控件、输入与点击。 */
fun View.allViews(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

fun View.texts(): List<TextView> = allViews().filterIsInstance<TextView>()

val Activity.content: View get() = window.decorView

/** 点文字为 [textRes] 的控件（如分段）。 */
fun Activity.tapText(textRes: Int) {
    content.texts().first { it.text.toString() == getString(textRes) }.performClick()
    idle()
}

/** 在标签为 [labelRes] 的表单字段里输入 [text]。 */
fun Activity.typeInto(labelRes: Int, text: String) {
    content.allViews().filterIsInstance<FieldInputView>()
        .first { it.findViewById<TextView>(R.id.tv_field_label).text == getString(labelRes) }
        .findViewById<EditText>(R.id.et_field).setText(text)
}
