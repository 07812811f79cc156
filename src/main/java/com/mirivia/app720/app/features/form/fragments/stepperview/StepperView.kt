/*
 * Custom view drawing a row of evenly spaced dots joined by a line, filling the dots up to
 * currentStep with the active colour. Setting count, colours or step invalidates the view so
 * onDraw repaints. Height defaults to 24dp.
 */
package com.mirivia.app720.app.features.form.fragments.stepperview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The form's page indicator: one dot per page joined by a line, the pages up to the current one
 * in the active colour, the others in the inactive colour with an active outline.
 */
class StepperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var count: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var currentStep: Int = 0
        private set

    private var activeColor = 0xFF000000.toInt()
    private var inactiveColor = 0xFFFFFFFF.toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setColors(active: Int, inactive: Int) {
        activeColor = active
        inactiveColor = inactive
        invalidate()
    }

    fun setCurrentStep(step: Int) {
        currentStep = step
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 24dp in pixels; resolveSize lets an exact or smaller parent limit win over it.
        val height = (24 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val radius = height / 4f
        val stroke = radius / 3f
        // Example: width 300, height 48 and count 4 give radius 12, stroke 4 and step (300-24-8)/3
        // ≈ 89.3. The centres are then 16, 105.3, 194.7 and 284, so the outer dots stay inside the
        // view.
        val step = if (count > 1) (width - 2 * radius - 2 * stroke) / (count - 1) else 0f
        val cy = height / 2f
        // A single dot is centred horizontally.
        fun cx(i: Int) = if (count > 1) radius + stroke + i * step else width / 2f
        paint.strokeWidth = stroke
        paint.color = activeColor
        if (count > 1) canvas.drawLine(cx(0), cy, cx(count - 1), cy, paint)
        for (i in 0 until count) {
            paint.style = Paint.Style.FILL
            // Uses <=, so step 0 fills the first dot, and a step at or past count fills them all.
            paint.color = if (i <= currentStep) activeColor else inactiveColor
            canvas.drawCircle(cx(i), cy, radius, paint)
            paint.style = Paint.Style.STROKE
            paint.color = activeColor
            canvas.drawCircle(cx(i), cy, radius, paint)
        }
    }
}
