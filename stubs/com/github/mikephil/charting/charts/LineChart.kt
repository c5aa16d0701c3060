// A small stand-in for MPAndroidChart's LineChart, which this build cannot obtain. It is a plain
// View that draws the given values as a polyline with a dot on each value and a label under each
// dot; it has only the one member the app calls, setData(values, labels), from Chart.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

/** 折线图：数值从左到右等距排列，纵向按最小值到最大值缩放 */
class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Chart(context, attrs) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DATA_COLOR
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DATA_COLOR }

    override fun drawValues(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, labelY: Float) {
        val min = values.min()
        // 全部相等时把范围撑开 1，折线画在底部而不除以 0
        val span = (values.max() - min).takeIf { it > 0f } ?: 1f
        val step = if (values.size > 1) (right - left) / (values.size - 1) else 0f
        val path = Path()
        values.forEachIndexed { index, value ->
            val x = if (values.size > 1) left + step * index else (left + right) / 2f
            val y = bottom - (value - min) / span * (bottom - top)
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
            canvas.drawCircle(x, y, 3f * density, dotPaint)
            labels.getOrNull(index)?.let { canvas.drawText(it, x, labelY, labelPaint) }
        }
        canvas.drawPath(path, linePaint)
    }
}
