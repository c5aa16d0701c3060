package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.view.isVisible
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.databinding.ItemDropdownOptionBinding

/**
 * 表单字段：标签 + 圆角输入框。三种用法：
 * - 直接输入（默认）；
 * - [setOnPickClick]：输入框只读，点击交给调用方（如弹出日期选择）；
 * - [setOptions]：输入框只读，点击展开下拉选项，选中后填入文字并回调下标。
 */
class FieldInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val labelView: TextView
    private val boxView: FrameLayout
    private val editView: EditText
    private val arrowView: ImageView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_field_input, this, true)
        labelView = findViewById(R.id.tv_field_label)
        boxView = findViewById(R.id.fl_field_box)
        editView = findViewById(R.id.et_field)
        arrowView = findViewById(R.id.iv_field_arrow)
    }

    fun setLabel(label: CharSequence) {
        labelView.text = label
    }

    fun setText(text: CharSequence?) {
        editView.setText(text)
    }

    fun getText(): String = editView.text?.toString().orEmpty()

    /** @param type [android.text.InputType] 的组合，如数字或多行文本 */
    fun setInputType(type: Int) {
        editView.inputType = type
    }

    /** 改为只读的选择字段：点击输入框或箭头时调用 [listener]，文字由调用方用 [setText] 回填 */
    fun setOnPickClick(listener: () -> Unit) {
        makePickOnly()
        val click = OnClickListener { listener() }
        editView.setOnClickListener(click)
        boxView.setOnClickListener(click)
    }

    /**
     * 改为下拉字段：点击后在输入框下方列出 [options]（每项用 item_dropdown_option），
     * 选中一项时填入其文字并回调其下标；设置本身不回调。
     */
    fun setOptions(options: List<String>, onPicked: (Int) -> Unit) {
        setOnPickClick {
            val popup = ListPopupWindow(context)
            popup.anchorView = boxView
            popup.setAdapter(OptionAdapter(options))
            popup.setOnItemClickListener { _, _, position, _ ->
                editView.setText(options[position])
                popup.dismiss()
                onPicked(position)
            }
            popup.show()
        }
    }

    private fun makePickOnly() {
        // 不可聚焦即不弹键盘，也不能直接改字
        editView.isFocusable = false
        editView.isFocusableInTouchMode = false
        editView.isCursorVisible = false
        arrowView.isVisible = true
    }

    /** 下拉列表的行：item_dropdown_option 的根本身就是 TextView */
    private class OptionAdapter(private val options: List<String>) : BaseAdapter() {
        override fun getCount(): Int = options.size

        override fun getItem(position: Int): Any = options[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = (convertView as? TextView) ?: ItemDropdownOptionBinding
                .inflate(LayoutInflater.from(parent.context), parent, false).root
            row.text = options[position]
            return row
        }
    }
}
