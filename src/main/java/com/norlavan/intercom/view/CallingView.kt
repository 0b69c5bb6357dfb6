/*
 * Draws a pulsing "calling" indicator. While started, each onDraw paints four stroked circles
 * around the view centre that grow from zero and fade toward transparent as currentPercentage
 * climbs, then restart. startAnimation and endAnimation only flip started and request a redraw.
 * onDraw calls invalidate itself to keep frames coming, so the pace follows the display's frame
 * rate. preparePaint builds the four Paint objects once in every constructor, and onDraw rewrites
 * their alpha each frame.
 */
package com.norlavan.intercom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.norlavan.intercom.R
import com.norlavan.intercom.util.convertDpToPixel
import kotlin.math.roundToInt

class CallingView : View {
    private lateinit var circle1Paint: Paint
    private lateinit var circle2Paint: Paint
    private lateinit var circle3Paint: Paint
    private lateinit var circle4Paint: Paint

    /**
     * Progress goes up by 1 per drawn frame from 0 to 100, and is reset to 0 right after the frame
     * that draws 100, so one cycle spans 101 frames.
     */
    private var currentPercentage = 0.0
    private var maxPercentage = 100.0
    private var started = false

    constructor(context: Context) : super(context) {
        preparePaint(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        preparePaint(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        preparePaint(context)
    }

    override fun onDraw(canvas: Canvas) {
        if (started) {
            // Concentric rings grow and fade out as currentPercentage advances, then restart
            val circle1Max = 0.75
            val circle2Max = 0.50
            val circle3Max = 0.25

            val viewWidth = 0.5 * width
            val viewHeight = 0.5 * height

            // From here on, width is this local value: the shorter side of the view, so the rings
            // fit on both axes. For example, a 400x200 view gives width 200 and startWidth 100, so
            // the outer ring grows to radius 100 and the others to 75, 50 and 25.
            val width = when (viewWidth > viewHeight) {
                true -> height
                else -> width
            }
            val startWidth = 0.5 * width

            val circle1Radius = circle1Max * startWidth
            val circle2Radius = circle2Max * startWidth
            val circle3Radius = circle3Max * startWidth

            var circle1XCenter = viewWidth
            var circle1YCenter = viewHeight

            var circle2XCenter = circle1XCenter
            var circle2YCenter = circle1YCenter

            var circle3XCenter = circle1XCenter
            var circle3YCenter = circle1YCenter

            var circle4XCenter = circle1XCenter
            var circle4YCenter = circle1YCenter

            // The fade grows linearly with progress. At 50%, circle1 loses 75 of its starting 150
            // and is left at alpha 75, while circle4 loses 127.5 of 255, which rounds to alpha
            // 128.
            val circle1Alpha = (150 * currentPercentage) / maxPercentage
            val circle2Alpha = (170 * currentPercentage) / maxPercentage
            val circle3Alpha = (190 * currentPercentage) / maxPercentage
            val circle4Alpha = (255 * currentPercentage) / maxPercentage

            val circle1Current = (startWidth * currentPercentage) / maxPercentage
            val circle2Current = (circle1Radius * currentPercentage) / maxPercentage
            val circle3Current = (circle2Radius * currentPercentage) / maxPercentage
            val circle4Current = (circle3Radius * currentPercentage) / maxPercentage

            // The sizes and fades above were already computed from the old value, so this frame
            // draws at it. The reset comes only after a frame at 100, where every ring has alpha
            // 0.
            if(currentPercentage >= maxPercentage) {
                currentPercentage = 0.0
            } else {
                currentPercentage += 1
            }

            circle1Paint.alpha = (150 - circle1Alpha).roundToInt()
            circle2Paint.alpha = (170 - circle2Alpha).roundToInt()
            circle3Paint.alpha = (190 - circle3Alpha).roundToInt()
            circle4Paint.alpha = (255 - circle4Alpha).roundToInt()

            canvas.drawCircle(
                    circle1XCenter.toFloat(),
                    circle1YCenter.toFloat(),
                    circle1Current.toFloat(),
                    circle1Paint)

            canvas.drawCircle(
                    circle2XCenter.toFloat(),
                    circle2YCenter.toFloat(),
                    circle2Current.toFloat(),
                    circle2Paint)

            canvas.drawCircle(
                    circle3XCenter.toFloat(),
                    circle3YCenter.toFloat(),
                    circle3Current.toFloat(),
                    circle3Paint)

            canvas.drawCircle(
                    circle4XCenter.toFloat(),
                    circle4YCenter.toFloat(),
                    circle4Current.toFloat(),
                    circle4Paint)

            // This asks for the next frame. Because it sits inside the started check, the first
            // draw after endAnimation leaves the canvas empty and ends the loop.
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

    /**
     * Each ring gets its own Paint because onDraw gives each one a different alpha every frame; a
     * single shared Paint would draw every ring with the last alpha set.
     */
    private fun preparePaint(context: Context) {
        val width = context.convertDpToPixel(1.0f)

        circle1Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.loading)
            style = Paint.Style.STROKE
            strokeWidth = width
        }

        circle2Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.loading)
            style = Paint.Style.STROKE
            strokeWidth = width
        }

        circle3Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.loading)
            style = Paint.Style.STROKE
            strokeWidth = width
        }

        circle4Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.loading)
            style = Paint.Style.STROKE
            strokeWidth = width
        }
    }
}
