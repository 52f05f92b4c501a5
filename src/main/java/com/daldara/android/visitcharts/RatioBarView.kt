/*
 * Draws a horizontal bar split by a ratio: a gradient child fills the left fraction of the width
 * over a rounded background that onDraw paints, and a bold text label sits at each end. Setting
 * ratio stores the previous value and requests layout; onLayout then animates the gradient child's
 * right edge from the previous fraction to the new one and places both labels. onMeasure sizes the
 * bar so both labels fit with three margins.
 */
package com.daldara.android.visitcharts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.chart.DpConverter
import app.chart.GradientView
import kotlin.math.max
import kotlin.math.round

class RatioBarView : ViewGroup {

    val leftTextView = TextView(context)
    val rightTextView = TextView(context)
    /**
     * Gradient child whose right edge is moved to width times ratio during layout.
     */
    private val foregroundView = GradientView(context)

    /**
     * The same radius is used for the background and the foreground, so their rounded ends line
     * up.
     */
    private val cornerRadius = DpConverter.dp(6)

    /**
     * Gradient colors are stored only on the child view; this property just forwards to it.
     */
    var ratioGradientEndColor: Int
        get() = foregroundView.endColor
        set(value) {
            foregroundView.endColor = value
        }
    var ratioGradientStartColor: Int
        get() = foregroundView.startColor
        set(value) {
            foregroundView.startColor = value
        }
    /**
     * The setter invalidates because this color is read only in onDraw.
     */
    var ratioBackgroundColor: Int = Color.parseColor("#88E2E2E2")
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Start value for the next layout animation.
     */
    private var oldRatio: Float = 0.5f
    private var ratioAnimator: ValueAnimator? = null
    /**
     * Values outside 0 to 1 throw, so 1.2 fails while 0 and 1 pass. The setter requests layout
     * rather than invalidating, because the new width is applied in onLayout.
     */
    var ratio: Float = 0.5f
        set(value) {
            if (value < 0 || value > 1) {
                throw IllegalArgumentException("Ratio should belong to [0..1] range!")
            }

            oldRatio = field
            field = value
            requestLayout()
        }

    /**
     * Applied three times: before the left label, between the labels, and after the right label.
     */
    private val horizontalMargin = DpConverter.dp(12).toInt()

    private val ratioBackgroundPaint = Paint()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        leftTextView.apply {
            isSingleLine = true
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#226CA2"))
        }
        rightTextView.apply {
            isSingleLine = true
            textAlignment = TEXT_ALIGNMENT_VIEW_END
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#ABABAB"))
        }
        foregroundView.apply {
            cornerRadius = this@RatioBarView.cornerRadius
        }

        // The foreground is added first, so the labels draw on top of it.
        addView(foregroundView)
        addView(leftTextView)
        addView(rightTextView)

        // Setting a background, even a transparent one, lets this ViewGroup's onDraw run.
        setBackgroundColor(Color.TRANSPARENT)

        ratioBackgroundPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        ratioBackgroundPaint.color = ratioBackgroundColor
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, ratioBackgroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // UNSPECIFIED lets each single-line label report its full natural size.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        leftTextView.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        rightTextView.measure(childWidthMeasureSpec, childHeightMeasureSpec)

        // For example, with a 36 px margin and labels 100 and 60 px wide, the result is
        // 3*36+100+60 = 268 px. resolveSize then applies the parent's limit.
        val measuredWidth = 3 * horizontalMargin + leftTextView.measuredWidth + rightTextView.measuredWidth
        val measuredHeight = max(leftTextView.measuredHeight, rightTextView.measuredHeight)
        setMeasuredDimension(
            resolveSize(measuredWidth, widthMeasureSpec),
            resolveSize(measuredHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Animates the foreground width from the previous ratio to the current one, in place of
        // an animation still running
        ratioAnimator?.cancel()
        // Width is read on every frame, so with a width of 300 and a value of 0.25 the right edge
        // is 75.
        ratioAnimator = ValueAnimator.ofFloat(oldRatio, ratio).apply {
            addUpdateListener {
                foregroundView.layout(
                    0,
                    0,
                    round(width * (it.animatedValue as Float)).toInt(),
                    height
                )
            }
            start()
        }
        // Later layout passes animate from here, not from the ratio before this one.
        oldRatio = ratio

        // Both labels are centered vertically, and the right label is placed from this view's own
        // width r-l.
        val rightTextViewTop = (height - rightTextView.measuredHeight) / 2
        rightTextView.layout(
            r - l - horizontalMargin - rightTextView.measuredWidth,
            rightTextViewTop,
            r - l - horizontalMargin,
            rightTextViewTop + rightTextView.measuredHeight
        )

        val leftTextViewTop = (height - leftTextView.measuredHeight) / 2
        // The left label spans from the margin to one margin before the right label.
        leftTextView.layout(
            horizontalMargin,
            leftTextViewTop,
            rightTextView.left - horizontalMargin,
            leftTextViewTop + leftTextView.measuredHeight
        )
    }
}
