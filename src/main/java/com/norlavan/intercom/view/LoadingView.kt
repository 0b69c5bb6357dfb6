/*
 * Draws a pulsing loading indicator. While started, each onDraw paints two filled circles of the
 * same colour at the view centre; they grow and fade over a 101-frame cycle, then restart. It
 * follows the same scheme as CallingView's rings: progress goes up by one per drawn frame, and
 * onDraw calls invalidate to request the next frame until endAnimation clears started.
 */
package com.norlavan.intercom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.norlavan.intercom.R
import kotlin.math.roundToInt

class LoadingView : View {
    private lateinit var circle1Paint: Paint
    private lateinit var circle2Paint: Paint

    private var currentPercentage = 0.0
    private var maxPercentage = 100.0
    private var started = false

    constructor(context: Context) : super(context) {
        preparePaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        preparePaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        preparePaint()
    }

    override fun onDraw(canvas: Canvas) {
        if (started) {
            // Two filled circles grow and fade out as currentPercentage advances, then restart
            val circle2Max = 0.50

            val viewWidth = 0.5 * width
            val viewHeight = 0.5 * height

            // This local width hides View.width and holds the shorter side. For a 300x300 view,
            // startWidth is 75, so the outer circle grows to radius 75 and the inner one to 37.5.
            val width = when (viewWidth > viewHeight) {
                true -> height
                else -> width
            }
            val startWidth = 0.5 * width

            val circle2Radius = circle2Max * startWidth
            var circle1XCenter = viewWidth
            var circle2XCenter = circle1XCenter
            var circle1YCenter = viewHeight
            var circle2YCenter = circle1YCenter

            // At 40%, the outer circle has radius 30 and alpha 178.5 - 71.4, which rounds to 107;
            // the inner one has radius 15 and alpha 255 - 102 = 153. At 0%, the outer alpha of
            // 178.5 rounds to 179.
            val circle1Alpha = (178.5 * currentPercentage) / maxPercentage
            val circle2Alpha = (255 * currentPercentage) / maxPercentage
            val circle1Current = (startWidth * currentPercentage) / maxPercentage
            val circle2Current = (circle2Radius * currentPercentage) / maxPercentage

            if(currentPercentage >= maxPercentage) {
                currentPercentage = 0.0
            } else {
                currentPercentage += 1
            }

            circle1Paint.alpha = (178.5 - circle1Alpha).roundToInt()
            circle2Paint.alpha = 255 - circle2Alpha.roundToInt()

            canvas.drawCircle(
                    circle1XCenter.toFloat(),
                    circle1YCenter.toFloat(),
                    circle1Current.toFloat(),
                    circle1Paint)

            // Drawn second, the smaller and more opaque circle sits on top of the larger one.
            canvas.drawCircle(
                    circle2XCenter.toFloat(),
                    circle2YCenter.toFloat(),
                    circle2Current.toFloat(),
                    circle2Paint)

            invalidate()
        }
    }

    fun startAnimation() {
        started = true
        invalidate()
    }

    fun endAnimation() {
        started = false
        invalidate()
    }

    private fun preparePaint() {
        circle1Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.loading)
            style = Paint.Style.FILL
        }

        circle2Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.loading)
            style = Paint.Style.FILL
        }
    }
}
