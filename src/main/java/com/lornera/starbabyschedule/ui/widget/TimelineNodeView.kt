/*
 * Draws one timeline entry as a row. The left column holds a dot over a fixed-length connector
 * line, and the right column holds a title over an optional description. Init builds every child
 * once and keeps the views bind changes in fields, and bind only sets text, visibility and the
 * content margin, so a reused instance can be rebound. The last entry hides its connector and
 * drops its bottom gap.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lornera.starbabyschedule.R

class TimelineNodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dotView: View
    private val lineView: View
    private val contentLayout: LinearLayout
    private val titleView: TextView
    private val descView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.TOP

        // Dot + vertical line column
        val dotColumn = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The column is exactly one dot wide, so the dot and the narrower line under it center
            // on the same axis.
            layoutParams = LayoutParams(
                resources.getDimensionPixelSize(R.dimen.timeline_dot_size),
                LayoutParams.WRAP_CONTENT,
            )
        }

        val dotSize = resources.getDimensionPixelSize(R.dimen.timeline_dot_size)
        dotView = View(context).apply {
            layoutParams = LayoutParams(dotSize, dotSize)
            background = ContextCompat.getDrawable(context, R.drawable.bg_timeline_dot)
        }
        dotColumn.addView(dotView)

        // The connector has a fixed spacing_xxl height instead of stretching to the row, so its
        // length does not depend on how tall the text beside it is.
        lineView = View(context).apply {
            val lineWidth = resources.getDimensionPixelSize(R.dimen.spacing_xs)
            val lineHeight = resources.getDimensionPixelSize(R.dimen.spacing_xxl)
            layoutParams = LayoutParams(lineWidth, lineHeight).apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.spacing_xs)
            }
            setBackgroundColor(ContextCompat.getColor(context, R.color.timeline_line))
        }
        dotColumn.addView(lineView)
        addView(dotColumn)

        // Content column
        contentLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            // Zero width with weight 1 gives the content column all the width left after the dot
            // column.
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1f,
            ).also {
                it.marginStart = resources.getDimensionPixelSize(R.dimen.spacing_md)
                it.bottomMargin = resources.getDimensionPixelSize(R.dimen.spacing_lg)
            }
        }

        titleView = TextView(context).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_SectionTitle)
        }
        contentLayout.addView(titleView)

        descView = TextView(context).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).also {
                it.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_xs)
            }
        }
        contentLayout.addView(descView)

        addView(contentLayout)
    }

    fun bind(title: CharSequence, desc: CharSequence, isLast: Boolean) {
        titleView.text = title
        descView.text = desc
        // A blank description, whether empty or only whitespace, becomes GONE, so no empty caption
        // or its top margin is left under the title.
        descView.isVisible = !desc.isBlank()
        // INVISIBLE rather than GONE keeps the line's space, so the last row's dot column is as
        // tall as the others.
        lineView.visibility = if (isLast) INVISIBLE else VISIBLE
        val params = contentLayout.layoutParams as LayoutParams
        params.bottomMargin =
            if (isLast) 0 else resources.getDimensionPixelSize(R.dimen.spacing_lg)
        // Assigning the params back makes the view request a new layout, which changing the margin
        // on the existing object alone would not do.
        contentLayout.layoutParams = params
    }
}
