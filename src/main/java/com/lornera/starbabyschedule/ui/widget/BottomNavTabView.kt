/*
 * A tab item built entirely in code: an icon above a single-line label, centered, with the theme's
 * selectable background when that attribute resolves. bind stores an outline icon, an optional
 * filled icon and the label. bind and the overridden setSelected both restyle through applyState.
 * applyState chooses the icon for the current selection and tints the icon and the label with the
 * selected or unselected color. Selection can be set before or after bind, because each call
 * reapplies the whole state.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.lornera.starbabyschedule.R

/** 底部 Tab：图标 + 文字，选中与未选中分别着色 */
class BottomNavTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val iconView: ImageView
    private val textView: TextView
    /**
     * 0 means no icon yet; applyState then leaves the ImageView's image unchanged and only tints
     * it.
     */
    private var outlineIconRes: Int = 0
    private var filledIconRes: Int = 0

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        val value = TypedValue()
        // If the attribute does not resolve, no background is set and the tab shows no press
        // feedback.
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            background = ContextCompat.getDrawable(context, value.resourceId)
        }

        val iconSize = resources.getDimensionPixelSize(R.dimen.tab_icon_size)
        val iconGap = resources.getDimensionPixelSize(R.dimen.tab_icon_gap)
        val verticalPad = resources.getDimensionPixelSize(R.dimen.tab_vertical_padding)

        iconView = ImageView(context).apply {
            layoutParams = LayoutParams(iconSize, iconSize)
        }
        textView = TextView(context).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_TabLabel)
            includeFontPadding = false
            isSingleLine = true
        }
        setPadding(0, verticalPad, 0, verticalPad)
        addView(iconView)
        addView(
            textView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = iconGap
            },
        )
    }

    /** @param filledIconRes 选中态填充图标；为 0 时选中也用线框图标，靠颜色区分 */
    fun bind(@DrawableRes outlineIconRes: Int, @DrawableRes filledIconRes: Int, label: CharSequence) {
        this.outlineIconRes = outlineIconRes
        this.filledIconRes = filledIconRes
        textView.text = label
        applyState()
    }

    /**
     * Overriding this lets plain setSelected calls from a container restyle the tab without a
     * separate refresh call.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applyState()
    }

    private fun applyState() {
        val selected = isSelected
        val color = ContextCompat.getColor(
            context,
            if (selected) R.color.tab_selected else R.color.tab_unselected,
        )
        // With filledIconRes 0 a selected tab keeps its outline icon, e.g. outline A with filled 0
        // shows A in the selected color.
        val iconRes = when {
            selected && filledIconRes != 0 -> filledIconRes
            else -> outlineIconRes
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes)
        }
        // The icon is tinted with the same color as the label, so one outline drawable serves both
        // states.
        iconView.setColorFilter(color)
        textView.setTextColor(color)
    }
}
