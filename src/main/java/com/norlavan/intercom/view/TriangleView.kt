/*
 * Fills the lower-right half of the view with a right triangle whose corners are the view's
 * bottom-left, bottom-right and top-right corners, in the colour read from the customBackground
 * attribute. The constructors read that attribute before preparePaint builds the Paint from it.
 * onDraw rebuilds the path from the current size on every draw.
 */
package com.norlavan.intercom.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.norlavan.intercom.R

class TriangleView : View {
    private var customBackground: Int = -1

    private lateinit var path: Path
    private lateinit var backgroundPaint: Paint

    constructor(context: Context) : super(context) {
        getAttributes(null)
        preparePaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        getAttributes(context.obtainStyledAttributes(attrs, R.styleable.TriangleView))
        preparePaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        getAttributes(context.obtainStyledAttributes(attrs, R.styleable.TriangleView))
        preparePaint()
    }

    /**
     * R.styleable.TriangleView_customBackground is the fill colour, defaulting to white. This must
     * run before preparePaint, which reads customBackground once.
     */
    fun getAttributes(attributes: TypedArray?) {
        customBackground = attributes?.getColor(R.styleable.TriangleView_customBackground, Color.WHITE) ?: Color.WHITE
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        attributes?.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val frameWidth = width.toFloat()
        val frameHeight = height.toFloat()

        // The reset drops the previous outline, so a resized view does not keep old triangles in
        // the path.
        path.reset()
        path.moveTo(0f, frameHeight)
        path.lineTo(frameWidth, frameHeight)
        path.lineTo(frameWidth, 0f)
        // Closing the path adds the diagonal from the top-right corner back to the bottom-left.
        path.close()

        canvas.drawPath(path, backgroundPaint)
    }

    fun preparePaint() {
        path = Path()
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = customBackground
            style = Paint.Style.FILL
        }
    }
}
