/*
 * Stacks a caption, hidden until it has a title, and the appended rows inside a card background.
 * addRow decides whether to add a divider by counting the children already present.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.lornera.starbabyschedule.R

/**
 * 设置分组：卡片底上的组标题 + 若干设置行，行与行之间插入细分隔线。
 */
class SettingGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView: TextView

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.bg_card)
        titleView = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Caption)
            val pad = resources.getDimensionPixelSize(R.dimen.page_padding)
            setPadding(pad, resources.getDimensionPixelSize(R.dimen.spacing_md), pad, 0)
            // 未设置标题时不占位
            isVisible = false
        }
        // The title is always child 0, even while hidden, which is why addRow tests childCount >
        // 1. The first row finds one child and gets no line; the second finds two and gets one.
        addView(titleView)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
        // A blank title, such as only spaces, hides the caption again.
        titleView.isVisible = title.isNotBlank()
    }

    /** 追加一行；第二行起先插入分隔线，n 行共 n-1 条，标题下方不画线 */
    fun addRow(row: View) {
        if (childCount > 1) {
            addView(
                View(context).apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.hairline_divider))
                },
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.hairline_height),
                ),
            )
        }
        // Rows stretch to the card's width and size their own height.
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
