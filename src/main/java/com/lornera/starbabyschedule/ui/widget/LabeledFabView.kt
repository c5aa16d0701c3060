package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.lornera.starbabyschedule.R

/** 带文字的悬浮按钮：品牌色胶囊内放图标 + 文字，整体可点 */
class LabeledFabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val iconView: ImageView
    private val labelView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = resources.getDimensionPixelSize(R.dimen.fab_size)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_lg)
        setPadding(pad, 0, pad, 0)
        background = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.radius_pill)
            setColor(ContextCompat.getColor(context, R.color.brand_primary))
        }
        elevation = resources.getDimension(R.dimen.spacing_xs)
        isClickable = true
        isFocusable = true

        val onBrand = ContextCompat.getColor(context, R.color.text_inverse)
        val iconSize = resources.getDimensionPixelSize(R.dimen.tab_icon_size)
        iconView = ImageView(context).apply {
            layoutParams = LayoutParams(iconSize, iconSize)
            setColorFilter(onBrand)
        }
        labelView = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Button)
            setTextColor(onBrand)
            isSingleLine = true
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                marginStart = resources.getDimensionPixelSize(R.dimen.spacing_xs)
            }
        }
        addView(iconView)
        addView(labelView)
    }

    fun setLabel(label: CharSequence) {
        labelView.text = label
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        iconView.setImageResource(iconRes)
    }

    fun setOnFabClick(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
