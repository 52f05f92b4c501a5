/*
 * Draws a horizontal segmented picker: a rounded grey background inset from the view edges, a
 * white shadowed rectangle behind the selected segment, and one centred, ellipsized label per
 * segment with thin separators between them. onSizeChanged fixes backgroundBounds and the
 * selection rectangle, and onDraw paints background, selection and labels in that order. A
 * touch-down is mapped to a segment index, the selection slides there, and the delegate is told.
 * updateSelection either snaps selectionBounds or animates its left edge from the bounds of the
 * last drawn selectionPath, so the slide starts wherever the rectangle was last painted.
 */
package com.daldara.android.visitcontrols

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.dimen.UnitConverter
import java.lang.ref.WeakReference
import kotlin.math.round

/**
 * Component allowing the selection of one item among the presented values. Since it has a smooth
 * design, it could be used directly in any composed page. Here is an example of use:
 * ```
 * SegmentedControl(context).also {
 *   it.items = arrayOf("Part A", "Part B", "Part C")
 *   it.selectedIndex = 1
 *   it.textSize = 14
 * }
 * ```
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class SegmentedControl : View {

    /**
     * Called only from onTouchEvent, so changes made through selectedIndex or setSelectedIndex in
     * code never reach it.
     */
    interface Delegate {
        fun onSelectionChanged(control: SegmentedControl)
    }

    /**
     * Only a weak reference is held, so the control does not keep its delegate alive; the caller
     * must hold it elsewhere or callbacks stop once it is collected.
     */
    private var delegateRef: WeakReference<Delegate>? = null
    var delegate: Delegate?
        get() = delegateRef?.get()
        set(value) {
            delegateRef = if (value != null) WeakReference(value) else null
        }

    //region Attributes and Constants
    private val cornerRadius = UnitConverter.dp(4)
    /**
     * Gap between the view edges and the drawn background on all four sides; onMeasure adds it
     * twice to the default height.
     */
    private val backgroundInset = UnitConverter.dp(6)
    /**
     * Raw pixels, not dp; for every index above 0 it is added to the selection's left edge and
     * taken from its width, so the white rectangle does not cover the separator line.
     */
    private val separatorWidth = 1f
    /**
     * Padding on each side of a label inside its segment, so label width is segment width minus
     * twice this.
     */
    private val textPadding = UnitConverter.dp(8).toInt()
    private val animationDuration = 300L

    /**
     * The typeface used for labels rendering, such as you can change it.
     */
    var typeface: Typeface = Typeface.DEFAULT_BOLD

    /**
     * The text size, expressed in scale-independant pixels.
     */
    var textSize = 15

    /**
     * An array of strings which will be drawn. Setting this property will draw the view again
     * and possibly alter the selected index if necessary.
     */
    var items = arrayOf<String>()
        set(value) {
            // If the new array is shorter, the index is pulled back to the last item, e.g. 3 with
            // two items becomes 1; an empty array gives -1, which draws no selection.
            field = value
            val valueCount = value.count()
            if (_selectedIndex >= valueCount) {
                _selectedIndex = valueCount - 1
            }
            updateSelection()
        }

    // Raw selected index, written without redrawing the selection
    private var _selectedIndex = -1

    /**
     * The index of the selected index. Setting this property will draw the view again and select
     * immediately the new selected item.
     */
    var selectedIndex: Int
        get() = _selectedIndex
        set(value) {
            // The property setter never animates; use setSelectedIndex(index, true) to slide.
            setSelectedIndex(value, false)
        }

    /**
     * The color applied to texts which are not selected.
     */
    var textColorNormal = Color.parseColor("#A33C424A")
        set(value) {
            field = value
            // Colors are read in drawSegmentedTexts, so only a redraw is needed.
            invalidate()
        }

    /**
     * The color applied to the selected text.
     */
    var textColorSelected = Color.parseColor("#226CA2")
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Filled from selectionPath at the start of a slide and emptied on instant changes.
     */
    private val oldSelectionBounds = RectF()
    /**
     * A var because each update and animation frame replaces it with a new RectF instead of
     * mutating it.
     */
    private var selectionBounds = RectF()
    private val backgroundBounds = RectF()
    private val backgroundPaint = Paint()
    private val textPaint = TextPaint()
    private val separatorPaint = Paint()
    private val selectionPaint = Paint()
    private val selectionPath = Path()
    /**
     * Kept so the next selection change can cancel a slide still running.
     */
    private var selectionAnimator: ValueAnimator? = null
    //endregion

    //region Init
    constructor(context: Context) : super(context) {
        setBackgroundColor(Color.TRANSPARENT)
        // Makes sure onDraw runs for this view.
        setWillNotDraw(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipToOutline = false
        }

        //BACKGROUND Setup
        backgroundPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#E8E8E8")
            style = Paint.Style.FILL
        }

        //TEXTS Setup
        textPaint.apply {
            isAntiAlias = true
        }

        //SEPARATORS Setup
        separatorPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#40707070")
            style = Paint.Style.STROKE
            strokeWidth = separatorWidth
        }

        //SELECTION Setup
        selectionPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
            // Shadow blurred by 6dp with no offset, so it spreads evenly round the selection into
            // the inset margin.
            setShadowLayer(UnitConverter.dp(6), 0f, 0f, Color.argb(32, 0, 0, 0))
        }

        // Shadow layers on shapes need the software rendering pipeline on many API levels, so this
        // view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, selectionPaint)
    }

    /**
     * Inflation constructor; it repeats the setup of the other constructor, so any change must be
     * made in both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBackgroundColor(Color.TRANSPARENT)
        setWillNotDraw(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipToOutline = false
        }

        //BACKGROUND Setup
        backgroundPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#E8E8E8")
            style = Paint.Style.FILL
        }

        //TEXTS Setup
        textPaint.apply {
            isAntiAlias = true
        }

        //SEPARATORS Setup
        separatorPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#40707070")
            style = Paint.Style.STROKE
            strokeWidth = separatorWidth
        }

        //SELECTION Setup
        selectionPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
            setShadowLayer(UnitConverter.dp(6), 0f, 0f, Color.argb(32, 0, 0, 0))
        }

        setLayerType(LAYER_TYPE_SOFTWARE, selectionPaint)
    }
    //endregion

    //region Drawing
    private fun drawBackground(canvas: Canvas) {
        canvas.drawRoundRect(backgroundBounds, cornerRadius, cornerRadius, backgroundPaint)
    }

    /**
     * Walks an origin along the background: it starts at left + padding, after each label it
     * advances width + padding to the segment boundary where a separator goes, then padding again.
     * With left 6, padding 8 and label width 84: label 0 at 14, separator at 106, label 1 at 114.
     */
    private fun drawSegmentedTexts(canvas: Canvas, textWidth: Int) {
        val itemsCount = items.count()
        if (itemsCount < 1) {
            return
        }
        var origin = backgroundBounds.left + textPadding
        textPaint.apply {
            typeface = this@SegmentedControl.typeface
            // Converted from sp on every draw, so the current textSize and typeface are used at
            // each redraw.
            textSize = UnitConverter.sp(this@SegmentedControl.textSize)
        }
        items.forEachIndexed { idx, item ->
            canvas.save()
            // During a slide the new label is already coloured as selected, since the colour
            // follows selectedIndex, not the moving rectangle.
            textPaint.color = if (idx == selectedIndex) textColorSelected else textColorNormal
            val ellipsizedItem = TextUtils.ellipsize(item, textPaint, textWidth.toFloat(), TextUtils.TruncateAt.END)
            // The layout constructor covers API 22 and below; StaticLayout.Builder exists from API
            // 23.
            val staticLayout = if (Build.VERSION.SDK_INT in 1..Build.VERSION_CODES.LOLLIPOP_MR1) {
                StaticLayout(ellipsizedItem, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
            }
            else {
                StaticLayout.Builder.obtain(ellipsizedItem, 0, ellipsizedItem.length, textPaint, textWidth)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .build()
            }
            // Centres the layout vertically and rounds to a whole pixel; top 6, height 48 and
            // layout height 20 give 6 + 14 = 20.
            val topOrigin = (backgroundBounds.top + ((backgroundBounds.height() - staticLayout.height) / 2.0f)).toDouble()
            canvas.translate(origin, round(topOrigin).toFloat())
            staticLayout.draw(canvas)
            canvas.restore()
            origin += textWidth + textPadding
            // Separators go only between segments, never after the last one.
            if (itemsCount != 1 && idx < itemsCount - 1) {
                drawSeparator(canvas, origin)
            }
            origin += textPadding
        }
    }

    private fun drawSeparator(canvas: Canvas, at: Float) {
        canvas.drawLine(at, backgroundBounds.top, at, backgroundBounds.bottom, separatorPaint)
    }

    private fun drawSelection(canvas: Canvas) {
        // An index of -1 or beyond the items draws no selection.
        if (selectedIndex >= 0 && selectedIndex < items.count()) {
            selectionPath.reset()
            selectionPath.addRoundRect(selectionBounds, cornerRadii(), Path.Direction.CW)
            canvas.drawPath(selectionPath, selectionPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Order matters: the white selection covers the background, and the labels are painted
        // last so they stay visible on top.
        drawBackground(canvas)
        drawSelection(canvas)
        val segmentWidth = calculateSegmentWidth()
        // Clamped to 1 so the layouts always get a positive width when segments are narrower than
        // their padding.
        drawSegmentedTexts(canvas, Math.max(1, segmentWidth - textPadding * 2))
    }
    //endregion

    //region Layout
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Defaults are a 48dp bar plus the inset top and bottom and a 100dp width; UNSPECIFIED
        // keeps them and AT_MOST only shrinks them.
        var measuredHeight = (UnitConverter.dp(48) + backgroundInset * 2).toInt()
        var measuredWidth = UnitConverter.dp(100).toInt()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (widthMode) {
            MeasureSpec.AT_MOST -> measuredWidth = Math.min(measuredWidth, widthSize)
            MeasureSpec.EXACTLY -> measuredWidth = widthSize
        }
        when (heightMode) {
            MeasureSpec.AT_MOST -> measuredHeight = Math.min(measuredHeight, heightSize)
            MeasureSpec.EXACTLY -> measuredHeight = heightSize
        }

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        //Ensure the vertical correspondence
        backgroundBounds.apply {
            left = backgroundInset
            top = backgroundInset
            // Max keeps right and bottom from falling below left and top when the view is smaller
            // than twice the inset, so widths never go negative.
            right = Math.max(backgroundInset, w - backgroundInset)
            bottom = Math.max(backgroundInset, h - backgroundInset)
        }

        //Calculating the selection background
        val segmentWidth = calculateSegmentWidth()
        // The segment width depends on the view width, so the selection is recomputed at every
        // size change.
        val abscissa = calculateSelectionAbscissa(segmentWidth)
        selectionBounds = makeSelectionBounds(abscissa, segmentWidth)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // The selection changes on press, not on release.
            if (it.action == MotionEvent.ACTION_DOWN) {
                val segmentWidth = calculateSegmentWidth()
                // Truncates toward zero: with left 6 and segments 100, x = 150 gives 1, and x = 2
                // gives -0.04, so 0; a touch past the last segment gives an index equal to the
                // count and is rejected below.
                val index = ((it.x - backgroundBounds.left) / segmentWidth).toInt()
                // Tapping the current segment changes nothing and sends no callback.
                if (index in items.indices && index != selectedIndex) {
                    setSelectedIndex(index, true)
                    delegate?.onSelectionChanged(this)
                }
            }
        }

        // Only ACTION_DOWN is used, so the rest of the gesture matters only to the base View.
        return super.onTouchEvent(event)
    }
    //endregion

    //region Selection
    private fun calculateSegmentWidth(): Int {
        // Divides by at least 1, so with no items one segment spans the whole background; the
        // result is rounded, e.g. 301 / 3 = 100.33 becomes 100.
        val segmentWidth = backgroundBounds.width() / Math.max(items.count(), 1)
        return round(segmentWidth).toInt()
    }

    private fun calculateSelectionAbscissa(segmentWidth: Int): Float {
        // With left 6, segment 100 and index 2 this gives 206, plus the separator width, 207.
        var abscissa = backgroundBounds.left + (selectedIndex * segmentWidth).toFloat()
        if (selectedIndex > 0) {
            abscissa += separatorWidth
        }
        return abscissa
    }

    /**
     * newIndex is not clamped; an out-of-range value simply leaves no selection drawn.
     */
    fun setSelectedIndex(newIndex: Int, animated: Boolean = false) {
        _selectedIndex = newIndex
        updateSelection(animated)
    }

    private fun updateSelection(animated: Boolean = false) {
        // A running slide would go on overwriting the bounds of the new selection.
        selectionAnimator?.cancel()
        if (animated) {
            // Reads where the rectangle was last drawn, which is where the slide begins.
            selectionPath.computeBounds(oldSelectionBounds, false)
            val segmentWidth = calculateSegmentWidth()
            val bounds = makeSelectionBounds(calculateSelectionAbscissa(segmentWidth), segmentWidth)
            // Only the left edge is animated; width and corners follow the new index on every
            // frame, using the segment width taken at the start.
            val animator = ValueAnimator.ofFloat(oldSelectionBounds.left, bounds.left).apply {
                duration = animationDuration
                interpolator = AccelerateDecelerateInterpolator()
            }
            animator.addUpdateListener {
                val value = animator.animatedValue as Float
                selectionBounds = makeSelectionBounds(value, segmentWidth)
                invalidate()
            }
            animator.start()
            selectionAnimator = animator
        }
        else {
            // Clears a stale start position left by an earlier slide.
            oldSelectionBounds.setEmpty()
            val segmentWidth = calculateSegmentWidth()
            val abscissa = calculateSelectionAbscissa(segmentWidth)
            selectionBounds = makeSelectionBounds(abscissa, segmentWidth)
            invalidate()
        }
    }

    private fun makeSelectionBounds(abscissa: Float, segmentWidth: Int): RectF {
        // Narrowed by the separator for indices above 0 so the right edge stays on the segment
        // boundary: for index 2, 207 + 99 = 306 = 6 + 3 × 100.
        val width = if (selectedIndex > 0) segmentWidth - separatorWidth else segmentWidth.toFloat()
        return RectF(abscissa,
                backgroundBounds.top,
                abscissa + width,
                backgroundBounds.bottom)
    }

    /**
     * Radii come in x/y pairs: top-left, top-right, bottom-right, bottom-left. The first item
     * rounds its left corners, the last item its right corners, and middle items stay square; with
     * a single item the first branch wins.
     */
    private fun cornerRadii(): FloatArray {
        val result = FloatArray(8)
        if (selectedIndex == 0) {
            result[0] = cornerRadius
            result[1] = cornerRadius

            //Bottom-left corner
            result[6] = cornerRadius
            result[7] = cornerRadius
        }
        else if (selectedIndex == items.count() - 1) {
            // Top-right pair, then bottom-right pair.
            result[2] = cornerRadius
            result[3] = cornerRadius
            result[4] = cornerRadius
            result[5] = cornerRadius
        }
        return result
    }
    //endregion
}
