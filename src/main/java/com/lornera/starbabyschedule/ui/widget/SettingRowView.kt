/*
 * Builds one row in code from four children: icon, text column, switch and chevron. The bind
 * methods set the text and choose which children show. Icon and switch start hidden and the
 * chevron starts visible, so a row bound with bind or bindWithIcon shows an arrow until hideArrow
 * is called. bindSwitch is the only bind method that hides it.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.lornera.starbabyschedule.R

/**
 * 设置行：可选图标 + 标题 / 副标题 + 开关或右箭头。
 *
 * 每个 bind 方法都会重设图标、副标题与开关的显隐，行被复用时不会残留上一次的状态；
 * 箭头的显隐只由 [showArrow] / [hideArrow] 决定。行本身的点击由调用方设置。
 */
class SettingRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val iconView: ImageView
    private val titleView: TextView
    private val descView: TextView
    private val switchView: SwitchCompat
    private val arrowView: ImageView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Sets a floor, so a title-only row is still at least row_min_height tall; rows with a
        // subtitle can grow past it.
        minimumHeight = resources.getDimensionPixelSize(R.dimen.row_min_height)
        val pad = resources.getDimensionPixelSize(R.dimen.page_padding)
        val gap = resources.getDimensionPixelSize(R.dimen.spacing_md)
        setPadding(pad, 0, pad, 0)
        // Holds the resolved attribute; resourceId is read only after resolveAttribute reports
        // success.
        val value = TypedValue()
        // 主题能解析出点击水波纹时才设置背景
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            // ContextCompat loads the theme's ripple drawable by its resource id.
            background = ContextCompat.getDrawable(context, value.resourceId)
        }

        val iconSize = resources.getDimensionPixelSize(R.dimen.tab_icon_size)
        iconView = ImageView(context).apply {
            // Children get fixed ids so callers can reach them through findViewById.
            id = R.id.iv_icon
            layoutParams = LayoutParams(iconSize, iconSize).apply { marginEnd = gap }
        }
        // 文字列占满图标与开关 / 箭头之间的宽度
        val textColumn = LinearLayout(context).apply {
            orientation = VERTICAL
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            val vPad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            setPadding(0, vPad, 0, vPad)
        }
        titleView = TextView(context).apply {
            id = R.id.tv_title
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Body)
        }
        descView = TextView(context).apply {
            id = R.id.tv_desc
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_BabySchedule_Caption)
        }
        textColumn.addView(titleView)
        textColumn.addView(descView)
        // The switch sits between the text and the chevron; it has no id and is reached only
        // through the bind methods.
        switchView = SwitchCompat(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                marginStart = gap
            }
        }
        arrowView = ImageView(context).apply {
            id = R.id.iv_arrow
            layoutParams = LayoutParams(iconSize, iconSize).apply { marginStart = gap }
            setImageResource(R.drawable.ic_chevron_right)
        }
        addView(iconView)
        addView(textColumn)
        addView(switchView)
        addView(arrowView)
        // The chevron is left visible here, so a new row starts out showing an arrow.
        iconView.isVisible = false
        switchView.isVisible = false
    }

    /** 带着色图标的行；副标题为 null 或空白时隐藏 */
    fun bindWithIcon(
        @DrawableRes iconRes: Int,
        @ColorRes tintColorRes: Int,
        title: CharSequence,
        subtitle: CharSequence?,
    ) {
        iconView.setImageResource(iconRes)
        // The tint is applied as a color filter, recoloring the drawable with tintColorRes.
        iconView.setColorFilter(ContextCompat.getColor(context, tintColorRes))
        iconView.isVisible = true
        bindText(title, subtitle)
        hideSwitch()
    }

    /** 无图标的文字行 */
    fun bind(title: CharSequence, desc: CharSequence? = null) {
        iconView.isVisible = false
        bindText(title, desc)
        hideSwitch()
    }

    /**
     * 开关行：先设好 [checked] 再挂监听，绑定本身不会回调 [onChanged]；之后只有用户拨动开关才回调。
     * 开关行不显示箭头。
     */
    fun bindSwitch(
        title: CharSequence,
        desc: CharSequence?,
        checked: Boolean,
        onChanged: (Boolean) -> Unit,
    ) {
        iconView.isVisible = false
        bindText(title, desc)
        // Detaching first keeps the old listener, which may come from an earlier use of this row,
        // from firing when isChecked changes below.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = checked
        switchView.isVisible = true
        switchView.setOnCheckedChangeListener { _, isChecked -> onChanged(isChecked) }
        hideArrow()
    }

    fun showArrow() {
        arrowView.isVisible = true
    }

    fun hideArrow() {
        arrowView.isVisible = false
    }

    private fun bindText(title: CharSequence, desc: CharSequence?) {
        titleView.text = title
        // desc may be null; the text view then shows nothing, and the null-or-blank check below
        // hides it.
        descView.text = desc
        descView.isVisible = !desc.isNullOrBlank()
    }

    private fun hideSwitch() {
        // 先摘掉监听，复用的行不会把旧回调带到新内容上
        switchView.setOnCheckedChangeListener(null)
        switchView.isVisible = false
    }
}
