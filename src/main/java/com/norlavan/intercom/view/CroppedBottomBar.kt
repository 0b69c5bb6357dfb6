/*
 * Draws a filled bar whose top edge has a semicircular notch dipping down at the horizontal
 * centre, with a shadow cast upward from that edge. Each constructor first reads styled attributes
 * into fields with getAttributes, then preparePaint builds the Paint from those fields once.
 * Because of that order, changing the fields later does not reach the paint. onDraw rebuilds the
 * outline into the reused Path on every draw, using the current size.
 */
package com.norlavan.intercom.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.norlavan.intercom.R
import com.norlavan.intercom.util.convertDpToPixel

class CroppedBottomBar : View {
    private var croppedRadius: Float = 0.0f
    private var customBackground: Int = -1

    private lateinit var path: Path
    private lateinit var radiusRect: RectF
    private lateinit var croppedPaint: Paint
    private lateinit var backgroundPaint: Paint

    private var topPadding: Float = 3.0f
    private var shadowSize: Float = 1.0f
    private var shadowRadius: Float = 3.0f
    private var shadowColor: Int = -1

    constructor(context: Context) : super(context) {
        getAttributes(null)
        preparePaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        getAttributes(context.obtainStyledAttributes(attrs, R.styleable.CroppedBottomBar))
        preparePaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        getAttributes(context.obtainStyledAttributes(attrs, R.styleable.CroppedBottomBar))
        preparePaint()
    }

    /**
     * A null array, from the code-only constructor, takes every default.
     */
    fun getAttributes(attributes: TypedArray?) {
        croppedRadius = attributes?.getDimension(R.styleable.CroppedBottomBar_croppedRadius, 0.0f) ?: 0.0f
        customBackground = attributes?.getColor(R.styleable.CroppedBottomBar_customBackground, Color.WHITE) ?: Color.WHITE

        // The defaults are 3dp of top padding, a 2dp shadow blur radius and a 1dp shadow offset,
        // each passed through convertDpToPixel.
        val defaultTopPadding = context?.convertDpToPixel(3.0f) ?: 3.0f
        val defaultShadow = context?.convertDpToPixel(2.0f) ?: 2.0f
        val defaultSize = context?.convertDpToPixel(1.0f) ?: 1.0f
        val defaultColor = ContextCompat.getColor(context, R.color.shadow)

        topPadding = attributes?.getDimension(R.styleable.CroppedBottomBar_topPadding, defaultTopPadding) ?: defaultTopPadding
        shadowSize = attributes?.getDimension(R.styleable.CroppedBottomBar_shadowSize, defaultSize) ?: defaultSize
        shadowRadius = attributes?.getDimension(R.styleable.CroppedBottomBar_shadowRadius, defaultShadow) ?: defaultShadow
        shadowColor = attributes?.getColor(R.styleable.CroppedBottomBar_shadowColor, defaultColor) ?: defaultColor

        // With hardware acceleration, setShadowLayer draws shadows for shapes only from API 28 on,
        // so the software layer keeps the path's shadow visible on older devices.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The TypedArray must not be used after recycle. The code-only constructor passes null, so
        // there is nothing to recycle.
        attributes?.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val frameWidth = width.toFloat()
        val frameHeight = height.toFloat()
        // This uses integer division, so an odd width such as 361 puts the notch centre at 180.
        val notchCenterX = width.div(2)

        // Top edge with a semicircular notch cut out at the horizontal centre
        radiusRect.set(
                notchCenterX.toFloat() - croppedRadius,
                topPadding - croppedRadius,
                notchCenterX.toFloat() + croppedRadius,
                topPadding + croppedRadius)

        // Without this reset, each draw would add to the previous outline instead of replacing it.
        path.reset()
        path.moveTo(0.0f, topPadding)
        path.lineTo(notchCenterX.toFloat() - croppedRadius, topPadding)
        // Starting at 180° (the left point) with a negative sweep traces the lower half of the
        // circle, so the notch dips into the bar. For example, width 360, radius 30 and topPadding
        // 3 run from (150, 3) down through (180, 33) to (210, 3).
        path.arcTo(radiusRect, 180.0f, -180.0f)
        path.lineTo(frameWidth, topPadding)
        path.lineTo(frameWidth, frameHeight)
        path.lineTo(0.0f, frameHeight)
        path.close()

        canvas.drawPath(path, backgroundPaint)
    }

    fun preparePaint() {
        path = Path()
        radiusRect = RectF()
        croppedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.white)
            style = Paint.Style.FILL
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = customBackground
            style = Paint.Style.FILL
            // The negative dy moves the shadow upward, over the top edge and into the strip that
            // topPadding leaves empty.
            setShadowLayer(shadowRadius, 0f, -shadowSize, shadowColor)
        }
    }
}
