// A small stand-in for MPAndroidChart's BarChart, which this build cannot obtain. It is a plain
// View that draws one bar per given value from a zero baseline with a label under each bar; it has
// only the one member the app calls, setData(values, labels), from Chart.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

/** 柱状图：每个数值占等宽一格，柱高按最大值缩放，负值与 0 不画柱 */
class BarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Chart(context, attrs) {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DATA_COLOR }

    override fun drawValues(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, labelY: Float) {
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
}
