// A small stand-in for MPAndroidChart's BarChart, which this build cannot obtain. It is a plain
// View that draws one bar per given value from a zero baseline with a label under each bar; it has
// only the one member the app calls, setData(values, labels).
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** 柱状图：每个数值占等宽一格，柱高按最大值缩放，负值与 0 不画柱 */
class BarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var values: List<Float> = emptyList()
    private var labels: List<String> = emptyList()
    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = BAR_COLOR }
    private val axisPaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = density
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 10f * density
    }

    /** @param labels 与 [values] 一一对应的横轴文字，缺的位置不画 */
    fun setData(values: List<Float>, labels: List<String>) {
        this.values = values
        this.labels = labels
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (values.isEmpty()) return
        val margin = 8f * density
        val left = paddingLeft + margin
        val right = width - paddingRight - margin
        val top = paddingTop + margin
        // 底部留出一行横轴文字
        val labelY = height - paddingBottom - margin
        val bottom = labelY - labelPaint.textSize - margin
        canvas.drawLine(left, bottom, right, bottom, axisPaint)

        val max = values.max().takeIf { it > 0f } ?: 1f
        val slot = (right - left) / values.size
        values.forEachIndexed { index, value ->
            val center = left + slot * (index + 0.5f)
            if (value > 0f) {
                val barTop = bottom - value / max * (bottom - top)
                val half = slot * 0.3f
                canvas.drawRect(center - half, barTop, center + half, bottom, barPaint)
            }
            labels.getOrNull(index)?.let { canvas.drawText(it, center, labelY, labelPaint) }
        }
    }

    private companion object {
        /** MPAndroidChart 数据组的默认浅蓝 */
        val BAR_COLOR = Color.rgb(140, 234, 255)
    }
}
