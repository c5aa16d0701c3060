/*
 * Draws a rounded track and fills it with one equal-width TextView per label, and each view's
 * state list shows a highlight pill when it is selected. setup builds the views; clicks and
 * selectSegment move selectedIndex; applySelection then pushes that index into every view's
 * selected state.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.lornera.starbabyschedule.R

/**
 * 分段选择器：一行等宽分段，选中段以品牌色胶囊高亮。
 *
 * 只有用户点击另一段时才回调 [setOnSegmentSelected] 注册的监听；[setup]、[selectSegment]
 * 与注册监听本身都不回调。
 */
class SegmentedControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Holds the segments in label order, so a list index equals the index reported to the
     * listener.
     */
    private val segments = mutableListOf<TextView>()
    private var selectedIndex = 0
    private var listener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_xxs)
        // The inset keeps each segment's pill inside the rounded edge of the track.
        setPadding(pad, pad, pad, pad)
        background = pill(ContextCompat.getColor(context, R.color.field_bg))
    }

    /** 按 [labels] 重建各段，选中回到第 0 段 */
    fun setup(labels: List<String>) {
        removeAllViews()
        segments.clear()
        labels.forEachIndexed { index, label ->
            val segment = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                isSingleLine = true
                TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Label)
                setTextColor(
                    ContextCompat.getColorStateList(context, R.color.segmented_button_text),
                )
                val vPad = resources.getDimensionPixelSize(R.dimen.spacing_xs)
                setPadding(0, vPad, 0, vPad)
                background = StateListDrawable().apply {
                    addState(
                        intArrayOf(android.R.attr.state_selected),
                        pill(ContextCompat.getColor(context, R.color.segmented_button_bg)),
                    )
                    // The empty state set matches any state, so an unselected segment has no
                    // background and the track shows through.
                    addState(intArrayOf(), null)
                }
                // Zero width with weight 1 splits the width evenly: three labels each get a third,
                // whatever the length of their text.
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener {
                    // 点当前已选中的段不算切换
                    if (index != selectedIndex) {
                        selectSegment(index)
                        listener?.invoke(index)
                    }
                }
            }
            segments.add(segment)
            addView(segment)
        }
        selectedIndex = 0
        applySelection(animate = false)
    }

    /** 选中第 [index] 段（越界时取最近的段），[animate] 为 true 时高亮淡入淡出；不回调监听 */
    fun selectSegment(index: Int, animate: Boolean = true) {
        // With no segments, coerceIn(0, -1) would get an empty range and throw, so nothing happens
        // until setup has run with labels. With three segments, 5 becomes 2 and -1 becomes 0.
        if (segments.isEmpty()) return
        selectedIndex = index.coerceIn(0, segments.lastIndex)
        applySelection(animate)
    }

    fun setOnSegmentSelected(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun applySelection(animate: Boolean) {
        val fadeMs = if (animate) FADE_MS else 0
        // Every background here is the StateListDrawable that setup built, which the cast below
        // relies on.
        segments.forEachIndexed { i, segment ->
            (segment.background as StateListDrawable).apply {
                setEnterFadeDuration(fadeMs)
                setExitFadeDuration(fadeMs)
            }
            // After this loop only the segment at selectedIndex is selected, and its drawable
            // switches to the pill.
            segment.isSelected = i == selectedIndex
            // 不带动画时结束仍在进行的淡入淡出，否则时长为 0 的淡变在下一帧除以零
            if (!animate) segment.background.jumpToCurrentState()
        }
    }

    private fun pill(color: Int) = GradientDrawable().apply {
        cornerRadius = resources.getDimension(R.dimen.radius_pill)
        setColor(color)
    }

    private companion object {
        /** 高亮切换的淡入淡出时长（毫秒） */
        const val FADE_MS = 150
    }
}
