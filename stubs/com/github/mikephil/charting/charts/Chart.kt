// The shared base of the LineChart and BarChart stand-ins (MPAndroidChart cannot be obtained by
// this build): it holds the values and their labels, and lays out the plot area above one row of
// x-axis labels. It has only what the two stand-ins use.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** 图表基类：保存数据与横轴文字，算出绘图区，具体画法交给子类 */
abstract class Chart(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    protected var values: List<Float> = emptyList()
        private set
    protected var labels: List<String> = emptyList()
        private set
    protected val density = resources.displayMetrics.density
    private val axisPaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = density
    }
    protected val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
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
        drawValues(canvas, left, top, right, bottom, labelY)
    }

    /** 在 [left]..[right] × [top]..[bottom] 内画数值，横轴文字画在 [labelY] 一行 */
    protected abstract fun drawValues(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, labelY: Float)

    protected companion object {
        /** MPAndroidChart 数据组的默认浅蓝 */
        val DATA_COLOR = Color.rgb(140, 234, 255)
    }
}
