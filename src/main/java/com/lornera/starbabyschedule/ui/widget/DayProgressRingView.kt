/*
 * Draws a ring for the day's progress. A full circle is drawn in the divider color, and an arc in
 * the brand color starts at twelve o'clock and runs clockwise in proportion to completed out of
 * total. Both setters clamp their values and call invalidate, so onDraw always sees a total of at
 * least 1.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lornera.starbabyschedule.R

/** 圆环：底环 + 填充弧，表示当日完成进度 */
class DayProgressRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private companion object {
        /** The default for [total]. */
        const val DEFAULT_TOTAL = 3
    }

    /**
     * The clamp uses the total at the moment of setting, so set total before completed when
     * changing both.
     */
    var completed: Int = 0
        set(value) {
            // The range is [0, total]; with total = 5, setting 4 stores 4.
            field = value.coerceIn(0, total)
            invalidate()
        }

    var total: Int = DEFAULT_TOTAL
        set(value) {
            // Values of 0 or below become 1, so the division in onDraw never divides by zero.
            field = value.coerceAtLeast(1)
            invalidate()
        }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val arcBounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Stroke width and colors are resolved on every draw rather than cached in the paints.
        val strokeWidth = resources.getDimension(R.dimen.spacing_sm)
        trackPaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        trackPaint.color = ContextCompat.getColor(context, R.color.divider)
        progressPaint.color = ContextCompat.getColor(context, R.color.brand_primary)

        // Insetting by half the stroke keeps the stroke inside the view, plus an extra spacing_xs
        // margin.
        val pad = strokeWidth / 2f + resources.getDimension(R.dimen.spacing_xs)
        arcBounds.set(pad, pad, width - pad, height - pad)
        canvas.drawArc(arcBounds, -90f, 360f, false, trackPaint)
        // For example, completed 2 with total 3 gives a sweep of 240 degrees.
        val sweep = (completed.toFloat() / total) * 360f
        // When completed is 0, only the track is drawn.
        if (sweep > 0f) {
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint)
        }
    }
}
