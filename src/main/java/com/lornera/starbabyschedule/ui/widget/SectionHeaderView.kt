/*
 * Builds a horizontal row in code: a fixed-size bar drawn with bg_section_header, then a
 * single-line title a small margin to its right. setTitle only changes the text.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.lornera.starbabyschedule.R

/** 区块标题：左侧品牌色竖条 + 标题文字 */
class SectionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Created once in init and kept, so setTitle reaches it without a lookup.
     */
    private val titleView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val barWidth = resources.getDimensionPixelSize(R.dimen.spacing_xs)
        val barHeight = resources.getDimensionPixelSize(R.dimen.section_bar_height)
        // 竖条宽度取最小间距，高度与标题字号相当
        val bar = View(context).apply {
            layoutParams = LayoutParams(barWidth, barHeight)
            setBackgroundResource(R.drawable.bg_section_header)
        }
        titleView = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_SectionTitle)
            // Long titles stay on one line instead of making the header taller.
            isSingleLine = true
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                marginStart = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            }
        }
        // Added in this order so the bar sits at the start edge and the title follows it.
        addView(bar)
        addView(titleView)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }
}
